// Stand-in for the signal SDK's platform services (logging and reporting): it only holds the settings.
package com.privonix.platform;

import android.content.Context;

import com.privonix.sdk.config.YCSdkConfig;

public class PlatformManager {
    private static int appId;
    private static Context context;
    private YCSdkConfig config;

    public static void setAppId(int id) {
        appId = id;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public void init(Context ctx, YCSdkConfig cfg) {
        context = ctx;
        config = cfg;
    }
}
