/*
 * Response with a single long relation value, written and read under JCE tag 0 and printed by
 * display. Since it has no nested struct, it needs no static decoding template.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationRsp extends JceStruct implements Cloneable {

	/** 两人之间的关系 */
	public long lRelation = 0;

	public String className() {
		return "HZLIVE.RelationRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.RelationRsp";
	}

	public RelationRsp() {
	}

	public RelationRsp(long lRelation) {
		this.lRelation = lRelation;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		// Equality rests on lRelation alone, after the exact class check above.
		RelationRsp relationrsp = (RelationRsp) obj;
		if (JceUtil.equals(this.lRelation, relationrsp.lRelation)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception exception) {
			exception.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = (RelationRsp) super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return obj;
	}

	@Override
	public void writeTo(JceOutputStream jceoutputstream) {
		// Always written, 0 included, since a long field cannot be null.
		jceoutputstream.write(this.lRelation, 0);
	}

	@Override
	public void readFrom(JceInputStream jceinputstream) {
		// A missing tag 0 keeps lRelation at its current value, 0 on a fresh object.
		this.lRelation = jceinputstream.read(this.lRelation, 0, false);
	}

	@Override
	public void display(StringBuilder stringbuilder, int i) {
		JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
		jcedisplayer.display(this.lRelation, "lRelation");
	}

}
