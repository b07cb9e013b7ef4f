/*
 * A reply carrying a LiveInfo, two opaque byte tokens and a message string at JCE tags 0 to 3.
 * writeTo writes each field in tag order, only when it is non-null. readFrom reads them back in
 * the same order using three static templates, one LiveInfo and two one-byte arrays, created on
 * first use and kept for every later read. equals compares all four fields, including both byte
 * arrays.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class StartLiveRsp extends JceStruct implements Cloneable {
	public LiveInfo tLiveInfo = null;
	public byte[] vMediaToken = null;
	public byte[] vSignalToken = null;
	public String sMsg = "";

	public String className() {
		return "HZLIVE.StartLiveRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.StartLiveRsp";
	}

	public StartLiveRsp() {
	}

	public StartLiveRsp(LiveInfo tLiveInfo, byte[] vMediaToken,
			byte[] vSignalToken, String sMsg) {
		this.tLiveInfo = tLiveInfo;
		this.vMediaToken = vMediaToken;
		this.vSignalToken = vSignalToken;
		this.sMsg = sMsg;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		StartLiveRsp t = (StartLiveRsp) o;

		return (JceUtil.equals(this.tLiveInfo, t.tLiveInfo))
				&& (JceUtil.equals(this.vMediaToken, t.vMediaToken))
				&& (JceUtil.equals(this.vSignalToken, t.vSignalToken))
				&& (JceUtil.equals(this.sMsg, t.sMsg));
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
	 * Every field is a reference, so any subset may be missing from the output. For example, a
	 * reply with only sMsg set encodes tag 3 alone.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tLiveInfo) {
			_os.write(this.tLiveInfo, 0);
		}
		if (null != this.vMediaToken) {
			_os.write(this.vMediaToken, 1);
		}
		if (null != this.vSignalToken) {
			_os.write(this.vSignalToken, 2);
		}
		if (null != this.sMsg) {
			_os.write(this.sMsg, 3);
		}
	}

	/**
	 * Type templates for tags 0, 1 and 2, each built the first time readFrom finds it null. The
	 * two byte-array templates serve only to mark those tags as byte arrays.
	 */
	static LiveInfo cache_tLiveInfo;
	static byte[] cache_vMediaToken;
	static byte[] cache_vSignalToken;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tLiveInfo) {
			cache_tLiveInfo = new LiveInfo();
		}
		this.tLiveInfo = ((LiveInfo) (_is.read(cache_tLiveInfo, 0, false)));

		if (null == cache_vMediaToken) {
			cache_vMediaToken = new byte[] { 0 };
		}
		this.vMediaToken = ((byte[]) (_is.read(cache_vMediaToken, 1, false)));

		if (null == cache_vSignalToken) {
			cache_vSignalToken = new byte[] { 0 };
		}
		this.vSignalToken = ((byte[]) (_is.read(cache_vSignalToken, 2, false)));

		// sMsg needs no template, so tag 3 is read last with readString, matching its place in
		// writeTo.
		this.sMsg = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tLiveInfo, "tLiveInfo");
		_ds.display(this.vMediaToken, "vMediaToken");
		_ds.display(this.vSignalToken, "vSignalToken");
		_ds.display(this.sMsg, "sMsg");
	}
}
