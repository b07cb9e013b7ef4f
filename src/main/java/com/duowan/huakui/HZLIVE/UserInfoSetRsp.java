/*
 * Wraps a single message string for serialization. writeTo emits sMsg under tag 0 unless it is
 * null, and readFrom reads tag 0 back as an optional string, replacing whatever sMsg held before.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserInfoSetRsp extends JceStruct implements Cloneable {
    /**
     * Starts as an empty string, so a freshly built response writes tag 0 unless a caller sets it
     * to null.
     */
    public String sMsg = "";

    public UserInfoSetRsp() {
    }

    public UserInfoSetRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserInfoSetRsp other = (UserInfoSetRsp) o;
        return JceUtil.equals(sMsg, other.sMsg);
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
        // A null message leaves tag 0 out of the output entirely.
        if (null != this.sMsg) {
            oos.write(this.sMsg, 0);
        }
    }

    public void readFrom(JceInputStream ois) {
        // The false flag marks tag 0 optional, and the result overwrites sMsg.
        this.sMsg = ois.readString(0, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.sMsg, "sMsg");
    }

    public String className() {
        return "HZLIVE.UserInfoSetRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserInfoSetRsp";
    }
}
