// Stand-in for the app's backend (not rebuilt here): a small local HTTP server that answers every call of
// MainWebInterface from in-memory state and a seed file. Start: java backend.BackendServer <port> <seed.json>
package backend;

import backend.Model.*;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Answers {"code":0,"message":"","body":...} (HTTP 200) or {"code":1,"message":"<Chinese reason>","body":null}.
 * Fees: free for settings.free_minutes after borrowing (plus 24 h once postponed), then settings.price_per_hour for
 * every started hour, at most settings.daily_cap per started day. billing_time is the billed time so far (negative,
 * e.g. "-8分钟", during the free window). At return, if a fee is due, one valid coupon of the user (the fewest days
 * that cover the billed time, else the most days) takes its usage_days off the billed time.
 */
public class BackendServer {
    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private static final int PAGE_SIZE = 10;
    private static final Object EMPTY = new JsonObject();
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList(
            "banner", "ad_banner", "share_banner", "action_params", "photo_url", "download_url"));
    /** The pictures that the seed names under /images/ (relative to the working folder, as is the default seed). */
    private static final File IMAGES = new File("stubs/backend/images");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final JsonObject settings;
    private final JsonObject instructions;
    private final JsonArray abnormal;
    private final JsonArray failureTypes;
    private final Map<String, Dock> docks = new LinkedHashMap<>();
    private final List<Campaign> campaigns = new ArrayList<>();        // newest first
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by phone
    private final Map<String, String> codes = new HashMap<>();         // phone -> last code sent
    private final Map<String, BorrowRequest> requests = new HashMap<>();
    private final List<Map<String, Object>> trades = new ArrayList<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> failureReports = new ArrayList<>();
    private int nextId = 1001;

    /** An error answer (code 1) with this message. */
    private static class Fail extends IllegalStateException {
        Fail(String message) {
            super(message);
        }
    }

    /** An answer outside the envelope (upload service, web pages, files). */
    private static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("[backend] console: \"return <dock_id> <phone>\" returns that user's umbrella to the dock");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 3 && words[0].equals("return")) {
                try {
                    server.returnUmbrella(words[1], words[2]);
                } catch (IllegalStateException e) {
                    System.out.println("[dock] " + e.getMessage());
                }
            } else if (!line.trim().isEmpty()) {
                System.out.println("[backend] unknown command; use: return <dock_id> <phone>");
            }
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the state of the seed file. */
    public static BackendServer start(int port, File seed) throws IOException {
        BackendServer server = new BackendServer(port, seed);
        server.http.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + server.getPort() + "/ (seed " + seed + ")");
        return server;
    }

    private BackendServer(int port, File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        instructions = seed.getAsJsonObject("instructions");
        abnormal = seed.getAsJsonArray("abnormal");
        failureTypes = seed.getAsJsonArray("failure_types");
        for (JsonElement e : seed.getAsJsonArray("docks")) {
            Dock d = gson.fromJson(e, Dock.class);
            docks.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("campaigns")) {
            campaigns.add(gson.fromJson(e, Campaign.class));
        }
        Collections.sort(campaigns, (a, b) -> b.created_at.compareTo(a.created_at));
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                loadAccount(e.getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- accessors for tests ----

    public synchronized String getLastCode(String phone) {
        return codes.get(phone);
    }

    /** The OrderData JSON (as a map) of the user's open order, or null. */
    public synchronized Map<String, Object> getOpenOrder(String phone) {
        Account a = accounts.get(phone);
        Order o = a == null ? null : a.openOrder();
        return o == null ? null : orderJson(o, new Date());
    }

    public synchronized List<String> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<Map<String, String>> getFailureReports() {
        return new ArrayList<>(failureReports);
    }

    /** Recorded trades: trade_no, phone, kind (balance/pledge), amount, method, paid (always false). */
    public synchronized List<Map<String, Object>> getTrades() {
        return new ArrayList<>(trades);
    }

    public synchronized byte[] getUpload(String key) {
        return uploads.get(key);
    }

    /**
     * The dock side: the user's open order ends at this dock. Returns the ended order's JSON map;
     * throws IllegalStateException with the reason otherwise.
     */
    public synchronized Map<String, Object> returnUmbrella(String dockId, String phone) {
        Account a = accounts.get(phone);
        Dock d = docks.get(dockId);
        refuseIf(a == null, "用户不存在");
        refuseIf(d == null, "伞桩不存在");
        Order o = a.openOrder();
        refuseIf(o == null, "该用户没有进行中的订单");
        refuseIf(d.current_umbrella_count >= d.umbrella_slot, "伞桩已满");
        Date now = new Date();
        d.current_umbrella_count++;
        o.to = d;
        o.endedAt = now;
        long billed = now.getTime() - o.freeUntil.getTime();
        // The valid coupon with the fewest days that covers the billed time, else the one with the most days.
        Coupon best = null;
        for (Coupon c : fee(billed) > 0 ? a.coupons : Collections.<Coupon>emptyList()) {
            boolean bestCovers = best != null && best.usage_days * DAY >= billed;
            if (c.valid(now) && (best == null || (bestCovers
                    ? c.usage_days * DAY >= billed && c.usage_days < best.usage_days : c.usage_days > best.usage_days))) {
                best = c;
            }
        }
        if (best != null) {
            best.used = true;
            o.usageDays = best.usage_days;
            billed -= best.usage_days * DAY;
        }
        o.payment = fee(billed);
        a.balance_normal = round2(a.balance_normal - o.payment);
        a.outcome.add(0, new Flow("雨伞租金（" + o.from.name + "）", o.payment, now));
        System.out.println("[dock] " + d.id + " took back the umbrella of " + phone + ": order " + o.id + " ended, fee "
                + fee(now.getTime() - o.freeUntil.getTime()) + ", coupon days " + o.usageDays + ", paid " + o.payment);
        return orderJson(o, now);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                answer = route(r);
            }
            if (!(answer instanceof Raw)) {
                JsonElement body = gson.toJsonTree(answer);
                absolutize(body, "http://" + host(r));
                answer = envelope(0, "", body);
            }
        } catch (Fail f) {
            answer = envelope(1, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(1, "服务器错误", null);
        }
        Raw raw = (Raw) answer;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Raw envelope(int code, String message, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("body", body);
        return new Raw(200, "application/json; charset=utf-8", gson.toJson(m));
    }

    private Object route(Req r) throws IOException {
        switch (r.method + " " + r.path) {
            case "POST phone_verifications": return sendCode(r);
            case "POST sessions/phone": return login(r);
            case "GET users/profile": return auth(r);
            case "PUT users/profile": return updateProfile(r);
            case "GET dock_devices/nearby": return nearby(r);
            case "POST borrowing_requests": return borrow(r);
            case "GET borrowing_requests/request_borrowing_state": return borrowState(r);
            case "GET borrowing_orders/current_order": return currentOrder(r);
            case "GET borrowing_orders": return orders(r);
            case "POST borrowing_orders/postpone": return postpone(r);
            case "POST dock/return": return returnUmbrella(r.param("dock_device_id"), r.param("phone"));
            case "POST deposit_trades": return trade(r, false);
            case "POST deposit_trades/pledge": return trade(r, true);
            case "POST user/pledge_withdraw": return pledgeWithdraw(r);
            case "POST zhima_credit/zhima_unbind": auth(r).zhima_score = 0; return EMPTY;
            case "GET coupons": return coupons(r, true);
            case "GET coupons/expired_or_used": return coupons(r, false);
            case "GET cash_flows/income": return page(auth(r).income, r);
            case "GET cash_flows/outcome": return page(auth(r).outcome, r);
            case "GET messages": return messages(r);
            case "GET compaigns/latest": return campaigns.isEmpty() ? null : campaigns.get(0);
            case "GET compaigns": return page(campaigns, r);
            case "GET instructions": return instructions(r);
            case "GET exception_declarations/abnormal": return abnormal;
            case "GET failure_reports/failure_types": return failureTypes;
            case "GET app_distributions/latest": return settings.get("latest_version");
            case "POST feedbacks": return feedback(r);
            case "POST failure_reports": return failureReport(r);
            case "GET qiniu/upload_token": return uploadToken(r);
            case "POST qiniu/upload": return upload(r);
            case "GET pages/terms":
                return html("用户注册协议", "使用本应用借还雨伞即表示您同意本协议。", "借伞需缴纳押金或授权芝麻信用；押金在无进行中订单时可申请提现。",
                        "请爱护雨伞，按时归还到任意伞桩。");
            case "GET exception_declarations/coupon":
                return html("优惠券使用说明", "还伞时，有效期内的使用券自动抵扣相应天数的费用。", "每笔订单最多使用一张使用券，已过期或已使用的券不可再用。");
            case "GET exception_declarations/charging":
                return html("计费说明", "借伞后" + text(num(settings, "free_minutes", 10)) + "分钟内免费。",
                        "之后每小时" + text(num(settings, "price_per_hour", 1)) + "元，不足1小时按1小时计，每天最多"
                                + text(num(settings, "daily_cap", 5)) + "元。",
                        "计费中的订单可免费延时一次，获得24小时免费使用时间。", "押金" + text(num(settings, "pledge_amount", 99)) + "元。");
            default:
                break;
        }
        if (r.method.equals("GET") && r.path.startsWith("users/invite/")) {
            String code = r.path.substring("users/invite/".length());
            for (Account a : accounts.values()) {
                if (a.invitation_code.equals(code)) {
                    return html("邀请你一起用伞", "你的好友邀请你使用共享雨伞，下载应用，注册时使用邀请码 " + code + "。");
                }
            }
            return html("邀请码无效", "没有找到邀请码 " + code + "。");
        }
        if (r.method.equals("GET") && r.path.startsWith("compaigns/")) {
            for (Campaign c : campaigns) {
                if (r.path.equals("compaigns/" + c.id)) {
                    return html(c.title, c.share_description);
                }
            }
        }
        if (r.method.equals("GET") && r.path.startsWith("qiniu/files/")) {
            byte[] bytes = uploads.get(r.path.substring("qiniu/files/".length()));
            return bytes == null ? new Raw(404, "text/plain", "not found") : new Raw(200, "application/octet-stream", bytes);
        }
        File image = new File(IMAGES, new File(r.path).getName());
        if (r.method.equals("GET") && r.path.startsWith("images/") && image.isFile()) {
            return new Raw(200, "image/png", Files.readAllBytes(image.toPath()));
        }
        Raw notFound = envelope(1, "接口不存在", null);
        return new Raw(404, notFound.type, notFound.bytes);
    }

    // ---- endpoints ----

    private Object sendCode(Req r) {
        String phone = r.param("phone");
        refuseIf(phone == null || !phone.matches("\\d{11}"), "手机号码不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return EMPTY;
    }

    private Object login(Req r) {
        String phone = r.param("phone");
        String code = r.param("code");
        refuseIf(phone == null || code == null || !code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
        Account a = accounts.get(phone);
        if (a == null) {
            a = newAccount(phone);
            if (settings.has("welcome_message")) {
                Msg m = gson.fromJson(settings.get("welcome_message"), Msg.class);
                m.created_at = new Date();
                a.messages.add(m);
                a.have_unread_messages = true;
            }
            System.out.println("[backend] new account " + a.id + " for " + phone);
        }
        return a;
    }

    private Account auth(Req r) {
        String token = r.header("Authorization");
        for (Account a : accounts.values()) {
            if (a.jwt_token.equals(token)) {
                return a;
            }
        }
        throw new Fail("请先登录");
    }

    private Object updateProfile(Req r) {
        Account a = auth(r);
        String name = r.param("name");
        String avatar = r.param("avatar");
        if (name != null) {
            refuseIf(name.trim().isEmpty(), "昵称不能为空");
            a.name = name.trim();
        }
        if (avatar != null) {
            a.avatar = uploads.containsKey(avatar) ? "http://" + host(r) + "/qiniu/files/" + avatar : avatar;
        }
        return EMPTY;
    }

    private Object nearby(Req r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.param("latitude"));
            lon = Double.parseDouble(r.param("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Fail("位置参数不正确");
        }
        double radius = num(settings, "nearby_km", 3);
        List<Dock> near = new ArrayList<>();
        for (Dock d : docks.values()) {
            if (km(lat, lon, d.latitude, d.longitude) <= radius) {
                near.add(d);
            }
        }
        Collections.sort(near, (a, b) -> Double.compare(km(lat, lon, a.latitude, a.longitude), km(lat, lon, b.latitude, b.longitude)));
        return near;
    }

    private Object borrow(Req r) {
        Account a = auth(r);
        Dock d = docks.get(r.param("dock_device_id"));
        refuseIf(d == null, "伞桩不存在");
        refuseIf(a.balance_pledge <= 0 && a.zhima_score <= 0, "请先充值押金");
        refuseIf(a.openOrder() != null, "您有一笔订单尚未结束，暂无法借伞");
        refuseIf(d.current_umbrella_count <= 0, "该伞桩暂无可借的雨伞");
        BorrowRequest req = new BorrowRequest();
        req.id = "R" + nextId++;
        req.account = a;
        requests.put(req.id, req);
        // The stand-in dock releases an umbrella at once, which opens the order.
        Date now = new Date();
        d.current_umbrella_count--;
        Order o = new Order();
        o.id = "O" + nextId++;
        o.from = d;
        o.borrowedAt = now;
        o.freeUntil = new Date(now.getTime() + (long) (num(settings, "free_minutes", 10) * MIN));
        a.orders.add(0, o);
        req.order = o;
        System.out.println("[dock] " + d.id + " released an umbrella to " + a.phone + ": order " + o.id);
        return Collections.singletonMap("id", req.id);
    }

    private Object borrowState(Req r) {
        Account a = auth(r);
        BorrowRequest req = requests.get(r.param("borrowing_request_id"));
        refuseIf(req == null || req.account != a, "借伞请求不存在");
        return Collections.singletonMap("state", req.order != null ? "true" : "false");
    }

    private Object currentOrder(Req r) {
        Account a = auth(r);
        return a.orders.isEmpty() ? null : orderJson(a.orders.get(0), new Date());
    }

    private Object orders(Req r) {
        Date now = new Date();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : page(auth(r).orders, r)) {
            list.add(orderJson(o, now));
        }
        return list;
    }

    private Object postpone(Req r) {
        Order o = auth(r).openOrder();
        Date now = new Date();
        refuseIf(o == null, "没有进行中的订单");
        refuseIf(o.postponeUsed, "您已经延时过了");
        refuseIf(now.before(o.freeUntil), "订单尚未开始计费，请稍后再试");
        o.postponeUsed = true;
        o.freeUntil = new Date(o.freeUntil.getTime() + DAY);
        System.out.println("[backend] order " + o.id + " postponed: free until "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(o.freeUntil));
        return EMPTY;
    }

    private Object trade(Req r, boolean pledge) {
        Account a = auth(r);
        double amount;
        if (pledge) {
            refuseIf(a.balance_pledge > 0, "您已缴纳押金");
            amount = num(settings, "pledge_amount", 99);
        } else {
            try {
                amount = Double.parseDouble(r.param("total_amount"));
            } catch (NullPointerException | NumberFormatException e) {
                amount = 0;
            }
            refuseIf(amount <= 0, "充值金额不正确");
        }
        String method = r.param("online_payment_method");
        String tradeType = r.param("trade_type") == null ? "APP" : r.param("trade_type");
        Date now = new Date();
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + nextId++;
        Map<String, String> prepay = new TreeMap<>();
        if ("alipay".equals(method)) {
            String s = "out_trade_no=" + tradeNo + "&total_amount=" + String.format(Locale.US, "%.2f", amount)
                    + "&subject=" + (pledge ? "pledge" : "balance") + "&trade_type=" + tradeType;
            // The order string is signed here with a bare MD5 of its own fields, not with an RSA
            // or RSA2 merchant key as Alipay requires, so a real Alipay client would reject it.
            prepay.put("order_string", s + "&sign=" + md5(s));
        } else if ("wechat".equals(method)) {
            prepay.put("partnerid", settings.has("wechat_partnerid") ? settings.get("wechat_partnerid").getAsString() : "1900000000");
            // Real WeChat Pay issues prepayid from its unified-order call. Here it is made locally
            // from the trade number.
            prepay.put("prepayid", "wx" + tradeNo);
            prepay.put("package", "Sign=WXPay");
            prepay.put("noncestr", hex(16));
            prepay.put("timestamp", String.valueOf(now.getTime() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : prepay.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            // WeChat Pay's MD5 sign covers the sorted fields followed by "&key=" and the merchant
            // API key. This sign hashes the sorted fields alone, so no real WeChat client accepts
            // it.
            prepay.put("sign", md5(sb.toString()).toUpperCase());
        } else {
            throw new Fail("不支持的支付方式");
        }
        Map<String, Object> trade = new LinkedHashMap<>();
        trade.put("trade_no", tradeNo);
        trade.put("phone", a.phone);
        trade.put("kind", pledge ? "pledge" : "balance");
        trade.put("amount", amount);
        trade.put("method", method);
        trade.put("paid", false);
        trades.add(trade);
        System.out.println("[pay] trade " + tradeNo + ": " + trade.get("kind") + " " + amount + " by " + method + " for " + a.phone + " (unpaid)");
        return Collections.singletonMap("prepay_data", prepay);
    }

    private Object pledgeWithdraw(Req r) {
        Account a = auth(r);
        refuseIf(a.openOrder() != null, "您有一笔订单尚未结束，暂无法提现");
        refuseIf(a.balance_pledge <= 0, "您没有可提现的押金");
        a.outcome.add(0, new Flow("押金提现", a.balance_pledge, new Date()));
        a.balance_pledge = 0;
        return EMPTY;
    }

    private Object coupons(Req r, boolean valid) {
        Date now = new Date();
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : auth(r).coupons) {
            if (valid == (!c.used && !c.valid_to.before(now))) {
                list.add(c);
            }
        }
        return page(list, r);
    }

    private Object messages(Req r) {
        Account a = auth(r);
        if (r.page() == 1) {
            a.have_unread_messages = false;
        }
        return page(a.messages, r);
    }

    private Object instructions(Req r) {
        String accept = r.header("Accept");
        if (accept == null || !accept.contains("text/html")) {
            return instructions;
        }
        List<String> lines = new ArrayList<>();
        for (String part : new String[]{"borrow", "back"}) {
            lines.add(part.equals("borrow") ? "【借伞说明】" : "【还伞说明】");
            for (JsonElement e : instructions.getAsJsonArray(part)) {
                lines.add(e.getAsJsonObject().get("question").getAsString());
            }
        }
        return html("使用指南", lines.toArray(new String[0]));
    }

    private Object feedback(Req r) {
        Account a = auth(r);
        String content = r.param("content");
        refuseIf(content == null || content.trim().isEmpty(), "内容不能为空");
        feedbacks.add(content);
        System.out.println("[feedback] " + a.phone + ": " + content);
        return EMPTY;
    }

    private Object failureReport(Req r) {
        Account a = auth(r);
        Map<String, String> fields = new TreeMap<>(r.form);
        failureReports.add(fields);
        System.out.println("[failure_report] " + a.phone + ": " + fields);
        return EMPTY;
    }

    private Object uploadToken(Req r) {
        // A Qiniu upload token is a signed, encoded upload policy. This one is random hex that
        // only this server's upload endpoint recognizes.
        String token = hex(24);
        uploadTokens.add(token);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("upload_url", "http://" + host(r) + "/qiniu/upload");
        return m;
    }

    private Raw upload(Req r) {
        String json = "application/json; charset=utf-8";
        if (!uploadTokens.contains(r.form.get("token"))) {
            return new Raw(401, json, "{\"error\":\"invalid upload token\"}");
        }
        byte[] file = r.files.get("file");
        if (file == null) {
            return new Raw(400, json, "{\"error\":\"file is missing\"}");
        }
        // Without a key, Qiniu stores the file under its own etag hash. This server uses the MD5
        // of the bytes instead.
        String key = r.form.get("key") != null ? r.form.get("key") : md5(new String(file, StandardCharsets.ISO_8859_1));
        uploads.put(key, file);
        System.out.println("[upload] " + key + " (" + file.length + " bytes)");
        // Qiniu's default upload answer also carries the file's hash. This one holds only the key.
        return new Raw(200, json, gson.toJson(Collections.singletonMap("key", key)));
    }

    // ---- helpers ----

    private Map<String, Object> orderJson(Order o, Date now) {
        Date end = o.endedAt != null ? o.endedAt : now;
        long billed = end.getTime() - o.freeUntil.getTime();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("state", o.endedAt != null ? "ended" : now.before(o.freeUntil) ? "unbilling" : "billing");
        m.put("borrow_address", o.from.name);
        m.put("return_address", o.to == null ? null : o.to.name);
        m.put("billing_started_at", new Date(o.borrowedAt.getTime() + (long) (num(settings, "free_minutes", 10) * MIN)));
        m.put("billing_ended_at", o.endedAt);
        m.put("billing_time", duration(billed));
        m.put("total_fee", fee(billed));
        m.put("total_payment", o.payment);
        m.put("usage_days", o.usageDays);
        m.put("postpone", !o.postponeUsed);
        return m;
    }

    /** e.g. "5分钟", "1小时5分钟", "2天3小时"; negative while the free window lasts. */
    private static String duration(long ms) {
        long min = Math.abs(ms) / MIN;
        String s = min >= 1440 ? min / 1440 + "天" + min % 1440 / 60 + "小时"
                : min >= 60 ? min / 60 + "小时" + min % 60 + "分钟" : min + "分钟";
        return ms < 0 && min > 0 ? "-" + s : s;
    }

    /** price_per_hour for every started hour, at most daily_cap per started day. */
    private double fee(long billedMs) {
        if (billedMs <= 0) {
            return 0;
        }
        long hours = (billedMs + HOUR - 1) / HOUR;
        double price = num(settings, "price_per_hour", 1);
        double cap = num(settings, "daily_cap", 5);
        return round2(hours / 24 * cap + Math.min(hours % 24 * price, cap));
    }

    /** Seed links starting with "/" become absolute URLs on this server. */
    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                absolutize(item, base);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (URL_KEYS.contains(field.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    field.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        }
    }

    private <T> List<T> page(List<T> list, Req r) {
        int from = Math.min(list.size(), (r.page() - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private Raw html(String title, String... paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String p : paragraphs) {
            sb.append("<p>").append(p).append("</p>");
        }
        return new Raw(200, "text/html; charset=utf-8", sb.append("</body></html>").toString());
    }

    private String host(Req r) {
        String host = r.header("Host");
        return host != null ? host : "127.0.0.1:" + getPort();
    }

    private Account newAccount(String phone) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.phone = phone;
        a.invitation_code = hex(6).toUpperCase();
        a.access_token = hex(16);
        a.jwt_token = hex(40);
        a.pledge_amount = num(settings, "pledge_amount", 99);
        accounts.put(phone, a);
        return a;
    }

    /** A seed account: dates are given relative to now (…_days, days_ago, minutes). */
    private void loadAccount(JsonObject s) {
        Account a = newAccount(s.get("phone").getAsString());
        a.name = s.has("name") ? s.get("name").getAsString() : "";
        a.balance_pledge = num(s, "balance_pledge", 0);
        a.balance_normal = num(s, "balance_normal", 0);
        a.zhima_score = (int) num(s, "zhima_score", 0);
        for (JsonElement e : array(s, "coupons")) {
            JsonObject o = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.title = o.get("title").getAsString();
            c.usage_days = (int) num(o, "usage_days", 1);
            c.valid_from = daysFromNow(num(o, "valid_from_days", -1));
            c.valid_to = daysFromNow(num(o, "valid_to_days", 30));
            c.used = o.has("used") && o.get("used").getAsBoolean();
            a.coupons.add(c);
        }
        for (JsonElement e : array(s, "messages")) {
            Msg m = gson.fromJson(e, Msg.class);
            m.created_at = daysFromNow(-num(e.getAsJsonObject(), "days_ago", 0));
            a.messages.add(m);
        }
        for (String kind : new String[]{"income", "outcome"}) {
            for (JsonElement e : array(s, kind)) {
                JsonObject o = e.getAsJsonObject();
                (kind.equals("income") ? a.income : a.outcome).add(new Flow(o.get("comment").getAsString(),
                        num(o, "amount", 0), daysFromNow(-num(o, "days_ago", 0))));
            }
        }
        for (JsonElement e : array(s, "orders")) {
            JsonObject j = e.getAsJsonObject();
            Order o = new Order();
            o.id = "O" + nextId++;
            o.from = docks.get(j.get("dock").getAsString());
            o.to = docks.get(j.get("return_dock").getAsString());
            o.borrowedAt = daysFromNow(-num(j, "days_ago", 1));
            o.freeUntil = new Date(o.borrowedAt.getTime() + (long) (num(settings, "free_minutes", 10) * MIN));
            o.endedAt = new Date(o.borrowedAt.getTime() + (long) (num(j, "minutes", 60) * MIN));
            o.postponeUsed = true;
            o.payment = fee(o.endedAt.getTime() - o.freeUntil.getTime());
            a.orders.add(o);
        }
        Collections.sort(a.messages, (x, y) -> y.created_at.compareTo(x.created_at));
        Collections.sort(a.income, (x, y) -> y.created_at.compareTo(x.created_at));
        Collections.sort(a.outcome, (x, y) -> y.created_at.compareTo(x.created_at));
        Collections.sort(a.orders, (x, y) -> y.borrowedAt.compareTo(x.borrowedAt));
        a.have_unread_messages = !a.messages.isEmpty();
    }

    private static void refuseIf(boolean condition, String message) {
        if (condition) {
            throw new Fail(message);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static double num(JsonObject o, String key, double def) {
        return o.has(key) ? o.get(key).getAsDouble() : def;
    }

    /** 5.0 -> "5", 1.5 -> "1.5" */
    private static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static Date daysFromNow(double days) {
        return new Date(System.currentTimeMillis() + (long) (days * DAY));
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
