/*
 * Sends a device id, an IP string and a jump token with the caller's id to getUserUdbInfo. It
 * decodes the "tRsp" entry into a UserUdbInfoRsp. The three strings are taken as given in the
 * constructor and copied into the request unchanged.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserUdbInfoReq;
import com.duowan.huakui.HZLIVE.UserUdbInfoRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetUserUdbInfoRequest extends ProtoRequest {
	private String deviceId;
	private String ip;
	private String jumpToken;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		UserUdbInfoRsp tUserUdbInfoRsp = parseUserUdbInfoRsp(dataFrom, ret,
				rsp);
		return tUserUdbInfoRsp;
	}

	public GetUserUdbInfoRequest(String deviceId, String ip, String jumpToken) {
		this.deviceId = deviceId;
		this.ip = ip;
		this.jumpToken = jumpToken;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "getUserUdbInfo";

		UserUdbInfoReq req = new UserUdbInfoReq();
		req.tId = getUserId();
		req.sDeviceId = deviceId;
		req.sIp = ip;
		req.sJumpToken = jumpToken;

		request.put("tReq", req);
	}

	protected UserUdbInfoRsp parseUserUdbInfoRsp(DataFrom dataFrom,
			int errCode, UniPacket rsp) {
		UserUdbInfoRsp tUserUdbInfoRsp = null;
		// A negative result code returns null and skips decoding; zero or above reads "tRsp".
		if (errCode >= 0)
			tUserUdbInfoRsp = rsp.getByClass("tRsp", new UserUdbInfoRsp());
		return tUserUdbInfoRsp;
	}

}
