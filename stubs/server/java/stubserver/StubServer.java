package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the app's backend: answers every path of EsApiClient.ApiStore on 127.0.0.1 in the
 * JSON shapes of BaseResult / BaseObjResult / BaseListResult (code 0 = success, else a business
 * code with notice and msg). Records live in memory, one table per kind, seeded from
 * stubserver/seed.json; adds, edits, deletes and status changes change them, lists page and filter
 * them, statistics are counted from them. The caller is known by the common params the app adds
 * (c_account_id, c_company_id): an account that has not logged in, or whose login expired, gets
 * code 2002. Files PUT or POSTed to /upload/NAME are kept and served back from the same URL; the
 * images the records name (/img/NAME) are answered with one placeholder image.
 * The PC side of the dialing channel (电脑通信) is a web socket server on a port of its own
 * (wsUrl()): call(tel), or POST /pc/call with tel, sends the connected app {"type":"call","tel":..}.
 *
 * <pre>StubServer server = StubServer.start(0); server.url(); server.wsUrl(); server.smsCode(phone); server.call(tel); server.stop();</pre>
 */
public final class StubServer {
    static final Gson GSON = new Gson();
    static final Set<String> COMMON = Set.of("sign", "user_id", "mcid", "phone", "plat_id");
    static final Set<String> OPEN = Set.of("/ucenter/b/app/login", "/ucenter/b/send/sms", "/pro_enterprise/common/check/version", "/pc/call");
    static final long LOGIN_MILLIS = 7L * 24 * 3600 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, List<JsonObject>> db = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Long> logins = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    HttpServer http;
    WebSocketServer pc;
    ExecutorService pool;
    long seq = 100000;

    interface Handler { Object run(Req r); }

    /** A business error: answered with HTTP 200 and this code. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: its query and form fields, and who asks (account, employee record, company). */
    static final class Req {
        final Map<String, String> p;
        JsonObject account, me, company;
        Req(Map<String, String> p) { this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        long l(String k) { try { return (long) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        int i(String k) { return (int) l(k); }
        /** Set and not one of the "all" values 0 / -1. */
        boolean has(String k) { String v = s(k); return !v.isEmpty() && !v.equals("0") && !v.equals("-1"); }
        String mcid() { return company == null ? "" : str(company, "mcid"); }
        String uid() { return me == null ? "" : str(me, "user_id"); }
    }

    // ---------------------------------------------------------------- life cycle and test surface

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.seed();
        s.routes();
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.start();
        CountDownLatch started = new CountDownLatch(1);
        s.pc = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        s.pc.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The address of the PC side's web socket server (the app appends its path). */
    public String wsUrl() { return "ws://127.0.0.1:" + pc.getPort(); }

    /** The PC side dials: every connected app gets a "call" message with the number; answers how many got it. */
    public int call(String tel) {
        JsonObject m = obj("type", "call", "tel", tel);
        pc.broadcast(m.toString());
        return pc.getConnections().size();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pc.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code /ucenter/b/send/sms issued for this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) { return sms.get(phone); }

    /** A copy of the records of one kind as the server holds them now (kinds: the keys of seed.json). */
    public synchronized List<JsonObject> records(String kind) {
        return db.getOrDefault(kind, List.of()).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Ends every login, so that the next request answers 2002. */
    public synchronized void expireLogins() { logins.clear(); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.url() + " (run the app with -Desapp.server=" + s.url() + " -Desapp.ws=" + s.wsUrl() + ")");
    }

    void seed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            // the seed's images (https://img.shop.example/NAME) are served by this server
            JsonObject all = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("https://img.shop.example", url() + "/img")).getAsJsonObject();
            for (String kind : all.keySet()) {
                List<JsonObject> rows = new ArrayList<>();
                all.getAsJsonArray(kind).forEach(e -> rows.add(relative(e.getAsJsonObject())));
                db.put(kind, rows);
            }
        }
    }

