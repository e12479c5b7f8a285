/*
 * Checks the signed parameter map from HttpPrarmsUtils. The keys must come in insertion order,
 * followed by token and sign. The sign must equal the SHA-1 hex of the expected string, a seconds
 * timestamp and the token. The timestamp is not returned, so the helper tries every second from
 * before the build up to now.
 */
package com.quanozo.wpbh.http;

import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign rule of HttpPrarmsUtils.Build.getParms(): order, token, SHA. */
@RunWith(RobolectricTestRunner.class)
public class HttpPrarmsUtilsTest {

    /**
     * The hex is zero-padded to 40 digits, so a digest with leading zero bytes still matches.
     */
    private static boolean signedAtSomeSecond(String sign, String body, String token, long from) throws Exception {
        for (long t = from; t <= Tools.getRealTime(); t++) {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((body + t + token).getBytes("UTF-8"));
            if (String.format("%040x", new BigInteger(1, sha)).equals(sign)) return true;
        }
        return false;
    }

    @Test
    public void signsFirstValueThenFieldsInOrderThenTimeAndTokenAndTheNextRequestLeavesThemBe() throws Exception {
        MyApplication.user.edit().putString("token", "T1").commit();
        // Taken before building, so the second used for signing falls inside the searched window.
        long from = Tools.getRealTime();
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("b", "2");
        build.addParam("a", "1");
        HashMap<String, String> map = build.getParms();
        // Built after getParms to show that a new builder leaves the map already returned
        // unchanged.
        HttpPrarmsUtils.create().addParam("c", "3");
        assertEquals(Arrays.asList("b", "a", "token", "sign"), new ArrayList<String>(map.keySet()));
        assertEquals("T1", map.get("token"));
        assertTrue(signedAtSomeSecond(map.get("sign"), "2b=2&a=1&token=T1", "T1", from));
    }

    @Test
    public void withoutFieldsTheTokenLeadsAndCreateStartsClean() throws Exception {
        MyApplication.user.edit().putString("token", "T2").commit();
        HttpPrarmsUtils.create().addParam("x", "y");
        long from = Tools.getRealTime();
        // With no fields, the expected string starts with the token value itself.
        HashMap<String, String> map = HttpPrarmsUtils.create().getParms();
        assertEquals(Arrays.asList("token", "sign"), new ArrayList<String>(map.keySet()));
        assertTrue(signedAtSomeSecond(map.get("sign"), "T2token=T2", "T2", from));
    }
}
