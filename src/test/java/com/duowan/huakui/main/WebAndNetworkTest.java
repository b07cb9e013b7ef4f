/*
 * Exercises WebViewActivity and its HuaWebView: loading with the session's uid header, switching
 * to a bundled error page, and routing links by their action parameter to the watch, inner web,
 * recharge and login screens. It also changes the active network through the ConnectivityManager
 * shadow and a connectivity broadcast. Then it checks that AddressManager restores its addresses,
 * that NetChangeEvents are posted and that a viewer on a live gets a mobile-data warning. The
 * events rule supplies the posted events the last test reads.
 */
package com.duowan.huakui.main;

import static com.duowan.huakui.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebViewClient;

import backend.BackendServer;

import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.event.NetChangeEvent;
import com.duowan.huakui.live.WatchLiveActivity;
import com.duowan.huakui.login.LoginActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.user.MyHuapaiActivity;
import com.duowan.huakui.utils.Address.AddressManager;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.view.HuaWebView;
import com.funbox.lang.utils.NetUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Web pages with in-app links (WebViewActivity, HuaWebView, SchemeRouter) and network changes. */
@RunWith(RobolectricTestRunner.class)
public class WebAndNetworkTest {
    /**
     * Gives the test events.of, whose NetChangeEvents are read in order in the last test.
     */
    @Rule
    public final TestUtil.Events events = new TestUtil.Events();

    private static WebViewActivity open(String url) {
        // Both the url and title extras are set. Without a url the activity closes, as the first
        // test checks.
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "页面")).setup().get();
    }

    private static HuaWebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.content_wv);
    }

    @Test
    public void aPageLoadsWithTheSessionAndFallsBackToTheErrorPage() throws Exception {
        long uid = TestUtil.loginNewUser("网页", 1);
        WebViewActivity web = open("http://support.example/contact");
        HuaWebView view = webView(web);
        assertEquals("http://support.example/contact", shadowOf(view).getLastLoadedUrl());
        // The signed-in uid is sent as the Dw-Uid header. After logout the same url is loaded
        // again with -1, so the header follows the session.
        assertEquals("" + uid, shadowOf(view).getLastAdditionalHttpHeaders().get("Dw-Uid"));

        LoginClient.getInstance().logout();
        assertEquals("http://support.example/contact", shadowOf(view).getLastLoadedUrl());
        assertEquals("-1", shadowOf(view).getLastAdditionalHttpHeaders().get("Dw-Uid"));

        // Code -2 with a name-not-resolved message stands for a failed load. The view must switch
        // to the asset error page, and opening that asset shows it is bundled.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://support.example/contact");
        assertEquals("file:///android_asset/web_error.html", shadowOf(view).getLastLoadedUrl());
        web.getAssets().open("web_error.html").close();

        // With no url the activity finishes at once and toasts that the address is invalid.
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("跳转的地址无效", toast());
    }

    @Test
    public void linksInAPageAreRoutedByTheirAction() throws Exception {
        WebViewActivity web = open("http://h5.example/index");
        HuaWebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        ShadowActivity shadow = shadowOf(web);
        String base = "http://h5.example/a?action=";

        // watchLive takes channelId and a url-encoded coverUrl, which must arrive decoded in
        // cover_url.
        client.shouldOverrideUrlLoading(view, base + "watchLive&channelId=7&coverUrl=http%3A%2F%2Fimg.example%2F7.jpg");
        Intent watch = shadow.getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(7, watch.getIntExtra("channel_id", -1));
        assertEquals("http://img.example/7.jpg", watch.getStringExtra("cover_url"));

        // interweb opens another page whose url extra is the whole link.
        client.shouldOverrideUrlLoading(view, base + "interweb&id=3");
        assertEquals(base + "interweb&id=3", shadow.getNextStartedActivity().getStringExtra("url"));

        // As a guest, recharge goes to login with redirect_type destination. redirect_intent
        // holds, as an intent URI, the MyHuapaiActivity to open after signing in.
        client.shouldOverrideUrlLoading(view, base + "recharge");
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("destination", login.getStringExtra("redirect_type"));
        assertEquals(MyHuapaiActivity.class.getName(),
                Intent.parseUri(login.getStringExtra("redirect_intent"), 0).getComponent().getClassName());

        // login starts LoginActivity for result with request code 200 and redirect_type source.
        // The plain started list is drained once, so the next check sees only later starts.
        client.shouldOverrideUrlLoading(view, base + "login");
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(200, forResult.requestCode);
        assertEquals("source", forResult.intent.getStringExtra("redirect_type"));
        shadow.getNextStartedActivity();

        // A link without an action starts nothing and is loaded by the view itself.
        client.shouldOverrideUrlLoading(view, "http://h5.example/next");
        assertNull(shadow.getNextStartedActivity());
        assertEquals("http://h5.example/next", shadowOf(view).getLastLoadedUrl());

        TestUtil.loginNewUser("充值", 1);
        // Once signed in, recharge opens MyHuapaiActivity directly.
        client.shouldOverrideUrlLoading(view, base + "recharge");
        assertEquals(MyHuapaiActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The backhome scheme closes the page.
        client.shouldOverrideUrlLoading(view, "sdklite://backhome");
        assertTrue(web.isFinishing());
    }

    private static void network(Integer type) {
        // null means no active network; otherwise a connected network of the given type is
        // installed. The broadcast plus a looper idle delivers the change to receivers before
        // returning.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNetworkChangeIsAnnouncedRefreshesTheAddressesAndWarnsTheViewer() {
        // The WUP address in use is saved and the mobile addresses are overwritten with a local
        // one. Losing the network and coming back on mobile must restore the saved address, which
        // is polled because it is reloaded later.
        String live = AddressManager.getAddress(AddressType.WUP).toString();
        network(null);
        AddressManager.setAddresses(AddressType.WUP, NetUtils.NetType.MOBILE, Collections.singletonList("localhost:" + BackendServer.getPort()));
        network(ConnectivityManager.TYPE_MOBILE);
        TestUtil.waitFor(() -> live.equals(AddressManager.getAddress(AddressType.WUP).toString()));

        // A live is started so a viewer can be watching it while the network changes.
        int channel = HomeTest.startLive("主播丁", "");
        // The live screen is destroyed in the end: the SDK singletons it registers with outlive the test.
        ActivityController<WatchLiveActivity> watch = Robolectric.buildActivity(WatchLiveActivity.class,
                new Intent().putExtra("channel_id", channel)).setup();
        try {
            network(null);
            network(ConnectivityManager.TYPE_MOBILE);
            // Of all NetChangeEvents, the last three must be mobile, none, mobile: the two
            // switches made here, after an earlier mobile one.
            List<NetUtils.NetType> changes = new ArrayList<>();
            for (NetChangeEvent event : events.of(NetChangeEvent.class)) {
                changes.add(event.getCurrentNetType());
            }
            assertEquals(Arrays.asList(NetUtils.NetType.MOBILE, NetUtils.NetType.NULL, NetUtils.NetType.MOBILE),
                    changes.subList(changes.size() - 3, changes.size()));
            // Coming back on mobile while watching must warn that a live uses much data.
            assertEquals("当前为移动网络，直播会消耗较多流量", toast());
        } finally {
            // destroy sits in finally so it runs even when an assertion above fails.
            watch.destroy();
        }
    }
}
