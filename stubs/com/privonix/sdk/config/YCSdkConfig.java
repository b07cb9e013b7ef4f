// Stand-in for the signal SDK's configuration holder.
package com.privonix.sdk.config;

public class YCSdkConfig {
    public int appId;
    public byte[] appVersion;
    public long clientType;
    public boolean debugMode;
}
