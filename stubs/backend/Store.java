// Stand-in for the app's backend servers: the one in-memory store behind every endpoint (lock: Store.class).
package backend;

import com.duowan.huakui.HZLIVE.GiftDesc;
import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.PromotionItem;
import com.duowan.huakui.HZLIVE.ServerMsgData;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserProfile;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** An account of the sign-in API; hp/hb are the 花牌/花币 balances. */
    public static final class Account {
        public long uid;
        public String mobile, password, token, credit, jumpToken = "", third;
        public int hp, hb;
    }

    static final class Live {
        LiveInfo info;
        byte[] mediaToken, signalToken;
        final Map<Long, Integer> viewers = new LinkedHashMap<>();
        final List<ServerMsgData> history = new ArrayList<>();
    }

    static final class Trade {
        long id, uid;
        int acc, type, amount, time;
        String desc;
    }

    static final class Order {
        long id, uid;
        String appOrderId;
        int amount, give, price, time, status; // 0 paid, 1 pending, 3 cancelled
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static Store s = new Store();

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<Long, UserBase> profiles = new HashMap<>();
    final Map<Long, Set<Long>> follows = new HashMap<>(), fans = new HashMap<>(), shutups = new HashMap<>();
    final List<Live> lives = new ArrayList<>();
    final Map<String, Long> guests = new HashMap<>();
    final Map<Long, Map<Long, Integer>> ranks = new HashMap<>();
    final List<Trade> ledger = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<long[]> reports = new ArrayList<>();
    final Map<String, Integer> shares = new HashMap<>();
    final Map<Long, String> pushTokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Long> smsTime = new HashMap<>();
    final Map<String, String> callbacks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int latestCode = -1;
    String latestName;
    PromotionItem promotion;
    long nextUid = 10000001, nextGuest = 2000000001L, nextId = 1;

    static final String[] GIFTS = {"玫瑰", "掌声", "啤酒", "钻戒", "跑车", "游艇"};
    static final int[] COSTS = {1, 2, 5, 100, 500, 1000};

    /** The catalogue entry of a gift (the last three have an animation zip), or null. */
    static GiftDesc gift(long id) {
        if (id < 1 || id > GIFTS.length) return null;
        int i = (int) id - 1;
        String url = BackendServer.base() + "/gift/" + id;
        return new GiftDesc(id, GIFTS[i], 1, COSTS[i], COSTS[i] + "花牌", COSTS[i], "送出" + GIFTS[i],
                url + ".png", i < 3 ? "" : url + ".zip");
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String sha1(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The access token WeChat's sign-in service hands out for an openid. */
    static String weixinToken(String openId) {
        // The token here is a hash of the openid, so a given openid always gets the same token and
        // it never lapses, whereas WeChat issues a fresh access token at each sign-in and it
        // expires after a set time.
        return "wx" + sha1("wx" + openId).substring(0, 30);
    }

    Account newAccount(String mobile, String password, String third) {
        Account a = new Account();
        a.uid = nextUid++;
        a.mobile = mobile;
        a.password = password;
        a.third = third;
        a.token = token();
        a.credit = token();
        accounts.put(a.uid, a);
        return a;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile != null && mobile.equals(a.mobile)) return a;
        return null;
    }

    /** uid of a valid tId, 0 when anonymous, -1 when the token does not match. */
    long auth(UserId id) {
        if (id == null || id.uid <= 0) return 0;
        Account a = accounts.get(id.uid);
        return a != null && a.token.equals(id.sAccessToken) ? id.uid : -1;
    }

    /** Creates the profile if missing, then merges every field the client really set. */
    UserBase merge(long uid, UserBase in) {
        UserBase p = profiles.get(uid);
        if (p == null) {
            p = new UserBase(uid, "", 0, 800000 + uid % 10000000, (int) (50000000 + uid % 10000000), "", "", "", 0, "", 1, now(), now(), 0, 0);
            Account a = accounts.get(uid);
            if (a != null && a.mobile != null) p.sPhoneNum = a.mobile;
            profiles.put(uid, p);
        }
        if (in != null) {
            p.sPhoneNum = pick(in.sPhoneNum, p.sPhoneNum);
            p.sNickName = pick(in.sNickName, p.sNickName);
            p.sIconUrl = pick(in.sIconUrl, p.sIconUrl);
            p.sRemark = pick(in.sRemark, p.sRemark);
            p.sRole = pick(in.sRole, p.sRole);
            if (in.iLoginMethod != 0) p.iLoginMethod = in.iLoginMethod;
            if (in.iGender != 0) p.iGender = in.iGender;
            if (in.iType != 0) p.iType = in.iType;
        }
        p.iLastUpdateTime = now();
        return p;
    }

    private static String pick(String in, String old) {
        return in == null || "${SKIP_FIELD}".equals(in) ? old : in;
    }

    Set<Long> set(Map<Long, Set<Long>> m, long uid) {
        Set<Long> s = m.get(uid);
        if (s == null) m.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    /** A copy of the profile with the follow counts filled in, or null. */
    UserProfile profile(long uid) {
        UserBase p = profiles.get(uid);
        if (p == null) return null;
        UserBase c = (UserBase) p.clone();
        c.iFollowNum = set(follows, uid).size();
        c.iFansNum = set(fans, uid).size();
        return new UserProfile(c);
    }

    /** Relation bits from a towards b. */
    long relation(long a, long b) {
        return (set(follows, a).contains(b) ? 1 : 0) | (set(follows, b).contains(a) ? 2 : 0)
                | (set(shutups, a).contains(b) ? 16 : 0) | (set(shutups, b).contains(a) ? 32 : 0);
    }

    Live liveByChannel(int channelId, boolean running) {
        for (int i = lives.size() - 1; i >= 0; i--) {
            Live l = lives.get(i);
            if (l.info.tLiveBase.iChannelId == channelId) return !running || l.info.tLiveOnline.iStatus == 1 ? l : null;
        }
        return null;
    }

    int hbIncome(long uid) {
        int sum = 0;
        for (Trade t : ledger) if (t.uid == uid && t.acc == 1 && t.type == 3) sum += t.amount;
        return sum;
    }

    /** A copy of the live's info with the current viewer count, HB total and anchor profile. */
    LiveInfo out(Live l) {
        LiveInfo i = (LiveInfo) l.info.clone();
        i.tLiveOnline = (com.duowan.huakui.HZLIVE.LiveOnlineInfo) l.info.tLiveOnline.clone();
        i.tLiveOnline.iOnlineCount = l.viewers.size();
        i.tLiveOnline.iHBTotal = hbIncome(l.info.tLiveBase.lUid);
        i.tUserProfile = profile(l.info.tLiveBase.lUid);
        return i;
    }

    void trade(long uid, int acc, int type, int amount, String desc) {
        Trade t = new Trade();
        t.id = nextId++;
        t.uid = uid;
        t.acc = acc;
        t.type = type;
        t.amount = amount;
        t.time = now();
        t.desc = desc;
        ledger.add(t);
    }
}
