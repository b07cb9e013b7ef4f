package com.duowan.huakui.HZLIVE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The HZLIVE structs the jobs send and receive, written and read back through the JCE runtime. */
public class JceCodecTest {

    private static UserProfile profile(long uid, String nick) {
        return new UserProfile(new UserBase(uid, "13800000000", 1, 1000 + uid, 5000 + (int) uid, nick,
                "http://img/1.jpg", "签名：你好", 2, "主播", 1, 0, 0, 3, 4));
    }

    @Test
    public void nestedStructWithChineseTextRoundTrips() {
        UserProfile sent = profile(7, "花花小姐");

        UserProfile got = new UserProfile();
        got.readFrom(new JceInputStream(sent.toByteArray()));

        assertEquals(sent, got);
        assertEquals("花花小姐", got.tUserBase.sNickName);
    }

    @Test
    public void bytesBooleanAndListOfStringListsRoundTrip() {
        LaunchRsp sent = new LaunchRsp(new byte[]{1, 2, 3, -1}, true, new ArrayList<>(Arrays.asList(
                new IpProxyList(1, new ArrayList<>(Arrays.asList("127.0.0.1:8080", "10.0.0.2"))),
                new IpProxyList(2, new ArrayList<>(Arrays.asList("媒体"))))));

        LaunchRsp got = new LaunchRsp();
        got.readFrom(new JceInputStream(sent.toByteArray()));

        assertArrayEquals(sent.vGuid, got.vGuid);
        assertTrue(got.bIsAuditVersion);
        assertEquals(sent.vIpProxyList, got.vIpProxyList);
    }

    @Test
    public void listOfStructsHoldingStructsRoundTrips() {
        ArrayList<LiveInfo> lives = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            LiveInfo live = new LiveInfo();
            live.tLiveBase = new LiveBase("live" + i, i, 5000 + i, "直播间" + i, "http://img/c" + i + ".jpg", 100 * i);
            live.tUserProfile = profile(i, "主播" + i);
            live.iLiveType = i % 2;
            lives.add(live);
        }
        LiveListRsp sent = new LiveListRsp(lives, "live3");

        LiveListRsp got = new LiveListRsp();
        got.readFrom(new JceInputStream(sent.toByteArray()));

        assertEquals(sent, got);
        assertEquals("直播间2", got.vLive.get(1).tLiveBase.sDesc);
        assertNull(got.vLive.get(0).tLiveOnline);
    }

    @Test
    public void absentTagsKeepTheReadersDefaults() {
        UserBase base = new UserBase();
        base.readFrom(new JceInputStream(new UserProfile().toByteArray()));
        assertEquals(-1, base.uid);
        assertEquals(-1, base.iFansNum);
        assertEquals(0, base.iGender);
        assertNull(base.sNickName);

        LaunchRsp rsp = new LaunchRsp();
        rsp.readFrom(new JceInputStream(new byte[0]));
        assertNull(rsp.vGuid);
        assertFalse(rsp.bIsAuditVersion);
        assertNull(rsp.vIpProxyList);

        UserProfile empty = new UserProfile();
        empty.readFrom(new JceInputStream(new byte[0]));
        assertNull(empty.tUserBase);
    }

    @Test
    public void uniPacketCarriesNamedValuesInItsEnvelope() {
        UniPacket sent = new UniPacket();
        sent.setRequestId(42);
        sent.setServantName("hkliveui");
        sent.setFuncName("getUserInfo");
        sent.put("tProfile", profile(9, "小花"));
        sent.put("uid", 9L);

        UniPacket got = new UniPacket();
        got.decode(sent.encode());

        assertEquals(42, got.getRequestId());
        assertEquals("hkliveui", got.getServantName());
        assertEquals("getUserInfo", got.getFuncName());
        assertEquals(profile(9, "小花"), got.getByClass("tProfile", new UserProfile()));
        assertEquals(Long.valueOf(9), got.getByClass("uid", 0L));
        assertNull(got.getByClass("tRsp", new UserProfile()));
    }
}
