/*
 * Describes one viewer entry as a long id, an icon string and an int join value, written under
 * tags 0, 1 and 2. It is also the element type of the list in ViewerIconListRsp. writeTo always
 * emits the two numeric fields and emits the icon string only when it is non-null; readFrom reads
 * all three tags back as optional.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ViewerIconInfo extends JceStruct implements Cloneable {
    public long lUid = 0;
    public String sIconUrl = "";
    /**
     * Stored as an int, unlike lUid, which is a long, so both writeTo and readFrom must treat tag
     * 2 as an int.
     */
    public int iJoinTime = 0;

    public ViewerIconInfo() {
    }

    public ViewerIconInfo(long lUid, String sIconUrl, int iJoinTime) {
        this.lUid = lUid;
        this.sIconUrl = sIconUrl;
        this.iJoinTime = iJoinTime;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewerIconInfo other = (ViewerIconInfo) o;
        // Equality compares all three fields.
        return JceUtil.equals(lUid, other.lUid)
                && JceUtil.equals(sIconUrl, other.sIconUrl)
                && JceUtil.equals(iJoinTime, other.iJoinTime);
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
        oos.write(this.lUid, 0);
        // A null icon string leaves tag 1 out, while tags 0 and 2 are still written.
        if (null != this.sIconUrl) {
            oos.write(this.sIconUrl, 1);
        }

        oos.write(this.iJoinTime, 2);
    }

    public void readFrom(JceInputStream ois) {
        // Tags are read in ascending order, 0 then 1 then 2, the same order in which writeTo emits
        // them.
        this.lUid = ois.read(this.lUid, 0, false);
        this.sIconUrl = ois.readString(1, false);
        this.iJoinTime = ois.read(this.iJoinTime, 2, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.iJoinTime, "iJoinTime");
    }

    public String className() {
        return "HZLIVE.ViewerIconInfo";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.ViewerIconInfo";
    }
}
