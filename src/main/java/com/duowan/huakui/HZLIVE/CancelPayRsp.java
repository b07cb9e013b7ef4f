/*
 * A Jce-serializable response carrying one message string at tag 0, with equality, cloning and
 * display based on that field alone.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CancelPayRsp extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.CancelPayRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.CancelPayRsp";
	}
	public String sMsg = "";

	/**
	 * The empty-string default means a fresh response still writes tag 0 before any message is
	 * set.
	 */
	public CancelPayRsp() {
		this.sMsg = "";
	}
	public CancelPayRsp(String sMsg) {
		this.sMsg = sMsg;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || (getClass() != o.getClass())) {
			return false;
		}
		CancelPayRsp t = (CancelPayRsp) o;
		return (JceUtil.equals(this.sMsg, t.sMsg));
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
			assert false; // impossible
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		// A null message is not written, leaving the encoded struct with no fields.
		if (null != this.sMsg) {
			_os.write(this.sMsg, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Read as not required, so an encoded response without tag 0 is accepted.
		this.sMsg = _is.readString(0, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
	}
}
