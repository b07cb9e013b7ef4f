/*
 * A Jce-serializable message envelope of a long id, an int type and a raw byte payload at tags 0,
 * 1 and 2. Both numbers default to -1 and are always written; the payload is written only when
 * non-null and decoded against a shared one-byte template array.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ClientMsgRequest extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.ClientMsgRequest";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ClientMsgRequest";
	}
	public long lRequestId = -1L; //请求id
	public int iMsgType = -1; //消息类型
	public byte[] vData = null; //请求数据

	public ClientMsgRequest() {
		this.lRequestId = -1L;
		this.iMsgType = -1;
		this.vData = null;
	}
	public ClientMsgRequest(long lRequestId, int iMsgType, byte[] vData) {
		this.lRequestId = lRequestId;
		this.iMsgType = iMsgType;
		this.vData = vData;
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		ClientMsgRequest t = (ClientMsgRequest) o;
		return (JceUtil.equals(this.lRequestId, t.lRequestId) && JceUtil.equals(this.iMsgType, t.iMsgType) && JceUtil.equals(this.vData, t.vData));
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
		_os.write(this.lRequestId, 0);
		_os.write(this.iMsgType, 1);
		if (null != this.vData) {
			_os.write(this.vData, 2);
		}
	}
	/**
	 * One-byte template that marks tag 2 as a byte array for the stream; created on first read and
	 * reused by all instances.
	 */
	static byte[] cache_vData;

	public void readFrom(JceInputStream _is) {
		// Defaults come from the current fields, so tags missing from the stream leave -1 in a new
		// instance.
		this.lRequestId = _is.read(this.lRequestId, 0, false);
		this.iMsgType = _is.read(this.iMsgType, 1, false);
		if (null == cache_vData) {
			cache_vData = new byte[1];
			((byte[]) cache_vData)[0] = 0;
		}
		// The decoded array replaces vData; the template is only passed in to give the type.
		this.vData = _is.read(cache_vData, 2, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lRequestId, "lRequestId");
		_ds.display(this.iMsgType, "iMsgType");
		_ds.display(this.vData, "vData");
	}
}
