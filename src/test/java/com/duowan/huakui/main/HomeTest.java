/*
 * Covers the first-run guide and MainActivity's home against BackendServer. Lives started through
 * startLive fill the list the ClipViewPager pages through, and drag sends real touch sequences to
 * tap covers, load more at the end and refresh at the start. Other tests cut the network through
 * the ConnectivityManager shadow and switch tabs by intent extra and by click for a guest, a
 * viewer and an anchor. The last test counts the translucent overlay across two visits. Promotion
 * and version settings on the server are cleared after each test.
 */
package com.duowan.huakui.main;

import static com.duowan.huakui.TestUtil.text;
import static com.duowan.huakui.TestUtil.toast;
import static com.duowan.huakui.TestUtil.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.live.PublishLiveActivity;
import com.duowan.huakui.live.WatchLiveActivity;
import com.duowan.huakui.login.LoginActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.proto.StartLiveRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.view.ClipViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The first-run guide and the home screen: covers from getLiveList, paging, tabs, start live, overlay. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void clearServer() {
        // A promotion set by a test adds a cover, and a high version makes home offer an upgrade.
        // Both would change what the next test sees.
        BackendServer.setPromotion(null, null);
        BackendServer.setLatestVersion(-1, null);
    }

    /** Starts a live as a new anchor, then signs out; returns its channel. */
    static int startLive(String nick, String desc) {
        // The anchor is logged out after starting, so the caller goes on as a guest while the live
        // stays on the server's list.
        TestUtil.loginNewUser(nick, 2);
        // The response is read back from the sent request; its channel id is what a watch intent
        // for this live must carry.
        StartLiveRsp rsp = (StartLiveRsp) send(new StartLiveRequest("", desc)).getResponse(StartLiveRequest.class);
        LoginClient.getInstance().logout();
        return rsp.tLiveInfo.tLiveBase.iChannelId;
    }

    private static ClipViewPager loadedPager(Activity home) {
        ClipViewPager pager = home.findViewById(R.id.main_home_vp);
        // The adapter is filled once the live list arrives, so a count of zero means not loaded
        // yet.
        TestUtil.waitFor(() -> pager.getAdapter().getCount() > 0);
        return pager;
    }

    /** A finger on page `page` from fromX to toX across the pager's middle; equal x is a tap. */
    private static void drag(ClipViewPager pager, int page, float fromX, float toX) {
        // Jumps to the page without animation and idles the looper so the page is in place before
        // the touch.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch runs along the pager's vertical middle. x moves in ten equal steps, so 250 to
        // 30 moves by -22 each time. Equal x sends only down and up, which acts as a tap.
        float y = pager.getTop() + pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10 && fromX != toX; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // Waits for any refresh or load-more the drag set off, so callers read the final count.
        TestUtil.waitFor(() -> !pager.isRefreshing());
    }

    private static View pageView(ClipViewPager pager, int position) {
        // Looks a page up by a view id equal to its position, so this only works while each page
        // view carries its position as its id.
        return pager.findViewById(position);
    }

    private static Intent guideButtonOpens() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void theGuideLeadsToLoginOrHome() {
        // Without the skip mark the guide opens login; after markLoginSkipped the same button
        // opens home.
        assertEquals(LoginMainActivity.class.getName(), guideButtonOpens().getComponent().getClassName());
        AppPreferences.markLoginSkipped();
        assertEquals(MainActivity.class.getName(), guideButtonOpens().getComponent().getClassName());
    }

    @Test
    public void aGuestOpensALiveAndAPromotionFromTheCovers() {
        int channel = startLive("主播甲", "一起聊天");
        BackendServer.setPromotion("夏日活动", "http://promo.example/summer");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipViewPager pager = loadedPager(home);

        // The promotion takes page 0, ahead of the lives, so the live appears on page 1.
        assertEquals("夏日活动", text(pageView(pager, 0), R.id.hua_main_home_title_tv));
        // A tap on the promotion cover opens its url in WebViewActivity.
        drag(pager, 0, 160, 160);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://promo.example/summer", web.getStringExtra("url"));

        drag(pager, 1, 160, 160);
        assertEquals("主播甲", text(pageView(pager, 1), R.id.hua_main_home_name_tv));
        assertEquals("一起聊天", text(pageView(pager, 1), R.id.hua_main_home_msg_tv));
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        // The watch intent must carry the channel from startLive; -1 is only the default when the
        // extra is missing.
        assertEquals(channel, watch.getIntExtra("channel_id", -1));
    }

    @Test
    public void pullingFromTheEndLoadsMoreUntilNoneAreLeftAndFromTheStartRefreshes() {
        // Eleven lives exceed the first page of ten, so at least one load-more must add covers.
        for (int i = 0; i < 11; i++) {
            startLive("主播" + i, "");
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipViewPager pager = loadedPager(home);
        assertEquals(10, pager.getAdapter().getCount());
        int before;
        int rounds = 0;
        // Each round drags leftward on the last page to pull past the end. The loop stops when a
        // drag adds nothing, or after 20 rounds. before then holds the final count, which must
        // exceed ten and stay unchanged by the last drag.
        do {
            before = pager.getAdapter().getCount();
            drag(pager, before - 1, 250, 30);
        } while (pager.getAdapter().getCount() > before && ++rounds < 20);
        assertTrue(before > 10);
        assertEquals(before, pager.getAdapter().getCount());

        startLive("新主播", "");
        // A rightward drag on page 0 refreshes: the list drops back to one page of ten, with the
        // live started just before it on page 0.
        drag(pager, 0, 30, 250);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("新主播", text(pageView(pager, 0), R.id.hua_main_home_name_tv));
    }

    @Test
    public void withoutNetworkTheHomeSaysSoAndATapOnTheEmptyViewRetries() {
        startLive("主播戊", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept for restoring later. With no active network, home must show
        // the empty view and the no-network toast.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = home.findViewById(R.id.main_home_empty_tv);
        TestUtil.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，请检查网络连接", toast());

        shadowOf(cm).setActiveNetworkInfo(net);
        // Tapping the empty view retries the load, which now succeeds and hides the view.
        empty.performClick();
        loadedPager(home);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theTabsAndTheStartLiveEntryFollowTheUser() {
        // A guest asking for the me tab is sent to LoginActivity and stays on home, with no
        // start-live entry.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_ME)).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.main_home_rl).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.main_start_live_tv).getVisibility());

        TestUtil.loginNewUser("观众", 1);
        MainActivity user = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in viewer gets no start-live entry either. Clicking the me tab shows
        // MainTabMeFragment in its container and hides home.
        assertEquals(View.GONE, user.findViewById(R.id.main_start_live_tv).getVisibility());
        user.findViewById(R.id.main_tab_me_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, user.findViewById(R.id.main_me_fl).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.main_home_rl).getVisibility());
        assertTrue(user.getSupportFragmentManager().findFragmentById(R.id.main_me_fl) instanceof MainTabMeFragment);

        TestUtil.loginNewUser("主播乙", 2);
        // An anchor opened on the me tab then gets a new intent for the home tab, so the tab
        // switch on a new intent is covered. Only here is start-live visible, and it opens
        // PublishLiveActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_ME)).setup();
        MainActivity anchor = controller.get();
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.main_me_fl).getVisibility());
        controller.newIntent(new Intent().putExtra("tab", MainActivity.TAB_HOME));
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.main_home_rl).getVisibility());
        assertEquals(View.GONE, anchor.findViewById(R.id.main_me_fl).getVisibility());
        View start = anchor.findViewById(R.id.main_start_live_tv);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(PublishLiveActivity.class.getName(), shadowOf(anchor).getNextStartedActivity().getComponent().getClassName());
    }

    private static long overlays() {
        // Counts shown dialogs whose class has the simple name TranslucentDialog. The shown list
        // keeps every dialog from the test, so the count is cumulative.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass().getSimpleName().equals("TranslucentDialog")).count();
    }

    @Test
    public void theFirstVisitShowsTheOverlayOnceAndANewerVersionIsOffered() {
        // Version 1000 makes the first visit offer an upgrade as well as the overlay.
        BackendServer.setLatestVersion(1000, "9.9.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The overlay is the first dialog and must be showing at once. The version dialog comes
        // later, so it is waited for afterwards.
        assertEquals(1, overlays());
        assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());
        TestUtil.waitFor(() -> ShadowDialog.getShownDialogs().size() > 1);
        assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_title_tv)).getText().toString());

        // A second visit adds no overlay: the cumulative count stays at one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, overlays());
    }
}
