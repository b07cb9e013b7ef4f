/*
 * Leaves a live channel through quitLive and reports only the server's result code. The channel id
 * and caller's id form the request.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.QuitLiveReq;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class QuitLiveRequest extends ProtoRequest {

	private int channelId;
	
	@Override
	protected Object parseResponse(DataFrom dataFrom, int errCode, UniPacket rsp) {
		Integer quitLiveRsp = parseQuitLiveRsp(dataFrom, errCode, rsp);
		return quitLiveRsp;
	}
	
	public QuitLiveRequest(int iChannelId) {
		this.channelId = iChannelId;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "quitLive";

		QuitLiveReq req = new QuitLiveReq();
		req.tId = getUserId();
		req.iChannelId = channelId;

		request.put("tReq", req);
	}

	/**
	 * The packet is never read; the boxed code is returned so callers can cast the response to
	 * Integer.
	 */
	protected Integer parseQuitLiveRsp(DataFrom dataFrom, int errCode, UniPacket rsp)
	{
		return errCode;
	}

}
