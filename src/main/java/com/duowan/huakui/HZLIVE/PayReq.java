/*
 * Bundles the inputs of a payment request: a user id, an int amount, and five strings for charge
 * channel, pay method, receipt, product id and transaction id. writeTo places them under tags 0 to
 * 6 in that order, and readFrom reads each tag back as optional, so input may omit any field.
 * equals compares all seven fields, and display prints them in tag order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayReq extends JceStruct implements Cloneable {
    static UserId cache_tId;
    public UserId tId = null;

    /**
     * The only numeric field. It is always written at tag 1, so an amount of 0 is sent explicitly
     * rather than left out.
     */
    public int iAmount = 0;

    public String sChargeChannel = "";

    public String sPayMethod = "";

    public String sReceipt = "";

    public String sProductId = "";

    public String sTranId = "";

    public String className() {
        return "HZLIVE.PayReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayReq";
    }

    public PayReq() {}

    /**
     * Stores the arguments as given. Passing null for a string means writeTo leaves that tag out.
     */
    public PayReq(UserId tId, int iAmount, String sChargeChannel, String sPayMethod, String sReceipt, String sProductId, String sTranId) {
        this.tId = tId;
        this.iAmount = iAmount;
        this.sChargeChannel = sChargeChannel;
        this.sPayMethod = sPayMethod;
        this.sReceipt = sReceipt;
        this.sProductId = sProductId;
        this.sTranId = sTranId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayReq t = (PayReq) o;
        return JceUtil.equals(this.tId, t.tId) &&
        JceUtil.equals(this.iAmount, t.iAmount) &&
        JceUtil.equals(this.sChargeChannel, t.sChargeChannel) &&
        JceUtil.equals(this.sPayMethod, t.sPayMethod) &&
        JceUtil.equals(this.sReceipt, t.sReceipt) &&
        JceUtil.equals(this.sProductId, t.sProductId) &&
        JceUtil.equals(this.sTranId, t.sTranId);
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
        // Each object field is guarded against null. For example, leaving sReceipt null drops tag
        // 4 from the output, whereas an empty string is still written.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iAmount, 1);
        if (this.sChargeChannel != null) {
            _os.write(this.sChargeChannel, 2);
        }
        if (this.sPayMethod != null) {
            _os.write(this.sPayMethod, 3);
        }
        if (this.sReceipt != null) {
            _os.write(this.sReceipt, 4);
        }
        if (this.sProductId != null) {
            _os.write(this.sProductId, 5);
        }
        if (this.sTranId != null) {
            _os.write(this.sTranId, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Tags are read in ascending order, matching writeTo. For iAmount, the current value
        // serves as the default when tag 1 is missing.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iAmount = _is.read(this.iAmount, 1, false);
        this.sChargeChannel = _is.readString(2, false);
        this.sPayMethod = _is.readString(3, false);
        this.sReceipt = _is.readString(4, false);
        this.sProductId = _is.readString(5, false);
        this.sTranId = _is.readString(6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iAmount, "iAmount");
        _ds.display(this.sChargeChannel, "sChargeChannel");
        _ds.display(this.sPayMethod, "sPayMethod");
        _ds.display(this.sReceipt, "sReceipt");
        _ds.display(this.sProductId, "sProductId");
        _ds.display(this.sTranId, "sTranId");
    }

}
