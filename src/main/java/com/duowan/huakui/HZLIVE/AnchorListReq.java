/*
 * A Jce-serializable request carrying a UserId at tag 0 and an int iLastId at tag 1. writeTo omits
 * a null tId, and readFrom reads both tags as optional, decoding tId against a shared static
 * UserId template.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AnchorListReq extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.AnchorListReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.AnchorListReq";
	}
	public UserId tId = null;
	public int iLastId = 0;

	public AnchorListReq() {
		this.tId = null;
		this.iLastId = 0;
	}
	public AnchorListReq(UserId tId, int iLastId) {
		this.tId = tId;
		this.iLastId = iLastId;
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		AnchorListReq t = (AnchorListReq) o;
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iLastId, t.iLastId));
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
		_os.write(this.iLastId, 1);
	}
	/**
	 * Type template for decoding tag 0, created lazily on the first readFrom and shared by every
	 * instance of this class.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// Passing the current iLastId as the default means a missing tag 1 keeps the existing
		// value, 0 for a newly built request.
		this.iLastId = _is.read(this.iLastId, 1, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iLastId, "iLastId");
	}
}
