package com.duowan.huakui.entity;

/**
 * Plain record of nickname, head image URL, integer sex code and openid.
 */
public class WeiXinUserInfo {
	public String nickname;
	public String headimgurl;
	public int sex;
	public String openid;
}
