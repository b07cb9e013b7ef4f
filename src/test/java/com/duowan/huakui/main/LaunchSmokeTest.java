package com.duowan.huakui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.duowan.huakui.login.LoginMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchSmokeTest {
    @Test
    public void launchGoesToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestHuaApplication);
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        LoginMainActivity lm = Robolectric.buildActivity(LoginMainActivity.class, next).setup().get();
        System.out.println("LOGIN MAIN OK " + lm);
    }
}
