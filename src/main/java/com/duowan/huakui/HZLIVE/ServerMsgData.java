/*
 * Describes one server message: a request id, a message id, a type and an opaque byte payload,
 * encoded under JCE tags 0 to 3. ServerMsgResponse decodes a list of these, so the tags and order
 * here fix the layout of each list element. writeTo and readFrom walk the tags in the same order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ServerMsgData extends JceStruct implements Cloneable {
	/**
	 * Until the constructor or readFrom sets the three numbers, they hold -1, and vData holds
	 * null.
	 */
	public long lRequestId = -1L;

	public long lMsgId = -1L;

	public int iMsgType = -1;

	public byte[] vData = null;

	public String className() {
		return "HZLIVE.ServerMsgData";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ServerMsgData";
	}

	public ServerMsgData() {
	}

	public ServerMsgData(long lRequestId, long lMsgId, int iMsgType, byte[] vData) {
		this.lRequestId = lRequestId;
		this.lMsgId = lMsgId;
		this.iMsgType = iMsgType;
		this.vData = vData;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ServerMsgData t = (ServerMsgData) o;

		return (JceUtil.equals(this.lRequestId, t.lRequestId))
				&& (JceUtil.equals(this.lMsgId, t.lMsgId))
				&& (JceUtil.equals(this.iMsgType, t.iMsgType))
				&& (JceUtil.equals(this.vData, t.vData));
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
		_os.write(this.lRequestId, 0);

		_os.write(this.lMsgId, 1);

		_os.write(this.iMsgType, 2);
		// vData is the only reference field, so it is the only guarded write. The three numbers
		// always go out at tags 0 to 2.
		if (null != this.vData) {
			_os.write(this.vData, 3);
		}
	}

	/**
	 * A shared one-byte array, built on the first readFrom and then reused, handed to read to mark
	 * tag 3 as a byte array.
	 */
	static byte[] cache_vData;

	public void readFrom(JceInputStream _is) {
		this.lRequestId = _is.read(this.lRequestId, 0, false);

		this.lMsgId = _is.read(this.lMsgId, 1, false);

		this.iMsgType = _is.read(this.iMsgType, 2, false);

		if (null == cache_vData) {
			cache_vData = new byte[] { 0 };
		}
		this.vData = ((byte[]) (_is.read(cache_vData, 3, false)));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lRequestId, "lRequestId");
		_ds.display(this.lMsgId, "lMsgId");
		_ds.display(this.iMsgType, "iMsgType");
		_ds.display(this.vData, "vData");
	}
}
