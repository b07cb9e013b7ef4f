// Stand-in for the signal SDK's account login info holder.
package com.privonix.sdk.config;

public class CoverPreviewDialog {
    public String account;
    public int appKey;
    public String token;
    public int type;
}
