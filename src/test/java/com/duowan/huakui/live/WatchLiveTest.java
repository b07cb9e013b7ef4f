/*
 * Robolectric tests that drive WatchLiveActivity and its dialogs, then check both the screen and
 * the backend state kept by BackendServer and RoomBackend. Each test first starts a live with
 * startLive, which logs in a new anchor. It then logs in a different viewer, so the user logged in
 * when watch opens the screen is always the viewer. Asynchronous screen updates are polled with
 * waitFor rather than asserted at once. Every screen opened with open is destroyed by closeScreens
 * after each test.
 */
package com.duowan.huakui.live;

import static com.duowan.huakui.TestUtil.store;
import static com.duowan.huakui.TestUtil.click;
import static com.duowan.huakui.TestUtil.closeScreens;
import static com.duowan.huakui.TestUtil.open;
import static com.duowan.huakui.TestUtil.text;
import static com.duowan.huakui.TestUtil.toast;
import static com.duowan.huakui.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.RoomBackend;

import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.HZLIVE.MsgContent;
import com.duowan.huakui.HZLIVE.MsgLive;
import com.duowan.huakui.HZLIVE.MsgTextType;
import com.duowan.huakui.HZLIVE.ServerMsgData;
import com.duowan.huakui.HZLIVE.ServerMsgResponse;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.live.gift.LiveGiftPanelDialog;
import com.duowan.huakui.live.gift.gftmenu.ArcMenu;
import com.duowan.huakui.live.gift.giftanim.GiftAnimDownloader;
import com.duowan.huakui.live.rank.RankDialog;
import com.duowan.huakui.login.LoginActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.FinishLiveRequest;
import com.duowan.huakui.proto.JoinLiveRequest;
import com.duowan.huakui.proto.StartLiveRequest;
import com.duowan.huakui.user.MyHuapaiActivity;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;

