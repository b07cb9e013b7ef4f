/*
 * Holds a request made of a user id, a live id string, a duration and an operation type, and
 * converts it to and from a tagged binary stream. writeTo emits the fields under tags 0 to 3, and
 * readFrom reads the same tags back, so the two methods must keep the same tag numbers. display
 * renders the fields as named text, and equals compares them one by one.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OptLiveTopReq extends JceStruct implements Cloneable {
    /**
     * Prototype handed to the input stream so it decodes tag 0 as a UserId. It is created on the
     * first readFrom call and then shared by every instance of this class.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public String sLiveId = "";

    public int iDuration = 0;

    public int iOptType = 0;

    /**
     * Short name without the Java package prefix, unlike fullClassName below.
     */
    public String className() {
        return "HZLIVE.OptLiveTopReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.OptLiveTopReq";
    }

    public OptLiveTopReq() {}

    public OptLiveTopReq(UserId tId, String sLiveId, int iDuration, int iOptType) {
        this.tId = tId;
        this.sLiveId = sLiveId;
        this.iDuration = iDuration;
        this.iOptType = iOptType;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptLiveTopReq t = (OptLiveTopReq) o;
        return JceUtil.equals(this.tId, t.tId) &&
        JceUtil.equals(this.sLiveId, t.sLiveId) &&
        JceUtil.equals(this.iDuration, t.iDuration) &&
        JceUtil.equals(this.iOptType, t.iOptType);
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
            // If the superclass refuses to clone, the method returns null. When assertions are
            // enabled, the assert raises an AssertionError instead.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null tId is left out of the stream entirely, while the two ints at tags 2 and 3 are
        // always written, even when they are zero.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.sLiveId != null) {
            _os.write(this.sLiveId, 1);
        }
        _os.write(this.iDuration, 2);
        _os.write(this.iOptType, 3);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Every tag is read as optional. For the ints, the current field value is passed as the
        // default, so a freshly built object keeps 0 when a tag is absent.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sLiveId = _is.readString(1, false);
        this.iDuration = _is.read(this.iDuration, 2, false);
        this.iOptType = _is.read(this.iOptType, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sLiveId, "sLiveId");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.iOptType, "iOptType");
    }

}
