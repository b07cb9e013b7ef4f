/*
 * Carries the outcome of a payment call: an int return code, a message, a URL, an order id string
 * and a status code string. writeTo encodes them under tags 0 to 4 and always includes iRetCode.
 * readFrom decodes the same tags, none of them required.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayRsp extends JceStruct implements Cloneable {
    /**
     * Written unconditionally at tag 0, so output from this class always contains a return code, 0
     * unless it is set.
     */
    public int iRetCode = 0;

    public String sMsg = "";

    public String sPayUrl = "";

    public String sAppOrderId = "";

    /**
     * The status code is a string, separate from the int iRetCode; the two are stored and compared
     * independently.
     */
    public String sStatusCode = "";

    public String className() {
        return "HZLIVE.PayRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayRsp";
    }

    public PayRsp() {}

    public PayRsp(int iRetCode, String sMsg, String sPayUrl, String sAppOrderId, String sStatusCode) {
        this.iRetCode = iRetCode;
        this.sMsg = sMsg;
        this.sPayUrl = sPayUrl;
        this.sAppOrderId = sAppOrderId;
        this.sStatusCode = sStatusCode;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayRsp t = (PayRsp) o;
        return JceUtil.equals(this.iRetCode, t.iRetCode) &&
        JceUtil.equals(this.sMsg, t.sMsg) &&
        JceUtil.equals(this.sPayUrl, t.sPayUrl) &&
        JceUtil.equals(this.sAppOrderId, t.sAppOrderId) &&
        JceUtil.equals(this.sStatusCode, t.sStatusCode);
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
        // The int at tag 0 is written before the null-guarded strings, so tags are emitted in
        // ascending order.
        _os.write(this.iRetCode, 0);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 1);
        }
        if (this.sPayUrl != null) {
            _os.write(this.sPayUrl, 2);
        }
        if (this.sAppOrderId != null) {
            _os.write(this.sAppOrderId, 3);
        }
        if (this.sStatusCode != null) {
            _os.write(this.sStatusCode, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // With every tag optional, input that lacks tag 0 leaves iRetCode at its existing value.
        this.iRetCode = _is.read(this.iRetCode, 0, false);
        this.sMsg = _is.readString(1, false);
        this.sPayUrl = _is.readString(2, false);
        this.sAppOrderId = _is.readString(3, false);
        this.sStatusCode = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRetCode, "iRetCode");
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.sPayUrl, "sPayUrl");
        _ds.display(this.sAppOrderId, "sAppOrderId");
        _ds.display(this.sStatusCode, "sStatusCode");
    }

}
