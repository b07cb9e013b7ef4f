/*
 * Request holding a UserId, a long lUid and an int iChannelId, encoded in JCE under tags 0, 1 and
 * 2. writeTo skips tId when it is null. readFrom fills tId through a static UserId template that
 * is created on the first decode and shared by all instances. display prints the three fields by
 * name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ReportReq extends JceStruct implements Cloneable {
	static UserId cache_tId;
	public UserId tId = null;
	public long lUid = 0;
	public int iChannelId = 0;

	public String className() {
		return "HZLIVE.ReportReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ReportReq";
	}

	public ReportReq() {
	}

	public ReportReq(UserId tId, long lUid, int iChannelId) {
		this.tId = tId;
		this.lUid = lUid;
		this.iChannelId = iChannelId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		ReportReq reportreq = (ReportReq) obj;
		// All three fields must match; the same tId and lUid with a different iChannelId gives
		// false.
		if (JceUtil.equals(this.tId, reportreq.tId)
				&& JceUtil.equals(this.lUid, reportreq.lUid)
				&& JceUtil.equals(this.iChannelId, reportreq.iChannelId)) {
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
			obj = (ReportReq) super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return obj;
	}

	@Override
	public void writeTo(JceOutputStream jceoutputstream) {
		// Example: tId null, lUid 7 and iChannelId 3 writes only tags 1 and 2.
		if (this.tId != null) {
			jceoutputstream.write(this.tId, 0);
		}
		jceoutputstream.write(this.lUid, 1);
		jceoutputstream.write(this.iChannelId, 2);
	}

	@Override
	public void readFrom(JceInputStream jceinputstream) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// Tags must match those used in writeTo; the long and int reads fall back to the current
		// field values when their tags are absent.
		this.tId = (UserId) jceinputstream.read(cache_tId, 0, false);
		this.lUid = jceinputstream.read(this.lUid, 1, false);
		this.iChannelId = jceinputstream.read(this.iChannelId, 2, false);
	}

	@Override
	public void display(StringBuilder stringbuilder, int i) {
		JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
		jcedisplayer.display(this.tId, "tId");
		jcedisplayer.display(this.lUid, "lUid");
		jcedisplayer.display(this.iChannelId, "iChannelId");
	}

}
