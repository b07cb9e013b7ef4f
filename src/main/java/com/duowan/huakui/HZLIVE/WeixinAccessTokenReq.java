/*
 * Carries a user identifier and a code string as one serializable request, under tags 0 and 1.
 * writeTo skips either field when it is null. readFrom restores both as optional tags, decoding
 * the identifier through a lazily built static template shared by all instances.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class WeixinAccessTokenReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    /**
     * Defaults to an empty string, so tag 1 is written unless a caller sets it to null.
     */
    public String sCode = "";

    public WeixinAccessTokenReq() {
    }

    public WeixinAccessTokenReq(UserId tId, String sCode) {
        this.tId = tId;
        this.sCode = sCode;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WeixinAccessTokenReq other = (WeixinAccessTokenReq) o;
        // Two requests are equal only when both the identifier and the code match.
        return JceUtil.equals(tId, other.tId)
                && JceUtil.equals(sCode, other.sCode);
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
        if (null != this.tId) {
            oos.write(this.tId, 0);
        }

        if (null != this.sCode) {
            oos.write(this.sCode, 1);
        }

    }

    /**
     * Holds a template, not the identifier of any particular request.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream ois) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) ois.read(cache_tId, 0, false);
        // Tag 1 is read as optional, matching writeTo, which may omit it.
        this.sCode = ois.readString(1, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.tId, "tId");
        _ds.display(this.sCode, "sCode");
    }

    public String className() {
        return "HZLIVE.WeixinAccessTokenReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.WeixinAccessTokenReq";
    }
}
