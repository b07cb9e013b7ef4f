/*
 * Pulls the text inside the braces after resultStatus= out of a raw payment result string; a null
 * input or a string without that part leaves the status null.
 */
package com.duowan.huakui.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，格式 resultStatus={..};memo={..};result={..}
 */
public class ZfbPayResult {
	private String resultStatus;

	public ZfbPayResult(String rawResult) {
		if (rawResult != null) {
			Matcher matcher = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(rawResult);
			if (matcher.find()) {
				resultStatus = matcher.group(1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
