/*
 * Request pairing a UserId with a long lUid, encoded in JCE with tId under tag 0 and lUid under
 * tag 1. readFrom decodes tId through a static UserId template that is created on first use and
 * shared by all instances. display prints both fields.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationReq extends JceStruct implements Cloneable {
	static UserId cache_tId;
	public UserId tId = null;
	public long lUid = 0;

	public String className() {
		return "HZLIVE.RelationReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.RelationReq";
	}

	public RelationReq() {
	}

	public RelationReq(UserId tId, long lUid) {
		this.tId = tId;
		this.lUid = lUid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		RelationReq relationreq = (RelationReq) obj;
		// Both tId and lUid must match through JceUtil.equals for two requests to be equal.
		if (JceUtil.equals(this.tId, relationreq.tId)
				&& JceUtil.equals(this.lUid, relationreq.lUid)) {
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
			obj = (RelationReq) super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return obj;
	}

	@Override
	public void writeTo(JceOutputStream jceoutputstream) {
		// tId is left off the wire when null; lUid is always written.
		if (this.tId != null) {
			jceoutputstream.write(this.tId, 0);
		}
		jceoutputstream.write(this.lUid, 1);
	}

	@Override
	public void readFrom(JceInputStream jceinputstream) {
		// Built once on the first decode and reused for every later RelationReq decode.
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		this.tId = (UserId) jceinputstream.read(cache_tId, 0, false);
		// The current lUid is the fallback, so a message without tag 1 leaves it unchanged.
		this.lUid = jceinputstream.read(this.lUid, 1, false);
	}

	@Override
	public void display(StringBuilder stringbuilder, int i) {
		JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
		jcedisplayer.display(this.tId, "tId");
		jcedisplayer.display(this.lUid, "lUid");
	}

}
