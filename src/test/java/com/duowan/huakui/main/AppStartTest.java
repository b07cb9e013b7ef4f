/*
 * Starts the app the way a launcher would and follows each activity it opens by itself. This lets
 * the final screen be checked for a fresh start, a skipped login, a signed-in user and a back
 * press on the splash. Each step gives the main looper 1.6 seconds of time, so delayed starts fire
 * before the next started activity is read. startRun also draws the final screen into a PNG under
 * target and waits until the app has a guid.
 */
package com.duowan.huakui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.StartLiveRequest;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start: the app as the launcher opens it, with the stand-ins up. startRun prints the
 * screen the app's own flow reaches and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Opens LaunchActivity and follows the activities the app itself starts. */
    static Activity run() {
        // Each started intent is built and set up as a real activity. The loop ends only when a
        // screen starts nothing within its time slice, so a screen that kept starting activities
        // would keep it going.
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next;
        while ((next = nextStarted(activity)) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only the component's class name is used. An unknown class becomes an assertion
            // failure instead of a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted(Activity activity) {
        // Moves the main looper's clock forward 1.6 seconds so posted and delayed work runs. A
        // start delayed longer than that is not seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startRun() throws Exception {
        Activity screen = run();
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // The decor view has its size after setup. With native graphics mode the bitmap receives
        // real pixels, giving a viewable PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertEquals(LoginMainActivity.class, screen.getClass());
        // Reaching the login screen is not the end: the app must still obtain a guid, which
        // arrives later and is polled.
        TestUtil.waitFor(() -> AppPreferences.getGuid() != null);
    }

    @Test
    public void aSkippedLoginGoesHomeWithTheLiveList() {
        // An anchor with a running live gives the home list content. Logging out and marking login
        // skipped then makes run land on MainActivity as a guest.
        TestUtil.loginNewUser("主播", 2);
        TestUtil.send(new StartLiveRequest("", "开播啦"));
        LoginClient.getInstance().logout();
        AppPreferences.markLoginSkipped();
        Activity home = run();
        assertEquals(MainActivity.class, home.getClass());
        ViewPager pager = home.findViewById(R.id.main_home_vp);
        TestUtil.waitFor(() -> pager.getAdapter().getCount() > 0);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The back press and full teardown happen before the looper is idled. Any start the splash
        // had queued must therefore be dropped for nextStarted to find nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void aLoggedInUserGoesHome() {
        TestUtil.loginNewUser("用户", 1);
        assertEquals(MainActivity.class, run().getClass());
    }
}
