/*
 * Pairs a user id with a long start id, lBeginId, encoded as tags 0 and 1. readFrom mirrors
 * writeTo, and display lists both fields by name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayRecordListReq extends JceStruct implements Cloneable {
    /**
     * Prototype for decoding tag 0 as a UserId, created on the first readFrom and shared across
     * instances.
     */
    static UserId cache_tId;
    public UserId tId = null;

    /**
     * Defaults to -1 rather than 0, and writeTo always emits it, so a request built with the
     * no-argument constructor sends -1.
     */
    public long lBeginId = -1;

    public String className() {
        return "HZLIVE.PayRecordListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayRecordListReq";
    }

    public PayRecordListReq() {}

    public PayRecordListReq(UserId tId, long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayRecordListReq t = (PayRecordListReq) o;
        return JceUtil.equals(this.tId, t.tId) &&
        JceUtil.equals(this.lBeginId, t.lBeginId);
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
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lBeginId, 1);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // If tag 1 is missing, the current value stays: -1 on a fresh instance, or whatever an
        // earlier assignment left.
        this.lBeginId = _is.read(this.lBeginId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lBeginId, "lBeginId");
    }

}