import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.zalsaza.live.video.glvideo.render.soft.GLVideoRender;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.impl.MessageDispatcher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Watching a live, its chat, hearts, gifts, rank and cards, from the viewer's live screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    /** A running live of a new anchor, started through startLive; leaves the anchor logged in. */
    private static LiveInfo startLive(String nick) {
        // The anchor is logged in with 2 where viewers use 1. StartLiveRequest is sent as this
        // user, so a caller that needs the anchor's UserId must read it from LoginClient before
        // logging in anyone else.
        TestUtil.loginNewUser(nick, 2);
        // The reply is looked up by request class and cast, and only its LiveInfo is kept. It
        // carries both the channel id used to watch and the live id used to finish.
        StartLiveRsp rsp = (StartLiveRsp) TestUtil.send(new StartLiveRequest("", "聊天")).getResponse(StartLiveRequest.class);
        return rsp.tLiveInfo;
    }

    /**
     * By the time a test finishes the live, a viewer is logged in. The anonymous subclass
     * overrides getUserId so the request is still sent as the anchor.
     */
    private static void finishLive(final UserId anchor, String liveId) {
        TestUtil.send(new FinishLiveRequest(liveId) {
            @Override
            protected UserId getUserId() {
                return anchor;
            }
        });
    }

    @After
    public void close() {
        closeScreens();
    }

    /**
     * Only the channel goes in, as the "channel_id" extra. The controller comes back at once,
     * before the room is entered, so error and end screens can still be awaited.
     */
    private static ActivityController<WatchLiveActivity> watch(int channel) {
        return open(WatchLiveActivity.class, new Intent().putExtra("channel_id", channel));
    }

    /** Waits for the video (media 102 state 2 removes the cover). */
    private static ActivityController<WatchLiveActivity> watchVideo(int channel) {
        ActivityController<WatchLiveActivity> c = watch(channel);
        // The cover is visible while entering, so GONE is the sign that playback has started.
        waitFor(() -> c.get().findViewById(R.id.cover_fl).getVisibility() == View.GONE);
        return c;
    }

    @Test
    public void watchChatLikeFollowAndEnd() {
        // A second running live gives the end screen something to recommend. The test expects the
        // first recommendation to open this channel.
        LiveInfo other = startLive("主播丙");
        LiveInfo live = startLive("主播甲");
        UserId anchor = LoginClient.getInstance().getUserId();
        int ch = live.tLiveBase.iChannelId;
        // This viewer joins by request only, with no screen. Together with the viewer logged in
        // next, that makes the two avatars the strip waits for.
        TestUtil.loginNewUser("观众丁", 1);
        TestUtil.send(new JoinLiveRequest(ch));
        TestUtil.loginNewUser("观众乙", 1);
        WatchLiveActivity a = watchVideo(ch).get();
        assertEquals("主播甲", text(a, R.id.live_anchor_info_name_tv));
        AdapterView<?> strip = a.findViewById(R.id.live_viewer_info_avatar_hlv);
        waitFor(() -> strip.getAdapter().getCount() == 2);

        // Opens the comment input. The text is set straight into input_et, and option_tv sends it.
        click(a, R.id.hua_live_ctr_comm_iv);
        ((EditText) a.findViewById(R.id.input_et)).setText("你好");
        click(a, R.id.option_tv);
        ListView comments = a.findViewById(R.id.hua_live_ctr_show_comment_lv);
        // Other messages can share the list, so every item is scanned for this text from this
        // sender.
        waitFor(() -> {
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                LiveBarrageMessage m = (LiveBarrageMessage) comments.getAdapter().getItem(i);
                if ("你好".equals(m.baseMsg) && "观众乙".equals(m.senderName)) return true;
            }
            return false;
        });
        ((EditText) a.findViewById(R.id.input_et)).setText("再来");
        click(a, R.id.option_tv);
        waitFor(() -> "评论频率不能太快".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.hua_live_ctr_favor_iv);
        // One tap on the like button moves the counter from nothing to "1".
        waitFor(() -> "1".equals(text(a, R.id.hua_live_ctr_favor_num_tv)));

        // end_follow_tv exists only once the end screen is shown, so the wait checks for null
        // before checking visibility.
        finishLive(anchor, live.tLiveBase.sLiveId);
        waitFor(() -> a.findViewById(R.id.end_follow_tv) != null && a.findViewById(R.id.end_follow_tv).getVisibility() == View.VISIBLE);
        assertEquals("+关注主播", text(a, R.id.end_follow_tv));
        assertEquals("主播甲", text(a, R.id.end_nickname_tv));
        click(a, R.id.end_follow_tv);
        waitFor(() -> "已关注".equals(text(a, R.id.end_follow_tv)));
        // Following from the end screen is checked on the backend: the anchor's fan count goes
        // from 0 to 1.
        assertEquals(1, BackendServer.profile(live.tLiveBase.lUid).tUserBase.iFansNum);
        waitFor(() -> a.findViewById(R.id.end_recom_icon_1_sdv) != null);
        click(a, R.id.end_recom_icon_1_sdv);
        // Tapping a recommendation starts a new watch screen for the other live's channel and
        // finishes this one.
        assertEquals(other.tLiveBase.iChannelId, shadowOf(a).getNextStartedActivity().getIntExtra("channel_id", -1));
        assertTrue(a.isFinishing());
    }

    /** A room message as the signal server broadcasts it (message 3). */
    private static void broadcastText(int channel, String text, long msgId) {
        // Builds the push by hand, layer by layer. The text goes into a MsgContent, then a MsgLive
        // for the channel from sender 99. That is wrapped in a ServerMsgData that carries msgId,
        // then put into a ServerMsgResponse used as the broadcast payload. The result reaches the
        // screen through MessageDispatcher without passing through the backend.
        MsgLive live = new MsgLive(99, channel, new MsgContent(1, new MsgTextType(text).toByteArray()), "旁人", 0, 0);
        ArrayList<ServerMsgData> data = new ArrayList<>();
        data.add(new ServerMsgData(0, msgId, 0, live.toByteArray()));
        ProtoMessages.SrvBroadcastMessage msg = new ProtoMessages.SrvBroadcastMessage();
        msg.payload = new ServerMsgResponse(data).toByteArray();
        MessageDispatcher.getInstance().dispatch(3, msg);
    }

    /** The video view's GL renderer draws frames of the playing stream (GL calls do nothing on the JVM). */
    @Test
    public void theGlRendererGetsFramesOfThePlayingStream() throws Exception {
        LiveInfo live = startLive("主播午");
        TestUtil.loginNewUser("观众未", 1);
        WatchLiveActivity a = watchVideo(live.tLiveBase.iChannelId).get();
        YCSpVideoView video = ((YCVideoViewLayout) a.findViewById(R.id.video_layout)).getExistingView();
        // The renderer is taken from the view's mRender field by reflection, so its surface
        // callbacks can be run by hand.
        Field field = YCSpVideoView.class.getDeclaredField("mRender");
        field.setAccessible(true);
        GLVideoRender render = (GLVideoRender) field.get(video);
        // The callbacks run in the order a GL surface sees them: created, sized to 720x1280, then
        // one frame drawn. Null GL objects are passed because no real GL context exists.
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 720, 1280);
        render.onDrawFrame(null);

        RenderFrameBuffer frames = render.getRenderFrameBuffer();
        assertFalse(frames.render()); // onDrawFrame took the new frame
        int w = frames.getWidth(), h = frames.getHeight();
        assertTrue(w > 0 && h > 0);
        // The buffer holds one 4:2:0 frame, a full-size plane plus two quarter-size planes. For
        // 640x360 that is 230400 + 2 * 57600 = 345600 bytes.
        assertEquals(w * h * 3 / 2, frames.getFrame().remaining());
        // The bitmap read back from the renderer must have the same size as the frame it drew.
        Bitmap picture = render.getBitmap();
        assertEquals(w, picture.getWidth());
        assertEquals(h, picture.getHeight());
    }

    @Test
    public void aMessageForAnotherChannelOrARepeatedOneIsIgnored() {
        int ch = startLive("主播戊").tLiveBase.iChannelId;
        TestUtil.loginNewUser("观众己", 1);
        WatchLiveActivity a = watchVideo(ch).get();
        ListView comments = a.findViewById(R.id.hua_live_ctr_show_comment_lv);
        // Message ids are based on nanoTime so they differ from ids pushed earlier in the same
        // run.
        long id = System.nanoTime();
        // ch + 1 is not the channel being watched, so this text must never show.
        broadcastText(ch + 1, "别的房间", id);
        broadcastText(ch, "本房间", id + 1);
        // Same text and same id as the line above, so it counts as a repeat.
        broadcastText(ch, "本房间", id + 1);
        // Sent last under a new id. Once it is the list's last item, the earlier pushes have been
        // handled and the list can be checked.
        broadcastText(ch, "最后", id + 2);
        waitFor(() -> comments.getAdapter().getCount() > 0
                && "最后".equals(((LiveBarrageMessage) comments.getAdapter().getItem(comments.getAdapter().getCount() - 1)).baseMsg));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            shown.add(((LiveBarrageMessage) comments.getAdapter().getItem(i)).baseMsg);
        }
        assertFalse(shown.contains("别的房间"));
        // The first and last index match only when the text occurs once. They also match at -1
        // when it is absent, so this asserts "at most once".
        assertEquals(shown.indexOf("本房间"), shown.lastIndexOf("本房间"));
    }

    @Test
    public void entryErrorsAndReload() {
        LiveInfo live = startLive("主播壬");
        UserId anchor = LoginClient.getInstance().getUserId();
        TestUtil.loginNewUser("观众癸", 1);
        // The real network info is kept so it can be restored. Setting it to null makes the room
        // entry fail with the network error text.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<WatchLiveActivity> c = watch(live.tLiveBase.iChannelId);
        WatchLiveActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.err_text_tv) != null);
        assertEquals("进入直播间失败，请检查网络", text(a, R.id.err_text_tv));
        shadowOf(cm).setActiveNetworkInfo(net);
        // Reload is tapped only after the network is back, so this time the video starts and the
        // whole error block is hidden.
        click(a, R.id.err_reload_tv);
        waitFor(() -> a.findViewById(R.id.cover_fl).getVisibility() == View.GONE);
        assertEquals(View.GONE, ((View) a.findViewById(R.id.err_text_tv).getParent()).getVisibility());
        // Each screen is destroyed before the next one opens on the same or another channel.
        c.destroy();

        // No live runs on this channel. The error text includes the code and message the backend
        // returns, here -2.
        c = watch(live.tLiveBase.iChannelId + 99999);
        WatchLiveActivity none = c.get();
        waitFor(() -> none.findViewById(R.id.err_text_tv) != null);
        assertEquals("进入直播间失败（-2, 直播不存在）", text(none, R.id.err_text_tv));
        c.destroy();

        // Once the live is finished, opening its channel goes straight to the end screen. The
        // anchor info view is never inflated, so it is null.
        finishLive(anchor, live.tLiveBase.sLiveId);
        c = watch(live.tLiveBase.iChannelId);
        WatchLiveActivity ended = c.get();
        waitFor(() -> ended.findViewById(R.id.end_nickname_tv) != null);
        assertEquals("主播壬", text(ended, R.id.end_nickname_tv));
        assertNull(ended.findViewById(R.id.live_anchor_info_name_tv));
    }

    @Test
    public void aGuestWatchesButLogsInToLikeOrGift() {
        LiveInfo live = startLive("主播未");
        // Logging out makes the screen watch as a guest. A guest uid above 0 is stored, and the
        // backend counts the guest as the one viewer online.
        LoginClient.getInstance().logout();
        WatchLiveActivity a = watchVideo(live.tLiveBase.iChannelId).get();
        assertTrue(AppPreferences.getGuestUid() > 0);
        assertEquals(1, RoomBackend.liveInfo(live.tLiveBase.iChannelId).iOnlineCount);
        // Like and gift are each gated the same way: the tap opens a login prompt, and its OK
        // button starts LoginActivity. getNextStartedActivity consumes the intent, so each pass
        // checks its own start.
        for (int id : new int[]{R.id.hua_live_ctr_favor_iv, R.id.hua_live_ctr_gift_iv}) {
            click(a, id);
            Dialog login = ShadowDialog.getLatestDialog();
            assertEquals("客官你还未登录哦~登录后能尽情调戏哦！", text(login, R.id.box_alert_dialog_message_tv));
            click(login, R.id.box_alert_dialog_ok_btn);
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The refused likes never reach the backend, so the favor count stays 0.
        assertEquals(0, RoomBackend.liveInfo(live.tLiveBase.iChannelId).iFavor);
    }

    @Test
    public void sendGiftsWithBatchesAndRecharge() {
        LiveInfo live = startLive("主播戊");
        long anchor = live.tLiveBase.lUid;
        long viewer = TestUtil.loginNewUser("观众己", 1);
        // The viewer starts with 120. Every balance below is read back from the panel's text or
        // from the backend accounts.
        BackendServer.giveHP(viewer, 120);
        WatchLiveActivity a = watchVideo(live.tLiveBase.iChannelId).get();
        click(a, R.id.hua_live_ctr_gift_iv);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LiveGiftPanelDialog);
        // The panel loads its gift list asynchronously. It is usable once the no-data view is gone
        // and the first item exists.
        waitFor(() -> d.findViewById(R.id.live_gift_panel_nodata_rl).getVisibility() == View.GONE && d.findViewById(R.id.top_item0) != null);
        assertEquals("120", text(d, R.id.live_gift_panel_bottom_value_tv));
        // One unit of top_item0 takes the shown balance from 120 to 119, and the anchor's account
        // then reads 1.
        click(d, R.id.top_item0);
        click(d, R.id.live_gift_panel_bottom_send_btn);
        waitFor(() -> "119".equals(text(d, R.id.live_gift_panel_bottom_value_tv)));
        assertEquals(1, BackendServer.account(anchor).hb);
        waitFor(() -> a.findViewById(R.id.gift_msg_content_tv) != null && "送了玫瑰".equals(text(a, R.id.gift_msg_content_tv)));
        assertEquals("观众己", text(a, R.id.gift_msg_user_name_tv));

        // After a send, the arc menu stays expanded with batch choices. Item 1 is the batch of 10.
        ArcMenu arc = (ArcMenu) d.findViewById(R.id.gift_arc_menu);
        assertTrue(arc.isExpanded());
        assertEquals("10", ((TextView) arc.getMenuItems().get(1).countView).getText().toString());
        assertTrue(arc.getMenuItems().get(1).rootView.performClick());
        // After the batch the panel shows 110, the anchor's account reads 10, and the live header
        // shows "10 花币".
        waitFor(() -> "110".equals(text(d, R.id.live_gift_panel_bottom_value_tv)));
        assertEquals(10, BackendServer.account(anchor).hb);
        waitFor(() -> "10 花币".equals(text(a, R.id.live_video_info_hb_tv)));

        // top_item3 closes the panel when sent. The shown balance then drops from 110 to 10, and
        // the anchor's account rises from 10 to 110.
        click(d, R.id.top_item3);
        click(d, R.id.live_gift_panel_bottom_send_btn);
        waitFor(() -> !d.isShowing());
        // a flash gift's animation zip is downloaded and played on the live screen
        File gifts = CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.GIFT);
        waitFor(() -> gifts.listFiles().length == 1);
        assertNotNull(GiftAnimDownloader.parseZip(gifts.listFiles()[0].getPath()));
        assertEquals("10", text(d, R.id.live_gift_panel_bottom_value_tv));
        assertEquals(110, BackendServer.account(anchor).hb);
        // The gift button shows the same dialog instance again rather than a new one.
        click(a, R.id.hua_live_ctr_gift_iv);
        assertTrue(d.isShowing());
        // With 10 left, bottom_item0 is refused with a prompt. Its OK button opens
        // MyHuapaiActivity, and the backend balance stays 10.
        click(d, R.id.bottom_item0);
        click(d, R.id.live_gift_panel_bottom_send_btn);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("花牌不足，请充值后再送吧", text(prompt, R.id.box_alert_dialog_message_tv));
        click(prompt, R.id.box_alert_dialog_ok_btn);
        assertEquals(MyHuapaiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, BackendServer.account(viewer).hp);

        // The balance is cut to 0 on the backend only, so the panel still shows 10. The refused
        // send is reported by toast, and the shown 10 stays unchanged.
        BackendServer.giveHP(viewer, -10);
        click(d, R.id.top_item0);
        click(d, R.id.live_gift_panel_bottom_send_btn);
        waitFor(() -> "花牌余额不足".equals(toast()));
        assertEquals("10", text(d, R.id.live_gift_panel_bottom_value_tv));
    }

    @Test
    public void contributionRankOpensTheGiftPanel() {
        LiveInfo live = startLive("主播子");
        long anchor = live.tLiveBase.lUid;
        // Donor 0 sends gift 3 once and donor 1 sends it twice. The rank shows them as 5 and 10,
        // so donor 1 is in the centre and donor 0 on the left.
        for (int i = 0; i < 2; i++) {
            long donor = TestUtil.loginNewUser("送礼" + i, 1);
            BackendServer.giveHP(donor, 10);
            RoomBackend.sendGift(donor, live.tLiveBase.iChannelId, anchor, 3, i + 1);
        }
        TestUtil.loginNewUser("观众丑", 1);
        WatchLiveActivity a = watchVideo(live.tLiveBase.iChannelId).get();
        click(a, R.id.live_viewer_info_rank_iv);
        Dialog rank = ShadowDialog.getLatestDialog();
        assertTrue(rank instanceof RankDialog);
        waitFor(() -> "10".equals(text(rank, R.id.header_center_hb_tv)));
        assertEquals("送礼1", text(rank, R.id.header_center_nickname_tv));
        assertEquals("送礼0", text(rank, R.id.header_left_nickname_tv));
        assertEquals("5", text(rank, R.id.header_left_hb_tv));
        // The watching viewer has sent nothing, so the bottom row reads as not ranked. Its button
        // opens the gift panel on top of the rank.
        assertEquals("未上榜", text(rank, R.id.live_rank_hb_bottom_desc_tv));
        click(rank, R.id.live_rank_hb_bottom_rank_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveGiftPanelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anchorAndViewerCards() throws Exception {
        LiveInfo live = startLive("主播寅");
        long anchor = live.tLiveBase.lUid;
        int ch = live.tLiveBase.iChannelId;
        // This viewer joins by request only, so it appears in the strip without a screen. Its uid
        // is kept so it can be found there later.
        long other = TestUtil.loginNewUser("观众卯", 1);
        TestUtil.send(new JoinLiveRequest(ch));
        long viewer = TestUtil.loginNewUser("观众辰", 1);
        WatchLiveActivity a = watchVideo(ch).get();

        click(a, R.id.live_anchor_info_avatar_iv);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("主播寅", text(card, R.id.dialog_nickname_tv));
        // The live count on the anchor card loads asynchronously, and the follow button appears
        // only once the relation is known.
        waitFor(() -> "1".equals(text(card, R.id.dialog_live_count_tv)));
        waitFor(() -> card.findViewById(R.id.dialog_relation_op_tv).getVisibility() == View.VISIBLE);
        click(card, R.id.dialog_relation_op_tv);
        waitFor(() -> card.findViewById(R.id.dialog_relation_op_tv).isSelected());
        assertEquals(1, BackendServer.profile(anchor).tUserBase.iFansNum);
        click(card, R.id.dialog_user_report_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        // Reports are read from the shared test store as long arrays of reporter, target and
        // channel. The wait polls until this report arrives.
        List<long[]> reports = (List<long[]>) store("reports");
        waitFor(() -> reports.stream().anyMatch(r -> r[0] == viewer && r[1] == anchor && r[2] == ch));

        AdapterView<?> strip = a.findViewById(R.id.live_viewer_info_avatar_hlv);
        waitFor(() -> strip.getAdapter().getCount() == 2);
        // The strip's order is not fixed, so the position of the other viewer is found by uid
        // before clicking it.
        int pos = ((ViewerIconInfo) strip.getAdapter().getItem(0)).lUid == other ? 0 : 1;
        strip.performItemClick(null, pos, pos);
        Dialog viewerCard = ShadowDialog.getLatestDialog();
        waitFor(() -> "观众卯".equals(text(viewerCard, R.id.dialog_nickname_tv)));
        // A viewer's card hides the live info block that the anchor's card shows.
        assertEquals(View.GONE, viewerCard.findViewById(R.id.dialog_live_info_ll).getVisibility());
    }

    @Test
    public void screenshotPreview() {
        LiveInfo live = startLive("主播巳");
        TestUtil.loginNewUser("观众午", 1);
        ActivityController<WatchLiveActivity> c = watchVideo(live.tLiveBase.iChannelId);
        WatchLiveActivity a = c.get();
        // The latest dialog is captured first, so the wait below can tell when the screenshot
        // dialog is new.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(a.findViewById(R.id.hua_live_ctr_shot_iv).isShown());
        click(a, R.id.hua_live_ctr_shot_iv);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.screen_shot_iv) != null);
        Dialog shot = ShadowDialog.getLatestDialog();
        assertTrue(shot.isShowing());
        // The file path is taken from the latest toast by removing its prefix. The file must exist
        // and be non-empty.
        String path = ShadowToast.getTextOfLatestToast().replace("is Success,path:", "");
        assertTrue(path, new File(path).length() > 0);
        click(shot, R.id.close_iv);
        assertFalse(shot.isShowing());
        // Closing the preview leaves the viewer in the room. Only destroying the screen brings the
        // online count to 0.
        assertEquals(1, RoomBackend.liveInfo(live.tLiveBase.iChannelId).iOnlineCount);
        c.destroy();
        waitFor(() -> RoomBackend.liveInfo(live.tLiveBase.iChannelId).iOnlineCount == 0);
    }
}
