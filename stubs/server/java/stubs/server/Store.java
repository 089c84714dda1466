// Stand-in replacement for the app's backend (its state and the answer to every act), used by
// tests and the start command. Seeded from seed.json; all state lives in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.server.BackendServer.Request;
import stubs.server.BackendServer.Upload;

/**
 * Every answer is {"errorCode":"1","errorMessage":...,"data":...} on success and errorCode "0" on
 * failure. All values are strings, since the app reads them with getString or into String fields.
 */
final class Store {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] FIX_TYPES = {"", "房屋维修", "水电维修", "服务设施"};
    private static final String[] BUREAU = {"id", "partytitle", "partystartdate", "partyenddate", "partystarttime",
            "partyendtime", "partynumber", "partyposition", "partymoney", "partyintroduce", "isphone", "status",
            "photocover", "photos"};
    /** Acts that need a known user: proprietorid in the request (or, failing that, userPhone). */
    private static final Set<String> USER_ACTS = Set.of(
            "getNewPhoneSecurityCode", "updateProprietorPhone", "updateProprietorByID",
            "updateProprietorPhoto", "proprietorFeedBack", "getMyWeekGify", "saveWeekGift", "getMyCommunitys",
            "delCommunityByID", "authenticationProprietor", "getMyAddress", "deleteMyAddress",
            "updateMyAddress", "communityFix", "getMyFixRecord", "getMyFeeRecord", "savePropertyFeeRecord",
            "propertyFeeWeiXinOrder", "saveCommunityParty");
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject x) -> str(x, "savedate")).reversed();
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID", WX_MCH = "1230000109", WX_KEY = "stub-sign-key";

    private final String base;
    private final List<JsonObject> communities, notices, ads, parties, bindings, addresses, fixes, fees;
    private final List<JsonObject> orders = new ArrayList<>(), feedback = new ArrayList<>(), applications = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> readBy = new HashMap<>(); // notice id -> ids of users who read it
    private final Set<String> gifts = new HashSet<>();               // "userId@2025-W23"
    private final Map<String, String[]> codes = new HashMap<>();     // "login:phone" -> {code, issued millis}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(JsonObject seed, String base) {
        this.base = base;
        communities = list(seed, "communities");
        notices = list(seed, "notices");
        ads = list(seed, "ads");
        parties = list(seed, "parties");
        bindings = list(seed, "bindings");
        addresses = list(seed, "addresses");
        fixes = list(seed, "fixes");
        fees = list(seed, "fees");
        for (JsonObject u : list(seed, "users")) users.put(str(u, "proprietorid"), u);
        for (JsonObject n : notices) {
            Set<String> readers = new HashSet<>();
            JsonElement r = n.remove("readBy");
            if (r != null) r.getAsJsonArray().forEach(e -> readers.add(e.getAsString()));
            readBy.put(str(n, "id"), readers);
        }
        JsonObject images = seed.getAsJsonObject("images");
        if (images != null) images.entrySet().forEach(e -> uploads.put(e.getKey(), png(e.getValue().getAsString())));
    }

    synchronized JsonObject handle(Request r) {
        JsonObject u = me(r);
        if (u == null && USER_ACTS.contains(r.act)) return fail("用户不存在或未登录");
        return switch (r.act) {
            case "getSecurityCode" -> getSecurityCode(r, u);
            case "checkSecurityCode" -> checkSecurityCode(r, u);
            case "getNewPhoneSecurityCode" -> getNewPhoneSecurityCode(r, u);
            case "updateProprietorPhone" -> updateProprietorPhone(r, u);
            case "updateProprietorByID" -> updateProprietorByID(r, u);
            case "updateProprietorPhoto" -> updateProprietorPhoto(r, u);
            case "proprietorFeedBack" -> proprietorFeedBack(r, u);
            case "getMyAdv", "getHomeAdv" -> ok(array(ads, Store::adView));
            case "getMyWeekGify" -> getMyWeekGify(r, u);
            case "saveWeekGift" -> saveWeekGift(r, u);
            case "getMyCommunitys" -> getMyCommunitys(r, u);
            case "delCommunityByID" -> delCommunityByID(r, u);
            case "authenticationProprietor" -> authenticationProprietor(r, u);
            case "getCommunity" -> getCommunity(r, u);
            case "getTheCommunity" -> getTheCommunity(r, u);
            case "notifyIndex", "notifyHomeIndex" -> notifyIndex(r, u);
            case "getClientNotify" -> getClientNotify(r, u);
            case "getNotifyByID" -> getNotifyByID(r, u);
            case "getMyAddress" -> getMyAddress(r, u);
            case "deleteMyAddress" -> deleteMyAddress(r, u);
            case "updateMyAddress" -> updateMyAddress(r, u);
            case "communityFix" -> communityFix(r, u);
            case "getMyFixRecord" -> getMyFixRecord(r, u);
            case "getMyFeeRecord" -> getMyFeeRecord(r, u);
            case "savePropertyFeeRecord" -> savePropertyFeeRecord(r, u);
            case "propertyFeeWeiXinOrder" -> propertyFeeWeiXinOrder(r, u);
            case "getMyPartyList" -> getMyPartyList(r, u);
            case "saveCommunityParty" -> saveCommunityParty(r, u);
            case "saveFirstPerson" -> saveFirstPerson(r, u);
            default -> fail("未知的接口: " + r.act);
        };
    }

    // ---------------------------------------------------------------- login and profile

    private JsonObject getSecurityCode(Request r, JsonObject u) {
        String phone = r.any("userPhone", "phone");
        if (!PHONE.matcher(phone).matches()) return fail("手机号码格式不正确");
        issue("login", phone);
        return ok(obj("codeStatus", "1"));
    }

    private JsonObject checkSecurityCode(Request r, JsonObject u) {
        String phone = r.any("userPhone", "phone");
        if (!consume("login", phone, r.get("securityCode"))) return ok(obj("codeStatus", "0"), "验证码错误或已失效");
        u = byPhone(phone); // the code was sent to this phone, so it decides who logs in
        if (u == null) { // a new phone becomes a guest
            u = obj("proprietorid", newId(), "phone", phone, "firstperson", "0");
            users.put(str(u, "proprietorid"), u);
        }
        JsonObject d = profile(u);
        d.addProperty("codeStatus", "1");
        return ok(d);
    }

    /** codeStatus "1" = code sent; "2" = another user holds that phone (the app then says 已注册). */
    private JsonObject getNewPhoneSecurityCode(Request r, JsonObject u) {
        String phone = r.get("phone");
        if (!PHONE.matcher(phone).matches()) return fail("手机号码格式不正确");
        JsonObject holder = byPhone(phone);
        if (holder != null && holder != u) return ok(obj("codeStatus", "2"), "该手机号已注册");
        issue("change", phone);
        return ok(obj("codeStatus", "1"));
    }

    /** codeStatus "1" = changed; "2" = phone already registered; "0" = wrong or used code. */
    private JsonObject updateProprietorPhone(Request r, JsonObject u) {
        String phone = r.get("phone");
        JsonObject holder = byPhone(phone);
        if (holder != null && holder != u) return ok(obj("codeStatus", "2"), "该手机号已注册");
        if (!consume("change", phone, r.get("securityCode"))) return ok(obj("codeStatus", "0"), "验证码错误或已失效");
        u.addProperty("phone", phone);
        return ok(obj("codeStatus", "1", "phone", phone));
    }

    private JsonObject updateProprietorByID(Request r, JsonObject u) {
        for (String k : new String[]{"nickname", "housenumber", "gender", "age"}) {
            String v = r.get(k);
            if (!v.isEmpty()) u.addProperty(k, v);
        }
        return ok(profile(u));
    }

    private JsonObject updateProprietorPhoto(Request r, JsonObject u) {
        Upload f = r.files.containsKey("file") ? r.files.get("file") : r.files.values().stream().findFirst().orElse(null);
        if (f == null) return fail("没有收到头像图片");
        String url = save(f);
        u.addProperty("photoaddress", url);
        return ok(obj("photoaddress", url));
    }

    private JsonObject proprietorFeedBack(Request r, JsonObject u) {
        String text = r.get("advicecontent");
        if (text.isEmpty()) return fail("反馈内容不能为空");
        JsonObject f = obj("id", newId(), "proprietorid", str(u, "proprietorid"), "advicecontent", text, "savedate", now());
        feedback.add(f);
        return ok(obj("id", str(f, "id")));
    }

    // ---------------------------------------------------------------- weekly gift

    private JsonObject getMyWeekGify(Request r, JsonObject u) {
        boolean claimed = gifts.contains(str(u, "proprietorid") + "@" + week());
        return ok(obj("codeStatus", claimed ? "0" : "1", "week", week()));
    }

    /** One claim per user per ISO week; a second one answers errorCode "0" with codeStatus "0". */
    private JsonObject saveWeekGift(Request r, JsonObject u) {
        if (!gifts.add(str(u, "proprietorid") + "@" + week())) {
            JsonObject f = fail("本周已领取过环保袋");
            f.add("data", obj("codeStatus", "0", "week", week()));
            return f;
        }
        return ok(obj("codeStatus", "1", "week", week(), "gettype", r.get("gettype").equals("2") ? "2" : "1"));
    }

    // ---------------------------------------------------------------- communities

    private JsonObject getMyCommunitys(Request r, JsonObject u) {
        return ok(array(mine(bindings, u), b -> bindingView(b, u)));
    }

    /** codeStatus "0" when the community is the user's current (default) one, which cannot be deleted. */
    private JsonObject delCommunityByID(Request r, JsonObject u) {
        String id = r.get("id");
        JsonObject b = find(mine(bindings, u), "id", id);
        if (b == null) b = find(mine(bindings, u), "communityID", id);
        if (b == null) return fail("没有这条小区信息");
        if (str(b, "communityID").equals(str(u, "currentcommunityid"))) {
            return ok(obj("codeStatus", "0"), "当前默认小区，无法删除");
        }
        bindings.remove(b);
        return ok(obj("codeStatus", "1", "id", str(b, "id")));
    }

    /** Binds the user to a community as owner (identity "0") or tenant ("1") and makes it current. */
    private JsonObject authenticationProprietor(Request r, JsonObject u) {
        JsonObject c = community(r.any("currentcommunityid", "communityID", "communityid"));
        if (c == null) return fail("小区不存在");
        String house = r.get("housenumber");
        if (house.isEmpty()) return fail("请输入门牌号码");
        String identity = r.get("identity").equals("1") ? "1" : "0";
        String cid = str(c, "id");
        JsonObject b = find(mine(bindings, u), "communityID", cid);
        if (b == null) {
            b = obj("id", newId(), "proprietorid", str(u, "proprietorid"), "communityID", cid);
            bindings.add(b);
        }
        b.addProperty("identity", identity);
        b.addProperty("housenumber", house);
        b.addProperty("username", r.get("username"));
        b.addProperty("identitycard", r.get("identitycard"));
        b.addProperty("savedate", now());
        u.addProperty("currentcommunityid", cid);
        u.addProperty("housenumber", house);
        if (!r.get("username").isEmpty()) u.addProperty("username", r.get("username"));
        if (!r.get("identitycard").isEmpty()) u.addProperty("identitycard", r.get("identitycard"));
        return ok(obj("id", str(b, "id"), "currentcommunityid", cid, "communityname", str(c, "communityname"),
                "identity", identity, "housenumber", house));
    }

    private JsonObject getCommunity(Request r, JsonObject u) {
        String city = r.get("city"), province = r.get("province"), word = r.any("communityname", "keyword");
        return ok(array(communities.stream()
                .filter(c -> city.isEmpty() || str(c, "city").contains(city) || city.contains(str(c, "city")))
                .filter(c -> province.isEmpty() || str(c, "province").contains(province))
                .filter(c -> word.isEmpty() || str(c, "communityname").contains(word))
                .collect(Collectors.toList()), Store::communityView));
    }

    private JsonObject getTheCommunity(Request r, JsonObject u) {
        String id = r.any("id", "communityID", "communityid", "currentcommunityid");
        if (id.isEmpty() && u != null) id = str(u, "currentcommunityid");
        JsonObject c = community(id);
        return c == null ? fail("小区不存在") : ok(communityView(c));
    }

    // ---------------------------------------------------------------- notices

    /** For each category "0" = has unread notices, "1" = all read (1 property, 2 urgency, 3 system). */
    private JsonObject notifyIndex(Request r, JsonObject u) {
        String uid = u == null ? "" : str(u, "proprietorid");
        String[] flags = new String[4];
        for (int t = 1; t <= 3; t++) {
            String type = String.valueOf(t);
            flags[t] = notices.stream().anyMatch(n -> str(n, "notifytype").equals(type)
                    && !readBy.get(str(n, "id")).contains(uid)) ? "0" : "1";
        }
        boolean any = flags[1].equals("0") || flags[2].equals("0") || flags[3].equals("0");
        return ok(obj("propertyIsRead", flags[1], "urgencyIsRead", flags[2], "systemIsRead", flags[3],
                "isRead", any ? "0" : "1"));
    }

    private JsonObject getClientNotify(Request r, JsonObject u) {
        String type = r.get("notifytype"), uid = u == null ? "" : str(u, "proprietorid");
        List<JsonObject> list = notices.stream().filter(n -> type.isEmpty() || str(n, "notifytype").equals(type))
                .sorted(NEWEST)
                .collect(Collectors.toList());
        return ok(array(page(list, r), n -> noticeView(n, uid)));
    }

    /** One notice; marks it read for the calling user. content is URL-encoded HTML. */
    private JsonObject getNotifyByID(Request r, JsonObject u) {
        String id = r.get("id"), uid = u == null ? "" : str(u, "proprietorid");
        JsonObject n = find(notices, "id", id);
        if (n == null) return fail("通知不存在");
        if (!uid.isEmpty()) readBy.get(id).add(uid);
        return ok(noticeView(n, uid));
    }

    private JsonObject noticeView(JsonObject n, String uid) {
        JsonObject v = pick(n, "id", "notifytype", "title", "operationname", "savedate");
        v.addProperty("content", URLEncoder.encode(str(n, "content"), StandardCharsets.UTF_8));
        v.addProperty("isread", readBy.get(str(n, "id")).contains(uid) ? "1" : "0");
        return v;
    }

    // ---------------------------------------------------------------- delivery addresses

    private JsonObject getMyAddress(Request r, JsonObject u) {
        List<JsonObject> mine = mine(addresses, u);
        mine.sort(Comparator.comparing((JsonObject a) -> str(a, "isdefault")).reversed());
        return ok(array(mine, Store::addressView));
    }

    private JsonObject deleteMyAddress(Request r, JsonObject u) {
        JsonObject a = myAddress(u, r.get("id"));
        if (a == null) return fail("地址不存在");
        addresses.remove(a);
        List<JsonObject> rest = mine(addresses, u);
        if (str(a, "isdefault").equals("1") && !rest.isEmpty()) rest.get(0).addProperty("isdefault", "1");
        return ok(obj("id", str(a, "id")));
    }

    /** Adds an address when no id is given, else edits it; isdefault "1" makes it the only default. */
    private JsonObject updateMyAddress(Request r, JsonObject u) {
        String id = r.get("id");
        JsonObject a;
        if (id.isEmpty()) {
            if (r.get("consignee").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty()) {
                return fail("请填写收货人、电话和详细地址");
            }
            a = obj("id", newId(), "proprietorid", str(u, "proprietorid"), "isdefault", "0");
            addresses.add(a);
        } else if ((a = myAddress(u, id)) == null) {
            return fail("地址不存在");
        }
        for (String k : new String[]{"consignee", "phone", "province", "area", "street", "address"}) {
            if (!r.get(k).isEmpty() || !a.has(k)) a.addProperty(k, r.get(k));
        }
        String def = r.get("isdefault");
        if (def.equals("1") || mine(addresses, u).size() == 1) {
            mine(addresses, u).forEach(x -> x.addProperty("isdefault", "0"));
            a.addProperty("isdefault", "1");
        } else if (def.equals("0")) {
            a.addProperty("isdefault", "0");
        }
        return ok(addressView(a));
    }

    private JsonObject myAddress(JsonObject u, String id) {
        return find(mine(addresses, u), "id", id);
    }

    // ---------------------------------------------------------------- repairs and fees

    /** A repair request: flat form fields (often multipart with photos file1..fileN). */
    private JsonObject communityFix(Request r, JsonObject u) {
        if (r.get("damagesituation").isEmpty()) return fail("请描述损坏情况");
        String photos = r.files.values().stream().map(this::save).collect(Collectors.joining(","));
        JsonObject c = community(str(u, "currentcommunityid"));
        JsonObject f = obj("id", newId(), "proprietorid", str(u, "proprietorid"), "fixtype", r.get("fixtype"),
                "fixaddress", r.any("fixaddress", "housenumber"), "proprietorname", r.get("proprietorname"),
                "personphone", r.get("phone").isEmpty() ? str(u, "phone") : r.get("phone"),
                "damagesituation", r.get("damagesituation"),
                "fixcompany", c == null ? "物业维修部" : str(c, "propertyname"), "fixperson", "", "fixdate", "",
                "savedate", now(), "photos", photos, "status", "0");
        fixes.add(f);
        return ok(obj("id", str(f, "id"), "photos", photos));
    }

    /** {"yyyy-MM": [DataRecord...], ...}, newest month first. */
    private JsonObject getMyFixRecord(Request r, JsonObject u) {
        return ok(byMonth(mine(fixes, u), f -> {
            JsonObject v = record(f, "id", "personphone", "damagesituation", "fixcompany", "fixperson", "fixdate",
                    "fixaddress", "photos");
            String t = str(f, "fixtype");
            v.addProperty("fixtype", t.matches("[123]") ? FIX_TYPES[Integer.parseInt(t)] : t);
            return v;
        }));
    }

    private JsonObject getMyFeeRecord(Request r, JsonObject u) {
        return ok(byMonth(mine(fees, u), f -> record(f, "id", "datetime", "money", "feetype", "tradenumber")));
    }

    /** Records a payment; with the ordernumber of a WeChat order it marks that order paid. */
    private JsonObject savePropertyFeeRecord(Request r, JsonObject u) {
        String trade = r.any("tradenumber", "ordernumber");
        JsonObject order = find(mine(orders, u), "ordernumber", trade);
        if (order != null && str(order, "status").equals("1")) return fail("该订单已缴费");
        String money = order != null ? str(order, "amount") : amount(r.any("money", "amount"));
        if (money == null) return fail("缴费金额不正确");
        JsonObject f = obj("id", newId(), "proprietorid", str(u, "proprietorid"), "money", money,
                "feetype", r.get("feetype").isEmpty() ? "1" : r.get("feetype"),
                "datetime", r.get("datetime").isEmpty() ? LocalDate.now().toString() : r.get("datetime"),
                "tradenumber", trade.isEmpty() ? "T" + newId() : trade, "savedate", now());
        fees.add(f);
        if (order != null) order.addProperty("status", "1");
        return ok(obj("id", str(f, "id"), "tradenumber", str(f, "tradenumber"), "money", money));
    }

    /** Creates an order and answers what AffirmPayActivity hands to the WeChat PayReq. */
    private JsonObject propertyFeeWeiXinOrder(Request r, JsonObject u) {
        String money = amount(r.any("amount", "money"));
        if (money == null) return fail("缴费金额不正确");
        String order = "WX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + newId();
        // The prepay id here is random hex made on the spot, not one issued by WeChat Pay's order
        // API, so a PayReq built from this answer cannot complete a real payment.
        String prepay = "wx" + hex(14), nonce = hex(16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH
                + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key=" + WX_KEY);
        orders.add(obj("ordernumber", order, "proprietorid", str(u, "proprietorid"), "amount", money,
                "housenumber", r.get("housenumber"), "status", "0", "savedate", now()));
        return ok(obj("appid", WX_APPID, "mch_id", WX_MCH, "partnerid", WX_MCH, "prepay_id", prepay,
                "prepayid", prepay, "nonce_str", nonce, "noncestr", nonce, "timestamp", stamp,
                "package_weixin", "Sign=WXPay", "package", "Sign=WXPay", "sign", sign,
                "ordernumber", order, "amount", money));
    }

    // ---------------------------------------------------------------- events and applications

    private JsonObject getMyPartyList(Request r, JsonObject u) {
        List<JsonObject> list = new ArrayList<>(parties);
        list.sort(NEWEST);
        return ok(array(page(list, r), p -> pick(p, BUREAU)));
    }

    /** A new event (JSON Bureau or form fields; the cover may be Base64 text or an uploaded file). */
    private JsonObject saveCommunityParty(Request r, JsonObject u) {
        if (r.get("partytitle").isEmpty()) return fail("请填写活动名称");
        JsonObject p = obj("proprietorid", str(u, "proprietorid"), "savedate", now());
        for (String k : BUREAU) p.addProperty(k, r.get(k));
        p.addProperty("id", newId());
        p.addProperty("status", "0"); // waiting for review
        if (p.get("isphone").getAsString().isEmpty()) p.addProperty("isphone", "0");
        List<String> photos = new ArrayList<>();
        r.files.forEach((name, f) -> photos.add(save(f)));
        String cover = r.get("photocover");
        if (!cover.isEmpty() && !cover.startsWith("http")) {
            try {
                cover = save(new Upload("cover.jpg", "image/jpeg", Base64.getMimeDecoder().decode(cover)));
            } catch (IllegalArgumentException e) {
                return fail("封面图片格式不正确");
            }
        }
        if (cover.isEmpty() && !photos.isEmpty()) cover = photos.remove(0);
        p.addProperty("photocover", cover);
        if (!photos.isEmpty()) p.addProperty("photos", String.join(",", photos));
        parties.add(p);
        return ok(obj("id", str(p, "id"), "status", "0", "photocover", cover));
    }

    /** An application to open a community on the platform (DatafillActivity). */
    private JsonObject saveFirstPerson(Request r, JsonObject u) {
        String phone = r.any("phone", "userPhone");
        if (r.get("communityname").isEmpty() || phone.isEmpty()) return fail("请填写小区名称和联系电话");
        JsonObject a = obj("id", newId(), "communityname", r.get("communityname"), "propertyname",
                r.get("propertyname"), "username", r.get("username"), "phone", phone,
                "housenumber", r.get("housenumber"), "status", "0", "savedate", now());
        applications.add(a);
        JsonObject who = u != null ? u : byPhone(phone);
        if (who != null) who.addProperty("firstperson", "1");
        return ok(obj("id", str(a, "id"), "status", "0"));
    }

    // ---------------------------------------------------------------- read accessors for tests

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized List<String> feedbackTexts() {
        return feedback.stream().map(f -> str(f, "advicecontent")).collect(Collectors.toList());
    }

    synchronized List<Map<String, String>> addressesOf(String proprietorid) {
        JsonObject u = users.get(proprietorid);
        return u == null ? List.of() : mine(addresses, u).stream().map(a -> toMap(addressView(a))).collect(Collectors.toList());
    }

    synchronized String proprietorIdOf(String phone) {
        JsonObject u = byPhone(phone);
        return u == null ? null : str(u, "proprietorid");
    }

    synchronized Map<String, String> profileOf(String proprietorid) {
        JsonObject u = users.get(proprietorid);
        return u == null ? null : toMap(profile(u));
    }

    synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject profile(JsonObject u) {
        JsonObject p = pick(u, "proprietorid", "phone", "nickname", "age", "gender", "housenumber", "photoaddress",
                "firstperson", "currentcommunityid", "username");
        JsonObject c = community(str(u, "currentcommunityid"));
        p.addProperty("isGuest", c == null ? "1" : "0");
        p.addProperty("communityname", c == null ? "" : str(c, "communityname"));
        return p;
    }

    private JsonObject bindingView(JsonObject b, JsonObject u) {
        JsonObject c = community(str(b, "communityID"));
        JsonObject v = c == null ? new JsonObject() : communityView(c);
        v.addProperty("id", str(b, "id"));
        for (String k : new String[]{"identity", "housenumber", "username", "savedate"}) v.addProperty(k, str(b, k));
        v.addProperty("isdefault", str(b, "communityID").equals(str(u, "currentcommunityid")) ? "1" : "0");
        return v;
    }

    private static JsonObject communityView(JsonObject c) {
        JsonObject v = pick(c, "id", "communityname", "province", "city", "street", "address", "propertyname", "propertyphone");
        v.addProperty("communityID", str(c, "id"));
        v.addProperty("communityName", str(c, "communityname"));
        return v;
    }

    private static JsonObject adView(JsonObject a) { // title and path repeat advname and icon
        JsonObject v = pick(a, "id", "advname", "content", "icon", "targetblank", "savedate");
        v.addProperty("title", str(a, "advname"));
        v.addProperty("path", str(a, "icon"));
        return v;
    }

    private static JsonObject addressView(JsonObject a) {
        return pick(a, "id", "consignee", "phone", "province", "area", "street", "address", "isdefault");
    }

    /** A record row with the DataRecord fields time, weekday and savedate filled from savedate. */
    private static JsonObject record(JsonObject row, String... keys) {
        JsonObject v = pick(row, keys);
        String saved = str(row, "savedate");
        v.addProperty("savedate", saved);
        try {
            LocalDateTime t = LocalDateTime.parse(saved, STAMP);
            v.addProperty("time", t.toLocalTime().toString());
            v.addProperty("weekday", WEEKDAYS[t.getDayOfWeek().getValue() - 1]);
        } catch (RuntimeException e) {
            v.addProperty("time", "");
            v.addProperty("weekday", "");
        }
        return v;
    }

    private static JsonObject byMonth(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        Map<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
        rows.stream().sorted(NEWEST).forEach(x -> {
            String s = str(x, "savedate");
            months.computeIfAbsent(s.length() >= 7 ? s.substring(0, 7) : s, k -> new JsonArray()).add(view.apply(x));
        });
        JsonObject out = new JsonObject();
        months.forEach(out::add);
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> list, Request r) {
        int limit = number(r.any("limitSize", "limitsize"), 10), index = number(r.any("pageindex", "pageIndex"), 1);
        int from = Math.min(list.size(), (index - 1) * limit);
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    private static int number(String s, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A positive amount as "12.50" (strips 元, ¥ and the like), else null. */
    private static String amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.replaceAll("[^0-9.]", ""));
            return b.signum() > 0 ? b.setScale(2, RoundingMode.HALF_UP).toPlainString() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject me(Request r) {
        JsonObject u = users.get(r.get("proprietorid"));
        return u != null ? u : byPhone(r.get("userPhone"));
    }

    private JsonObject byPhone(String phone) {
        if (phone.isEmpty()) return null;
        return find(new ArrayList<>(users.values()), "phone", phone);
    }

    private JsonObject community(String id) {
        return find(communities, "id", id);
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        return rows.stream().filter(x -> str(x, key).equals(value)).findFirst().orElse(null);
    }

    private static List<JsonObject> mine(List<JsonObject> rows, JsonObject u) {
        String id = str(u, "proprietorid");
        return rows.stream().filter(x -> str(x, "proprietorid").equals(id)).collect(Collectors.toList());
    }

    private void issue(String kind, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(kind + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        System.out.flush();
    }

    /** True once for the right, fresh code; the code is then used up. */
    private boolean consume(String kind, String phone, String code) {
        String[] c = codes.get(kind + ":" + phone);
        if (c == null || !c[0].equals(code.trim())) return false;
        codes.remove(kind + ":" + phone);
        return System.currentTimeMillis() - Long.parseLong(c[1]) <= CODE_TTL_MS;
    }

    private String save(Upload f) {
        String ext = f.name().matches(".*\\.[A-Za-z0-9]{1,5}") ? f.name().substring(f.name().lastIndexOf('.')).toLowerCase()
                : f.type().contains("png") ? ".png" : ".jpg";
        String name = "u" + newId() + ext;
        String type = f.type().startsWith("image/") ? f.type() : ext.equals(".png") ? "image/png" : "image/jpeg";
        uploads.put(name, new Upload(name, type, f.bytes()));
        return base + "/upload/" + name;
    }

    /** A plain coloured PNG, standing in for the seed's pictures. */
    private static Upload png(String color) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.decode(color);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : rgb & 0xE0E0E0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Upload("seed.png", "image/png", out.toByteArray());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String week() {
        LocalDate d = LocalDate.now();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-W" + String.format("%02d", d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonArray array(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        rows.forEach(x -> a.add(view.apply(x)));
        return a;
    }

    private static Map<String, String> toMap(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        o.keySet().forEach(k -> m.put(k, str(o, k)));
        return m;
    }

    /** A copy holding only these keys, each as a string ("" when missing). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    /** The value as a string: "" when missing or null, JSON text for objects and arrays. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "操作成功");
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject o = obj("errorCode", "1", "errorMessage", message);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = obj("errorCode", "0", "errorMessage", message);
        o.add("data", new JsonObject());
        return o;
    }
}
