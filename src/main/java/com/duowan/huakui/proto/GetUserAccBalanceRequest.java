/*
 * Asks the server for the account balance of the id from getUserId() through getUserAccBalance and
 * decodes the "tRsp" entry into a UserAccBalanceRsp. The request carries no parameters of its own.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserAccBalanceReq;
import com.duowan.huakui.HZLIVE.UserAccBalanceRsp;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetUserAccBalanceRequest extends ProtoRequest
{
	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket rsp)
	{
		UserAccBalanceRsp tUserAccBalanceRsp = parseUserAccBalanceRsp(dataFrom, ret, rsp);
		return tUserAccBalanceRsp;
	}
	
	public GetUserAccBalanceRequest()
	{
	}

	@Override
	public void buildRequest(WupParams request)
	{
		request.funcName = "getUserAccBalance";

		UserAccBalanceReq req = new UserAccBalanceReq();
		req.tId = getUserId();

		request.put("tReq", req);
	}

	protected UserAccBalanceRsp parseUserAccBalanceRsp(DataFrom dataFrom, int errCode, UniPacket rsp)
	{
		UserAccBalanceRsp tUserAccBalanceRsp = null;
		// A negative result code leaves the result null, so callers must handle null for failures.
		if (errCode >= 0)
			tUserAccBalanceRsp = rsp.getByClass("tRsp", new UserAccBalanceRsp());
		return tUserAccBalanceRsp;
	}

}
