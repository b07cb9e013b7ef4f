/*
 * Fetches a user's profile through getUserInfo and also stores it locally. buildRequest sends both
 * the caller's id and the uid being looked up. When parsing, cached results are read from
 * AppPreferences and fresh results are written back there.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupParams;

public class GetUserInfoRequest extends ProtoRequest {

	private long userId;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret,
			UniPacket rsp) {
		UserProfile userProfile = parseUserProfile(dataFrom, ret, rsp);
		return userProfile;
	}

	public GetUserInfoRequest(long userId) {
		this.userId = userId;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "getUserInfo";
		// tId identifies the caller, while uid is the user whose profile is requested; these can
		// differ.
		request.put("tId", getUserId());
		request.put("uid", this.userId);
	}

	protected UserProfile parseUserProfile(DataFrom dataFrom, int errCode,
			UniPacket rsp) {
		UserProfile profile = null;
		// A Cache result never touches the packet or the code and returns whatever AppPreferences
		// holds for userId. A network result with a non-negative code is decoded and saved.
		if (dataFrom == DataFrom.Cache) {
			profile = AppPreferences.getUserProfile(userId);
		} else if (errCode >= 0) {
			profile = rsp.getByClass("tProfile", new UserProfile());
			AppPreferences.saveUserProfile(profile);
		}

		return profile;
	}

}
