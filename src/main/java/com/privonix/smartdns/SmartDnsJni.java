/*
 * Static bridge that loads the native smartdns library and forwards calls to SmartDns, turning
 * results into strings or bytes for native callers.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsJni {
	
	static public AtomicReference<Boolean> mInited = new AtomicReference<Boolean>(false);
	
	/**
	 * String.split never returns null, so the list has at least one entry; for example, "a,b"
	 * gives [a, b].
	 */
	public static void SetHttpDnsAddr(String cur_httpdns, String isp) {
		String s[] = cur_httpdns.split(",");
		if (s != null && s.length >0) {
			ArrayList< String> list = new ArrayList<String>();
			for(String ss : s) {
				list.add(ss);
			}
			SmartDns.SetHttpDnsAddr(list, isp);
		}
	}
	
	public static void setDefaultHttpDnsAddr(boolean enable){
		SmartDns.setDefaultHttpDnsAddr(enable);
	}
	
	public native static void InitSmartDNS();
	
	/**
	 * Encodes success as "success|ip1,ip2,|flag|msg", with a comma after every IP, and failure as
	 * "fail|msg".
	 */
	public static byte[] getHostByName(String domain, long timeout_ms, int flag){
		SmartDns.DNS_RES res = SmartDns.getByName(domain, timeout_ms, flag);
		String retStr = new String();
		if( res.success ) {
			retStr += "success|";
			for(String ip : res.IPList) {
				retStr += (ip + ",");
			}
			retStr += "|" + res.dnsResFlag + "|" + res.errMsg;
		}
		else {
			retStr += "fail|" + res.errMsg;
		}
		
		Log.i("smartdns", "getHostByname ret =" +retStr);
		return retStr.getBytes();
	}
	
	/**
	 * The class lock around the flag means repeated or concurrent calls load the library only
	 * once.
	 */
	public static void init() {
		Log.i("smartdns","SmartDnsJni::init");
		synchronized (SmartDnsJni.class) {
			if (mInited.get() == false){
				System.loadLibrary("smartdns");
				mInited.set(true);
			}
		}
	}
	
	public static void setCacheMaxExpireTime(long timeout_ms) {
		SmartDns.setDnsCacheExpireTimeMs(timeout_ms);
	}
	
	public static void csDnsSetHostCacheExpireTime(String host,long timeout_ms){
		SmartDns.setDnsCacheExpireTimeMs(host, timeout_ms);
	}
	
	public static void release() {
		SmartDns.release();
	}
	
	public static byte[] getClientWanIp() {
		String str = SmartDns.getClientWanIp();
		return (str==null)?null:str.getBytes();
	}
}
