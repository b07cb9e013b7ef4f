package com.duowan.huakui.main;

import android.content.Context;
import android.content.SharedPreferences;

import backend.BackendServer;

import com.facebook.soloader.SoLoader;
import com.funbox.lang.utils.NetUtils;

/**
 * The host's part before the app starts under Robolectric: the stand-in servers run and the
 * app's settings point at them; then HuaApplication.onCreate runs as written.
 */
public class TestHuaApplication extends HuaApplication {

    @Override
    public void onCreate() {
        int port = BackendServer.start();
        String host = "127.0.0.1:" + port;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        getSharedPreferences("hua_all", Context.MODE_PRIVATE).edit()
                .putString("account_server", "http://" + host + "/udb/")
                .putString("log_upload_url", "http://" + host + "/logupload?yyuid=")
                .commit();
        SharedPreferences.Editor app = getSharedPreferences("hua_product", Context.MODE_PRIVATE).edit();
        for (NetUtils.NetType type : NetUtils.NetType.values()) {
            app.putString("last_address_WUP_" + type, host);
        }
        app.commit();
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * Robolectric ends every test with onTerminate, which a device never calls, while the SDK
     * singletons it releases live on in this JVM for the next test's onCreate.
     */
    @Override
    public void onTerminate() {
    }
}
