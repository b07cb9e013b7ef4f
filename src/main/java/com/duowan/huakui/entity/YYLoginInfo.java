package com.duowan.huakui.entity;

/**
 * Plain record of a long user id, a username and a ticket string.
 */
public class YYLoginInfo {
	public long yyuid;
	public String username;
	public String ticket;
}
