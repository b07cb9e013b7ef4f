/*
 * A Jce-serializable request naming a UserId at tag 0 and an order id string at tag 1. writeTo
 * drops either field when it is null, readFrom reads both tags as not required, and display lists
 * them by name at the given indent level.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CancelPayReq extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.CancelPayReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.CancelPayReq";
	}
	public UserId tId = null;
	public String sAppOrderId = "";

	public CancelPayReq() {
		this.tId = null;
		this.sAppOrderId = "";
	}
	public CancelPayReq(UserId tId, String sAppOrderId) {
		this.tId = tId;
		this.sAppOrderId = sAppOrderId;
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		CancelPayReq t = (CancelPayReq) o;
		return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.sAppOrderId, t.sAppOrderId));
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
		// A null order id is skipped, while an empty string is still written.
		if (null != this.sAppOrderId) {
			_os.write(this.sAppOrderId, 1);
		}
	}
	/**
	 * Template UserId handed to the stream for tag 0, built lazily once and shared by all
	 * instances of the class.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		// Tag 1 here must stay equal to the tag writeTo uses for sAppOrderId.
		this.sAppOrderId = _is.readString(1, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sAppOrderId, "sAppOrderId");
	}
}