    /**
     * In the seed, times (fields named *time* but not *length*, created_at, deadline) below 10^9 are
     * seconds from now: -86400 is a day ago, 86400 a day ahead.
     */
    static JsonObject relative(JsonObject o) {
        for (String k : o.keySet()) {
            JsonElement e = o.get(k);
            if (e.isJsonObject()) relative(e.getAsJsonObject());
            if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> { if (x.isJsonObject()) relative(x.getAsJsonObject()); });
            if ((k.contains("time") && !k.contains("length") && !k.endsWith("_times") || k.equals("created_at") || k.equals("deadline")) && e.isJsonPrimitive()
                    && e.getAsJsonPrimitive().isNumber() && e.getAsLong() != 0 && Math.abs(e.getAsLong()) < 1_000_000_000L) o.addProperty(k, now() + e.getAsLong());
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/upload/")) {
            upload(ex, path, method, body);
            return;
        }
        if (path.startsWith("/img/")) {
            try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
                reply(ex, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        JsonObject out = new JsonObject();
        synchronized (this) {
            try {
                Handler h = routes.get(method + " " + path);
                if (h == null) throw new Fail(404, "接口不存在: " + method + " " + path);
                Req r = new Req(p);
                if (!OPEN.contains(path)) auth(r);
                Object data = h.run(r);
                out.addProperty("code", 0);
                out.addProperty("status", 1);
                out.addProperty("msg", "ok");
                if (data != null) out.add("data", clean(data instanceof JsonElement ? ((JsonElement) data).deepCopy() : GSON.toJsonTree(data)));
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("status", 0);
                out.addProperty("msg", f.getMessage());
                out.addProperty("notice", f.getMessage());
            } catch (RuntimeException e) {
                out.addProperty("code", 500);
                out.addProperty("status", 0);
                out.addProperty("msg", String.valueOf(e));
                out.addProperty("notice", "服务异常");
            }
        }
        reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    void upload(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        synchronized (this) {
            if (method.equals("PUT") || method.equals("POST")) files.put(path, body);
            body = method.equals("GET") ? files.get(path) : null;
        }
        if (method.equals("GET")) {
            if (body == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, "application/octet-stream", body);
            return;
        }
        JsonObject out = new JsonObject(), data = new JsonObject();
        out.addProperty("code", 0);
        data.addProperty("url", url() + path);
        out.add("data", data);
        reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The caller must have logged in (code 2002 otherwise) and ask for one of its companies. */
    void auth(Req r) {
        String account = r.s("c_account_id");
        Long until = logins.get(account);
        if (until == null || until < System.currentTimeMillis()) throw new Fail(2002, "当前登录已失效");
        r.account = find("accounts", "account_id", account);
        String company = r.s("c_company_id");
        r.me = members(account).stream().filter(e -> company.isEmpty() || company.equals(str(e, "mcid"))).findFirst()
                .orElseThrow(() -> new Fail(1003, "无权访问该公司"));
        r.company = find("companies", "mcid", str(r.me, "mcid"));
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return String.valueOf(p.getAsLong());
        return p.getAsString();
    }

    /** Whole numbers counted as doubles are answered without ".0". */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(clean(x.getValue())));
        if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, clean(a.get(i))); }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d) && !(e.getAsNumber() instanceof Long)) return new JsonPrimitive((long) d);
        }
        return e;
    }

    static double num(JsonObject o, String f) {
        try { return Double.parseDouble(str(o, f)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray arr(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A JsonObject from key/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static Stream<JsonElement> each(JsonArray a) { return StreamSupport.stream(a.spliterator(), false); }

    static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    /** A form value: JSON arrays and objects (also the app's unquoted "[a,b]") are kept as JSON. */
    static JsonElement value(String v) {
        if (v.startsWith("[") || v.startsWith("{")) {
            try {
                JsonReader reader = new JsonReader(new StringReader(v));
                reader.setLenient(true);
                return JsonParser.parseReader(reader);
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as text
            }
        }
        return new JsonPrimitive(v);
    }

    /** Ids sent as "1,2", "[1,2]" or "[{"field":1}]" (field: the id field of the objects). */
    static List<String> ids(String v, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = value(v);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonObject() ? str(x.getAsJsonObject(), field) : x.getAsString());
        } else {
            for (String s : v.split(",")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }

    /** A number as the app's string fields show it: 12 not 12.0. */
    static String text(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** Times are seconds; a value sent in milliseconds is brought to seconds. */
    static long secs(long t) { return t > 100_000_000_000L ? t / 1000 : t; }

    static double rate(double part, double whole) { return whole == 0 ? 0 : Math.round(part / whole * 10000) / 10000.0; }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- record store

    List<JsonObject> table(String kind) { return db.computeIfAbsent(kind, k -> new ArrayList<>()); }

    JsonObject find(String kind, String field, String value) {
        return table(kind).stream().filter(o -> !value.isEmpty() && value.equals(str(o, field))).findFirst().orElse(null);
    }

    /** The records of a kind the caller's company sees (records without mcid are shared). */
    List<JsonObject> rows(String kind, Req r) {
        return table(kind).stream().filter(o -> !o.has("mcid") || str(o, "mcid").equals(r.mcid())).collect(Collectors.toList());
    }

    JsonObject one(String kind, String field, String value, Req r) {
        return rows(kind, r).stream().filter(o -> !value.isEmpty() && value.equals(str(o, field))).findFirst()
                .orElseThrow(() -> new Fail(1003, "记录不存在"));
    }

    /** The form fields of the request without the common ones the app adds to every request. */
    static JsonObject form(Req r) {
        JsonObject o = new JsonObject();
        r.p.forEach((k, v) -> { if (!k.startsWith("c_") && !COMMON.contains(k)) o.add(k, value(v)); });
        return o;
    }

    static void merge(JsonObject into, JsonObject from) { from.keySet().forEach(k -> into.add(k, from.get(k))); }

    JsonObject insert(String kind, String idField, JsonObject o, Req r) {
        o.addProperty(idField, String.valueOf(++seq));
        if (!o.has("mcid")) o.addProperty("mcid", r.mcid());
        if (!o.has("user_id")) o.addProperty("user_id", r.uid());
        if (!o.has("create_time")) o.addProperty("create_time", now());
        table(kind).add(0, o);
        return o;
    }

    /**
     * Filters by specs: "k" (param k equals field k), "k=f" (param k equals field f), "f:=v" (field
     * f equals v), "k~f1|f2" (param k is contained in one of the fields), "a..b@f" (field f between
     * the times a and b), "k*f" (param k is a list of values of field f). Params that are empty, 0
     * or -1 mean all.
     */
    static List<JsonObject> filter(List<JsonObject> in, Req r, String... specs) {
        Stream<JsonObject> s = in.stream();
        for (String spec : specs) s = s.filter(pred(spec, r));
        return s.collect(Collectors.toList());
    }

    static Predicate<JsonObject> pred(String spec, Req r) {
        if (spec.contains(":=")) {
            String[] a = spec.split(":=", 2);
            return o -> str(o, a[0]).equals(a[1]);
        }
        if (spec.contains("..")) {
            String[] a = spec.split("\\.\\.|@");
            long from = secs(r.l(a[0])), to = secs(r.l(a[1]));
            return o -> { long t = secs((long) num(o, a[2])); return (from <= 0 || t >= from) && (to <= 0 || t <= to); };
        }
        if (spec.contains("~")) {
            String[] a = spec.split("[~|]");
            String k = r.s(a[0]).toLowerCase();
            return o -> k.isEmpty() || Arrays.stream(a, 1, a.length).anyMatch(f -> str(o, f).toLowerCase().contains(k));
        }
        if (spec.contains("*")) {
            String[] a = spec.split("\\*");
            List<String> values = ids(r.s(a[0]), a[1]);
            return o -> values.isEmpty() || values.contains(str(o, a[1]));
        }
        String[] a = spec.split("=");
        String field = a.length > 1 ? a[1] : a[0], v = r.s(a[0]);
        return o -> !r.has(a[0]) || str(o, field).equals(v);
    }

    /** One page as BaseListBean {list, pager}: page/pageno and page_size/pagesize; none = all. */
    static JsonObject page(Req r, List<JsonObject> all, Function<JsonObject, JsonObject> fn) {
        List<JsonObject> rows = new ArrayList<>(all);
        rows.sort(Comparator.comparingInt(o -> num(o, "is_top") == 1 || num(o, "IsTop") == 1 ? 0 : 1));
        int no = Math.max(1, r.p.containsKey("pageno") ? r.i("pageno") : r.i("page"));
        int size = r.p.containsKey("pagesize") ? r.i("pagesize") : r.i("page_size");
        if (size <= 0) size = Math.max(1, rows.size());
        int from = Math.min(rows.size(), (no - 1) * size), to = Math.min(rows.size(), no * size);
        return obj("list", array(rows.subList(from, to).stream().map(o -> fn.apply(o.deepCopy()))),
                "pager", obj("pageno", no, "pagesize", size, "total", rows.size()));
    }

    static JsonObject page(Req r, List<JsonObject> all) { return page(r, all, o -> o); }

    static List<JsonObject> sorted(List<JsonObject> in, ToDoubleFunction<JsonObject> key) {
        return in.stream().sorted(Comparator.comparingDouble(key).reversed()).collect(Collectors.toList());
    }

    /** A promotion list in the order asked: 2 the most 获客人数 (union_num) first, 3 the most 分享次数 (repost_num) first, else as kept. */
    static List<JsonObject> byOrder(List<JsonObject> in, int order) {
        return order == 2 || order == 3 ? sorted(in, o -> num(o, order == 2 ? "union_num" : "repost_num")) : in;
    }

    /** A library list (articles, posters) in the order asked: 1 the newest (create_time) first, n > 1 the most of fields[n - 2] first, else as kept. */
    static List<JsonObject> byOrder(List<JsonObject> in, int order, String... fields) {
        return order >= 1 && order <= fields.length + 1 ? sorted(in, o -> num(o, order == 1 ? "create_time" : fields[order - 2])) : in;
    }

    // generic handlers
    Handler list(String kind, String... specs) { return r -> page(r, filter(rows(kind, r), r, specs)); }
    Handler get(String kind, String id) { return r -> one(kind, id, r.s(id), r); }
    Handler add(String kind, String id) { return r -> insert(kind, id, form(r), r); }
    Handler edit(String kind, String id) { return r -> { JsonObject o = one(kind, id, r.s(id), r); merge(o, form(r)); return o; }; }
    Handler del(String kind, String id) { return r -> { table(kind).remove(one(kind, id, r.s(id), r)); return null; }; }
    /** Sets fields: "field=param" copies a request field, "field:=value" a fixed value. */
    Handler set(String kind, String id, String... assigns) {
        return r -> {
            JsonObject o = one(kind, id, r.s(id), r);
            for (String a : assigns) {
                if (a.contains(":=")) { String[] kv = a.split(":=", 2); o.add(kv[0], value(kv[1])); }
                else { String[] kv = a.split("="); o.add(kv[0], value(r.s(kv[1]))); }
            }
            return null;
        };
    }

    void on(String route, Handler h) { routes.put(route, h); }

    // ---------------------------------------------------------------- people and companies

    List<JsonObject> members(String accountId) {
        return table("employees").stream().filter(e -> !accountId.isEmpty() && accountId.equals(str(e, "account_id"))).collect(Collectors.toList());
    }

    String name(String userId) { return str(find("employees", "user_id", userId), "name"); }

    /** The Company bean of one membership (an employee record of an account). */
    JsonObject companyOf(JsonObject emp) {
        JsonObject c = find("companies", "mcid", str(emp, "mcid")).deepCopy();
        JsonObject acc = find("accounts", "account_id", str(emp, "account_id"));
        merge(c, obj("account_id", str(emp, "account_id"), "center_uid", str(emp, "center_uid"), "user_id", str(emp, "user_id"),
                "name", str(emp, "name"), "nick_name", str(acc, "nick_name"), "phone", str(emp, "phone"), "head", str(emp, "head"),
                "union_id", str(acc, "union_id")));
        return c;
    }

    JsonObject user(Req r) {
        List<JsonObject> mine = members(str(r.account, "account_id"));
        JsonObject live = rows("lives", r).stream().filter(l -> str(l, "user_id").equals(r.uid()) && num(l, "status") == 2).findFirst().orElse(null);
        return obj("account_id", str(r.account, "account_id"), "auth_status", num(r.account, "auth_status"), "count", mine.size(),
                "free_live_num", num(r.me, "free_live_num"), "message", unread(r), "live_id", str(live, "live_id"),
                "manager_live_id", str(live, "live_id"), "info", companyOf(r.me), "powers_level", str(r.me, "powers_level"),
                "open_recruit", str(r.me, "open_recruit"), "recruit_rights", str(r.me, "recruit_rights"),
                "is_oio", r.me.has("seat") ? "2" : r.company.has("dialing") ? "1" : "0", "tel_masking_page", arr(r.company, "tel_masking_page"),
                "due_time", str(r.company, "due_time"));
    }

    long unread(Req r) { return messages(r).stream().filter(m -> num(m, "status") == 0).count(); }

    List<Integer> branchIds(Req r, int root) {
        List<Integer> out = new ArrayList<>(List.of(root));
        for (int i = 0; i < out.size(); i++) {
            int id = out.get(i);
            rows("branches", r).stream().filter(b -> num(b, "pid") == id).forEach(b -> out.add((int) num(b, "id")));
        }
        return out;
    }

    /** Employees of a branch and its sub-branches; branch 0 = the whole company. */
    List<JsonObject> staff(Req r, int branch) {
        List<Integer> ids = branchIds(r, branch);
        return rows("employees", r).stream().filter(e -> branch == 0 || ids.contains((int) num(e, "organization_id"))).collect(Collectors.toList());
    }

    JsonObject branchTree(Req r, JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("user_num", staff(r, (int) num(b, "id")).size());
        o.add("son", array(rows("branches", r).stream().filter(c -> num(c, "pid") == num(b, "id")).map(c -> branchTree(r, c))));
        return o;
    }

    String branchName(Req r, JsonObject emp) {
        return str(rows("branches", r).stream().filter(b -> str(b, "id").equals(str(emp, "organization_id"))).findFirst().orElse(null), "org_name");
    }

    /** The Employee bean of an employee record. */
    JsonObject asEmployee(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("userID", str(e, "user_id"));
        return o;
    }

    // ---------------------------------------------------------------- clients and follow-ups

    /** A client as the lists show it: last follow-up, tags, owner. */
    JsonObject client(Req r, JsonObject c) {
        List<JsonObject> follows = rows("follows", r).stream().filter(f -> str(f, "customer_id").equals(str(c, "customer_id"))).collect(Collectors.toList());
        JsonObject last = follows.stream().max(Comparator.comparingDouble(f -> num(f, "interview_time"))).orElse(null);
        if (last != null) {
            c.add("interviewinfo", obj("CreateTime", num(last, "interview_time"), "Note", str(last, "note"),
                    "user_name", str(last, "user_name"), "organization_name", str(last, "organization_name")));
            c.addProperty("last_interview_time", (long) num(last, "interview_time"));
        }
        JsonArray tags = new JsonArray();
        arr(c, "custom_tag").forEach(tags::add);
        for (String id : ids(str(c, "tag_ids"), "tag_id")) {
            JsonObject t = find("tags", "tag_id", id);
            if (t != null) tags.add(str(t, "name"));
        }
        c.add("tags", tags);
        c.add("tags_all", tags);
        c.add("detailTag", array(each(tags).map(t -> obj("UnionTagName", t))));
        c.addProperty("num", follows.size());
        List<JsonObject> deals = follows.stream().filter(f -> num(f, "transaction_status") == 1).collect(Collectors.toList());
        c.addProperty("total_transaction_money", text(deals.stream().mapToDouble(f -> num(f, "money")).sum()));
        c.addProperty("total_transaction_num", String.valueOf(deals.size()));
        c.addProperty("lock_user_name", name(str(c, "user_id")));
        c.addProperty("back_time", backTime(c));
        return c;
    }

    /** A client form as kept: its deposit (sent in yuan) in cents, its pictures as a list, its contacts_list (JSON) as sent,
     *  whose primary contact (contacts_type 1) is the client's contact the lists read. */
    static JsonObject clientForm(JsonObject c) {
        if (!str(c, "deposit_money").isEmpty()) c.addProperty("deposit_money", text(num(c, "deposit_money") * 100));
        if (c.has("note_images")) c.add("note_images", array(ids(str(c, "note_images"), "").stream().map(JsonPrimitive::new)));
        each(arr(c, "contacts_list")).map(JsonElement::getAsJsonObject).filter(k -> num(k, "contacts_type") == 1).findFirst().ifPresent(k -> merge(c, obj("contacts_name",
                str(k, "name"), "contacts_phone", str(k, "phone"), "position_name", str(k, "position_name"), "sex", num(k, "sex"), "is_kp", num(k, "is_kp"), "birthday", num(k, "birthday"))));
        return c;
    }

    /** Seconds until the client falls to the public pool (its back_time is that moment); 0 when it has none. */
    static long backTime(JsonObject c) { return num(c, "back_time") > 0 ? Math.max(0, (long) num(c, "back_time") - now()) : 0; }

    /** The drawer's 即将掉库天数 of a client: 1 within 7 days, 2 within 15, 3 within 30, 4 later. */
    static String loseDays(JsonObject c) {
        long d = backTime(c);
        return d == 0 ? "" : d <= 7 * 86400 ? "1" : d <= 15 * 86400 ? "2" : d <= 30 * 86400 ? "3" : "4";
    }

    /** The drawer's KP: 1 是, 2 否 (a contact stored with is_kp 0). */
    static boolean kp(Req r, JsonObject c) { return !r.has("is_kp") || ids(r.s("is_kp"), "").contains(num(c, "is_kp") == 1 ? "1" : "2"); }

    /** The client list's orderby: 1 last visit, 2 intention (高 first), 3 last follow-up, 4 nearest to the public pool. */
    List<JsonObject> ordered(Req r, List<JsonObject> cs) {
        int by = r.i("orderby");
        return sorted(cs, by == 2 ? c -> -(num(c, "intentionality_status") == 0 ? 9 : num(c, "intentionality_status"))
                : by == 3 ? c -> rows("follows", r).stream().filter(f -> str(f, "customer_id").equals(str(c, "customer_id"))).mapToDouble(f -> num(f, "interview_time")).max().orElse(0)
                : by == 4 ? c -> backTime(c) > 0 ? -backTime(c) : -Double.MAX_VALUE : c -> num(c, "last_visit_time"));
    }

    /** A new or edited follow-up also moves its client's deal and intention status. */
    JsonObject follow(Req r, JsonObject f) {
        JsonObject c = rows("clients", r).stream().filter(x -> str(x, "customer_contacts_id").equals(str(f, "customer_contacts_id"))
                || str(x, "customer_id").equals(str(f, "customer_contacts_id"))).findFirst().orElseThrow(() -> new Fail(1003, "客户不存在"));
        if (f.has("imgs")) f.add("img", array(ids(str(f, "imgs"), "url").stream().map(JsonPrimitive::new)));
        merge(f, obj("customer_id", str(c, "customer_id"), "customer_name", str(c, "name"), "customer_contacts_name", str(c, "contacts_name"),
                "industry_id", str(c, "industry_id"), "user_name", str(r.me, "name"), "organization_name", branchName(r, r.me)));
        if (num(f, "interview_time") == 0) f.addProperty("interview_time", now());
        // the deal's amount comes as the value of the KPI of extra_type 1 in target_para
        String deal = str(kpis(r, 0).stream().filter(k -> num(k, "extra_type") == 1).findFirst().orElse(null), "id");
        each(arr(f, "target_para")).map(JsonElement::getAsJsonObject).filter(t -> !deal.isEmpty() && str(t, "key").equals(deal)).forEach(t -> f.add("money", t.get("value")));
        if (num(f, "transaction_status") > 0) c.add("transaction_status", f.get("transaction_status"));
        if (num(f, "intentionality_status") > 0) c.add("intentionality_status", f.get("intentionality_status"));
        if (str(f, "is_wait").equals("1")) {
            insert("waits", "interview_notes_wait_id", obj("customer_contacts_id", str(f, "customer_contacts_id"), "next_content",
                    str(f, "wait_content"), "next_time", num(f, "wait_interview_time")), r);
            waits(r);
        }
        return f;
    }

    /** Wait records carry the client and the ClientFollowNext the wait list reads. */
    void waits(Req r) {
        for (JsonObject w : rows("waits", r)) {
            JsonObject c = rows("clients", r).stream().filter(x -> str(x, "customer_contacts_id").equals(str(w, "customer_contacts_id"))
                    || str(x, "customer_id").equals(str(w, "customer_contacts_id"))).findFirst().orElse(new JsonObject());
            merge(w, obj("customer_id", str(c, "customer_id"), "customer_name", str(c, "name"), "customer_contacts_name", str(c, "contacts_name"),
                    "name", str(c, "name"), "industry_id", str(c, "industry_id"), "note", str(w, "next_content"),
                    "interview_time", num(w, "next_time"), "user_name", name(str(w, "user_id")),
                    "wait", obj("interview_time", num(w, "next_time"), "create_time", num(w, "create_time"),
                            "interview_notes_wait_id", str(w, "interview_notes_wait_id"), "note", str(w, "next_content"), "remind_status", 0)));
        }
    }

    JsonObject clientStats(Req r, JsonObject c, long from, long to) {
        List<JsonObject> fs = rows("follows", r).stream().filter(f -> str(f, "customer_id").equals(str(c, "customer_id"))).collect(Collectors.toList());
        List<JsonObject> deals = fs.stream().filter(f -> num(f, "transaction_status") == 1
                && (from <= 0 || num(f, "interview_time") >= from) && (to <= 0 || num(f, "interview_time") <= to)).collect(Collectors.toList());
        JsonObject owner = find("employees", "user_id", str(c, "user_id"));
        return obj("customer_id", str(c, "customer_id"), "name", str(c, "name"), "from_type", str(c, "from_type"),
                "deal_amounts", deals.stream().mapToDouble(f -> num(f, "money")).sum(), "deal_interviews", deals.size(),
                "customer_interviews", fs.size(), "organization_name", branchName(r, owner), "user_name", str(owner, "name"),
                "last_deal_time", deals.stream().mapToDouble(f -> num(f, "interview_time")).max().orElse(0),
                "first_deal_times", fs.stream().filter(f -> num(f, "transaction_status") == 1).mapToDouble(f -> num(f, "interview_time")).min()
                        .orElse(num(c, "create_time")) - num(c, "create_time"),
                "contacts_name", str(c, "contacts_name"), "last_interview_time", fs.stream().mapToDouble(f -> num(f, "interview_time")).max().orElse(0),
                "intentionality_status", str(c, "intentionality_status"), "transaction_status", num(c, "transaction_status"));
    }

    List<JsonObject> statClients(Req r) {
        String status = r.s("status_type");
        return filter(rows("clients", r), r, "keyword~name|contacts_name", "user_ids*user_id", "intentionality_status").stream()
                .filter(c -> !r.has("status_type") || (status.equals("1") ? num(c, "transaction_status") != 1
                        : status.equals("2") ? num(c, "transaction_status") == 1 : str(c, "is_renewalt").equals("2")))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- KPI

    long[] month(int year, int month) {
        ZoneId z = ZoneId.systemDefault();
        LocalDate a = LocalDate.of(year > 0 ? year : LocalDate.now().getYear(), month > 0 ? month : 1, 1);
        LocalDate b = month > 0 ? a.plusMonths(1) : a.plusYears(1);
        return new long[] {a.atStartOfDay(z).toEpochSecond(), b.atStartOfDay(z).toEpochSecond() - 1};
    }

    /** What a KPI type counts: records of kpi_types.kind by the given people within the month (or the sum of their field kpi_types.sum). */
    long done(Req r, JsonObject kpi, List<JsonObject> people, long[] range) {
        Set<String> users = people.stream().map(e -> str(e, "user_id")).collect(Collectors.toSet());
        String where = str(kpi, "where"), sum = str(kpi, "sum");
        return rows(str(kpi, "kind"), r).stream().filter(o -> users.contains(str(o, "user_id")))
                .filter(o -> { long t = (long) num(o, str(kpi, "time")); return t >= range[0] && t <= range[1]; })
                .filter(o -> where.isEmpty() || str(o, where.split("=")[0]).equals(where.split("=")[1])).mapToLong(o -> sum.isEmpty() ? 1 : (long) num(o, sum)).sum();
    }

    /** A KPI target of a branch (user null) or of a user. */
    JsonObject target(Req r, int year, int month, int kpi, int branch, String user) {
        return rows("kpi_targets", r).stream().filter(t -> num(t, "year") == year && num(t, "month") == month && num(t, "kpi_id") == kpi
                && (user == null ? str(t, "user_id").isEmpty() && num(t, "organization_id") == branch : str(t, "user_id").equals(user))).findFirst().orElse(null);
    }

    double targetNum(Req r, int year, int month, int kpi, int branch, String user) {
        if (branch == 0 && user == null) {
            return rows("branches", r).stream().filter(b -> num(b, "pid") == 0).mapToDouble(b -> targetNum(r, year, month, kpi, (int) num(b, "id"), null)).sum();
        }
        return num(target(r, year, month, kpi, branch, user), "target_num");
    }

    void setTarget(Req r, int year, int month, int kpi, int branch, String user, String value) {
        JsonObject t = target(r, year, month, kpi, branch, user);
        if (t == null) {
            t = obj("year", year, "month", month, "kpi_id", kpi, "organization_id", branch);
            t.add("user_id", user == null ? JsonNull.INSTANCE : new JsonPrimitive(user));
            insert("kpi_targets", "kpi_target_id", t, r);
        }
        t.addProperty("target_num", value);
    }

    JsonObject kpiOf(Req r, JsonObject kpi, List<JsonObject> people, double target, long[] range) {
        long done = done(r, kpi, people, range);
        return obj("name", str(kpi, "name"), "target_num", String.valueOf((long) target), "complet_target_num", String.valueOf(done),
                "complet_rate", rate(done, target));
    }

    List<JsonObject> kpis(Req r, int id) {
        return rows("kpi_types", r).stream().filter(k -> id == 0 || num(k, "id") == id).collect(Collectors.toList());
    }

    List<JsonObject> kpiList(Req r, int year, int month, int branch, String user) {
        return kpis(r, 0).stream().map(k -> obj("id", num(k, "id"), "name", str(k, "name"),
                "target_num", String.valueOf((long) targetNum(r, year, month, (int) num(k, "id"), branch, user)))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- dialing

    JsonObject seat(JsonObject emp) { return emp != null && emp.has("seat") ? emp.getAsJsonObject("seat") : new JsonObject(); }

    List<JsonObject> calls(Req r, String user, long from, long to) {
        return rows("calls", r).stream().filter(c -> user == null || str(c, "user_id").equals(user))
                .filter(c -> (from <= 0 || num(c, "create_time") >= from) && (to <= 0 || num(c, "create_time") <= to)).collect(Collectors.toList());
    }

    List<JsonObject> people(Req r) {
        List<String> ids = ids(r.s("user_ids"), "user_id");
        return rows("employees", r).stream().filter(e -> ids.isEmpty() || ids.contains(str(e, "user_id"))).collect(Collectors.toList());
    }

    /** Call and sales figures of one employee within the request's start/end time. */
    JsonObject sales(Req r, JsonObject e) {
        long from = secs(r.l("start_time")), to = secs(r.l("end_time"));
        String u = str(e, "user_id");
        List<JsonObject> calls = calls(r, u, from, to);
        long connected = calls.stream().filter(c -> num(c, "status") == 3).count();
        List<JsonObject> clients = filter(rows("clients", r), r, "start_time..end_time@create_time").stream().filter(c -> str(c, "user_id").equals(u)).collect(Collectors.toList());
        List<JsonObject> follows = filter(rows("follows", r), r, "start_time..end_time@interview_time").stream().filter(f -> str(f, "user_id").equals(u)).collect(Collectors.toList());
        List<JsonObject> deals = follows.stream().filter(f -> num(f, "transaction_status") == 1).collect(Collectors.toList());
        List<JsonObject> clues = filter(rows("dialings", r), r, "start_time..end_time@create_time").stream().filter(d -> str(d, "user_id").equals(u)).collect(Collectors.toList());
        List<JsonObject> tasks = rows("dialing_tasks", r).stream().filter(t -> str(t, "user_id").equals(u)).map(t -> task(r, t)).collect(Collectors.toList());
        return obj("user_id", u, "c_center_uid", str(e, "center_uid"), "user_name", str(e, "name"), "user_department", branchName(r, e),
                "seat_no", str(seat(e), "seats_num"), "total_call", calls.size(), "total_connect_num", connected, "connect_rate", rate(connected, calls.size()),
                "total_customer", clients.size(), "total_clue", clues.size(), "total_call_time", calls.stream().mapToDouble(c -> num(c, "call_num")).sum(),
                "total_task_day", tasks.size(), "task_finished_rate_avg", text(Math.round(rate(tasks.stream().mapToDouble(t -> Math.min(1, rate(num(t, "call_num"), num(t, "task_call_num")))).sum(), tasks.size()) * 10000) / 100.0),
                "customer_follow_num", follows.size(), "customer_face_follow_num", follows.stream().filter(f -> num(f, "interview_type") == 1).count(),
                "customer_deal_num", deals.size(), "customer_deal_money", text(deals.stream().mapToDouble(f -> num(f, "money")).sum()),
                "customer_deal_follow_avg", String.valueOf(deals.isEmpty() ? 0 : follows.size() / deals.size()));
    }

    JsonObject sum(List<JsonObject> rows, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, rows.stream().mapToDouble(x -> num(x, f)).sum());
        return o;
    }

    /** A dialing task with its calls counted on its day. */
    JsonObject task(Req r, JsonObject t) {
        LocalDate day = LocalDate.parse(str(t, "task_time"));
        long from = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonObject o = t.deepCopy();
        long calls = calls(r, str(t, "user_id"), from, from + 86399).size();
        o.addProperty("call_num", calls);
        o.addProperty("status", calls >= num(t, "task_call_num") ? 1 : 0);
        return o;
    }

    /** The caller's dialing task of today, made from the seat's daily call number on first use. */
    JsonObject todayTask(Req r) {
        String today = LocalDate.now().toString();
        JsonObject t = rows("dialing_tasks", r).stream().filter(x -> str(x, "user_id").equals(r.uid()) && str(x, "task_time").equals(today)).findFirst().orElse(null);
        if (t == null && num(seat(r.me), "daily_call_num") > 0) {
            t = insert("dialing_tasks", "user_oio_task_id", obj("task_type", 1, "task_time", today, "task_call_num", num(seat(r.me), "daily_call_num")), r);
        }
        return t == null ? null : task(r, t);
    }

    // ---------------------------------------------------------------- goods, lives, media

    List<JsonObject> categoryTree(Req r, String parent) {
        return rows("categories", r).stream().filter(c -> str(c, "parent_id").equals(parent)).map(c -> {
            JsonObject o = c.deepCopy();
            List<JsonObject> sub = categoryTree(r, str(c, "shop_category_id"));
            o.add("list", array(sub.stream()));
            o.addProperty("goods_count", rows("goods", r).stream().filter(g -> inCategory(r, g, str(c, "shop_category_id"))).count());
            return o;
        }).collect(Collectors.toList());
    }

    boolean inCategory(Req r, JsonObject g, String category) {
        if (category.isEmpty() || category.equals("0")) return true;
        JsonObject c = find("categories", "shop_category_id", str(g, "shop_category_id"));
        return str(g, "shop_category_id").equals(category) || str(c, "parent_id").equals(category);
    }

    List<JsonObject> goods(Req r, String... specs) {
        String category = r.s("shop_category_id");
        return filter(rows("goods", r), r, specs).stream().filter(g -> inCategory(r, g, category)).collect(Collectors.toList());
    }

    /** Category edits: up_list holds categories to rename or add, del_list the ones to remove. */
    Object editCategories(Req r) {
        JsonElement up = value(r.s("up_list"));
        if (up.isJsonArray()) saveCategories(r, up.getAsJsonArray());
        for (String id : ids(r.s("del_list"), "shop_category_id")) {
            table("categories").removeIf(c -> str(c, "mcid").equals(r.mcid()) && (str(c, "shop_category_id").equals(id) || str(c, "parent_id").equals(id)));
        }
        return null;
    }

    /** Renames or adds the categories and their children ("list") and keeps them in the order sent. */
    void saveCategories(Req r, JsonArray up) {
        for (JsonElement e : up) {
            JsonObject c = e.getAsJsonObject(), old = find("categories", "shop_category_id", str(c, "shop_category_id"));
            if (old != null) merge(old, obj("name", str(c, "name")));
            else old = insert("categories", "shop_category_id", obj("name", str(c, "name"), "parent_id", c.has("parent_id") ? str(c, "parent_id") : "0"), r);
            table("categories").remove(old);
            table("categories").add(old);
            saveCategories(r, arr(c, "list"));
        }
    }

    /** Moves the decimal point of goods prices: -2 takes the platform form's cents to the records' yuan, 2 yuan to cents. */
    static JsonObject shiftPrices(JsonObject g, int places) {
        for (String f : List.of("price", "market_price")) {
            if (!str(g, f).isEmpty()) g.addProperty(f, new BigDecimal(str(g, f)).movePointRight(places).stripTrailingZeros().toPlainString());
        }
        return g;
    }

    JsonArray goodsOf(Req r, List<String> ids) {
        return array(ids.stream().map(id -> find("goods", "goods_id", id)).filter(g -> g != null));
    }

    /** A live with its goods and coupons as LiveDetail reads them. */
    JsonObject live(Req r, JsonObject l) {
        JsonObject o = l.deepCopy();
        JsonObject main = find("goods", "goods_id", str(l, "main_goods_id"));
        if (main != null) o.add("main_goods", main);
        o.add("live_goods", goodsOf(r, ids(str(l, "live_goods_ids"), "goods_id")));
        o.add("coupon", obj("list", array(ids(str(l, "coupon_ids"), "coupon_id").stream().map(id -> find("coupons", "coupon_id", id)).filter(c -> c != null)),
                "coupon_start_time", num(l, "coupon_start_time"), "coupon_end_time", num(l, "coupon_end_time")));
        // is_pwd "1": this user's password was accepted before, so the app asks no more
        o.addProperty("is_pwd", l.has("pwd_passed_" + r.uid()) ? "1" : "0");
        // the app sends a live's company_live_id back as live_id (share, delete)
        o.addProperty("company_live_id", str(l, "live_id"));
        return o;
    }

    JsonObject addLive(Req r) {
        JsonObject f = form(r);
        JsonObject l = obj("name", r.s("name"), "introduction", r.s("introduction"), "img", r.s("img"), "plan_start_time", r.l("plan_start_time"),
                "live_type", r.i("live_type"), "live_pwd", r.s("live_pwd"), "definition", r.i("definition"), "is_begin_remind", r.i("is_begin_remind"),
                "admin_user_id", r.s("admin_user_id"), "main_goods_id", r.s("main_goods"), "live_goods_ids", r.s("live_goods"),
                "coupon_ids", r.s("coupon"), "coupon_start_time", r.l("coupon_start_time"), "coupon_end_time", r.l("coupon_end_time"),
                "live_class_id", r.s("live_class_id"), "status", 1, "plat_status", 1, "user_name", str(r.me, "name"), "head", str(r.me, "head"));
        f.keySet().forEach(k -> { if (!l.has(k) && !k.matches("main_goods|live_goods|coupon")) l.add(k, f.get(k)); });
        insert("lives", "live_id", l, r);
        return obj("live_id", str(l, "live_id"), "manager_live_id", str(l, "live_id"));
    }

    JsonObject liveGoods(JsonObject l, JsonObject g) {
        return obj("live_goods_id", str(g, "goods_id"), "goods_id", str(g, "goods_id"), "live_id", str(l, "live_id"), "goods_name", str(g, "name"),
                "goods_img", str(g, "img"), "goods_price", str(g, "price"), "goods_code", str(g, "code"), "goods_type", str(g, "type"),
                "num", str(g, "stock_count"), "goods_mcid", str(g, "mcid"), "is_pack", num(g, "is_pack"),
                "is_explain", str(l, "explain_goods_id").equals(str(g, "goods_id")) ? 1 : 0);
    }

    JsonObject video(Req r, JsonObject v) {
        v.add("goods", goodsOf(r, ids(str(v, "goods_id"), "goods_id")));
        return v;
    }

    /** Posters and articles: is_collect for the caller; a poster's isshow too (1 collected, 2 not), which the app reads. */
    JsonObject collected(Req r, JsonObject o) {
        boolean mine = ids(str(o, "collectors"), "user_id").contains(r.uid());
        o.addProperty("is_collect", mine ? "1" : "0");
        if (o.has("isshow")) o.addProperty("isshow", mine ? 1 : 2);
        return o;
    }

    JsonObject poster(Req r) {
        return rows("posters", r).stream().filter(p -> r.s("poster_id").isEmpty() ? str(p, "manager_poster_id").equals(r.s("manager_poster_id"))
                : str(p, "poster_id").equals(r.s("poster_id"))).findFirst().orElseThrow(() -> new Fail(1003, "海报不存在"));
    }

    /** Adds or removes a user in a list field of a record (collectors, received). */
    static void collect(JsonObject o, String field, String user, boolean on) {
        List<String> ids = ids(str(o, field), "user_id");
        ids.remove(user);
        if (on) ids.add(user);
        o.add(field, array(ids.stream().map(JsonPrimitive::new)));
    }

    List<JsonObject> shares(Req r, String user, int type) {
        return filter(rows("shares", r), r, "start_time..end_time@create_time").stream()
                .filter(s -> (user == null || str(s, "user_id").equals(user)) && (type == 0 || num(s, "point_type") == type)).collect(Collectors.toList());
    }

    /** Shares per kind of content (ShareReporter's point_type) of one employee. */
    JsonObject promo(Req r, JsonObject e) {
        List<JsonObject> s = shares(r, str(e, "user_id"), 0);
        ToDoubleFunction<Integer> n = t -> s.stream().filter(x -> num(x, "point_type") == t).count();
        return obj("user_id", str(e, "user_id"), "admin_user_id", str(e, "user_id"), "user_name", str(e, "name"), "organization_name", branchName(r, e),
                "live", n.applyAsDouble(1), "video", n.applyAsDouble(2), "article", n.applyAsDouble(3), "poster", n.applyAsDouble(4),
                "goods", n.applyAsDouble(5), "dm", n.applyAsDouble(14), "total", s.size(), "repost_count", s.size(),
                "union_count", s.stream().mapToDouble(x -> num(x, "unions")).sum(), "views_count", s.stream().mapToDouble(x -> num(x, "views")).sum());
    }

    // ---------------------------------------------------------------- score

    long periodStart(int type) {
        LocalDate d = LocalDate.now();
        if (type == 2) d = d.minusDays(d.getDayOfWeek().getValue() - 1);
        if (type == 3) d = d.withDayOfMonth(1);
        return type >= 1 && type <= 3 ? d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0;
    }

    /** A score task with the caller's progress: its shares of the task's type in the task's period. */
    JsonObject scoreTask(Req r, JsonObject t) {
        long from = periodStart((int) num(t, "group_type"));
        long done = shares(r, r.uid(), (int) num(t, "type")).stream().filter(s -> num(s, "create_time") >= from).count();
        JsonObject o = t.deepCopy();
        o.addProperty("user_target_num", done);
        o.addProperty("receivable", ids(str(t, "received"), "user_id").contains(r.uid()) ? 2 : done >= num(t, "target_num") ? 1 : 0);
        return o;
    }

    void points(Req r, JsonObject emp, int points, String type, String name) {
        emp.addProperty("usable_points", num(emp, "usable_points") + points);
        if (points > 0) emp.addProperty("points", num(emp, "points") + points);
        insert("score_history", "score_history_id", obj("user_id", str(emp, "user_id"), "object_type", type, "object_name", name,
                "created_at", now(), "type", points > 0 ? 1 : 2, "points", Math.abs(points)), r);
    }

    JsonObject ranks(Req r, ToDoubleFunction<JsonObject> score) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : rows("employees", r)) {
            list.add(obj("user_id", str(e, "user_id"), "name", str(e, "name"), "points", (long) score.applyAsDouble(e), "refresh_time", now()));
        }
        list = sorted(list, o -> num(o, "points"));
        if (r.s("sort_type").equals("2")) java.util.Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank_no", String.valueOf(i + 1));
        JsonObject self = list.stream().filter(o -> str(o, "user_id").equals(r.uid())).findFirst().orElse(null);
        return obj("self_rank", self, "list", array(list.stream()), "total_points", list.stream().mapToDouble(o -> num(o, "points")).sum());
    }

    double gained(Req r, JsonObject e, long from) {
        return rows("score_history", r).stream().filter(h -> str(h, "user_id").equals(str(e, "user_id")) && num(h, "type") == 1
                && num(h, "created_at") >= from).mapToDouble(h -> num(h, "points")).sum();
    }

    List<JsonObject> messages(Req r) {
        return rows("messages", r).stream().filter(m -> !m.has("to_user_id") || str(m, "to_user_id").equals(r.uid())).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // login, account, company
        on("POST /ucenter/b/send/sms", r -> {
            if (!r.s("phone").matches("1\\d{10}")) throw new Fail(1001, "请输入有效的手机号");
            sms.put(r.s("phone"), String.format("%06d", RANDOM.nextInt(1_000_000)));
            return new JsonObject();
        });
        on("POST /ucenter/b/app/login", r -> {
            JsonObject acc = find("accounts", "phone", r.s("phone"));
            if (acc == null || members(str(acc, "account_id")).isEmpty()) throw new Fail(1004, "该手机号未注册");
            boolean byPassword = r.i("login_type") == 2;
            String expected = byPassword ? str(acc, "password") : sms.get(r.s("phone"));
            if (r.s("code").isEmpty() || !r.s("code").equals(expected)) throw new Fail(1002, byPassword ? "密码错误" : "验证码错误");
            if (!byPassword) sms.remove(r.s("phone"));
            logins.put(str(acc, "account_id"), System.currentTimeMillis() + LOGIN_MILLIS);
            r.account = acc;
            r.me = members(str(acc, "account_id")).get(0);
            r.company = find("companies", "mcid", str(r.me, "mcid"));
            return user(r);
        });
        on("GET /ucenter/b/account/refresh", this::user);
        on("GET /ucenter/b/company/list", r -> page(r, members(str(r.account, "account_id")).stream().map(this::companyOf).collect(Collectors.toList())));
        on("POST /pro_service/appadmin/user/updateAvatar", r -> { r.me.addProperty("head", r.s("logo")); r.account.addProperty("head", r.s("logo")); return null; });
        on("GET /yxdapi/account.account/getUserInfo", r -> obj("auth_status", num(r.account, "auth_status"), "message", unread(r),
                "fans", rows("fans", r).size(), "company_id", str(r.company, "company_id"), "company_alias_name", str(r.company, "company_alias_name"),
                "tel_x", str(seat(r.me), "tel_x"), "free_live_num", num(r.me, "free_live_num"), "is_space_auth", num(r.company, "is_space_auth"),
                "have_card", 1, "card_id", r.uid(), "app_wechat_card_path", str(r.company, "app_wechat_auth_path") + "?card_id=" + r.uid(),
                "end_call_num", num(seat(r.me), "total_call_num") - calls(r, r.uid(), 0, 0).size(), "package_status", num(seat(r.me), "status")));
        on("GET /ucenter/b/account/menu/app", r -> obj("routes", array(rows("menus", r).stream()
                .filter(m -> num(m, "level") <= num(r.me, "powers_level")))));
        on("GET /yxdapi/account.account/getAuthentication", r -> obj("card_name", str(r.account, "card_name"), "card_code", str(r.account, "card_code"),
                "card_obverse", str(r.account, "card_obverse"), "card_reverse", str(r.account, "card_reverse"), "tel_a", str(seat(r.me), "tel_a"),
                "status", num(r.account, "auth_status"), "fail_reason", str(r.account, "fail_reason")));
        on("POST /yxdapi/account.account/addAuthentication", r -> { merge(r.account, form(r)); r.account.addProperty("auth_status", 3); return null; });
        on("GET /pro_enterprise/common/qrcode/card", r -> obj("share_img", str(r.company, "card_share_img"), "card_info", obj("name", str(r.me, "name"),
                "positionName", str(r.me, "position_name"), "phone", str(r.me, "phone"), "weixinCode", str(r.me, "weixin"),
                "address", str(r.company, "address"), "logo", str(r.me, "head"))));
        on("GET /pro_enterprise/common/check/version", r -> table("versions").get(0));
        on("GET /pro_service/appadmin/weixin/getCompanyType", r -> obj("step", num(r.company, "step")));
        on("GET /yxdapi/account.account/getFansList", list("fans", "keyword~name|realname|phone"));
        Handler employees = r -> page(r, filter(rows("employees", r), r, "keyword~phone|name"), this::asEmployee);
        on("GET /yxdapi/account.account/getUserByPhone", employees);
        on("GET /yxdapi/account.account/getLiveNumList", employees);
        on("POST /yxdapi/live.live/setLiveSpaceNum", r -> {
            // num is what the employee has left (free_live_num); the allotted total counts the used ones too
            JsonObject e = one("employees", "user_id", r.s("UserID"), r);
            merge(e, obj("free_live_num", r.i("num"), "live_total", (int) num(e, "live_use") + r.i("num")));
            return null;
        });
        on("GET /pro_enterprise/appadmin/user/list", r -> page(r, filter(staff(r, r.i("OrganizationID")), r, "keyword~name|phone").stream()
                .map(e -> obj("c_center_uid", str(e, "center_uid"), "user_name", str(e, "name"), "user_organization", branchName(r, e),
                        "seat_no", str(seat(e), "seats_num"), "user_id", str(e, "user_id"), "letter", str(e, "letter"))).collect(Collectors.toList())));
        Handler branches = r -> page(r, rows("branches", r).stream().filter(b -> num(b, "pid") == 0).map(b -> branchTree(r, b)).collect(Collectors.toList()));
        on("GET /ucenter/b/dep/list", branches);
        on("GET /pro_enterprise/appadmin/user/org/list", branches);
        on("GET /pro_enterprise/appadmin/customer/area", r -> obj("list", array(table("areas").stream()), "update_area", 0));
        on("GET /pro_enterprise/appadmin/company/workbench", r -> {
            JsonObject task = todayTask(r);
            JsonArray data = new JsonArray();
            if (task != null) data.add(obj("rank_type", 1, "name", "外呼任务", "total", num(task, "task_call_num"), "done", num(task, "call_num")));
            for (JsonObject k : kpis(r, 0)) {
                long[] m = month(LocalDate.now().getYear(), LocalDate.now().getMonthValue());
                data.add(obj("rank_type", 2, "name", str(k, "name"), "total", targetNum(r, LocalDate.now().getYear(), LocalDate.now().getMonthValue(), (int) num(k, "id"), 0, r.uid()),
                        "done", done(r, k, List.of(r.me), m)));
            }
            return obj("mcid", r.mcid(), "company_name", str(r.company, "company_name"), "company_alias_name", str(r.company, "company_alias_name"),
                    "company_logo", str(r.company, "company_logo"), "due_time", str(r.company, "due_time"),
                    "card_read_num", shares(r, r.uid(), 6).stream().mapToDouble(s -> num(s, "views")).sum(),
                    "my_deal_num", rows("clients", r).stream().filter(c -> str(c, "user_id").equals(r.uid()) && num(c, "transaction_status") == 1).count(),
                    "receivable_points", rows("score_tasks", r).stream().map(t -> scoreTask(r, t)).filter(t -> num(t, "receivable") == 1).mapToDouble(t -> num(t, "award_points")).sum(),
                    "task_data", data, "user_oio_task_id", str(task, "user_oio_task_id"));
        });
        on("GET /pro_enterprise/appadmin/company/stats/data", r -> {
            Function<String, JsonObject> card = u -> obj("my_deal_num", filter(rows("follows", r), r, "start_time..end_time@interview_time").stream()
                    .filter(f -> (u == null || str(f, "user_id").equals(u)) && num(f, "transaction_status") == 1).count(),
                    "card_read_num", shares(r, u, 6).stream().mapToDouble(s -> num(s, "views")).sum());
            return obj("card_data", card.apply(r.uid()), "total_card_data", card.apply(null));
        });

        // clients, visitors, tags
        on("GET /ucenter/b/customer/list", r -> page(r, ordered(r, filter(rows("clients", r), r, "is_discard:=0", "keyword~name|contacts_name|contacts_phone",
                "transaction_status", "intentionality_status", "is_renewalt", "industry_id",
                "major_class_id=customer_personnel_class_id", "major_id=customer_personnel_major_id", "province", "city", "area",
                "certificate_start_time..certificate_end_time@certificate_end_time").stream().filter(c -> r.s("tags").isEmpty()
                || ids(r.s("tags"), "tag_id").stream().anyMatch(ids(str(c, "tag_ids"), "tag_id")::contains))
                .filter(c -> kp(r, c) && (!r.has("back_status") || ids(r.s("back_status"), "").contains(loseDays(c)))).collect(Collectors.toList())), c -> client(r, c)));
        on("GET /ucenter/b/customer/public/list", r -> page(r, filter(rows("clients", r), r, "is_discard:=1", "keyword~name|contacts_name|contacts_phone",
                "transaction_status", "intentionality_status", "is_renewalt", "industry_id", "major_class_id=customer_personnel_class_id",
                "major_id=customer_personnel_major_id", "province", "city", "area").stream().filter(c -> kp(r, c)).collect(Collectors.toList()), c -> client(r, c)));
        on("GET /ucenter/b/customer/info", r -> {
            // the client's fields, and as the app's forms read them: the client under "info" with its contacts
            JsonObject c = client(r, one("clients", "customer_id", r.s("customer_id"), r).deepCopy());
            // the helpers saved as helper_user_ids (their center_uid), as EmployeeSeat: user_id the center_uid, admin_user_id the user
            c.add("helper_user_list", array(ids(str(c, "helper_user_ids"), "").stream().map(id -> find("employees", "center_uid", id)).filter(e -> e != null)
                    .map(e -> obj("user_id", str(e, "center_uid"), "admin_user_id", str(e, "user_id"), "user_name", str(e, "name")))));
            // the form's first source, as it is stored
            if (!ids(str(c, "customer_source_id"), "").isEmpty()) c.add("customer_source_info", find("sources", "customer_source_id", ids(str(c, "customer_source_id"), "").get(0)));
            // the company's fields with the values the form sent under their names, and the 所属行业 picked by its key
            JsonObject fields = rows("client_fields", r).get(0).getAsJsonObject("customize_fields");
            c.add("clientFieldList", array(each(arr(fields, "all_fields")).map(f -> f.getAsJsonObject().deepCopy()).peek(f -> f.addProperty("value", str(c, str(f, "field_name"))))));
            each(arr(arr(fields, "fixed_fields").get(0).getAsJsonObject(), "field_options")).map(JsonElement::getAsJsonObject)
                    .filter(o -> str(o, "key").equals(str(c, "customer_industry_id"))).findFirst().ifPresent(o -> c.addProperty("customer_industry_name", str(o, "value")));
            // every contact the form sent; a client written without them has its one contact
            if (!c.has("contacts_list")) c.add("contacts_list", array(Stream.of(obj("customer_contacts_id", str(c, "customer_contacts_id"), "name", str(c, "contacts_name"),
                    "phone", str(c, "contacts_phone"), "position_name", str(c, "position_name"), "sex", num(c, "sex"), "is_kp", num(c, "is_kp"), "contacts_type", 1))));
            c.add("info", c.deepCopy());
            return c;
        });
        on("POST /ucenter/b/customer/add", r -> {
            JsonObject c = clientForm(form(r));
            if (str(c, "name").isEmpty() && str(c, "contacts_name").isEmpty()) throw new Fail(1001, "请填写客户名称");
            // a client added without an industry (a lead's) lands in the company's first industry, the one 客户管理 opens on
            if (str(c, "industry_id").isEmpty()) c.addProperty("industry_id", str(rows("industries", r).get(0), "industry_id"));
            c.addProperty("customer_contacts_id", String.valueOf(++seq));
            c.addProperty("is_discard", 0);
            insert("clients", "customer_id", c, r);
            JsonObject visitor = find("visitors", "visitor_id", r.s("visitor_id"));
            if (visitor != null) merge(visitor, obj("is_customer", 1, "lock_type", 3, "customer_id", str(c, "customer_id"), "lock_user_name", str(r.me, "name")));
            return client(r, c.deepCopy());
        });
        on("POST /ucenter/b/customer/edit", r -> { JsonObject o = one("clients", "customer_id", r.s("customer_id"), r); merge(o, clientForm(form(r))); return o; });
        on("GET /ucenter/b/customer/field/config", r -> rows("client_fields", r).get(0));
        on("GET /ucenter/b/customer/source/list", r -> page(r, filter(rows("sources", r), r, "type", "keyword~name|company_name|phone")));
        // the source's phone comes under the name of the app's common phone, which the form leaves out
        on("POST /ucenter/b/customer/source/add", r -> { JsonObject o = form(r); o.addProperty("phone", r.s("phone")); return insert("sources", "customer_source_id", o, r); });
        on("POST /ucenter/b/customer/tag/save", set("clients", "customer_id", "tag_ids=tag_ids", "custom_tag=custom_tag"));
        on("POST /ucenter/b/customer/public/pick", r -> set("clients", "customer_id", "is_discard:=0", "user_id:=" + r.uid()).run(r));
        on("POST /ucenter/b/customer/public/shift", set("clients", "customer_id", "is_discard:=1", "discard_reason=discard_reason"));
        on("GET /ucenter/b/customer/user/customer/list", r -> page(r, filter(rows("clients", r), r, "show_user_id=user_id",
                "start_time..end_time@create_time"), c -> client(r, c)));
        on("GET /ucenter/b/visitor/list", r -> page(r, filter(rows("visitors", r), r, "ignored:=0", "keyword~name|phone").stream()
                .filter(v -> !r.has("phone_type") || str(v, "phone").isEmpty() == r.s("phone_type").equals("2")).collect(Collectors.toList())));
        on("GET /ucenter/b/visitor/info", r -> {
            JsonObject v = one("visitors", "visitor_id", r.s("visitor_id"), r).deepCopy();
            v.add("biz", array(filter(rows("visits", r), r, "visitor_id").stream()));
            return v;
        });
        on("POST /ucenter/b/visitor/ignore", set("visitors", "visitor_id", "ignored:=1"));
        on("GET /ucenter/b/visitor/biz/list", list("visits", "visitor_id", "show_user_id=user_id"));
        on("GET /ucenter/b/customer/tag/tree/list", r -> {
            JsonObject c = find("clients", "customer_id", r.s("customer_id"));
            List<String> mine = ids(str(c, "tag_ids"), "tag_id");
            JsonArray custom = array(each(arr(c, "custom_tag")).map(t -> obj("tag_id", "", "name", t.getAsString(), "state", 1)));
            JsonArray system = array(rows("tag_classes", r).stream().map(k -> obj("name", str(k, "name"), "key", str(k, "tag_class_id"),
                    "single", num(k, "single") == 1, "child", array(rows("tags", r).stream().filter(t -> str(t, "tag_class_id").equals(str(k, "tag_class_id")))
                            .map(t -> obj("tag_id", str(t, "tag_id"), "name", str(t, "name"), "tag_class_id", str(t, "tag_class_id"),
                                    "state", mine.contains(str(t, "tag_id")) ? 1 : 0))))));
            return obj("custom", custom, "system", system);
        });
        on("GET /pro_enterprise/appadmin/customer/follow/tag", r -> {
            List<JsonObject> cs = rows("clients", r).stream().filter(c -> num(c, "is_discard") == 0).collect(Collectors.toList());
            ToDoubleFunction<JsonObject> follows = c -> rows("follows", r).stream().filter(f -> str(f, "customer_id").equals(str(c, "customer_id"))).count();
            Function<Predicate<JsonObject>, Long> n = p -> cs.stream().filter(p).count();
            JsonArray groups = array(rows("tag_classes", r).stream().map(k -> obj("Name", str(k, "name"), "key", str(k, "tag_class_id"),
                    "id", num(k, "tag_class_id"), "single", num(k, "single") == 1, "UnionTag", array(rows("tags", r).stream()
                            .filter(t -> str(t, "tag_class_id").equals(str(k, "tag_class_id"))).map(t -> obj("UnionTagID", str(t, "tag_id"), "Name", str(t, "name"),
                                    "state", 0, "num", n.apply(c -> ids(str(c, "tag_ids"), "tag_id").contains(str(t, "tag_id")))))))));
            return obj("UnionTag", groups, "UserTag", new JsonArray(), "Levels", new JsonArray(), "yx_customer", cs.size(),
                    "qy_customer", n.apply(c -> num(c, "customer_type") == 2), "kp_card_union", n.apply(c -> num(c, "is_kp") == 1),
                    "yesiphone", n.apply(c -> !str(c, "contacts_phone").isEmpty()), "noiphone", n.apply(c -> str(c, "contacts_phone").isEmpty()),
                    "oneNotes", n.apply(c -> follows.applyAsDouble(c) == 1), "twoNotes", n.apply(c -> follows.applyAsDouble(c) == 2),
                    "threeNotes", n.apply(c -> follows.applyAsDouble(c) == 3), "moreNotes", n.apply(c -> follows.applyAsDouble(c) > 3),
                    "cj_count", n.apply(c -> num(c, "transaction_status") == 1), "nocj_count", n.apply(c -> num(c, "transaction_status") != 1),
                    "interview_count", n.apply(c -> follows.applyAsDouble(c) > 0), "intentionality_height", n.apply(c -> num(c, "intentionality_status") == 1),
                    "intentionality_middle", n.apply(c -> num(c, "intentionality_status") == 2), "intentionality_low", n.apply(c -> num(c, "intentionality_status") == 3),
                    "renewal_num", n.apply(c -> str(c, "is_renewalt").equals("2")));
        });
        on("GET /ucenter/b/account/industry", list("industries"));
        on("GET /ucenter/b/customer/certificate/list/all", list("cert_categories"));
        on("GET /ucenter/b/customer/personnel/major", r -> obj("major_class_list", array(rows("major_classes", r).stream()), "major_list", array(rows("majors", r).stream())));
        on("GET /ucenter/b/customer/personnel/info", r -> {
            JsonObject c = one("clients", "customer_id", r.s("customer_id"), r);
            JsonObject o = obj("customer_personnel_id", str(c, "customer_id"), "customer_enterprise_id", str(c, "customer_id"),
                    "customer_personnel_class_name", str(find("major_classes", "major_class_id", str(c, "customer_personnel_class_id")), "name"),
                    "customer_personnel_major_name", str(find("majors", "major_id", str(c, "customer_personnel_major_id")), "name"),
                    "companys", c.has("personnel_company") && value(str(c, "personnel_company")).isJsonArray() ? value(str(c, "personnel_company")) : new JsonArray());
            for (String f : List.of("customer_personnel_class_id", "customer_personnel_major_id", "personnel_num", "one_engineer_num", "two_engineer_num",
                    "cost_engineer_num", "supervision_engineer_num", "construction_engineer_num")) o.add(f, new JsonPrimitive(str(c, f)));
            return o;
        });
        on("GET /ucenter/b/customer/enterprise/info", r -> {
            JsonElement certs = value(str(one("clients", "customer_id", r.s("customer_id"), r), "company_certificate"));
            return obj("certificates", certs.isJsonArray() ? certs : new JsonArray());
        });

        // follow-ups
        on("GET /ucenter/b/customer/interview/list", r -> {
            List<JsonObject> fs = filter(rows("follows", r), r, "customer_id", "keyword~customer_name|note|customer_contacts_name",
                    "start_time..end_time@interview_time", "industry_id");
            // each row: how many follow-ups its client has
            JsonObject o = page(r, fs, f -> {
                f.addProperty("interview_num", rows("follows", r).stream().filter(x -> str(x, "customer_id").equals(str(f, "customer_id"))).count());
                return f;
            });
            o.addProperty("interviewCount", fs.size());
            return o;
        });
        on("GET /ucenter/b/customer/interview/info", get("follows", "interview_notes_id"));
        on("POST /ucenter/b/customer/interview/insert", r -> { insert("follows", "interview_notes_id", follow(r, form(r)), r); return null; });
        on("POST /ucenter/b/customer/interview/edit", r -> {
            JsonObject f = one("follows", "interview_notes_id", r.s("interview_notes_id"), r);
            merge(f, form(r));
            follow(r, f);
            return null;
        });
        on("GET /ucenter/b/customer/interview/wait/list", r -> { waits(r); return page(r, filter(rows("waits", r), r, "keyword~customer_name|note", "industry_id")); });
        on("POST /ucenter/b/customer/interview/wait/add", r -> { insert("waits", "interview_notes_wait_id", form(r), r); waits(r); return null; });
        on("POST /ucenter/b/customer/interview/wait/del", del("waits", "interview_notes_wait_id"));
        on("GET /ucenter/b/customer/user/follow/list", list("follows", "show_user_id=user_id", "start_time..end_time@interview_time", "transaction_status"));
        on("GET /ucenter/b/report/customer/list", r -> page(r, sorted(statClients(r).stream().map(c -> clientStats(r, c, secs(r.l("start_deal_time")),
                secs(r.l("end_deal_time")))).collect(Collectors.toList()), o -> num(o, "deal_amounts"))));
        on("GET /ucenter/b/report/customer/stats", r -> {
            List<JsonObject> s = statClients(r).stream().map(c -> clientStats(r, c, secs(r.l("start_deal_time")), secs(r.l("end_deal_time")))).collect(Collectors.toList());
            long deal = s.stream().filter(o -> num(o, "deal_interviews") > 0).count();
            JsonObject o = sum(s, "deal_amounts", "customer_interviews", "deal_interviews");
            merge(o, obj("event_time", LocalDate.now().toString(), "customer_num", s.size(), "deal_customer_num", deal, "deal_rate", rate(deal, s.size()),
                    "undeal_rate", s.isEmpty() ? 0 : 1 - rate(deal, s.size()), "avg_deal_times", deal == 0 ? 0
                            : (long) (s.stream().filter(x -> num(x, "deal_interviews") > 0).mapToDouble(x -> num(x, "first_deal_times")).sum() / deal)));
            return o;
        });

        // KPI
        on("GET /ucenter/b/kpi/type", list("kpi_types"));
        on("GET /ucenter/b/kpi/company/list", r -> {
            JsonArray months = new JsonArray();
            double total = 0, set = 0;
            for (int m = 1; m <= 12; m++) {
                double t = targetNum(r, r.i("year"), m, r.i("kpi_id"), 0, null);
                double tops = rows("branches", r).stream().filter(b -> num(b, "pid") == 0).count();
                final int month = m;
                double assigned = rows("branches", r).stream().filter(b -> num(b, "pid") == 0 && target(r, r.i("year"), month, r.i("kpi_id"), (int) num(b, "id"), null) != null).count();
                months.add(obj("title", m + "月", "target_time", month(r.i("year"), m)[0], "target_num", (long) t, "set_complet_rate", rate(assigned, tops)));
                total += t;
                set += t > 0 ? 1 : 0;
            }
            return obj("total_target_num", (long) total, "set_rate", rate(set, 12), "kpi_list", months);
        });
        on("GET /ucenter/b/kpi/dep/list", r -> {
            int year = r.i("year"), month = r.i("month"), kpi = r.i("kpi_id"), branch = r.i("organization_id");
            List<JsonObject> subs = rows("branches", r).stream().filter(b -> num(b, "pid") == branch).map(b -> {
                int id = (int) num(b, "id");
                return obj("organization_id", id, "name", str(b, "org_name"), "user_num", staff(r, id).size(),
                        "assigned_num", (long) staff(r, id).stream().mapToDouble(e -> targetNum(r, year, month, kpi, 0, str(e, "user_id"))).sum(),
                        "target_num", (long) targetNum(r, year, month, kpi, id, null), "children_num", branchIds(r, id).size() - 1);
            }).collect(Collectors.toList());
            return obj("total_target_num", (long) targetNum(r, year, month, kpi, branch, null), "total_assigned_num", (long) subs.stream().mapToDouble(s -> num(s, "target_num")).sum(),
                    "total_user_num", staff(r, branch).size(), "org_list", array(subs.stream()));
        });
        on("GET /ucenter/b/kpi/dep/info", r -> {
            int year = r.i("year"), month = r.i("month"), branch = r.i("organization_id");
            JsonArray sub = array(rows("branches", r).stream().filter(b -> num(b, "pid") == branch).map(b -> obj("name", str(b, "org_name"),
                    "organization_id", num(b, "id"), "organization_name", str(b, "org_name"), "kpi_list", array(kpiList(r, year, month, (int) num(b, "id"), null).stream()))));
            return obj("kpi_info", array(kpiList(r, year, month, branch, null).stream()), "sub_dep", sub);
        });
        on("GET /ucenter/b/kpi/user/list", r -> page(r, staff(r, r.i("organization_id")).stream().map(e -> obj("name", str(e, "name"),
                "user_id", str(e, "user_id"), "position_name", str(e, "position_name"), "organization_id", num(e, "organization_id"),
                "organization_name", branchName(r, e), "kpi_list", array(kpiList(r, r.i("year"), r.i("month"), 0, str(e, "user_id")).stream())))
                .collect(Collectors.toList())));
        on("POST /ucenter/b/kpi/dep/conf", r -> {
            for (JsonElement e : value(r.s("kpi_data")).getAsJsonArray()) {
                setTarget(r, r.i("year"), r.i("month"), (int) num(e.getAsJsonObject(), "kpi_id"), r.i("organization_id"), null, str(e.getAsJsonObject(), "kpi_num"));
            }
            return null;
        });
        on("POST /ucenter/b/kpi/assign", r -> {
            JsonElement deps = value(r.s("dep_kpi_data")), users = value(r.s("user_kpi_data"));
            if (deps.isJsonArray()) deps.getAsJsonArray().forEach(e -> setTarget(r, r.i("year"), r.i("month"), (int) num(e.getAsJsonObject(), "kpi_id"),
                    (int) num(e.getAsJsonObject(), "organization_id"), null, str(e.getAsJsonObject(), "target_num")));
            if (users.isJsonArray()) users.getAsJsonArray().forEach(e -> setTarget(r, r.i("year"), r.i("month"), (int) num(e.getAsJsonObject(), "kpi_id"),
                    0, str(e.getAsJsonObject(), "user_id"), str(e.getAsJsonObject(), "target_num")));
            return null;
        });
        on("GET /ucenter/b/kpi/company/stats", r -> obj("kpi_list", array(kpis(r, 0).stream().map(k -> kpiOf(r, k, rows("employees", r),
                targetNum(r, r.i("year"), r.i("month"), (int) num(k, "id"), 0, null), month(r.i("year"), r.i("month")))))));
        on("GET /ucenter/b/kpi/dep/rank", r -> {
            JsonObject k = kpis(r, r.i("kpi_id")).stream().findFirst().orElseThrow(() -> new Fail(1003, "考核项目不存在"));
            long[] m = month(r.i("year"), r.i("month"));
            List<JsonObject> list = sorted(rows("branches", r).stream().filter(b -> num(b, "pid") == 0).map(b -> {
                JsonObject o = kpiOf(r, k, staff(r, (int) num(b, "id")), targetNum(r, r.i("year"), r.i("month"), r.i("kpi_id"), (int) num(b, "id"), null), m);
                merge(o, obj("organization_id", num(b, "id"), "organization_name", str(b, "org_name"), "name", str(b, "org_name")));
                return o;
            }).collect(Collectors.toList()), o -> num(o, "complet_rate"));
            JsonObject all = kpiOf(r, k, rows("employees", r), targetNum(r, r.i("year"), r.i("month"), r.i("kpi_id"), 0, null), m);
            return obj("list", array(list.stream()), "target_num", str(all, "target_num"), "complet_rate", num(all, "complet_rate"),
                    "complet_target_num", str(all, "complet_target_num"));
        });
        on("GET /ucenter/b/kpi/user/stats", r -> {
            JsonObject k = kpis(r, r.i("kpi_id")).stream().findFirst().orElseThrow(() -> new Fail(1003, "考核项目不存在"));
            return kpiOf(r, k, staff(r, r.i("organization_id")), targetNum(r, r.i("year"), r.i("month"), r.i("kpi_id"), r.i("organization_id"), null),
                    month(r.i("year"), r.i("month")));
        });
        on("GET /ucenter/b/kpi/user/rank", r -> {
            JsonObject k = kpis(r, r.i("kpi_id")).stream().findFirst().orElseThrow(() -> new Fail(1003, "考核项目不存在"));
            return page(r, sorted(staff(r, r.i("organization_id")).stream().map(e -> {
                JsonObject o = kpiOf(r, k, List.of(e), targetNum(r, r.i("year"), r.i("month"), r.i("kpi_id"), 0, str(e, "user_id")), month(r.i("year"), r.i("month")));
                merge(o, obj("user_id", str(e, "user_id"), "name", str(e, "name"), "organization_id", num(e, "organization_id"),
                        "organization_name", branchName(r, e), "user_status", num(e, "status"), "uneffect_type", 0));
                return o;
            }).collect(Collectors.toList()), o -> num(o, "complet_rate")));
        });

        // dialing: clues, calls, seats, tasks, statistics
        on("GET /pro_enterprise/appadmin/oio/call/list", r -> {
            List<JsonObject> list = filter(rows("dialings", r), r, "keyword~name|tel|company_name", "from_type", "call_tag", "industry_id", "is_call_on").stream()
                    .filter(d -> !r.has("date_num") || num(d, "create_time") >= now() - r.l("date_num") * 86400).collect(Collectors.toList());
            if (r.has("call_count_orderby")) list = sorted(list, d -> (r.s("call_count_orderby").equals("1") ? -1 : 1) * num(d, "call_count"));
            return page(r, list);
        });
        on("GET /pro_enterprise/appadmin/oio/call/detail", get("dialings", "company_tel_id"));
        on("POST /pro_enterprise/appadmin/oio/call/add", r -> {
            if (!r.s("tel").matches("[0-9-]{5,}")) throw new Fail(1001, "请输入有效的号码");
            JsonObject d = form(r);
            merge(d, obj("call_count", 0, "call_tag", 0, "is_call_on", 1));
            insert("dialings", "company_tel_id", d, r);
            return null;
        });
        on("GET /pro_enterprise/appadmin/oio/call/status", set("dialings", "company_tel_id", "call_tag=status"));
        on("GET /pro_enterprise/appadmin/oio/call", r -> {
            JsonObject s = seat(r.me);
            if (num(s, "total_call_num") - calls(r, r.uid(), 0, 0).size() <= 0) throw new Fail(1005, "外呼次数已用完");
            JsonObject d = find("dialings", "company_tel_id", r.s("company_tel_id"));
            JsonObject c = find("clients", "customer_id", r.s("customer_id"));
            if (d != null) merge(d, obj("call_count", num(d, "call_count") + 1, "is_call_on", 4));
            JsonObject call = insert("calls", "user_oio_tel_log_id", obj("user_name", str(r.me, "name"), "department", branchName(r, r.me),
                    "seat_no", str(s, "seats_num"), "name", d != null ? str(d, "name") : str(c, "contacts_name"), "company_name", d != null ? str(d, "company_name") : str(c, "name"),
                    "clue_mobile", r.s("tel"), "tel_a", str(s, "tel_a"), "tel_b", r.s("tel"), "company_tel_id", r.s("company_tel_id"),
                    "industry_id", d != null ? str(d, "industry_id") : r.s("industry_id"), "call_time", now(), "call_num", 0, "status", 4, "call_recording", 0), r);
            return obj("user_oio_tel_log_id", str(call, "user_oio_tel_log_id"), "tel_x", str(s, "tel_x"), "use_self", str(s, "tel_x").isEmpty() ? 1 : 0,
                    "oio_type", num(s, "oio_type"), "tips", obj("type", num(r.me, "call_tips_type"), "tips", str(r.company, "call_tips")));
        });
        on("POST /pc/call", r -> {
            if (!r.s("tel").matches("[0-9-]{5,}")) throw new Fail(1001, "请输入有效的号码");
            return obj("sent", call(r.s("tel")));
        });
        on("POST /pro_enterprise/appadmin/oio/set/tips", r -> { r.me.addProperty("call_tips_type", r.i("type")); return null; });
        on("GET /pro_enterprise/appadmin/seat/call/list", r -> page(r, seatCalls(r)));
        on("GET /pro_enterprise/appadmin/seat/call/stats", r -> {
            List<JsonObject> calls = seatCalls(r);
            long connected = calls.stream().filter(c -> num(c, "status") == 3).count();
            return obj("total_call", calls.size(), "connect_call", connected, "unconnect_call", calls.size() - connected);
        });
        on("GET /pro_enterprise/appadmin/customer/call/list", list("calls", "tel=tel_b", "status", "industry_id"));
        on("GET /pro_enterprise/appadmin/user/dialog/list", r -> {
            List<JsonObject> calls = filter(rows("calls", r), r, "show_user_id=user_id", "start_time..end_time@create_time");
            long ok = calls.stream().filter(c -> num(c, "status") == 3).count();
            JsonObject o = page(r, calls);
            merge(o, obj("call_total", calls.size(), "call_success", ok, "call_fail", calls.size() - ok));
            return o;
        });
        String[] seatSort = {"", "total_call", "total_connect_num", "connect_rate", "total_customer", "total_clue", "task_finished_rate_avg"};
        on("GET /pro_enterprise/appadmin/seat/statistics", r -> {
            List<JsonObject> list = sorted(people(r).stream().filter(e -> e.has("seat")).map(e -> sales(r, e)).collect(Collectors.toList()),
                    o -> num(o, seatSort[Math.max(0, Math.min(6, r.i("type")))]));
            JsonObject o = sum(list, "total_call", "total_connect_num", "total_customer", "total_clue", "total_task_day", "total_call_time");
            merge(o, obj("connect_rate", rate(num(o, "total_connect_num"), num(o, "total_call")), "event_time", LocalDate.now().toString(),
                    "task_finished_rate_avg", text(rate(list.stream().mapToDouble(x -> num(x, "task_finished_rate_avg")).sum(), list.size())),
                    "list", array(list.stream())));
            return o;
        });
        Map<Integer, String> sellSort = Map.of(1, "total_call", 2, "total_connect_num", 3, "connect_rate", 4, "total_customer", 7, "customer_follow_num",
                9, "customer_deal_num", 11, "customer_deal_money", 12, "customer_deal_follow_avg");
        on("GET /pro_enterprise/appadmin/company/sell/report/list", r -> page(r, sorted(people(r).stream().map(e -> sales(r, e)).collect(Collectors.toList()),
                o -> num(o, sellSort.getOrDefault(r.i("type"), "total_call")))));
        on("GET /pro_enterprise/appadmin/company/sell/report/collect", r -> {
            List<JsonObject> list = people(r).stream().map(e -> sales(r, e)).collect(Collectors.toList());
            JsonObject o = sum(list, "total_call", "total_connect_num", "total_customer", "customer_deal_num", "customer_follow_num", "customer_face_follow_num");
            merge(o, obj("event_time", LocalDate.now().toString(), "connect_rate", rate(num(o, "total_connect_num"), num(o, "total_call")),
                    "customer_deal_money", text(list.stream().mapToDouble(x -> num(x, "customer_deal_money")).sum()),
                    "customer_deal_follow_avg", num(o, "customer_deal_num") == 0 ? 0 : (long) (num(o, "customer_follow_num") / num(o, "customer_deal_num"))));
            return o;
        });
        on("GET /pro_enterprise/appadmin/task/list", r -> todayTask(r) == null ? page(r, List.of()) : page(r, rows("dialing_tasks", r).stream().filter(t -> str(t, "user_id").equals(r.uid()))
                .map(t -> task(r, t)).collect(Collectors.toList())));
        on("GET /pro_enterprise/appadmin/task/info", r -> {
            JsonObject t = r.s("user_oio_task_id").isEmpty() ? todayTask(r) : task(r, one("dialing_tasks", "user_oio_task_id", r.s("user_oio_task_id"), r));
            JsonObject d = r.company.has("dialing") ? r.company.getAsJsonObject("dialing") : new JsonObject();
            return obj("task", t, "oio_type", num(seat(r.me), "oio_type"), "pc_axb_status", num(d, "pc_axb_status"), "auth_status", num(r.account, "auth_status"),
                    "call_language_note", str(d, "call_language_note"));
        });
        on("GET /pro_enterprise/appadmin/oio/user/info", r -> {
            JsonObject s = seat(r.me).deepCopy();
            long used = calls(r, r.uid(), 0, 0).size();
            // a user without a seat: no caller number (tel_a "")
            merge(s, obj("use_call_num", used, "end_call_num", num(s, "total_call_num") - used, "name", str(r.me, "name"), "tel_a", str(s, "tel_a")));
            return s;
        });
        on("POST /pro_enterprise/appadmin/oio/edit/tel", r -> {
            if (!r.s("tel_a").matches("1\\d{10}")) throw new Fail(1001, "请输入有效的手机号");
            if (!r.me.has("seat")) throw new Fail(1003, "未开通坐席");
            seat(r.me).addProperty("tel_a", r.s("tel_a"));
            return null;
        });
        on("GET /pro_enterprise/appadmin/oio/seats/info", r -> {
            JsonObject d = r.company.has("dialing") ? r.company.getAsJsonObject("dialing").deepCopy() : new JsonObject();
            merge(d, obj("oio_type", num(seat(r.me), "oio_type"), "auth_status", num(r.account, "auth_status")));
            return d;
        });

        // goods and categories
        // the goods picker reads a row's id as GoodsID
        on("GET /pro_service/appadmin/goods/list", r -> page(r, goods(r, "keyword~name|code", "status"), g -> { g.addProperty("GoodsID", str(g, "goods_id")); return g; }));
        on("GET /pro_service/appadmin/goods/info", get("goods", "goods_id"));
        on("POST /pro_service/appadmin/goods/save", r -> saveGoods(r, shiftPrices(specTotals(form(r)), -2)));
        on("POST /pro_service/appadmin/goods/setGoodsStatus", r -> goodsStatus(r));
        on("POST /pro_service/appadmin/goods/setGoodsTop", set("goods", "goods_id", "is_top=is_top"));
        on("GET /pro_service/appadmin/goods/getSelectGoods", r -> page(r, goods(r, "keyword~name|code", "status:=1")));
        on("GET /pro_service/appadmin/goods/attribute", r -> obj("goods_category", array(rows("goods_categories", r).stream()),
                "shop_category", array(categoryTree(r, "0").stream()), "goods_type", array(rows("goods_types", r).stream()),
                "style_type", array(rows("style_types", r).stream()), "use_type", array(rows("use_types", r).stream()),
                "is_due_refund", array(rows("due_refunds", r).stream())));
        on("GET /yxdapi/goods/Goods/getCompanyGoods", r -> page(r, goods(r, "keyword~name|code", "tag_type=status"), g -> {
            merge(g, obj("GoodsID", str(g, "goods_id"), "StockNum", num(g, "stock_count")));
            return g;
        }));
        on("GET /yxdapi/goods/Goods/getGoodsInfo", r -> {
            JsonObject g = one("goods", "goods_id", r.s("goods_id"), r).deepCopy();
            // the company's own goods may take a new price
            g.addProperty("is_modify_price", str(g, "mcid").equals(r.mcid()) ? 1 : 0);
            // the classic form restores its specs from sku.stockarr: Color 颜色 and Size 尺码, each with its distinct values in the saved sku_list
            JsonArray skus = g.get("sku") instanceof JsonObject ? arr(g.getAsJsonObject("sku"), "sku_list") : new JsonArray();
            if (skus.size() > 0) g.getAsJsonObject("sku").add("stockarr", array(Stream.of("Color:颜色", "Size:尺码").map(n -> n.split(":")).map(n -> obj("name", obj("key", n[0], "value", n[1]),
                    "list", array(each(skus).map(s -> str(s.getAsJsonObject(), n[0])).filter(v -> !v.isEmpty()).distinct().map(JsonPrimitive::new))))));
            return g;
        });
        on("POST /yxdapi/goods/Goods/addGoods", r -> {
            JsonObject g = form(r);
            if (g.has("goods_type")) g.add("type", g.remove("goods_type"));
            // kept as the lists answer them: img_list "a,b" as an array, the sku_list array as sku's list
            g.add("img_list", array(ids(r.s("img_list"), "url").stream().map(JsonPrimitive::new)));
            if (g.has("sku") && g.get("sku").isJsonArray()) g.add("sku", obj("sku_list", g.get("sku")));
            return saveGoods(r, g);
        });
        on("POST /yxdapi/goods/Goods/setGoodsStatus", r -> goodsStatus(r));
        on("POST /yxdapi/goods/Goods/setGoodsTop", set("goods", "goods_id", "is_top=is_top"));
        on("GET /yxdapi/goods.goods/getGoodsList", r -> page(r, goods(r, "keyword~name|code", "status:=1")));
        on("GET /yxdapi/video/shortVideo/selectGoods", r -> page(r, goods(r, "keyword~name|code", "status:=1")));
        // the promotion list and the goods share read prices in cents
        on("GET /pro_enterprise/appadmin/goods/list", r -> page(r, byOrder(goods(r, "keyword~name|code", "status:=1"), r.i("order")), g -> shiftPrices(g, 2)));
        on("GET /pro_enterprise/appadmin/goods/share", r -> obj("share_img", str(r.company, "card_share_img"),
                "goods", array(each(goodsOf(r, ids(r.s("goods_id"), "goods_id"))).map(g -> shiftPrices(g.getAsJsonObject().deepCopy(), 2)))));
        on("GET /yxdapi/goods/GoodsParameter/getGoodsSelectList", r -> obj("properties_category", array(rows("goods_categories", r).stream()),
                "shop_category", array(categoryTree(r, "0").stream()), "goods_type", array(rows("goods_types", r).stream()),
                "style_type", array(rows("style_types", r).stream())));
        Handler categories = r -> page(r, categoryTree(r, "0"));
        on("GET /yxdapi/goods/GoodsParameter/getGoodsCategoryList", categories);
        on("GET /pro_service/appadmin/shopcategory/list", categories);
        Handler addCategory = r -> {
            if (r.s("name").isEmpty()) throw new Fail(1001, "请输入分类名称");
            return insert("categories", "shop_category_id", obj("name", r.s("name"), "parent_id", r.has("parent_id") ? r.s("parent_id") : "0"), r);
        };
        on("POST /yxdapi/goods/GoodsParameter/addGoodsCategory", addCategory);
        on("POST /pro_service/appadmin/shopcategory/add", addCategory);
        on("POST /yxdapi/goods/GoodsParameter/modifyGoodsCategory", this::editCategories);
        on("POST /pro_service/appadmin/shopcategory/edit", this::editCategories);
        on("GET /yxdapi/goods/Logistics/logisticsList", list("logistics"));
        on("POST /yxdapi/goods/Logistics/setLogistics", r -> {
            for (JsonElement e : value(r.s("logistics")).getAsJsonArray()) {
                merge(one("logistics", "logistics_template_id", str(e.getAsJsonObject(), "logistics_template_id"), r), e.getAsJsonObject());
            }
            return null;
        });

        // coupons and their orders
        on("GET /yxdapi/live.live/getCouponList", list("coupons"));
        on("GET /pro_service/appadmin/order/coupons", r -> page(r, filter(rows("charges", r), r, "start_use_time..end_use_time@use_time").stream()
                .filter(c -> num(c, "use_time") > 0).collect(Collectors.toList())));
        on("GET /pro_service/appadmin/order/coupon/info", get("charges", "coupon_code"));
        on("POST /pro_service/appadmin/order/coupon/writeoff", r -> {
            JsonObject c = one("charges", "coupon_code", r.s("coupon_code"), r);
            if (num(c, "use_time") > 0) throw new Fail(1006, "该券已核销");
            if (num(c, "use_end_time") > 0 && num(c, "use_end_time") < now()) throw new Fail(1006, "该券已过期");
            merge(c, obj("use_time", now(), "user_name", str(r.me, "name"), "user_admin_name", str(r.me, "name")));
            return null;
        });

        // live plans
        on("GET /pro_service/appadmin/live/list", r -> page(r, rows("lives", r).stream().filter(l -> r.i("type") == 2 ? num(l, "status") == 3 || num(l, "status") == 5
                : num(l, "status") == 1 || num(l, "status") == 2).collect(Collectors.toList()), l -> { JsonObject o = live(r, l); o.remove("live_pwd"); return o; }));
        on("GET /pro_enterprise/appadmin/live/list", r -> page(r, byOrder(filter(rows("lives", r), r, "keyword~name|introduction").stream()
                .filter(l -> num(l, "status") != 4).collect(Collectors.toList()), r.i("order")), l -> { JsonObject o = live(r, l); o.remove("live_pwd"); return o; }));
        on("GET /pro_service/appadmin/live/info", r -> live(r, one("lives", "live_id", r.s("live_id"), r)));
        on("POST /yxdapi/live.live/addLive", this::addLive);
        on("POST /yxdapi/live.live/addLivePlat", this::addLive);
        on("POST /yxdapi/live.live/startLive", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            if (num(l, "status") > 2) throw new Fail(1006, "直播已结束");
            // a live going on (2) is continued: the start answers its push address again
            if (num(l, "status") == 1) merge(l, obj("status", 2, "start_time", now(), "push_url", "rtmp://127.0.0.1/live/" + r.s("live_id")));
            return obj("push_url", str(l, "push_url"));
        });
        on("POST /yxdapi/live.live/endLive", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            if (num(l, "status") != 2) throw new Fail(1006, "直播未开始");
            merge(l, obj("status", 3, "end_time", now(), "time_length", now() - (long) num(l, "start_time"),
                    "live_history_url", url() + "/upload/live-" + r.s("live_id") + ".mp4"));
            return null;
        });
        on("POST /yxdapi/live.live/cancelLive", set("lives", "live_id", "status:=5"));
        on("POST /yxdapi/live.live/deleteLive", del("lives", "live_id"));
        on("POST /pro_service/appadmin/live/checkLivePwd", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            if (!str(l, "live_pwd").equals(r.s("live_pwd"))) throw new Fail(1002, "密码错误");
            l.addProperty("pwd_passed_" + r.uid(), 1);
            return null;
        });
        on("GET /yxdapi/live.live/getLivePersonNum", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            return obj("person_num", num(l, "person_num"), "person_times", num(l, "person_times"), "likes_num", num(l, "likes_num"),
                    "time_second_length", num(l, "status") == 2 ? now() - (long) num(l, "start_time") : (long) num(l, "time_length"));
        });
        on("GET /yxdapi/live.live/getLivePlayBack", r -> obj("live_history_url", str(one("lives", "live_id", r.s("live_id"), r), "live_history_url")));
        on("GET /yxdapi/live.live/shareLiveInfo", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            return obj("img", str(l, "img"), "live", obj("name", str(l, "name"), "img", str(l, "img"), "logo", str(r.company, "company_logo"),
                    "plan_start_time", num(l, "plan_start_time"), "status", num(l, "status")));
        });
        Handler liveGoodsSave = set("lives", "live_id", "main_goods_id=main_goods", "live_goods_ids=live_goods");
        on("POST /yxdapi/live.live/updateLiveGoods", liveGoodsSave);
        on("POST /yxdapi/live.live/updateLivePlatGoods", liveGoodsSave);
        on("POST /yxdapi/live.live/updateLiveCoupon", set("lives", "live_id", "coupon_ids=coupon"));
        on("POST /yxdapi/app/live/live/getLiveGoodsList", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            List<String> ids = ids(str(l, "live_goods_ids"), "goods_id");
            if (!str(l, "main_goods_id").isEmpty() && !ids.contains(str(l, "main_goods_id"))) ids.add(0, str(l, "main_goods_id"));
            return page(r, ids.stream().map(id -> find("goods", "goods_id", id)).filter(g -> g != null).map(g -> liveGoods(l, g)).collect(Collectors.toList()));
        });
        on("POST /yxdapi/live/live/getLiveCompanyGoodsList", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            return page(r, goods(r, "status:=1").stream().map(g -> liveGoods(l, g)).collect(Collectors.toList()));
        });
        on("POST /pro_service/appadmin/live/setPlainGoodsNew", r -> {
            JsonObject l = one("lives", "live_id", r.s("live_id"), r);
            l.addProperty("explain_goods_id", r.s("is_explain").equals("1") ? r.s("live_goods_id") : "");
            return null;
        });
        on("GET /yxdapi/live/Live/getLiveWorkTable", r -> {
            List<JsonObject> lives = rows("lives", r);
            JsonObject o = sum(lives, "person_times", "person_num", "im_num", "likes_num");
            JsonObject now = lives.stream().filter(l -> str(l, "user_id").equals(r.uid()) && num(l, "status") == 2).findFirst().orElse(null);
            return obj("total_person_times", num(o, "person_times"), "total_person_num", num(o, "person_num"), "total_im_num", num(o, "im_num"),
                    "total_likes_num", num(o, "likes_num"), "free_live_num", num(r.me, "free_live_num"), "live_id", str(now, "live_id"));
        });
        on("GET /yxdapi/app/live/live/getSimpleLiveClassList", list("live_classes"));
        on("GET /yxdapi/live.live/getLiveLearnLists", list("live_schools"));
        on("GET /yxdapi/live.live/getLiveLearnInfo", r -> obj("content", str(one("live_schools", "article_id", r.s("article_id"), r), "content")));
        on("GET /yxdapi/live.live/getCompanyLiveSpace", r -> {
            double total = num(r.company, "total_space") + rows("orders", r).stream().filter(o -> str(o, "pay_status").equals("1")).mapToDouble(o -> num(o, "num")).sum();
            double used = rows("space_history", r).stream().mapToDouble(h -> num(h, "space")).sum();
            JsonObject o = sum(rows("employees", r), "live_total", "live_use");
            return obj("total_space", total, "free_space", Math.max(0, total - used), "live_total", num(o, "live_total"), "live_use", num(o, "live_use"),
                    "is_space_remind", total - used < total / 10 ? 1 : 0);
        });
        // check_type sorts by space (1) or time (2); the app sends the space order as time_type, the time order as space_type (1 descending, 2 ascending)
        on("GET /yxdapi/live.live/getLiveHistorySpaceList", r -> {
            boolean byTime = r.i("check_type") == 2;
            List<JsonObject> list = sorted(filter(rows("space_history", r), r, "keyword~name"), h -> num(h, byTime ? "end_time" : "space"));
            if (r.i(byTime ? "space_type" : "time_type") == 2) java.util.Collections.reverse(list);
            return page(r, list);
        });
        on("GET /yxdapi/app/system/recharge/getFlowRechargeList", r -> obj("list", array(rows("recharges", r).stream())));
        on("GET /yxdapi/app/system/recharge/unifiedOrder", r -> {
            JsonObject p = one("recharges", "system_recharge_id", r.s("system_recharge_id"), r);
            JsonObject order = insert("orders", "system_recharge_order_id", obj("order_code", "R" + now() + (seq + 1), "system_recharge_id", str(p, "system_recharge_id"),
                    "num", num(p, "num"), "pay_money", str(p, "pay_money"), "pay_status", "0", "pay_time", 0), r);
            JsonObject pay = obj("appid", str(r.company, "appid"), "partnerid", str(r.company, "partner_id"), "prepayid", "wx" + str(order, "system_recharge_order_id"),
                    "noncestr", md5(str(order, "order_code")).substring(0, 16), "timestamp", String.valueOf(now()), "package", "Sign=WXPay");
            // The sign is the upper-cased MD5 of this object's JSON text, and prepayid is built
            // from the stored order id. WeChat Pay's app payment works differently: it needs a
            // prepay id issued by its own order API, and a sign computed over the parameters
            // sorted as key=value pairs joined by &, with the merchant key appended. These values
            // therefore copy only the shape of a payment request.
            pay.addProperty("sign", md5(pay.toString()).toUpperCase());
            pay.addProperty("order_code", str(order, "order_code"));
            return pay;
        });
        on("GET /yxdapi/app/system/recharge/getOrderInfo", get("orders", "order_code"));

        // short videos
        on("GET /yxdapi/video.shortVideo/videoList", r -> page(r, filter(rows("videos", r), r, "keyword~name|introduction"), v -> video(r, v)));
        on("GET /pro_enterprise/appadmin/shortlive/list", r -> page(r, byOrder(filter(rows("videos", r), r, "keyword~name|introduction"), r.i("order")), v -> video(r, v)));
        on("GET /yxdapi/video/shortVideo/getVideo", r -> video(r, one("videos", "short_live_id", r.s("short_live_id"), r).deepCopy()));
        on("POST /yxdapi/video.shortVideo/createVideo", r -> {
            if (r.s("name").isEmpty() || r.s("live_url").isEmpty()) throw new Fail(1001, "请填写视频名称并上传视频");
            JsonObject v = form(r);
            merge(v, obj("time", now(), "is_top", 0, "plat_status", 1, "likes_num", 0, "person_times", 0, "repost_num", 0, "union_num", 0));
            insert("videos", "short_live_id", v, r);
            return null;
        });
        on("POST /yxdapi/video.shortVideo/editVideo", edit("videos", "short_live_id"));
        on("POST /yxdapi/video.shortVideo/delete", del("videos", "short_live_id"));
        on("POST /yxdapi/video.shortVideo/setTop", r -> {
            one("videos", "short_live_id", r.s("short_live_id"), r).addProperty("is_top", r.i("type") == 1 ? 1 : 0);
            return null;
        });
        on("GET /pro_enterprise/appadmin/shortlive/share", r -> {
            JsonObject v = video(r, one("videos", "short_live_id", r.s("short_live_id"), r).deepCopy());
            return obj("share_img", str(v, "share_img"), "short_id", str(v, "short_live_id"), "short_live_info", v, "goods", arr(v, "goods"));
        });

        // posters
        on("GET /pro_enterprise/appadmin/poster/list", list("poster_categories", "from_type"));
        on("GET /pro_enterprise/appadmin/poster/list/class", r -> page(r, byOrder(filter(rows("posters", r), r, "poster_category_id", "ismanager_class"), r.i("order"), "getperson", "spreadnum"),
                p -> collected(r, p)));
        on("GET /pro_enterprise/appadmin/poster/my/collection", r -> page(r, rows("posters", r).stream()
                .filter(p -> ids(str(p, "collectors"), "user_id").contains(r.uid())).collect(Collectors.toList()), p -> collected(r, p)));
        on("GET /pro_enterprise/appadmin/poster/my/forward", r -> page(r, rows("posters", r).stream().filter(p -> str(p, "user_id").equals(r.uid())
                || shares(r, r.uid(), 4).stream().anyMatch(s -> ids(str(s, "type_id"), "poster_id").contains(str(p, "poster_id")))).collect(Collectors.toList()),
                p -> collected(r, p)));
        on("GET /pro_enterprise/appadmin/poster/detail", r -> collected(r, poster(r).deepCopy()));
        // a new poster (no ids yet) gets the QR that qrcode_type names: 1 the card, 2 the goods, 3 the coupon
        on("GET /pro_enterprise/appadmin/poster/qrcode", r -> obj("qrcode", url() + "/img/qrcode-" + (r.s("poster_id").isEmpty() && r.s("manager_poster_id").isEmpty()
                ? new String[] {"card", "card", "goods", "coupon"}[Math.max(0, Math.min(3, r.i("qrcode_type")))] : "poster-" + str(poster(r), "poster_id")) + ".png?card_user_id=" + r.uid()
                + (r.s("goods_id").isEmpty() ? "" : "&goods_id=" + r.s("goods_id")) + (r.s("coupon_id").isEmpty() ? "" : "&coupon_id=" + r.s("coupon_id")),
                "head", str(r.me, "head"), "name", str(r.me, "name"), "position_name", str(r.me, "position_name"), "company_name", str(r.company, "company_name")));
        on("GET /pro_enterprise/appadmin/poster/share", r -> { JsonObject p = poster(r); p.addProperty("forward", num(p, "forward") + 1); return null; });
        on("POST /pro_enterprise/appadmin/poster/collection", r -> { collect(poster(r), "collectors", r.uid(), r.i("type") == 1); return null; });
        on("POST /pro_enterprise/appadmin/poster/my/add", r -> {
            if (r.s("img").isEmpty()) throw new Fail(1001, "请上传海报图片");
            JsonObject p = obj("img", r.s("img"), "title", r.s("title"), "is_allowed", r.i("is_allowed"), "ismanager", "0", "publish", str(r.me, "name"),
                    "forward", 0, "read_num", 0, "getperson", 0, "spreadnum", 0, "isshow", 1);
            insert("posters", "poster_id", p, r);
            return collected(r, p.deepCopy());
        });

        // articles, brochures
        on("GET /pro_enterprise/appadmin/article/category/list", list("article_categories", "from_type"));
        String[] articleOrders = {"get_person_num", "spread_num", "read_num"};
        on("GET /pro_enterprise/appadmin/article/list", r -> page(r, byOrder(filter(rows("articles", r), r, "from_type", "article_category_id", "keywords~title"), r.i("orderby"), articleOrders),
                a -> collected(r, a)));
        on("GET /pro_enterprise/appadmin/article/my/popularize", r -> page(r, byOrder(rows("articles", r).stream().filter(a -> shares(r, r.uid(), 3).stream()
                .anyMatch(s -> ids(str(s, "type_id"), "article_id").contains(str(a, "article_id")))).collect(Collectors.toList()), r.i("orderby"), articleOrders), a -> collected(r, a)));
        on("GET /pro_enterprise/appadmin/article/my/collect", r -> page(r, byOrder(rows("articles", r).stream()
                .filter(a -> ids(str(a, "collectors"), "user_id").contains(r.uid())).collect(Collectors.toList()), r.i("orderby"), articleOrders), a -> collected(r, a)));
        on("GET /pro_enterprise/appadmin/article/quote/list", r -> page(r, filter(rows("articles", r), r, "quoted:=1", "user_id:=" + r.uid()), a -> collected(r, a)));
        on("GET /pro_enterprise/appadmin/article/quote", r -> {
            URI u;
            try { u = URI.create(r.s("url")); } catch (IllegalArgumentException e) { throw new Fail(1001, "链接无效"); }
            if (u.getHost() == null) throw new Fail(1001, "链接无效");
            String last = u.getPath() == null ? "" : u.getPath().replaceAll(".*/", "");
            return obj("url", r.s("url"), "title", last.isEmpty() ? u.getHost() : last, "source", u.getHost(), "pic", "");
        });
        on("GET /pro_enterprise/appadmin/article/quote/save", r -> {
            if (r.s("url").isEmpty()) throw new Fail(1001, "链接无效");
            insert("articles", "article_id", obj("title", r.s("source").isEmpty() ? r.s("url") : r.s("source"), "url", r.s("url"), "img", r.s("img"),
                    "quoted", 1, "ismanager", 0, "read_num", "0", "spread_num", "0", "get_person_num", "0"), r);
            return null;
        });
        on("POST /pro_enterprise/appadmin/article/collect", r -> {
            JsonObject a = rows("articles", r).stream().filter(x -> r.s("article_id").isEmpty() ? str(x, "manager_article_id").equals(r.s("manager_article_id"))
                    : str(x, "article_id").equals(r.s("article_id"))).findFirst().orElseThrow(() -> new Fail(1003, "文章不存在"));
            collect(a, "collectors", r.uid(), r.i("collect_type") == 1);
            return null;
        });
        String[] bookSort = {"", "", "union_num", "repost_num"};
        on("GET /pro_enterprise/appadmin/company/dm/list", r -> page(r, sorted(filter(rows("books", r), r, "name~name"),
                b -> num(b, bookSort[Math.max(0, Math.min(3, r.i("sort_type")))]))));

        // promotion: recruiting, applicants, statistics
        on("POST /pro_enterprise/appadmin/promote/recruit/add", r -> {
            if (r.s("title").isEmpty()) throw new Fail(1001, "请输入标题");
            JsonObject o = form(r);
            o.addProperty("company_id", str(r.company, "company_id"));
            return insert("recruits", "id", o, r);
        });
        on("POST /pro_enterprise/appadmin/promote/recruit/edit", r -> {
            JsonObject o = one("recruits", "id", r.s("recruit_id"), r);
            JsonObject f = form(r);
            f.remove("recruit_id");
            merge(o, f);
            return o;
        });
        on("GET /pro_enterprise/appadmin/promote/recruit/info", r -> r.s("id").isEmpty() ? rows("recruits", r).stream().findFirst().orElse(null)
                : one("recruits", "id", r.s("id"), r));
        on("GET /pro_enterprise/appadmin/promote/applicants", list("applicants"));
        on("POST /pro_enterprise/appadmin/promote/applicant/pass", set("applicants", "applicant_id", "status:=2"));
        on("POST /pro_enterprise/appadmin/promote/applicant/reject", set("applicants", "applicant_id", "status:=3", "reason=reason"));
        on("GET /pro_enterprise/appadmin/generalize/index", r -> obj("article", array(sorted(rows("articles", r), a -> num(a, "spread_num")).stream().limit(3).map(a -> collected(r, a.deepCopy()))),
                "poster", array(sorted(rows("posters", r), p -> num(p, "forward")).stream().limit(3)),
                "ranking", array(sorted(rows("employees", r).stream().map(e -> promo(r, e)).collect(Collectors.toList()), o -> num(o, "total")).stream().limit(5))));
        String[] promoSort = {"total", "union_count", "repost_count", "views_count"};
        on("GET /pro_enterprise/appadmin/company/customer/report/list", r -> {
            List<JsonObject> list = sorted(people(r).stream().map(e -> promo(r, e)).collect(Collectors.toList()),
                    o -> num(o, promoSort[Math.max(0, Math.min(3, r.i("data_type")))]));
            JsonObject total = sum(list, "article", "poster", "goods", "video", "live", "dm", "total", "union_count", "repost_count", "views_count");
            return obj("last_event_time", LocalDate.now().toString(), "total", total, "list", array(list.stream()));
        });
        String[] manageSort = {"users", "users", "points", "amounts", "members", "views", "reposts"};
        on("GET /pro_service/appadmin/points/boss/ranks", r -> {
            // points of time_type 2 yesterday, 3 the last 7 days, 4 the last 30 days, else all; tab_type the column sorted by; sort_type 2 ascending
            long today = periodStart(1), from = Map.of(2, today - 86400, 3, today - 6 * 86400, 4, today - 29 * 86400).getOrDefault(r.i("time_type"), 0L);
            long to = r.i("time_type") == 2 ? today : Long.MAX_VALUE;
            List<JsonObject> list = sorted(rows("employees", r).stream().map(e -> {
                JsonObject p = promo(r, e);
                return obj("name", str(e, "name"), "users", str(p, "union_count"), "points", String.valueOf((long) (gained(r, e, from) - gained(r, e, to))),
                        "amounts", text(rows("follows", r).stream().filter(f -> str(f, "user_id").equals(str(e, "user_id")) && num(f, "transaction_status") == 1)
                                .mapToDouble(f -> num(f, "money")).sum()), "members", str(p, "union_count"), "views", str(p, "views_count"), "reposts", str(p, "repost_count"));
            }).collect(Collectors.toList()), o -> num(o, manageSort[Math.max(0, Math.min(6, r.i("tab_type")))]));
            if (r.i("sort_type") == 2) java.util.Collections.reverse(list);
            return page(r, list);
        });
        on("GET /pro_service/appadmin/points/default/img", r -> obj("url", str(r.company, "promo_default_img")));
        on("POST /pro_service/company/points/pushQueueV2", r -> {
            JsonObject s = form(r);
            String user = r.s("card_user_id").isEmpty() ? r.uid() : r.s("card_user_id");
            merge(s, obj("user_id", user, "views", 0, "unions", 0));
            insert("shares", "share_id", s, r);
            Map<Integer, String[]> targets = Map.of(1, new String[] {"lives", "live_id", "repost_num"}, 2, new String[] {"videos", "short_live_id", "repost_num"},
                    3, new String[] {"articles", "article_id", "spread_num"}, 4, new String[] {"posters", "poster_id", "spreadnum"},
                    5, new String[] {"goods", "goods_id", "repost_num"}, 14, new String[] {"books", "company_dm_id", "repost_num"});
            String[] t = targets.get(r.i("point_type"));
            if (t != null) {
                for (String id : ids(r.s("type_id"), t[1])) {
                    JsonObject o = find(t[0], t[1], id);
                    if (o != null) o.addProperty(t[2], String.valueOf((long) num(o, t[2]) + 1));
                }
            }
            return null;
        });

        // score: shop, tasks, ranks
        on("GET /pro_service/appadmin/points/goods/type", r -> obj("points", num(r.me, "usable_points"), "type_list", array(rows("score_tabs", r).stream()),
                "banner_image", str(r.company, "score_banner")));
        on("GET /pro_service/appadmin/points/goods", r -> page(r, filter(rows("score_goods", r), r, "config_id"), g -> {
            g.addProperty("exchangeable", num(r.me, "usable_points") >= num(g, "target_points") && num(g, "stock_num") > 0
                    && (num(g, "deadline") == 0 || num(g, "deadline") > now()) ? 1 : 0);
            return g;
        }));
        on("POST /pro_service/appadmin/points/exchange", r -> {
            JsonObject g = one("score_goods", "goods_id", r.s("goods_id"), r);
            int n = Math.max(1, r.i("num"));
            int cost = (int) num(g, "target_points") * n;
            if (num(g, "stock_num") < n) throw new Fail(1005, "库存不足");
            if (num(g, "max_exchange") > 0 && n > num(g, "max_exchange")) throw new Fail(1005, "超过可兑换数量");
            if (num(r.me, "usable_points") < cost) throw new Fail(1005, "积分不足");
            g.addProperty("stock_num", num(g, "stock_num") - n);
            points(r, r.me, -cost, "兑换商品", str(g, "name"));
            return null;
        });
        on("GET /pro_service/appadmin/points/payments", r -> page(r, filter(rows("score_history", r), r, "type", "user_id:=" + r.uid())));
        on("GET /pro_service/appadmin/points/tasks", r -> page(r, filter(rows("score_tasks", r), r, "task_type=group_type"), t -> scoreTask(r, t)));
        on("GET /pro_service/appadmin/points/task/tab", r -> {
            List<JsonObject> tasks = rows("score_tasks", r).stream().map(t -> scoreTask(r, t)).collect(Collectors.toList());
            return obj("points", num(r.me, "points"), "usable_points", num(r.me, "usable_points"),
                    "process_conf", array(rows("score_boxes", r).stream().map(b -> obj("target_points", num(b, "target_points"), "award_points", num(b, "award_points"),
                            "receivable", ids(str(b, "received"), "user_id").contains(r.uid()) ? 2 : num(r.me, "points") >= num(b, "target_points") ? 1 : 0))),
                    "task_tab", array(rows("score_task_tabs", r).stream().map(t -> obj("key", num(t, "key"), "name", str(t, "name"),
                            "refresh_time_text", str(t, "refresh_time_text"), "receivable_num", tasks.stream()
                                    .filter(x -> num(x, "group_type") == num(t, "key") && num(x, "receivable") == 1).count()))));
        });
        on("POST /pro_service/appadmin/points/task/receive", r -> {
            JsonObject t = one("score_tasks", "task_id", r.s("task_id"), r);
            if (num(scoreTask(r, t), "receivable") != 1) throw new Fail(1007, "任务未完成或已领取");
            collect(t, "received", r.uid(), true);
            points(r, r.me, (int) num(t, "award_points"), "完成任务", str(t, "type_text"));
            return null;
        });
        on("POST /pro_service/appadmin/points/box/receive", r -> {
            JsonObject b = rows("score_boxes", r).stream().filter(x -> num(x, "target_points") == r.i("target_points")).findFirst()
                    .orElseThrow(() -> new Fail(1003, "宝箱不存在"));
            if (num(r.me, "points") < num(b, "target_points") || ids(str(b, "received"), "user_id").contains(r.uid())) throw new Fail(1007, "不可领取");
            collect(b, "received", r.uid(), true);
            points(r, r.me, (int) num(b, "award_points"), "开启宝箱", text(num(b, "target_points")) + "积分宝箱");
            return null;
        });
        on("GET /pro_service/appadmin/points/ranks", r -> ranks(r, e -> gained(r, e, periodStart(r.i("rank_type")))));
        on("GET /pro_service/appadmin/points/kpi/ranks", r -> {
            long[] m = month(LocalDate.now().getYear(), LocalDate.now().getMonthValue());
            return ranks(r, e -> 100 * kpis(r, 0).stream().mapToDouble(k -> num(kpiOf(r, k, List.of(e), targetNum(r, LocalDate.now().getYear(),
                    LocalDate.now().getMonthValue(), (int) num(k, "id"), 0, str(e, "user_id")), m), "complet_rate")).sum());
        });
        on("GET /pro_service/appadmin/points/rank/detail", r -> ranks(r, e -> shares(r, str(e, "user_id"), r.i("stats_type")).stream()
                .filter(s -> num(s, "create_time") >= periodStart(r.i("rank_type"))).count()));
        on("GET /pro_service/appadmin/points/rank/tab", r -> {
            JsonObject recruit = rows("recruits", r).stream().findFirst().orElse(null);
            return obj("applicant", obj("audit_num", rows("applicants", r).stream().filter(a -> str(a, "status").equals("1")).count(), "recruit_id", str(recruit, "id")),
                    "rank_type", array(rows("rank_types", r).stream()), "stats_type", array(rows("stats_types", r).stream()));
        });

        // messages
        on("GET /pro_enterprise/appadmin/msg/num", r -> {
            List<JsonObject> all = messages(r);
            Function<List<JsonObject>, JsonObject> latest = ms -> ms.stream().max(Comparator.comparingDouble(m -> num(m, "push_time")))
                    .map(m -> obj("message_push_id", str(m, "message_push_id"), "message", str(m, "message"), "push_time", num(m, "push_time"))).orElse(null);
            return obj("jpush_unread_num", all.stream().filter(m -> num(m, "status") == 0).count(), "latest_push_msg", latest.apply(all),
                    "jpush_group", array(rows("message_groups", r).stream().map(g -> {
                        List<JsonObject> ms = all.stream().filter(m -> num(m, "group_type") == num(g, "group_type")).collect(Collectors.toList());
                        return obj("group_type", num(g, "group_type"), "name", str(g, "name"), "total", ms.stream().filter(m -> num(m, "status") == 0).count(),
                                "latest_push_msg", latest.apply(ms));
                    })));
        });
        on("GET /pro_enterprise/appadmin/msg/jpush/list", r -> page(r, filter(messages(r), r, "group_type")));
        on("POST /pro_enterprise/appadmin/msg/jpush/read", r -> {
            messages(r).stream().filter(m -> str(m, "message_push_detail_id").equals(r.s("message_push_detail_id"))).findFirst()
                    .orElseThrow(() -> new Fail(1003, "消息不存在")).addProperty("status", 2);
            return null;
        });
        on("POST /pro_enterprise/appadmin/msg/jpush/all/read", r -> {
            filter(messages(r), r, "group_type").forEach(m -> m.addProperty("status", 2));
            return null;
        });
    }

    List<JsonObject> seatCalls(Req r) {
        return filter(rows("calls", r), r, "start_time..end_time@create_time", "user_ids*user_id", "status").stream()
                .filter(c -> !r.has("call_time_type") || num(c, "call_num") >= 15 * r.l("call_time_type")).collect(Collectors.toList());
    }

    /** Adds goods when goods_id is empty, else edits them. */
    Object saveGoods(Req r, JsonObject g) {
        if (str(g, "name").isEmpty()) throw new Fail(1001, "请输入商品名称");
        String id = str(g, "goods_id");
        if (!id.isEmpty()) {
            merge(one("goods", "goods_id", id, r), g);
            return null;
        }
        g.remove("goods_id");
        merge(g, obj("status", 1, "is_top", 0, "sale_num", 0, "check_status", 1, "plat_status", 1));
        insert("goods", "goods_id", g, r);
        return null;
    }

    /** Goods of several specs (is_multi_sku 1) sell at their lowest spec price (cents, as the form sends) and stock their specs' summed stock. */
    static JsonObject specTotals(JsonObject g) {
        if (!str(g, "is_multi_sku").equals("1")) return g;
        List<JsonObject> skus = each(arr(g, "sku_goods")).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
        skus.stream().filter(s -> !str(s, "price").isEmpty()).mapToDouble(s -> num(s, "price")).min().ifPresent(p -> g.addProperty("price", text(p)));
        g.addProperty("store_count", text(skus.stream().mapToDouble(s -> num(s, "count")).sum()));
        return g;
    }

    /** Status 1 on sale, 2 off sale, 4 deleted. */
    Object goodsStatus(Req r) {
        JsonObject g = one("goods", "goods_id", r.s("goods_id"), r);
        if (r.i("status") == 4) table("goods").remove(g);
        else g.addProperty("status", r.i("status"));
        return null;
    }
}
