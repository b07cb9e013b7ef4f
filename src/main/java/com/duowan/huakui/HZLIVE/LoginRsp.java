/*
 * Login response wrapping one UserProfile under JCE tag 0. writeTo omits the tag when the profile
 * is null. readFrom reads tag 0 using the static cache_tUserProfile as a type template, created
 * once on the first read and shared by every instance.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LoginRsp extends JceStruct implements Cloneable
{
	static UserProfile cache_tUserProfile;
	public UserProfile tUserProfile = null;

	public String className()
	{
		return "HZLIVE.LoginRsp";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.LoginRsp";
	}
	public LoginRsp() {
	}
	public LoginRsp(UserProfile tUserProfile) {
		this.tUserProfile = tUserProfile;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		LoginRsp that = (LoginRsp)o;
		return true
			&& JceUtil.equals(tUserProfile, that.tUserProfile)
		;
	}

	/**
	 * Prints a stack trace on every call and returns 0, so equal and unequal instances alike share
	 * one hash.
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
		if (this.tUserProfile != null) {
			_os.write(tUserProfile, 0);
		}
	}
	public void readFrom(JceInputStream _is) {
		// Lazy creation means the template costs nothing until the first decode.
		if (null == cache_tUserProfile) {
			cache_tUserProfile = new UserProfile();
		}
		tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tUserProfile, "tUserProfile");
	}
}
