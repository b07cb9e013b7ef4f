/*
 * Gift response carrying a return code, a message string and an int iHP at JCE tags 0, 1 and 2.
 * writeTo always writes both ints but skips tag 1 when sMsg is null. readFrom reads the three tags
 * in the same order, taking sMsg through readString as optional.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgGiftResponseType extends JceStruct implements Cloneable
{
	public int iRetCode = 0;
	/**
	 * Defaults to the empty string, so a fresh response still writes tag 1.
	 */
	public String sMsg = "";
	public int iHP = 0;

	public String className()
	{
		return "HZLIVE.MsgGiftResponseType";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.MsgGiftResponseType";
	}
	public MsgGiftResponseType() {
	}
	public MsgGiftResponseType(int iRetCode, String sMsg, int iHP) {
		this.iRetCode = iRetCode;
		this.sMsg = sMsg;
		this.iHP = iHP;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		MsgGiftResponseType that = (MsgGiftResponseType)o;
		return true
			&& JceUtil.equals(iRetCode, that.iRetCode)
			&& JceUtil.equals(sMsg, that.sMsg)
			&& JceUtil.equals(iHP, that.iHP)
		;
	}

	/**
	 * Each call prints a stack trace and returns 0, so every instance hashes alike regardless of
	 * its field values.
	 */
	public int hashCode(){
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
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

	public void writeTo(JceOutputStream _os) {
		_os.write(iRetCode, 0);
		if (this.sMsg != null) {
			_os.write(sMsg, 1);
		}
		_os.write(iHP, 2);
	}
	public void readFrom(JceInputStream _is) {
		iRetCode = _is.read(iRetCode, 0, false);
		sMsg = _is.readString(1, false);
		iHP = _is.read(iHP, 2, false);
	}

	/**
	 * Prints each field with its name at the given indent level, in tag order.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iRetCode, "iRetCode");
		_ds.display(sMsg, "sMsg");
		_ds.display(iHP, "iHP");
	}
}
