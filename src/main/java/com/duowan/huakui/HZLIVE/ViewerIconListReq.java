/*
 * Pairs a user identifier with an int channel value for serialization. writeTo emits the
 * identifier under tag 0 only when it is non-null and always emits the channel under tag 1.
 * readFrom reads both back as optional tags, decoding the identifier through a static template
 * that the first readFrom creates and later reads reuse.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ViewerIconListReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    /**
     * Defaults to 0, which is written like any other value because the int is never skipped.
     */
    public int iChannelId = 0;

    public ViewerIconListReq() {
    }

    public ViewerIconListReq(UserId tId, int iChannelId) {
        this.tId = tId;
        this.iChannelId = iChannelId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewerIconListReq other = (ViewerIconListReq) o;
        // Both the identifier and the channel must match for two requests to be equal.
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(iChannelId, other.iChannelId);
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

        // No null check applies to the int, so tag 1 is present in every written request.
        oos.write(this.iChannelId, 1);
    }

    /**
     * Shared by all instances rather than kept per object.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream ois) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) ois.read(cache_tId, 0, false);
        // The current channel value is passed in with tag 1, and the returned value replaces it.
        this.iChannelId = ois.read(this.iChannelId, 1, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.tId, "tId");
        _ds.display(this.iChannelId, "iChannelId");
    }

    public String className() {
        return "HZLIVE.ViewerIconListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.ViewerIconListReq";
    }
}
