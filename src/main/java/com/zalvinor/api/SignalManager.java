package com.zalvinor.api;

import android.content.Context;
import android.util.Log;

import com.privonix.platform.PlatformManager;
import com.privonix.proto.request.LoginRequest;
import com.privonix.sdk.config.CoverPreviewDialog;
import com.privonix.sdk.config.YCSdkConfig;
import com.zalvinor.base.YYHandler;
import com.zalvinor.impl.MessageDispatcher;
import com.zalvinor.impl.YYSdkAdapter;

public class SignalManager {
	private static SignalManager instance = null;
	private static Context context = null;
	private MessageDispatcher dispatcher = null;
	private PlatformManager platformManager = null;
	private YYSdkAdapter sdk = null;
	
	private SignalManager() {
		dispatcher = MessageDispatcher.getInstance();
		sdk = YYSdkAdapter.getInstance();
		platformManager = new PlatformManager();
	}
	
	public static SignalManager getInstance() {
		if (null == instance)
			instance = new SignalManager();
		
		return instance;
	}
	
	public void init(Context ctx, YCSdkConfig sdkconfig, CoverPreviewDialog loginInfo) {
		if (null != sdkconfig) {
			context = ctx;
			PlatformManager.setAppId(sdkconfig.appId);
			PlatformManager.setContext(ctx);
			
			sdk = YYSdkAdapter.getInstance();
			sdk.initSdk(ctx);
			
			platformManager.init(ctx, sdkconfig);
			
			login(loginInfo);
		}
	}
	
	public void release() {
		if (null != sdk) {
            sdk.deinitSdk();
            sdk = null;
        }
	}
	
	public void addHandler(YYHandler h) {
        if (dispatcher != null) {
            dispatcher.addHandler(h);
        }
    }
	
	public void removeHandler(YYHandler h) {
        if (dispatcher != null) {
            dispatcher.removeHandler(h);
        }
    }
	
	public int sendRequest(byte[] data) {
		if (null == sdk)
			return -1;
		else
            return sdk.sendRequest(data);
    }
	
	public int sendToService(String srvName, boolean bDistAddr, int toUid, byte[] data) {
		if (null == srvName || data == null || data.length <= 0 || null == sdk) {
			return -1;
		}
		
		return sdk.sendToService(srvName, bDistAddr, toUid, data);
	}
	
	public int sendBroadcast(int appID, int flag, int pri, byte[] data) {
		if (null == sdk)
			return -1;
		else
            return sdk.sendBroadcast(appID, flag, pri, data);
	}
	
	public int sendPing(byte[] data) {
		if (null == sdk)
			return -1;
		
		return sdk.sendPing(data);
	}
	
	public static Context getContext() {
		return context;
	}
	
	private void login(CoverPreviewDialog loginInfo) {
		if (null != loginInfo) {
			sendRequest(new LoginRequest(loginInfo.account, loginInfo.appKey, loginInfo.token, loginInfo.type).marshall());
			
			Log.i("YCSdk", "IProtoMgr::login: account=" + loginInfo.account + ", type:"+loginInfo.type);
		}
	}
}
