/*
 * Requests the viewer icon list for one channel through getViewerIconList and returns the decoded
 * "tRsp" entry as a ViewerIconListRsp. The channel id from the constructor and the caller's id are
 * the only request fields.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.ViewerIconListReq;
import com.duowan.huakui.HZLIVE.ViewerIconListRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetViewerIconListRequest extends ProtoRequest {
	private int channelId;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		ViewerIconListRsp tViewerIconListRsp = parseViewerIconListRsp(
				dataFrom, ret, rsp);
		return tViewerIconListRsp;
	}

	public GetViewerIconListRequest(int channelId) {
		this.channelId = channelId;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "getViewerIconList";

		ViewerIconListReq req = new ViewerIconListReq();
		req.tId = getUserId();
		req.iChannelId = channelId;

		request.put("tReq", req);
	}

	protected ViewerIconListRsp parseViewerIconListRsp(DataFrom dataFrom,
			int errCode, UniPacket rsp) {
		ViewerIconListRsp tViewerIconListRsp = null;
		// Negative codes give null; callers cannot tell a failed call from an empty decode by the
		// return value alone.
		if (errCode >= 0)
			tViewerIconListRsp = rsp.getByClass("tRsp",
					new ViewerIconListRsp());
		return tViewerIconListRsp;
	}

}
