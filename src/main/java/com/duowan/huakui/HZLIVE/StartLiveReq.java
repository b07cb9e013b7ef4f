/*
 * A request carrying a UserId and two strings, sDesc and sCoverPic, encoded at JCE tags 0, 1 and
 * 2. Every field is a reference, so writeTo checks each for null and may write nothing. readFrom
 * decodes tag 0 through a shared UserId template, then reads the two strings in tag order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StartLiveReq extends JceStruct implements Cloneable {
	public UserId tId = null;
	public String sDesc = "";
	public String sCoverPic = "";

	public String className() {
		return "HZLIVE.StartLiveReq";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.StartLiveReq";
	}

	public StartLiveReq() {
	}

	public StartLiveReq(UserId tId, String sDesc, String sCoverPic) {
		this.tId = tId;
		this.sDesc = sDesc;
		this.sCoverPic = sCoverPic;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		StartLiveReq t = (StartLiveReq) o;

		return (JceUtil.equals(this.tId, t.tId))
				&& (JceUtil.equals(this.sDesc, t.sDesc))
				&& (JceUtil.equals(this.sCoverPic, t.sCoverPic));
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

	/**
	 * There is no primitive field here, so a request whose fields are all null encodes to an empty
	 * body.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		if (null != this.sDesc) {
			_os.write(this.sDesc, 1);
		}
		if (null != this.sCoverPic) {
			_os.write(this.sCoverPic, 2);
		}
	}

	/**
	 * A static UserId template, created lazily on the first read and shared by all instances. read
	 * uses it to pick the type for tag 0.
	 */
	static UserId cache_tId;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tId) {
			cache_tId = new UserId();
		}
		this.tId = ((UserId) (_is.read(cache_tId, 0, false)));

		this.sDesc = _is.readString(1, false);

		this.sCoverPic = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sDesc, "sDesc");
		_ds.display(this.sCoverPic, "sCoverPic");
	}
}
