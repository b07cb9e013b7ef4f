/*
 * Drives the developer screens in order: the menu activity that starts each screen, the push and
 * watch screens that talk to the backend, and the button-by-button push screen. Each test logs in
 * its users, fixes the profile's channel where a screen works on a fixed channel, starts a live
 * when needed, then clicks and waits on toasts or views, because the screens answer
 * asynchronously.
 */
package com.duowan.huakui.test;

import static com.duowan.huakui.TestUtil.closeScreens;
import static com.duowan.huakui.TestUtil.waitFor;
import static com.duowan.huakui.TestUtil.click;
import static com.duowan.huakui.TestUtil.open;
import static com.duowan.huakui.TestUtil.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.login.FillUserProfileActivity;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.proto.StartLiveRequest;
import com.zalsaza.live.video.YCVideoViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The developer screens, step by step against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /**
     * Closes the screens opened during the test, so that a later test does not see them.
     */
    @After
    public void close() {
        closeScreens();
    }

    @Test
    public void testActivityOpensTheScreens() {
        TestActivity a = open(TestActivity.class, null).get();
        // The button and screen arrays line up by index, so each click must start the screen at
        // the same position.
        int[] buttons = {R.id.login_main_btn, R.id.fill_user_profile_btn, R.id.push_live_btn, R.id.watch_live_btn};
        Class<?>[] screens = {LoginMainActivity.class, FillUserProfileActivity.class, TestPushLiveActivity.class, TestWatchLiveActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(a, buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushLiveStepByStep() {
        long uid = TestUtil.loginNewUser("测试主播", 2);
        TestPushLiveActivity a = open(TestPushLiveActivity.class, null).get();
        click(a, R.id.startPush);
        // Waits for the custom toast that the screen shows once the live has started.
        waitFor(() -> ShadowToast.showedCustomToast("开启直播成功", R.id.toast_text));
        click(a, R.id.sendChat);
        // The chat comes back to the sender as a toast that starts with its uid and the text hi.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("from:" + uid + " chat:hi "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void watchLiveStepByStep() throws Exception {
        long anchor = TestUtil.loginNewUser("频道主播", 2);
        ((Map<Long, UserBase>) store("profiles")).get(anchor).iChannelId = 14; // the screen's fixed channel
        // The profile's channel was set to 14 just before, so this live starts on the channel the
        // watch screen opens.
        TestUtil.send(new StartLiveRequest("", "测试"));
        TestUtil.loginNewUser("测试观众", 1);
        TestWatchLiveActivity a = open(TestWatchLiveActivity.class, null).get();
        YCVideoViewLayout video = a.findViewById(R.id.videoViewLayout);
        // The video layout only gets a child view once playback has been set up.
        waitFor(() -> video.getExistingView() != null);
        click(a, R.id.sendChat);
        // The chat reply arrives as a server broadcast, and its text is shown in a toast.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SrvBroadcast"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushLiveButtonByButton() throws Exception {
        long anchor = TestUtil.loginNewUser("按钮主播", 2);
        ((Map<Long, UserBase>) store("profiles")).get(anchor).iChannelId = 1; // the screen's fixed channel
        // The live runs on channel 1, the one this screen joins.
        TestUtil.send(new StartLiveRequest("", "测试"));
        TestPushLiveActivity2 a = open(TestPushLiveActivity2.class, null).get();
        click(a, R.id.sigalLogin);
        // Each step's toast must arrive before the next button is clicked, because each click
        // builds on the step before it: login, then join, then send.
        waitFor(() -> "login res code:200".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.joinChannel);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("join:"));
        click(a, R.id.sendText);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("send text:"));
        click(a, R.id.startCammer);
        ViewGroup preview = a.findViewById(R.id.preview_layout);
        // Starting the camera adds exactly one preview view to the layout.
        waitFor(() -> preview.getChildCount() == 1);
    }
}
