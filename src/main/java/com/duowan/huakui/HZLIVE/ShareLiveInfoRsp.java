/*
 * A reply holding one LiveInfo at JCE tag 0. writeTo omits it when null, and readFrom decodes it
 * through a static LiveInfo template made on first use. display prints it under the name
 * tLiveInfo.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareLiveInfoRsp extends JceStruct implements Cloneable {
	public LiveInfo tLiveInfo = null;

	public String className() {
		return "HZLIVE.ShareLiveInfoRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ShareLiveInfoRsp";
	}

	public ShareLiveInfoRsp() {
	}

	public ShareLiveInfoRsp(LiveInfo tLiveInfo) {
		this.tLiveInfo = tLiveInfo;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ShareLiveInfoRsp t = (ShareLiveInfoRsp) o;

		return JceUtil.equals(this.tLiveInfo, t.tLiveInfo);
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
	 * A null tLiveInfo means nothing is written, giving an empty struct body.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tLiveInfo) {
			_os.write(this.tLiveInfo, 0);
		}
	}

	/**
	 * This template only tells the stream which struct type to build for tag 0. Being static, it
	 * is created once, on the first readFrom, and then shared by all instances.
	 */
	static LiveInfo cache_tLiveInfo;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tLiveInfo) {
			cache_tLiveInfo = new LiveInfo();
		}
		this.tLiveInfo = ((LiveInfo) (_is.read(cache_tLiveInfo, 0, false)));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tLiveInfo, "tLiveInfo");
	}
}
