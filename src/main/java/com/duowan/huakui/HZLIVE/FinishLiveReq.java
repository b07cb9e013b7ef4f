/*
 * Message struct carrying a UserId, a string and an int. It serializes itself to a JceOutputStream
 * under tags 0, 1 and 2 and fills itself back from a JceInputStream using the same tags. writeTo
 * and readFrom must keep the tag numbers in step, and display renders the same three fields under
 * their Java names.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class FinishLiveReq extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.FinishLiveReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.FinishLiveReq";
    }

    public FinishLiveReq() {
        tId = null;
        sLiveId = "";
        iChannelId = 0;
    }

    public FinishLiveReq(UserId tid, String sliveId, int ichannelId) {
        tId = null;
        sLiveId = "";
        iChannelId = 0;
        tId = tid;
        sLiveId = sliveId;
        iChannelId = ichannelId;
    }

    /**
     * Compares all three fields. hashCode returns 0 for every instance, so equal requests always
     * share a hash.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FinishLiveReq other = (FinishLiveReq) obj;
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(sLiveId, other.sLiveId) && JceUtil.equals(iChannelId, other.iChannelId);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same UserId object with the
     * original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = (FinishLiveReq) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * A null tId or sLiveId is left out of the stream entirely rather than written empty, while
     * the int is always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        if (sLiveId != null) {
            _os.write(sLiveId, 1);
        }
        _os.write(iChannelId, 2);
    }

    /**
     * Shared by every instance and created once on first read, then handed to the stream as the
     * UserId object for tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sLiveId = _is.readString(1, false);
        iChannelId = _is.read(iChannelId, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sLiveId, "sLiveId");
        _ds.display(iChannelId, "iChannelId");
    }

    public UserId tId;
    public String sLiveId;
    public int iChannelId;

}
