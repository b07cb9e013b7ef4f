// Stand-in for the WeChat open SDK's response base (0 ok, -2 cancelled, other failed), carried in an Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx.errCode", errCode);
        bundle.putString("wx.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx.errCode");
        transaction = bundle.getString("wx.transaction");
    }
}
