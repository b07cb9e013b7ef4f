/*
 * Holds five int values and one string as a JCE struct under tags 0 to 5. writeTo emits all five
 * ints unconditionally and the string only when it is non-null; readFrom reads the same tags, each
 * of them optional. equals compares every field, and display prints each by name at the given
 * indent level.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserAccBalanceRsp extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.UserAccBalanceRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserAccBalanceRsp";
    }

    /**
     * All numbers start at zero and the string starts empty, so a new instance writes all six
     * tags.
     */
    public UserAccBalanceRsp() {
        this.iHP = 0;
        this.iHB = 0;
        this.iWithdrawAccount = 0;
        this.iHBIncom = 0;
        this.iHBAward = 0;
        this.sWithdrawDesc = "";
    }

    /**
     * Values are stored as given. A null sWithdrawDesc is accepted and is simply left out when
     * written.
     */
    public UserAccBalanceRsp(int iHP, int iHB, int iWithdrawAccount, int iHBIncom, int iHBAward, String sWithdrawDesc) {
        this.iHP = iHP;
        this.iHB = iHB;
        this.iWithdrawAccount = iWithdrawAccount;
        this.iHBIncom = iHBIncom;
        this.iHBAward = iHBAward;
        this.sWithdrawDesc = sWithdrawDesc;
    }

    /**
     * Only an instance of exactly this class with all six fields matching counts as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        UserAccBalanceRsp other = (UserAccBalanceRsp) o;
        return (JceUtil.equals(this.iHP, other.iHP) && JceUtil.equals(this.iHB, other.iHB) && JceUtil.equals(this.iWithdrawAccount, other.iWithdrawAccount) && JceUtil.equals(this.iHBIncom, other.iHBIncom) && JceUtil.equals(this.iHBAward, other.iHBAward) && JceUtil.equals(this.sWithdrawDesc, other.sWithdrawDesc));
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

    public int iHP;
    public int iHB;
    public int iWithdrawAccount;
    public int iHBIncom;
    public int iHBAward;
    public String sWithdrawDesc;

    /**
     * Tag numbers 0 to 5 follow field order and must match readFrom. Changing a tag number means
     * streams encoded with the old number no longer fill that field.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iHP, 0);
        _os.write(this.iHB, 1);
        _os.write(this.iWithdrawAccount, 2);
        _os.write(this.iHBIncom, 3);
        _os.write(this.iHBAward, 4);
        if (null != this.sWithdrawDesc) {
            _os.write(this.sWithdrawDesc, 5);
        }
    }

    /**
     * Each int read passes its current value as the fallback, so reading into a reused object
     * keeps its old values for any tags the stream lacks.
     */
    public void readFrom(JceInputStream _is) {
        this.iHP = _is.read(this.iHP, 0, false);
        this.iHB = _is.read(this.iHB, 1, false);
        this.iWithdrawAccount = _is.read(this.iWithdrawAccount, 2, false);
        this.iHBIncom = _is.read(this.iHBIncom, 3, false);
        this.iHBAward = _is.read(this.iHBAward, 4, false);
        this.sWithdrawDesc = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iHP, "iHP");
        _ds.display(this.iHB, "iHB");
        _ds.display(this.iWithdrawAccount, "iWithdrawAccount");
        _ds.display(this.iHBIncom, "iHBIncom");
        _ds.display(this.iHBAward, "iHBAward");
        _ds.display(this.sWithdrawDesc, "sWithdrawDesc");
    }
}
