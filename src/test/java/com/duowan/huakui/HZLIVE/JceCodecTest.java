/*
 * Checks that a LiveListRsp holding three LiveInfo entries survives toByteArray and readFrom
 * unchanged. Each entry nests a LiveBase and a UserProfile with a UserBase. The check compares
 * whole structs with equals, then sample fields.
 */
package com.duowan.huakui.HZLIVE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;

import org.junit.Test;

/** The HZLIVE structs the jobs send and receive, written and read back through the JCE runtime. */
public class JceCodecTest {

    @Test
    public void listOfStructsHoldingStructsRoundTrips() {
        ArrayList<LiveInfo> lives = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            LiveInfo live = new LiveInfo();
            // Each entry gets values built from i, so a mix-up in list order shows up in the field
            // checks.
            live.tLiveBase = new LiveBase("live" + i, i, 5000 + i, "直播间" + i, "http://img/c" + i + ".jpg", 100 * i);
            live.tUserProfile = new UserProfile(new UserBase(i, "13800000000", 1, 1000 + i, 5000 + i, "主播" + i,
                    "http://img/1.jpg", "签名：你好", 2, "主播", 1, 0, 0, 3, 4));
            live.iLiveType = i % 2;
            lives.add(live);
        }
        LiveListRsp sent = new LiveListRsp(lives, "live3");

        LiveListRsp got = new LiveListRsp();
        got.readFrom(new JceInputStream(sent.toByteArray()));

        assertEquals(sent, got);
        assertEquals("直播间2", got.vLive.get(1).tLiveBase.sDesc);
        assertEquals("主播3", got.vLive.get(2).tUserProfile.tUserBase.sNickName);
        // tLiveOnline was never set, so it reads back as null.
        assertNull(got.vLive.get(0).tLiveOnline);
    }
}
