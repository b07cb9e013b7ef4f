/*
 * Bundles a user identifier with three strings (sJumpToken, sIp, sDeviceId) into one serializable
 * request. writeTo emits the fields under tags 0 to 3 in declaration order and skips any that are
 * null. readFrom reads the same tags back in the same order, each marked optional. The identifier
 * is decoded through a static template that is created once, on the first readFrom, and then
 * shared.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserUdbInfoReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    /**
     * The string fields default to empty rather than null, so a request built with the no-argument
     * constructor still writes tags 1 to 3.
     */
    public String sJumpToken = "";
    public String sIp = "";
    public String sDeviceId = "";

    public UserUdbInfoReq() {
    }

    /**
     * Arguments are stored as given; passing null for any of them makes writeTo omit that field's
     * tag.
     */
    public UserUdbInfoReq(UserId tId, String sJumpToken, String sIp, String sDeviceId) {
        this.tId = tId;
        this.sJumpToken = sJumpToken;
        this.sIp = sIp;
        this.sDeviceId = sDeviceId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserUdbInfoReq other = (UserUdbInfoReq) o;
        // All four fields must match for two requests to be equal.
        return JceUtil.equals(tId, other.tId)
                && JceUtil.equals(sJumpToken, other.sJumpToken)
                && JceUtil.equals(sIp, other.sIp)
                && JceUtil.equals(sDeviceId, other.sDeviceId);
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

        if (null != this.sJumpToken) {
            oos.write(this.sJumpToken, 1);
        }

        if (null != this.sIp) {
            oos.write(this.sIp, 2);
        }

        if (null != this.sDeviceId) {
            oos.write(this.sDeviceId, 3);
        }
    }

    /**
     * Shared by all instances and created lazily in readFrom.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream ois) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) ois.read(cache_tId, 0, false);
        // Tags 1 to 3 are each read with the optional flag, matching writeTo, which may leave any
        // of them out.
        this.sJumpToken = ois.readString(1, false);
        this.sIp = ois.readString(2, false);
        this.sDeviceId = ois.readString(3, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.tId, "tId");
        _ds.display(this.sJumpToken, "sJumpToken");
        _ds.display(this.sIp, "sIp");
        _ds.display(this.sDeviceId, "sDeviceId");
    }

    public String className() {
        return "HZLIVE.UserUdbInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserUdbInfoReq";
    }
}
