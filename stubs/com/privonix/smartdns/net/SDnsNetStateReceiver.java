// Stand-in for the smart DNS network-change receiver: a network change drops the carrier learned from HTTP DNS replies.
package com.privonix.smartdns.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.privonix.smartdns.SmartDnsImpl;

public class SDnsNetStateReceiver extends BroadcastReceiver {
    private final SmartDnsImpl mSmartDns;
    private boolean mRegistered;

    public SDnsNetStateReceiver(SmartDnsImpl sdns) {
        mSmartDns = sdns;
    }

    public synchronized void register(Context ctx) {
        if (ctx != null && !mRegistered) {
            ctx.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public synchronized void unregister(Context ctx) {
        if (ctx != null && mRegistered) {
            ctx.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mSmartDns.setIsp("ISP_UNKNWON");
    }
}
