/*
 * Sets up the app at start, but only in the process named after the package, so the app's other
 * processes skip all of it. The main process brings up the shared runtime, toasts and preferences,
 * and configures Fresco with its own disk cache. It then points network batches at addresses from
 * AddressManager with common headers, starts the signal and media SDKs, registers activity
 * callbacks, sends one LaunchRequest and listens for connectivity changes. onTerminate undoes the
 * SDK and receiver setup.
 */
package com.duowan.huakui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;

import com.duowan.huakui.proto.LaunchRequest;
import com.duowan.huakui.utils.Address.AddressManager;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.ConnectBroadcastReceiver;
import com.duowan.huakui.utils.ImageUploadUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.funbox.lang.LangRuntime;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.wup.WupBatch;
import com.privonix.sdk.config.YCSdkConfig;
import com.squareup.okhttp.Request;
import com.zalsaza.live.YCMedia;
import com.zalvinor.api.SignalManager;

import java.util.List;

/**
 * 应用初始化
 */
public class HuaApplication extends Application {
    /**
     * Tracks whether a MainActivity exists: it turns true on creation and false on destruction,
     * not on start or stop.
     */
    private boolean mainActivityVisible = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            LangRuntime.init(this);
            ToastUtils.init(this);
            AppPreferences.init(this);
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
            // 200 * 1024 * 1024 bytes, that is 200 MB of images, kept in an "image" folder under
            // the app's root cache directory.
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(getApplicationContext())
                    .setBaseDirectoryPath(CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.ROOT))
                    .setBaseDirectoryName("image")
                    .setMaxCacheSize(200L * 1024 * 1024).build();
            ImagePipelineConfig.Builder pipelineConfig = ImagePipelineConfig.newBuilder(this)
                    .setMainDiskCacheConfig(diskCacheConfig).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
            // Runs the image pipeline without its native code.
            pipelineConfig.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(this, pipelineConfig.build());
            initWup();
            initMedia();
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // Sends one launch request each time the main process starts; nothing here reads its
            // result.
            WupBatch.create(new LaunchRequest()).execute(null);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectReceiver = new ConnectBroadcastReceiver();
            this.registerReceiver(connectReceiver,intentFilter);
        }
    }

    private void initWup(){
        WupBatch.setServerProvider(new WupBatch.ServerProvider() {
            @Override
            public String getServerUrl() {
                // Read from AddressManager on every call rather than once, so changes to its WUP
                // addresses, such as the removal below, reach later requests.
                return AddressManager.getAddress(AddressType.WUP).toString();
            }

            @Override
            public void onServerError(String host, Throwable e) {
                BoxLog.error("wup", "onError:" + host + "  " + e.toString());
                // Removes the failing host from the WUP addresses after logging it.
                AddressManager.removeAddress(AddressType.WUP, host);
            }
        });
        WupBatch.setHeaderProvider(new WupBatch.HeaderProvider() {
            @Override
            public void addHeaders(Request.Builder builder) {
                // Every batch request gets its headers from ImageUploadUtils.addCommonHeaders.
                ImageUploadUtils.addCommonHeaders(builder);
            }
        });
    }

    private void initMedia(){
        YCSdkConfig cfg = new YCSdkConfig();
        cfg.appId = SessionConfig.appId;
        // The version name's bytes in the platform's default charset.
        cfg.appVersion = CommonUtils.getVersionName().getBytes();
        cfg.clientType = 131073L;
        cfg.debugMode = false;
        // SignalManager is set up first because YCMedia's init is given its instance.
        SignalManager.getInstance().init(this, cfg, null);
        YCMedia.getInstance().init(this, SignalManager.getInstance(), null);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) {
                mainActivityVisible = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof MainActivity) {
                mainActivityVisible = false;
            }
        }
    };
    private ConnectBroadcastReceiver connectReceiver;

    @Override
    public void onTerminate() {
        YCMedia.getInstance().unInit();
        SignalManager.getInstance().release();
        // The receiver exists only if onCreate ran in the main process, so null means there is
        // nothing to unregister.
        if(connectReceiver != null){
            unregisterReceiver(connectReceiver);
        }
        super.onTerminate();
    }

    private boolean isMainProcess() {
        // Finds this process in the running list by pid and checks that its name equals the
        // package name; a process with a suffixed name, or no match at all, gives false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMainActivityVisible() {
        return mainActivityVisible;
    }
}
