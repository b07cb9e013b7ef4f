/*
 * Tests the profile editor and real-name verification through their screens. The editor tests
 * click the screen's rows, run the image picker with one written PNG, save through the action bar,
 * then check the profile on BackendServer, the cached profile, the events and the toasts. The
 * credit tests reach CreditActivity's JavaScript bridge through the WebView shadow, check the
 * javascript URLs it loads in reply, and pass activity results by hand from the SDK page to the
 * loader and on to the credit screen. Results are handed back with receiveResult, so the order is
 * fixed: the inner activity finishes first, then its result goes to the activity that started it.
 */
package com.duowan.huakui.user;

import static com.duowan.huakui.TestUtil.toast;
import static com.duowan.huakui.TestUtil.loginNewUser;
import static com.duowan.huakui.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.event.EmptyEvent;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.view.HuaActionbar;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Editing the profile and real-name verification, from their screens through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndCreditTest {
    /**
     * Lets each test read the events posted while it ran, grouped by class.
     */
    @Rule
    public final TestUtil.Events events = new TestUtil.Events();

    /** Runs the picker the screen opened over one image in DCIM; chooses it or cancels, and hands the result back. */
    private static void pick(Activity from, boolean choose) throws Exception {
        // Writes a 40 by 30 PNG into the public DCIM folder so the picker has an image to show in
        // its grid.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "face.png"));
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The screens open the picker with request code 1002.
        assertEquals(1002, started.requestCode);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        if (choose) {
            // The grid is the root's second child; clicking position 0 chooses the first image,
            // while the other branch clicks the second view of the first child to cancel.
            GridView grid = (GridView) root.getChildAt(1);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        } else {
            ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        }
        // The picker must finish by itself in both branches; its result code and data are then
        // handed back to the screen that opened it.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Opens the editor and waits until the nickname field shows the given nickname, which means
     * the profile has loaded.
     */
    private static EditUserProfileActivity openEditor(String nick) {
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        EditText nickname = activity.findViewById(R.id.nickname_et);
        waitFor(() -> nick.equals(nickname.getText().toString()));
        return activity;
    }

    /**
     * The save action is the right view of the screen's action bar.
     */
    private static void save(Activity activity) {
        ((HuaActionbar) activity.findViewById(R.id.hua_actionbar)).getRightView().performClick();
    }

    @Test
    public void editProfileUploadsTheAvatarSavesAndAnnouncesIt() throws Exception {
        long uid = loginNewUser("旧名", 1);
        EditUserProfileActivity activity = openEditor("旧名");
        // A user logged in with 1 gets no role row.
        assertEquals(View.GONE, activity.findViewById(R.id.role_ll).getVisibility());

        activity.findViewById(R.id.icon_rl).performClick();
        pick(activity, true);
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("新名");
        ((EditText) activity.findViewById(R.id.remark_et)).setText(" 你好 ");
        save(activity);
        waitFor(activity::isFinishing);

        UserBase saved = BackendServer.profile(uid).tUserBase;
        assertEquals("新名", saved.sNickName);
        assertEquals("你好", saved.sRemark);
        // The upload puts the avatar under a 120_120 image path, and fetching that URL must answer
        // 200.
        assertTrue(saved.sIconUrl, saved.sIconUrl.contains("/img/120_120_"));
        assertEquals(200, ((HttpURLConnection) new URL(saved.sIconUrl).openConnection()).getResponseCode());
        assertEquals("新名", AppPreferences.getUserProfile(uid).tUserBase.sNickName);
        // Exactly one EmptyEvent announces the saved profile.
        assertEquals(1, events.of(EmptyEvent.class).size());
        assertEquals("保存成功", toast());
    }

    @Test
    public void genderCanBeSetOnlyWhileUnsetAndRoleIsAnAnchorsField() {
        long uid = loginNewUser("主播", 2);
        EditUserProfileActivity activity = openEditor("主播");
        ((EditText) activity.findViewById(R.id.nickname_et)).setText(" ");
        save(activity);
        assertEquals("昵称不能为空", toast());
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("主播");
        save(activity);
        assertEquals("角色不能为空", toast());

        activity.findViewById(R.id.gender_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hua_woman_rl).performClick();
        assertEquals("女", ((TextView) activity.findViewById(R.id.gender_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.role_et)).setText("歌手");
        save(activity);
        waitFor(activity::isFinishing);
        // Choosing the woman row stores gender 2 on the server.
        assertEquals(2, BackendServer.profile(uid).tUserBase.iGender);
        assertEquals("歌手", BackendServer.profile(uid).tUserBase.sRole);

        EditUserProfileActivity again = openEditor("主播");
        // Once gender is set, reopening shows it as the field's hint.
        assertEquals("女", ((TextView) again.findViewById(R.id.gender_tv)).getHint().toString());
        assertEquals("歌手", ((EditText) again.findViewById(R.id.role_et)).getText().toString());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.gender_tv).performClick();
        // The latest dialog is still the same object, so clicking the gender field no longer opens
        // a picker once the gender is set.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndSendsNoEvent() {
        long uid = loginNewUser("甲", 1);
        EditUserProfileActivity activity = openEditor("甲");
        // Replaces the saved token so that the server refuses the save.
        AppPreferences.setAccessToken(uid, "expired");
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("乙");
        save(activity);
        // Waits until a toast exists before checking its prefix, since the refusal arrives
        // asynchronously.
        waitFor(() -> toast() != null && toast().startsWith("保存失败"));
        assertFalse(activity.isFinishing());
        assertEquals("甲", BackendServer.profile(uid).tUserBase.sNickName);
        assertTrue(events.of(EmptyEvent.class).isEmpty());
    }

    /**
     * Builds CreditActivity with the uid and ticket extras; a null ticket is passed through as it
     * is.
     */
    private static CreditActivity openCredit(long yyuid, String ticket) {
        Intent intent = new Intent().putExtra("yyuid", yyuid).putExtra("ticket", ticket);
        return Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
    }

    /**
     * Returns the object the page registered on the WebView under AndroidJSInterfaceV2.
     */
    private static CreditActivity.JsBridge bridge(CreditActivity activity) {
        return (CreditActivity.JsBridge) shadowOf(activity.<android.webkit.WebView>findView(R.id.content_wv))
                .getJavascriptInterface("AndroidJSInterfaceV2");
    }

    /**
     * Returns the last URL or javascript the page loaded, which is how the screen answers the
     * bridge.
     */
    private static String lastUrl(CreditActivity activity) {
        return shadowOf(activity.<android.webkit.WebView>findView(R.id.content_wv)).getLastLoadedUrl();
    }

    /** Starts certification from the page; onPage acts on the Zhima stand-in's SDKActivity; the results go back. */
    private static void certify(CreditActivity activity, Consumer<SDKActivity> onPage) {
        // The third argument is JSON whose certifyUrl is itself a JSON string with app_id, params
        // and sign; the app_id zm1 must reach the SDK intent.
        bridge(activity).invoke("ui", "zmCerticate", "{\"certifyUrl\":\"{\\\"app_id\\\":\\\"zm1\\\",\\\"params\\\":\\\"p\\\",\\\"sign\\\":\\\"s\\\"}\"}", "");
        assertEquals("javascript:initZmCerticateCallback()", lastUrl(activity));
        ShadowActivity.IntentForResult load = shadowOf(activity).getNextStartedActivityForResult();
        // The credit screen starts the loader with request code 200, and the loader then starts
        // the SDK page.
        assertEquals(200, load.requestCode);
        CreditSDKLoadActivity loader = Robolectric.buildActivity(CreditSDKLoadActivity.class, load.intent).setup().get();
        ShadowActivity.IntentForResult sdk = shadowOf(loader).getNextStartedActivityForResult();
        assertEquals("zm1", sdk.intent.getStringExtra("app_id"));
        SDKActivity page = Robolectric.buildActivity(SDKActivity.class, sdk.intent).setup().get();
        onPage.accept(page);
        assertTrue(page.isFinishing());
        // Passes the page's result to the loader first; only after the loader finishes does its
        // result go back to the credit screen.
        shadowOf(loader).receiveResult(sdk.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(loader.isFinishing());
        shadowOf(activity).receiveResult(load.intent, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        // Runs the work still queued on the main looper, so the toast checked by the caller has
        // been shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verificationPicksAnImageForThePageAndTheSdkNeverCertifies() throws Exception {
        long uid = loginNewUser("认证", 2);
        CreditActivity activity = openCredit(uid, "tk1");
        // The page opens with the ticket and yyuid as query parameters.
        assertTrue(lastUrl(activity).startsWith("https://security.example/p/realnameEnhance/m/index.do?"));
        assertTrue(lastUrl(activity).contains("ticket=tk1") && lastUrl(activity).contains("yyuid=" + uid));

        // Type 1 asks the screen to pick an image; after the pick, the result goes to the page
        // with code 1 and a non-empty thumbnail.
        bridge(activity).invoke("ui", "openCameraOrAlbumCommon", "{\"type\":1}", "");
        pick(activity, true);
        assertTrue(lastUrl(activity), lastUrl(activity).matches("javascript:unifiedResultToWeb\\(1,'\\{\"code\":1,\"data\":\\[\\{\"thumbnail\":\"[^\"]+\".*"));

        // Clicks a control inside the page's view with id 1987; the SDK result then gives the -1
        // error toast, and the credit screen stays open.
        certify(activity, page -> ((ViewGroup) ((ViewGroup) page.findViewById(1987)).getChildAt(0)).getChildAt(1).performClick());
        assertEquals("人脸识别异常(-1)", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void verificationNeedsATicketAndReportsACancelledPickOrCertification() throws Exception {
        long uid = loginNewUser("认证", 2);
        // Without a ticket the screen finishes at once and shows the parameter error toast.
        CreditActivity refused = openCredit(uid, null);
        assertTrue(refused.isFinishing());
        assertEquals("参数异常", toast());

        CreditActivity activity = openCredit(uid, "tk1");
        // Type 2 with a cancelled pick gives code 2 and an empty thumbnail in the page callback.
        bridge(activity).invoke("ui", "openCameraOrAlbumCommon", "{\"type\":2}", "");
        pick(activity, false);
        assertTrue(lastUrl(activity), lastUrl(activity).startsWith("javascript:unifiedResultToWeb(2,'{\"code\":2,\"data\":[{\"thumbnail\":\"\""));
        // Backing out of the SDK page counts as a cancelled face check.
        certify(activity, SDKActivity::onBackPressed);
        assertEquals("取消人脸识别", toast());
    }
}
