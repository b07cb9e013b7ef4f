/*
 * Drives the About screen against BackendServer. The first test runs a version check twice: once
 * with no newer version set, and once with a newer one. It then follows the offered upgrade
 * through UpgradeService's notification to the install intent and reads the downloaded package.
 * The second test long-presses the logo, confirms the log-upload prompt and unpacks the newest zip
 * the server stored. Results that do not arrive within a click are polled with TestUtil.waitFor.
 * The @After step resets the server's latest version so a version set here cannot make another
 * test's check offer an upgrade.
 */
package com.duowan.huakui.main;

import static com.duowan.huakui.TestUtil.store;
import static com.duowan.huakui.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.utils.UpgradeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** About: the version check against the stand-in, the upgrade download, and the log upload. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Runs after each test, so the newer version set in the first test does not reach any later
     * test that opens About or the home screen.
     */
    @After
    public void clearServer() {
        BackendServer.setLatestVersion(-1, null);
    }

    /**
     * Reads a TextView's text from the most recent dialog. It fails if no dialog was shown or the
     * id is not a TextView in it, so callers wait for the dialog first.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aCheckSaysUpToDateOrOffersTheNewVersionWhichIsDownloadedAndInstalled() throws Exception {
        // With no newer version on the server, the check must end in the up-to-date toast and show
        // no dialog at all.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.check_new_version_rl).performClick();
        TestUtil.waitFor(() -> "当前为最新版本".equals(toast()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Version 2 named 2.0 makes the server report a newer build. The same click then opens the
        // new-version dialog, whose message is built from that name.
        BackendServer.setLatestVersion(2, "2.0");
        about.findViewById(R.id.check_new_version_rl).performClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本", dialogText(R.id.box_alert_dialog_title_tv));
        assertEquals("版本 2.0", dialogText(R.id.box_alert_dialog_message_tv));
        // Confirming the dialog must start UpgradeService rather than an activity. Robolectric
        // only records that start intent, so the service is built and started by hand with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();

        Intent start = shadowOf(about).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the download progress one, and its content intent must
        // lead to MainActivity.
        Notification progress = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("开始下载", progress.tickerText.toString());
        assertEquals(MainActivity.class.getName(), shadowOf(progress.contentIntent).getSavedIntent().getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // The install screen is started on the application, not on the About activity, so the
        // application's shadow is polled.
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is opened as a zip, and its version.txt entry must hold the offered
        // version name. This ties the file to the server's answer.
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertEquals("2.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
        // After the install starts, the progress notification must carry the auto-cancel flag, so
        // a tap dismisses it.
        assertTrue((shadowOf(nm).getAllNotifications().get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLongPressOnTheLogoUploadsTheSdkLogs() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A long press, not a click, on the logo opens the upload prompt. The prompt must explain
        // the upload before OK sends it.
        about.findViewById(R.id.app_logo_tv).performLongClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText(R.id.box_alert_dialog_message_tv).contains("上传日志有助于"));
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        TestUtil.waitFor(() -> "上传日志成功！".equals(toast()));

        // the zip the server got holds the lines the signal and media SDKs wrote since the app's start
        Map<String, byte[]> files = (Map<String, byte[]>) store("files");
        // Each upload sits in the store's files map under its name. The number before the first
        // underscore decides which is newest, so of 12_a.zip and 30_b.zip the loop keeps 30_b.zip
        // and ignores older uploads. A zip name without a numeric prefix would throw here.
        String zip = null;
        for (String name : files.keySet()) {
            if (name.endsWith(".zip") && (zip == null || Long.parseLong(name.split("_")[0]) > Long.parseLong(zip.split("_")[0]))) {
                zip = name;
            }
        }
        StringBuilder logs = new StringBuilder();
        // Every entry's bytes are appended in stream order. Only substrings are checked below, so
        // entry order does not matter.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(files.get(zip)))) {
            while (in.getNextEntry() != null) {
                logs.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Each expected line ends in a newline, so a match buried inside a longer line fails. The
        // whole log is the failure message.
        assertTrue(logs.toString(), logs.toString().contains(" InitSDK\n"));
        assertTrue(logs.toString(), logs.toString().contains("I/YCMedia: init\n"));
    }
}
