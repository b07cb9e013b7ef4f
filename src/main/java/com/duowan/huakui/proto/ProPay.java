/*
 * Creates a payment order for a product through one of two charge channels. It sends the current
 * user, the channel string, a pay method and the product id under function name pay. It returns
 * the decoded PayRsp, or null on a negative return code.
 */
package com.duowan.huakui.proto;

import android.support.annotation.NonNull;

import com.duowan.huakui.HZLIVE.PayReq;
import com.duowan.huakui.HZLIVE.PayRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class ProPay extends ProtoRequest<PayRsp> {

    public enum ChargeChannel {
        ZFB,
        WEIXIN
    }

    private ChargeChannel chargeChannel;

    private String productId;

    public ProPay(@NonNull ChargeChannel chargeChannel, String productId) {
        this.chargeChannel = chargeChannel;
        this.productId = productId;
    }

    @Override
    public void buildRequest(WupParams tupRequest) {
        tupRequest.funcName = "pay";
        PayReq req = new PayReq();
        req.tId = getUserId();
        // ZFB maps to "Zfb". Every other value, WEIXIN included, takes the else branch and sends
        // "Weixin". Both branches send the same pay method.
        if (chargeChannel == ChargeChannel.ZFB) {
            req.sChargeChannel = "Zfb";
            req.sPayMethod = "WapApp";
        } else {
            req.sChargeChannel = "Weixin";
            req.sPayMethod = "WapApp";
        }
        req.sProductId = productId;
        tupRequest.put("tReq", req);
    }

    @Override
    protected PayRsp parseResponse(DataFrom src, int ret, UniPacket in) {
        PayRsp rsp = null;
        if (ret >= 0) {
            rsp = in.getByClass("tRsp", new PayRsp());
        }
        return rsp;
    }
}
