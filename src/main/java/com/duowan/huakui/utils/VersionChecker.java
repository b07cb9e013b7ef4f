package com.duowan.huakui.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.duowan.huakui.entity.ServerVersionInfo;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.TaskExecutor;
import com.funbox.lang.wup.WupBatch;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VersionChecker {

    private static ServerVersionInfo requestServerVersion(Activity act, boolean auto) {
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", CommonUtils.getPackageInfo2().versionCode);
        params.put("versionName", CommonUtils.getPackageInfo2().versionName);
        params.put("os", "adr");
        params.put("time", System.currentTimeMillis() + "");
        params.put("isAutoRequest", auto ? "1" : "0");

        Request.Builder builder = new Request.Builder();
        builder.tag(act.hashCode());
        builder.addHeader("Dw-Ua", CommonUtils.getUserAgent());
        StringBuilder buf = new StringBuilder();
        buf.append("https://api.example/version.php");
        buf.append("?");
        boolean first = true;
        for (String key : params.keySet()) {
            if (first) first = false;
            else buf.append("&");
            buf.append(key).append("=").append(URLEncoder.encode(params.get(key).toString()));
        }
        builder.url(buf.toString()).build();

        try {
            Response response = WupBatch.getInstance().newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                return new Gson().fromJson(content, ServerVersionInfo.class);
            }
            response.body().close();
        } catch (Exception e) {
        }
        return null;
    }

    public static TaskExecutor.Task checkVersion(final Activity act, final boolean auto) {
        return TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                final ServerVersionInfo info = requestServerVersion(act, auto);
                if (info == null) {
                    if (!auto) ToastUtils.showError("获取版本信息失败");
                } else if (Integer.parseInt(info.newVersion) <= CommonUtils.getPackageInfo2().versionCode) {
                    if (!auto) ToastUtils.showSuccess("当前为最新版本");
                } else {
                    TaskExecutor.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            new ConfirmDialog(act).setTitle("发现新版本")
                                    .setMessage(info.info).setOkText("升级")
                                    .setCancelText("取消")
                                    .setOnClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                Intent intent = new Intent(act, UpgradeService.class);
                                                intent.putExtra("apkName", info.versionName + ".apk");
                                                intent.putExtra("downLoadUrl", info.downLoadUrl);
                                                act.startService(intent);
                                            }
                                        }
                                    }).show();
                        }
                    });
                }

            }

        });

    }
}
