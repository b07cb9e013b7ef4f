// Stand-in for the signal SDK's native callback interface.
package com.zalvinor.base;

public interface SdkCallback {
    void onLoginRes(byte[] data);

    void onSrvNameData(byte[] data, String srvName, int innerUri, byte[] payload);

    void onSrvBroadcast(byte[] data, int type, byte[] payload);

    void onSrvData(byte[] data, int type, byte[] payload);

    void onUidData(byte[] data, int uid, int appID, byte[] payload);

    void onUserData(byte[] data, long uid, int appID, int seq, int flags, byte[] payload);

    void onPingSdkWithDataBinRes(long reqTime, long middleTime, byte[] data);
}
