// Stand-in for the native signal SDK: an in-process fake signal and room server; every reply is posted to the main looper.
// As the SDK does, it resolves its server's host through SmartDNS on login and writes its log lines through LogToES.
package com.zalvinor.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duowan.huakui.HZLIVE.ClientMsgRequest;
import com.duowan.huakui.HZLIVE.MsgContent;
import com.duowan.huakui.HZLIVE.MsgGiftResponseType;
import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.HZLIVE.MsgJoinType;
import com.duowan.huakui.HZLIVE.MsgLive;
import com.duowan.huakui.HZLIVE.MsgLiveInfoType;
import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.ServerMsgData;
import com.duowan.huakui.HZLIVE.ServerMsgResponse;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceStruct;
import com.privonix.platform.LogToES;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.SmartDnsJni;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.SdkCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import backend.RoomBackend;

public class YYSdk {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int LOOPBACK_IP = 0x7F000001;
    private static final String SIGNAL_HOST = "signal.example";
    private static final AtomicLong msgId = new AtomicLong(System.currentTimeMillis() * 1000);
    private static SdkCallback cb;
    private static Handler main;
    private static long loggedUid;
    private static final Set<Integer> groups = new HashSet<>();
    private static final Map<Integer, Set<Long>> announced = new HashMap<>();
    private static final Map<Integer, Integer> micState = new HashMap<>(), netState = new HashMap<>();

    public YYSdk(SdkCallback callback, Context ctx) {
        cb = callback;
        SmartDnsImpl.Instance().setContext(ctx);
        SmartDnsJni.setDefaultHttpDnsAddr(true);
    }

    public void InitSDK() {
        LogToES.writeLog("InitSDK");
        main = new Handler(Looper.getMainLooper());
        RoomBackend.setLiveOverListener(ch -> main.post(() -> liveOver(ch)));
        RoomBackend.setQuitListener((ch, uid) -> main.post(() -> quit(ch, uid)));
    }

    public static synchronized void DeInitSDK() {
        cb = null;
        logout();
    }

    private static void logout() {
        loggedUid = 0;
        groups.clear();
        announced.clear();
    }

    private static void post(Consumer<SdkCallback> up) {
        SdkCallback c = cb;
        if (c != null) {
            main.post(() -> up.accept(c));
        }
    }

