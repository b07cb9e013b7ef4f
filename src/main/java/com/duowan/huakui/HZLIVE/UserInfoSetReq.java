/*
 * Carries a user identifier and a profile together as one serializable request. writeTo emits each
 * non-null field under its tag, tId as 0 and tUserProfile as 1. readFrom fills the same fields
 * back from those tags, so the two methods must keep their tag numbers in step. Static cache
 * fields hold one template instance per nested type; the first readFrom creates them and every
 * later read reuses them.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserInfoSetReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public UserProfile tUserProfile = null;

    public UserInfoSetReq() {
    }

    public UserInfoSetReq(UserId tId, UserProfile tUserProfile) {
        this.tId = tId;
        this.tUserProfile = tUserProfile;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only another UserInfoSetReq can ever compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfoSetReq other = (UserInfoSetReq) o;
        // Both fields must match for two requests to be equal.
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(tUserProfile, other.tUserProfile);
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
        // A null field is skipped, which leaves tag 0 absent from the output.
        if (null != this.tId) {
            oos.write(this.tId, 0);
        }

        if (null != this.tUserProfile) {
            oos.write(this.tUserProfile, 1);
        }
    }

    /**
     * These templates are static, so every instance shares them; no method other than readFrom
     * ever assigns them.
     */
    static UserId cache_tId;
    static UserProfile cache_tUserProfile;

    public void readFrom(JceInputStream ois) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false argument marks tag 0 as optional, matching writeTo, which may leave it out.
        this.tId = (UserId) ois.read(cache_tId, 0, false);
        if (cache_tUserProfile == null) {
            cache_tUserProfile = new UserProfile();
        }
        this.tUserProfile = (UserProfile) ois.read(cache_tUserProfile, 1, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.tId, "tId");
        _ds.display(this.tUserProfile, "tUserProfile");
    }

    public String className() {
        return "HZLIVE.UserInfoSetReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserInfoSetReq";
    }
}
