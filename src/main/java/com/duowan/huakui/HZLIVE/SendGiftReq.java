/*
 * Request describing a gift sent to a receiver, encoded in JCE under tags 0 to 9 in declaration
 * order: sender UserId, receiver uid, gift id, count, postscript text, a from type and from id, a
 * request id, a group id and a batch count. writeTo skips only the three reference fields when
 * they are null; it always writes every numeric field. readFrom reads the same tags back, using a
 * static UserId template for tId that is created on the first decode and shared by all instances.
 * display prints every field under its name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SendGiftReq extends JceStruct implements Cloneable {
    /**
     * Decoding template for tag 0; reused across all decodes after the first.
     */
    static UserId cache_tId;
    public UserId tId = null;
    //! 接受的人的UID
    public long lRcvrUid = 0;
    public long lGiftId = 0;
    //礼物数目
    public int iGiftCount = 1;
    //祝福语
    public String sPostscript = "";

    /**
     * iFromType and sFromId go to tags 5 and 6; sFromId starts non-null, so it is written unless
     * set to null.
     */
    public int iFromType = 0;
    public String sFromId = "";

    /**
     * lRequestId, lGroupId and lBatchCount take tags 7, 8 and 9 and are always written, 0
     * included.
     */
    public long lRequestId = 0;
    public long lGroupId = 0;

    public long lBatchCount = 0;

    public String className() {
        return "HZLIVE.SendGiftReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.SendGiftReq";
    }

    public SendGiftReq() {
    }

    /**
     * Assigns all ten fields in tag order; passing null for tId, sPostscript or sFromId makes
     * writeTo omit that tag.
     */
    public SendGiftReq(UserId tId, long lRcvrUid, long lGiftId, int iGiftCount, String sPostscript, int iFromType, String sFromId, long lRequestId, long lGroupId, long lBatchCount) {
        this.tId = tId;
        this.lRcvrUid = lRcvrUid;
        this.lGiftId = lGiftId;
        this.iGiftCount = iGiftCount;
        this.sPostscript = sPostscript;
        this.iFromType = iFromType;
        this.sFromId = sFromId;
        this.lRequestId = lRequestId;
        this.lGroupId = lGroupId;
        this.lBatchCount = lBatchCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        SendGiftReq sendgiftreq = (SendGiftReq) obj;
        // Every one of the ten fields must match; two requests differing only in lRequestId are
        // unequal.
        if (JceUtil.equals(this.tId, sendgiftreq.tId) && JceUtil.equals(this.lRcvrUid, sendgiftreq.lRcvrUid) && JceUtil.equals(this.lGiftId, sendgiftreq.lGiftId) && JceUtil.equals(this.iGiftCount, sendgiftreq.iGiftCount) && JceUtil.equals(this.sPostscript, sendgiftreq.sPostscript) && JceUtil.equals(this.iFromType, sendgiftreq.iFromType) && JceUtil.equals(this.sFromId, sendgiftreq.sFromId) && JceUtil.equals(this.lRequestId, sendgiftreq.lRequestId) && JceUtil.equals(this.lGroupId, sendgiftreq.lGroupId) && JceUtil.equals(this.lBatchCount, sendgiftreq.lBatchCount)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = (SendGiftReq) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.tId != null) {
            jceoutputstream.write(this.tId, 0);
        }
        jceoutputstream.write(this.lRcvrUid, 1);
        jceoutputstream.write(this.lGiftId, 2);
        jceoutputstream.write(this.iGiftCount, 3);
        // The postscript and from id strings are omitted when null. Example: with tId and
        // sPostscript both null and the rest set, the output holds tags 1 to 3 and 5 to 9.
        if (this.sPostscript != null) {
            jceoutputstream.write(this.sPostscript, 4);
        }
        jceoutputstream.write(this.iFromType, 5);
        if (this.sFromId != null) {
            jceoutputstream.write(this.sFromId, 6);
        }
        jceoutputstream.write(this.lRequestId, 7);
        jceoutputstream.write(this.lGroupId, 8);
        jceoutputstream.write(this.lBatchCount, 9);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceinputstream.read(cache_tId, 0, false);
        this.lRcvrUid = jceinputstream.read(this.lRcvrUid, 1, false);
        this.lGiftId = jceinputstream.read(this.lGiftId, 2, false);
        // The fallback is the current iGiftCount, so on a fresh object a missing tag 3 leaves the
        // field's default of 1, not 0.
        this.iGiftCount = jceinputstream.read(this.iGiftCount, 3, false);
        // The string fields use readString, which takes no fallback argument, unlike the numeric
        // reads around them, so the prior value is not passed in.
        this.sPostscript = jceinputstream.readString(4, false);
        this.iFromType = jceinputstream.read(this.iFromType, 5, false);
        this.sFromId = jceinputstream.readString(6, false);
        this.lRequestId = jceinputstream.read(this.lRequestId, 7, false);
        this.lGroupId = jceinputstream.read(this.lGroupId, 8, false);
        this.lBatchCount = jceinputstream.read(this.lBatchCount, 9, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.tId, "tId");
        jcedisplayer.display(this.lRcvrUid, "lRcvrUid");
        jcedisplayer.display(this.lGiftId, "lGiftId");
        jcedisplayer.display(this.iGiftCount, "iGiftCount");
        jcedisplayer.display(this.sPostscript, "sPostscript");
        jcedisplayer.display(this.iFromType, "iFromType");
        jcedisplayer.display(this.sFromId, "sFromId");
        jcedisplayer.display(this.lRequestId, "lRequestId");
        jcedisplayer.display(this.lGroupId, "lGroupId");
        jcedisplayer.display(this.lBatchCount, "lBatchCount");
    }

}
