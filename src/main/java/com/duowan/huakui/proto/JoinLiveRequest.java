/*
 * Joins a live channel through joinLive and keeps a guest uid across joins. buildRequest sends the
 * guest uid last stored in AppPreferences. Parsing stores the uid the server returns, so the next
 * join sends it back.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.JoinLiveReq;
import com.duowan.huakui.HZLIVE.JoinLiveRsp;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class JoinLiveRequest extends ProtoRequest {
	private int channelId;
	
	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket rsp) {
		JoinLiveRsp tJoinLiveRsp = parseJoinLiveRsp(dataFrom, ret, rsp);
		return tJoinLiveRsp;
	}

	public JoinLiveRequest(int channelId) {
		this.channelId = channelId;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "joinLive";
		
		JoinLiveReq req = new JoinLiveReq();
		req.iChannelId = channelId;
		req.tId = getUserId();
		// Sends the previously stored guest uid, which comes from an earlier JoinLiveRsp.
		req.lGuestUid = AppPreferences.getGuestUid();
		
		request.put("tReq", req);
	}

	protected JoinLiveRsp parseJoinLiveRsp(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		JoinLiveRsp realRsp = null;
		// Unlike the other requests, this checks the packet for null and not the result code. A
		// packet that is present with a negative code is still decoded.
		if (rsp != null) {
			realRsp = rsp.getByClass("tRsp", new JoinLiveRsp());
			if(realRsp != null) {
				AppPreferences.setGuestUid(realRsp.lGuestUid);
			}
		}
		return realRsp;
	}

}
