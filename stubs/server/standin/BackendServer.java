/*
 * Stand-in for the app's HTTP server (the real backend cannot be had): in-memory,
 * for tests and the start command. Plain JDK HttpServer, JSON built with Gson.
 *
 * The app reaches it through an HTTP proxy setting, so request lines carry absolute
 * URLs; routing uses the path only. What the service's staff would enter comes from
 * <standin.dir>/data.json; seeded files are served from <standin.dir>/files/photo/
 * and <standin.dir>/files/picture/ (standin.dir defaults to "stubs/server"); photos
 * the app uploads are kept in a temporary folder and served under /photo/ too.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final String[] PROFILE_FIELDS = {"username", "petname", "touxiang", "onlinetime",
            "signature", "sex", "age", "occupation", "school", "sport", "duration", "frequency",
            "purpose", "brand", "address", "paymentcode"};

    private interface Endpoint {
        Map<String, Object> handle(Request request) throws IOException;
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dir;
    private final Path uploads;   // photos the app uploaded, served under /photo/
    private final JsonObject data;
    private final HttpServer server;

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();      // phone -> current (unused) code
    private final Map<String, String> sentCodes = new HashMap<>();  // phone -> last code sent
    private final Map<String, User> qqLinks = new HashMap<>();      // QQ openid -> user
    private final List<String> opinions = new ArrayList<>();
    private int nextPhotoId = 1;
    private int nextId = 1;                                          // wallet, card and bill ids
    private final List<Post> posts = new ArrayList<>();             // oldest first
    private final List<Comment> comments = new ArrayList<>();       // comments and replies, oldest first
    private final Set<String> reservations = new HashSet<>();               // "<coach id>/<user id>"
    private final Map<String, List<String>> complaints = new HashMap<>();   // merchantid -> texts
    private int version;
    private int forceUpdate;

    private BackendServer(Path dir) throws IOException {
        this.dir = dir;
        this.uploads = Files.createTempDirectory("standin-photo");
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
        routes.put("/Young_user/user/addweight", this::addWeight);
        routes.put("/Young_user/user/weight", this::weight);
        routes.put("/Young_user/user/weightall", this::weightAll);
        routes.put("/Young_user/user/step", this::step);
        routes.put("/Young_user/user/addphoto", this::addPhoto);
        routes.put("/Young_user/user/deletephoto", this::deletePhoto);
        routes.put("/Young_user/user/wallet", this::wallet);
        routes.put("/Young_user/user/selectbank", this::selectBank);
        routes.put("/Young_user/user/addbank", this::addBank);
        routes.put("/Young_user/user/deletebank", this::deleteBank);
        routes.put("/Young_user/user/selectbill", this::selectBill);
        routes.put("/Young_user/user/topup", this::topUp);
        routes.put("/Young/Android/user/isExercise", this::isExercise);
        routes.put("/Young/Android/user/firstScan", this::firstScan);
        routes.put("/Young/Android/user/secondScan/", this::secondScan);   // + the gym's id
        routes.put("/Young_user/user/alipay", this::alipay);
        routes.put("/Young_user/user/addbill", this::addBill);
        routes.put("/Young/Android/user/paySuccess", this::paySuccess);
        routes.put("/Young_user/user2/dynamic", this::dynamic);
        routes.put("/Young_user/user2/dynamicbyuserid", this::dynamicByUserId);
        routes.put("/Young_user/user2/updynamic", this::upDynamic);
        routes.put("/Young_user/user2/praise", this::praise);
        routes.put("/Young_user/user2/fenxiang", this::fenxiang);
        routes.put("/Young_user/user2/comment", this::comment);
        routes.put("/Young_user/user2/addcomment", this::addComment);
        routes.put("/Young_user/user2/reply", this::reply);
        routes.put("/Young_user/user2/addreply", this::addReply);
        routes.put("/Young_user/user2/peoplenearby", this::peopleNearby);
        routes.put("/Young_user/user/Other", this::other);
        routes.put("/Young_user/user2/insertattention", this::insertAttention);
        routes.put("/Young_user/user2/speak", this::speak);
        routes.put("/Young_user/user/huanxin", this::huanxin);
        routes.put("/Young_user/user2/selectuser", this::selectUser);
        routes.put("/Young_user/user2/YoungArticle", this::youngArticle);
        routes.put("/Young_user/user2/youngArticlebyid", this::youngArticleById);
        routes.put("/Young_user/user2/YoungVideo", this::youngVideo);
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
        try {
            for (Path file : Files.newDirectoryStream(uploads)) {
                Files.delete(file);
            }
            Files.delete(uploads);
        } catch (IOException e) {
            System.out.println("[stand-in] could not remove " + uploads + ": " + e);
        }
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

    /** What a step-counting device would report: the user's steps on the day at time (epoch ms). */
    public synchronized void recordSteps(String phone, int step, long time) {
        findByPhone(phone).steps.add(map("step", step, "time2", String.valueOf(time)));
    }

    /** The names of the user's photos, oldest first (served at /photo/<name>). */
    public synchronized List<String> photos(String phone) {
        return new ArrayList<>(findByPhone(phone).photos.values());
    }

    /** The numbers of the user's bank cards, as the server holds them. */
    public synchronized List<String> cards(String phone) {
        List<String> numbers = new ArrayList<>();
        for (Map<String, Object> card : findByPhone(phone).cards) {
            numbers.add((String) card.get("bankcardid"));
        }
        return numbers;
    }

    /** The user's bills (time, merchantname, money), oldest first. */
    public synchronized List<Map<String, Object>> bills(String phone) {
        return new ArrayList<>(findByPhone(phone).bills);
    }

    /** The user's gym visits, one per scan-in (time, merchantid, merchantname, photo), oldest first. */
    public synchronized List<Map<String, Object>> visits(String phone) {
        return new ArrayList<>(findByPhone(phone).scans);
    }

    /** The number of the user's unpaid workout order, or null. */
    public synchronized String unpaidOrder(String phone) {
        Order o = findByPhone(phone).order;
        return o == null || o.paid ? null : o.number;
    }

    /** The user's posts as the server holds them, newest first: content as sent, address, file names. */
    public synchronized List<Map<String, Object>> posts(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.user.phone.equals(phone)) {
                list.add(0, map("content", p.content, "address", p.address, "picture", p.pictures));
            }
        }
        return list;
    }

    /** Whether the user with the first phone follows the user with the second. */
    public synchronized boolean follows(String phone, String otherPhone) {
        User u = findByPhone(phone);
        User other = findByPhone(otherPhone);
        return u != null && other != null && u.following.contains(other.id);
    }

    /** The complaints received about a gym, oldest first. */
    public synchronized List<String> complaints(String merchantid) {
        return new ArrayList<>(complaints.getOrDefault(merchantid, new ArrayList<>()));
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
        String code = String.format("%04d", random.nextInt(10000));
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

    private Map<String, Object> addWeight(Request r) {
        User u = findById(r.required("userid"));
        String weight = r.required("weight");
        String statura = r.required("statura");
        if (u == null) {
            return fail("用户不存在");
        }
        try {
            u.weights.add(map("weight", Double.parseDouble(weight), "statura", Double.parseDouble(statura),
                    "time2", String.valueOf(System.currentTimeMillis())));
        } catch (NumberFormatException e) {
            return fail("请输入正确的身高和体重");
        }
        return ok("添加成功");
    }

    /** The latest seven weights, oldest first (the chart). */
    private Map<String, Object> weight(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        return ok("成功", new ArrayList<>(u.weights.subList(Math.max(0, u.weights.size() - 7), u.weights.size())));
    }

    /** Every weight, newest first (the list). */
    private Map<String, Object> weightAll(Request r) {
        User u = findById(r.required("userid"));
        return u == null ? fail("用户不存在") : ok("成功", newestFirst(u.weights));
    }

    private Map<String, Object> step(Request r) {
        User u = findById(r.required("userid"));
        return u == null ? fail("用户不存在") : ok("成功", newestFirst(u.steps));
    }

    private Map<String, Object> addPhoto(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (r.files.isEmpty()) {
            return fail("请先选择照片");
        }
        for (Upload file : r.files) {
            u.photos.put(nextPhotoId++, storeUpload(file));
        }
        return ok("上传成功");
    }

    private Map<String, Object> deletePhoto(Request r) throws IOException {
        Integer photoid = Integer.valueOf(r.required("photoid"));
        for (User u : users) {
            String name = u.photos.remove(photoid);
            if (name != null) {
                Files.deleteIfExists(uploads.resolve(name));
                return ok("删除成功");
            }
        }
        return fail("照片不存在");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    private Map<String, Object> wallet(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.walletid == 0) {
            u.walletid = nextId++;   // a user's wallet is opened on first use, empty
        }
        return ok("成功", map("walletid", u.walletid, "balance", u.balance));
    }

    private Map<String, Object> selectBank(Request r) {
        User u = findById(r.required("userid"));
        return u == null ? fail("用户不存在") : ok("成功", u.cards);
    }

    private Map<String, Object> addBank(Request r) {
        User u = findById(r.required("userid"));
        String bank = r.required("bankcard");
        String number = r.required("bankcardid");
        String name = r.required("name");
        String phone = r.required("phone");
        r.required("IDnumber");
        if (!r.required("yzm").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        if (u == null || u.walletid == 0 || !String.valueOf(u.walletid).equals(r.required("walletid"))) {
            return fail("钱包不存在");
        }
        if (!number.matches("\\d{15,19}")) {
            return fail("银行卡号不正确");
        }
        for (Map<String, Object> card : u.cards) {
            if (card.get("bankcardid").equals(number)) {
                return fail("该银行卡已绑定");
            }
        }
        JsonObject icons = data.getAsJsonObject("bankIcons");
        String icon = (icons.has(bank) ? icons.get(bank) : icons.get("其他")).getAsString();
        u.cards.add(map("bankid", nextId++, "bankcard", bank, "bankcardid", number, "name", name, "icon", icon));
        codes.remove(phone);
        return ok("添加成功");
    }

    private Map<String, Object> deleteBank(Request r) {
        String bankid = r.required("bankid");
        for (User u : users) {
            if (u.cards.removeIf(card -> String.valueOf(card.get("bankid")).equals(bankid))) {
                return ok("删除成功");
            }
        }
        return fail("银行卡不存在");
    }

    private Map<String, Object> selectBill(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        return ok("成功", newestFirst(u.bills));
    }

    private Map<String, Object> topUp(Request r) {
        User u = findById(r.required("userid"));
        String bankid = r.optional("bankid");   // blank until a card is chosen
        if (u == null || u.cards.stream().noneMatch(card -> String.valueOf(card.get("bankid")).equals(bankid))) {
            return fail("请选择银行卡");
        }
        if (!r.required("paymentcode").equals(u.profile.get("paymentcode"))) {
            return fail("支付密码错误");
        }
        double money;
        try {
            money = Double.parseDouble(r.required("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return fail("充值金额不正确");
        }
        u.balance += money;
        return ok("充值成功");
    }

    // ---- gyms, workouts and payment ----

    private Map<String, Object> isExercise(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.scanMerchant != null) {
            return ok("运动中", map("first_scan", String.valueOf(u.scanStart)));
        }
        if (u.order != null && !u.order.paid) {
            return map("code", "300", "msg", "您有未完成的订单", "data", orderData(u.order));
        }
        return fail("没有进行中的运动");
    }

    private Map<String, Object> firstScan(Request r) {
        User u = findById(r.required("userid"));
        JsonObject gym = gym(r.required("merchantid"));
        if (u == null || gym == null) {
            return fail(u == null ? "用户不存在" : "二维码无效");
        }
        if (u.scanMerchant != null || (u.order != null && !u.order.paid)) {
            return fail(u.scanMerchant != null ? "您已在运动中" : "您有未完成的订单,请先支付");
        }
        u.scanMerchant = str(gym, "id");
        u.scanStart = System.currentTimeMillis();
        u.scans.add(map("time", u.scanStart, "merchantid", u.scanMerchant, "merchantname", str(gym, "name"),
                "photo", str(gym, "photo")));
        u.visits.add(new Visit(u.scanMerchant, u.scanStart));
        u.inGym = u.scanMerchant;
        return ok("扫码成功", map("merchantid", u.scanMerchant, "name", str(gym, "name")));
    }

    private Map<String, Object> secondScan(Request r) {
        User u = findById(r.required("userid"));
        if (u == null || u.scanMerchant == null) {
            return fail(u == null ? "用户不存在" : "您还没有开始运动");
        }
        if (!u.scanMerchant.equals(r.path.substring(r.path.lastIndexOf('/') + 1))) {
            return fail("请扫描本店的二维码");
        }
        JsonObject gym = gym(u.scanMerchant);
        Order o = new Order();
        o.number = "HY" + System.currentTimeMillis() + u.id;
        o.merchantId = u.scanMerchant;
        o.merchantName = str(gym, "name");
        o.min = Math.max(1, (System.currentTimeMillis() - u.scanStart + 59999) / 60000);   // a started minute counts
        JsonArray offers = array(gym, "activities");   // the gym's first offer applies
        o.maxlimit = offers.size() == 0 ? 0 : offers.get(0).getAsJsonObject().get("maxlimit").getAsInt();
        o.reducing = offers.size() == 0 ? 0 : offers.get(0).getAsJsonObject().get("reducing").getAsInt();
        long free = o.maxlimit > 0 && o.min >= o.maxlimit ? o.reducing : 0;
        BigDecimal price = new BigDecimal(str(gym, "price"));
        o.price = price.toPlainString();
        o.total = price.multiply(BigDecimal.valueOf(o.min)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.pay = price.multiply(BigDecimal.valueOf(Math.max(0, o.min - free))).setScale(2, RoundingMode.HALF_UP).toPlainString();
        u.order = o;
        u.scanMerchant = null;
        u.inGym = null;
        return ok("结束运动", orderData(o));
    }

    private static Map<String, Object> orderData(Order o) {
        return map("order_number", o.number, "merchantid", o.merchantId, "name", o.merchantName,
                "merchantname", o.merchantName, "min", String.valueOf(o.min), "price", o.price, "total", o.total,
                "pay", o.pay, "maxlimit", String.valueOf(o.maxlimit), "reducing", String.valueOf(o.reducing));
    }

    /** The user's unpaid order with this number, or null. */
    private static Order unpaid(User u, String number) {
        return u != null && u.order != null && !u.order.paid && u.order.number.equals(number) ? u.order : null;
    }

    private Map<String, Object> alipay(Request r) {
        Order o = unpaid(findById(r.required("userid")), r.required("ordernumber"));
        if (o == null || !o.pay.equals(r.required("money"))) {
            return fail(o == null ? "订单不存在或已支付" : "金额不符");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.number);
        biz.addProperty("total_amount", o.pay);
        biz.addProperty("subject", o.merchantName);
        try {
            return ok("成功", "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> addBill(Request r) {
        User u = findById(r.required("userid"));
        r.required("sporttime");
        if (u == null || u.order == null) {
            return fail("没有订单");
        }
        u.bills.add(map("time", System.currentTimeMillis(), "merchantname", u.order.merchantName, "money", u.order.pay));
        return ok("成功");
    }

    private Map<String, Object> paySuccess(Request r) {
        Order o = unpaid(findById(r.required("userid")), r.required("ordernumber"));
        if (o == null || !o.merchantId.equals(r.required("merchantid")) || !o.pay.equals(r.required("pay"))
                || !"1".equals(r.required("paystate"))) {
            return fail("订单不存在或已支付");
        }
        o.paid = true;
        return ok("支付成功");
    }

    private static final class Order {
        String number, merchantId, merchantName, price, total, pay;
        long min;
        int maxlimit, reducing;
        boolean paid;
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

    // ---- conversations, friends and follows ----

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
        u.friends.add(applicant.id);   // friends follow each other (their profiles show "已关注")
        applicant.friends.add(u.id);
        u.following.add(applicant.id);
        applicant.following.add(u.id);
        return ok("已添加好友");
    }

    private Map<String, Object> reject(Request r) {
        User u = findById(r.required("userid"));
        if (u == null || !u.applicants.remove(Integer.valueOf(r.required("applyforid")))) {
            return fail("好友申请不存在");
        }
        return ok("已拒绝");
    }

    // ---- posts, comments, people and articles ----
    private Map<String, Object> dynamic(Request r) {
        User me = findById(r.optional("userid"));
        return postList(new ArrayList<>(posts), me, r.required("page"), 10);
    }

    private Map<String, Object> dynamicByUserId(Request r) {
        User u = findById(r.required("userid"));
        List<Post> own = new ArrayList<>();
        for (Post p : posts) {
            if (p.user == u) {
                own.add(p);
            }
        }
        return postList(own, null, "1", own.size());
    }

    /** Posts newest first, a page of them, with whether `me` liked each (the feed's "code" is a number). */
    private Map<String, Object> postList(List<Post> list, User me, String page, int size) {
        Collections.reverse(list);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : page(list, page, size)) {
            int count = 0;
            for (Comment c : comments) {
                count += c.post == p && c.parent == null ? 1 : 0;
            }
            rows.add(map("dynamicid", p.id, "petname", p.user.profile.get("petname"),
                    "touxiang", p.user.profile.get("touxiang"), "content", p.content, "address", p.address,
                    "publishtime", String.valueOf(p.time), "picture", p.pictures, "fetchFrame", p.fetchFrame,
                    "praise", me != null && p.praises.contains(me.id) ? 1 : 0,
                    "praisenumber", String.valueOf(p.praises.size()), "comment", count));
        }
        return map("code", 200, "msg", "成功", "date", rows);
    }

    private Map<String, Object> upDynamic(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<String> pictures = new ArrayList<>();
        String frame = null;
        for (Upload file : r.files) {
            if (file.field.equals("fetchFrame")) {
                frame = frame != null ? frame : storeUpload(file);
            } else if (file.field.equals("picture") || file.field.equals("video")) {
                pictures.add(storeUpload(file));
            }
        }
        if (r.optional("content") == null && pictures.isEmpty()) {
            return fail("请输入有效信息");
        }
        posts.add(new Post(posts.size() + 1, u, r.optional("content"), r.optional("address"), pictures, frame));
        return ok("发布成功");
    }

    private Map<String, Object> praise(Request r) {
        User u = findById(r.required("userid"));
        Post p = findPost(r.required("dynamicid"));
        if (u == null || p == null) {
            return fail("动态不存在");
        }
        return p.praises.add(u.id) ? ok("点赞成功") : fail("您已经赞过了");
    }

    private Map<String, Object> fenxiang(Request r) {
        Post p = findPost(r.required("dynamicid"));
        if (p == null) {
            return fail("动态不存在");
        }
        return ok("成功", map("fenxing", "http://" + r.host + "/share/" + p.id, "content", decode(p.content)));
    }

    private Map<String, Object> comment(Request r) {
        return commentList(findPost(r.required("dynamicid")), null);
    }

    private Map<String, Object> reply(Request r) {
        Comment parent = findComment(r.required("commentid"));
        return commentList(parent == null ? null : parent.post, parent);
    }

    private Map<String, Object> commentList(Post p, Comment parent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : comments) {
            if (p != null && c.post == p && c.parent == parent) {
                int replies = 0;
                for (Comment other : comments) {
                    replies += other.parent == c ? 1 : 0;
                }
                rows.add(map("commentid", c.id, "dynamicid", p.id, "petname", c.user.profile.get("petname"),
                        "touxiang", c.user.profile.get("touxiang"), "content", c.content,
                        "time", String.valueOf(c.time), "reply", replies));
            }
        }
        return map("code", "200", "msg", "成功", "data", rows);
    }

    private Map<String, Object> addComment(Request r) {
        return addComment(r, null, "评论成功");
    }

    private Map<String, Object> addReply(Request r) {
        Comment parent = findComment(r.required("commentid"));
        return parent == null ? fail("评论不存在") : addComment(r, parent, "回复成功");
    }

    private Map<String, Object> addComment(Request r, Comment parent, String msg) {
        User u = findById(r.required("userid"));
        Post p = findPost(r.required("dynamicid"));
        String content = r.required("content");
        if (u == null || p == null) {
            return fail("动态不存在");
        }
        comments.add(new Comment(comments.size() + 1, p, parent, u, content));
        return ok(msg);
    }

    /** Users who have posted a place (their latest one), latest first, by sex when asked; 10 a page. */
    private Map<String, Object> peopleNearby(Request r) {
        User me = findById(r.required("userid"));
        String sex = r.optional("sex");
        Map<User, Post> latest = new LinkedHashMap<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (p.address != null && p.user != me && !latest.containsKey(p.user)
                    && (sex == null || sex.equals(p.user.profile.get("sex")))) {
                latest.put(p.user, p);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : page(new ArrayList<>(latest.values()), r.required("page"), 10)) {
            Map<String, String> profile = p.user.profile;
            rows.add(map("userid", p.user.id, "petname", profile.get("petname"), "touxiang", profile.get("touxiang"),
                    "sex", profile.get("sex"), "age", profile.get("age"), "occupation", profile.get("occupation"),
                    "adress", p.address, "updatetime", String.valueOf(p.time),
                    "whetherattention", me != null && me.following.contains(p.user.id) ? "1" : "0"));
        }
        return map("code", "200", "msg", "成功", "data", rows);
    }

    private Map<String, Object> other(Request r) {
        User u = findById(r.required("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : PROFILE_FIELDS) {
            if (!field.equals("username") && !field.equals("paymentcode") && !field.equals("address")) {
                data.put(field, u.profile.get(field));
            }
        }
        int i = 0;
        for (String photo : u.photos.values()) {
            if (++i <= 4) {
                data.put("photo" + i, photo);
            }
        }
        return ok("成功", data);
    }

    private Map<String, Object> insertAttention(Request r) {
        User u = findById(r.required("userid"));
        User other = findById(r.required("attentionid"));
        if (u == null || other == null) {
            return fail("用户不存在");
        }
        if (u == other) {
            return fail("不能关注自己");
        }
        return u.following.add(other.id) ? ok("关注成功") : fail("已关注");
    }

    private Map<String, Object> speak(Request r) {
        User u = findById(r.required("userid"));
        User friend = findById(r.required("friendid"));
        return u != null && friend != null && u.following.contains(friend.id) ? ok("可以聊天") : fail("对方还不是你的好友");
    }

    private Map<String, Object> huanxin(Request r) {
        User u = findById(r.required("userid"));
        return u == null ? fail("用户不存在") : ok("成功", map("phone", u.phone));
    }

    private Map<String, Object> selectUser(Request r) {
        User u = findByPhone(r.required("phone"));
        if (u == null) {
            return fail("该用户不存在");
        }
        return ok("成功", map("userid", u.id, "petname", u.profile.get("petname"), "touxiang", u.profile.get("touxiang")));
    }

    private Map<String, Object> youngArticle(Request r) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            JsonObject row = article.getAsJsonObject().deepCopy();
            row.remove("photo4");
            row.remove("photo5");
            rows.add(row);
        }
        return map("code", "200", "msg", "成功", "data", page(rows, r.required("page"), 10));
    }

    private Map<String, Object> youngArticleById(Request r) {
        for (JsonElement article : data.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("youngquanid").getAsString().equals(r.required("Youngquanid"))) {
                return ok("成功", article);
            }
        }
        return fail("文章不存在");
    }

    private Map<String, Object> youngVideo(Request r) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            rows.add(video);
        }
        return map("code", "200", "msg", "成功", "data", page(rows, r.required("page"), 10));
    }

    private static <T> List<T> page(List<T> list, String page, int size) {
        int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    // ---- users, posts and uploads ----

    private static final class Post {
        final int id;
        final User user;
        final String content;     // as the app sent it (URL-encoded)
        final String address;
        final List<String> pictures;
        final String fetchFrame;
        final long time = System.currentTimeMillis();
        final Set<Integer> praises = new HashSet<>();

        Post(int id, User user, String content, String address, List<String> pictures, String fetchFrame) {
            this.id = id;
            this.user = user;
            this.content = content;
            this.address = address;
            this.pictures = pictures;
            this.fetchFrame = fetchFrame;
        }
    }

    private static final class Comment {
        final int id;
        final Post post;
        final Comment parent;     // null for a comment on the post, else the comment replied to
        final User user;
        final String content;
        final long time = System.currentTimeMillis();

        Comment(int id, Post post, Comment parent, User user, String content) {
            this.id = id;
            this.post = post;
            this.parent = parent;
            this.user = user;
            this.content = content;
        }
    }

    private Post findPost(String id) {
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Comment findComment(String id) {
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Keeps an uploaded file under a generated name in the uploads directory; it is served at /photo/<name>. */
    private String storeUpload(Upload file) {
        int dot = file.filename.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? file.filename.substring(dot) : "");
        try {
            Files.write(uploads.resolve(name), file.data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    private static final class User {
        final int id;
        final String phone;
        String password;
        final long created = System.currentTimeMillis();
        final Map<String, String> profile = new HashMap<>();
        final Map<Integer, String> photos = new LinkedHashMap<>();   // photoid -> file name
        final List<Map<String, Object>> weights = new ArrayList<>();  // weight, statura, time2; oldest first
        final List<Map<String, Object>> steps = new ArrayList<>();    // step, time2; oldest first
        final Set<Integer> following = new LinkedHashSet<>();        // ids of the users this one follows
        final Set<Integer> friends = new LinkedHashSet<>();
        final Set<Integer> applicants = new LinkedHashSet<>();       // pending friend requests, by sender
        final List<Integer> conversations = new ArrayList<>();       // chat partners, latest first
        String realName;
        String gender;
        int walletid;   // 0: no wallet yet
        double balance;
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> bills = new ArrayList<>();   // oldest first
        String scanMerchant;   // the gym of the workout in progress, or null
        long scanStart;
        Order order;           // the latest workout order
        final List<Map<String, Object>> scans = new ArrayList<>();   // one per scan-in, oldest first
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
            if (endpoint == null) {   // a route ending in '/' takes an id after it
                endpoint = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (endpoint != null && method.equals("POST")) {
                Request request = parse(ex);
                Map<String, Object> answer;
                synchronized (this) {
                    answer = call(endpoint, request);
                }
                sendJson(ex, 200, answer);
            } else if (method.equals("GET") && (path.startsWith("/photo/") || path.startsWith("/picture/"))) {
                serveFile(ex, path);
            } else if (method.equals("GET") && path.startsWith("/share/")) {
                sharePage(ex, path.substring("/share/".length()));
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

    private static Map<String, Object> call(Endpoint endpoint, Request request) throws IOException {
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
        if (kind.equals("photo") && Files.isRegularFile(uploads.resolve(name))) {
            file = uploads.resolve(name);
        }
        if (Files.isRegularFile(file)) {
            send(ex, 200, contentType(name), Files.readAllBytes(file));
        } else {
            sendJson(ex, 404, map("code", "404", "msg", "未找到"));
        }
    }

    /** The page a shared post links to: its text. */
    private void sharePage(HttpExchange ex, String id) throws IOException {
        String text;
        synchronized (this) {
            Post p = findPost(id);
            text = p == null ? null : p.content == null ? "" : decode(p.content);
        }
        if (text == null) {
            sendJson(ex, 404, map("code", "404", "msg", "未找到"));
            return;
        }
        String html = "<html><meta charset=\"utf-8\"><body><p>" + text.replace("&", "&amp;").replace("<", "&lt;")
                + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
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

    // ---- request parsing: query string + urlencoded or multipart body ----

    private static final class MissingParameter extends RuntimeException {
    }

    /** An uploaded file part of a multipart body. */
    private static final class Upload {
        final String field;
        final String filename;
        final byte[] data;

        Upload(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        String path;
        String host;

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
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : headerParam(type, "boundary");
        if (boundary != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, boundary, r);
        } else {
            parseForm(new String(body, UTF_8), r.params);
        }
        return r;
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-')) {
                return;   // closing delimiter
            }
            int headers = indexOf(data, headEnd, start);
            int next = headers < 0 ? -1 : indexOf(data, delimiter, headers + headEnd.length);
            if (next < 0) {
                return;
            }
            String disposition = null;
            for (String line : new String(data, start, headers - start, UTF_8).split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    disposition = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            String field = disposition == null ? null : headerParam(disposition, "name");
            byte[] content = Arrays.copyOfRange(data, headers + headEnd.length, next);
            if (field != null && headerParam(disposition, "filename") == null) {
                r.params.put(field, new String(content, UTF_8));
            } else if (field != null) {
                r.files.add(new Upload(field, headerParam(disposition, "filename"), content));
            }
            pos = next;
        }
    }

    /** A parameter of a header value like {@code form-data; name="x"}, or null. */
    private static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + Pattern.quote(name) + "=(?:\"([^\"]*)\"|([^;]*))",
                Pattern.CASE_INSENSITIVE).matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
