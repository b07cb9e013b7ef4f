/*
 * Response holding four int counters, each written to and read from fixed JCE tags 0 to 3 in
 * declaration order. With no reference fields, writeTo emits all four tags unconditionally and
 * readFrom needs no cached templates. Each read passes the field's current value as the fallback
 * for a missing optional tag.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveStatRsp extends JceStruct implements Cloneable
{
	public int iLiveCount = 0;
	public int iOnlineTotal = 0;
	public int iFavorTotal = 0;
	public int iHBTotal = 0;

	public String className()
	{
		return "HZLIVE.LiveStatRsp";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.LiveStatRsp";
	}
	public LiveStatRsp() {
	}
	public LiveStatRsp(int iLiveCount, int iOnlineTotal, int iFavorTotal, int iHBTotal) {
		this.iLiveCount = iLiveCount;
		this.iOnlineTotal = iOnlineTotal;
		this.iFavorTotal = iFavorTotal;
		this.iHBTotal = iHBTotal;
	}
	/**
	 * Two responses are equal only when the classes match exactly and all four counters are equal,
	 * while hashCode returns 0 for all of them.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		LiveStatRsp that = (LiveStatRsp)o;
		return true
			&& JceUtil.equals(iLiveCount, that.iLiveCount)
			&& JceUtil.equals(iOnlineTotal, that.iOnlineTotal)
			&& JceUtil.equals(iFavorTotal, that.iFavorTotal)
			&& JceUtil.equals(iHBTotal, that.iHBTotal)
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

	/**
	 * Delegates to super.clone(). If that throws, the assert fails only when assertions are
	 * enabled, and otherwise null is returned.
	 */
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
		_os.write(iLiveCount, 0);
		_os.write(iOnlineTotal, 1);
		_os.write(iFavorTotal, 2);
		_os.write(iHBTotal, 3);
	}
	/**
	 * The tag numbers here must match writeTo, since swapping tags 1 and 2 would load iFavorTotal
	 * into iOnlineTotal.
	 */
	public void readFrom(JceInputStream _is) {
		iLiveCount = _is.read(iLiveCount, 0, false);
		iOnlineTotal = _is.read(iOnlineTotal, 1, false);
		iFavorTotal = _is.read(iFavorTotal, 2, false);
		iHBTotal = _is.read(iHBTotal, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iLiveCount, "iLiveCount");
		_ds.display(iOnlineTotal, "iOnlineTotal");
		_ds.display(iFavorTotal, "iFavorTotal");
		_ds.display(iHBTotal, "iHBTotal");
	}
}
