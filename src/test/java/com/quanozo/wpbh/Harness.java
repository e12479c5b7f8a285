package com.quanozo.wpbh;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpPrarmsUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on a free port, the app pointed at it, a seed user logged in. */
public final class Harness {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private Harness() {
    }

    /** Starts a fresh stand-in (seed state) and points the app's domain setting at it. */
    public static StubServer startServer() {
        // Port 0 takes any free port. The real port is read back through getPort.
        StubServer server = StubServer.start(0);
        // commit writes synchronously, so the domain is stored before any request reads it. The
        // trailing slash matters because paths are appended directly.
        MyApplication.user.edit().putString("domain", "http://127.0.0.1:" + server.getPort() + "/").commit();
        return server;
    }

    /** Logs in through the server's login endpoint, storing what LoginActivity stores. */
    public static void login(String phone) throws Exception {
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("phone", phone);
        build.addParam("password", PASSWORD);
        // getParms adds the stored token and the sign, so this request is signed with whatever
        // token is stored now.
        JsonObject reply = post("index/login", build.getParms());
        JsonObject data = reply.getAsJsonObject("data");
        // Later signed requests read this token.
        MyApplication.user.edit().putString("token", reply.get("token").getAsString()).commit();
        MyApplication.userInfoSp.edit().putString("alipay",
                data.has("alipay") && !data.get("alipay").isJsonNull() ? data.get("alipay").getAsString() : "").commit();
    }

    /** A signed request straight to the stand-in, for arranging state a test needs. */
    public static JsonObject post(String path, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        String base = MyApplication.user.getString("domain", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // HttpURLConnection throws here when the status is an HTTP error.
        InputStream in = conn.getInputStream();
        // The \A delimiter reads the whole body as one token. An empty body throws
        // NoSuchElementException.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (replies arrive from the io thread). */
    /** The signed-in user takes task tid with the given Taobao account. */
    public static void take(String tid, String account) throws Exception {
        HttpPrarmsUtils.Build b = HttpPrarmsUtils.create();
        b.addParam("tid", tid);
        b.addParam("account", account);
        // The reply is ignored. Tests check the outcome through the app.
        post("index/receive_task", b.getParms());
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs the main-thread callbacks posted from the io thread. The short sleep
            // lets that thread make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
