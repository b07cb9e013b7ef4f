/*
 * Holds one record of five fields and converts it to and from a tagged JCE stream: writeTo emits
 * tags 0 to 4, readFrom reads the same tags back, and display renders each field by name. A field
 * is matched only by its tag number, so the numbers in writeTo and readFrom must stay in step.
 * Records of this type are the elements of the list carried by TradeRecdListRsp.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TradeRecdDetail extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.TradeRecdDetail";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.TradeRecdDetail";
    }

    /**
     * Strings start as empty rather than null, so a fresh instance writes all five tags; the two
     * numbers start at zero.
     */
    public TradeRecdDetail() {
        this.sTradeAmount = "";
        this.sDetailDesc = "";
        this.iCreateTime = 0;
        this.lOrderId = 0;
        this.sStatus = "";
    }

    public TradeRecdDetail(String sTradeAmount, String sDetailDesc, int iCreateTime, long lOrderId, String sStatus) {
        this.sTradeAmount = sTradeAmount;
        this.sDetailDesc = sDetailDesc;
        this.iCreateTime = iCreateTime;
        this.lOrderId = lOrderId;
        this.sStatus = sStatus;
    }

    /**
     * Two records are equal only when they are of exactly the same class and all five fields match
     * through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        TradeRecdDetail other = (TradeRecdDetail) o;
        return (JceUtil.equals(this.sTradeAmount, other.sTradeAmount) && JceUtil.equals(this.sDetailDesc, other.sDetailDesc) && JceUtil.equals(this.iCreateTime, other.iCreateTime) && JceUtil.equals(this.lOrderId, other.lOrderId) && JceUtil.equals(this.sStatus, other.sStatus));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares the same String objects;
     * CloneNotSupportedException cannot arise because the class implements Cloneable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public String sTradeAmount;
    public String sDetailDesc;
    public int iCreateTime;
    public long lOrderId;
    public String sStatus;

    /**
     * A null string field is left out of the stream entirely, while the int and the long are
     * written every time; for example, with sStatus null only tags 0 to 3 go out.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sTradeAmount) {
            _os.write(this.sTradeAmount, 0);
        }
        if (null != this.sDetailDesc) {
            _os.write(this.sDetailDesc, 1);
        }
        _os.write(this.iCreateTime, 2);
        _os.write(this.lOrderId, 3);
        if (null != this.sStatus) {
            _os.write(this.sStatus, 4);
        }
    }

    /**
     * Every tag is optional (false). For the number fields the current value is passed in as the
     * fallback, so a stream lacking tag 2 or 3 leaves what the object already held.
     */
    public void readFrom(JceInputStream _is) {
        this.sTradeAmount = _is.readString(0, false);
        this.sDetailDesc = _is.readString(1, false);
        this.iCreateTime = _is.read(this.iCreateTime, 2, false);
        this.lOrderId = _is.read(this.lOrderId, 3, false);
        this.sStatus = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTradeAmount, "sTradeAmount");
        _ds.display(this.sDetailDesc, "sDetailDesc");
        _ds.display(this.iCreateTime, "iCreateTime");
        _ds.display(this.lOrderId, "lOrderId");
        _ds.display(this.sStatus, "sStatus");
    }
}
