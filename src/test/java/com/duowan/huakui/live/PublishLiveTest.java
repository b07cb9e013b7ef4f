/*
 * Robolectric tests that drive PublishLiveActivity through TestUtil against the local
 * BackendServer and RoomBackend. They check the screen's views, its toasts and the backend's
 * stored state. Each test signs in a fresh account with loginNewUser so phone numbers never repeat
 * across tests. running reads the live list, goLive fills the setup form and room injects room
 * messages through YYSdk. Most checks poll with waitFor because responses arrive on other threads
 * and only show after the main looper runs.
 */
package com.duowan.huakui.live;

import static com.duowan.huakui.TestUtil.closeScreens;
import static com.duowan.huakui.TestUtil.open;
import static com.duowan.huakui.TestUtil.waitFor;
import static com.duowan.huakui.TestUtil.click;
import static com.duowan.huakui.TestUtil.store;
import static com.duowan.huakui.TestUtil.text;
import static com.duowan.huakui.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendServer;
import backend.RoomBackend;

import com.duowan.huakui.HZLIVE.ClientMsgRequest;
import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.LiveListRsp;
import com.duowan.huakui.HZLIVE.MsgContent;
import com.duowan.huakui.HZLIVE.MsgLive;
import com.duowan.huakui.HZLIVE.MsgTextType;
import com.duowan.huakui.HZLIVE.RelationRsp;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.main.ShareActivity;
import com.duowan.huakui.proto.LiveListRequest;
import com.duowan.huakui.proto.QuitLiveRequest;
import com.duowan.huakui.proto.RelationRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.wxapi.WXEntryActivity;
import com.tencent.tauth.AuthActivity;
import com.yancy.imageselector.ImageSelectorActivity;
import com.zalvinor.jni.YYSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starting a live, the anchor's manage sheet and sharing, from the anchor's screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishLiveTest {

    /**
     * closeScreens runs even when a test fails, so the activities of one test are destroyed before
     * the next begins.
     */
    @After
    public void close() {
        closeScreens();
    }

    /**
     * Requests the full live list and returns the first entry whose anchor uid matches. It returns
     * null once that live has ended, which startAndFinishALive polls for.
     */
    private static LiveInfo running(long anchor) {
        LiveListRsp rsp = (LiveListRsp) TestUtil.send(new LiveListRequest("", 0)).getResponse(LiveListRequest.class);
        for (LiveInfo l : rsp.vLive) if (l.tLiveBase.lUid == anchor) return l;
        return null;
    }

    private static ActivityController<PublishLiveActivity> publish() {
        return open(PublishLiveActivity.class, null);
    }

    /** Role and title, then start (confirming the not-Wi-Fi prompt) until media 113 shows the live page. */
    private static void goLive(PublishLiveActivity a) {
        click(a, R.id.begin_role_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.role_et)).setText("歌手");
        click(d, R.id.ok_btn);
        ((EditText) a.findViewById(R.id.begin_desc_et)).setText("唱歌");
        click(a, R.id.begin_start_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        // The close icon only exists on the live page, so its appearance marks the switch; waitFor
        // fails after 15 seconds.
        waitFor(() -> a.findViewById(R.id.live_viewer_info_close_iv) != null);
    }

    /** The live page with a remembered cover (an image the stand-in serves). */
    private static PublishLiveActivity live() {
        // Setting the remembered cover before the screen opens lets the cover check pass without
        // going through the image picker.
        AppPreferences.setLastCoverUrl("http://img.example/gift/1.png");
        PublishLiveActivity a = publish().get();
        goLive(a);
        return a;
    }

    @Test
    public void startAndFinishALive() throws Exception {
        long anchor = TestUtil.loginNewUser("主播庚", 2);
        PublishLiveActivity a = publish().get();
        // Writes an 8x8 PNG into the public Pictures folder so the image picker has a picture to
        // offer.
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cover.png");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.begin_cover_rl);
        // Robolectric does not run started activities, so the test builds the picker from the
        // recorded intent and hands its result back to the anchor screen with receiveResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        ((GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The quality setting toggles, so the check compares against the value read before the
        // click instead of a fixed value.
        boolean hq = AppPreferences.isVideoQuality();
        click(a, R.id.begin_quality_iv);
        click(a, R.id.begin_beauty_iv);
        click(a, R.id.begin_swap_camera_iv);
        click(a, R.id.begin_flash_iv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!hq, AppPreferences.isVideoQuality());
        assertFalse(a.findViewById(R.id.begin_beauty_iv).isSelected());
        assertTrue(a.findViewById(R.id.begin_flash_iv).isSelected());

        goLive(a);
        assertEquals(View.GONE, a.findViewById(R.id.begin_layout).getVisibility());
        LiveInfo live = running(anchor);
        assertEquals("唱歌", live.tLiveBase.sDesc);
        assertTrue(live.tLiveBase.sCoverPic, live.tLiveBase.sCoverPic.contains("/img/"));
        assertEquals("歌手", BackendServer.profile(anchor).tUserBase.sRole);
        assertEquals("主播庚", text(a, R.id.live_anchor_info_name_tv));
        // The flash chosen on the setup screen carries over to the live controls.
        assertTrue(a.findViewById(R.id.hua_live_ctr_flash_iv).isSelected());
        click(a, R.id.hua_live_ctr_swapcam_iv);
        click(a, R.id.hua_live_ctr_beauty_iv);
        shadowOf(Looper.getMainLooper()).idle();
        // After the camera swap the live flash control is disabled.
        assertFalse(a.findViewById(R.id.hua_live_ctr_flash_iv).isEnabled());
        assertTrue(a.findViewById(R.id.hua_live_ctr_beauty_iv).isSelected());

        // The fan exists only on the backend and is never signed in, so the app stays logged in as
        // the anchor.
        long fan = BackendServer.createAccount(TestUtil.newPhone(), "pass123").uid;
        BackendServer.setProfile(fan, "粉丝", 1);
        BackendServer.giveHP(fan, 5);
        RoomBackend.sendGift(fan, live.tLiveBase.iChannelId, anchor, 3, 1);
        RoomBackend.addFavor(live.tLiveBase.iChannelId, 3);
        // idleFor moves the main looper clock on by ten seconds so delayed tasks fire. waitFor
        // then covers a response that arrives later still. The expected 3 favours match addFavor,
        // and 5 matches the amount passed to giveHP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> "3".equals(text(a, R.id.hua_live_ctr_favor_num_tv)));
        assertEquals("5 花币", text(a, R.id.live_video_info_hb_tv));

        // Closing asks for confirmation, and the end page then shows the live's totals.
        click(a, R.id.live_viewer_info_close_iv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        waitFor(() -> a.findViewById(R.id.end_ok_tv) != null);
        assertEquals("3", text(a, R.id.end_favor_count_tv));
        assertEquals("5", text(a, R.id.end_huabi_count_tv));
        // The duration depends on wall time, so only its being non-zero is checked.
        assertNotEquals("00:00:00", text(a, R.id.end_duration_tv));
        waitFor(() -> running(anchor) == null);
        click(a, R.id.end_ok_tv);
        assertTrue(a.isFinishing());
    }

    /**
     * A profile of type 1 is refused: the screen finishes at once with a toast. It is destroyed by
     * hand before the second login, and closeScreens later skips it because it is already
     * destroyed.
     */
    @Test
    public void startNeedsAnAnchorTitleRoleAndCover() {
        TestUtil.loginNewUser("用户", 1);
        ActivityController<PublishLiveActivity> c = publish();
        assertTrue(c.get().isFinishing());
        assertEquals("你暂无直播权限", toast());
        c.destroy();

        TestUtil.loginNewUser("主播辛", 2);
        c = publish();
        PublishLiveActivity a = c.get();
        // Each start still passes through the confirm prompt, and the checks fire in a fixed
        // order. With nothing filled in, the title message comes first. Once the title is set, the
        // role message shows, and once the role is set, the cover message shows.
        click(a, R.id.begin_start_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        assertEquals("标题不能为空哦", toast());
        ((EditText) a.findViewById(R.id.begin_desc_et)).setText("唱歌");
        click(a, R.id.begin_start_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        assertEquals("角色名不能为空哦", toast());
        click(a, R.id.begin_role_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.role_et)).setText("歌手");
        click(d, R.id.ok_btn);
        click(a, R.id.begin_start_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        assertEquals("封面不能为空哦", toast());
        // A refused start leaves the setup layout on screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.begin_layout).getVisibility());
    }

    /**
     * Creates a viewer account and profile on the backend only and does not sign it in.
     */
    private static long viewer(String phone, String nick) {
        long uid = BackendServer.createAccount(phone, "pass123").uid;
        BackendServer.setProfile(uid, nick, 1);
        return uid;
    }

    /** A message from uid to the room server, as the app's LiveMessageManager sends it. */
    private static void room(int ch, long uid, MsgContent content) {
        // The sender named inside the message is uid, not the signed-in anchor, and the remaining
        // fields are empty or zero.
        MsgLive msg = new MsgLive(uid, ch, content, "", 0, 0);
        // The SDK call must return 0 for the message to count as sent.
        assertEquals(0, YYSdk.sendData2SrvName(SessionConfig.sessionKey, true, 1, new ClientMsgRequest(0, 0, msg.toByteArray()).toByteArray()));
    }

    @Test
    public void theViewerStripShowsEachJoinAndDropsAQuit() {
        long anchor = TestUtil.loginNewUser("主播子", 2);
        PublishLiveActivity a = live();
        int ch = running(anchor).tLiveBase.iChannelId;
        String phone = TestUtil.newPhone();
        long first = viewer(phone, "观众一"), second = viewer(TestUtil.newPhone(), "观众二");
        room(ch, first, new MsgContent(3, null));
        room(ch, second, new MsgContent(3, null));
        room(ch, first, new MsgContent(3, null)); // a heartbeat again
        AdapterView<?> strip = a.findViewById(R.id.live_viewer_info_avatar_hlv);
        // The same uid sent twice leaves one entry, so the strip holds 2, not 3.
        waitFor(() -> strip.getAdapter().getCount() == 2);

        // QuitLiveRequest carries only the channel, so the quitting user is whoever is signed in,
        // and the test switches to the first viewer.
        TestUtil.login(phone, "pass123");
        TestUtil.send(new QuitLiveRequest(ch));
        waitFor(() -> strip.getAdapter().getCount() == 1);
        // Only the second viewer is left in the strip.
        assertEquals(second, ((ViewerIconInfo) strip.getAdapter().getItem(0)).lUid);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void muteAndReportAViewer() throws Exception {
        long anchor = TestUtil.loginNewUser("主播癸", 2);
        PublishLiveActivity a = live();
        long viewer = viewer(TestUtil.newPhone(), "观众甲");
        int ch = running(anchor).tLiveBase.iChannelId;
        room(ch, viewer, new MsgContent(3, null));
        AdapterView<?> strip = a.findViewById(R.id.live_viewer_info_avatar_hlv);
        waitFor(() -> strip.getAdapter().getCount() == 1);
        // Tapping an avatar opens the user card, and the nickname fills in only after a backend
        // reply, hence the wait.
        strip.performItemClick(null, 0, 0);
        Dialog card = ShadowDialog.getLatestDialog();
        waitFor(() -> "观众甲".equals(text(card, R.id.dialog_nickname_tv)));
        click(card, R.id.dialog_user_report_tv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, R.id.hua_popup_dialog_list_item_band_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("禁言后无法解除，确认禁言？", text(confirm, R.id.box_alert_dialog_message_tv));
        click(confirm, R.id.box_alert_dialog_ok_btn);
        // After a successful mute, the option's label in the still-open sheet changes.
        waitFor(() -> "该用户已经被禁言".equals(text(sheet, R.id.hua_popup_dialog_list_item_band_tv)));
        assertEquals("禁言成功！", toast());
        // The relation is requested as the signed-in anchor and must read 16 after the mute.
        RelationRsp rel = (RelationRsp) TestUtil.send(new RelationRequest(viewer)).getResponse(RelationRequest.class);
        assertEquals(16, rel.lRelation);

        // the room passes on no chat of the muted viewer
        room(ch, viewer, new MsgContent(1, new MsgTextType("禁言后").toByteArray()));
        // Waiting for a later message from another viewer, rather than for nothing, gives the
        // muted message the chance to show before the check.
        room(ch, viewer(TestUtil.newPhone(), "观众乙"), new MsgContent(1, new MsgTextType("旁人").toByteArray()));
        ListView comments = a.findViewById(R.id.hua_live_ctr_show_comment_lv);
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            // The list is cleared on each poll so it holds one snapshot of the adapter.
            shown.clear();
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                shown.add(((LiveBarrageMessage) comments.getAdapter().getItem(i)).baseMsg);
            }
            return shown.contains("旁人");
        });
        assertFalse(shown.contains("禁言后"));

        new UserManageDialog(a).showForUser(viewer, ch); // the sheet again: its state comes from getRelation
        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened sheet expects different text from the label set right after muting, so the
        // two paths set the label separately.
        waitFor(() -> "该用户已经禁言".equals(text(again, R.id.hua_popup_dialog_list_item_band_tv)));
        assertFalse(again.findViewById(R.id.hua_popup_dialog_list_item_band_tv).isEnabled());
        click(again, R.id.hua_popup_dialog_list_item_report_tv);
        click(ShadowDialog.getLatestDialog(), R.id.box_alert_dialog_ok_btn);
        waitFor(() -> "举报成功！".equals(toast()));
        // Each stored report row holds the reporter, the reported user and the channel, in that
        // order.
        assertTrue(((java.util.List<long[]>) store("reports")).stream().anyMatch(r -> r[0] == anchor && r[1] == viewer && r[2] == ch));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareTheLiveToEachTarget() throws Exception {
        long anchor = TestUtil.loginNewUser("主播丁", 2);
        PublishLiveActivity a = live();
        String liveId = running(anchor).tLiveBase.sLiveId;
        // The backend counts shares per live id, and this map is read again after each target.
        Map<String, Integer> shares = (Map<String, Integer>) store("shares");
        click(a, R.id.hua_live_ctr_share_iv);
        // The share icon starts ShareActivity. That intent is reused to open a fresh sheet for
        // each target.
        Intent share = shadowOf(a).getNextStartedActivity();
        int[] targets = {R.id.share_qq_friend_tv, R.id.share_qq_zone_tv, R.id.share_weixin_friend_tv,
                R.id.share_weixin_quan_tv, R.id.share_weibo_tv};
        for (int i = 0; i < targets.length; i++) {
            ActivityController<ShareActivity> s = open(ShareActivity.class, share);
            ShareActivity sheet = s.get();
            while (shadowOf(sheet).getNextStartedActivity() != null) ;
            click(sheet, targets[i]);
            if (i < 2) { // QQ answers through onActivityResult
                // The QQ targets start AuthActivity for a result. The test builds that activity
                // and feeds its result back to the sheet.
                Intent qq = shadowOf(sheet).getNextStartedActivityForResult().intent;
                Activity app = Robolectric.buildActivity(AuthActivity.class, qq).setup().get();
                shadowOf(sheet).receiveResult(qq, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
            } else if (i < 4) { // WeChat answers through the app's WXEntryActivity
                ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
                // The WeChat answer starts an activity through the application, not the sheet, so
                // the test polls the application's queue and builds WXEntryActivity with that
                // intent.
                waitFor(() -> shadowApp.peekNextStartedActivity() != null);
                Robolectric.buildActivity(WXEntryActivity.class, shadowApp.getNextStartedActivity()).setup();
            } else { // Weibo answers with a new intent to the sheet
                waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
                s.newIntent(shadowOf(sheet).getNextStartedActivity());
            }
            // Each target must add exactly one share, so after the third target the count must
            // read 3.
            final int count = i + 1;
            // The test waits until the sheet has finished and the backend count has caught up,
            // then destroys the sheet before opening the next one.
            waitFor(() -> sheet.isFinishing() && Integer.valueOf(count).equals(shares.get(liveId)));
            s.destroy();
        }
    }
}
