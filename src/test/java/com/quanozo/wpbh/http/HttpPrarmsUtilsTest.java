package com.quanozo.wpbh.http;

import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.tools.EncryptUtils;
import com.quanozo.wpbh.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign rule of HttpPrarmsUtils.Build.getParms(): order, token, SHA. */
@RunWith(RobolectricTestRunner.class)
public class HttpPrarmsUtilsTest {

    private static boolean signedAtSomeSecond(String sign, String body, String token, long from) {
        for (long t = from; t <= Tools.getRealTime(); t++) {
            if (EncryptUtils.encryptToSHA(body + t + token).equals(sign)) return true;
        }
        return false;
    }

    @Test
    public void signsFirstValueThenFieldsInOrderThenTimeAndToken() {
        MyApplication.user.edit().putString("token", "T1").commit();
        long from = Tools.getRealTime();
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("b", "2");
        build.addParam("a", "1");
        HashMap<String, String> map = build.getParms();
        assertEquals(Arrays.asList("b", "a", "token", "sign"), new ArrayList<String>(map.keySet()));
        assertEquals("T1", map.get("token"));
        assertTrue(signedAtSomeSecond(map.get("sign"), "2b=2&a=1&token=T1", "T1", from));
        assertTrue(map.get("sign").matches("[0-9a-f]{40}"));
    }

    @Test
    public void withoutFieldsTheTokenLeadsAndCreateStartsClean() {
        MyApplication.user.edit().putString("token", "T2").commit();
        HttpPrarmsUtils.create().addParam("x", "y");
        long from = Tools.getRealTime();
        HashMap<String, String> map = HttpPrarmsUtils.create().getParms();
        assertEquals(Arrays.asList("token", "sign"), new ArrayList<String>(map.keySet()));
        assertTrue(signedAtSomeSecond(map.get("sign"), "T2token=T2", "T2", from));
    }

    @Test
    public void shaIsLowerCaseHexOfSha1() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.encryptToSHA("abc"));
    }
}
