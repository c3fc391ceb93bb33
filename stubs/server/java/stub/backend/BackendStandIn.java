/*
 * Stand-in for the app's backend (remotesurvey/api/...) and its upload server (fileupload),
 * for tests while the real backend can't be had. Everything is kept in memory, both servers
 * listen on loopback (127.0.0.1) only, and the data starts from a seed file (seed.json).
 * It also stands in for the SMS gateway: verification codes are printed on System.out
 * ("SMS to <mobile>: <code>") and can be read back with codeFor(mobile).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Both HTTP servers share this one instance, and `call`, `reset`, `codeFor` and the upload map
 * updates all lock its monitor. The user, order, code and file maps are only touched under that
 * lock.
 */
public final class BackendStandIn {
    /**
     * Users are keyed by mobile in `users`. In `getOrder` a userType of "0" is matched against an
     * order's `worker` and "1" against its `reviewer`.
     */
    static final class User { String mobile, password, username, userType, accid, imtoken; }

    /**
     * `worker` and `reviewer` hold mobiles. `state` moves "0" or "2" to "1" on save, "1" to "2" or
     * "3" on review, and "3" to "4" on evaluation.
     */
    static final class Order {
        long id;
        String orderContent, state, worker, reviewer, evaluateDesc, location, address;
        List<String> orderAttrs;
        Integer evaluateScore;
    }

    /**
     * Gson fills these lists from the seed file by field name; either list may be absent, which
     * `reset` handles.
     */
    static final class Seed { List<User> users; List<Order> orders; }

    /**
     * A body of zero length is sent with no body at all (length -1 in `serve`).
     */
    record Reply(int status, String type, byte[] body) {}
    /**
     * `token` is made fresh on every login and is never stored or checked afterwards.
     */
    record LoginUser(String mobile, String username, String token, String userType, String accid, String imtoken) {}
    record OrderItem(long id, String orderContent, String state) {}
    record OrderAttr(String orderAttr) {}
    /**
     * The `orderAttrs` are wrapped in records so each one serializes as an object with an
     * `orderAttr` key, not as a bare string.
     */
    record OrderDetail(String orderContent, List<OrderAttr> orderAttrs, String state, Integer evaluateScore, String evaluateDesc) {}

