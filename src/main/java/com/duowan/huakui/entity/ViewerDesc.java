/*
 * Plain record of a viewer's uid, an icon number and an icon string.
 */
package com.duowan.huakui.entity;

public class ViewerDesc {

	public long uid;

	public int iconID;

	public String icon;

}
