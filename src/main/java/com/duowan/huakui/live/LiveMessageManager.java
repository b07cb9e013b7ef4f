/*
 * Decodes live-room messages pushed by the server, and builds and sends the client's own messages,
 * through one shared singleton. Incoming bytes flow from parseServerResponse into parseServerMsgs.
 * That step drops repeated ids through markIfNew, decodes each MsgLive, and then decodes its inner
 * content by content type into a LiveMessage. Outgoing messages wrap a MsgContent in a MsgLive and
 * a ClientMsgRequest before going to SignalManager, except gifts, which are queued as a
 * RequestTask with TaskManager; incoming gift receipts are also passed to TaskManager. Two
 * self-reposting runnables keep periodic heartbeats going until their stop methods remove them.
 */
package com.duowan.huakui.live;

import com.duowan.huakui.HZLIVE.ClientMsgRequest;
import com.duowan.huakui.HZLIVE.MsgAnchorHeartbeatType;
import com.duowan.huakui.HZLIVE.MsgContent;
import com.duowan.huakui.HZLIVE.MsgGiftResponseType;
import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.HZLIVE.MsgJoinType;
import com.duowan.huakui.HZLIVE.MsgLive;
import com.duowan.huakui.HZLIVE.MsgLiveInfoType;
import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.MsgSpecialAreaType;
import com.duowan.huakui.HZLIVE.MsgTextType;
import com.duowan.huakui.HZLIVE.ServerMsgData;
import com.duowan.huakui.HZLIVE.ServerMsgResponse;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.live.gift.giftanim.GiftAnimTask;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.utils.task.RequestTask;
import com.duowan.huakui.utils.task.TaskCallback;
import com.duowan.huakui.utils.task.TaskManager;
import com.duowan.huakui.utils.task.TaskState;
import com.duowan.taf.jce.JceInputStream;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadUtils;
import com.zalvinor.api.SignalManager;

import java.util.LinkedList;
import java.util.List;

public class LiveMessageManager {
    /**
     * Bound on remembered ids. Eviction happens only once the list already holds more than 200, so
     * it can reach 201 entries: at 200 the new id is simply added, and at 201 the oldest is
     * removed before adding.
     */
    private static final int MAX_CACHE_SIZE = 200;
    /**
     * Static and shared by every caller, hence the lock in markIfNew. Ids are appended at the end,
     * so removing index 0 evicts the oldest one seen.
     */
    private static List<Long> recentMsgIds = new LinkedList<Long>();
    private static LiveMessageManager instance = new LiveMessageManager();
    /**
     * Pending runnable of the viewer heartbeat loop, or null when none is scheduled. It is kept so
     * a restart or stop can remove it from the handler.
     */
    private Runnable heartbeatTask;
    /**
     * Same role for the anchor heartbeat loop.
     */
    private Runnable anchorHeartbeatTask;

    private LiveMessageManager() {
    }

    public static LiveMessageManager getInstance() {
        return instance;
    }

