/*
 * Request struct pairing a UserId with a long uid, serialised as JCE tags 0 and 1. writeTo and
 * readFrom must agree on those tags. readFrom decodes the UserId against the static cache_tId
 * template, which is created lazily on first read and shared by all instances. It passes the
 * current lUid as the fallback value.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveStatReq extends JceStruct implements Cloneable
{
	static UserId cache_tId;
	public UserId tId = null;
	public long lUid = 0L;

	public String className()
	{
		return "HZLIVE.LiveStatReq";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.LiveStatReq";
	}
	public LiveStatReq() {
	}
	public LiveStatReq(UserId tId, long lUid) {
		this.tId = tId;
		this.lUid = lUid;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		LiveStatReq that = (LiveStatReq)o;
		return true
			&& JceUtil.equals(tId, that.tId)
			&& JceUtil.equals(lUid, that.lUid)
		;
	}

	/**
	 * Every call prints the stack trace of a locally thrown exception and returns 0, so all
	 * instances hash equally.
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
		// A null tId is left off the stream, while lUid is primitive and always written.
		if (this.tId != null) {
			_os.write(tId, 0);
		}
		_os.write(lUid, 1);
	}
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		lUid = _is.read(lUid, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lUid, "lUid");
	}
}
