/*
 * Live record made of sLiveId, lUid, iChannelId, sDesc, sCoverPic and iSTime, mapped in that order
 * to tags 0 through 5. It has no nested structs or collections, so readFrom needs no prototypes:
 * strings come from readString, and numbers come from typed reads that take the current field
 * value. writeTo skips only null strings; the long and the two ints are always written.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveBase extends JceStruct implements Cloneable
{

    public LiveBase()
    {
        // The strings start empty, so a default LiveBase writes all six tags; only a string set to
        // null drops its tag.
        sLiveId = "";
        lUid = 0L;
        iChannelId = 0;
        sDesc = "";
        sCoverPic = "";
        iSTime = 0;
    }

    public LiveBase(String sLiveId, long lUid, int iChannelId, String sDesc, String sCoverPic, int iSTime)
    {
        this.sLiveId = "";
        this.lUid = 0L;
        this.iChannelId = 0;
        this.sDesc = "";
        this.sCoverPic = "";
        this.iSTime = 0;
        this.sLiveId = sLiveId;
        this.lUid = lUid;
        this.iChannelId = iChannelId;
        this.sDesc = sDesc;
        this.sCoverPic = sCoverPic;
        this.iSTime = iSTime;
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
        LiveBase other = (LiveBase)obj;
        return JceUtil.equals(sLiveId, other.sLiveId) && JceUtil.equals(lUid, other.lUid) && JceUtil.equals(iChannelId, other.iChannelId) && JceUtil.equals(sDesc, other.sDesc) && JceUtil.equals(sCoverPic, other.sCoverPic) && JceUtil.equals(iSTime, other.iSTime);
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
        if(null != sLiveId)
        {
            _os.write(sLiveId, 0);
        }
        _os.write(lUid, 1);
        _os.write(iChannelId, 2);
        if(null != sDesc)
        {
            _os.write(sDesc, 3);
        }
        if(null != sCoverPic)
        {
            _os.write(sCoverPic, 4);
        }
        _os.write(iSTime, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Reads follow tag order 0 to 5 to match writeTo. Renumbering a tag on one side only would
        // break the layout shared with the peer.
        sLiveId = _is.readString(0, false);
        lUid = _is.read(lUid, 1, false);
        iChannelId = _is.read(iChannelId, 2, false);
        sDesc = _is.readString(3, false);
        sCoverPic = _is.readString(4, false);
        iSTime = _is.read(iSTime, 5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sLiveId, "sLiveId");
        _ds.display(lUid, "lUid");
        _ds.display(iChannelId, "iChannelId");
        _ds.display(sDesc, "sDesc");
        _ds.display(sCoverPic, "sCoverPic");
        _ds.display(iSTime, "iSTime");
    }

    /**
     * className gives the module-qualified name and fullClassName the package-qualified one. Both
     * are fixed literals, so they do not follow a rename of the class or package.
     */
    public String className()
    {
        return "HZLIVE.LiveBase";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.LiveBase";
    }

    public String sLiveId;
    public long lUid;
    public int iChannelId;
    public String sDesc;
    public String sCoverPic;
    public int iSTime;
}