    /**
     * Returns true and records the id the first time it is seen, and false for a repeat. For
     * example, ids 5, 7, 5 give true, true, false. contains is a linear scan over at most 201 ids.
     * An id already evicted from the front counts as new again.
     */
    public boolean markIfNew(long msgId) {
        synchronized (recentMsgIds) {
            if (!recentMsgIds.contains(msgId)) {
                if (recentMsgIds.size() > MAX_CACHE_SIZE) {
                    recentMsgIds.remove(0);
                }
                recentMsgIds.add(msgId);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns an empty list for null or empty input. Only entries whose iMsgType is 0 are decoded;
     * all others are skipped without a trace.
     */
    public List<LiveMessage> parseServerMsgs(List<ServerMsgData> serverMsgDatas) {
        List<LiveMessage> liveMessages = new LinkedList<LiveMessage>();

        if (serverMsgDatas != null && serverMsgDatas.size() != 0) {
            // One try block wraps the whole loop. A decode failure in any entry ends the loop, and
            // the messages already added are still returned.
            try {
                for (ServerMsgData serverMsgData : serverMsgDatas) {
                    if (serverMsgData.iMsgType == 0) {
                        long msgId = serverMsgData.lMsgId;
                        // 滤掉重复消息
                        if (markIfNew(msgId)) {
                            // 消息类型为直播消息
                            byte[] vMsg = serverMsgData.vData;
                            // The id has been marked before decoding starts. If decoding this
                            // entry throws, the id still counts as seen, so a later copy of it is
                            // filtered out.
                            JceInputStream inputStream = new JceInputStream(vMsg);
                            MsgLive msgLive = new MsgLive();
                            // The outer MsgLive carries the sender, channel and rank. Its
                            // tMsgContent holds a second encoded payload whose layout depends on
                            // iMsgContentType.
                            msgLive.readFrom(inputStream);
                            LiveMessage liveMessage = new LiveMessage();
                            liveMessage.id = msgId;
                            liveMessage.rank = msgLive.iRank;
                            liveMessage.channelId = msgLive.iChannelId;
                            liveMessage.senderId = msgLive.lSndrUid;
                            liveMessage.type = msgLive.tMsgContent.iMsgContentType;
                            liveMessage.senderName = msgLive.sSndrNick;
                            byte[] vData = msgLive.tMsgContent.vData;
                            // Each case decodes vData into the matching content class with a fresh
                            // stream. Types not listed fall to default and are still added to the
                            // result, with content left unset.
                            switch (liveMessage.type) {
                                // 文本类消息
                                case 1:
                                // Content types 1, 2, 5, 9, 17 and 18 all share the text layout.
                                case 2:
                                case 5:
                                case 9:
                                case 17:
                                case 18:
                                    MsgTextType msgText = new MsgTextType();
                                    inputStream = new JceInputStream(vData);
                                    msgText.readFrom(inputStream);
                                    liveMessage.content = msgText;
                                    break;

                                // 消息类型 - 礼物
                                case 8:
                                    MsgGiftType msgGift = new MsgGiftType();
                                    inputStream = new JceInputStream(vData);
                                    msgGift.readFrom(inputStream);
                                    liveMessage.content = msgGift;
                                    break;

                                // 消息类型 - 礼物回执
                                case 10:
                                    MsgGiftResponseType msgGiftResponse = new MsgGiftResponseType();
                                    inputStream = new JceInputStream(vData);
                                    msgGiftResponse.readFrom(inputStream);
                                    liveMessage.content = msgGiftResponse;
                                    // Besides being returned like any other message, the receipt
                                    // is handed to TaskManager under this entry's lRequestId.
                                    TaskManager.getInstance().onResponse(serverMsgData.lRequestId, msgGiftResponse);
                                    break;

                                // 消息类型 - Join
                                case 11:
                                    MsgJoinType msgJoin = new MsgJoinType();
                                    inputStream = new JceInputStream(vData);
                                    msgJoin.readFrom(inputStream);
                                    liveMessage.content = msgJoin;
                                    break;

                                // 消息类型 - 退出房间
                                case 12:
                                    MsgQuitType msgQuit = new MsgQuitType();
                                    inputStream = new JceInputStream(vData);
                                    msgQuit.readFrom(inputStream);
                                    liveMessage.content = msgQuit;
                                    break;

                                // 消息类型 - 直播信息
                                case 6:
                                    MsgLiveInfoType msgLiveInfo = new MsgLiveInfoType();
                                    inputStream = new JceInputStream(vData);
                                    msgLiveInfo.readFrom(inputStream);
                                    liveMessage.content = msgLiveInfo;
                                    break;

                                case 19:
                                    MsgSpecialAreaType msgSpecialAreaType = new MsgSpecialAreaType();
                                    inputStream = new JceInputStream(vData);
                                    msgSpecialAreaType.readFrom(inputStream);
                                    liveMessage.content = msgSpecialAreaType;
                                    break;

                                default:
                                    break;
                            }
                            liveMessages.add(liveMessage);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return liveMessages;
    }

    /**
     * Decodes a ServerMsgResponse from raw bytes and parses its entries. Any failure in the outer
     * decode yields an empty list, so callers never receive null.
     */
    public List<LiveMessage> parseServerResponse(byte[] vData) {
        List<LiveMessage> liveMessages;
        try {
            JceInputStream inputStream = new JceInputStream(vData);
            ServerMsgResponse rsp = new ServerMsgResponse();
            rsp.readFrom(inputStream);
            liveMessages = parseServerMsgs(rsp.vServerMsgData);
        } catch (Throwable e) {
            e.printStackTrace();
            liveMessages = new LinkedList<LiveMessage>();
        }

        return liveMessages;
    }

    /**
     * Returns -1 without sending when LoginClient reports uid -1. Otherwise it returns the token
     * from SignalManager.sendToService. The sender uid always comes from the current login, never
     * from the caller.
     */
    public int sendMessage(int channelId, MsgContent content) {
        long myUid = LoginClient.getInstance().getUid();
        if (myUid == -1L) {
            // 没有登录不能发送消息
            BoxLog.warn(this, "未登录，不能发送消息");
            return -1;
        } else {
            MsgLive msgLive = new MsgLive();
            msgLive.lSndrUid = myUid;
            msgLive.iChannelId = channelId;
            msgLive.tMsgContent = content;
            ClientMsgRequest req = new ClientMsgRequest();
            // Type 0 is the same value parseServerMsgs requires before decoding an entry as a live
            // message.
            req.iMsgType = 0;
            req.vData = msgLive.toByteArray();
            int token = SignalManager.getInstance().sendToService(SessionConfig.sessionKey, true, 1, req.toByteArray());
            return token;
        }
    }

    /**
     * Wraps msg as content type 1, which parseServerMsgs decodes back as MsgTextType.
     */
    public int sendTextMessage(int channelId, String msg) {
        MsgTextType msgTextType = new MsgTextType();
        msgTextType.sMsg = msg;
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = 1;
        msgContent.vData = msgTextType.toByteArray();
        return sendMessage(channelId, msgContent);
    }

    /**
     * Type 2 with no payload: vData is left at MsgContent's default.
     */
    public int sendLiveNotice(int channelId) {
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = 2;
        return sendMessage(channelId, msgContent);
    }

    /**
     * Type 3 with no payload. startHeartbeat resends it every 30 seconds.
     */
    public int sendSystemNotice(int channelId) {
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = 3;
        return sendMessage(channelId, msgContent);
    }

    /**
     * Type 4, with the cookie carried as sLiveId. startAnchorHeartbeat resends it every 10
     * seconds.
     */
    public int sendAnchorHeartbeat(int channelId, String cookie) {
        MsgAnchorHeartbeatType msgAnchorHeartbeatType = new MsgAnchorHeartbeatType();
        msgAnchorHeartbeatType.sLiveId = cookie;
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = 4;
        msgContent.vData = msgAnchorHeartbeatType.toByteArray();
        return sendMessage(channelId, msgContent);
    }

    /**
     * 发送礼物消息，回调收到礼物请求和响应，失败时响应为 null
     */
    public void sendGift(final GiftAnimTask gift, final ThreadUtils.Callback<MsgGiftType, MsgGiftResponseType> callback) {
        // The current time in milliseconds serves as the RequestTask id.
        long taskId = System.currentTimeMillis();
        final MsgGiftType msgGiftType = new MsgGiftType();
        // GiftAnimTask fields are copied across as listed: the receiver uid, gift id and count
        // come from size, duration and priority.
        msgGiftType.lRcvrUid = gift.size;
        msgGiftType.lGiftId = gift.duration;
        msgGiftType.iGiftCount = gift.priority;
        msgGiftType.sFromId = gift.name;
        msgGiftType.sText = "送了" + gift.path;
        UserProfile me = LoginClient.getInstance().getUserProfile();
        // If there is no profile or user base, or the uid is -1, nothing is sent and the callback
        // receives a null response.
        if (me != null && me.tUserBase != null) {
            msgGiftType.sSndrNick = me.tUserBase.sNickName;
            msgGiftType.sSndrIcon = me.tUserBase.sIconUrl;
            msgGiftType.sGiftUrl = gift.url;
            msgGiftType.sFlashUrl = gift.md5;
            msgGiftType.lGroupId = gift.startTime;
            msgGiftType.lBatchCount = gift.elapsed;
            MsgContent msgContent = new MsgContent();
            msgContent.iMsgContentType = 8;
            msgContent.vData = msgGiftType.toByteArray();
            // The login check comes after encoding, so a user with a profile but uid -1 still gets
            // the callback, with the request and a null response.
            long myUid = LoginClient.getInstance().getUid();
            if (myUid == -1L) {
                // 没有登录不能发送消息
                BoxLog.warn(this, "未登录，不能发送消息");
                if (callback != null) {
                    ThreadUtils.invokeCallback(callback, msgGiftType, null);
                }
            } else {
                MsgLive msgLive = new MsgLive();
                msgLive.lSndrUid = myUid;
                msgLive.iChannelId = gift.type;
                msgLive.tMsgContent = msgContent;
                // Gifts are queued with TaskManager instead of going straight to SignalManager.
                // The callback gets the response only on RESPONSE_SUCCESS, and null for any other
                // final state.
                RequestTask<MsgGiftResponseType> task = new RequestTask<MsgGiftResponseType>(
                        taskId,
                        0,
                        msgLive.toByteArray(),
                        new TaskCallback<MsgGiftResponseType>() {
                            @Override
                            public void onComplete(TaskState taskState, MsgGiftResponseType msgGiftResponseType) {
                                if (callback != null) {
                                    if (taskState == TaskState.RESPONSE_SUCCESS) {
                                        ThreadUtils.invokeCallback(callback, msgGiftType, msgGiftResponseType);
                                    } else {
                                        ThreadUtils.invokeCallback(callback, msgGiftType, null);
                                    }
                                }
                            }
                        });
                TaskManager.getInstance().addTask(task);
            }
        } else if (callback != null) {
            ThreadUtils.invokeCallback(callback, msgGiftType, null);
        }
    }

    /**
     * Cancels any pending run, sends a system notice at once, then posts itself 30000 ms later.
     * One call therefore starts a loop that repeats every 30 seconds until stopHeartbeat. Calling
     * it again restarts the timing, with the new channel, instead of adding a second loop.
     */
    public void startHeartbeat(final int channelId) {
        if (heartbeatTask != null) {
            ThreadUtils.getHandler().removeCallbacks(heartbeatTask);
        }
        sendSystemNotice(channelId);
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                startHeartbeat(channelId);
            }
        };
        ThreadUtils.getHandler().postDelayed(heartbeatTask, 30000);
    }

    /**
     * Removes the pending run and clears the field, which ends the loop. With no loop running it
     * only clears the field.
     */
    public void stopHeartbeat() {
        if (heartbeatTask != null) {
            ThreadUtils.getHandler().removeCallbacks(heartbeatTask);
        }
        heartbeatTask = null;
    }

    /**
     * Same scheme as startHeartbeat with a 10-second period. Each run resends the anchor heartbeat
     * with the same channel and cookie.
     */
    public void startAnchorHeartbeat(final int channelId, final String cookie) {
        if (anchorHeartbeatTask != null) {
            ThreadUtils.getHandler().removeCallbacks(anchorHeartbeatTask);
        }
        sendAnchorHeartbeat(channelId, cookie);
        anchorHeartbeatTask = new Runnable() {
            @Override
            public void run() {
                startAnchorHeartbeat(channelId, cookie);
            }
        };
        ThreadUtils.getHandler().postDelayed(anchorHeartbeatTask, 10 * 1000);
    }

    public void stopAnchorHeartbeat() {
        if (anchorHeartbeatTask != null) {
            ThreadUtils.getHandler().removeCallbacks(anchorHeartbeatTask);
        }
        anchorHeartbeatTask = null;
    }

    /**
     * On sends type 14 and off sends 13, with no payload. The token from sendMessage is discarded.
     */
    public void sendMicStatus(int channelId, boolean on) {
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = on ? 14 : 13;
        sendMessage(channelId, msgContent);
    }

    /**
     * On sends type 16 and off sends 15. As above, the send token is discarded.
     */
    public void sendMuteStatus(int channelId, boolean on) {
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = on ? 16 : 15;
        sendMessage(channelId, msgContent);
    }

    public void sendLiveStatus(int channelId) {
        MsgContent msgContent = new MsgContent();
        msgContent.iMsgContentType = 20;
        sendMessage(channelId, msgContent);
    }
}
