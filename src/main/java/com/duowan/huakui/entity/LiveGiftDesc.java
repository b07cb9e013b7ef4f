/*
 * Serializable gift description with bean-style accessors. The static parese methods copy the
 * fields of a GiftDesc, one at a time or a whole list at once, into new instances of this class.
 */
package com.duowan.huakui.entity;

import com.duowan.huakui.HZLIVE.GiftDesc;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveGiftDesc implements Serializable{
	private static final long serialVersionUID = -2310352456611556753L;
	
	public long lGiftId = 0L;
	public String sName = "";
	public String sIcon = "";
	public int iCost = 0;
	public String sCost = "";
	public String sDesc = "";
	public int iAdd = 0;
	
	/**
	 * Defaults to 1. The getiGiftType and setiGiftType accessors read and write this field, not a
	 * separate one.
	 */
	public int iType = 1;
	public String sFlashUrl = "";
	
	
	public long getlGiftId() {
		return lGiftId;
	}
	public void setlGiftId(long lGiftId) {
		this.lGiftId = lGiftId;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getsIcon() {
		return sIcon;
	}
	public void setsIcon(String sIcon) {
		this.sIcon = sIcon;
	}
	public int getiCost() {
		return iCost;
	}
	public void setiCost(int iCost) {
		this.iCost = iCost;
	}
	public String getsCost() {
		return sCost;
	}
	public void setsCost(String sCost) {
		this.sCost = sCost;
	}
	public String getsDesc() {
		return sDesc;
	}
	public void setsDesc(String sDesc) {
		this.sDesc = sDesc;
	}
	public int getiGiftType() {
		return iType;
	}
	public void setiGiftType(int iGiftType) {
		this.iType = iGiftType;
	}
	
	/**
	 * Copies all nine fields, so desc must not be null. String fields are shared with desc, not
	 * copied.
	 */
	public static LiveGiftDesc parese(GiftDesc desc) {
		LiveGiftDesc tdesc=new LiveGiftDesc();
		tdesc.iAdd=desc.iAdd;
		tdesc.iCost=desc.iCost;
		tdesc.lGiftId=desc.lGiftId;
		tdesc.sCost=desc.sCost;
		tdesc.sDesc=desc.sDesc;
		tdesc.sIcon=desc.sIcon;
		tdesc.sName=desc.sName;
		tdesc.iType=desc.iType;
		tdesc.sFlashUrl=desc.sFlashUrl;
		return tdesc;
	}
	
	/**
	 * Always returns a new list, never null. A null or empty input gives an empty list, and input
	 * order is kept because each item passes through the single-item parese.
	 */
	public static ArrayList<LiveGiftDesc> parese(ArrayList<GiftDesc> descs){
		ArrayList<LiveGiftDesc> tdescs=new ArrayList<LiveGiftDesc>();
		if(descs!=null && descs.size()>0){
			for (GiftDesc item : descs) {
				tdescs.add(parese(item));
			}
		}
		return tdescs;
	}
}
