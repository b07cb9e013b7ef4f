/*
 * Wraps a single UserId as a JCE struct at tag 0, so the request's only content is the identity it
 * carries. writeTo omits the tag when tId is null, and readFrom decodes it against a static UserId
 * template created on first use. display delegates the nested struct to JceDisplayer at the given
 * indent level.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserAccBalanceReq extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.UserAccBalanceReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserAccBalanceReq";
    }

    /**
     * The default has no UserId, so writeTo emits nothing for it.
     */
    public UserAccBalanceReq() {
        this.tId = null;
    }

    public UserAccBalanceReq(UserId tId) {
        this.tId = tId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        // Equality rests entirely on the nested UserId, compared through JceUtil.equals.
        UserAccBalanceReq other = (UserAccBalanceReq) o;
        return (JceUtil.equals(this.tId, other.tId));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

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

    public UserId tId;

    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
    }

    /**
     * Shared by every instance; it only supplies the type for reading tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
    }
}
