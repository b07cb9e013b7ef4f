/*
 * Holds an identity made of a long, a byte array and two strings as a JCE struct under tags 0 to
 * 3; the request structs in this package nest it. writeTo always writes the long and skips any
 * null reference field. readFrom decodes the byte array against a static one-byte template array.
 * Object.clone copies only references, so a cloned UserId shares its byte array with the original.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserId extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.UserId";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserId";
    }

    /**
     * vGuid starts null, so a default UserId writes tags 0, 2 and 3 but not 1.
     */
    public UserId() {
        this.uid = 0;
        this.vGuid = null;
        this.sBoxUA = "";
        this.sAccessToken = "";
    }

    /**
     * The byte array is kept by reference, so changing it afterwards changes this identity and its
     * encoding.
     */
    public UserId(long uid, byte[] vGuid, String sBoxUA, String sAccessToken) {
        this.uid = uid;
        this.vGuid = vGuid;
        this.sBoxUA = sBoxUA;
        this.sAccessToken = sAccessToken;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        UserId other = (UserId) o;
        return (JceUtil.equals(this.uid, other.uid) && JceUtil.equals(this.vGuid, other.vGuid) && JceUtil.equals(this.sBoxUA, other.sBoxUA) && JceUtil.equals(this.sAccessToken, other.sAccessToken));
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

    public long uid;
    public byte[] vGuid;
    public String sBoxUA;
    public String sAccessToken;

    /**
     * The long uid always goes out at tag 0; each of the other three is written only when present,
     * so an all-null identity encodes as tag 0 alone.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
        if (null != this.vGuid) {
            _os.write(this.vGuid, 1);
        }
        if (null != this.sBoxUA) {
            _os.write(this.sBoxUA, 2);
        }
        if (null != this.sAccessToken) {
            _os.write(this.sAccessToken, 3);
        }
    }

    /**
     * Created lazily on the first readFrom, shared by all instances, and used only to tell the
     * stream that tag 1 holds a byte array.
     */
    static byte[] cache_vGuid;

    public void readFrom(JceInputStream _is) {
        this.uid = _is.read(this.uid, 0, false);
        if (null == cache_vGuid) {
            cache_vGuid = new byte[1];
            byte firstByte = (byte) 0;
            cache_vGuid[0] = firstByte;
        }
        // Tag 1 is optional. The cast relies on the template being a byte array.
        this.vGuid = (byte[]) _is.read(cache_vGuid, 1, false);
        this.sBoxUA = _is.readString(2, false);
        this.sAccessToken = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uid, "uid");
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.sBoxUA, "sBoxUA");
        _ds.display(this.sAccessToken, "sAccessToken");
    }
}
