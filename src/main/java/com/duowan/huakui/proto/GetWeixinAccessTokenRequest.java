/*
 * Trades a code string for a WeChat access token response by calling getWeixinAccessToken. It
 * decodes "tRsp" into a WeixinAccessTokenRsp. The code passed to the constructor is sent as sCode
 * together with the caller's id.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.WeixinAccessTokenReq;
import com.duowan.huakui.HZLIVE.WeixinAccessTokenRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetWeixinAccessTokenRequest extends ProtoRequest
{
	private String code;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket rsp)
	{
		WeixinAccessTokenRsp tWeixinAccessTokenRsp = parseWeixinAccessTokenRsp(dataFrom, ret, rsp);
		return tWeixinAccessTokenRsp;
	}
	
	public GetWeixinAccessTokenRequest(String sCode)
	{
		this.code = sCode;
	}

	@Override
	public void buildRequest(WupParams request)
	{
		request.funcName = "getWeixinAccessToken";

		WeixinAccessTokenReq req = new WeixinAccessTokenReq();
		req.tId = getUserId();
		// The code is forwarded as given; no empty or null check happens here.
		req.sCode = code;

		request.put("tReq", req);
	}

	protected WeixinAccessTokenRsp parseWeixinAccessTokenRsp(DataFrom dataFrom, int errCode, UniPacket rsp)
	{
		WeixinAccessTokenRsp tWeixinAccessTokenRsp = null;
		// Decoding runs only for a result code of zero or above; otherwise null is returned.
		if (errCode >= 0)
			tWeixinAccessTokenRsp = rsp.getByClass("tRsp", new WeixinAccessTokenRsp());
		return tWeixinAccessTokenRsp;
	}

}
