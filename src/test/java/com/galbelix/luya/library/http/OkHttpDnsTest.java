/*
 * Resolves "localhost" through the OkHttpDns singleton, obtained with the Robolectric application
 * context, and checks that the first address returned is a loopback address.
 */
package com.galbelix.luya.library.http;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDnsTest {

    @Test
    public void resolvesAHostToItsAddresses() throws Exception {
        List<InetAddress> addresses = OkHttpDns.getIns(RuntimeEnvironment.getApplication()).lookup("localhost");
        assertTrue(addresses.get(0).isLoopbackAddress());
    }
}
