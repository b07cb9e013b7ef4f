/*
 * Picks test or production session settings once, at class load, from AppPreferences.isDebug();
 * appId is 0 either way.
 */
package com.duowan.huakui.utils;

public class SessionConfig {
	public static boolean isTestEnv;
	public static int appId;
	public static String sessionKey;
	static {
		if (AppPreferences.isDebug()) {
			isTestEnv = true;
			appId = 0;
			sessionKey = "sess_app_TEST_APP_ID_68";
		}
		else {
			isTestEnv = false;
			appId = 0;
			sessionKey = "sess_app_APP_ID_68";
		}
	}
}
