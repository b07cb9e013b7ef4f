/*
 * A Jce-serializable request pairing a UserId at tag 0 with a token string at tag 1. Both fields
 * are written only when non-null and both are read back as optional tags, so either may be absent
 * from an encoded message.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class BindPushTokenReq extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.BindPushTokenReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.BindPushTokenReq";
	}
	public UserId tId = null;
	public String sToken = "";

	public BindPushTokenReq() {
		this.tId = null;
		this.sToken = "";
	}
	public BindPushTokenReq(UserId tId, String sToken) {
		this.tId = tId;
		this.sToken = sToken;
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		BindPushTokenReq t = (BindPushTokenReq) o;
		// Two requests are equal when the classes are identical and both the user id and the token
		// match via JceUtil.equals.
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.sToken, t.sToken));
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
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		if (null != this.sToken) {
			_os.write(this.sToken, 1);
		}
	}
	/**
	 * Shared type template for decoding tId, created on the first readFrom call.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// The token is read from tag 1, matching the tag writeTo uses.
		this.sToken = _is.readString(1, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sToken, "sToken");
	}
}
