package com.duowan.huakui.main;

import android.content.Context;
import android.content.SharedPreferences;

import backend.BackendServer;
import backend.Tunnel;

import com.facebook.soloader.SoLoader;
import com.funbox.lang.utils.NetUtils;

import java.io.File;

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
        String keyStore = new File("target/stand-in-tls.p12").getAbsolutePath();
        System.setProperty("javax.net.ssl.trustStore", keyStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + Tunnel.start(keyStore, "stand-in"));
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
}
