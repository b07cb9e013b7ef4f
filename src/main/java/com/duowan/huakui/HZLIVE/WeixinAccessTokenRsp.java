/*
 * Holds two strings, sOpenId and sAccessToken, under tags 0 and 1. writeTo emits each one only
 * when it is non-null, and readFrom reads both back as optional strings in the same tag order.
 * With no nested structs, no static template is needed.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class WeixinAccessTokenRsp extends JceStruct implements Cloneable {
    public String sOpenId = "";
    /**
     * Both strings default to empty, so a default-built response writes both tags.
     */
    public String sAccessToken = "";

    public WeixinAccessTokenRsp() {
    }

    public WeixinAccessTokenRsp(String sOpenId, String sAccessToken) {
        this.sOpenId = sOpenId;
        this.sAccessToken = sAccessToken;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WeixinAccessTokenRsp other = (WeixinAccessTokenRsp) o;
        return JceUtil.equals(sOpenId, other.sOpenId)
                && JceUtil.equals(sAccessToken, other.sAccessToken);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream oos) {
        // A null value omits tag 0 while tag 1 can still be written, so the two fields are present
        // or absent independently in the output.
        if (null != this.sOpenId) {
            oos.write(this.sOpenId, 0);
        }

        if (null != this.sAccessToken) {
            oos.write(this.sAccessToken, 1);
        }

    }

    public void readFrom(JceInputStream ois) {
        // The false flag marks each tag optional, and each result overwrites its field.
        this.sOpenId = ois.readString(0, false);
        this.sAccessToken = ois.readString(1, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        // Each field is written to the StringBuilder through JceDisplayer, labelled with its own
        // name, using the caller's l argument.
        _ds.display(this.sOpenId, "sOpenId");
        _ds.display(this.sAccessToken, "sAccessToken");
    }

    public String className() {
        return "HZLIVE.WeixinAccessTokenRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.WeixinAccessTokenRsp";
    }
}
