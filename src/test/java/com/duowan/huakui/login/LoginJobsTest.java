package com.duowan.huakui.login;

import static com.duowan.huakui.TestUtil.click;
import static com.duowan.huakui.TestUtil.closeScreens;
import static com.duowan.huakui.TestUtil.open;
import static com.duowan.huakui.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.huakui.HZLIVE.EGender;
import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.main.AboutActivity;
import com.duowan.huakui.main.MainActivity;
import com.duowan.huakui.user.MyHuapaiActivity;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.wxapi.WXEntryActivity;
import com.tencent.tauth.AuthActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The login, register, reset-password and fill-profile screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /** Destroys every screen, so none stays subscribed to the WeChat result event of a later test. */
    @After
    public void close() {
        closeScreens();
    }

    /** Waits until from has started an activity and checks that it is type. */
    private static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        TestUtil.waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(toast()));
    }

    private static Intent withPhone(Class<?> type, String phone) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("phone_number", phone);
    }

    /** Fills the phone login form and taps login. */
    private LoginActivity login(Intent intent, String phone, String password) {
        LoginActivity login = open(LoginActivity.class, intent).get();
        type(login, R.id.phone_et, phone);
        type(login, R.id.password_et, password);
        click(login, R.id.login_tv);
        return login;
    }

    private static String account(String password) {
        String phone = TestUtil.newPhone();
        BackendServer.setProfile(BackendServer.createAccount(phone, password).uid, "小花", 1);
        return phone;
    }

    @Test
    public void loginEntryOffersEachWayAndSkipGoesHome() {
        LoginMainActivity main = open(LoginMainActivity.class, null).get();
        click(main, R.id.login_tv);
        assertEquals("main", started(main, LoginActivity.class).getStringExtra("redirect_type"));
        click(main, R.id.register_tv);
        started(main, RegisterStep1Activity.class);
        assertFalse(AppPreferences.isSkipLogin());
        click(main, R.id.random_tv);
        started(main, MainActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(AppPreferences.isSkipLogin());
    }

    @Test
    public void phoneLoginSignsInAndGoesHome() {
        String phone = account("pass123");
        LoginActivity login = login(null, phone, "pass123");
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", toast());
        assertEquals(phone, LoginClient.getInstance().getUserProfile().tUserBase.sPhoneNum);
        assertEquals(ELiveLoginMethod.ELOGIN_PHONE.value(), AppPreferences.getLoginMethod(LoginClient.getInstance().getUid()));
    }

    @Test
    public void phoneLoginReturnsToTheCallerOrOpensTheScreenAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity source = login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("redirect_type", "source"), account("pass123"), "pass123");
        TestUtil.waitFor(source::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(source).getResultCode());
        assertNull(shadowOf(source).getNextStartedActivity());

        LoginClient.getInstance().logout();
        AboutActivity guest = open(AboutActivity.class, null).get();
        SchemeRouter.openHuapai(guest);
        started(login(started(guest, LoginActivity.class), account("pass123"), "pass123"), MyHuapaiActivity.class);
    }

    @Test
    public void phoneLoginRejectsBadInputWrongPasswordAndUnknownPhone() {
        LoginActivity login = login(null, "12345", "pass123");
        assertEquals("请正确输入手机号码", toast());
        String phone = account("pass123");
        type(login, R.id.phone_et, phone);
        type(login, R.id.password_et, "wrong1");
        click(login, R.id.eye_iv);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.password_et)).getInputType());
        click(login, R.id.login_tv);
        waitForToast("账号或密码不正确");
        assertFalse(login.isFinishing());
        assertFalse(LoginClient.getInstance().isLoggedIn());

        String unknown = TestUtil.newPhone();
        type(login, R.id.phone_et, unknown);
        type(login, R.id.password_et, "pass123");
        click(login, R.id.login_tv);
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        assertEquals(unknown, started(login, RegisterStep1Activity.class).getStringExtra("phone_number"));
    }

    /** The third-party sign-in comes back to the screen, which logs in and opens home; returns the uid. */
    private <T extends ThirdLoginActivity> long thirdLogin(Class<T> type, int button) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        T screen = controller.get();
        click(screen, button);
        if (button == R.id.login_qq_iv) {
            Intent auth = started(screen, AuthActivity.class);
            Activity qq = open(AuthActivity.class, auth).get();
            shadowOf(screen).receiveResult(auth, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        } else {
            open(WXEntryActivity.class, started(screen, WXEntryActivity.class)).get();
        }
        started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        controller.close();
        return LoginClient.getInstance().getUid();
    }

    private void thirdLoginNewThenReturning(int button, String nickPrefix, ELiveLoginMethod method) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "" + System.nanoTime());
        long uid = thirdLogin(LoginMainActivity.class, button);
        UserBase user = BackendServer.profile(uid).tUserBase;
        assertTrue(user.sNickName, user.sNickName.startsWith(nickPrefix));
        assertFalse(user.sIconUrl.isEmpty());
        assertEquals(method.value(), user.iLoginMethod);
        assertEquals(method.value(), AppPreferences.getLoginMethod(uid));

        LoginClient.getInstance().logout();
        BackendServer.setProfile(uid, "改过的昵称", 0);
        assertEquals(uid, thirdLogin(LoginActivity.class, button));
        assertEquals("改过的昵称", LoginClient.getInstance().getUserProfile().tUserBase.sNickName);
    }

    @Test
    public void qqLoginRegistersNewUserThenSignsInReturningOne() {
        thirdLoginNewThenReturning(R.id.login_qq_iv, "QQ用户", ELiveLoginMethod.ELOGIN_QQ);
    }

    @Test
    public void weixinLoginRegistersNewUserThenSignsInReturningOne() {
        thirdLoginNewThenReturning(R.id.login_weixin_iv, "微信用户", ELiveLoginMethod.ELOGIN_WEIXIN);
    }

    @Test
    public void registerWithSmsCodeThenLoginAsksForProfile() {
        String phone = TestUtil.newPhone();
        RegisterStep1Activity step1 = open(RegisterStep1Activity.class, null).get();
        type(step1, R.id.phone_et, phone);
        click(step1, R.id.next_step_tv);
        RegisterStep2Activity step2 = open(RegisterStep2Activity.class, started(step1, RegisterStep2Activity.class)).get();
        String sms = BackendServer.smsCode(phone);
        type(step2, R.id.sms_et, sms.equals("000000") ? "111111" : "000000");
        type(step2, R.id.password_et, "pass456");
        click(step2, R.id.finish_tv);
        waitForToast("验证码错误");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        TextView resend = step2.findViewById(R.id.get_sms_tv);
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        waitForToast("请留意短信");
        assertEquals("重新发送(60)", resend.getText().toString());
        type(step2, R.id.sms_et, BackendServer.smsCode(phone));
        click(step2, R.id.finish_tv);
        long uid = started(step2, FillUserProfileActivity.class).getLongExtra("uid", -1);
        assertEquals(phone, BackendServer.account(uid).mobile);
        assertEquals(-104, TestUtil.login(phone, "pass456"));
    }

    @Test
    public void registeringAKnownPhoneLeadsToLogin() {
        String phone = account("pass123");
        RegisterStep1Activity step1 = open(RegisterStep1Activity.class, withPhone(RegisterStep1Activity.class, phone)).get();
        click(step1, R.id.next_step_tv);
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        Intent login = started(step1, LoginActivity.class);
        assertEquals(phone, login.getStringExtra("phone_number"));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void resetPasswordWithSmsCodeFromLoginScreen() {
        String phone = account("oldpass1");
        LoginActivity login = open(LoginActivity.class, withPhone(LoginActivity.class, phone)).get();
        click(login, R.id.forget_password_tv);
        ForgetPasswordStep1Activity step1 = open(ForgetPasswordStep1Activity.class, started(login, ForgetPasswordStep1Activity.class)).get();
        click(step1, R.id.next_step_tv);
        Intent next = started(step1, ForgetPasswordStep2Activity.class);
        ForgetPasswordStep2Activity step2 = open(ForgetPasswordStep2Activity.class, next).get();
        type(step2, R.id.sms_et, BackendServer.smsCode(phone));
        type(step2, R.id.password_et, "newpass1");
        click(step2, R.id.finish_tv);
        TestUtil.waitFor(step2::isFinishing);
        shadowOf(step1).receiveResult(next, shadowOf(step2).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step1.isFinishing());
        assertEquals(1180002, TestUtil.login(phone, "oldpass1"));
        assertEquals(0, TestUtil.login(phone, "newpass1"));
    }

    @Test
    public void resetPasswordOfUnknownPhoneSaysNotRegisteredAndAFailedCheckSaysSo() {
        ForgetPasswordStep1Activity step1 = open(ForgetPasswordStep1Activity.class,
                withPhone(ForgetPasswordStep1Activity.class, TestUtil.newPhone())).get();
        click(step1, R.id.next_step_tv);
        waitForToast("该手机号码未注册");
        assertNull(shadowOf(step1).getNextStartedActivity());

        RuntimeEnvironment.getApplication().getSharedPreferences("hua_all", 0).edit()
                .putString("account_server", "http://127.0.0.1:" + BackendServer.getPort() + "/none/").commit();
        click(step1, R.id.next_step_tv);
        waitForToast("检测失败(-1)");
    }

    @Test
    public void firstLoginWithoutProfileFillsItThenGoesHome() throws Exception {
        String phone = TestUtil.newPhone();
        long uid = BackendServer.createAccount(phone, "pass123").uid;
        LoginActivity login = login(null, phone, "pass123");
        Intent fillIntent = started(login, FillUserProfileActivity.class);
        assertEquals(uid, fillIntent.getLongExtra("uid", -1));
        assertFalse(login.isFinishing());
        FillUserProfileActivity fill = open(FillUserProfileActivity.class, fillIntent).get();
        TextView finish = fill.findViewById(R.id.finish_tv);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
        click(fill, R.id.add_user_icon_iv);
        Intent pick = started(fill, ImageSelectorActivity.class);
        ImageSelectorActivity picker = open(ImageSelectorActivity.class, pick).get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(fill).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(fill, R.id.nickname_et, "新人");
        assertFalse(finish.isEnabled());
        click(fill, R.id.gender_tv);
        Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.hua_woman_rl).performClick();
        assertEquals("女", ((TextView) fill.findViewById(R.id.gender_tv)).getText().toString());
        assertTrue(finish.isEnabled());
        finish.performClick();
        started(fill, MainActivity.class);

        assertEquals(uid, LoginClient.getInstance().getUid());
        UserBase user = BackendServer.profile(uid).tUserBase;
        assertEquals("新人", user.sNickName);
        assertEquals(EGender.EGENDER_FEMALE.value(), user.iGender);
        assertEquals(phone, user.sPhoneNum);
        assertTrue(user.sIconUrl, user.sIconUrl.matches(".*/img/120_120_\\d+_.*\\.(png|jpg)"));
        HttpURLConnection icon = (HttpURLConnection) new URL(user.sIconUrl).openConnection();
        assertEquals(200, icon.getResponseCode());
        icon.disconnect();
    }

    /** Ten taps on the login tips switch to the test server, ten on the about logo back. */
    @Test
    public void tenTapsSwitchServerEnvironment() {
        LoginActivity login = open(LoginActivity.class, null).get();
        for (int i = 0; i < 9; i++) {
            click(login, R.id.third_login_tips_tv);
        }
        assertFalse(AppPreferences.isDebug());
        click(login, R.id.third_login_tips_tv);
        assertTrue(AppPreferences.isDebug());
        assertEquals("已经切换为测试环境，重启生效", toast());

        AboutActivity about = open(AboutActivity.class, null).get();
        for (int i = 0; i < 10; i++) {
            click(about, R.id.app_logo_tv);
        }
        assertFalse(AppPreferences.isDebug());
        assertEquals("已经切换为正式环境，重启生效", toast());
    }
}
