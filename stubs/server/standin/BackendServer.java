/*
 * Stand-in for the app's HTTP server (the real backend cannot be had): in-memory,
 * for tests and the start command. Plain JDK HttpServer, JSON built with Gson.
 *
 * The app reaches it through an HTTP proxy setting, so request lines carry absolute
 * URLs; routing uses the path only. What the service's staff would enter comes from
 * <standin.dir>/data.json; seeded files are served from <standin.dir>/files/photo/
 * and <standin.dir>/files/picture/ (standin.dir defaults to "stubs/server").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final String[] PROFILE_FIELDS = {"username", "petname", "touxiang", "onlinetime",
            "signature", "sex", "age", "occupation", "school", "sport", "duration", "frequency",
            "purpose", "brand", "address", "paymentcode"};

    private interface Endpoint {
        Map<String, Object> handle(Request request);
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dir;
    private final JsonObject data;
    private final HttpServer server;

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();      // phone -> current (unused) code
    private final Map<String, String> sentCodes = new HashMap<>();  // phone -> last code sent
    private final Map<String, User> qqLinks = new HashMap<>();      // QQ openid -> user
    private final List<String> opinions = new ArrayList<>();
    private final Set<String> reservations = new HashSet<>();               // "<coach id>/<user id>"
    private final Map<String, List<String>> complaints = new HashMap<>();   // merchantid -> texts
    private int version;
    private int forceUpdate;

    private BackendServer(Path dir) throws IOException {
        this.dir = dir;
        this.data = gson.fromJson(new String(Files.readAllBytes(dir.resolve("data.json")), UTF_8),
                JsonObject.class);
        routes.put("/Young_user/user/yzm", this::yzm);
        routes.put("/Young_user/user/login", this::login);
        routes.put("/Young_user/user/register", this::register);
        routes.put("/Young_user/user/updatepassword", this::updatePassword);
        routes.put("/Young_user/user/agreement", this::agreement);
        routes.put("/Young_user/user/QQ", this::qq);
        routes.put("/Young_user/user/boundphone", this::boundPhone);
        routes.put("/Young_user/user/message", this::message);
        routes.put("/Young_user/user/updatemessage", this::updateMessage);
        routes.put("/Young_user/user/selectidentity", this::selectIdentity);
        routes.put("/Young_user/user/identity", this::identity);
        routes.put("/Young_user/user/versions", this::versions);
        routes.put("/Young_user/user/selectphoto", this::selectPhoto);
        routes.put("/Young_user/user/opinion", this::opinion);
        routes.put("/Young_user/user/shop", this::shop);
        routes.put("/Young/Android/user/listmerchantnearby", this::listMerchantNearby);
        routes.put("/Young/Android/user/searchmerchantnearby", this::searchMerchantNearby);
        routes.put("/Young/Android/user/listmerchantpage", this::listMerchantPage);
        routes.put("/Young/Android/user/selectActivity", this::selectActivity);
        routes.put("/Young/Android/user/coach", this::coaches);
        routes.put("/Young/Android/user/coach/message", this::coachMessage);
        routes.put("/Young/Android/user/reserve", this::reserve);
        routes.put("/Young/Android/user/listCoursePicturebyid", this::coursePicture);
        routes.put("/Young/Android/user/listVideo", this::listVideo);
        routes.put("/Young/Android/user/isExercised", this::isExercised);
        routes.put("/Young/Android/user/addOpinion", this::addOpinion);
        JsonObject current = data.getAsJsonObject("version");
        version = current.get("versions").getAsInt();
        forceUpdate = current.get("isForceUpdate").getAsInt();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    // ---- public API ----

    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer(Paths.get(System.getProperty("standin.dir", "stubs/server")));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    public synchronized String userId(String phone) {
        User u = findByPhone(phone);
        return u == null ? null : String.valueOf(u.id);
    }

    /** What the QQ service's side would hold: links a QQ openid to the user with that phone. */
    public synchronized void bindQQ(String openid, String phone) {
        User u = findByPhone(phone);
        qqLinks.put(openid, u != null ? u : addUser(phone, null));
    }

    /** What the staff would enter: a new app version, forced (1) or not (0). */
    public synchronized void release(int versionCode, int isForceUpdate) {
        version = versionCode;
        forceUpdate = isForceUpdate;
    }

    /** A field of the user's profile as the server holds it (e.g. "paymentcode"). */
    public synchronized String profile(String phone, String field) {
        User u = findByPhone(phone);
        return u == null ? null : u.profile.get(field);
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> opinions() {
        return new ArrayList<>(opinions);
    }

    /** What a gym's scanner records at check-in: a visit by the user, who now counts as in that gym. */
    public synchronized void visit(String phone, String merchantid) {
        User u = findByPhone(phone);
        if (u == null) {
            u = addUser(phone, null);
        }
        u.visits.add(new Visit(merchantid, System.currentTimeMillis()));
        u.inGym = merchantid;
    }

    /** The complaints received about a gym, oldest first. */
    public synchronized List<String> complaints(String merchantid) {
        return new ArrayList<>(complaints.getOrDefault(merchantid, new ArrayList<>()));
    }

    // ---- endpoints (called with the lock held) ----

    private Map<String, Object> yzm(Request r) {
        String phone = r.required("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return ok("成功");
    }

    private Map<String, Object> login(Request r) {
        String phone = r.required("phone");
        String password = r.required("password");
        User u = findByPhone(phone);
        if (u == null || !password.equals(u.password)) {
            return fail("手机号或密码错误");
        }
        return ok("登录成功", loginData(u));
    }

    private Map<String, Object> register(Request r) {
        String phone = r.required("phone");
        String yzm = r.required("yzm");
        String password = r.optional("password");
        if (!yzm.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        User u = findByPhone(phone);
        if (password != null && u != null) {
            return fail("该手机号已注册");
        }
        codes.remove(phone);
        if (password != null) {
            return ok("注册成功", loginData(addUser(phone, password)));
        }
        return ok("登录成功", loginData(u != null ? u : addUser(phone, null)));   // SMS-code login
    }

    private Map<String, Object> updatePassword(Request r) {
        String phone = r.required("phone");
        String yzm = r.required("yzm");
        String password = r.required("password");
        if (!yzm.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        User u = findByPhone(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        u.password = password;
        codes.remove(phone);
        return ok("修改成功");
    }

    private Map<String, Object> agreement(Request r) {
        r.required("agreement");
        return ok("成功", data.get("agreement").getAsString());
    }

    private Map<String, Object> qq(Request r) {
        User u = qqLinks.get(r.required("postDatas"));
        return u == null ? fail("请绑定手机号") : ok("登录成功", idData(u));
    }

    private Map<String, Object> boundPhone(Request r) {
        String phone = r.required("phone");
        String yzm = r.required("yzm");
        if (!yzm.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        User u = findByPhone(phone);
        if (u == null) {
            u = addUser(phone, null);
        }
        codes.remove(phone);
        return ok("绑定成功", idData(u));
    }

    private Map<String, Object> message(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String field : PROFILE_FIELDS) {
            profile.put(field, field.equals("onlinetime") ? String.valueOf(u.created) : u.profile.get(field));
        }
        return ok("成功", profile);
    }

    private Map<String, Object> updateMessage(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        for (String field : PROFILE_FIELDS) {
            String value = r.params.get(field);
            if (value != null && !field.equals("onlinetime") && !field.equals("touxiang")) {
                u.profile.put(field, value);
            }
        }
        if (r.optional("password") != null) {
            u.password = r.optional("password");
        }
        return ok("修改成功");
    }

    private Map<String, Object> selectIdentity(Request r) {
        User u = findById(r.required("userid"));
        if (u == null || u.realName == null) {
            return fail("未认证");
        }
        return ok("已认证", map("name", u.realName, "gender", u.gender));
    }

    private Map<String, Object> identity(Request r) {
        User u = findById(r.required("userid"));
        String name = r.required("name");
        String idnumber = r.required("idnumber");
        if (u == null) {
            return fail("用户不存在");
        }
        if (!idnumber.matches("\\d{17}[0-9Xx]")) {
            return fail("身份证号格式不正确");
        }
        u.realName = name;
        u.gender = (idnumber.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        return ok("认证成功");
    }

    private Map<String, Object> versions(Request r) {
        if (Integer.parseInt(r.required("versions")) >= version) {
            return ok("当前已是最新版本");
        }
        return fail("发现新版本", map("isForceUpdate", forceUpdate));
    }

    private Map<String, Object> selectPhoto(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> photo : u.photos.entrySet()) {
            list.add(map("photoid", photo.getKey(), "photo", photo.getValue()));
        }
        return map("code", "200", "msg", "成功", "date", list);
    }

    private Map<String, Object> opinion(Request r) {
        if (findById(r.required("userid")) == null) {
            return fail("用户不存在");
        }
        opinions.add(r.required("content"));
        return ok("提交成功");
    }

    /** The user's visited gyms, one row each with the last visit's time, most visited first. */
    private Map<String, Object> shop(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, long[]> visited = new LinkedHashMap<>();   // merchantid -> {visits, last time}
        for (Visit v : u.visits) {
            long[] seen = visited.computeIfAbsent(v.merchantid, k -> new long[2]);
            seen[0]++;
            seen[1] = Math.max(seen[1], v.time);
        }
        List<Map.Entry<String, long[]>> rows = new ArrayList<>(visited.entrySet());
        rows.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? Long.compare(b.getValue()[0], a.getValue()[0])
                : Long.compare(b.getValue()[1], a.getValue()[1]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, long[]> row : rows) {
            JsonObject g = gym(row.getKey());
            list.add(map("time", row.getValue()[1], "merchantname", str(g, "name"), "merchantid", row.getKey(),
                    "photo", str(g, "photo")));
        }
        return list.isEmpty() ? fail("暂无常去门店") : ok("成功", list);
    }

    /**
     * Gyms within {@code distance} metres of the point sent, filtered by swim / yoga (equal label),
     * fitness / swimAndFitness (has the label(s)), ordered by action (0: farthest first, 1 or none:
     * nearest first, 2: dearest first, 3: cheapest first), one page when a page is sent.
     */
    private Map<String, Object> listMerchantNearby(Request r) {
        String action = r.optional("action");
        Comparator<Near> order;
        if (action == null || action.equals("1") || action.equals("0")) {
            order = Comparator.comparingDouble(n -> n.km);
        } else if (action.equals("2") || action.equals("3")) {
            order = Comparator.comparingDouble(n -> n.gym.get("price").getAsDouble());
        } else {
            return fail("参数错误");
        }
        if ("0".equals(action) || "2".equals(action)) {
            order = order.reversed();
        }
        List<Near> found = new ArrayList<>();
        for (Near n : nearby(r)) {
            String swim = r.optional("swim");
            String yoga = r.optional("yoga");
            if ((swim == null || swim.equals(str(n.gym, "swim"))) && (yoga == null || yoga.equals(str(n.gym, "yoga")))
                    && (r.optional("fitness") == null || str(n.gym, "fitness") != null)
                    && (r.optional("swimAndFitness") == null || str(n.gym, "swim") != null && str(n.gym, "fitness") != null)) {
                found.add(n);
            }
        }
        found.sort(order);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Near n : page(found, r)) {
            list.add(card(n));
        }
        return list.isEmpty() ? fail("暂无数据") : map("code", "200", "msg", "成功", "dataTemp", map("list", list));
    }

    /** Gyms whose name holds the key, within {@code distance} metres, nearest first. */
    private Map<String, Object> searchMerchantNearby(Request r) {
        String key = r.required("key");
        List<Near> found = new ArrayList<>();
        for (Near n : nearby(r)) {
            if (str(n.gym, "name").contains(key)) {
                found.add(n);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Near n : page(found, r)) {
            Map<String, Object> card = card(n);
            card.put("lat", n.gym.get("lat"));
            card.put("lon", n.gym.get("lon"));
            list.add(card);
        }
        return list.isEmpty() ? fail("暂无数据") : ok("成功", list);
    }

    private Map<String, Object> listMerchantPage(Request r) {
        String id = r.required("merchantid");
        JsonObject g = gym(id);
        if (g == null) {
            return fail("商家不存在");
        }
        int currPeople = 0;
        for (User u : users) {
            if (id.equals(u.inGym)) {
                currPeople++;
            }
        }
        Map<String, Object> d = map("currPeople", currPeople, "people", g.get("people"), "name", str(g, "name"),
                "price", g.get("price"), "fitness", str(g, "fitness"), "yoga", str(g, "yoga"), "swim", str(g, "swim"),
                "address", str(g, "address"), "tel", str(g, "tel"));
        for (Map.Entry<String, JsonElement> facility : g.getAsJsonObject("facilities").entrySet()) {
            d.put(facility.getKey(), facility.getValue());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement picture : array(g, "pictures")) {
            result.add(map("datebaseFileName", picture));
        }
        return map("code", "200", "msg", "成功", "data", d, "result", result);
    }

    private Map<String, Object> selectActivity(Request r) {
        JsonObject g = gym(r.required("merchantid"));
        return g == null ? fail("商家不存在") : ok("成功", array(g, "activities"));
    }

    private Map<String, Object> coaches(Request r) {
        JsonObject g = gym(r.required("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement c : g == null ? new JsonArray() : array(g, "coaches")) {
            JsonObject coach = c.getAsJsonObject();
            list.add(map("id", coach.get("id"), "name", str(coach, "name"), "picture", str(coach, "picture")));
        }
        return list.isEmpty() ? fail("暂无教练") : map("code", "200", "msg", "成功", "dataTemp", map("list", list));
    }

    private Map<String, Object> coachMessage(Request r) {
        String id = r.required("id");
        User u = findById(r.required("userid"));
        JsonObject coach = null;
        for (JsonElement g : data.getAsJsonArray("merchants")) {
            if (coach == null) {
                coach = coach(g.getAsJsonObject(), id);
            }
        }
        if (coach == null || u == null) {
            return fail("教练不存在");
        }
        return ok("成功", map("major", str(coach, "major"), "name", str(coach, "name"), "message", str(coach, "message"),
                "sex", str(coach, "sex"), "state", reservations.contains(id + "/" + u.id) ? "已预约" : "未预约",
                "picture", str(coach, "picture")));
    }

    private Map<String, Object> reserve(Request r) {
        String id = r.required("id");
        JsonObject g = gym(r.required("merchantid"));
        User u = findById(r.required("userid"));
        r.required("tel");
        r.required("username");
        if (g == null || u == null || coach(g, id) == null) {
            return fail("预约失败");
        }
        if (!reservations.add(id + "/" + u.id)) {
            return fail("您已预约过该教练");
        }
        return ok("预约成功");
    }

    private Map<String, Object> coursePicture(Request r) {
        JsonObject g = gym(r.required("merchantid"));
        return g == null || str(g, "course") == null ? fail("暂无课程") : ok("成功", map("course", str(g, "course")));
    }

    private Map<String, Object> listVideo(Request r) {
        JsonObject g = gym(r.required("merchantid"));
        List<JsonElement> videos = new ArrayList<>();
        for (JsonElement v : g == null ? new JsonArray() : array(g, "videos")) {
            videos.add(v);
        }
        List<JsonElement> list = page(videos, r);
        return list.isEmpty() ? fail("暂无教程") : map("code", "200", "msg", "成功", "dataTemp", map("list", list));
    }

    private boolean exercised(User u, String merchantid) {
        for (Visit v : u == null ? new ArrayList<Visit>() : u.visits) {
            if (v.merchantid.equals(merchantid)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> isExercised(Request r) {
        String merchantid = r.required("merchantid");
        return exercised(findById(r.required("userid")), merchantid) ? ok("可以投诉") : fail("您还没有在该店锻炼过，不能投诉");
    }

    private Map<String, Object> addOpinion(Request r) {
        String merchantid = r.required("merchantid");
        User u = findById(r.required("userid"));
        String content = r.required("content");
        if (!exercised(u, merchantid)) {
            return fail("您还没有在该店锻炼过，不能投诉");
        }
        complaints.computeIfAbsent(merchantid, k -> new ArrayList<>()).add(content);
        return ok("投诉成功");
    }

    // ---- gyms (staff-entered, from data.json) ----

    private static final int PAGE_SIZE = 5;

    private static final class Near {
        final JsonObject gym;
        final double km;

        Near(JsonObject gym, double km) {
            this.gym = gym;
            this.km = km;
        }
    }

    /** The gyms within {@code distance} metres of (myLatitude, myLongitude), with their distance in km. */
    private List<Near> nearby(Request r) {
        double lat = number(r, "myLatitude");
        double lon = number(r, "myLongitude");
        double radius = number(r, "distance") / 1000;
        List<Near> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject g = e.getAsJsonObject();
            double dLat = Math.toRadians(g.get("lat").getAsDouble() - lat);
            double dLon = Math.toRadians(g.get("lon").getAsDouble() - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(g.get("lat").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
            double km = 6371 * 2 * Math.asin(Math.sqrt(a));
            if (km <= radius) {
                list.add(new Near(g, Math.round(km * 100) / 100.0));
            }
        }
        list.sort(Comparator.comparingDouble(n -> n.km));
        return list;
    }

    private static Map<String, Object> card(Near n) {
        return map("id", str(n.gym, "id"), "name", str(n.gym, "name"), "price", n.gym.get("price"), "distance", n.km,
                "yoga", str(n.gym, "yoga"), "swim", str(n.gym, "swim"), "fitness", str(n.gym, "fitness"),
                "photo", str(n.gym, "photo"));
    }

    /** Page {@code page} (from 1) of PAGE_SIZE items; everything when no page is sent. */
    private static <T> List<T> page(List<T> list, Request r) {
        if (r.optional("page") == null) {
            return list;
        }
        int from = ((int) number(r, "page") - 1) * PAGE_SIZE;
        return from < 0 || from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private JsonObject gym(String id) {
        for (JsonElement g : data.getAsJsonArray("merchants")) {
            if (str(g.getAsJsonObject(), "id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject coach(JsonObject gym, String id) {
        for (JsonElement c : array(gym, "coaches")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double number(Request r, String name) {
        try {
            return Double.parseDouble(r.required(name));
        } catch (NumberFormatException e) {
            throw new MissingParameter();
        }
    }

    // ---- users and uploads ----

    private static final class User {
        final int id;
        final String phone;
        String password;
        final long created = System.currentTimeMillis();
        final Map<String, String> profile = new HashMap<>();
        final Map<Integer, String> photos = new LinkedHashMap<>();   // photoid -> file name
        String realName;
        String gender;
        final List<Visit> visits = new ArrayList<>();
        String inGym;                                                 // merchantid of the gym the user is in

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }
    }

    private static final class Visit {
        final String merchantid;
        final long time;

        Visit(String merchantid, long time) {
            this.merchantid = merchantid;
            this.time = time;
        }
    }

    private User findByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User findById(String userid) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(userid)) {
                return u;
            }
        }
        return null;
    }

    private User addUser(String phone, String password) {
        User u = new User(users.size() + 1, phone, password);
        for (String field : PROFILE_FIELDS) {
            if (!field.equals("paymentcode")) {   // no payment password until one is set
                u.profile.put(field, "");
            }
        }
        u.profile.put("petname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        users.add(u);
        return u;
    }

    private static Map<String, Object> loginData(User u) {
        return map("userid", String.valueOf(u.id), "phone", u.phone, "petname", u.profile.get("petname"));
    }

    private static Map<String, Object> idData(User u) {
        return map("userid", u.id, "phone", u.phone);
    }

    // ---- JSON answers ----

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String msg) {
        return map("code", "200", "msg", msg);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("code", "200", "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", "500", "msg", msg);
    }

    private static Map<String, Object> fail(String msg, Object data) {
        return map("code", "500", "msg", msg, "data", data);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Endpoint endpoint = routes.get(path);
            if (endpoint != null && method.equals("POST")) {
                Request request = parse(ex);
                Map<String, Object> answer;
                synchronized (this) {
                    answer = call(endpoint, request);
                }
                sendJson(ex, 200, answer);
            } else if (method.equals("GET") && (path.startsWith("/photo/") || path.startsWith("/picture/"))) {
                serveFile(ex, path);
            } else {
                sendJson(ex, 404, map("code", "404", "msg", "未找到"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ex.getResponseCode() < 0) {
                sendJson(ex, 500, map("code", "500", "msg", "服务器错误"));
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> call(Endpoint endpoint, Request request) {
        try {
            return endpoint.handle(request);
        } catch (MissingParameter e) {
            return fail("参数错误");
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/', 1);
        String kind = path.substring(1, slash);
        String name = path.substring(slash + 1);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            sendJson(ex, 404, map("code", "404", "msg", "未找到"));
            return;
        }
        Path file = dir.resolve("files").resolve(kind).resolve(name);
        if (Files.isRegularFile(file)) {
            send(ex, 200, contentType(name), Files.readAllBytes(file));
        } else {
            sendJson(ex, 404, map("code", "404", "msg", "未找到"));
        }
    }

    private static String contentType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        if (type == null) {
            return "application/octet-stream";
        }
        return type.startsWith("text/") ? type + "; charset=utf-8" : type;
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- request parsing: query string + urlencoded body ----

    private static final class MissingParameter extends RuntimeException {
    }

    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();

        /** The parameter, or null when missing or blank. */
        String optional(String name) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty() ? null : value;
        }

        String required(String name) {
            String value = optional(name);
            if (value == null) {
                throw new MissingParameter();
            }
            return value;
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        parseForm(new String(readAll(ex.getRequestBody()), UTF_8), r.params);
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
