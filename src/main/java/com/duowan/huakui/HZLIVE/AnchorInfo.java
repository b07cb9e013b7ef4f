/*
 * A Jce-serializable wrapper holding one UserProfile under tag 0, with equality, cloning and
 * display built on that single field.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AnchorInfo extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.AnchorInfo";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.AnchorInfo";
	}
	public UserProfile tProfile = null;

	public AnchorInfo() {
		this.tProfile = null;
	}
	public AnchorInfo(UserProfile tProfile) {
		this.tProfile = tProfile;
	}
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || (getClass() != o.getClass())) {
			return false;
		}
		AnchorInfo t = (AnchorInfo) o;
		return (JceUtil.equals(this.tProfile, t.tProfile));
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
		// A null profile writes nothing, so the encoded struct is then empty.
		if (null != this.tProfile) {
			_os.write(this.tProfile, 0);
		}
	}
	/**
	 * Template passed to the stream so it knows which struct type to decode at tag 0; created once
	 * on first read and shared by all instances.
	 */
	static UserProfile cache_tProfile;

	public void readFrom(JceInputStream _is) {
		if (null == cache_tProfile) {
			cache_tProfile = new UserProfile();
		}
		// The returned value becomes the field; the cached template is only handed in to give the
		// type.
		this.tProfile = (UserProfile) _is.read(cache_tProfile, 0, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tProfile, "tProfile");
	}
}
