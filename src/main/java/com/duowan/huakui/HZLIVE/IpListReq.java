/*
 * Message struct of a UserId and two strings. Each is written under tags 0, 1 and 2 when non-null
 * and read back from the same tags, with the UserId decoded through a cached static instance.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class IpListReq extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.IpListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.IpListReq";
    }

    public IpListReq() {
        tId = null;
        sAPN = "";
        sNetType = "";
    }

    /**
     * Arguments are stored as given. Passing null for sAPN or sNetType is allowed and simply
     * leaves that tag out when writing.
     */
    public IpListReq(UserId tid, String sapn, String snetType) {
        tId = null;
        sAPN = "";
        sNetType = "";
        tId = tid;
        sAPN = sapn;
        sNetType = snetType;
    }

    /**
     * Requires exactly the same class, checked via getClass, and all three fields matching.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IpListReq other = (IpListReq) obj;
        return JceUtil.equals(tId, other.tId) && JceUtil.equals(sAPN, other.sAPN) && JceUtil.equals(sNetType, other.sNetType);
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
            o = (IpListReq) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Every field here is a reference. A default-constructed request with a null tId writes
     * nothing for tag 0 but still writes the two empty strings at tags 1 and 2.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        if (sAPN != null) {
            _os.write(sAPN, 1);
        }
        if (sNetType != null) {
            _os.write(sNetType, 2);
        }
    }

    static UserId cache_tId;

    /**
     * Reads tags 0 to 2 in the order they were written. The cache_tId instance is shared across
     * all IpListReq decodes.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sAPN = _is.readString(1, false);
        sNetType = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sAPN, "sAPN");
        _ds.display(sNetType, "sNetType");
    }

    public UserId tId;
    public String sAPN;
    public String sNetType;

}