    private static final String API = "/remotesurvey/api/";
    private static final Reply NOT_FOUND = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    /**
     * The leading `;` or whitespace keeps `filename="file"` from matching, because there "name"
     * follows the letter e.
     */
    private static final Pattern FILE_PART = Pattern.compile("(?i)[;\\s]name=\"file\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String seedPath;
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * A `TreeMap` so `getOrder` lists orders in ascending id.
     */
    private final Map<Long, Order> orders = new TreeMap<>();
    /**
     * One code per mobile: a new `sendCode` replaces the old one, and a code stays valid until
     * then or until `reset`.
     */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Prefixes stored upload names so two uploads of "a.jpg" become "1_a.jpg" and "2_a.jpg".
     */
    private int uploadCount;
    private HttpServer api, upload;

    private BackendStandIn(String seedPath) { this.seedPath = seedPath; }

    public static BackendStandIn start(String seedPath, int apiPort, int uploadPort) throws IOException {
        BackendStandIn b = new BackendStandIn(seedPath);
        // The seed is loaded before either server binds, so a bad seed path fails `start` and no
        // request ever sees empty maps.
        b.reset();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        b.api = HttpServer.create(new InetSocketAddress(loopback, apiPort), 0);
        // Both contexts use the same handler; the flag picks API routing or upload routing.
        b.api.createContext("/", ex -> b.serve(ex, true));
        b.upload = HttpServer.create(new InetSocketAddress(loopback, uploadPort), 0);
        b.upload.createContext("/", ex -> b.serve(ex, false));
        b.api.start();
        b.upload.start();
        return b;
    }

    /** Back to the seed: forgets codes, uploads and every change. */
    public synchronized void reset() throws IOException {
        Seed seed;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        users.clear(); orders.clear(); codes.clear(); files.clear();
        uploadCount = 0;
        // With duplicate mobiles or ids in the seed, the later entry wins.
        if (seed.users != null) seed.users.forEach(u -> users.put(u.mobile, u));
        if (seed.orders != null) for (Order o : seed.orders) {
            // An empty list lets `getOrderDetail` stream and `saveOrderDetail` append without null
            // checks.
            if (o.orderAttrs == null) o.orderAttrs = new ArrayList<>();
            orders.put(o.id, o);
        }
    }

    /** The last SMS code sent to that mobile, or null. */
    public synchronized String codeFor(String mobile) { return codes.get(mobile); }

    public void stop() {
        // A delay of 0 closes each server without waiting for exchanges in progress.
        api.stop(0);
        upload.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        int apiPort = args.length > 1 ? Integer.parseInt(args[1]) : 8281;
        int uploadPort = args.length > 2 ? Integer.parseInt(args[2]) : 6098;
        BackendStandIn b = start(seed, apiPort, uploadPort);
        // The port is read back from the bound address, so a port argument of 0 prints the port
        // the system picked.
        System.out.println("API:    http://127.0.0.1:" + b.api.getAddress().getPort() + "/");
        System.out.println("Upload: http://127.0.0.1:" + b.upload.getAddress().getPort() + "/");
    }

    private void serve(HttpExchange ex, boolean isApi) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Reply r;
            // Query decoding sits inside this try, so a malformed % escape also becomes a 500
            // reply.
            try {
                r = isApi ? apiReply(path, query(ex.getRequestURI().getRawQuery())) : uploadReply(ex, path);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // A `RuntimeException` becomes a 500 whose body is the exception text. An
                // `IOException` propagates, but the finally still closes the exchange.
                r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    private Reply apiReply(String path, Map<String, String> q) {
        // Unknown names make `call` return null, so they get a 404 just like paths outside the API
        // prefix.
        JsonObject answer = path.startsWith(API) ? call(path.substring(API.length()), q) : null;
        return answer == null ? NOT_FOUND : json(answer);
    }

    /**
     * Every parameter comes from the query string. The request body and HTTP method are not read,
     * so GET and POST behave the same.
     */
    private synchronized JsonObject call(String name, Map<String, String> q) {
        // A missing mobile becomes "", which finds a user only if the seed has one with that
        // mobile.
        String mobile = q.getOrDefault("mobile", ""), userType = q.getOrDefault("userType", "");
        User user = users.get(mobile);
        Long orderId = parseLong(q.get("orderId"));
        Order order = orderId == null ? null : orders.get(orderId);
        Set<String> orderCalls = Set.of("getOrderDetail", "saveOrderDetail", "checkOrder", "saveOrderEva", "getAccidByOrderId");
        // Checked before the switch so the order cases can dereference `order`. A missing or
        // non-numeric `orderId` also lands here.
        if (order == null && orderCalls.contains(name)) return fail("工单不存在");
        switch (name) {
            case "sendCode" -> {
                // Always six digits, zero-padded: a draw of 42 gives "000042".
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "checkCode" -> { return codeMatches(mobile, q.get("code")) ? ok("验证成功") : fail("验证码错误"); }
            case "register" -> {
                if (user != null) return fail("手机号已注册");
                if (!codeMatches(mobile, q.get("code"))) return fail("验证码错误");
                User u = new User();
                u.mobile = mobile; u.username = q.get("username"); u.password = q.getOrDefault("password", "");
                // New users are always type "0" and get accid "u" plus the mobile, for example
                // "u12345".
                u.userType = "0"; u.accid = "u" + mobile; u.imtoken = token();
                users.put(mobile, u);
                return ok("注册成功");
            }
            case "login" -> {
                if (user == null) return fail("手机号未注册");
                String password = q.getOrDefault("password", "");
                // A non-empty password is checked and the code is then ignored. Only an empty
                // password falls through to the SMS code check.
                if (!password.isEmpty() && !password.equals(user.password)) return fail("密码错误");
                if (password.isEmpty() && !codeMatches(mobile, q.get("code"))) return fail("验证码错误");
                return ok("登录成功", "user", new LoginUser(user.mobile, user.username, token(), user.userType, user.accid, user.imtoken));
            }
            case "updatePwd" -> {
                if (user == null) return fail("手机号未注册");
                // A missing `newpassword` stores "". Such a user can then sign in only by SMS
                // code, since any non-empty password fails the equality check.
                user.password = q.getOrDefault("newpassword", "");
                return ok("修改成功");
            }
            case "getOrder" -> {
                List<OrderItem> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    // Any userType other than "0" or "1" gives a null party, and
                    // `mobile.equals(null)` is false, so the list comes back empty.
                    String party = userType.equals("0") ? o.worker : userType.equals("1") ? o.reviewer : null;
                    if (mobile.equals(party)) list.add(new OrderItem(o.id, o.orderContent, o.state));
                }
                return ok("查询成功", "orders", list);
            }
            case "getOrderDetail" -> {
                List<OrderAttr> attrs = order.orderAttrs.stream().map(OrderAttr::new).toList();
                return ok("查询成功", "audOrder", new OrderDetail(order.orderContent, attrs, order.state, order.evaluateScore, order.evaluateDesc));
            }
            case "saveOrderDetail" -> {
                // Saving after a rejection ("2") is allowed and appends another attr rather than
                // replacing the earlier ones.
                if (!order.state.equals("0") && !order.state.equals("2")) return fail("工单状态不符");
                // Without an `orderAttr` parameter, a null entry is appended.
                order.orderAttrs.add(q.get("orderAttr"));
                order.location = q.get("location");
                order.address = q.get("address");
                order.state = "1";
                return ok("保存成功");
            }
            case "checkOrder" -> {
                if (!order.state.equals("1")) return fail("工单状态不符");
                String state = q.getOrDefault("state", "");
                // Only "2" or "3" is accepted as the review result, and only from state "1".
                if (!state.equals("2") && !state.equals("3")) return fail("审核状态无效");
                order.state = state;
                return ok("审核完成");
            }
            case "saveOrderEva" -> {
                if (!order.state.equals("3")) return fail("工单状态不符");
                // `parseLong` trims, so "5 " scores 5. `intValue` keeps the low 32 bits, so
                // 4294967301 becomes 5.
                Long score = parseLong(q.get("evaluateScore"));
                if (score == null) return fail("评分无效");
                order.evaluateScore = score.intValue();
                order.evaluateDesc = q.get("evaluateDesc");
                order.state = "4";
                return ok("评价成功");
            }
            case "getAccidByOrderId" -> {
                // Each side gets the other side's accid. A type "0" caller gets the reviewer's; an
                // unknown type or unregistered counterpart gives null.
                String other = userType.equals("0") ? order.reviewer : userType.equals("1") ? order.worker : null;
                User u = other == null ? null : users.get(other);
                return ok("查询成功", "toAccid", u == null ? null : u.accid);
            }
            default -> { return null; }
        }
    }

    private Reply uploadReply(HttpExchange ex, String path) throws IOException {
        if (path.equals("/fileupload")) {
            // The whole body is buffered, so the part parser can index into it freely.
            byte[] body = ex.getRequestBody().readAllBytes();
            Map.Entry<String, byte[]> file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (file == null) return json(fail("没有上传文件"));
            String host = ex.getRequestHeaders().getFirst("Host");
            // The URL is built from the client's Host header so it points where the client
            // actually connected. Without that header it falls back to loopback and the bound
            // port.
            if (host == null) host = "127.0.0.1:" + upload.getAddress().getPort();
            String name;
            synchronized (this) {
                // The counter increment and the map insert happen under one lock, so concurrent
                // uploads never collide on a name.
                name = ++uploadCount + "_" + file.getKey();
                files.put(name, file.getValue());
            }
            // `URLEncoder` writes spaces as "+", which a path would not decode, so they become
            // %20. For example, "1_my photo.jpg" becomes "1_my%20photo.jpg".
            return json(ok("上传成功", "url", "http://" + host + "/files/" + URLEncoder.encode(name, UTF_8).replace("+", "%20")));
        }
        if (path.startsWith("/files/")) {
            // `getPath` returns the decoded path, so "%20" is a space again here and the name
            // matches the stored key.
            String name = path.substring("/files/".length());
            byte[] data;
            synchronized (this) { data = files.get(name); }
            String type = URLConnection.guessContentTypeFromName(name);
            // The content type is guessed from the extension; an unknown extension, or none, is
            // served as octet-stream.
            if (data != null) return new Reply(200, type == null ? "application/octet-stream" : type, data);
        }
        return NOT_FOUND;
    }

    /** The part named "file" of a multipart/form-data body: (file name, exact bytes), or null. */
    static Map.Entry<String, byte[]> filePart(String contentType, byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) return null;
        String delimiter = "--" + b.group(1);
        String s = new String(body, ISO_8859_1); // one char per byte, so substrings map back exactly
        int pos = s.indexOf(delimiter);
        // The loop ends at the closing delimiter, which is the boundary followed by "--".
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            // With no CRLF after the delimiter, indexOf gives -1, so `headersStart` is 1 and the
            // check below returns null.
            int headersStart = s.indexOf("\r\n", pos) + 2;
            int headersEnd = s.indexOf("\r\n\r\n", headersStart);
            // The CRLF before each delimiter belongs to the delimiter, so the search starts at
            // that CRLF and the part content excludes it.
            int next = headersEnd < 0 ? -1 : s.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (headersStart < 2 || next < 0) return null;
            // The headers are re-read as UTF-8 so non-ASCII file names come through intact.
            String headers = new String(s.substring(headersStart, headersEnd).getBytes(ISO_8859_1), UTF_8);
            if (FILE_PART.matcher(headers).find()) {
                Matcher f = FILENAME.matcher(headers);
                String name = f.find() ? f.group(1) : "";
                // Only the last path segment is kept, split on either slash: "C:\dir\a.png" gives
                // "a.png".
                name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                return Map.entry(name.isEmpty() ? "upload" : name, s.substring(headersEnd + 4, next).getBytes(ISO_8859_1));
            }
            // Skips the CRLF so `pos` points at the next delimiter.
            pos = next + 2;
        }
        return null;
    }

    private boolean codeMatches(String mobile, String code) {
        // An empty or missing code never matches, even when a code is stored for that mobile.
        return code != null && !code.isEmpty() && code.equals(codes.get(mobile));
    }

    /**
     * 32 hex characters.
     */
    private String token() { return UUID.randomUUID().toString().replace("-", ""); }
    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Pairs without "=" get an empty value, and a repeated key keeps its last value. For example,
     * "a=1&b&a=2" gives a=2 and b="". `URLDecoder` also turns "+" into a space.
     */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return q;
    }

    /**
     * Code 0 marks success and 1 failure; callers read the outcome from this field.
     */
    private static JsonObject ok(String msg) { return answer(0, msg); }
    private static JsonObject fail(String msg) { return answer(1, msg); }

    private JsonObject ok(String msg, String key, Object value) {
        JsonObject o = ok(msg);
        o.add(key, gson.toJsonTree(value));
        return o;
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private Reply json(JsonObject o) {
        // Always HTTP 200: failures are told apart only by the code field in the JSON.
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(UTF_8));
    }
}
