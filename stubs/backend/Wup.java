// Stand-in for the app's backend servers: the WUP functions of servant hkliveui (POST /wup).
package backend;

import com.duowan.huakui.HZLIVE.*;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Wup {

    private final UniPacket in, out = new UniPacket();
    private final Store st = Store.s;
    private long uid;
    private int overChannel = -1;

    private Wup(UniPacket in) {
        this.in = in;
    }

    static byte[] handle(byte[] body) {
        UniPacket in = new UniPacket();
        in.decode(body);
        Wup w;
        int ret;
        synchronized (Store.class) {
            w = new Wup(in);
            ret = w.call(in.getFuncName());
        }
        w.out.setRequestId(in.getRequestId());
        w.out.setServantName(in.getServantName());
        w.out.setFuncName(in.getFuncName());
        if (w.overChannel >= 0) RoomBackend.liveOver(w.overChannel);
        w.out.put("", ret);
        return w.out.encode();
    }

    private <T> T req(T proto) {
        return in.getByClass("tReq", proto);
    }

    /** Sets uid from a tId; false when its token is wrong. */
    private boolean who(UserId id) {
        uid = st.auth(id);
        return uid >= 0;
    }

    /** Like who, but the caller must be signed in. */
    private boolean need(UserId id) {
        return who(id) && uid > 0;
    }

    private static <T> long page(List<T> all, long cursor, int count, ArrayList<T> to) {
        int from = (int) Math.max(0, Math.min(cursor, all.size()));
        int end = Math.min(all.size(), from + Math.max(count, 1));
        to.addAll(all.subList(from, end));
        return end < all.size() ? end : -2;
    }

    /**
     * The one proxy entry always points at the loopback address and this server's own port, so
     * clients are sent back to this process instead of to separate remote proxies.
     */
    private ArrayList<IpProxyList> ipList() {
        ArrayList<String> ips = new ArrayList<>();
        ips.add("127.0.0.1:" + BackendServer.getPort());
        ArrayList<IpProxyList> l = new ArrayList<>();
        l.add(new IpProxyList(1, ips));
        return l;
    }

    private long guest(UserId id, long sent) {
        String key = id != null && id.vGuid != null ? Store.hex(id.vGuid) : "";
        Long g = st.guests.get(key);
        if (g == null) g = sent > 0 && !st.accounts.containsKey(sent) ? sent : st.nextGuest++;
        if (!key.isEmpty()) st.guests.put(key, g);
        return g;
    }

    private Store.Order order(String appOrderId) {
        for (Store.Order o : st.orders) if (o.uid == uid && o.appOrderId.equals(appOrderId)) return o;
        return null;
    }

    private static byte[] random() {
        byte[] b = new byte[16];
        Store.RANDOM.nextBytes(b);
        return b;
    }

    private static final AmountItem[] PRICES = {new AmountItem("hp60", 60, 0, 600), new AmountItem("hp300", 300, 10, 3000),
            new AmountItem("hp980", 980, 50, 9800), new AmountItem("hp1980", 1980, 120, 19800),
            new AmountItem("hp5180", 5180, 400, 51800), new AmountItem("hp9980", 9980, 1000, 99800)};

    private int call(String f) {
        switch (f) {
            case "doLaunch": {
                LaunchReq r = req(new LaunchReq());
                byte[] guid = r.tUserId != null && r.tUserId.vGuid != null && r.tUserId.vGuid.length > 0 ? r.tUserId.vGuid : random();
                out.put("tRsp", new LaunchRsp(guid, false, ipList()));
                return 0;
            }
            case "getIpList":
                out.put("tRsp", new IpListRsp(ipList()));
                return 0;
            case "login": {
                LoginReq r = req(new LoginReq());
                if (!need(r.tUserId)) return -101;
                UserBase p = st.profiles.get(uid);
                if (p == null) return -104;
                p.iLoginMethod = r.iLoginMethod;
                out.put("tRsp", new LoginRsp(st.profile(uid)));
                return 0;
            }
            case "bindPushToken": {
                BindPushTokenReq r = req(new BindPushTokenReq());
                if (!need(r.tId)) return -101;
                st.pushTokens.put(uid, r.sToken);
                return 0;
            }
            case "getUserInfo": {
                if (!who(in.getByClass("tId", new UserId()))) return -101;
                Long id = in.getByClass("uid", 0L);
                UserProfile p = id == null ? null : st.profile(id);
                if (p == null) return -1;
                out.put("tProfile", p);
                return 0;
            }
            case "setUserInfo": {
                UserProfile p = in.getByClass("tProfile", new UserProfile());
                if (!need(in.getByClass("tId", new UserId()))) return -101;
                st.merge(uid, p == null ? null : p.tUserBase);
                return 0;
            }
            case "setUserInfoEx": {
                UserInfoSetReq r = req(new UserInfoSetReq());
                if (!need(r.tId)) return -101;
                st.merge(uid, r.tUserProfile == null ? null : r.tUserProfile.tUserBase);
                out.put("tRsp", new UserInfoSetRsp("保存成功"));
                return 0;
            }
            case "getUserUdbInfo": {
                UserUdbInfoReq r = req(new UserUdbInfoReq());
                if (!need(r.tId)) return -101;
                UserBase p = st.profiles.get(uid);
                out.put("tRsp", new UserUdbInfoRsp(0, Store.token(), uid, p == null ? "" : p.sNickName));
                return 0;
            }
            case "getWeixinAccessToken": {
                WeixinAccessTokenReq r = req(new WeixinAccessTokenReq());
                if (!who(r.tId)) return -101;
                String openId = r.sCode == null ? "" : r.sCode.split("\\.", 2)[0];
                if (openId.isEmpty()) return -1;
                out.put("tRsp", new WeixinAccessTokenRsp(openId, Store.weixinToken(openId)));
                return 0;
            }
            case "startLive": {
                StartLiveReq r = req(new StartLiveReq());
                if (!need(r.tId)) return -101;
                UserBase p = st.profiles.get(uid);
                if (p == null) return -104;
                if (p.iType != 2) {
                    out.put("tRsp", new StartLiveRsp(null, null, null, "只有主播可以开播"));
                    return -2;
                }
                Store.Live old = st.liveByChannel(p.iChannelId, true);
                if (old != null) end(old);
                Store.Live l = new Store.Live();
                l.info = new LiveInfo(new LiveBase("L" + st.nextId++, uid, p.iChannelId, r.sDesc == null ? "" : r.sDesc,
                        r.sCoverPic == null ? "" : r.sCoverPic, Store.now()), new LiveOnlineInfo(1, 0, 0, 0, 0, 0, 0, Store.now()),
                        null, null, 0, null);
                l.mediaToken = random();
                l.signalToken = random();
                st.lives.add(l);
                out.put("tRsp", new StartLiveRsp(st.out(l), l.mediaToken, l.signalToken, "开播成功"));
                return 0;
            }
            case "finishLive": {
                FinishLiveReq r = req(new FinishLiveReq());
                if (!need(r.tId)) return -101;
                for (Store.Live l : st.lives) {
                    LiveBase b = l.info.tLiveBase;
                    if (b.lUid == uid && (b.sLiveId.equals(r.sLiveId) || b.iChannelId == r.iChannelId)) {
                        if (l.info.tLiveOnline.iStatus == 1) end(l);
                        return 0;
                    }
                }
                return -1;
            }
            case "joinLive": {
                JoinLiveReq r = req(new JoinLiveReq());
                if (!who(r.tId)) return -101;
                Store.Live l = st.liveByChannel(r.iChannelId, false);
                if (l == null) {
                    out.put("tRsp", new JoinLiveRsp(null, r.lGuestUid, null, null, "直播不存在", false, new ArrayList<ServerMsgData>()));
                    return -1;
                }
                long guest = uid > 0 ? r.lGuestUid : guest(r.tId, r.lGuestUid);
                long viewer = uid > 0 ? uid : guest;
                if (l.info.tLiveOnline.iStatus == 1 && !l.viewers.containsKey(viewer)) {
                    l.viewers.put(viewer, Store.now());
                    l.info.tLiveOnline.iOnlineTotal++;
                }
                UserBase a = st.profiles.get(l.info.tLiveBase.lUid);
                out.put("tRsp", new JoinLiveRsp(st.out(l), guest, l.mediaToken, l.signalToken,
                        "欢迎来到" + (a == null ? "" : a.sNickName) + "的直播间", false, new ArrayList<>(l.history)));
                return 0;
            }
            case "quitLive": {
                QuitLiveReq r = req(new QuitLiveReq());
                if (!who(r.tId)) return -101;
                Store.Live l = st.liveByChannel(r.iChannelId, true);
                long viewer = uid > 0 ? uid : guest(r.tId, 0);
                if (l != null) l.viewers.remove(viewer);
                RoomBackend.quit(r.iChannelId, viewer);
                return 0;
            }
            case "getViewerIconList": {
                ViewerIconListReq r = req(new ViewerIconListReq());
                if (!who(r.tId)) return -101;
                ArrayList<ViewerIconInfo> list = new ArrayList<>();
                Store.Live l = st.liveByChannel(r.iChannelId, true);
                if (l != null) for (Map.Entry<Long, Integer> v : l.viewers.entrySet()) {
                    UserBase p = st.profiles.get(v.getKey());
                    list.add(0, new ViewerIconInfo(v.getKey(), p == null ? "" : p.sIconUrl, v.getValue()));
                }
                out.put("tRsp", new ViewerIconListRsp(list));
                return 0;
            }
            case "getLiveList": {
                LiveListReq r = req(new LiveListReq());
                if (!who(r.tId)) return -101;
                List<LiveInfo> all = running(r.iCond == 1 ? r.lUid : -1);
                int from = 0;
                for (int i = 0; i < all.size(); i++) if (all.get(i).tLiveBase.sLiveId.equals(r.sLastLiveId)) from = i + 1;
                ArrayList<LiveInfo> list = new ArrayList<>();
                long next = page(all, from, r.iCount, list);
                String last = next == -2 || list.isEmpty() ? "-2" : list.get(list.size() - 1).tLiveBase.sLiveId;
                if (st.promotion != null && (r.sLastLiveId == null || r.sLastLiveId.isEmpty())) list.add(0, new LiveInfo(null, null, null, null, 1, st.promotion));
                out.put("tRsp", new LiveListRsp(list, last));
                return 0;
            }
            case "getLiveRecom": {
                LiveRecomReq r = req(new LiveRecomReq());
                if (!who(r.tId)) return -101;
                ArrayList<LiveInfo> list = new ArrayList<>();
                page(running(-1), 0, 10, list);
                out.put("tRsp", new LiveRecomRsp(list));
                return 0;
            }
            case "getLiveStat": {
                LiveStatReq r = req(new LiveStatReq());
                if (!who(r.tId)) return -101;
                int[] s = new int[4];
                for (Store.Live l : st.lives) {
                    if (l.info.tLiveBase.lUid != r.lUid) continue;
                    s[0]++;
                    s[1] += l.info.tLiveOnline.iOnlineTotal;
                    s[2] += l.info.tLiveOnline.iFavor;
                    s[3] += l.info.tLiveOnline.iHB;
                }
                out.put("tRsp", new LiveStatRsp(s[0], s[1], s[2], s[3]));
                return 0;
            }
            case "getRelation": {
                RelationReq r = req(new RelationReq());
                if (!who(r.tId)) return -101;
                out.put("tRsp", new RelationRsp(uid > 0 ? st.relation(uid, r.lUid) : 0));
                return 0;
            }
            case "modRelation": {
                ModRelationReq r = req(new ModRelationReq());
                if (!need(r.tId)) return -101;
                if (r.lUid == uid || !st.profiles.containsKey(r.lUid)) return -1;
                if (r.iOpType == 1 || r.iOpType == 2) {
                    if (r.iOpType == 1) {
                        st.set(st.follows, uid).add(r.lUid);
                        st.set(st.fans, r.lUid).add(uid);
                    } else {
                        st.set(st.follows, uid).remove(r.lUid);
                        st.set(st.fans, r.lUid).remove(uid);
                    }
                } else if (r.iOpType == 3) {
                    st.set(st.shutups, uid).add(r.lUid);
                } else if (r.iOpType == 4) {
                    st.set(st.shutups, uid).remove(r.lUid);
                } else {
                    return -1;
                }
                out.put("tRsp", new ModRelationRsp(st.relation(uid, r.lUid)));
                return 0;
            }
            case "getRelationList": {
                RelationListReq r = req(new RelationListReq());
                if (!need(r.tId)) return -101;
                List<Long> ids = new ArrayList<>(st.set(r.iType == 2 ? st.fans : st.follows, uid));
                Collections.reverse(ids);
                ArrayList<Long> part = new ArrayList<>();
                long next = page(ids, r.lLastId, r.iCount, part);
                ArrayList<RelationItem> list = new ArrayList<>();
                for (long id : part) list.add(new RelationItem(st.profile(id), st.relation(uid, id)));
                out.put("tRsp", new RelationListRsp(list, next));
                return 0;
            }
            case "getRank": {
                RankReq r = req(new RankReq());
                if (!who(r.tId)) return -101;
                Map<Long, Integer> donors = st.ranks.get(r.lUid);
                List<Map.Entry<Long, Integer>> all = new ArrayList<>();
                if (donors != null) all.addAll(donors.entrySet());
                all.sort((a, b) -> b.getValue() - a.getValue());
                ArrayList<Map.Entry<Long, Integer>> part = new ArrayList<>();
                long cursor = Math.max(0, r.lLastId);
                long next = page(all, cursor, 20, part);
                ArrayList<RankItem> list = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : part) list.add(new RankItem(st.profile(e.getKey()), "" + e.getValue(), (int) ++cursor));
                RankItemSelf self = new RankItemSelf(new UserProfile(new UserBase(0, "", 0, 0, 0, "", "", "", 0, "", 0, 0, 0, 0, 0)), "", 0, "");
                if (uid > 0 && st.profiles.containsKey(uid)) {
                    int pos = 0, value = 0;
                    for (int i = 0; i < all.size(); i++) if (all.get(i).getKey() == uid) {
                        pos = i + 1;
                        value = all.get(i).getValue();
                    }
                    self = new RankItemSelf(st.profile(uid), "" + value, pos, pos > 0 ? "第" + pos + "名" : "未上榜");
                }
                out.put("tRsp", new RankRsp(list, self, next));
                return 0;
            }
            case "report": {
                ReportReq r = req(new ReportReq());
                if (!who(r.tId)) return -101;
                st.reports.add(new long[]{uid, r.lUid, r.iChannelId, Store.now()});
                return 0;
            }
            case "shareLive": {
                ShareLiveReq r = req(new ShareLiveReq());
                if (!who(r.tId)) return -101;
                Integer n = st.shares.get(r.sLiveId);
                st.shares.put(r.sLiveId, n == null ? 1 : n + 1);
                out.put("tRsp", new ShareLiveRsp("分享成功"));
                return 0;
            }
            case "getGiftList": {
                GiftListReq r = req(new GiftListReq());
                if (!who(r.tId)) return -101;
                ArrayList<GiftDesc> gifts = new ArrayList<>();
                for (int i = 1; Store.gift(i) != null; i++) gifts.add(Store.gift(i));
                ArrayList<GiftBatchItem> batches = new ArrayList<>();
                String[] words = {"一心一意", "十全十美", "六六大顺", "长长久久", "我爱你", "一生一世"};
                long[] counts = {1, 10, 66, 99, 520, 1314};
                for (int i = 0; i < counts.length; i++) batches.add(new GiftBatchItem(counts[i], words[i]));
                out.put("tRsp", new GiftListRsp(gifts, new RoomGiftExt(batches)));
                return 0;
            }
            case "getUserAccBalance": {
                UserAccBalanceReq r = req(new UserAccBalanceReq());
                if (!need(r.tId)) return -101;
                Store.Account a = st.accounts.get(uid);
                out.put("tRsp", new UserAccBalanceRsp(a.hp, a.hb, a.hb * 5, st.hbIncome(uid), 0, "花币按每个5分折现"));
                return 0;
            }
            case "getPayAmount": {
                PayAmountReq r = req(new PayAmountReq());
                if (!who(r.tId)) return -101;
                ArrayList<AmountItem> list = new ArrayList<>();
                Collections.addAll(list, PRICES);
                out.put("tRsp", new PayAmountRsp(list));
                return 0;
            }
            case "pay": {
                PayReq r = req(new PayReq());
                if (!need(r.tId)) return -101;
                for (AmountItem p : PRICES) {
                    if (!p.sProductId.equals(r.sProductId)) continue;
                    Store.Order o = new Store.Order();
                    o.id = st.nextId++;
                    o.uid = uid;
                    o.appOrderId = "HK" + o.id;
                    o.amount = p.iAmount;
                    o.give = p.iGive;
                    o.price = p.iPrice;
                    o.time = Store.now();
                    o.status = 1;
                    st.orders.add(o);
                    // an order the payment stand-ins only ever leave unpaid: Alipay order info, or WeChat's PayReq fields
                    String info = "out_trade_no=" + o.appOrderId + "&subject=" + (p.iAmount + p.iGive) + "花牌&total_fee=" + p.iPrice / 100d;
                    com.google.gson.JsonObject wx = new com.google.gson.JsonObject();
                    wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
                    wx.addProperty("partnerid", "huakui");
                    wx.addProperty("prepayid", o.appOrderId);
                    wx.addProperty("package", "Sign=WXPay");
                    wx.addProperty("noncestr", Store.token());
                    wx.addProperty("timestamp", "" + o.time);
                    // The sign is a SHA-1 over the Alipay string plus the JSON built so far.
                    // WeChat Pay instead signs the sorted key=value pairs with the merchant key
                    // using MD5 or HMAC-SHA256, so the WeChat SDK would not accept this value as a
                    // real signature.
                    wx.addProperty("sign", Store.sha1(info + wx));
                    out.put("tRsp", new PayRsp(0, "下单成功", "Zfb".equals(r.sChargeChannel) ? info : wx.toString(), o.appOrderId, "1"));
                    return 0;
                }
                out.put("tRsp", new PayRsp(-1, "商品不存在", "", "", ""));
                return -1;
            }
            case "getPayStatus": {
                PayStatusReq r = req(new PayStatusReq());
                if (!need(r.tId)) return -101;
                Store.Order o = order(r.sAppOrderId);
                out.put("tRsp", new PayStatusRsp(o == null ? 2 : o.status == 0 || o.status == 1 ? o.status : 2));
                return 0;
            }
            case "cancelPay": {
                CancelPayReq r = req(new CancelPayReq());
                if (!need(r.tId)) return -101;
                Store.Order o = order(r.sAppOrderId);
                if (o == null) return -1;
                if (o.status == 1) o.status = 3;
                out.put("tRsp", new CancelPayRsp("已取消"));
                return 0;
            }
            case "getPayRecordList": {
                PayRecordListReq r = req(new PayRecordListReq());
                if (!need(r.tId)) return -101;
                List<PayRecdDetail> all = new ArrayList<>();
                for (Store.Order o : st.orders) if (o.uid == uid) all.add(0, new PayRecdDetail("¥" + o.price / 100d,
                        "充值" + (o.amount + o.give) + "花牌", o.time, o.status == 0 ? "已到账" : o.status == 1 ? "待支付" : "已取消", o.id));
                ArrayList<PayRecdDetail> list = new ArrayList<>();
                out.put("tRsp", new PayRecordListRsp(list, page(all, r.lBeginId, 20, list)));
                return 0;
            }
            case "getTradeRecdList": {
                TradeRecdListReq r = req(new TradeRecdListReq());
                if (!need(r.tId)) return -101;
                List<TradeRecdDetail> all = new ArrayList<>();
                for (Store.Trade t : st.ledger) if (t.uid == uid && t.acc == r.iAccType && (r.iTradeType == 1 || t.type == r.iTradeType))
                    all.add(0, new TradeRecdDetail((t.type == 2 ? "-" : "+") + t.amount, t.desc, t.time, t.id, ""));
                ArrayList<TradeRecdDetail> list = new ArrayList<>();
                out.put("tRsp", new TradeRecdListRsp(list, page(all, r.lBeginId, 20, list)));
                return 0;
            }
            default:
                return -1;
        }
    }

    private List<LiveInfo> running(long anchor) {
        List<LiveInfo> all = new ArrayList<>();
        for (Store.Live l : st.lives) if (l.info.tLiveOnline.iStatus == 1 && (anchor < 0 || l.info.tLiveBase.lUid == anchor)) all.add(0, st.out(l));
        return all;
    }

    private void end(Store.Live l) {
        l.info.tLiveOnline.iStatus = 2;
        l.info.tLiveOver = new LiveOver("", Store.now());
        l.viewers.clear();
        overChannel = l.info.tLiveBase.iChannelId;
    }
}
