/*
 * Describes one payment record as five tagged fields: an amount kept as text, a description, an
 * int creation time, a status string and a long order id. writeTo encodes them under tags 0 to 4
 * in declaration order, and readFrom decodes the same tags, so changing a tag in either method
 * breaks round-tripping. PayRecordListRsp uses this type as the element type of its list.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayRecdDetail extends JceStruct implements Cloneable {
    /**
     * The amount is carried as a string, so this class does no numeric parsing, rounding or range
     * checks on it.
     */
    public String sPayAmount = "";

    public String sDetailDesc = "";

    public int iCreateTime = 0;

    public String sStatus = "";

    public long lOrderId = 0;

    public String className() {
        return "HZLIVE.PayRecdDetail";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayRecdDetail";
    }

    public PayRecdDetail() {}

    public PayRecdDetail(String sPayAmount, String sDetailDesc, int iCreateTime, String sStatus, long lOrderId) {
        this.sPayAmount = sPayAmount;
        this.sDetailDesc = sDetailDesc;
        this.iCreateTime = iCreateTime;
        this.sStatus = sStatus;
        this.lOrderId = lOrderId;
    }

    /**
     * All five fields are compared, including lOrderId, so two records with identical text but
     * different order ids are unequal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayRecdDetail t = (PayRecdDetail) o;
        return JceUtil.equals(this.sPayAmount, t.sPayAmount) &&
        JceUtil.equals(this.sDetailDesc, t.sDetailDesc) &&
        JceUtil.equals(this.iCreateTime, t.iCreateTime) &&
        JceUtil.equals(this.sStatus, t.sStatus) &&
        JceUtil.equals(this.lOrderId, t.lOrderId);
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
        // String fields are skipped when null. The int at tag 2 and the long at tag 4 are always
        // written, so a default instance still encodes both with value 0.
        if (this.sPayAmount != null) {
            _os.write(this.sPayAmount, 0);
        }
        if (this.sDetailDesc != null) {
            _os.write(this.sDetailDesc, 1);
        }
        _os.write(this.iCreateTime, 2);
        if (this.sStatus != null) {
            _os.write(this.sStatus, 3);
        }
        _os.write(this.lOrderId, 4);
    }

    public void readFrom(JceInputStream _is) {
        // No tag is required, so input missing any of the five tags is accepted. For the int and
        // long fields, the current value is kept when their tag is absent.
        this.sPayAmount = _is.readString(0, false);
        this.sDetailDesc = _is.readString(1, false);
        this.iCreateTime = _is.read(this.iCreateTime, 2, false);
        this.sStatus = _is.readString(3, false);
        this.lOrderId = _is.read(this.lOrderId, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sPayAmount, "sPayAmount");
        _ds.display(this.sDetailDesc, "sDetailDesc");
        _ds.display(this.iCreateTime, "iCreateTime");
        _ds.display(this.sStatus, "sStatus");
        _ds.display(this.lOrderId, "lOrderId");
    }

}
