/*
 * Request struct with a UserId, a long uid and an int operation type at JCE tags 0, 1 and 2.
 * writeTo and readFrom walk the tags in that order and must stay aligned. Only tId can be null,
 * and in that case tag 0 is not written. readFrom reuses the class-wide cache_tId template to
 * decode the UserId.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModRelationReq extends JceStruct implements Cloneable
{
	static UserId cache_tId;
	public UserId tId = null;
	public long lUid = 0L;
	public int iOpType = 0;

	public String className()
	{
		return "HZLIVE.ModRelationReq";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ModRelationReq";
	}
	public ModRelationReq() {
	}
	public ModRelationReq(UserId tId, long lUid, int iOpType) {
		this.tId = tId;
		this.lUid = lUid;
		this.iOpType = iOpType;
	}
	/**
	 * Equality needs the same exact class plus equal tId, lUid and iOpType.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		ModRelationReq that = (ModRelationReq)o;
		return true
			&& JceUtil.equals(tId, that.tId)
			&& JceUtil.equals(lUid, that.lUid)
			&& JceUtil.equals(iOpType, that.iOpType)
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
		if (this.tId != null) {
			_os.write(tId, 0);
		}
		_os.write(lUid, 1);
		_os.write(iOpType, 2);
	}
	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		tId = (UserId) _is.read(cache_tId, 0, false);
		// The current lUid and iOpType are passed as the fallback values; on a fresh object those
		// are 0L and 0.
		lUid = _is.read(lUid, 1, false);
		iOpType = _is.read(iOpType, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lUid, "lUid");
		_ds.display(iOpType, "iOpType");
	}
}
