// Stand-in for the app's backend servers: the room hooks the signal SDK stand-in calls (profiles, gift booking, live counters).
package backend;

import com.duowan.huakui.HZLIVE.GiftDesc;
import com.duowan.huakui.HZLIVE.MsgContent;
import com.duowan.huakui.HZLIVE.MsgGiftResponseType;
import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.HZLIVE.MsgLive;
import com.duowan.huakui.HZLIVE.MsgLiveInfoType;
import com.duowan.huakui.HZLIVE.ServerMsgData;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;

import java.util.HashMap;
import java.util.function.IntConsumer;
import java.util.function.ObjLongConsumer;

public final class RoomBackend {

    private static volatile IntConsumer liveOverListener;
    private static volatile ObjLongConsumer<Integer> quitListener;
    private static long nextMsgId = 1L << 48; // join-history message ids, apart from the signal stand-in's

    public static UserProfile profile(long uid) {
        synchronized (Store.class) {
            return Store.s.profile(uid);
        }
    }

    /** Books a gift: the sender's HP pays iCost*count into the receiver's HB, with ledger, rank and live counters. */
    public static MsgGiftResponseType sendGift(long senderUid, int channelId, long receiverUid, long giftId, int count) {
        synchronized (Store.class) {
            Store st = Store.s;
            GiftDesc g = Store.gift(giftId);
            Store.Account from = st.accounts.get(senderUid), to = st.accounts.get(receiverUid);
            if (g == null || count <= 0 || from == null || to == null || senderUid == receiverUid) {
                return new MsgGiftResponseType(-1, "送礼失败", from == null ? 0 : from.hp);
            }
            int cost = g.iCost * count;
            if (from.hp < cost) return new MsgGiftResponseType(-2, "花牌余额不足", from.hp);
            from.hp -= cost;
            to.hb += cost;
            UserBase fp = st.profiles.get(senderUid), tp = st.profiles.get(receiverUid);
            String fromNick = fp == null ? "" + senderUid : fp.sNickName;
            st.trade(senderUid, 2, 2, cost, "送给" + (tp == null ? "" + receiverUid : tp.sNickName) + "的" + g.sName + "×" + count);
            st.trade(receiverUid, 1, 3, cost, "收到" + fromNick + "的" + g.sName + "×" + count);
            if (!st.ranks.containsKey(receiverUid)) st.ranks.put(receiverUid, new HashMap<>());
            st.ranks.get(receiverUid).merge(senderUid, cost, Integer::sum);
            Store.Live l = st.liveByChannel(channelId, true);
            if (l != null && l.info.tLiveBase.lUid == receiverUid) {
                l.info.tLiveOnline.iHB += cost;
                MsgGiftType m = new MsgGiftType(receiverUid, giftId, count, g.iType, l.info.tLiveBase.sLiveId, "", fromNick,
                        fp == null ? "" : fp.sIconUrl, g.sIcon, g.sFlashUrl, 0, 0);
                MsgLive msg = new MsgLive(senderUid, channelId, new MsgContent(8, m.toByteArray()), fromNick, 0, System.currentTimeMillis());
                l.history.add(new ServerMsgData(0, nextMsgId++, 0, msg.toByteArray()));
                if (l.history.size() > 20) l.history.remove(0);
            }
            return new MsgGiftResponseType(0, "送礼成功", from.hp);
        }
    }

    /** Counters of the running live on the channel, or null. */
    public static MsgLiveInfoType liveInfo(int channelId) {
        synchronized (Store.class) {
            Store.Live l = Store.s.liveByChannel(channelId, true);
            return l == null ? null : new MsgLiveInfoType(l.viewers.size(), l.info.tLiveOnline.iFavor, l.info.tLiveOnline.iHB,
                    Store.s.hbIncome(l.info.tLiveBase.lUid));
        }
    }

    public static void addFavor(int channelId, int count) {
        synchronized (Store.class) {
            Store.Live l = Store.s.liveByChannel(channelId, true);
            if (l != null) l.info.tLiveOnline.iFavor += count;
        }
    }

    /** True when the anchor of the running live on the channel has muted the user. */
    public static boolean isMuted(int channelId, long uid) {
        synchronized (Store.class) {
            Store.Live l = Store.s.liveByChannel(channelId, true);
            return l != null && Store.s.set(Store.s.shutups, l.info.tLiveBase.lUid).contains(uid);
        }
    }

    public static void setQuitListener(ObjLongConsumer<Integer> listener) {
        quitListener = listener;
    }

    static void quit(int channelId, long uid) {
        ObjLongConsumer<Integer> l = quitListener;
        if (l != null) l.accept(channelId, uid);
    }

    public static void setLiveOverListener(IntConsumer listener) {
        liveOverListener = listener;
    }

    static void liveOver(int channelId) {
        IntConsumer l = liveOverListener;
        if (l != null) l.accept(channelId);
    }
}
