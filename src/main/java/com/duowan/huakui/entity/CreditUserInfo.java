/*
 * Serializable holder of three public string fields, each starting as an empty string rather than
 * null.
 */
package com.duowan.huakui.entity;

import java.io.Serializable;

public class CreditUserInfo implements Serializable {

	public String app_id = "";
	public String params = "";
	public String sign = "";

	public CreditUserInfo() {
	}
}
