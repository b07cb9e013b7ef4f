/*
 * Message envelope pairing an int content type at JCE tag 0 with a raw byte payload at tag 1.
 * writeTo always writes the type and writes the payload only when it is not null. readFrom reads
 * tag 0 and then tag 1, decoding the bytes against the static cache_vData template.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgContent extends JceStruct implements Cloneable
{
	/**
	 * One-element byte array used as the type template for tag 1; its content is set to a single
	 * zero byte.
	 */
	static byte[] cache_vData;
	public int iMsgContentType = 0;
	public byte[] vData = null;

	public String className()
	{
		return "HZLIVE.MsgContent";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.MsgContent";
	}
	public MsgContent() {
	}
	public MsgContent(int iMsgContentType, byte[] vData) {
		this.iMsgContentType = iMsgContentType;
		this.vData = vData;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		MsgContent that = (MsgContent)o;
		return true
			&& JceUtil.equals(iMsgContentType, that.iMsgContentType)
			&& JceUtil.equals(vData, that.vData)
		;
	}

	public int hashCode(){
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(iMsgContentType, 0);
		if (this.vData != null) {
			_os.write(vData, 1);
		}
	}
	public void readFrom(JceInputStream _is) {
		iMsgContentType = _is.read(iMsgContentType, 0, false);
		// Built once per class on the first read, and later reads on any instance reuse it.
		if (null == cache_vData) {
			cache_vData = new byte[1];
			byte defaultByte = (byte)0;;
			cache_vData[0] = defaultByte;
		}
		vData = (byte[]) _is.read(cache_vData, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iMsgContentType, "iMsgContentType");
		_ds.display(vData, "vData");
	}
}
