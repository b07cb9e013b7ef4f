/*
 * Serializable record of an upload outcome: a success flag that starts false, a message and URL
 * that start empty, plus the raw ret string and any exception.
 */
package com.duowan.huakui.entity;

import java.io.Serializable;

/**
 * 文件上传结果封装
 */
public class FileUploadResult implements Serializable {
	public boolean res = false;

	public String msg = "";

	public Exception exception;

	public String ret;

	public String url = "";

	/**
	 * The text opens with a space, and null fields print as the word null.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(" res:").append(res).append(" exception:").append(exception)
				.append(" ret:").append(ret).append(" msg:").append(msg)
				.append(" url:").append(url);
		return sb.toString();
	}
}
