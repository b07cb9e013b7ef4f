/*
 * A single Robolectric test sends a login request through SignalManager and waits until
 * signal.log, under LogToES's log path, records that signal.example resolved to 127.0.0.1. It then
 * asks SmartDnsJni directly for that host and for an unknown one.
 */
package com.privonix.smartdns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.duowan.huakui.TestUtil;
import com.privonix.platform.LogToES;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.SignalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Host resolution the signal SDK asks for on login, through the HTTP-DNS endpoint of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SmartDnsTest {

    @Test
    public void theSignalLoginResolvesItsHostAndAnUnknownNameFails() {
        assertNotNull(SmartDnsImpl.Instance().getContext());
        File log = new File(Environment.getExternalStorageDirectory(), LogToES.getLogPath() + "/signal.log");
        assertTrue(SignalManager.getInstance().sendRequest(new ProtoReq.LoginByUidReq(1, "").getBytes()) == 0);
        TestUtil.waitFor(() -> log.exists()
                && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("resolve signal.example: success|127.0.0.1,|"));

        String again = new String(SmartDnsJni.getHostByName("signal.example", 3000, 0));
        // The answer is "|"-separated, and bit 0 of its third field must be set for the host
        // resolved before.
        assertTrue(again, (Integer.parseInt(again.split("\\|")[2]) & 1) != 0);
        String unknown = new String(SmartDnsJni.getHostByName("nonexistent.invalid", 3000, 0));
        // The /dns handler in Media counts only IP literals and names ending in .example as known.
        // This name is neither, and its answer must start with fail|.
        assertTrue(unknown, unknown.startsWith("fail|"));
    }
}
