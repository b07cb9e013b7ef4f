/*
 * Serializable version record of five strings, whose toString joins them into a labelled,
 * single-line text.
 */
package com.duowan.huakui.entity;

import java.io.Serializable;

public class ServerVersionInfo implements Serializable {

	public String versionName;

	public String downLoadUrl;

	public String info;

	public String newVersion;

	public String size;

	public String toString() {
		return "versionName:" + versionName + " downLoadUrl:" + downLoadUrl
				+ " info:" + info + "newVersion " + newVersion + "size " + size;
	}

}
