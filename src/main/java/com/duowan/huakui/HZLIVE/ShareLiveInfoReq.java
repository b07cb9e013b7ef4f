/*
 * A request naming a UserId, a channel number and a live id string, encoded as JCE tags 0, 1 and
 * 2. writeTo skips a null tId or sLiveId but always writes iChannelId. readFrom reads the same
 * tags in the same order and treats all three as optional.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareLiveInfoReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	public int iChannelId = 0;
	public String sLiveId = "";

	public String className() {
		return "HZLIVE.ShareLiveInfoReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ShareLiveInfoReq";
	}

	public ShareLiveInfoReq() {
	}

	public ShareLiveInfoReq(UserId tId, int iChannelId, String sLiveId) {
		this.tId = tId;
		this.iChannelId = iChannelId;
		this.sLiveId = sLiveId;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ShareLiveInfoReq t = (ShareLiveInfoReq) o;

		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.iChannelId, t.iChannelId))
				&& (JceUtil.equals(this.sLiveId, t.sLiveId));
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

		// iChannelId has no null case, so tag 1 appears in every encoded request; an unset value
		// goes out as 0.
		_os.write(this.iChannelId, 1);
		if (null != this.sLiveId) {
			_os.write(this.sLiveId, 2);
		}
	}

	/**
	 * A shared UserId template, created on the first readFrom and passed to read so tag 0 is
	 * decoded as a UserId. It is static, so every instance of this class uses the same one.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = ((UserId) (_is.read(cache_tId, 0, false)));

		this.iChannelId = _is.read(this.iChannelId, 1, false);

		this.sLiveId = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.iChannelId, "iChannelId");
		_ds.display(this.sLiveId, "sLiveId");
	}
}
