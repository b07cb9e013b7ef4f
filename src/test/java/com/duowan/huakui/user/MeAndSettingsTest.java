/*
 * Tests the me tab of MainActivity, the settings screen and feedback, using Robolectric-built
 * activities and the shadow queue of started intents. The me tab loads the profile and the live
 * count asynchronously, so tests poll the texts with waitFor before asserting, and the anchor rows
 * depend on the logged-in account. Logging out is checked through the confirm dialog, the
 * UidEvent, the CLEAR_TOP intent back to MainActivity, and the me tab asking for login until a new
 * user logs in.
 */
package com.duowan.huakui.user;

import static com.duowan.huakui.TestUtil.text;
import static com.duowan.huakui.TestUtil.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.event.BlankEvent;
import com.duowan.huakui.event.UidEvent;
import com.duowan.huakui.login.LoginActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.AboutActivity;
import com.duowan.huakui.main.MainActivity;
import com.duowan.huakui.main.WebViewActivity;
import com.duowan.huakui.proto.FinishLiveRequest;
import com.duowan.huakui.proto.StartLiveRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The me tab of MainActivity, settings with logout, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {
    /**
     * Lets each test read the events posted while it ran, grouped by class.
     */
    @Rule
    public final TestUtil.Events events = new TestUtil.Events();

    /**
     * Clicks the view and returns the class name of the activity it started, taking that intent
     * off the queue so the next call sees only its own.
     */
    private static String clickOpens(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Starts MainActivity with the tab extra set to the me tab.
     */
    private static MainActivity meTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_ME)).setup().get();
    }

    /**
     * Starts and finishes one live for the logged-in user, which adds one to the live count the me
     * tab shows.
     */
    private static void finishALive() {
        StartLiveRsp live = (StartLiveRsp) send(new StartLiveRequest("", "")).getResponse(StartLiveRequest.class);
        send(new FinishLiveRequest(live.tLiveInfo.tLiveBase.sLiveId));
    }

    @Test
    public void theMeTabShowsTheAnchorsProfileStatsAndRows() {
        long uid = TestUtil.loginNewUser("主播丙", 2);
        finishALive();
        MainActivity main = meTab();
        // The nickname and the live count appear only after the profile loads, so the test waits
        // for both.
        TestUtil.waitFor(() -> "主播丙".equals(text(main, R.id.nickname_tv)) && "1".equals(text(main, R.id.live_count_tv)));
        assertEquals("花魁号：" + BackendServer.profile(uid).tUserBase.hkNum, text(main, R.id.uid_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_huabi_rl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.real_name_rl).getVisibility());

        assertEquals(EditUserProfileActivity.class.getName(), clickOpens(main, R.id.user_edit_tv));
        assertEquals(MyHuabiActivity.class.getName(), clickOpens(main, R.id.my_huabi_rl));
        assertEquals(MyHuapaiActivity.class.getName(), clickOpens(main, R.id.my_huapai_rl));
        assertEquals(ManageRelationActivity.class.getName(), clickOpens(main, R.id.relation_rl));
        assertEquals(SettingActivity.class.getName(), clickOpens(main, R.id.setting_rl));
        // The real-name row starts its activity some time after the click, so the test polls with
        // peek, which leaves the intent queued, and only then takes it.
        main.findViewById(R.id.real_name_rl).performClick();
        TestUtil.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent credit = shadowOf(main).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        // CreditActivity gets the uid under the yyuid extra; -1 is returned if the extra is
        // missing.
        assertEquals(uid, credit.getLongExtra("yyuid", -1));

        finishALive();
        // Posting a BlankEvent makes the me tab reload, so the second finished live brings the
        // count to 2.
        EventBus.getDefault().post(new BlankEvent());
        TestUtil.waitFor(() -> "2".equals(text(main, R.id.live_count_tv)));
    }

    @Test
    public void aPlainUserSeesNoAnchorRows() {
        // Logged in with 1 rather than 2, unlike the anchors, so the live info, coins and
        // real-name rows stay hidden.
        TestUtil.loginNewUser("观众乙", 1);
        MainActivity main = meTab();
        TestUtil.waitFor(() -> "观众乙".equals(text(main, R.id.nickname_tv)));
        assertEquals(View.GONE, main.findViewById(R.id.live_info_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_huabi_rl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.real_name_rl).getVisibility());
    }

    @Test
    public void loggingOutAfterConfirmingGoesBackToTheHomeTab() {
        long uid = TestUtil.loginNewUser("退出", 1);
        // Keeps the controller so that the home intent sent at logout can later be delivered to
        // this same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_ME)).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.setting_rl).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(AboutActivity.class.getName(), clickOpens(settings, R.id.about_rl));
        assertEquals(WebViewActivity.class.getName(), clickOpens(settings, R.id.contact_rl));

        settings.findViewById(R.id.logout_rl).performClick();
        // Cancelling the confirm dialog must leave the user logged in; only the ok button logs
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_cannel_btn).performClick();
        assertTrue(LoginClient.getInstance().isLoggedIn());
        settings.findViewById(R.id.logout_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();

        assertFalse(LoginClient.getInstance().isLoggedIn());
        // The UidEvent carries the uid of the user who has just logged out.
        assertEquals(uid, events.of(UidEvent.class).get(0).uid);
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Delivers the intent the way a CLEAR_TOP start reaches an existing activity, and the home
        // tab must then show.
        controller.newIntent(home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_home_rl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_me_fl).getVisibility());
        // While logged out, tapping the me tab opens login instead of the me tab.
        assertEquals(LoginActivity.class.getName(), clickOpens(main, R.id.main_tab_me_tv));

        TestUtil.loginNewUser("换号", 1);
        // After a new login, tapping the me tab again shows the new user's nickname.
        main.findViewById(R.id.main_tab_me_tv).performClick();
        TestUtil.waitFor(() -> "换号".equals(text(main, R.id.nickname_tv)));
    }

    @Test
    public void feedbackKeepsWhatWasSent() {
        TestUtil.loginNewUser("反馈", 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback_rl).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // Reaches the input bar as content_fl's first child, then that child's second child; the
        // bar holds the text field at 0 and the send button at 1.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) feedback.findViewById(R.id.content_fl)).getChildAt(0)).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("直播卡顿");
        ((Button) bar.getChildAt(1)).performClick();
        feedback.finish();

        // Reopens with the same intent after finishing, so the text can only come from what the
        // first instance kept.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) again.findViewById(R.id.content_fl)).getChildAt(0);
        // The first child of the root's first child shows the text that was sent before.
        TextView replies = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("直播卡顿", replies.getText().toString());
    }
}
