/*
 * Carries a list of viewer entries as one serializable reply. writeTo emits the whole list under
 * tag 0 when it is non-null, and readFrom reads tag 0 back using a static list template. The
 * template holds one default ViewerIconInfo element; it is built on the first readFrom and shared
 * by all instances afterwards.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ViewerIconListRsp extends JceStruct implements Cloneable {
    /**
     * Starts as null, so a response that is never given a list writes nothing at all.
     */
    public ArrayList<ViewerIconInfo> vIconInfo = null;

    public ViewerIconListRsp() {
    }

    public ViewerIconListRsp(ArrayList<ViewerIconInfo> vIconInfo) {
        this.vIconInfo = vIconInfo;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewerIconListRsp other = (ViewerIconListRsp) o;
        return JceUtil.equals(vIconInfo, other.vIconInfo);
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
        // An empty but non-null list still passes this check and is written under tag 0.
        if (null != this.vIconInfo) {
            oos.write(this.vIconInfo, 0);
        }
    }

    /**
     * Passed to ois.read as a template; it carries no reply data.
     */
    static ArrayList<ViewerIconInfo> cache_vIconInfo;

    public void readFrom(JceInputStream ois) {
        if (cache_vIconInfo == null) {
            cache_vIconInfo = new ArrayList<ViewerIconInfo>();
            // This single element puts a ViewerIconInfo instance in the template list, which would
            // otherwise be empty.
            ViewerIconInfo tmpViewerIconInfo = new ViewerIconInfo();
            cache_vIconInfo.add(tmpViewerIconInfo);
        }
        // The result is cast back to the list type and replaces vIconInfo as a whole, rather than
        // being added to any list already held.
        this.vIconInfo = (ArrayList<ViewerIconInfo>) ois.read(cache_vIconInfo, 0, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.vIconInfo, "vIconInfo");
    }

    public String className() {
        return "HZLIVE.ViewerIconListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.ViewerIconListRsp";
    }
}
