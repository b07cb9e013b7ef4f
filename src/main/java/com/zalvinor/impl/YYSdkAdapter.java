/*
 * Bridges the native YYSdk and the MessageDispatcher. Outgoing calls go to static YYSdk methods
 * and do not consult the sdk field. Incoming SdkCallback methods wrap their arguments in
 * ProtoMessages types and dispatch them under fixed codes: 1 login, 2 service-name data, 3
 * broadcast, 4 uid data, 5 user data, 6 ping reply and 7 service data. Each callback does nothing
 * when the dispatcher is null.
 */
package com.zalvinor.impl;

import android.content.Context;
import android.util.Log;

import com.zalvinor.api.ProtoMessages.PingResponse;
import com.zalvinor.api.ProtoMessages.SrvBroadcastMessage;
import com.zalvinor.api.ProtoMessages.SrvDataMessage;
import com.zalvinor.api.ProtoMessages.SrvNameDataMessage;
import com.zalvinor.api.ProtoMessages.UidDataMessage;
import com.zalvinor.api.ProtoMessages.UserDataMessage;
import com.zalvinor.base.SdkCallback;
import com.zalvinor.jni.YYSdk;

public class YYSdkAdapter implements SdkCallback {
	private static YYSdkAdapter instance = null;;
	MessageDispatcher dispatcher = null;
	YYSdk sdk = null;
	
	private YYSdkAdapter() {
		dispatcher = MessageDispatcher.getInstance();
	}
	
	public static YYSdkAdapter getInstance() {
		if (null == instance) {
			instance = new YYSdkAdapter();
		}
		
		return instance;
	}
	
	/**
	 * The YYSdk object is created once with this adapter as its callback, but InitSDK runs on
	 * every call.
	 */
	public void initSdk(Context ctx) {
		if (null == sdk) {
			sdk = new YYSdk(this, ctx);
		}
		
		if (null != sdk) {
			sdk.InitSDK();
		}	
	}
	
	/**
	 * Clearing the field lets the next initSdk create a fresh YYSdk.
	 */
	public void deinitSdk() {
		YYSdk.DeInitSDK();
		sdk = null;
	}
	
	public int sendRequest(byte[] data) {
		return YYSdk.sendRequest(data);
    }
	
	/**
	 * The only callback that dispatches the raw byte array instead of a message object.
	 */
	@Override
	public void onLoginRes(byte[] data) {
		if (null != dispatcher) {
			dispatcher.dispatch(1, data);
		}
	}
	
	@Override
	public void onSrvNameData(byte[] data, String srvName, int innerUri, byte[] payload) {
		if (null != dispatcher) {
			Log.i("", "ProtoMgrImpl::onSrvNameData: srvName:" + srvName + ", innerUri:" + innerUri + ", timeTick:" + System.currentTimeMillis());
			SrvNameDataMessage msg = new SrvNameDataMessage();
			msg.data = data;
			msg.srvName = srvName;
			msg.innerUri = innerUri;
			msg.payload = payload;
			
			dispatcher.dispatch(2, msg);
		}
	}
	
	@Override
	public void onSrvBroadcast(byte[] data, int type, byte[] payload) {
		if (null != dispatcher) {
			SrvBroadcastMessage msg = new SrvBroadcastMessage();
			msg.data = data;
			msg.uid = type;
			msg.payload = payload;
			
			dispatcher.dispatch(3, msg);
		}
	}
	@Override
	public void onSrvData(byte[] data, int type, byte[] payload) {
		if (null != dispatcher) {
			SrvDataMessage msg = new SrvDataMessage();
			msg.data = data;
			msg.uid = type;
			msg.payload = payload;
			
			dispatcher.dispatch(7, msg);
		}
	}
	
	@Override
	public void onUidData(byte[] data, int uid, int appID, byte[] payload) {
		if (null != dispatcher) {
			UidDataMessage msg = new UidDataMessage();
			msg.data = data;
			msg.uid = uid;
			msg.appId = appID;
			msg.payload = payload;
			
			dispatcher.dispatch(4, msg);
		}
	}
	
	@Override
	public void onUserData(byte[] data, long uid, int appID, int seq, int flags, byte[] payload) {
		if (null != dispatcher) {
			UserDataMessage msg = new UserDataMessage();
			msg.data = data;
			msg.uid = uid;
			msg.appId = appID;
			msg.seq = seq;
			msg.flags = flags;
			msg.payload = payload;
			
			dispatcher.dispatch(5, msg);
		}
	}
	
	@Override
	public void onPingSdkWithDataBinRes(long reqTime, long middleTime, byte[] data) {
		if (null != dispatcher) {
			long recvTime = System.currentTimeMillis();
			
			Log.i("", "ProtoMgrImpl::onPingSdkWithDataBinRes: javaRecvReqTime:" + reqTime + ", cppRecvTime:" + middleTime + ", javaRecvResTime:" + recvTime + ", data len:" + (null == data ? 0 : data.length));
			
			PingResponse msg = new PingResponse();
			msg.javaRecvReqTime = reqTime;
			msg.javaRecvResTime = recvTime;
			msg.cppRecvTime = middleTime;
			msg.data2 = data;
			
			dispatcher.dispatch(6, msg);
		}
	}
	
	public int sendToService(String srvName, boolean bDistAddr, int toUid, byte[] data) {
        return YYSdk.sendData2SrvName(srvName, bDistAddr, toUid, data);
    }
	
	public int sendBroadcast(int appID, int flag, int pri, byte[] data) {
		return YYSdk.sendUserBroadcastMsg(appID, flag, pri, data);
	}
	
	/**
	 * The tick is sent along with the ping and comes back as reqTime in onPingSdkWithDataBinRes.
	 */
	public int sendPing(byte[] data) {
		long tick = System.currentTimeMillis();
		Log.i("", "ProtoMgrImpl::pingSdkWithDataBin: now:" + tick);
		return YYSdk.pingSdkWithDataBin(tick, data);
	}
	
}
