/*
 * Message struct of a UserId and two ints, written under tags 0, 1 and 2 and read back from the
 * same tags. On decode, the UserId goes through a class-wide cached instance.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GiftListReq extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.GiftListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.GiftListReq";
    }

    public GiftListReq() {
        tId = null;
        iGiftType = 0;
        iChannelId = 0;
    }

    /**
     * Keeps a reference to the given UserId rather than a copy, so later changes to that object
     * show up in this request.
     */
    public GiftListReq(UserId tid, int igiftType, int ichannelId) {
        tId = null;
        iGiftType = 0;
        iChannelId = 0;
        tId = tid;
        iGiftType = igiftType;
        iChannelId = ichannelId;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftListReq other = (GiftListReq) obj;
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(iGiftType, other.iGiftType) && JceUtil.equals(iChannelId, other.iChannelId);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = (GiftListReq) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Tag 0 is written only when tId is set, while both ints are written even when they are zero.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        _os.write(iGiftType, 1);
        _os.write(iChannelId, 2);
    }

    /**
     * This is static, so one UserId serves all GiftListReq reads. It is built lazily on the first
     * readFrom.
     */
    static UserId cache_tId;

    /**
     * Creates the cache before the first read so that the stream is handed a real UserId object
     * rather than null for tag 0.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iGiftType = _is.read(iGiftType, 1, false);
        iChannelId = _is.read(iChannelId, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGiftType, "iGiftType");
        _ds.display(iChannelId, "iChannelId");
    }

    public UserId tId;
    public int iGiftType;
    public int iChannelId;

}
