/*
 * Compares the network type on each connectivity broadcast with the last one seen, posts a
 * NetChangeEvent carrying both types only on a change, and requests a fresh IP list when the new
 * type is not NULL.
 */
package com.duowan.huakui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.duowan.huakui.event.NetChangeEvent;
import com.duowan.huakui.proto.IpListRequest;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.utils.NetUtils.NetType;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupRequest;

import org.greenrobot.eventbus.EventBus;

public class ConnectBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set at class load, so the first broadcast compares against the type at that moment.
	 */
	static private NetType lastNetType = NetUtils.getNetType();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetType netType = NetUtils.getNetType();
			if (netType != lastNetType) {
				NetType oldNetType = lastNetType;
				lastNetType = netType;
				
				EventBus.getDefault().post(new NetChangeEvent(oldNetType, netType));
				if (netType != NetType.NULL) {
					WupBatch.create(new WupRequest[]{new IpListRequest()}).execute(null);
				}
			}
		}
	}
}
