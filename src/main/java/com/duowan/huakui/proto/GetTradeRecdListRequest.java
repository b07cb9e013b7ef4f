/*
 * Builds a getTradeRecdList call that asks for trade records starting at a record id, filtered by
 * trade type and account type, and decodes the reply's "tRsp" entry into a TradeRecdListRsp. The
 * constructor fixes all three filters. buildRequest then packs them with getUserId() into the
 * outgoing params. parseResponse turns the result code and packet into the response object.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.EAccType;
import com.duowan.huakui.HZLIVE.TradeRecdListReq;
import com.duowan.huakui.HZLIVE.TradeRecdListRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetTradeRecdListRequest extends ProtoRequest {
	private long beginId;
	/**
	 * The initial values of this field and the next are always replaced, because the only
	 * constructor assigns both.
	 */
	private int tradeType = 3;
	private int accType = 1;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		TradeRecdListRsp tTradeRecdListRsp = parseTradeRecdListRsp(dataFrom,
				ret, rsp);
		return tTradeRecdListRsp;
	}

	public GetTradeRecdListRequest(long beginId, int type,EAccType accType) {
		this.beginId = beginId;
		this.tradeType = type;
		// The enum is stored as its int value because the request field iAccType is an int.
		this.accType = accType.value();
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "getTradeRecdList";

		TradeRecdListReq req = new TradeRecdListReq();
		req.tId = getUserId();
		req.lBeginId = beginId;
		req.iTradeType = tradeType;
		req.iAccType = accType;

		request.put("tReq", req);
		// Only the first page (beginId 0 or negative) is cached, under a key per trade and account type.
		// Later pages are never cached.
		request.cacheKey = beginId <= 0 ? "list_" + tradeType + "_" + accType : null;
	}

	protected TradeRecdListRsp parseTradeRecdListRsp(DataFrom dataFrom,
			int errCode, UniPacket rsp) {
		TradeRecdListRsp tTradeRecdListRsp = null;
		// Only a result code of zero or above decodes the packet; a negative code returns null
		// without reading it.
		if (errCode >= 0)
			tTradeRecdListRsp = rsp.getByClass("tRsp",
					new TradeRecdListRsp());
		return tTradeRecdListRsp;
	}

}
