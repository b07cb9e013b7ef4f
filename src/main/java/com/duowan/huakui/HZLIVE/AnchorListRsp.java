/*
 * A Jce-serializable response holding a list of AnchorInfo entries at tag 0 and an int iLastId at
 * tag 1. readFrom decodes the list against a static one-element template list and stores what the
 * stream returns in vAnchorProfile; writeTo skips the list when it is null.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AnchorListRsp extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.AnchorListRsp";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.AnchorListRsp";
	}
	public java.util.ArrayList<AnchorInfo> vAnchorProfile = null;
	public int iLastId = 0;

	public AnchorListRsp() {
		this.vAnchorProfile = null;
		this.iLastId = 0;
	}
	public AnchorListRsp(java.util.ArrayList<AnchorInfo> vAnchorProfile, int iLastId) {
		this.vAnchorProfile = vAnchorProfile;
		this.iLastId = iLastId;
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		AnchorListRsp t = (AnchorListRsp) o;
		return (JceUtil.equals(this.vAnchorProfile, t.vAnchorProfile) && JceUtil.equals(this.iLastId, t.iLastId));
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
		if (null != this.vAnchorProfile) {
			_os.write(this.vAnchorProfile, 0);
		}
		// iLastId is always written, even when zero, unlike the list, which is dropped when null.
		_os.write(this.iLastId, 1);
	}
	/**
	 * Template list whose single AnchorInfo element tells the stream the element type of the list
	 * at tag 0; it is built once and shared across instances.
	 */
	static java.util.ArrayList<AnchorInfo> cache_vAnchorProfile;

	public void readFrom(JceInputStream _is) {
		if (null == cache_vAnchorProfile) {
			cache_vAnchorProfile = new java.util.ArrayList<AnchorInfo>();
			AnchorInfo _elements1 = new AnchorInfo();

			cache_vAnchorProfile.add(_elements1);
		}
		// With the required flag false, a list missing from the stream is not an error.
		this.vAnchorProfile = (java.util.ArrayList) _is.read(cache_vAnchorProfile, 0, false);
		this.iLastId = _is.read(this.iLastId, 1, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vAnchorProfile, "vAnchorProfile");
		_ds.display(this.iLastId, "iLastId");
	}
}
