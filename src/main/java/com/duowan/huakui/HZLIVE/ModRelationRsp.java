/*
 * Response carrying a single long, lRelation, as JCE tag 0. writeTo always emits it, and readFrom
 * reads it back from the same tag with the current value as fallback.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ModRelationRsp extends JceStruct implements Cloneable
{
	public long lRelation = 0L;

	public String className()
	{
		return "HZLIVE.ModRelationRsp";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ModRelationRsp";
	}
	public ModRelationRsp() {
	}
	public ModRelationRsp(long lRelation) {
		this.lRelation = lRelation;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		ModRelationRsp that = (ModRelationRsp)o;
		return true
			&& JceUtil.equals(lRelation, that.lRelation)
		;
	}

	/**
	 * Returns 0 for every instance after printing the stack trace of an exception it throws and
	 * catches itself.
	 */
	public int hashCode(){
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Relies on super.clone(). A CloneNotSupportedException trips the assert only when assertions
	 * are enabled and otherwise yields null.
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
		_os.write(lRelation, 0);
	}
	public void readFrom(JceInputStream _is) {
		lRelation = _is.read(lRelation, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lRelation, "lRelation");
	}
}
