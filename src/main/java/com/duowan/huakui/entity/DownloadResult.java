/*
 * Serializable record of a download outcome: a success flag that starts false, the resulting file
 * and any exception, which toString prints side by side.
 */
package com.duowan.huakui.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 下载结果封装
 */
public class DownloadResult implements Serializable {
	public boolean res = false;

	public File file;

	public Exception exception;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("res:").append(res).append(" file:").append(file)
				.append(" exception:").append(exception);
		return sb.toString();
	}
}
