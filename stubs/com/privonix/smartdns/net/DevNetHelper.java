// Stand-in for the smart DNS device network helper: network type (0 none, 1 Wi-Fi, 2 other or unknown, 3 mobile) and carrier.
package com.privonix.smartdns.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DevNetHelper {
    public static int getNetworkType(Context ctx) {
        if (ctx == null) {
            return 2;
        }
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 2;
    }

    /**
     * Maps the SIM's MCC+MNC to the carrier names the HTTP DNS servers are grouped by.
     */
    public static String getISP(Context ctx) {
        String op = ctx == null ? null : ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (op != null) {
            switch (op) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    return "ISP_YiDong";
                case "46001": case "46006": case "46009":
                    return "ISP_LianTong";
                case "46003": case "46005": case "46011":
                    return "ISP_DianXin";
            }
        }
        return "ISP_UNKNWON";
    }
}
