/*
 * Request record carrying a UserId, a channel id and a guest uid, serialized by tag number.
 * writeTo puts tId at tag 0 (skipped when null), iChannelId at tag 1 and lGuestUid at tag 2, and
 * readFrom reads the same tags in the same order. The tag numbers are the contract with whatever
 * peer decodes this record, so the two methods must stay aligned.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class JoinLiveReq extends JceStruct implements Cloneable
{

    public JoinLiveReq()
    {
        tId = null;
        iChannelId = 0;
        lGuestUid = 0L;
    }

    public JoinLiveReq(UserId tId, int iChannelId, long lGuestUid)
    {
        this.tId = null;
        this.iChannelId = 0;
        this.lGuestUid = 0L;
        this.tId = tId;
        this.iChannelId = iChannelId;
        this.lGuestUid = lGuestUid;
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
        JoinLiveReq other = (JoinLiveReq)obj;
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(iChannelId, other.iChannelId) && JceUtil.equals(lGuestUid, other.lGuestUid);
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
        // Only the object field is guarded. The two primitives are always written, so a reader
        // always finds tags 1 and 2.
        if(null != tId)
        {
            _os.write(tId, 0);
        }
        _os.write(iChannelId, 1);
        _os.write(lGuestUid, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        // cache_tId is a static UserId prototype that is created once and shared by every
        // instance. The stream uses it to know which struct type to decode at tag 0.
        if(null == cache_tId)
        {
            cache_tId = new UserId();
        }
        tId = (UserId)_is.read(cache_tId, 0, false);
        iChannelId = _is.read(iChannelId, 1, false);
        lGuestUid = _is.read(lGuestUid, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iChannelId, "iChannelId");
        _ds.display(lGuestUid, "lGuestUid");
    }

    public String className()
    {
        return "HZLIVE.JoinLiveReq";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.JoinLiveReq";
    }

    public UserId tId;
    public int iChannelId;
    public long lGuestUid;
    static UserId cache_tId;
}
