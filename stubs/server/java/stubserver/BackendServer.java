// Stands in for the app's backend, which cannot be had: a small replacement on the JDK's HTTP server that
// answers the actions the app calls (JSONP-wrapped) from the seed in data.json, kept in memory, and serves images.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One server action: the request's present params in, a JSON value (object or array) out. */
    interface Action {
        Object answer(Map<String, String> params);
    }

    private static final Pattern ACTION_PATH = Pattern.compile("/(?:Apps123|Demoapps|WechatAlipay)/([^/]+?)(?:\\.action)?");
    /** The client's resize suffix: name_r160x120.png asks for name.png. */
    private static final Pattern RESIZE_SUFFIX = Pattern.compile("_r\\d+x\\d+(?=\\.[^.]*$)");
    private static final Pattern EXTENSION = Pattern.compile("\\.[A-Za-z0-9]{1,5}$");

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final Data data;
    private final File imageDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Every action the app calls, by name (the last path segment without ".action"). */
    private void registerActions() {
        AppActions app = new AppActions(data);
        actions.put("tabs_checkAppVersion", app::checkAppVersion);
        actions.put("mctab_getAlipayBusinessByProject", app::alipayBusiness);
        actions.put("tabs_getHomePage", app::homePage);
        actions.put("mctab_getExistCitys", new HomeActions(data)::existCitys);
        ProductActions product = new ProductActions(data);
        actions.put("tabs_getAllCategoryBycustomizeTab", product::categories);
        actions.put("mctab_getBranchInfoByLBS", product::branchesByLbs);
        actions.put("tabs_getSingleBranchInfo", product::singleBranch);
        actions.put("mctab_getAppProductByO2O", product::productsByO2O);
        actions.put("tabs_getZXProductDetail", product::productDetail);
        BranchEnquiryActions branchEnquiry = new BranchEnquiryActions(data);
        actions.put("tabs_getGeoByCustomizeTabId", branchEnquiry::geo);
        actions.put("tabs_getBranchListByDis", branchEnquiry::branchList);
        actions.put("tabs_saveFlexiForm", new FlexiFormActions()::save);
        O2OActions o2o = new O2OActions(data);
        actions.put("mctab_getHotAppProduct", o2o::hotAppProducts);
        actions.put("mctab_getSimpleCouponToMemberCoupon", o2o::coupons);
        ContentActions content = new ContentActions(data);
        actions.put("tabs_getSimpleCouponList", content::coupons);
        actions.put("tabs_getTheFirstPicture", content::albums);
        actions.put("tabs_getPhotoGallery", content::album);
        actions.put("tabs_getPhotoInfoTabCategory", content::articleCategories);
        actions.put("tabs_getPhotoInfoTabList", content::articles);
        actions.put("tabs_getPhotoInfoTab", content::article);
        actions.put("tabs_addCommentCheckShield", content::addComment);
        MemberActions member = new MemberActions(data);
        actions.put("tabs_memberLogin", member::login);
        actions.put("tabs_getMember", member::member);
        actions.put("tabs_updateMember", member::updateMember);
        actions.put("tabs_changeMemberPwdForZX", member::changePassword);
        actions.put("tabs_memRetrievePwd", member::retrievePassword);
        actions.put("tabs_getZXOrderList", member::orders);
        actions.put("tabs_getZXOrder", member::order);
        actions.put("forum_getTopicByPage", member::topics);
        actions.put("forum_getTopic", member::topic);
        actions.put("forum_delTopic", member::deleteTopic);
        // one action for a shop's comments (branchInfoId) and a member's own reviews (memberId)
        actions.put("tabs_getCommentList", p -> p.containsKey("branchInfoId") || p.containsKey("photoInfoTabId")
                ? product.branchComments(p) : member.memberReviews(p));
        actions.put("tabs_delComment", member::deleteComment);
        actions.put("mctab_getPreExisting", member::rules);
        actions.put("tabs_getSimpleCoupon", member::coupon);
        actions.put("mctab_getScoreCouponCategory", member::couponCategories);
        actions.put("mctab_getScoreCouponList", member::scoreCoupons);
        actions.put("mctab_addMemberCoupon", member::exchange);
        actions.put("mctab_getMemberCoupon", member::memberCoupon);
        actions.put("mctab_editMemberCoupon", member::useCoupon);
        OrderActions order = new OrderActions(data);
        actions.put("tabs_saveZXOrder", order::saveOrder);
        // the pay gateway's WeChat prepay (WechatAlipay/SpService), on this server by the project config's payGateway
        actions.put("SpService", new PayGatewayActions(data)::wechatPrepay);
        MicroMallActions mall = new MicroMallActions(data);
        actions.put("tabs_getZXProductListByCategory", mall::products);
        actions.put("tabs_getZXProductList", mall::productList);
        actions.put("tabs_tabs_saveZXOrder", mall::saveOrder);
        CardActions card = new CardActions(data);
        actions.put("mctab_getSignCount", card::signCount);
        actions.put("mctab_memberSignIn", card::signIn);
        actions.put("mctab_getTotalRecord", card::totalRecord);
        actions.put("mctab_getMoneyRecord", card::moneyRecord);
        CircleActions circle = new CircleActions(data, member);
        actions.put("tabs_getCircleComments", circle::comments);
        actions.put("tabs_getCommentDetail", circle::detail);
        actions.put("tabs_addCircleComment", circle::add);
    }

    private BackendServer(File dataFile, int port) throws IOException {
        data = new Data(dataFile);
        imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
        registerActions();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port with the seed from -Dstub.data or stubs/server/data.json. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(new File(System.getProperty("stub.data", "stubs/server/data.json")), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18123);
        System.out.println("stub server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** {current, count (all rows), pageList}: page "current" (1-based, 1 when missing) of size rows, each shaped. */
    static JSONObject page(List<JSONObject> rows, Map<String, String> p, int size, Function<JSONObject, JSONObject> shape) {
        int current = 1;
        try {
            current = Math.max(1, Integer.parseInt(p.get("current").trim()));
        } catch (RuntimeException e) {
            // no page asked for: the first
        }
        JSONArray list = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            list.add(shape.apply(rows.get(i)));
        }
        JSONObject page = new JSONObject(true);
        page.put("current", current);
        page.put("count", rows.size());
        page.put("pageList", list);
        return page;
    }

    static JSONObject status(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher action = ACTION_PATH.matcher(path);
            if (!action.matches()) {
                serveImage(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (action.group(1).equals("imageUpload_uploadImage")) {
                // the one action answered with bare JSON
                send(ex, 200, "application/json; charset=UTF-8", toJson(upload(Params.read(ex))));
            } else {
                send(ex, 200, "application/javascript; charset=UTF-8", answer(action.group(1), Params.read(ex).values));
            }
        } finally {
            ex.close();
        }
    }

    /** cb(json): cb is the param "jsoncallback" or the 4 letters null. Failures are answered the same way. */
    private String answer(String name, Map<String, String> params) {
        Action action = actions.get(name);
        Object json;
        try {
            synchronized (data) {
                json = action == null ? status(0, "unknown action " + name) : action.answer(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json = status(0, e.toString());
        }
        String callback = params.get("jsoncallback");
        return (callback == null ? "null" : callback) + "(" + toJson(json) + ")";
    }

    private static String toJson(Object json) {
        // the same record may appear twice in one answer: write it out, not as a $ref
        return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** Keeps the multipart part "file" in memory under a new unique name and answers its URL. */
    private JSONObject upload(Params params) {
        Params.FilePart file = params.files.get("file");
        if (file == null || file.data.length == 0) {
            JSONObject failed = new JSONObject(true);
            failed.put("status", false);
            failed.put("msg", "no file");
            return failed;
        }
        Matcher ext = EXTENSION.matcher(file.fileName == null ? "" : file.fileName);
        String name = "upload" + System.currentTimeMillis() + "-" + uploadCount.incrementAndGet()
                + (ext.find() ? ext.group() : ".jpg");
        uploads.put(name, file.data);
        JSONObject done = new JSONObject(true);
        done.put("status", true);
        done.put("url", baseUrl() + "/images/" + name);
        done.put("msg", "");
        return done;
    }

    /** Serves an uploaded image or a file of stubs/server/images by the path's last segment. */
    private void serveImage(HttpExchange ex, String name) throws IOException {
        name = RESIZE_SUFFIX.matcher(name).replaceFirst("");
        byte[] body = uploads.get(name);
        File file = new File(imageDir, name);
        if (body == null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found: " + name);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, body);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
