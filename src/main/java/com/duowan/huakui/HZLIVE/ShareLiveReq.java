/*
 * Carries the same first three fields as ShareLiveInfoReq plus an integer iSrcType at JCE tag 3.
 * The layout is tag 0 UserId, tag 1 channel, tag 2 live id and tag 3 iSrcType. writeTo emits them
 * in that order, skipping a null tId or sLiveId. readFrom reads them back in the same order, all
 * as optional.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareLiveReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	public int iChannelId = 0;
	public String sLiveId = "";
	public int iSrcType = 0;

	public String className() {
		return "HZLIVE.ShareLiveReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ShareLiveReq";
	}

	public ShareLiveReq() {
	}

	public ShareLiveReq(UserId tId, int iChannelId, String sLiveId, int iSrcType) {
		this.tId = tId;
		this.iChannelId = iChannelId;
		this.sLiveId = sLiveId;
		this.iSrcType = iSrcType;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ShareLiveReq t = (ShareLiveReq) o;

		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.iChannelId, t.iChannelId))
				&& (JceUtil.equals(this.sLiveId, t.sLiveId))
				&& (JceUtil.equals(this.iSrcType, t.iSrcType));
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
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}

		_os.write(this.iChannelId, 1);
		if (null != this.sLiveId) {
			_os.write(this.sLiveId, 2);
		}

		// iSrcType is a primitive and is written unconditionally, so a default-built request still
		// carries 0 at tag 3.
		_os.write(this.iSrcType, 3);
	}

	/**
	 * A static UserId template kept apart from the one in ShareLiveInfoReq. It is built on the
	 * first readFrom call here and only guides how tag 0 is decoded.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = ((UserId) (_is.read(cache_tId, 0, false)));

		this.iChannelId = _is.read(this.iChannelId, 1, false);

		this.sLiveId = _is.readString(2, false);

		this.iSrcType = _is.read(this.iSrcType, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iChannelId, "iChannelId");
		_ds.display(this.sLiveId, "sLiveId");
		_ds.display(this.iSrcType, "iSrcType");
	}
}
