/*
 * A Jce-serializable record of a product id and three int values, written and read by field tags 0
 * to 3. writeTo and readFrom must use the same tag for each field, and display prints each field
 * under its name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AmountItem extends JceStruct implements Cloneable {

	public String className() {
		return "HZLIVE.AmountItem";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.AmountItem";
	}
	public String sProductId = "";
	public int iAmount = 0;
	public int iGive = 0;
	public int iPrice = 0;

	public AmountItem() {
		this.sProductId = "";
		this.iAmount = 0;
		this.iGive = 0;
		this.iPrice = 0;
	}
	public AmountItem(String sProductId, int iAmount, int iGive, int iPrice) {
		this.sProductId = sProductId;
		this.iAmount = iAmount;
		this.iGive = iGive;
		this.iPrice = iPrice;
	}
	/**
	 * Equal only to an object of exactly this class whose four fields all match through
	 * JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || (getClass() != o.getClass()))
			return false;
		AmountItem t = (AmountItem) o;
		return (JceUtil.equals(this.sProductId, t.sProductId) && JceUtil.equals(this.iAmount, t.iAmount) && JceUtil.equals(this.iGive, t.iGive) && JceUtil.equals(this.iPrice, t.iPrice));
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
		// A null product id is left off the stream; since readFrom reads tag 0 as not required,
		// its absence is not an error.
		if (null != this.sProductId) {
			_os.write(this.sProductId, 0);
		}
		_os.write(this.iAmount, 1);
		_os.write(this.iGive, 2);
		_os.write(this.iPrice, 3);
	}
	public void readFrom(JceInputStream _is) {
		this.sProductId = _is.readString(0, false);
		// Each int read passes the current value as the default, so a tag missing from the stream
		// leaves that field unchanged (0 for a fresh instance).
		this.iAmount = _is.read(this.iAmount, 1, false);
		this.iGive = _is.read(this.iGive, 2, false);
		this.iPrice = _is.read(this.iPrice, 3, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sProductId, "sProductId");
		_ds.display(this.iAmount, "iAmount");
		_ds.display(this.iGive, "iGive");
		_ds.display(this.iPrice, "iPrice");
	}
}
