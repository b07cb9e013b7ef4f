/*
 * Serializable record of an image upload outcome. getUrl and the three sized getters all read pic.
 * The sized getters share getxxUrl, which builds a variant URL by inserting a size prefix before
 * the last path segment.
 */
package com.duowan.huakui.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 图片上传结果封装
 */
public class ImageUploadResult implements Serializable {
	public boolean res = false;

	public String msg = "";

	public Exception exception;

	public int width;

	public String ret;

	public int height;

	public String pic;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(" width:" + width).append(" height:").append(height)
				.append(" exception:").append(exception).append(" pic:").append(pic)
				.append(" ret:").append(ret).append(" msg:").append(msg);
		return sb.toString();
	}

	/**
	 * 获取原始图片url
	 */
	public String getUrl() {
		// An empty or null pic yields null instead of an empty string.
		if (!TextUtils.isEmpty(pic)) {
			return pic;
		}
		return null;
	}

	/**
	 * 获取300x300大小图片url
	 */
	public String get300Url() {
		return getxxUrl("300_300_");
	}

	/**
	 * 获取120x120大小图片url
	 */
	public String get120Url() {
		return getxxUrl("120_120_");
	}

	/**
	 * 获取64x64大小图片url
	 */
	public String get64Url() {
		return getxxUrl("64_64_");
	}

	/**
	 * 在文件名前插入尺寸前缀
	 */
	private String getxxUrl(String xxUrl) {
		String url = null;
		if (!TextUtils.isEmpty(pic)) {
			try {
				String fName = null;
				int last = this.pic.lastIndexOf('/');
				if (last < 0) {
					url = pic;
				} else {
					fName = this.pic.substring(last + 1, this.pic.length());
					url = this.pic.substring(0, last + 1) + xxUrl + fName;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				url = pic;
			}
		}
		return url;
	}
}
