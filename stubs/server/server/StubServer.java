// A small stand-in for the app's real server (which can't be had). It answers only the endpoints the
// app calls, under /<module>/<endpoint> (module index, personal or open, any case), keeps its state in
// memory, seeded from seed.json (test classpath root, else stubs/server/seed.json), and serves uploaded
// files under /files/ and two help pages under /pages/. Run alone: java server.StubServer [port].
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/** 服务端替身：按 CONTRACT.md 的 JSON 回复 App 调用的接口，数据来自 seed.json，保存在内存中。 */
public class StubServer implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final List<String> MODULES = Arrays.asList("index", "personal", "open");
    private static final List<String> PUBLIC = Arrays.asList("login", "banner", "common_object");
    private static final List<String> ENDPOINTS = Arrays.asList("login", "signout", "userinfo", "sign",
            "get_account", "bindmaihao", "setmaihao", "taobao_task", "receive_task", "task_details",
            "submittask", "renounce_task", "mytasks", "uploadfile", "banner", "common_object",
            "make_money_list", "invite_list", "setuserqq", "setregion", "submitregion",
            "commision_detail", "cash_in", "getnotice");
    private static final long SIGN_WINDOW = 120;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Seed db;
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private int fileCounter = 0;
    private Map<String, String> req;
    private String[] fileField;

    private StubServer(int port) throws IOException {
        db = loadSeed();
        for (Map.Entry<String, String> e : db.images.entrySet()) {
            files.put(e.getKey(), png(Color.decode(e.getValue())));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException("StubServer cannot start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The decoded form fields of the last request to that endpoint (e.g. "login"), or null. */
    public synchronized Map<String, String> lastRequest(String endpoint) {
        Map<String, String> m = lastRequests.get(endpoint);
        return m == null ? null : new LinkedHashMap<String, String>(m);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("StubServer running at http://127.0.0.1:" + s.getPort() + "/");
    }

    private String base() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Seed paths such as "files/task1.png" are relative to this server. */
    private String url(String s) {
        if (s == null || s.isEmpty() || s.startsWith("http")) return s == null ? "" : s;
        return base() + s;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.split("/");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/pages/")) {
                String page = page(path.substring(7));
                if (page == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF8));
            } else if (parts.length == 3 && MODULES.contains(parts[1].toLowerCase())
                    && ENDPOINTS.contains(parts[2])) {
                sendJson(ex, api(ex, parts[2]));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(result(404, "接口不存在")).getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, result(500, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Reads the form fields in body order; a multipart body's file part is stored and named in the map. */
    private JsonObject api(HttpExchange ex, String endpoint) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<String[]> pairs = new ArrayList<String[]>();
        byte[] upload = null;
        fileField = null;
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            upload = parseMultipart(body, type, pairs);
        } else {
            for (String kv : new String(body, UTF8).split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                pairs.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
            }
        }
        req = new LinkedHashMap<String, String>();
        for (String[] p : pairs) req.put(p[0], p[1]);
        if (fileField != null) req.put(fileField[0], fileField[1]);
        lastRequests.put(endpoint, new LinkedHashMap<String, String>(req));

        String token = req.get("token") == null ? "" : req.get("token");
        User user = null;
        if (!PUBLIC.contains(endpoint)) {
            Integer uid = tokens.get(token);
            if (uid == null) return result(300, "登录失效");
            user = userById(uid);
        }
        if (!signOk(pairs, token, req.get("sign"))) return result(100, "签名错误");
        try {
            return dispatch(endpoint, user, token, upload);
        } catch (Fail f) {
            return result(f.status, f.getMessage());
        } catch (JsonParseException e) {
            return result(100, "参数错误");
        }
    }

    /** sign = sha1(first field value (or token) + "k1=v1&...&token=T" + time + token), time within ±120 s. */
    private static boolean signOk(List<String[]> pairs, String token, String sign) {
        if (sign == null) return false;
        StringBuilder q = new StringBuilder();
        String first = null;
        for (String[] p : pairs) {
            if (p[0].equals("token") || p[0].equals("sign")) break;
            if (first == null) first = p[1];
            q.append(p[0]).append('=').append(p[1]).append('&');
        }
        q.append("token=").append(token);
        String prefix = (first == null ? token : first) + q;
        long now = now();
        for (long t = now - SIGN_WINDOW; t <= now + SIGN_WINDOW; t++) {
            if (sha1(prefix + t + token).equals(sign)) return true;
        }
        return false;
    }

    private byte[] parseMultipart(byte[] body, String type, List<String[]> pairs) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        String all = new String(body, LATIN1);
        String delim = "--" + boundary;
        byte[] file = null;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            if (filename != null) {
                file = content;
                fileField = new String[]{name, filename};
            } else if (name != null) {
                pairs.add(new String[]{name, new String(content, UTF8)});
            }
            pos = next + 2;
        }
        return file;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject dispatch(String ep, User u, String token, byte[] upload) {
        if (ep.equals("login")) {
            User found = null;
            for (User x : db.users) if (x.phone.equals(need("phone"))) found = x;
            if (found == null || !found.password.equals(need("password"))) return result(150, "手机号或密码错误");
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, found.id);
            JsonObject r = result(200, "登录成功");
            r.addProperty("token", t);
            r.add("data", userJson(found));
            return r;
        } else if (ep.equals("signout")) {
            tokens.remove(token);
            return result(200, "退出成功");
        } else if (ep.equals("userinfo")) {
            JsonObject r = result(200, "获取成功");
            r.addProperty("today_money", money(todayMoney(u)));
            r.add("data", userJson(u));
            return r;
        } else if (ep.equals("sign")) {
            String today = day(now());
            if (today.equals(u.last_sign)) return result(160, "今天已签到");
            u.last_sign = today;
            BigDecimal amount = new BigDecimal(db.sign_money);
            u.money = money(new BigDecimal(u.money).add(amount));
            db.earnings.add(new Entry(u.id, money(amount), "每日签到", "" + now()));
            db.dynamics.add(new Dynamic(maskPhone(u.phone) + " 签到获得" + money(amount) + "元", "" + now()));
            JsonObject r = result(200, "签到成功");
            JsonObject d = new JsonObject();
            d.addProperty("money", money(amount));
            r.add("data", d);
            return r;
        } else if (ep.equals("get_account")) {
            JsonArray a = new JsonArray();
            for (Account x : db.accounts) {
                if (x.user_id == u.id && x.type == 1 && x.status == 3) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", x.id);
                    o.addProperty("account", x.account);
                    a.add(o);
                }
            }
            return ok("taobao", a);
        } else if (ep.equals("bindmaihao")) {
            JsonArray list = new JsonArray();
            for (Account x : db.accounts) {
                if (x.user_id != u.id) continue;
                JsonObject o = gson.toJsonTree(x).getAsJsonObject();
                o.remove("user_id");
                JsonArray archives = new JsonArray();
                for (Archive a : x.archives) archives.add(gson.toJsonTree(new Archive(a.archives_name, url(a.url), url(a.url_big))));
                o.add("archives", archives);
                list.add(o);
            }
            return ok("data", list);
        } else if (ep.equals("setmaihao")) {
            String account = need("account");
            int type = num(need("type"));
            String id = opt("id");
            Account a;
            if (id.isEmpty()) {
                a = new Account();
                a.id = nextId(db.accounts);
                a.user_id = u.id;
                db.accounts.add(a);
            } else {
                a = accountById(num(id));
                if (a == null || a.user_id != u.id || a.status != 4) return result(150, "提交失败");
            }
            a.type = type;
            a.account = account;
            a.sex = num(opt("sex"));
            a.age = num(opt("age"));
            a.credit_lv = num(opt("credit_lv"));
            a.tag_id = opt("tag_id");
            a.remarks = null;
            a.status = 1;
            String archives = opt("archives");
            a.archives = archives.isEmpty() ? null : gson.<List<Archive>>fromJson(archives, new TypeToken<List<Archive>>() { }.getType());
            if (a.archives == null) a.archives = new ArrayList<Archive>();
            return result(200, "提交成功");
        } else if (ep.equals("taobao_task")) {
            int type = num(need("type"));
            Account a = approvedTaobao(u, opt("account"));
            JsonArray list = new JsonArray();
            if (a != null) {
                for (Task t : db.tasks) {
                    if (t.type != type || t.taskstatus == 5 || taken(t.id, u)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "" + t.id);
                    o.addProperty("utid", "");
                    o.addProperty("sid", t.sid);
                    o.addProperty("p_id", t.p_id);
                    o.addProperty("thumb", url(t.thumb));
                    o.addProperty("title", t.title);
                    o.addProperty("task_flow", t.task_flow);
                    o.addProperty("bounty", t.bounty);
                    o.addProperty("price", t.price);
                    list.add(o);
                }
            }
            return ok("data", list);
        } else if (ep.equals("receive_task")) {
            Task t = taskById(num(need("tid")));
            Account a = approvedTaobao(u, need("account"));
            if (t == null || a == null || t.taskstatus == 5 || taken(t.id, u)) return result(150, "领取失败");
            UserTask ut = new UserTask();
            ut.id = nextId(db.user_tasks);
            ut.tid = t.id;
            ut.user_id = u.id;
            ut.account = a.account;
            ut.status = 1;
            ut.create_time = "" + now();
            ut.expire_time = now() + 3600;
            ut.screenshots = new ArrayList<Slot>();
            for (Slot s : t.screenshots) ut.screenshots.add(new Slot(s.name, s.type, "", ""));
            db.user_tasks.add(ut);
            return result(200, "领取成功");
        } else if (ep.equals("task_details")) {
            int tid = num(need("tid"));
            UserTask ut = null;
            for (UserTask x : db.user_tasks) if (x.user_id == u.id && x.tid == tid) ut = x;
            if (ut == null) return result(200, "暂无数据");
            return ok("data", detailJson(ut));
        } else if (ep.equals("submittask")) {
            need("tid");
            UserTask ut = userTask(u, num(need("utid")));
            if (ut == null || ut.tid != num(req.get("tid"))) return result(150, "任务不存在");
            if (ut.status != 1 && ut.status != 2 && ut.status != 5) return result(150, "该任务不能再提交");
            String shots = opt("screenshots");
            if (!shots.isEmpty()) {
                List<Slot> sent = gson.fromJson(shots, new TypeToken<List<Slot>>() { }.getType());
                for (int i = 0; i < sent.size() && i < ut.screenshots.size(); i++) {
                    ut.screenshots.get(i).url = sent.get(i).url == null ? "" : sent.get(i).url;
                    ut.screenshots.get(i).url_big = sent.get(i).url_big == null ? "" : sent.get(i).url_big;
                }
            }
            if ("3".equals(opt("status"))) {
                for (Slot s : ut.screenshots) if (s.url == null || s.url.isEmpty()) return result(100, "请上传" + s.name);
                ut.status = 2;
                ut.remarks = null;
                return result(200, "提交成功");
            }
            return result(200, "保存成功");
        } else if (ep.equals("renounce_task")) {
            UserTask ut = userTask(u, num(need("utid")));
            String reason = req.containsKey("reason") ? need("reason") : need("renounce_task");
            if (ut == null || (ut.status != 1 && ut.status != 5)) return result(150, "该任务不能放弃");
            ut.status = 6;
            ut.reason = reason;
            return result(200, "任务已放弃");
        } else if (ep.equals("mytasks")) {
            String status = opt("status");
            JsonArray list = new JsonArray();
            for (int i = db.user_tasks.size() - 1; i >= 0; i--) {
                UserTask ut = db.user_tasks.get(i);
                expire(ut);
                if (ut.user_id != u.id || (!status.isEmpty() && ut.status != num(status))) continue;
                Task t = taskById(ut.tid);
                JsonObject o = new JsonObject();
                o.addProperty("id", ut.id);
                o.addProperty("tid", ut.tid);
                o.addProperty("p_id", t.p_id);
                o.addProperty("s_id", t.sid);
                o.addProperty("shop_name", t.shop_name);
                o.addProperty("thumb", url(t.thumb));
                o.addProperty("title", t.title);
                o.addProperty("task_flow", t.task_flow);
                o.addProperty("bounty", t.bounty);
                o.addProperty("price", t.price);
                o.addProperty("status", ut.status);
                o.addProperty("taskstatus", t.taskstatus);
                o.addProperty("reason", ut.reason);
                o.addProperty("remarks", ut.remarks);
                list.add(o);
            }
            return ok("data", list);
        } else if (ep.equals("uploadfile")) {
            if (upload == null) return result(100, "参数错误");
            String name = (++fileCounter) + ".jpg";
            files.put(name, upload);
            JsonObject r = result(200, "上传成功");
            JsonObject d = new JsonObject();
            d.addProperty("uri", base() + "files/" + name);
            d.addProperty("uri_big", base() + "files/" + name);
            r.add("data", d);
            return r;
        } else if (ep.equals("banner")) {
            long since = opt("timest").isEmpty() ? Long.MIN_VALUE : Long.parseLong(opt("timest"));
            JsonArray banners = new JsonArray();
            for (Banner b : db.banners) {
                JsonObject o = new JsonObject();
                o.addProperty("pic_url", url(b.pic_url));
                o.addProperty("type", b.type);
                o.addProperty("links", b.links == null ? null : url(b.links));
                o.addProperty("title", b.title);
                banners.add(o);
            }
            List<Dynamic> dyn = new ArrayList<Dynamic>();
            for (Dynamic d : db.dynamics) if (Long.parseLong(d.create_time) > since) dyn.add(d);
            Collections.reverse(dyn);
            Collections.sort(dyn, new Comparator<Dynamic>() {
                public int compare(Dynamic a, Dynamic b) {
                    return Long.valueOf(b.create_time).compareTo(Long.valueOf(a.create_time));
                }
            });
            JsonObject r = result(200, "获取成功");
            r.add("benner_list", banners);
            r.add("app_notice", gson.toJsonTree(db.notices));
            r.add("new_dynamic", gson.toJsonTree(dyn));
            return r;
        } else if (ep.equals("common_object")) {
            JsonObject d = new JsonObject();
            d.add("give_up_reason", gson.toJsonTree(db.give_up_reasons));
            JsonArray slots = new JsonArray();
            for (String s : db.archive_slots) slots.add(gson.toJsonTree(new Archive(s, "", "")));
            d.add("archives", slots);
            d.addProperty("archives_number", db.archives_number);
            d.addProperty("task_note_a", db.task_note_a);
            d.addProperty("task_note_b", db.task_note_b);
            JsonArray tags = new JsonArray();
            for (Tag t : db.tags) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("tag_name", t.tag_name);
                o.addProperty("select", false);
                tags.add(o);
            }
            d.add("tag_list", tags);
            d.addProperty("help", base() + "pages/help.html");
            d.addProperty("screenshots_link", base() + "pages/screenshots.html");
            return ok("data", d);
        } else if (ep.equals("make_money_list")) {
            List<User> ranked = new ArrayList<User>(db.users);
            Collections.sort(ranked, new Comparator<User>() {
                public int compare(User a, User b) {
                    return sumMoney(b).compareTo(sumMoney(a));
                }
            });
            JsonArray list = new JsonArray();
            for (User x : ranked) {
                JsonObject o = new JsonObject();
                o.addProperty("pic", url(x.pic));
                o.addProperty("username", x.username);
                o.addProperty("sum_money", money(sumMoney(x)));
                list.add(o);
            }
            return ok("data", list);
        } else if (ep.equals("invite_list")) {
            JsonArray list = new JsonArray();
            for (User x : db.users) {
                if (x.inviter != u.id) continue;
                boolean done = false;
                for (UserTask ut : db.user_tasks) if (ut.user_id == x.id && ut.status == 4) done = true;
                JsonObject o = new JsonObject();
                o.addProperty("status", done ? 1 : 0);
                o.addProperty("pic", url(x.pic));
                o.addProperty("username", x.username);
                o.addProperty("money", money(sumMoney(x)));
                o.addProperty("create_time", x.create_time);
                list.add(o);
            }
            return ok("data", list);
        } else if (ep.equals("setuserqq")) {
            String[] keys = {"username", "qq", "alipay", "alipay_name"};
            boolean any = false;
            for (String k : keys) any |= !opt(k).isEmpty();
            if (!any) return result(100, "参数错误");
            if (!opt("username").isEmpty()) u.username = opt("username");
            if (!opt("qq").isEmpty()) u.qq = opt("qq");
            if (!opt("alipay").isEmpty()) u.alipay = opt("alipay");
            if (!opt("alipay_name").isEmpty()) u.alipay_name = opt("alipay_name");
            return result(200, "设置成功");
        } else if (ep.equals("setregion")) {
            JsonObject d = new JsonObject();
            d.add("province_list", gson.toJsonTree(db.provinces));
            return ok("data", d);
        } else if (ep.equals("submitregion")) {
            int pid = num(need("province_id"));
            if (province(pid) == null) return result(100, "参数错误");
            u.province_id = pid;
            return result(200, "设置成功");
        } else if (ep.equals("commision_detail")) {
            List<Entry> mine = new ArrayList<Entry>();
            for (Entry e : db.earnings) if (e.user_id == u.id) mine.add(e);
            Collections.reverse(mine);
            Collections.sort(mine, new Comparator<Entry>() {
                public int compare(Entry a, Entry b) {
                    return Long.valueOf(b.create_time).compareTo(Long.valueOf(a.create_time));
                }
            });
            JsonArray list = new JsonArray();
            for (Entry e : mine) {
                JsonObject o = new JsonObject();
                o.addProperty("money", e.money);
                o.addProperty("remark", e.remark);
                o.addProperty("create_time", e.create_time);
                list.add(o);
            }
            return ok("data", list);
        } else if (ep.equals("cash_in")) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(need("money"));
            } catch (NumberFormatException e) {
                throw new Fail(100, "参数错误");
            }
            if (!u.pay_password.equals(need("password"))) return result(150, "支付密码错误");
            if (u.alipay == null || u.alipay.isEmpty()) return result(150, "请先绑定支付宝");
            BigDecimal balance = new BigDecimal(u.money);
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) return result(150, "余额不足");
            u.money = money(balance.subtract(amount));
            db.earnings.add(new Entry(u.id, money(amount.negate()), "提现", "" + now()));
            return result(200, "提现申请已提交");
        } else { // getnotice
            JsonArray list = new JsonArray();
            for (int i = db.messages.size() - 1; i >= 0; i--) {
                Message m = db.messages.get(i);
                if (m.user_id != 0 && m.user_id != u.id) continue;
                JsonObject o = new JsonObject();
                o.addProperty("title", m.title);
                o.addProperty("content", m.content);
                o.addProperty("create_time", m.create_time);
                list.add(o);
            }
            return ok("data", list);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    private String need(String key) {
        String v = req.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(100, "参数错误");
        return v.trim();
    }

    private String opt(String key) {
        String v = req.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(100, "参数错误");
        }
    }

    private static JsonObject result(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = result(200, "获取成功");
        r.add(key, value);
        return r;
    }

    private JsonElement userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("phone", u.phone);
        o.addProperty("money", u.money);
        o.addProperty("pic", url(u.pic));
        o.addProperty("qq", u.qq);
        o.addProperty("alipay", u.alipay);
        o.addProperty("alipay_name", u.alipay_name);
        Province p = province(u.province_id);
        o.addProperty("provincename", p == null ? "" : p.provincename);
        return o;
    }

    private JsonObject detailJson(UserTask ut) {
        expire(ut);
        Task t = taskById(ut.tid);
        JsonObject o = new JsonObject();
        o.addProperty("id", ut.id);
        o.addProperty("tid", ut.tid);
        o.addProperty("status", ut.status);
        o.addProperty("taskstatus", t.taskstatus);
        o.addProperty("expire_time", ut.expire_time);
        o.addProperty("task_flow", t.task_flow);
        o.addProperty("s_id", t.sid);
        o.addProperty("p_id", t.p_id);
        o.addProperty("thumb", url(t.thumb));
        o.addProperty("title", t.title);
        o.addProperty("bounty", Float.parseFloat(t.bounty));
        o.addProperty("price", t.price);
        o.add("filters", gson.toJsonTree(t.filters));
        o.addProperty("require", t.require);
        o.addProperty("tao_link", t.tao_link);
        o.addProperty("account", ut.account);
        o.addProperty("shop_name", t.shop_name);
        JsonArray shots = new JsonArray();
        for (Slot s : ut.screenshots) shots.add(gson.toJsonTree(new Slot(s.name, s.type, url(s.url), url(s.url_big))));
        o.add("screenshots", shots);
        o.addProperty("remarks", ut.remarks);
        o.addProperty("reason", ut.reason);
        o.addProperty("type", t.type);
        return o;
    }

    /** An in-progress task past its expiry becomes expired (7). */
    private static void expire(UserTask ut) {
        if (ut.status == 1 && ut.expire_time < now()) ut.status = 7;
    }

    /** The app names a user's task by its tid alone, so a user holds each task once, whatever the account. */
    private boolean taken(int tid, User u) {
        for (UserTask ut : db.user_tasks) if (ut.tid == tid && ut.user_id == u.id) return true;
        return false;
    }

    /** The user's approved Taobao account named (or numbered) so, else null. */
    private Account approvedTaobao(User u, String account) {
        for (Account a : db.accounts) {
            if (a.user_id == u.id && a.type == 1 && a.status == 3
                    && (a.account.equals(account) || ("" + a.id).equals(account))) return a;
        }
        return null;
    }

    private User userById(int id) {
        for (User u : db.users) if (u.id == id) return u;
        return null;
    }

    private Account accountById(int id) {
        for (Account a : db.accounts) if (a.id == id) return a;
        return null;
    }

    private Task taskById(int id) {
        for (Task t : db.tasks) if (t.id == id) return t;
        return null;
    }

    private UserTask userTask(User u, int id) {
        for (UserTask ut : db.user_tasks) {
            if (ut.id == id && ut.user_id == u.id) {
                expire(ut);
                return ut;
            }
        }
        return null;
    }

    private Province province(int id) {
        for (Province p : db.provinces) if (p.id == id) return p;
        return null;
    }

    private static int nextId(List<? extends HasId> list) {
        int max = 0;
        for (HasId x : list) max = Math.max(max, x.id());
        return max + 1;
    }

    private BigDecimal sumMoney(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : db.earnings) {
            BigDecimal m = new BigDecimal(e.money);
            if (e.user_id == u.id && m.signum() > 0) sum = sum.add(m);
        }
        return sum;
    }

    private BigDecimal todayMoney(User u) {
        String today = day(now());
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : db.earnings) {
            BigDecimal m = new BigDecimal(e.money);
            if (e.user_id == u.id && m.signum() > 0 && day(Long.parseLong(e.create_time)).equals(today)) sum = sum.add(m);
        }
        return sum;
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String page(String name) {
        String body;
        if (name.equals("help.html")) {
            body = "<h3>帮助中心</h3><p>1. 绑定淘宝买号并等待审核通过。</p><p>2. 在淘宝任务中领取任务，按要求搜索进店、浏览并截图。</p>"
                    + "<p>3. 上传全部截图后提交，审核通过后佣金进入余额。</p><p>4. 绑定支付宝后可申请提现。</p>";
        } else if (name.equals("screenshots.html")) {
            body = "<h3>截图示例</h3><p>首屏：搜索结果页，需能看到搜索关键词。</p><p>其余：商品详情页、店铺首页，需完整清晰。</p>"
                    + "<img src=\"" + base() + "files/task1.png\" width=\"120\"/>";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + body + "</body></html>";
    }

    private Seed loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            File f = new File("stubs/server/seed.json");
            in = new FileInputStream(f.exists() ? f : new File("seed.json"));
        }
        try {
            return gson.fromJson(new InputStreamReader(in, UTF8), Seed.class);
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- state (field names = seed.json keys)

    interface HasId {
        int id();
    }

    static class Seed {
        String sign_money;
        Map<String, String> images;
        List<User> users;
        List<Account> accounts;
        List<Task> tasks;
        List<UserTask> user_tasks;
        List<Entry> earnings;
        List<Banner> banners;
        List<String> notices;
        List<Dynamic> dynamics;
        List<Message> messages;
        List<String> give_up_reasons;
        List<Tag> tags;
        List<String> archive_slots;
        int archives_number;
        String task_note_a;
        String task_note_b;
        List<Province> provinces;
    }

    static class User {
        int id, province_id, inviter;
        String phone, password, pay_password, username, money, pic, qq, alipay, alipay_name, create_time, last_sign;
    }

    static class Archive {
        String archives_name, url, url_big;

        Archive(String name, String url, String urlBig) {
            this.archives_name = name;
            this.url = url;
            this.url_big = urlBig;
        }
    }

    static class Account implements HasId {
        int id, user_id, type, status, sex, age, credit_lv;
        String remarks, account, tag_id;
        List<Archive> archives;

        public int id() {
            return id;
        }
    }

    static class Slot {
        String name, url, url_big;
        int type;

        Slot(String name, int type, String url, String urlBig) {
            this.name = name;
            this.type = type;
            this.url = url;
            this.url_big = urlBig;
        }
    }

    static class Filters {
        String keywords, search_mode, order_type, price_min, price_max, send_address;
    }

    static class Task {
        int id, type, taskstatus;
        String sid, p_id, shop_name, thumb, title, bounty, price, task_flow, require, tao_link;
        Filters filters;
        List<Slot> screenshots;
    }

    static class UserTask implements HasId {
        int id, tid, user_id, status;
        long expire_time;
        String account, reason, remarks, create_time;
        List<Slot> screenshots;

        public int id() {
            return id;
        }
    }

    static class Entry {
        int user_id;
        String money, remark, create_time;

        Entry(int userId, String money, String remark, String createTime) {
            this.user_id = userId;
            this.money = money;
            this.remark = remark;
            this.create_time = createTime;
        }
    }

    static class Banner {
        String pic_url, type, links, title;
    }

    static class Dynamic {
        String content, create_time;

        Dynamic(String content, String createTime) {
            this.content = content;
            this.create_time = createTime;
        }
    }

    static class Message {
        int user_id;
        String title, content, create_time;
    }

    static class Tag {
        int id;
        String tag_name;
    }

    static class Province {
        int id;
        String provincename;
    }
}