    public static synchronized int sendRequest(byte[] data) {
        try {
            JSONObject req = new JSONObject(new String(data, UTF8));
            LogToES.writeLog("request " + req.optInt("reqType"));
            int ch;
            switch (req.optInt("reqType")) {
                case ProtoReq.ReqType.LOGIN_BY_UID:
                    long uid = loggedUid = req.optLong("uid");
                    new Thread(() -> login(uid)).start();
                    break;
                case 2: // logout
                    logout();
                    break;
                case 2004: // join broadcast group
                    ch = (int) req.optLong("userGroupId");
                    groups.add(ch);
                    event(ProtoEvent.EventType.JOIN_BROADCAST_GROUP_RES, "userGroupType", req.optLong("userGroupType"), "userGroupId", ch);
                    liveInfo(ch, loggedUid);
                    break;
                case 2005: // leave broadcast group
                    ch = (int) req.optLong("userGroupId");
                    groups.remove(ch);
                    announced.remove(ch);
                    break;
                case ProtoReq.ReqType.SESS_JOIN:
                    ch = req.optInt("topSid");
                    event(ProtoEvent.EventType.SESS_JOIN_RES, "topSid", ch, "isSuccess", true);
                    MsgLiveInfoType info = RoomBackend.liveInfo(ch);
                    if (info != null) {
                        event(516, "topSid", ch, "totalCount", info.iOnlineCount);
                    }
                    break;
                case ProtoReq.ReqType.SESS_TEXT_CHAT:
                    event(ProtoEvent.EventType.SESS_TEXT_CHAT_BROAD, "topSid", req.optInt("topSid"), "from", loggedUid,
                            "chat", req.optString("chat"));
                    break;
            }
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /** The SDK connects to its server by name: a name SmartDNS cannot resolve fails the login. */
    private static void login(long uid) {
        String answer = new String(SmartDnsJni.getHostByName(SIGNAL_HOST, 3000, 0));
        LogToES.writeLog("resolve " + SIGNAL_HOST + ": " + answer);
        try {
            event(ProtoEvent.EventType.LOGIN_RES, "res", answer.startsWith("success|") ? 200 : 0, "uid", uid,
                    "uClientIp", LOOPBACK_IP, "uClientIsp", 0, "uClientAreaType", 0);
        } catch (JSONException e) {
            LogToES.writeLog("login " + e);
        }
    }

    private static void event(int type, Object... kv) throws JSONException {
        JSONObject o = new JSONObject().put("eventType", type).put("context", "");
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        byte[] bytes = o.toString().getBytes(UTF8);
        post(c -> c.onLoginRes(bytes));
    }

    /**
     * The room server: data is a ClientMsgRequest carrying a MsgLive; answers go to the room or to the sender.
     */
    public static synchronized int sendData2SrvName(String srvName, boolean distAddr, int toUid, byte[] data) {
        try {
            ClientMsgRequest req = new ClientMsgRequest();
            req.readFrom(new JceInputStream(data));
            MsgLive live = new MsgLive();
            live.readFrom(new JceInputStream(req.vData));
            MsgContent content = live.tMsgContent;
            int ch = live.iChannelId;
            long uid = live.lSndrUid;
            LogToES.writeLog("sendData2SrvName " + srvName + " type " + content.iMsgContentType + " channel " + ch + " from " + uid);
            switch (content.iMsgContentType) {
                case 13:
                case 14:
                    micState.put(ch, content.iMsgContentType);
                    broadcast(ch, uid, content);
                    break;
                case 15:
                case 16:
                    netState.put(ch, content.iMsgContentType);
                    broadcast(ch, uid, content);
                    break;
                case 1:
                    if (!RoomBackend.isMuted(ch, uid)) {
                        broadcast(ch, uid, content);
                    }
                    break;
                case 2:
                    RoomBackend.addFavor(ch, 1);
                    liveInfo(ch, uid);
                    break;
                case 3:
                    if (announced.computeIfAbsent(ch, k -> new HashSet<>()).add(uid)) {
                        UserProfile p = RoomBackend.profile(uid);
                        broadcast(ch, uid, content(11, new MsgJoinType(uid, p == null || p.tUserBase == null ? "" : p.tUserBase.sIconUrl,
                                (int) (System.currentTimeMillis() / 1000))));
                    }
                    liveInfo(ch, uid);
                    break;
                case 4:
                    liveInfo(ch, uid);
                    break;
                case 8:
                    MsgGiftType gift = new MsgGiftType();
                    gift.readFrom(new JceInputStream(content.vData));
                    MsgGiftResponseType rsp = RoomBackend.sendGift(uid, ch, gift.lRcvrUid, gift.lGiftId, gift.iGiftCount);
                    toSender(req.lRequestId, ch, content(10, rsp));
                    if (rsp.iRetCode == 0) {
                        broadcast(ch, uid, content);
                        liveInfo(ch, uid);
                    }
                    break;
                case 20:
                    for (Integer state : new Integer[]{micState.get(ch), netState.get(ch)}) {
                        if (state != null) {
                            toSender(req.lRequestId, ch, new MsgContent(state, null));
                        }
                    }
                    break;
            }
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static synchronized void liveOver(int ch) {
        micState.remove(ch);
        netState.remove(ch);
        broadcast(ch, 0, new MsgContent(7, null));
    }

    /** A viewer who quit the live (quitLive) leaves the room: the leave goes to the room, with the new counters. */
    private static synchronized void quit(int ch, long uid) {
        Set<Long> in = announced.get(ch);
        if (in != null && in.remove(uid)) {
            broadcast(ch, uid, content(12, new MsgQuitType(uid, (int) (System.currentTimeMillis() / 1000))));
            liveInfo(ch, uid);
        }
    }

    private static MsgContent content(int type, JceStruct data) {
        return new MsgContent(type, data.toByteArray());
    }

    private static void liveInfo(int ch, long uid) {
        MsgLiveInfoType info = RoomBackend.liveInfo(ch);
        if (info != null) {
            broadcast(ch, uid, content(6, info));
        }
    }

    private static byte[] response(long requestId, int ch, long uid, MsgContent content) {
        UserProfile p = uid == 0 ? null : RoomBackend.profile(uid);
        MsgLive live = new MsgLive(uid, ch, content, p == null || p.tUserBase == null ? "" : p.tUserBase.sNickName, 0,
                System.currentTimeMillis());
        ArrayList<ServerMsgData> list = new ArrayList<>();
        list.add(new ServerMsgData(requestId, msgId.incrementAndGet(), 0, live.toByteArray()));
        return new ServerMsgResponse(list).toByteArray();
    }

    private static void broadcast(int ch, long uid, MsgContent content) {
        if (groups.contains(ch)) {
            byte[] bytes = response(-1L, ch, uid, content);
            post(c -> c.onSrvBroadcast(null, 0, bytes));
        }
    }

    private static void toSender(long requestId, int ch, MsgContent content) {
        byte[] bytes = response(requestId, ch, 0, content);
        int uid = (int) loggedUid;
        post(c -> c.onUidData(null, uid, 0, bytes));
    }

    public static int sendUserBroadcastMsg(int appId, int flag, int pri, byte[] data) {
        long uid = loggedUid;
        post(c -> c.onUserData(null, uid, appId, 0, flag, data));
        return 0;
    }

    public static int pingSdkWithDataBin(long tick, byte[] data) {
        post(c -> c.onPingSdkWithDataBinRes(tick, System.currentTimeMillis(), data));
        return 0;
    }
}
