/*
 * Carries a user id and a charge channel string as a tagged record. writeTo puts them under tags 0
 * and 1, readFrom reads them back from the same tags, and display prints both by name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayAmountReq extends JceStruct implements Cloneable {
    /**
     * Type template for decoding tag 0. It is built lazily on the first readFrom and reused by all
     * instances afterwards.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public String sChargeChannel = "";

    public String className() {
        return "HZLIVE.PayAmountReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayAmountReq";
    }

    public PayAmountReq() {}

    public PayAmountReq(UserId tId, String sChargeChannel) {
        this.tId = tId;
        this.sChargeChannel = sChargeChannel;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayAmountReq t = (PayAmountReq) o;
        return JceUtil.equals(this.tId, t.tId) &&
        JceUtil.equals(this.sChargeChannel, t.sChargeChannel);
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
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Both fields are objects, so either one is dropped from the output when null. A request
        // with both fields null encodes no fields at all.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.sChargeChannel != null) {
            _os.write(this.sChargeChannel, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Both tags are optional. The prototype only tells the stream which type to build for tag
        // 0.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sChargeChannel = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sChargeChannel, "sChargeChannel");
    }

}
