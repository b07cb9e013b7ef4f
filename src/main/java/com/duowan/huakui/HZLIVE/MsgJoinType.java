/*
 * Carries a join notice made of a user id, an icon string and a time value, and serializes it
 * under Jce tags 0, 1 and 2. writeTo and readFrom must keep those tags in agreement. equals
 * compares all three fields, and display prints them.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgJoinType extends JceStruct implements Cloneable {

	public long lUid;
	public String sIcon;
	public int iTime;

	public MsgJoinType() {
		lUid = 0L;
		sIcon = "";
		iTime = 0;
	}

	public MsgJoinType(long lUid, String sIcon, int iTime) {
		this.lUid = 0L;
		this.sIcon = "";
		this.iTime = 0;
		this.lUid = lUid;
		this.sIcon = sIcon;
		this.iTime = iTime;
	}

	public String className() {
		return "HZLIVE.MsgJoinType";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.MsgJoinType";
	}

	public boolean equals(Object myClass) {
		if (this == myClass)
			return true;
		if (myClass == null || getClass() != myClass.getClass())
			return false;
		else {
			com.duowan.huakui.HZLIVE.MsgJoinType typedClass =
				(com.duowan.huakui.HZLIVE.MsgJoinType) myClass;
			return JceUtil.equals(lUid, typedClass.lUid)
					&& JceUtil.equals(sIcon, typedClass.sIcon)
					&& JceUtil.equals(iTime, typedClass.iTime);
		}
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
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * sIcon is skipped when null, so a reader sees tag 1 missing. lUid and iTime are always
	 * written.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lUid, 0);
		if (sIcon != null)
			_os.write(sIcon, 1);
		_os.write(iTime, 2);
	}

	/**
	 * The primitive reads fall back to the current field value if their tag is absent. sIcon is
	 * replaced by whatever readString returns.
	 */
	public void readFrom(JceInputStream _is) {
		lUid = _is.read(lUid, 0, false);
		sIcon = _is.readString(1, false);
		iTime = _is.read(iTime, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lUid, "lUid");
		_ds.display(sIcon, "sIcon");
		_ds.display(iTime, "iTime");
	}
}
