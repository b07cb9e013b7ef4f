/*
 * Holds a user record of fifteen fields and encodes it as a JCE struct under tags 0 to 14, with
 * writeTo and readFrom walking the fields in the same tag order. Ten fields are numbers and are
 * always written; the five strings are written only when non-null. The default constructor sets
 * several numbers to -1 and every string to the literal "${SKIP_FIELD}" instead of empty text.
 * equals compares all fifteen fields, and display prints each by name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class UserBase extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.UserBase";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.UserBase";
    }

    /**
     * All defaults are non-null, so a fresh UserBase writes every tag from 0 to 14, with the same
     * literal in each string tag. Readers of a default object see -1 for uid, hkNum, iChannelId,
     * iFansNum and iFollowNum, and 0 for the other numbers.
     */
    public UserBase() {
        this.uid = -1;
        this.sPhoneNum = "${SKIP_FIELD}";
        this.iLoginMethod = 0;
        this.hkNum = -1;
        this.iChannelId = -1;
        this.sNickName = "${SKIP_FIELD}";
        this.sIconUrl = "${SKIP_FIELD}";
        this.sRemark = "${SKIP_FIELD}";
        this.iGender = 0;
        this.sRole = "${SKIP_FIELD}";
        this.iType = 0;
        this.iLastUpdateTime = 0;
        this.iFirstLoginTime = 0;
        this.iFansNum = -1;
        this.iFollowNum = -1;
    }

    /**
     * Arguments follow tag order 0 to 14. Passing null for any string makes writeTo drop that tag.
     */
    public UserBase(long uid, String sPhoneNum, int iLoginMethod, long hkNum, int iChannelId, String sNickName, String sIconUrl, String sRemark, int iGender, String sRole, int iType, int iLastUpdateTime, int iFirstLoginTime, int iFansNum, int iFollowNum) {
        this.uid = uid;
        this.sPhoneNum = sPhoneNum;
        this.iLoginMethod = iLoginMethod;
        this.hkNum = hkNum;
        this.iChannelId = iChannelId;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        this.sRemark = sRemark;
        this.iGender = iGender;
        this.sRole = sRole;
        this.iType = iType;
        this.iLastUpdateTime = iLastUpdateTime;
        this.iFirstLoginTime = iFirstLoginTime;
        this.iFansNum = iFansNum;
        this.iFollowNum = iFollowNum;
    }

    /**
     * Equality needs exactly the same class and all fifteen fields equal through JceUtil.equals; a
     * single differing count, such as iFansNum, makes two records unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        UserBase other = (UserBase) o;
        return (JceUtil.equals(this.uid, other.uid) && JceUtil.equals(this.sPhoneNum, other.sPhoneNum) && JceUtil.equals(this.iLoginMethod, other.iLoginMethod) && JceUtil.equals(this.hkNum, other.hkNum) && JceUtil.equals(this.iChannelId, other.iChannelId) && JceUtil.equals(this.sNickName, other.sNickName) && JceUtil.equals(this.sIconUrl, other.sIconUrl) && JceUtil.equals(this.sRemark, other.sRemark) && JceUtil.equals(this.iGender, other.iGender) && JceUtil.equals(this.sRole, other.sRole) && JceUtil.equals(this.iType, other.iType) && JceUtil.equals(this.iLastUpdateTime, other.iLastUpdateTime) && JceUtil.equals(this.iFirstLoginTime, other.iFirstLoginTime) && JceUtil.equals(this.iFansNum, other.iFansNum) && JceUtil.equals(this.iFollowNum, other.iFollowNum));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies all fifteen fields at once; the strings are shared between original and
     * copy, and the numbers are copied by value.
     */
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
    public String sPhoneNum;
    public int iLoginMethod;
    public long hkNum;
    public int iChannelId;
    public String sNickName;
    public String sIconUrl;
    public String sRemark;
    public int iGender;
    public String sRole;
    public int iType;
    public int iLastUpdateTime;
    public int iFirstLoginTime;
    public int iFansNum;
    public int iFollowNum;

    /**
     * Each field carries its own tag, so gaps are allowed. For example, with sNickName null, tag 5
     * is skipped while tags 6 to 14 still go out under their own numbers, and the reader matches
     * them by tag rather than position.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uid, 0);
        if (null != this.sPhoneNum) {
            _os.write(this.sPhoneNum, 1);
        }
        _os.write(this.iLoginMethod, 2);
        _os.write(this.hkNum, 3);
        _os.write(this.iChannelId, 4);
        if (null != this.sNickName) {
            _os.write(this.sNickName, 5);
        }
        if (null != this.sIconUrl) {
            _os.write(this.sIconUrl, 6);
        }
        if (null != this.sRemark) {
            _os.write(this.sRemark, 7);
        }
        _os.write(this.iGender, 8);
        if (null != this.sRole) {
            _os.write(this.sRole, 9);
        }
        _os.write(this.iType, 10);
        _os.write(this.iLastUpdateTime, 11);
        _os.write(this.iFirstLoginTime, 12);
        _os.write(this.iFansNum, 13);
        _os.write(this.iFollowNum, 14);
    }

    /**
     * uid and hkNum are longs, so their reads use the long overload, with the current value as the
     * fallback. A stream lacking tag 0 keeps the uid already held, which is -1 on a freshly
     * constructed object.
     */
    public void readFrom(JceInputStream _is) {
        this.uid = _is.read(this.uid, 0, false);
        this.sPhoneNum = _is.readString(1, false);
        this.iLoginMethod = _is.read(this.iLoginMethod, 2, false);
        this.hkNum = _is.read(this.hkNum, 3, false);
        this.iChannelId = _is.read(this.iChannelId, 4, false);
        this.sNickName = _is.readString(5, false);
        this.sIconUrl = _is.readString(6, false);
        this.sRemark = _is.readString(7, false);
        // The int fields from tag 8 onward follow the same rule: each read falls back to the value
        // already in the field.
        this.iGender = _is.read(this.iGender, 8, false);
        this.sRole = _is.readString(9, false);
        this.iType = _is.read(this.iType, 10, false);
        this.iLastUpdateTime = _is.read(this.iLastUpdateTime, 11, false);
        this.iFirstLoginTime = _is.read(this.iFirstLoginTime, 12, false);
        this.iFansNum = _is.read(this.iFansNum, 13, false);
        this.iFollowNum = _is.read(this.iFollowNum, 14, false);
    }

    /**
     * Fields are rendered in tag order 0 to 14 at indent _level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uid, "uid");
        _ds.display(this.sPhoneNum, "sPhoneNum");
        _ds.display(this.iLoginMethod, "iLoginMethod");
        _ds.display(this.hkNum, "hkNum");
        _ds.display(this.iChannelId, "iChannelId");
        _ds.display(this.sNickName, "sNickName");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.sRemark, "sRemark");
        _ds.display(this.iGender, "iGender");
        _ds.display(this.sRole, "sRole");
        _ds.display(this.iType, "iType");
        _ds.display(this.iLastUpdateTime, "iLastUpdateTime");
        _ds.display(this.iFirstLoginTime, "iFirstLoginTime");
        _ds.display(this.iFansNum, "iFansNum");
        _ds.display(this.iFollowNum, "iFollowNum");
    }
}
