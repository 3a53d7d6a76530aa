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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
        routes.put("/Young_user/user2/conversation", this::conversation);
        routes.put("/Young_user/user2/addconversation", this::addConversation);
        routes.put("/Young_user/user2/friend", this::friend);
        routes.put("/Young_user/user2/fansnumber", this::fans);
        routes.put("/Young_user/user2/attention", this::attention);
        routes.put("/Young_user/user2/deleteattention", this::deleteAttention);
        routes.put("/Young_user/user2/applyforbyid", this::applyForById);
        routes.put("/Young_user/user2/applyfor", this::applyForList);
        routes.put("/Young_user/user2/addfriend", this::addFriend);
        routes.put("/Young_user/user2/reject", this::reject);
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

    /** Another user's phone sending a friend request (the app itself never calls /user2/addapplyfor). */
    public synchronized void applyFor(String fromPhone, String toPhone) {
        User from = findByPhone(fromPhone);
        User to = findByPhone(toPhone);
        (to != null ? to : addUser(toPhone, null)).applicants.add((from != null ? from : addUser(fromPhone, null)).id);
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

    private Map<String, Object> conversation(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.conversations) {
            User other = findById(String.valueOf(id));
            list.add(map("friendid", id, "petname", other.profile.get("petname"),
                    "touxiang", other.profile.get("touxiang"), "phone", other.phone));
        }
        return ok("成功", list);
    }

    private Map<String, Object> addConversation(Request r) {
        User u = findById(r.required("userid"));
        User other = findById(r.required("friendid"));
        if (u == null || other == null) {
            return fail("用户不存在");
        }
        u.conversations.remove((Integer) other.id);
        u.conversations.add(0, other.id);   // latest first
        return ok("成功");
    }

    private Map<String, Object> friend(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.friends) {
            User f = findById(String.valueOf(id));
            list.add(map("friendid", id, "friendname", f.profile.get("petname"),
                    "petname", f.profile.get("petname"), "touxiang", f.profile.get("touxiang")));
        }
        return ok("成功", list);
    }

    private Map<String, Object> fans(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (User fan : users) {
            if (fan.following.contains(u.id)) {
                list.add(map("petname", fan.profile.get("petname"), "touxiang", fan.profile.get("touxiang")));
            }
        }
        return ok("成功", list);
    }

    private Map<String, Object> attention(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.following) {
            User f = findById(String.valueOf(id));
            list.add(map("userid", id, "attentionid", id, "petname", f.profile.get("petname"),
                    "touxiang", f.profile.get("touxiang")));
        }
        return ok("成功", list);
    }

    private Map<String, Object> deleteAttention(Request r) {
        User u = findById(r.required("userid"));
        if (u == null || !u.following.remove(Integer.valueOf(r.required("attentionid")))) {
            return fail("未关注该用户");
        }
        return ok("已取消关注");
    }

    private Map<String, Object> applyForById(Request r) {
        User u = findById(r.required("userid"));
        return u != null && !u.applicants.isEmpty() ? ok("有新的好友申请") : fail("暂无好友申请");
    }

    private Map<String, Object> applyForList(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.applicants) {
            list.add(map("applyforid", id, "petname", findById(String.valueOf(id)).profile.get("petname")));
        }
        return ok("成功", list);
    }

    /** friendid is the applicant's user id (the applyforid of the request list). */
    private Map<String, Object> addFriend(Request r) {
        User u = findById(r.required("userid"));
        User applicant = findById(r.required("friendid"));
        if (u == null || applicant == null || !u.applicants.remove(applicant.id)) {
            return fail("好友申请不存在");
        }
        u.friends.add(applicant.id);
        applicant.friends.add(u.id);
        return ok("已添加好友");
    }

    private Map<String, Object> reject(Request r) {
        User u = findById(r.required("userid"));
        if (u == null || !u.applicants.remove(Integer.valueOf(r.required("applyforid")))) {
            return fail("好友申请不存在");
        }
        return ok("已拒绝");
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
        final Set<Integer> following = new LinkedHashSet<>();   // user ids this user follows
        final Set<Integer> friends = new LinkedHashSet<>();
        final Set<Integer> applicants = new LinkedHashSet<>();  // pending friend requests, by sender
        final List<Integer> conversations = new ArrayList<>();  // chat partners, latest first

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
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
