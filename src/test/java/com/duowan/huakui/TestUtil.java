package com.duowan.huakui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.duowan.huakui.login.LoginClient;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.funbox.lang.utils.ThreadPool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Waits for the app's background work, signs users in through the app's own LoginClient, opens and reads screens. */
public final class TestUtil {
    private static final AtomicLong PHONE = new AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100);

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private TestUtil() {
    }

    /** Starts a screen; closeScreens destroys it after the test, failed or not (the SDK singletons outlive it). */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c;
    }

    public static void closeScreens() {
        for (ActivityController<?> c : OPEN) if (!c.get().isDestroyed()) c.destroy();
        OPEN.clear();
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    public static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A collection of the stand-in backend's store (reports, shares, profiles, files). */
    public static Object store(String field) throws Exception {
        Class<?> c = Class.forName("backend.Store");
        Field s = c.getDeclaredField("s"), f = c.getDeclaredField(field);
        s.setAccessible(true);
        f.setAccessible(true);
        return f.get(s.get(null));
    }

    /** The text of the latest toast, icon toasts of ToastUtils included. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        View text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; network and worker threads go on meanwhile. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    public static String newPhone() {
        return "" + PHONE.incrementAndGet();
    }

    /** A phone account with a profile on the stand-in server, logged in through LoginClient. */
    public static long loginNewUser(String nick, int type) {
        String phone = newPhone();
        long uid = BackendServer.createAccount(phone, "pass123").uid;
        BackendServer.setProfile(uid, nick, type);
        login(phone, "pass123");
        assertEquals(uid, LoginClient.getInstance().getUid());
        return uid;
    }

    /** Logs in with phone and password; returns the result code LoginClient hands to its callback. */
    public static int login(String phone, String password) {
        final LoginClient.LoginResult[] result = new LoginClient.LoginResult[1];
        LoginClient.getInstance().loginWithPassword(phone, password, new ThreadPool.ResultCallback<LoginClient.LoginResult>() {
            @Override
            public void onResult(LoginClient.LoginResult r) {
                result[0] = r;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0].code;
    }

    /** Sends requests as one WUP batch and waits for its (last) callback. */
    public static WupResponse send(CachePolicy policy, WupRequest... requests) {
        final WupResponse[] response = new WupResponse[1];
        WupBatch.create(requests).execute(policy, new WupCallback() {
            @Override
            public void onResponse(WupResponse r) {
                response[0] = r;
            }
        });
        waitFor(() -> response[0] != null);
        return response[0];
    }

    public static WupResponse send(WupRequest... requests) {
        return send(CachePolicy.ONLY_NET, requests);
    }

    /** The app's EventBus events posted while a test runs; a JUnit rule. */
    public static final class Events extends ExternalResource {
        private final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        @Override
        protected void before() {
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(this);
        }

        public <T> List<T> of(Class<T> type) {
            List<T> events = new ArrayList<>();
            for (Object event : posted) {
                if (type.isInstance(event)) {
                    events.add(type.cast(event));
                }
            }
            return events;
        }
    }
}
