package com.privonix.smartdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host resolution the signal SDK asks for, through the HTTP-DNS endpoint of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SmartDnsTest {

    @Test
    public void aHostIsResolvedOverHttpDnsThenFromTheCache() {
        SmartDnsJni.setDefaultHttpDnsAddr(true);
        String first = new String(SmartDnsJni.getHostByName("signal.example", 3000, 0));
        String[] parts = first.split("\\|");
        assertEquals("success", parts[0]);
        assertEquals("127.0.0.1,", parts[1]);
        assertTrue((Integer.parseInt(parts[2]) & 2) != 0);

        String second = new String(SmartDnsJni.getHostByName("signal.example", 3000, 0));
        assertTrue((Integer.parseInt(second.split("\\|")[2]) & 1) != 0);
    }
}
