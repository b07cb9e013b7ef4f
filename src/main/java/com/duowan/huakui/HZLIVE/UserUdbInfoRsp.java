/*
 * Holds four reply fields and serializes them under tags 0 to 3: a status int, a ticket string, a
 * long identifier and a name string. The two numeric fields are always written because primitives
 * cannot be null, while each string is written only when it is non-null. readFrom reads the same
 * four tags back in order, each marked optional.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserUdbInfoRsp extends JceStruct implements Cloneable {
    /**
     * Primitive fields default to 0, so a response that never sets them still writes 0 under tags
     * 0 and 2.
     */
    public int iCertStatus = 0;
    public String sTicket = "";
    public long lYyuid = 0;
    public String sDwName = "";

    public UserUdbInfoRsp() {
    }

    public UserUdbInfoRsp(int iCertStatus, String sTicket, long lYyuid, String sDwName) {
        this.iCertStatus = iCertStatus;
        this.sTicket = sTicket;
        this.lYyuid = lYyuid;
        this.sDwName = sDwName;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserUdbInfoRsp other = (UserUdbInfoRsp) o;
        // JceUtil.equals is used for the primitive fields too, so all four comparisons take the
        // same form.
        return JceUtil.equals(iCertStatus, other.iCertStatus)
                && JceUtil.equals(sTicket, other.sTicket)
                && JceUtil.equals(lYyuid, other.lYyuid)
                && JceUtil.equals(sDwName, other.sDwName);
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
        // Written without a null check; only the string tags 1 and 3 can be missing from the
        // output.
        oos.write(this.iCertStatus, 0);
        if (null != this.sTicket) {
            oos.write(this.sTicket, 1);
        }

        oos.write(this.lYyuid, 2);
        if (null != this.sDwName) {
            oos.write(this.sDwName, 3);
        }

    }

    public void readFrom(JceInputStream ois) {
        // The current value of iCertStatus is handed to the stream along with tag 0, and the
        // returned value replaces the field.
        this.iCertStatus = ois.read(this.iCertStatus, 0, false);
        this.sTicket = ois.readString(1, false);
        // Reading tag 2 into a long must stay paired with writeTo, which writes lYyuid as a long
        // under tag 2.
        this.lYyuid = ois.read(this.lYyuid, 2, false);
        this.sDwName = ois.readString(3, false);
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.iCertStatus, "iCertStatus");
        _ds.display(this.sTicket, "sTicket");
        _ds.display(this.lYyuid, "lYyuid");
        _ds.display(this.sDwName, "sDwName");
    }

    public String className() {
        return "HZLIVE.UserUdbInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserUdbInfoRsp";
    }
}
