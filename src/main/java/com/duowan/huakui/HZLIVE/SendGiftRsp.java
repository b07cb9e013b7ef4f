/*
 * Holds a reply with one message string and one integer, encoded under JCE tags 0 and 1. writeTo
 * serializes it, readFrom rebuilds it, equals compares both fields and display prints them by
 * name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class SendGiftRsp extends JceStruct implements Cloneable {
	public String sMsg = "";
	public int iHP = 0;

	public String className() {
		return "HZLIVE.SendGiftRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.SendGiftRsp";
	}

	public SendGiftRsp() {
	}

	public SendGiftRsp(String sMsg, int iHP) {
		this.sMsg = sMsg;
		this.iHP = iHP;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SendGiftRsp t = (SendGiftRsp) o;

		return (JceUtil.equals(this.sMsg, t.sMsg))
				&& (JceUtil.equals(this.iHP, t.iHP));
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
	 * A null sMsg is left out of the stream, so a reader finds no tag 0. iHP has no null case, so
	 * tag 1 is written every time.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sMsg) {
			_os.write(this.sMsg, 0);
		}

		_os.write(this.iHP, 1);
	}

	/**
	 * Tags must match writeTo. Both reads pass false, so a missing tag is not treated as an error.
	 */
	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);

		this.iHP = _is.read(this.iHP, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
		_ds.display(this.iHP, "iHP");
	}
}
