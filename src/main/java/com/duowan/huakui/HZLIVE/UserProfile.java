/*
 * Wraps one nested base-user value so it can be serialized as its own structure. writeTo emits
 * tUserBase under tag 0 when it is set. readFrom decodes tag 0 back, passing a static template of
 * the nested type to the stream. The template is shared across all instances and is created
 * lazily, on the first readFrom only.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserProfile extends JceStruct implements Cloneable {
    public UserBase tUserBase = null;

    public UserProfile() {
    }

    public UserProfile(UserBase tUserBase) {
        this.tUserBase = tUserBase;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserProfile other = (UserProfile) o;
        return JceUtil.equals(tUserBase, other.tUserBase);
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
        // Skipping null means an unset base leaves the output with no tag 0 at all.
        if (null != this.tUserBase) {
            oos.write(this.tUserBase, 0);
        }
    }

    /**
     * Holds a template instance, not the data of any particular profile, and is never assigned
     * outside readFrom.
     */
    static UserBase cache_tUserBase;

    public void readFrom(JceInputStream ois) {
        if (cache_tUserBase == null) {
            cache_tUserBase = new UserBase();
        }
        // Tag 0 here must match the tag used in writeTo; the false flag marks it optional.
        this.tUserBase = (UserBase) ois.read(cache_tUserBase, 0, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.tUserBase, "tUserBase");
    }

    public String className() {
        return "HZLIVE.UserProfile";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserProfile";
    }
}
