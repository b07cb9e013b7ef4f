/*
 * Holds a reply with a single message string at JCE tag 0. writeTo writes sMsg unless it is null,
 * readFrom reads it back as optional, and equals and display use that one field.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareLiveRsp extends JceStruct implements Cloneable {
	public String sMsg = "";

	public String className() {
		return "HZLIVE.ShareLiveRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ShareLiveRsp";
	}

	public ShareLiveRsp() {
	}

	public ShareLiveRsp(String sMsg) {
		this.sMsg = sMsg;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ShareLiveRsp t = (ShareLiveRsp) o;

		return JceUtil.equals(this.sMsg, t.sMsg);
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
	 * With sMsg null, the encoded reply has no fields at all. An empty string is not null, so it
	 * is still written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sMsg) {
			_os.write(this.sMsg, 0);
		}
	}

	/**
	 * A string needs no type template, so unlike the struct-holding classes this read uses no
	 * static cache.
	 */
	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
	}
}
