/*
 * Launch request record carrying a UserId plus the strings sAPN and sNetType, serialized as
 * tUserId at tag 0, sAPN at tag 1 and sNetType at tag 2. Every field is a reference, so writeTo
 * checks each one for null, and an instance whose fields are all null encodes nothing. readFrom
 * reads the same tags, using a static UserId prototype for tag 0.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LaunchReq extends JceStruct implements Cloneable
{

    public LaunchReq()
    {
        tUserId = null;
        // The strings default to empty rather than null, so a default instance still writes tags 1
        // and 2, as empty strings.
        sAPN = "";
        sNetType = "";
    }

    public LaunchReq(UserId tUserId, String sAPN, String sNetType)
    {
        this.tUserId = null;
        this.sAPN = "";
        this.sNetType = "";
        this.tUserId = tUserId;
        this.sAPN = sAPN;
        this.sNetType = sNetType;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        }
        LaunchReq other = (LaunchReq)obj;
        return JceUtil.equals(tUserId, other.tUserId) && JceUtil.equals(sAPN, other.sAPN) && JceUtil.equals(sNetType, other.sNetType);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if(null != tUserId)
        {
            _os.write(tUserId, 0);
        }
        // Each string is guarded separately, so a peer may receive any subset of tags 1 and 2.
        if(null != sAPN)
        {
            _os.write(sAPN, 1);
        }
        if(null != sNetType)
        {
            _os.write(sNetType, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // cache_tUserId is created once, on the first read, and is shared by every instance as the
        // type template for tag 0.
        if(null == cache_tUserId)
        {
            cache_tUserId = new UserId();
        }
        tUserId = (UserId)_is.read(cache_tUserId, 0, false);
        sAPN = _is.readString(1, false);
        sNetType = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(sAPN, "sAPN");
        _ds.display(sNetType, "sNetType");
    }

    public String className()
    {
        return "HZLIVE.LaunchReq";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.LaunchReq";
    }

    public UserId tUserId;
    public String sAPN;
    public String sNetType;
    static UserId cache_tUserId;
}
