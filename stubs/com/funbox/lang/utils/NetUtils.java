// Stands in for the funbox lang library's network helper: the kind of the active network of the
// Application given to LangRuntime.init.
package com.funbox.lang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.funbox.lang.AppContext;

public class NetUtils {

    public enum NetType {
        NULL, WIFI, MOBILE
    }

    public static NetType getNetType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NULL;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
