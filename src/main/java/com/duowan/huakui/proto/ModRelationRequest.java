/*
 * Changes the relation between the caller and another user through modRelation, with an operation
 * type given as an ERelationOpType. A successful decode posts a RelationOpEvent carrying the
 * operation, the target uid and the relation value the server returned.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.ModRelationReq;
import com.duowan.huakui.HZLIVE.ModRelationRsp;
import com.duowan.huakui.event.RelationOpEvent;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

import org.greenrobot.eventbus.EventBus;

public class ModRelationRequest extends ProtoRequest {

	private ERelationOpType opType;
	private long uid;
	
	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		ModRelationRsp tModRelationRsp = parseModRelationRsp(dataFrom, ret, rsp);
		return tModRelationRsp;
	}
	
	public ModRelationRequest(ERelationOpType iOpType, long lUid) {
		opType = iOpType;
		uid = lUid;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "modRelation";

		ModRelationReq req = new ModRelationReq();
		req.tId = getUserId();
		req.lUid = uid;
		// The enum travels as its int value in iOpType.
		req.iOpType = opType.value();

		request.put("tReq", req);
	}

	protected ModRelationRsp parseModRelationRsp(DataFrom dataFrom, int errCode, UniPacket rsp) {
		ModRelationRsp rspEntry = null;
		if (errCode >= 0) {
			rspEntry = rsp.getByClass("tRsp", new ModRelationRsp());
			// The event is posted only when the code is zero or above and "tRsp" decodes. Failures
			// produce no event and return null.
			if(rspEntry != null) {
				EventBus.getDefault().post(new RelationOpEvent(opType, uid, rspEntry.lRelation));
			}
		}
		return rspEntry;
	}

}
