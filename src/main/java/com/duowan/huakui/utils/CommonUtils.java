/*
 * Static helpers for hex and SHA-1 digests, package version and manifest metadata, a cached
 * user-agent string, phone-number checks, a storage directory with typed subdirectories, count and
 * byte-size formatting, URL query parsing and network names. getUserAgent builds on getVersionName
 * and getMetaData, and getCacheSubDir builds on getHuakuiDir. formatCount and formatSize share one
 * DecimalFormat and reapply its pattern on each call. Lookups that touch the system swallow
 * exceptions and return null, an empty string or a default.
 */
package com.duowan.huakui.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.funbox.lang.AppContext;

import java.io.File;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Built on the first getUserAgent call and reused afterwards.
	 */
	private static String userAgent = null;
	/**
	 * formatCount and formatSize each set their own pattern before formatting, so the pattern
	 * given here is overwritten on every use.
	 */
	private static DecimalFormat decimalFormat=new DecimalFormat("#.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.  
	/**
	 * Hashes the text's bytes in the platform default charset into 40 lowercase hex characters,
	 * padding single digits (byte 0x0A gives "a", written as "0a"); returns an empty string if
	 * SHA-1 is unavailable.
	 */
	public static String sha1(String string) {
		String result = "";
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("SHA-1");
			md.update(string.getBytes());
			byte[] digest = md.digest();
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0;i<digest.length;i++) {
	            String hex = Integer.toHexString(0xFF & digest[i]);
	            if(hex.length()<2) {hexString.append(0);}
	            hexString.append(hex);
	        }
	        result = hexString.toString();	 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 
		return result;
 	  }
	 
	/**
	 * A non-null delimiter follows every byte including the last, so {0x01, 0xAB} with ":" gives
	 * "01:ab:".
	 */
	public static String bytesToHex( byte[] bytes, String delimiter){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<bytes.length;i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]).toLowerCase();
			if (hex.length()==1) {
				sb.append('0');
			}
			sb.append(hex);
			if (null != delimiter) {
				sb.append(delimiter);
			}
		}
		return sb.toString();
	}
 
	public static PackageInfo getPackageInfo2() {
		PackageInfo pinfo = null;
		try {
			Application app = AppContext.getApplication();
			pinfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch(Exception e) {
		}
		return pinfo;
	}

	public static String getVersionName() {
		PackageInfo pinfo = getPackageInfo2();
		// Falls back to "1.0.0" when package info cannot be read.
		return pinfo == null ? "1.0.0" : pinfo.versionName;
	}
	
	public static String getUserAgent() {
		if (userAgent == null) {
			// A missing UMENG_CHANNEL entry formats as the text "null", and that string is cached
			// too.
			userAgent = String.format("adr&%s&%s", getVersionName(), getMetaData("UMENG_CHANNEL"));
		}
		return userAgent;
	}
	
	/**
	 * Returns null for an empty name, an absent key or any lookup failure.
	 */
	public static String getMetaData(String name) {
		String value = null;
		try {
			if (!TextUtils.isEmpty(name)) {
				Application app = AppContext.getApplication();
				ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null) {
					value = ai.metaData.getString(name);
				}
			}
		} catch(Exception e) {
		}
		return value;
	}
	
	public static boolean isPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone))
			return false;
		// The pattern is anchored, so find() matches only the whole input: 11 digits starting with
		// 1 pass, while 10 or 12 digits or a leading 2 fail.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(phone);
		return m.find();
	}
	
	public static File getHuakuiDir(Context ctx){
		File dir;
		// Prefers a huakui folder at the external storage root when it is mounted, otherwise one
		// under the app cache directory, and creates it if absent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			 dir = new File(Environment.getExternalStorageDirectory(), "huakui");
		} else{
			 dir = new File(ctx.getCacheDir(), "huakui");
		}
		
		if (null !=dir && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	public enum CacheFileType {
		ROOT,
		DATA,
		IMAGE,
		TMP,
		GIFT
	};
	
	/**
	 * ROOT matches no branch and returns the huakui directory itself; the other types map to a
	 * created-on-demand subfolder below it.
	 */
	public static File getCacheSubDir(CacheFileType type) {
		File file = getHuakuiDir(AppContext.getApplication());
		if(file != null) {
			if(type == CacheFileType.IMAGE) {
				file = new File(file, "images");
			}
			else if(type == CacheFileType.DATA) {
				file = new File(file, "data");
			}
			else if(type == CacheFileType.TMP) {
				file = new File(file, "tmp");
			}
			else if(type == CacheFileType.GIFT) {
				file = new File(file, "gift");
			}
			
			if(!file.exists()) {
				file.mkdirs();
			}
		}
		return file;
	}


	public static String formatCount(int count){//格式化数字显示
		String showText = "";
		// Negative counts show as 0. For example 12345 gives "1.23w", 1234567 gives "123.5w",
		// 12345678 gives "1235w" and 123456789 gives "1.23亿".
		count = count < 0 ? 0 : count;
		if(count < 10000){//小于1万，不做转换
			showText = count + "";
		}else if(count >= 100000000){//超过1亿的，以1亿为单位显示，保留2位小数
			decimalFormat.applyPattern("#.00");
			showText = decimalFormat.format((double) count / 100000000) + "亿";
		}else if(count >= 10000000){//大于1000w，以1万为单位显示，不保留小数
			decimalFormat.applyPattern("#");
			showText = decimalFormat.format((double) count / 10000) + "w";
		}else if(count >= 1000000){//大于100w，以1万为单位显示，保留1位小数
			decimalFormat.applyPattern("#.0");
			showText = decimalFormat.format((double) count / 10000) + "w";
		}else if(count >= 10000){//大于1w，以1万为单位显示，保留2位小数
			decimalFormat.applyPattern("#.00");
			showText = decimalFormat.format((double) count / 10000) + "w";
		}
		return showText;
	}


	public static Map<String, String> parseQuery(String url) {   
		Map<String, String> params = new HashMap<String, String>();
		String query = getQueryString(url);
		if (query != null) {
			// Values may contain "=" because only the first one splits. A key without "=" gets an
			// empty value, empty segments are skipped and a repeated key keeps its last value, so
			// "p?x=1&y=b%20c&z" gives x=1, y="b c", z="".
			String[] parts = query.split("[&]");
			for (String part : parts) {
				String[] keyValue = part.split("[=]", 2);
				if (keyValue.length > 1) {
					// Only values are URL-decoded; keys are stored as written.
					params.put(keyValue[0], URLDecoder.decode(keyValue[1]));
				} else {
					if(!"".equals(keyValue[0])){
						params.put(keyValue[0], "");
					}
				}
			}
		}
		return params;
	}

	private static String getQueryString(String url) {
		String query = null;
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
			// Takes the text between the first "?" and any second one; "a?" splits to just ["a"]
			// and yields null.
			String[] parts = url.split("[?]");
			if (url.length() > 1 && parts.length > 1 && parts[1] != null)
				query = parts[1];
		}
		return query;
	}

	/**
	 * Returns an empty string when there is no mobile network entry or the lookup throws.
	 */
	public static String getNetworkExtraInfo() {
		String networkInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			networkInfo = netInfo != null ? netInfo.getExtraInfo() : null;
		} catch (Throwable t) {
		}
		return networkInfo == null ? "" : networkInfo;
	}

	public static String getNetworkTypeName() {
		String networkInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			networkInfo = netInfo != null ? netInfo.getTypeName() : null;
		} catch (Throwable t) {
		}
		return networkInfo == null ? "" : networkInfo;
	}
	
	public static String formatSize(long size) {
		// Units are 1024-based and "0.00" keeps a leading zero: 512 gives "0.50K", 1536 gives
		// "1.50K", 5242880 gives "5.00M".
		float rs = size / 1024.0f;
		float ms = rs / 1024.0f;
		float gs = ms / 1024.0f;
		decimalFormat.applyPattern("0.00");

		if (ms < 1.0f && gs < 1.0f)
			return decimalFormat.format(rs) + "K";
		else if (gs < 1.0f)
			return decimalFormat.format(ms) + "M";
		else
			return decimalFormat.format(gs) + "G";
	}
}
