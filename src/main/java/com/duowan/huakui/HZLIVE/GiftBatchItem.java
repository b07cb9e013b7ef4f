/*
 * Message struct pairing a long count with a string. The count is encoded under tag 0 and the
 * string under tag 1, and both are decoded from the same tags.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GiftBatchItem extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.GiftBatchItem";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.GiftBatchItem";
    }

    public GiftBatchItem() {
        iCount = 0L;
        sDesc = "";
    }

    /**
     * Stores the given string as is. A null passed here is later skipped by writeTo rather than
     * encoded.
     */
    public GiftBatchItem(long icount, String sdesc) {
        iCount = 0L;
        sDesc = "";
        iCount = icount;
        sDesc = sdesc;
    }

    /**
     * The count is compared before the string, so items (5, "a") and (5, "b") pass the first check
     * and differ only at the second.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftBatchItem other = (GiftBatchItem) obj;
        return JceUtil.equals(iCount, other.iCount) && JceUtil.equals(sDesc, other.sDesc);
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
            o = (GiftBatchItem) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * The long count is always written at tag 0, even when it is 0. Only the string is
     * conditional.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iCount, 0);
        if (sDesc != null) {
            _os.write(sDesc, 1);
        }
    }

    /**
     * Reads in tag order 0 then 1, mirroring writeTo. Renumbering a tag on one side only would
     * drop or mismatch the field.
     */
    public void readFrom(JceInputStream _is) {
        iCount = _is.read(iCount, 0, false);
        sDesc = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iCount, "iCount");
        _ds.display(sDesc, "sDesc");
    }

    public long iCount;
    public String sDesc;

}
