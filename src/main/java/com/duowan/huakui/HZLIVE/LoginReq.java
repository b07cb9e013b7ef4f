/*
 * Login request carrying a UserId, an int login method and a manual-login flag as JCE tags 0, 1
 * and 2. writeTo skips the UserId when it is null, so the reader may find tag 0 missing, while the
 * int and boolean are always written. readFrom reads in the same tag order. It decodes the UserId
 * through the static cache_tUserId template, which the first call creates and later calls and
 * instances reuse.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LoginReq extends JceStruct implements Cloneable
{
	/**
	 * Shared type template for decoding tag 0; in this class it is only created, never assigned
	 * decoded data.
	 */
	static UserId cache_tUserId;
	public UserId tUserId = null;
	public int iLoginMethod = 0;
	public boolean bManualLogin = false;

	public String className()
	{
		return "HZLIVE.LoginReq";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.LoginReq";
	}
	public LoginReq() {
	}
	public LoginReq(UserId tUserId, int iLoginMethod, boolean bManualLogin) {
		this.tUserId = tUserId;
		this.iLoginMethod = iLoginMethod;
		this.bManualLogin = bManualLogin;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		LoginReq that = (LoginReq)o;
		return true
			&& JceUtil.equals(tUserId, that.tUserId)
			&& JceUtil.equals(iLoginMethod, that.iLoginMethod)
			&& JceUtil.equals(bManualLogin, that.bManualLogin)
		;
	}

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
		if (this.tUserId != null) {
			_os.write(tUserId, 0);
		}
		_os.write(iLoginMethod, 1);
		_os.write(bManualLogin, 2);
	}
	public void readFrom(JceInputStream _is) {
		if (null == cache_tUserId) {
			cache_tUserId = new UserId();
		}
		tUserId = (UserId) _is.read(cache_tUserId, 0, false);
		iLoginMethod = _is.read(iLoginMethod, 1, false);
		bManualLogin = _is.read(bManualLogin, 2, false);
	}

	/**
	 * Appends each field with its name at the given indent level through JceDisplayer, in tag
	 * order.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tUserId, "tUserId");
		_ds.display(iLoginMethod, "iLoginMethod");
		_ds.display(bManualLogin, "bManualLogin");
	}
}
