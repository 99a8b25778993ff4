// Stand-in for the app's own server, part 2: the in-memory state and every operation ("type") that
// model/InterfaceMode posts, seeded from backend-data.json. Rules are described in Backend.java.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Shop {
    static final String GUEST = "TQYK_666666888888";
    static final String[] LEVELS = {"传说", "史诗", "稀有", "高级", "普通"};
    static final String WORDS = "探趣盲盒好礼大派发";
    static final String[] WORD_KEYS = {"Tan", "Qu", "Mang", "He", "Hao", "Li", "Da", "Pai", "Fa"};
    static final String CODES = "ABCDE";
    static final String[] TITLES = {"一发入魂", "欧气三抽", "霸气五抽", "豪气十抽", "超凡二十抽"};
    static final int[] DRAWS = {1, 3, 5, 10, 20};
    static final String REMOTE = "偏远地区（新疆、西藏、海南）暂不支持发货";
    /** Operations a guest (TQYK_666666888888 or an unknown key) may use; all others answer "请先登录". */
    static final Set<String> GUEST_OK = new HashSet<>(Arrays.asList("GetSMS", "UserLogin", "GetBlind", "GetCommodity",
            "GetOpensBox", "TestUnboxing", "GetReplace", "GetRecommend", "NewGetMessage", "GetUserLucky", "UpSettings",
            "GetVersion", "statisticaltable", "shoppingCategory", "GetShopping", "GetSearch", "GetLuckyCoin",
            "DailyConsumption", "GetConsumption", "GetExercise", "SystemMessages", "JiZiActivity", "SchoolGoods",
            "SetBusiness"));

    // Bean field lists: every reply bean carries all of its fields as strings.
    static final String USER = "dataID Phone userName userSex userPoints userConsumption userPicture userCoupons userShouGoods userAddress userInvitation userInvitationData userdata userDate userNewBox userDentity WeChatAuthentication";
    static final String BOX = "ID BlindID BlindText SecondaryID SecondaryText SecondaryPng SecondaryNotes SecondaryPrice SecondaryNumber BlindStar Date";
    static final String COMMODITY = "CommodityID CommodityText CommodityStr CommodityPng CommodityData CommodityPrice CommoditySales CommodityCount CommodityJiFen CommodityBox CommodityLeve CommodityExc CommodityDate GoodsOdd";
    static final String GOODS = "CommodityStr shoppingID shoppingPng shoppingText shoppingPrice shoppingOdd shoppingState shoppingDate shoppingRMB shoppingCount shoppingDetails";
    static final String ADDRESS = "AddressID AddressPhone AddressName Address AddressOdd AddressDate AddressDefault";
    static final String COUPON = "couponID couponPhone couponState couponPrice couponText couponDate couponName couponPeriod couponRange";
    static final String LEDGER = "LuckyID Phone LuckyText LuckyDate LuckyCount LuckySate";
    static final String CHAT = "CustomerID CustomerPhone CustomerStr CustomerRole CustomerState CustomerDate";
    static final String INVITE = "inviteID invitePhone inviteData internalUser inviteDate";

    final Backend backend;
    final JsonObject seed;
    private final Random rnd = new Random();
    private Random draw;
    private long seq = 1000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();      // dataID → user
    final Map<String, String> tokens = new HashMap<>();               // UserKey → dataID
    final Map<String, String[]> sms = new HashMap<>();                // phone → {code, expiry millis}
    final Map<String, JsonObject> boxes = new LinkedHashMap<>();      // SecondaryID → box
    final Map<String, JsonObject> goods = new LinkedHashMap<>();      // CommodityID → box goods
    final Map<String, JsonObject> mall = new LinkedHashMap<>();       // shoppingOdd → mall goods
    final Map<String, JsonObject> payments = new LinkedHashMap<>();   // PaymentID → payment
    final Map<String, JsonObject> items = new LinkedHashMap<>();      // GoodsOdd → prize / purchase
    final Map<String, JsonObject> addresses = new LinkedHashMap<>();  // AddressOdd → address
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();    // couponText → coupon
    final Map<String, JsonObject> opens = new LinkedHashMap<>();      // LotteryOdd → open record
    final Map<String, byte[]> uploads = new HashMap<>();              // "upload/<id>.jpg" → avatar
    final List<JsonObject> ledger = new ArrayList<>(), chats = new ArrayList<>(), invites = new ArrayList<>(),
            notices = new ArrayList<>(), records = new ArrayList<>(), wins = new ArrayList<>();
    final Set<String> daily = new HashSet<>();                        // once-a-day markers

    Shop(Backend backend, JsonObject seed) {
        this.backend = backend;
        this.seed = seed;
        reset();
    }

    void reset() {
        for (Map<?, ?> m : Arrays.asList(users, tokens, sms, boxes, goods, mall, payments, items, addresses, coupons, opens, uploads)) m.clear();
        for (List<?> l : Arrays.asList(ledger, chats, invites, notices, records, wins)) l.clear();
        daily.clear();
        draw = new Random(7);
        for (JsonElement e : seed.getAsJsonArray("boxes")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            String id = s(b, "SecondaryID");
            set(b, "ID", s(b, "BlindID"), "SecondaryPng", "img/" + id + ".png");
            for (JsonElement ge : b.getAsJsonArray("goods")) {
                JsonObject x = ge.getAsJsonObject();
                String gid = s(x, "id");
                goods.put(gid, set(new JsonObject(), "CommodityID", gid, "CommodityText", s(x, "text"),
                        "CommodityStr", s(x, "text") + "，正品保证，开出后可申请发货或回收为幸运币。",
                        "CommodityPng", "img/" + gid + ".png|img/" + gid + "_2.png", "CommodityData", "img/" + gid + "_d1.png|img/" + gid + "_d2.png",
                        "CommodityPrice", "￥" + s(x, "price"), "CommoditySales", "0", "CommodityCount", s(x, "count"),
                        "CommodityJiFen", String.valueOf(Math.round(num(s(x, "price")) * 20)), "CommodityBox", s(b, "SecondaryText"),
                        "CommodityLeve", s(x, "level"), "CommodityExc", "可回收", "CommodityDate", s(b, "Date"), "GoodsOdd", "",
                        "box", id, "price", s(x, "price")));
            }
            b.remove("goods");
            boxes.put(id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement ge : c.getAsJsonArray("goods")) {
                JsonObject x = ge.getAsJsonObject();
                String gid = s(x, "id");
                mall.put("SP" + gid.substring(1), set(new JsonObject(), "shoppingID", gid, "shoppingOdd", "SP" + gid.substring(1), "shoppingText", s(x, "text"),
                        "CommodityStr", s(x, "text") + "，官方正品，可用幸运币兑换或直接购买。",
                        "shoppingPng", "img/" + gid + ".png|img/" + gid + "_2.png", "shoppingDetails", "img/" + gid + "_d1.png|img/" + gid + "_d2.png",
                        "shoppingPrice", s(x, "coins"), "shoppingRMB", "￥" + s(x, "rmb"), "shoppingCount", s(x, "stock"),
                        "shoppingState", "上架", "shoppingDate", "2024-06-01 10:00:00", "category", s(c, "name"), "rmb", s(x, "rmb")));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject x = e.getAsJsonObject();
            JsonObject u = newUser(s(x, "Phone"), "seed");
            for (String k : x.keySet()) set(u, k, s(x, k));
        }
    }

    // ---------------------------------------------------------------- dispatch

    JsonObject handle(String body) {
        Map<String, String> q = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                q.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        } catch (Exception e) {
            return fail("请求格式错误");
        }
        String type = p(q, "type");
        JsonObject u = user(q.get("UserKey"));
        if (u == null && !GUEST_OK.contains(type)) return fail("请先登录");
        switch (type) {
            case "GetSMS": return getSms(q);
            case "UserLogin": return userLogin(q);
            case "UserData": return userData(u);
            case "SetUserData": return setUserData(q, u);
            case "WeChatAuthen": return weChatAuthen(q, u);
            case "statisticaltable": return statistics(q);
            case "GetBlind": return getBlind(u);
            case "GetRecommend": return getRecommend();
            case "GetCommodity": return getCommodity(q);
            case "GetOpensBox": return getOpensBox(q);
            case "TestUnboxing": return testUnboxing(q);
            case "NewopenBlind": return openBlind(q, u);
            case "SchoolGet": return schoolGet(q, u);
            case "GetReplace": return getReplace(q);
            case "NewReplaceLottery": return replaceLottery(q, u);
            case "QueryLottery": return queryLottery(q, u);
            case "GetDaiGoods": return listItems(u, "待兑换");
            case "GetFaGoods": ship(); return listItems(u, "待发货");
            case "GetShouGoods": ship(); return listItems(u, "待收货");
            case "GetCompleted": return listItems(u, "已完成");
            case "GetAfterSales": return afterSales(u);
            case "GetTransport": return getTransport(q, u);
            case "SetPrize": return setPrize(q, u);
            case "SetGoodsPrice": return setGoodsPrice(q, u);
            case "InviteFriends": return inviteFriends(q, u);
            case "FriendAssistance": return friendAssistance(q, u);
            case "SetAddrs": return setAddrs(q, u);
            case "GetGoodsUn": return getGoodsUn(q, u);
            case "SetAfterSales": return record(q, u, "AfterSalesType", "请选择售后类型", "售后申请已提交，客服将在1-3个工作日内处理");
            case "SetBusiness": return record(q, u, "Name", "请填写姓名", "提交成功，我们会尽快与您联系");
            case "LuckyQuery": return luckyQuery(u);
            case "shoppingCategory": return shoppingCategory();
            case "GetShopping": return getShopping(q);
            case "GetSearch": return getSearch(q);
            case "SetShopping": return setShopping(q, u);
            case "PurchaseItems": return purchaseItems(q, u);
            case "GetAddress": return getAddress(u);
            case "SetAddress": return setAddress(q, u, null);
            case "ModifyAddress": return setAddress(q, u, ownAddress(u, p(q, "AddressOdd")));
            case "DeleteAddress": return deleteAddress(q, u);
            case "AddressDefault": return addressDefault(q, u);
            case "SetMessage": return setMessage(q, u);
            case "GetMessages": return getMessages(u);
            case "GetUnreadMessages": return unread(u);
            case "SystemMessages": return listOf(seed.getAsJsonArray("systemMessages"), "messagesID");
            case "NewGetMessage": return newGetMessage();
            case "GetUserLucky": return getUserLucky();
            case "GetCoupons": return getCoupons(u);
            case "GetAvaiCoupons": return getAvaiCoupons(q, u);
            case "QueryWelfare": return queryWelfare(u);
            case "GetWelfare": return getWelfare(u);
            case "SetInviteData": return setInviteData(q, u);
            case "GetInviteData": return getInviteData(u);
            case "GetExercise": return listOf(seed.getAsJsonArray("activities"), "systID");
            case "JiZiActivity": return jiZiActivity();
            case "SchoolQuery": return ok(obj("code1", words(u)));
            case "SchoolGoods": return schoolGoods();
            case "SchoolExchange": return schoolExchange(q, u);
            case "GetLucky": return getLucky(u);
            case "GetLuckyCoin": return ranking("userPoints");
            case "GetConsumption": return ranking("userConsumption");
            case "DailyConsumption": return dailyConsumption(u);
            case "UpSettings": return upSettings();
            case "GetVersion": return getVersion();
            case "CreatePayment": return createPayment(q, u);
            default: return fail("未知的操作:" + type);
        }
    }

    // ---------------------------------------------------------------- users

    JsonObject user(String key) {
        if (key == null || key.equals(GUEST)) return null;
        String id = tokens.get(key);
        return id == null ? null : users.get(id);
    }

    private JsonObject newUser(String phone, String channel) {
        String id = String.valueOf(++seq);
        JsonObject u = set(new JsonObject(), "dataID", id, "Phone", phone, "userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "userSex", "", "userPoints", "0", "userConsumption", "0", "userPicture", "img/avatar.png", "userInvitation", inviteCode(),
                "userInvitationData", "", "userdata", channel, "userDate", now(), "userNewBox", "false", "userDentity", "普通用户",
                "WeChatAuthentication", "false");
        JsonObject w = new JsonObject();
        for (String k : WORD_KEYS) w.addProperty(k, "0");
        u.add("words", w);
        users.put(id, u);
        return u;
    }

    private String inviteCode() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(abc.charAt(rnd.nextInt(abc.length())));
            if (byInvite(sb.toString()) == null) return sb.toString();
        }
    }

    private JsonObject byInvite(String code) {
        for (JsonObject u : users.values()) if (s(u, "userInvitation").equals(code)) return u;
        return null;
    }

    private JsonObject getSms(Map<String, String> q) {
        String phone = p(q, "Phone");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        return ok("验证码已发送(无短信服务):" + code, new JsonObject());
    }

    private JsonObject userLogin(Map<String, String> q) {
        String phone = p(q, "Phone");
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(p(q, "SMS"))) return fail("验证码错误");
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) return fail("验证码已过期");
        sms.remove(phone);
        JsonObject u = null;
        for (JsonObject x : users.values()) if (s(x, "Phone").equals(phone)) u = x;
        if (u == null) {
            u = newUser(phone, p(q, "ChannelStat"));
            for (JsonElement t : seed.getAsJsonArray("welfare")) addCoupon(u, t.getAsJsonObject(), "待领取");
        }
        String key;
        do key = "TQYK_" + String.format("%08d%08d", rnd.nextInt(100000000), rnd.nextInt(100000000)); while (key.equals(GUEST) || tokens.containsKey(key));
        tokens.put(key, s(u, "dataID"));
        return ok("登录成功", obj("code", key));
    }

    private JsonObject userData(JsonObject u) {
        int usable = 0, shipped = 0, addr = 0;
        for (JsonObject c : coupons.values()) if (mine(c, u) && couponError(c, Double.MAX_VALUE) == null) usable++;
        for (JsonObject it : items.values()) if (mine(it, u) && s(it, "state").equals("待收货")) shipped++;
        for (JsonObject a : addresses.values()) if (mine(a, u)) addr++;
        set(u, "userCoupons", String.valueOf(usable), "userShouGoods", String.valueOf(shipped), "userAddress", String.valueOf(addr));
        return ok(bean(u, USER));
    }

    private JsonObject setUserData(Map<String, String> q, JsonObject u) {
        if (!p(q, "userName").isEmpty()) set(u, "userName", p(q, "userName"));
        if (!p(q, "userSex").isEmpty()) set(u, "userSex", p(q, "userSex"));
        String pic = p(q, "userPicture");
        if (!pic.isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(pic.substring(pic.indexOf("base64,") < 0 ? 0 : pic.indexOf("base64,") + 7));
            } catch (IllegalArgumentException e) {
                return fail("图片数据无效");
            }
            String path = "upload/" + (++seq) + ".jpg";
            uploads.put(path, bytes);
            set(u, "userPicture", path);
        }
        return ok("修改成功", obj("userPicture", s(u, "userPicture")));
    }

    private JsonObject weChatAuthen(Map<String, String> q, JsonObject u) {
        String openid = p(q, "WeChatAuthentication");
        if (openid.isEmpty() || openid.equals("false")) return fail("微信认证失败");
        set(u, "WeChatAuthentication", openid);
        return ok("微信认证成功", new JsonObject());
    }

    private JsonObject statistics(Map<String, String> q) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("UserKey", q.get("UserKey"));
        v.put("ChannelId", q.get("ChannelId"));
        v.put("ModelData", q.get("ModelData"));
        v.put("time", now());
        backend.visits.add(v);
        return ok("已记录", new JsonObject());
    }

    // ---------------------------------------------------------------- boxes

    private JsonObject boxBean(JsonObject b) {
        return set(bean(b, BOX), "SecondaryNumber", s(b, "SecondaryNumber") + "次");
    }

    private JsonObject getBlind(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject b : boxes.values()) {
            if (s(b, "BlindText").contains("新人") && u != null && s(u, "userNewBox").equals("true")) continue;
            data.add(s(b, "SecondaryID"), boxBean(b));
        }
        return ok(data);
    }

    private JsonObject getRecommend() {
        JsonObject r = new JsonObject();
        for (JsonObject b : boxes.values())
            for (Map.Entry<String, JsonElement> e : boxBean(b).entrySet())
                r.addProperty(e.getKey(), r.has(e.getKey()) ? s(r, e.getKey()) + "|" + e.getValue().getAsString() : e.getValue().getAsString());
        return ok(obj("code1", r));
    }

    private List<JsonObject> boxGoods(String boxId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods.values()) if (s(g, "box").equals(boxId)) l.add(g);
        return l;
    }

    private JsonObject findBox(String idOrName) {
        for (JsonObject b : boxes.values())
            if (s(b, "SecondaryID").equals(idOrName) || s(b, "SecondaryText").equals(idOrName)) return b;
        return null;
    }

    private static JsonObject commodity(JsonObject g, String goodsOdd) {
        return set(bean(g, COMMODITY), "GoodsOdd", goodsOdd);
    }

    private JsonObject getCommodity(Map<String, String> q) {
        JsonObject b = boxes.get(p(q, "SecondaryID"));
        if (b == null) return fail("盲盒不存在");
        JsonObject data = new JsonObject();
        for (JsonObject g : boxGoods(s(b, "SecondaryID")))
            if (p(q, "CommodityLeve").isEmpty() || s(g, "CommodityLeve").equals(p(q, "CommodityLeve"))) data.add(s(g, "CommodityID"), commodity(g, ""));
        return ok(data);
    }

    private JsonObject getOpensBox(Map<String, String> q) {
        JsonObject b = boxes.get(p(q, "SecondID"));
        if (b == null) return fail("盲盒不存在");
        String id = s(b, "SecondaryID");
        return ok(obj(id, set(new JsonObject(), "openedBoxID", "o" + id, "openedBoxSec", id, "openedBoxPr", s(b, "original"),
                "openedBoxPi", s(b, "prices"), "openedBoxStr", String.join("|", TITLES), "openedBoxOdd", String.join("|", CODES.split("")),
                "openedBoxDate", s(b, "Date"))));
    }

    private static int option(String code) {
        return code.length() == 1 ? CODES.indexOf(code) : -1;
    }

    private static double optionPrice(JsonObject box, int option) {
        return num(s(box, "prices").split("\\|")[option]);
    }

    /** Draws n goods: a level by the seed's weights (among levels the box holds), then one goods of it. */
    private List<JsonObject> drawGoods(JsonObject box, int n) {
        List<JsonObject> pool = boxGoods(s(box, "SecondaryID")), out = new ArrayList<>();
        JsonObject w = seed.getAsJsonObject("levelWeights");
        for (int i = 0; i < n; i++) {
            Map<String, List<JsonObject>> byLevel = new LinkedHashMap<>();
            for (String l : LEVELS) for (JsonObject g : pool) if (s(g, "CommodityLeve").equals(l)) byLevel.computeIfAbsent(l, k -> new ArrayList<>()).add(g);
            double total = 0;
            for (String l : byLevel.keySet()) total += w.get(l).getAsDouble();
            double r = draw.nextDouble() * total;
            List<JsonObject> pick = null;
            for (String l : byLevel.keySet()) {
                pick = byLevel.get(l);
                if ((r -= w.get(l).getAsDouble()) < 0) break;
            }
            out.add(pick.get(draw.nextInt(pick.size())));
        }
        return out;
    }

    private JsonObject testUnboxing(Map<String, String> q) {
        JsonObject b = boxes.get(p(q, "SecondaryID"));
        int o = option(p(q, "openedBoxOdd"));
        if (b == null || o < 0) return fail("盲盒或开盒方式不存在");
        JsonObject data = new JsonObject();
        int i = 0;
        for (JsonObject g : drawGoods(b, DRAWS[o])) data.add("T" + (++i), commodity(g, ""));
        return ok("试玩结果仅供体验，不会放入仓库", data);
    }

    private JsonObject openBlind(Map<String, String> q, JsonObject u) {
        JsonObject b = boxes.get(p(q, "SecondaryID"));
        int o = option(p(q, "openedBoxOdd"));
        if (b == null || o < 0) return fail("盲盒或开盒方式不存在");
        JsonObject pay = payments.get(p(q, "PaymentID"));
        if (pay == null || !mine(pay, u) || !s(pay, "kind").equals("box")) return fail("订单不存在");
        if (s(pay, "status").equals("created")) return fail("订单未支付");
        if (s(pay, "status").equals("used")) return fail("订单已使用");
        if (!s(pay, "SecondaryID").equals(p(q, "SecondaryID")) || !s(pay, "openedBoxOdd").equals(p(q, "openedBoxOdd")))
            return fail("订单与所选盲盒不符");
        String lottery = "L" + (++seq);
        JsonObject data = new JsonObject();
        JsonArray odds = new JsonArray();
        for (JsonObject g : drawGoods(b, DRAWS[o])) {
            JsonObject it = newItem(u, g, "box");
            data.add(s(it, "GoodsOdd"), commodity(g, s(it, "GoodsOdd")));
            odds.add(s(it, "GoodsOdd"));
            set(g, "CommodityCount", String.valueOf((long) num(s(g, "CommodityCount")) + 1));
            wins.add(obj("text", "恭喜" + mask(s(u, "Phone")) + "开出 " + s(g, "CommodityText")));
        }
        set(b, "SecondaryNumber", String.valueOf((long) num(s(b, "SecondaryNumber")) + 1));
        set(pay, "status", "used", "usedDay", today());
        if (coupons.containsKey(s(pay, "couponText"))) set(coupons.get(s(pay, "couponText")), "couponState", "已使用");
        set(u, "userConsumption", money(num(s(u, "userConsumption")) + num(s(pay, "amount"))));
        set(u, "userNewBox", "true");
        JsonObject rec = set(new JsonObject(), "LotteryOdd", lottery, "user", s(u, "dataID"), "SecondaryID", s(b, "SecondaryID"),
                "openedBoxOdd", p(q, "openedBoxOdd"), "PaymentID", s(pay, "PaymentID"), "date", now());
        rec.add("items", odds);
        opens.put(lottery, rec);
        return ok(lottery, data);
    }

    private JsonObject schoolGet(Map<String, String> q, JsonObject u) {
        JsonObject pay = null;
        for (JsonObject x : payments.values())
            if (mine(x, u) && s(x, "kind").equals("box") && !s(x, "status").equals("created") && !s(x, "wordGranted").equals("true")
                    && s(x, "SecondaryID").equals(p(q, "SecondaryID")) && s(x, "openedBoxOdd").equals(p(q, "openedBoxOdd"))) pay = x;
        if (pay == null) return fail("暂无可领取的集字");
        set(pay, "wordGranted", "true");
        int k = draw.nextInt(WORDS.length());
        JsonObject w = words(u);
        set(w, WORD_KEYS[k], String.valueOf(Integer.parseInt(s(w, WORD_KEYS[k])) + 1));
        return ok("恭喜获得集字", obj("activityWord", String.valueOf(WORDS.charAt(k))));
    }

    /** Swap candidates: the other goods of the same box and level. */
    private List<JsonObject> candidates(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : boxGoods(s(g, "box")))
            if (s(x, "CommodityLeve").equals(s(g, "CommodityLeve")) && !x.equals(g)) l.add(x);
        return l;
    }

    private JsonObject getReplace(Map<String, String> q) {
        JsonObject b = findBox(p(q, "CommodityBox"));
        if (b == null) return fail("盲盒不存在");
        for (JsonObject g : boxGoods(s(b, "SecondaryID"))) {
            if (!s(g, "CommodityText").equals(p(q, "CommodityText"))) continue;
            JsonObject data = new JsonObject();
            for (JsonObject c : candidates(g)) data.add(s(c, "CommodityID"), commodity(c, ""));
            return ok(data);
        }
        return fail("商品不存在");
    }

    private JsonObject replaceLottery(Map<String, String> q, JsonObject u) {
        JsonObject it = ownItem(u, p(q, "GoodsOdd"), "待兑换");
        if (it == null || !goods.containsKey(s(it, "goodsId"))) return fail("奖品不存在或已处理");
        for (JsonObject c : candidates(goods.get(s(it, "goodsId"))))
            if (s(c, "CommodityText").equals(p(q, "CommodityText")) || s(c, "CommodityID").equals(p(q, "CommodityText"))) {
                setGoods(it, c);
                return ok("更换成功", new JsonObject());
            }
        return fail("该商品不可更换");
    }

    private JsonObject queryLottery(Map<String, String> q, JsonObject u) {
        JsonObject rec = opens.get(p(q, "LotteryOdd"));
        if (rec == null || !mine(rec, u)) return fail("开盒记录不存在");
        JsonObject data = new JsonObject();
        for (JsonElement e : rec.getAsJsonArray("items")) {
            JsonObject it = items.get(e.getAsString());
            if (it == null || !goods.containsKey(s(it, "goodsId"))) continue;
            for (JsonObject c : candidates(goods.get(s(it, "goodsId"))))
                data.add(s(it, "GoodsOdd") + "_" + s(c, "CommodityID"), set(new JsonObject(), "LoDaiGoodsID", s(c, "CommodityID"),
                        "LoDaiBox", s(c, "CommodityBox"), "LoDaiGoodsUser", s(u, "Phone"), "LoDaiGoodsPng", s(c, "CommodityPng"),
                        "LoDaiGoodsLeve", s(c, "CommodityLeve"), "LoDaiGoodsPrice", s(c, "CommodityPrice"), "LoDaiGoodsStata", "可更换",
                        "LoDaiGoodsDate", s(rec, "date"), "LoDaiGoodsText", s(c, "CommodityText"), "LoDaiJiFen", s(c, "CommodityJiFen"),
                        "LoGoodsOdd", s(c, "CommodityID"), "LotteryOdd", s(rec, "LotteryOdd")));
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- prize locker

    private JsonObject newItem(JsonObject u, JsonObject g, String source) {
        JsonObject it = set(new JsonObject(), "GoodsOdd", "G" + (++seq), "user", s(u, "dataID"), "Phone", s(u, "Phone"),
                "state", "待兑换", "date", now(), "source", source);
        it.add("assists", new JsonArray());
        setGoods(it, g);
        items.put(s(it, "GoodsOdd"), it);
        return it;
    }

    private static void setGoods(JsonObject it, JsonObject g) {
        set(it, "goodsId", s(g, "CommodityID"), "text", s(g, "CommodityText"), "png", s(g, "CommodityPng").split("\\|")[0],
                "level", s(g, "CommodityLeve"), "price", s(g, "price"), "priceText", "￥" + s(g, "price"),
                "jifen", s(g, "CommodityJiFen"), "boxName", s(g, "CommodityBox"), "boxId", s(g, "box"));
    }

    private JsonObject mallItem(JsonObject u, JsonObject m, String priceText) {
        JsonObject it = set(new JsonObject(), "GoodsOdd", "G" + (++seq), "user", s(u, "dataID"), "Phone", s(u, "Phone"),
                "state", "待兑换", "date", now(), "source", "mall", "goodsId", s(m, "shoppingOdd"), "text", s(m, "shoppingText"),
                "png", s(m, "shoppingPng").split("\\|")[0], "level", "", "price", s(m, "rmb"), "priceText", priceText,
                "jifen", "0", "boxName", s(m, "category"), "boxId", "");
        it.add("assists", new JsonArray());
        items.put(s(it, "GoodsOdd"), it);
        return it;
    }

    private JsonObject ownItem(JsonObject u, String goodsOdd, String state) {
        JsonObject it = items.get(goodsOdd);
        return it != null && mine(it, u) && s(it, "state").equals(state) ? it : null;
    }

    private void toShip(JsonObject it, JsonObject a, String note) {
        set(it, "state", "待发货", "faDate", now(), "faAt", String.valueOf(System.currentTimeMillis()), "note", note,
                "Address", s(a, "AddressName") + "&" + s(a, "AddressPhone") + "&" + s(a, "Address"));
    }

    /** The ship rule (see Backend): 待发货 items older than shipDelaySeconds go to 待收货 with a tracking number. */
    private void ship() {
        long limit = backend.shipDelaySeconds * 1000L;
        for (JsonObject it : items.values())
            if (s(it, "state").equals("待发货") && System.currentTimeMillis() - Long.parseLong(s(it, "faAt")) >= limit)
                set(it, "state", "待收货", "shDate", now(), "trackNo", "SF" + (1300000000L + (++seq)));
    }

    private JsonObject listItems(JsonObject u, String state) {
        JsonObject data = new JsonObject();
        for (JsonObject it : items.values()) {
            if (!mine(it, u) || !s(it, "state").equals(state)) continue;
            String odd = s(it, "GoodsOdd");
            if (state.equals("待兑换"))
                data.add(odd, set(new JsonObject(), "DaiGoodsID", odd, "DaiGoodsText", s(it, "text"), "DaiGoodsPng", s(it, "png"),
                        "DaiGoodsLeve", s(it, "level"), "DaiGoodsPrice", s(it, "price"), "DaiGoodsUser", s(it, "Phone"),
                        "DaiGoodsStata", state, "GoodsOdd", odd, "DaiJiFen", s(it, "jifen"), "DaiBox", s(it, "boxName"), "DaiGoodsDate", s(it, "date")));
            else if (state.equals("待发货"))
                data.add(odd, set(new JsonObject(), "FaGoodsID", odd, "Phone", s(it, "Phone"), "Address", s(it, "Address"),
                        "FaGoodsOdd", odd, "FaGoodsText", s(it, "text"), "FaGoodsPng", s(it, "png"), "FaGoodsLeve", s(it, "level"),
                        "FaGoodsPrice", s(it, "priceText"), "FaGoodsStata", "仓库备货中", "FaGoodsDate", s(it, "faDate")));
            else if (state.equals("待收货"))
                data.add(odd, set(new JsonObject(), "ShGoodsID", odd, "Phone", s(it, "Phone"), "Address", s(it, "Address"),
                        "ShGoodsOdd", s(it, "trackNo"), "ShGoodsText", s(it, "text"), "ShGoodsPng", s(it, "png"),
                        "ShGoodsPrice", s(it, "priceText"), "ShGoodsLeve", s(it, "level"),
                        "ShGoodsUn", "运输中（模拟物流，无快递服务）", "ShGoodsDate", s(it, "shDate")));
            else
                data.add(odd, set(new JsonObject(), "CompletedID", odd, "Phone", s(it, "Phone"), "Address", s(it, "Address"),
                        "CompletedOdd", odd, "CompletedText", s(it, "text"), "CompletedPng", s(it, "png"), "CompletedLeve", s(it, "level"),
                        "CompletedPrice", s(it, "priceText"), "CompletedStat", "已完成", "CompletedDate", s(it, "doneDate")));
        }
        return ok(data);
    }

    /** The completed rows with the address part alone as Address: the after-sales list shows Phone beside it. */
    private JsonObject afterSales(JsonObject u) {
        JsonObject rows = listItems(u, "已完成");
        for (Map.Entry<String, JsonElement> e : rows.getAsJsonObject("data").entrySet()) {
            String[] parts = s(e.getValue().getAsJsonObject(), "Address").split("&", 3);
            e.getValue().getAsJsonObject().addProperty("Address", parts[parts.length - 1]);
        }
        return rows;
    }

    private JsonObject freight() {
        return seed.getAsJsonObject("freight");
    }

    /** The freight rule (see Backend): a box prize under freight.under yuan needs freight paid or enough helpers. */
    private boolean freightDue(JsonObject it) {
        return s(it, "source").equals("box") && num(s(it, "price")) < num(s(freight(), "under")) && !s(it, "freightPaid").equals("true")
                && it.getAsJsonArray("assists").size() < (int) num(s(freight(), "assists"));
    }

    private JsonObject freightData(JsonObject it) {
        JsonObject d = new JsonObject();
        d.add("code1", obj("Price", "￥" + s(freight(), "price")));
        d.add("code2", obj("AssistNum", it.getAsJsonArray("assists").size() + "/" + s(freight(), "assists")));
        d.add("code3", obj("GoodsOdd", s(it, "GoodsOdd")));
        return d;
    }

    private JsonObject setPrize(Map<String, String> q, JsonObject u) {
        JsonObject it = ownItem(u, p(q, "GoodsOdd"), "待兑换");
        if (it == null) return fail("奖品不存在或已处理");
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("请选择收货地址");
        if (remote(a)) return fail(REMOTE);
        if (freightDue(it)) {
            JsonObject pay = null;
            for (JsonObject x : payments.values())
                if (mine(x, u) && s(x, "kind").equals("freight") && s(x, "GoodsOdd").equals(s(it, "GoodsOdd")) && !s(x, "status").equals("used")) pay = x;
            if (pay == null || !s(pay, "status").equals("paid"))
                return fail(pay != null ? "订单未支付" : "奖品价值低于" + s(freight(), "under") + "元，需支付运费或邀请"
                        + s(freight(), "assists") + "位好友助力后发货", freightData(it));
            set(pay, "status", "used");
            set(it, "freightPaid", "true");
        }
        toShip(it, a, p(q, "NoteMessage"));
        return ok("申请发货成功，仓库将在" + backend.shipDelaySeconds + "秒后出库（模拟发货，无快递服务）", new JsonObject());
    }

    private JsonObject setGoodsPrice(Map<String, String> q, JsonObject u) {
        JsonObject it = ownItem(u, p(q, "GoodsOdd"), "待兑换");
        if (it == null) return fail("奖品不存在或已处理");
        long n = (long) num(s(it, "jifen"));
        set(it, "state", "已回收");
        coins(u, n, "回收 " + s(it, "text"));
        return ok("兑换成功，获得" + n + "幸运币", new JsonObject());
    }

    private JsonObject inviteFriends(Map<String, String> q, JsonObject u) {
        JsonObject it = ownItem(u, p(q, "goodsid"), "待兑换");
        if (it == null) return fail("奖品不存在或已处理");
        return ok("邀请链接已生成", obj("advertisement", "feiqu://assist?userInvitation=" + s(u, "userInvitation")
                + "&goodsid=" + s(it, "GoodsOdd") + "。快来帮我助力，免运费领取" + s(it, "text").replace(" ", "") + "！"));
    }

    private JsonObject friendAssistance(Map<String, String> q, JsonObject u) {
        if (s(u, "WeChatAuthentication").equals("false") || s(u, "WeChatAuthentication").isEmpty()) return fail("微信认证后才可为好友助力");
        JsonObject inviter = byInvite(p(q, "userInvitation"));
        if (inviter == null) return fail("邀请码无效");
        if (inviter == u) return fail("不能为自己助力");
        String odd = p(q, "goodsid");
        if (odd.contains("。")) odd = odd.substring(0, odd.indexOf("。"));
        JsonObject it = ownItem(inviter, odd, "待兑换");
        if (it == null) return fail("该奖品已无需助力");
        JsonArray helpers = it.getAsJsonArray("assists");
        for (JsonElement h : helpers) if (h.getAsString().equals(s(u, "dataID"))) return fail("您已为该好友助力过");
        helpers.add(s(u, "dataID"));
        return ok("助力成功(" + helpers.size() + "/" + s(freight(), "assists") + ")", new JsonObject());
    }

    private JsonObject setAddrs(Map<String, String> q, JsonObject u) {
        for (JsonObject it : items.values())
            if (mine(it, u) && s(it, "state").equals("待收货") && s(it, "trackNo").equals(p(q, "ShGoodsOdd"))) {
                set(it, "state", "已完成", "doneDate", now());
                return ok("确认收货成功", new JsonObject());
            }
        return fail("未找到该物流单");
    }

    private JsonObject getGoodsUn(Map<String, String> q, JsonObject u) {
        JsonObject found = null;
        for (JsonObject it : items.values())
            if (mine(it, u) && !p(q, "GoodsOdd").isEmpty() && (s(it, "trackNo").equals(p(q, "GoodsOdd")) || s(it, "GoodsOdd").equals(p(q, "GoodsOdd")))) found = it;
        JsonObject r = found == null ? fail("未查询到物流信息") : ok("物流轨迹为模拟（无快递服务）", new JsonObject());
        JsonArray trace = new JsonArray();
        String status = "";
        if (found != null) {
            String st = s(found, "state");
            status = st.equals("已完成") ? "已签收" : st.equals("待收货") ? "运输中" : "待揽收";
            if (st.equals("已完成")) trace.add(obj("time", s(found, "doneDate"), "desc", "快件已签收，感谢使用"));
            if (!s(found, "shDate").isEmpty()) {
                trace.add(obj("time", s(found, "shDate"), "desc", "快件运输中（模拟轨迹）"));
                trace.add(obj("time", s(found, "shDate"), "desc", "仓库已出库，运单号" + s(found, "trackNo")));
            }
            if (!s(found, "faDate").isEmpty()) trace.add(obj("time", s(found, "faDate"), "desc", "发货申请已提交，仓库备货中"));
        }
        r.addProperty("mailNo", found == null ? "" : s(found, "trackNo"));
        r.addProperty("logisticsStatusDesc", status);
        r.add("fullTraceDetail", trace);
        return r;
    }

    private JsonObject record(Map<String, String> q, JsonObject u, String required, String missing, String done) {
        if (p(q, required).isEmpty()) return fail(missing);
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) if (!e.getKey().equals("UserKey")) r.addProperty(e.getKey(), e.getValue());
        set(r, "user", u == null ? "" : s(u, "dataID"), "date", now());
        records.add(r);
        return ok(done, new JsonObject());
    }

    private JsonObject luckyQuery(JsonObject u) {
        if (!daily.add(s(u, "dataID") + "|query|" + today())) return fail("今日已查询");
        String y = LocalDate.now().minusDays(1).toString();
        List<JsonObject> rank = spenders(y);
        int r = rank.indexOf(u);
        if (r >= 0 && r < 3 && daily.add(s(u, "dataID") + "|prize|" + y)) {
            JsonObject g = goods.get(seed.getAsJsonArray("dailyPrizes").get(r).getAsString());
            JsonObject it = newItem(u, g, "reward");
            notices.add(set(new JsonObject(), "user", s(u, "dataID"), "title", "日消费榜第" + (r + 1) + "名奖励",
                    "DaiGoodsPng", s(it, "png"), "DaiGoodsText", s(it, "text"), "DaiGoodsPrice", s(it, "priceText")));
        }
        for (JsonObject n : notices)
            if (mine(n, u) && !s(n, "announced").equals("true")) {
                set(n, "announced", "true");
                return ok("恭喜中奖", bean(n, "title DaiGoodsPng DaiGoodsText DaiGoodsPrice"));
            }
        return fail("暂无中奖通知");
    }

    // ---------------------------------------------------------------- mall

    private JsonObject shoppingCategory() {
        JsonObject data = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("categories"))
            data.add(s(e.getAsJsonObject(), "id"), obj("shoppingCategory", s(e.getAsJsonObject(), "name")));
        return ok(data);
    }

    private JsonObject getShopping(Map<String, String> q) {
        JsonObject data = new JsonObject();
        for (JsonObject m : mall.values()) {
            double c = num(s(m, "shoppingPrice"));
            String band = p(q, "CategoryID");
            boolean in = band.equals("1") ? c < 10000 : band.equals("2") ? c >= 10000 && c < 100000
                    : band.equals("3") ? c >= 100000 && c < 500000 : !band.equals("4") || c >= 500000;
            if (in && (p(q, "Category").isEmpty() || s(m, "category").equals(p(q, "Category")))) data.add(s(m, "shoppingOdd"), bean(m, GOODS));
        }
        return ok(data);
    }

    private JsonObject getSearch(Map<String, String> q) {
        JsonObject data = new JsonObject();
        String k = p(q, "SearchContent").toLowerCase();
        for (JsonObject m : mall.values())
            if (s(m, "shoppingText").toLowerCase().contains(k) || s(m, "category").contains(k)) data.add(s(m, "shoppingOdd"), bean(m, GOODS));
        return ok(data);
    }

    private JsonObject setShopping(Map<String, String> q, JsonObject u) {
        JsonObject m = mall.get(p(q, "shoppingOdd"));
        if (m == null) return fail("商品不存在");
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("请选择收货地址");
        if (remote(a)) return fail(REMOTE);
        long stock = (long) num(s(m, "shoppingCount")), price = (long) num(s(m, "shoppingPrice"));
        if (stock <= 0) return fail("库存不足");
        if ((long) num(s(u, "userPoints")) < price) return fail("幸运币不足");
        coins(u, -price, "兑换 " + s(m, "shoppingText"));
        set(m, "shoppingCount", String.valueOf(stock - 1));
        toShip(mallItem(u, m, price + "幸运币"), a, p(q, "NoteMessage"));
        return ok("兑换成功，等待发货", new JsonObject());
    }

    private JsonObject purchaseItems(Map<String, String> q, JsonObject u) {
        JsonObject pay = payments.get(p(q, "PaymentID"));
        if (pay == null || !mine(pay, u) || !s(pay, "kind").equals("goods")) return fail("订单不存在");
        if (s(pay, "status").equals("created")) return fail("订单未支付");
        if (s(pay, "status").equals("used")) return fail("订单已使用");
        if (!s(pay, "shoppingOdd").equals(p(q, "shoppingOdd"))) return fail("订单与商品不符");
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("请选择收货地址");
        JsonObject it;
        if (s(pay, "Freight").equals("shoping")) {
            JsonObject m = mall.get(s(pay, "shoppingOdd"));
            set(m, "shoppingCount", String.valueOf(Math.max(0, (long) num(s(m, "shoppingCount")) - 1)));
            it = mallItem(u, m, "￥" + s(m, "rmb"));
        } else {
            it = newItem(u, goodsByName(s(pay, "shoppingOdd")), "purchase");
        }
        toShip(it, a, p(q, "NoteMessage"));
        set(pay, "status", "used");
        return ok("购买成功，等待发货", new JsonObject());
    }

    private JsonObject goodsByName(String name) {
        for (JsonObject g : goods.values()) if (s(g, "CommodityText").equals(name)) return g;
        return null;
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject ownAddress(JsonObject u, String odd) {
        JsonObject a = addresses.get(odd);
        return a != null && mine(a, u) ? a : null;
    }

    private static boolean remote(JsonObject a) {
        String s = s(a, "Address");
        return s.contains("新疆") || s.contains("西藏") || s.contains("海南");
    }

    private JsonObject getAddress(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject a : addresses.values()) if (mine(a, u)) data.add(s(a, "AddressOdd"), bean(a, ADDRESS));
        return ok(data);
    }

    private JsonObject setAddress(Map<String, String> q, JsonObject u, JsonObject a) {
        if (p(q, "Address").isEmpty() || p(q, "AddressName").isEmpty() || p(q, "AddressPhone").isEmpty()) return fail("请填写完整的收货信息");
        if (a == null) {
            if (p(q, "type").equals("ModifyAddress")) return fail("地址不存在");
            boolean first = true;
            for (JsonObject x : addresses.values()) if (mine(x, u)) first = false;
            String id = "A" + (++seq);
            a = set(new JsonObject(), "AddressID", id, "AddressOdd", id, "AddressDefault", first ? "true" : "false", "user", s(u, "dataID"));
            addresses.put(id, a);
        }
        set(a, "Address", p(q, "Address"), "AddressName", p(q, "AddressName"), "AddressPhone", p(q, "AddressPhone"), "AddressDate", now());
        return ok("保存成功", new JsonObject());
    }

    private JsonObject deleteAddress(Map<String, String> q, JsonObject u) {
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("地址不存在");
        addresses.remove(s(a, "AddressOdd"));
        if (s(a, "AddressDefault").equals("true"))
            for (JsonObject x : addresses.values()) if (mine(x, u)) { set(x, "AddressDefault", "true"); break; }
        return ok("删除成功", new JsonObject());
    }

    private JsonObject addressDefault(Map<String, String> q, JsonObject u) {
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("地址不存在");
        for (JsonObject x : addresses.values()) if (mine(x, u)) set(x, "AddressDefault", x == a ? "true" : "false");
        return ok("设置成功", new JsonObject());
    }

    private JsonObject getTransport(Map<String, String> q, JsonObject u) {
        JsonObject a = ownAddress(u, p(q, "AddressOdd"));
        if (a == null) return fail("请选择收货地址");
        return remote(a) ? fail(REMOTE) : ok("该地址可配送", new JsonObject());
    }

    // ---------------------------------------------------------------- messages

    private JsonObject setMessage(Map<String, String> q, JsonObject u) {
        if (p(q, "ChatContent").isEmpty()) return fail("请输入内容");
        long t = System.currentTimeMillis();
        chats.add(set(new JsonObject(), "CustomerID", "M" + (++seq), "CustomerPhone", s(u, "Phone"), "CustomerStr", p(q, "ChatContent"),
                "CustomerRole", s(u, "userName"), "CustomerState", "已读", "CustomerDate", time(t), "user", s(u, "dataID")));
        chats.add(set(new JsonObject(), "CustomerID", "M" + (++seq), "CustomerPhone", s(u, "Phone"),
                "CustomerStr", "您好，已收到您的留言。当前没有人工客服在线（离线环境），这是一条自动回复。",
                "CustomerRole", "客服", "CustomerState", "未读", "CustomerDate", time(t + 1000), "user", s(u, "dataID")));
        return ok("发送成功", new JsonObject());
    }

    private JsonObject getMessages(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject c : chats)
            if (mine(c, u)) {
                data.add(s(c, "CustomerID"), bean(c, CHAT));
                if (s(c, "CustomerRole").equals("客服")) set(c, "CustomerState", "已读");
            }
        return ok(data);
    }

    private JsonObject unread(JsonObject u) {
        int n = 0;
        for (JsonObject c : chats) if (mine(c, u) && s(c, "CustomerState").equals("未读")) n++;
        return n > 0 ? ok("true=" + n, new JsonObject()) : fail("暂无未读消息");
    }

    private JsonObject newGetMessage() {
        JsonObject t = seed.getAsJsonObject("texts"), d = new JsonObject();
        d.add("code1", obj("systValues", s(t, "kefu")));
        d.add("code2", obj("systValues", s(t, "rules")));
        d.add("code3", obj("systValues", s(t, "about")));
        return ok(d);
    }

    private JsonObject getUserLucky() {
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(0, wins.size() - 10); i < wins.size(); i++) sb.append(s(wins.get(i), "text")).append("　");
        return ok(obj("messges", sb.length() > 0 ? sb.toString().trim() : s(seed.getAsJsonObject("texts"), "marquee")));
    }

    // ---------------------------------------------------------------- coupons, welfare

    private JsonObject addCoupon(JsonObject u, JsonObject t, String state) {
        String id = "CP" + (++seq);
        JsonObject c = set(new JsonObject(), "couponID", id, "couponPhone", s(u, "Phone"), "couponState", state, "couponPrice", s(t, "couponPrice"),
                "couponText", id, "couponDate", now(), "couponName", s(t, "couponName"),
                "couponPeriod", LocalDate.now().plusDays((long) num(s(t, "days"))).toString(), "couponRange", s(t, "couponRange"),
                "min", s(t, "min"), "user", s(u, "dataID"));
        coupons.put(id, c);
        return c;
    }

    /** Why the coupon cannot pay for an amount, or null when it can. */
    private static String couponError(JsonObject c, double amount) {
        if (s(c, "couponState").equals("已使用")) return "优惠券已使用";
        if (s(c, "couponState").equals("待领取")) return "优惠券未领取";
        if (LocalDate.parse(s(c, "couponPeriod")).isBefore(LocalDate.now())) return "优惠券已过期";
        if (amount < num(s(c, "min"))) return "未满足使用条件：" + s(c, "couponRange");
        return null;
    }

    private JsonObject getCoupons(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject c : coupons.values())
            if (mine(c, u) && !s(c, "couponState").equals("待领取")) data.add(s(c, "couponID"), bean(c, COUPON));
        return ok(data);
    }

    private JsonObject getAvaiCoupons(Map<String, String> q, JsonObject u) {
        JsonObject b = boxes.get(p(q, "SecondaryID"));
        int o = option(p(q, "openedBoxOdd"));
        if (b == null || o < 0) return fail("盲盒或开盒方式不存在");
        JsonObject c = coupons.get(p(q, "couponText"));
        if (c == null || !mine(c, u)) return fail("优惠券不存在");
        double price = optionPrice(b, o);
        String err = couponError(c, price);
        if (err != null) return fail(err);
        return ok("校验成功，优惠价格" + money(Math.max(0.01, price - num(s(c, "couponPrice")))) + "元", new JsonObject());
    }

    private JsonObject queryWelfare(JsonObject u) {
        int n = 0;
        for (JsonObject c : coupons.values()) if (mine(c, u) && s(c, "couponState").equals("待领取")) n++;
        return n > 0 ? ok("您有" + n + "张优惠券待领取", new JsonObject()) : fail("暂无福利");
    }

    private JsonObject getWelfare(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject c : coupons.values())
            if (mine(c, u) && s(c, "couponState").equals("待领取")) {
                set(c, "couponState", "未使用", "couponDate", now());
                data.add(s(c, "couponID"), set(bean(c, COUPON), "couponDate", s(c, "couponPeriod")));
            }
        return ok("领取成功", data);
    }

    // ---------------------------------------------------------------- invites, words, coins, rankings

    private JsonObject setInviteData(Map<String, String> q, JsonObject u) {
        JsonObject inviter = byInvite(p(q, "UserCode"));
        if (inviter == null) return fail("邀请码不存在");
        if (inviter == u) return fail("不能填写自己的邀请码");
        if (!s(u, "userInvitationData").isEmpty()) return fail("您已填写过邀请码");
        set(u, "userInvitationData", s(inviter, "userInvitation"));
        invites.add(set(new JsonObject(), "inviteID", "I" + (++seq), "invitePhone", mask(s(u, "Phone")), "inviteData", "已填写邀请码",
                "internalUser", "否", "inviteDate", now(), "user", s(inviter, "dataID")));
        long reward = (long) num(s(seed, "inviteReward"));
        coins(inviter, reward, "邀请好友奖励");
        return ok("填写成功，邀请人获得" + reward + "幸运币", new JsonObject());
    }

    private JsonObject getInviteData(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject i : invites) if (mine(i, u)) data.add(s(i, "inviteID"), bean(i, INVITE));
        return ok(data);
    }

    private JsonObject jiZiActivity() {
        JsonObject j = seed.getAsJsonObject("jizi"), d = new JsonObject();
        d.add("code1", obj("Text", s(j, "Text")));
        d.add("code2", obj("Date", s(j, "Date")));
        d.add("code3", obj("Content", s(j, "Content")));
        d.add("code4", obj("Background", s(j, "Background")));
        return ok(d);
    }

    private JsonObject words(JsonObject u) {
        return u.getAsJsonObject("words");
    }

    private JsonObject schoolGoods() {
        JsonObject data = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("wordGoods")) data.add(s(e.getAsJsonObject(), "id"), bean(e.getAsJsonObject(), "id huodongStr huodongColer huodongPng"));
        return ok(data);
    }

    private JsonObject schoolExchange(Map<String, String> q, JsonObject u) {
        JsonObject opt = null;
        for (JsonElement e : seed.getAsJsonArray("wordGoods")) if (s(e.getAsJsonObject(), "huodongColer").equals(p(q, "huodongColer"))) opt = e.getAsJsonObject();
        if (opt == null) return fail("兑换项不存在");
        int[] need = new int[WORD_KEYS.length];
        for (char ch : s(opt, "huodongColer").toCharArray()) if (WORDS.indexOf(ch) >= 0) need[WORDS.indexOf(ch)]++;
        JsonObject w = words(u);
        for (int i = 0; i < need.length; i++)
            if (Integer.parseInt(s(w, WORD_KEYS[i])) < need[i]) return fail("集字不足，还差“" + WORDS.charAt(i) + "”");
        for (int i = 0; i < need.length; i++) set(w, WORD_KEYS[i], String.valueOf(Integer.parseInt(s(w, WORD_KEYS[i])) - need[i]));
        if (opt.has("coupon")) {
            addCoupon(u, opt.getAsJsonObject("coupon"), "未使用");
            return ok("兑换成功，优惠券已放入卡包", new JsonObject());
        }
        if (opt.has("coins")) {
            coins(u, (long) num(s(opt, "coins")), "集字兑换");
            return ok("兑换成功，获得" + s(opt, "coins") + "幸运币", new JsonObject());
        }
        JsonObject it = newItem(u, goods.get(s(opt, "goods")), "reward");
        notices.add(set(new JsonObject(), "user", s(u, "dataID"), "title", "集字兑换奖励", "DaiGoodsPng", s(it, "png"),
                "DaiGoodsText", s(it, "text"), "DaiGoodsPrice", s(it, "priceText")));
        return ok("兑换成功，奖品已放入待兑换", new JsonObject());
    }

    private void coins(JsonObject u, long delta, String text) {
        set(u, "userPoints", String.valueOf((long) num(s(u, "userPoints")) + delta));
        ledger.add(set(new JsonObject(), "LuckyID", "Y" + (++seq), "Phone", s(u, "Phone"), "LuckyText", text, "LuckyDate", now(),
                "LuckyCount", String.valueOf(Math.abs(delta)), "LuckySate", delta >= 0 ? "收入" : "支出", "user", s(u, "dataID")));
    }

    private JsonObject getLucky(JsonObject u) {
        JsonObject data = new JsonObject();
        for (JsonObject l : ledger) if (mine(l, u)) data.add(s(l, "LuckyID"), bean(l, LEDGER));
        return ok(data);
    }

    /** A day's spend: the seed users' fixed dailySpend plus the box payments used that day. */
    private double spend(JsonObject u, String day) {
        double sum = num(s(u, "dailySpend"));
        for (JsonObject x : payments.values())
            if (mine(x, u) && s(x, "kind").equals("box") && s(x, "status").equals("used") && s(x, "usedDay").equals(day)) sum += num(s(x, "amount"));
        return sum;
    }

    private List<JsonObject> spenders(String day) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : users.values()) if (spend(u, day) > 0) l.add(u);
        l.sort((a, b) -> Double.compare(spend(b, day), spend(a, day)));
        return l;
    }

    private JsonObject dailyConsumption(JsonObject u) {
        String d = today();
        List<JsonObject> rank = spenders(d);
        JsonObject data = new JsonObject();
        for (int i = 0; i < 10; i++) {
            JsonObject x = i < rank.size() ? rank.get(i) : null;
            data.add("code" + (i + 1), obj("userPicture", x == null ? "img/avatar.png" : s(x, "userPicture"),
                    "ConCount", x == null ? "0" : money(spend(x, d)), "ConName", x == null ? "虚位以待" : s(x, "userName")));
        }
        JsonArray prizes = seed.getAsJsonArray("dailyPrizes");
        for (int i = 0; i < 3; i++) {
            JsonObject g = goods.get(prizes.get(i).getAsString());
            data.add("code" + (11 + i), obj("CommodityPng", s(g, "CommodityPng").split("\\|")[0], "CommodityText", s(g, "CommodityText"),
                    "CommodityBox", s(g, "CommodityBox"), "CommodityPrice", s(g, "CommodityPrice")));
        }
        data.add("code14", obj("ConsumptionAmount", u == null ? "0" : money(spend(u, d))));
        return ok(data);
    }

    /** GetLuckyCoin (PointsBean by userPoints) or GetConsumption (ConsumptionBean by userConsumption), at least 3 rows. */
    private JsonObject ranking(String field) {
        JsonObject data = new JsonObject();
        for (JsonObject u : users.values())
            data.add(s(u, "dataID"), field.equals("userPoints")
                    ? obj("userName", s(u, "userName"), "userPoints", s(u, "userPoints"), "userPicture", s(u, "userPicture"))
                    : obj("userPicture", s(u, "userPicture"), "ConCount", s(u, "userConsumption"), "ConName", s(u, "userName")));
        for (int i = data.size(); i < 3; i++)
            data.add("pad" + i, field.equals("userPoints") ? obj("userName", "虚位以待", "userPoints", "0", "userPicture", "img/avatar.png")
                    : obj("userPicture", "img/avatar.png", "ConCount", "0", "ConName", "虚位以待"));
        return ok(data);
    }

    // ---------------------------------------------------------------- settings

    private JsonObject upSettings() {
        JsonArray f = seed.getAsJsonArray("featured");
        if (f.size() < 2) return fail("暂无推荐");
        JsonObject d = new JsonObject();
        d.add("code1", bean(f.get(0).getAsJsonObject(), "UpText SecondarylD SecondaryPng"));
        d.add("code2", bean(f.get(1).getAsJsonObject(), "UpText SecondarylD SecondaryPng"));
        return ok(d);
    }

    private JsonObject getVersion() {
        JsonObject v = seed.getAsJsonObject("version"), d = new JsonObject();
        d.add("code1", obj("version", s(v, "version")));
        d.add("code2", obj("URL", backend.url() + "/feiqu-" + s(v, "version") + ".apk"));
        d.add("code3", obj("update", s(v, "update")));
        return ok(d);
    }

    // ---------------------------------------------------------------- payments

    private JsonObject createPayment(Map<String, String> q, JsonObject u) {
        String freight = p(q, "Freight");
        JsonObject pay = set(new JsonObject(), "PaymentID", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq),
                "user", s(u, "dataID"), "status", "created", "date", now());
        double amount;
        String subject;
        if (freight.equals("true")) {
            JsonObject it = ownItem(u, p(q, "GoodsOdd"), "待兑换");
            if (it == null) return fail("奖品不存在或已处理");
            if (!freightDue(it)) return fail("该奖品无需支付运费");
            amount = num(s(freight(), "price"));
            subject = "运费-" + s(it, "text");
            set(pay, "kind", "freight", "GoodsOdd", s(it, "GoodsOdd"));
        } else if (!freight.isEmpty()) {
            JsonObject m = freight.equals("shoping") ? mall.get(p(q, "shoppingOdd")) : freight.equals("commodity") ? goodsByName(p(q, "shoppingOdd")) : null;
            if (m == null) return fail("商品不存在");
            if (freight.equals("shoping") && num(s(m, "shoppingCount")) <= 0) return fail("库存不足");
            amount = num(freight.equals("shoping") ? s(m, "rmb") : s(m, "price"));
            subject = freight.equals("shoping") ? s(m, "shoppingText") : s(m, "CommodityText");
            set(pay, "kind", "goods", "Freight", freight, "shoppingOdd", p(q, "shoppingOdd"));
        } else {
            JsonObject b = boxes.get(p(q, "SecondaryID"));
            int o = option(p(q, "openedBoxOdd"));
            if (b == null || o < 0) return fail("盲盒或开盒方式不存在");
            if (s(b, "BlindText").contains("新人") && s(u, "userNewBox").equals("true")) return fail("新人盒每位用户仅可开启一次");
            amount = optionPrice(b, o);
            if (!p(q, "couponText").isEmpty()) {
                JsonObject c = coupons.get(p(q, "couponText"));
                if (c == null || !mine(c, u)) return fail("优惠券不存在");
                String err = couponError(c, amount);
                if (err != null) return fail(err);
                amount = Math.max(0.01, amount - num(s(c, "couponPrice")));
            }
            subject = s(b, "SecondaryText") + "-" + TITLES[o];
            set(pay, "kind", "box", "SecondaryID", s(b, "SecondaryID"), "openedBoxOdd", p(q, "openedBoxOdd"), "couponText", p(q, "couponText"));
        }
        String total = String.format("%.2f", amount);
        set(pay, "amount", total);
        payments.put(s(pay, "PaymentID"), pay);
        JsonObject biz = obj("out_trade_no", s(pay, "PaymentID"), "total_amount", total, "subject", subject);
        String order = "app_id=2021000000000000&biz_content=" + Backend.GSON.toJson(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + backend.url() + "/alipay/notify&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        try {
            return ok("订单已创建（无支付服务：订单在收到支付通知后才算已支付）", obj("Privatekey", backend.privateKey,
                    "String", URLEncoder.encode(order, "UTF-8"), "PaymentID", s(pay, "PaymentID")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** POST /alipay/notify: the payment service's notification; TRADE_SUCCESS marks the payment paid. */
    String alipayNotify(Map<String, String> form) {
        JsonObject pay = payments.get(form.getOrDefault("out_trade_no", ""));
        String st = form.getOrDefault("trade_status", "");
        if (pay == null || !(st.equals("TRADE_SUCCESS") || st.equals("TRADE_FINISHED"))) return "fail";
        if (s(pay, "status").equals("created")) set(pay, "status", "paid", "paidAt", now());
        return "success";
    }

    // ---------------------------------------------------------------- helpers

    private static boolean mine(JsonObject o, JsonObject u) {
        return u != null && s(o, "user").equals(s(u, "dataID"));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.replace("￥", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static JsonObject set(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JsonObject obj(String... kv) {
        return set(new JsonObject(), kv);
    }

    private static JsonObject obj(String k, JsonObject v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    static JsonObject bean(JsonObject src, String fields) {
        JsonObject b = new JsonObject();
        for (String f : fields.split(" ")) b.addProperty(f, s(src, f));
        return b;
    }

    private static JsonObject listOf(JsonArray list, String idField) {
        JsonObject data = new JsonObject();
        for (JsonElement e : list) data.add(s(e.getAsJsonObject(), idField), e.getAsJsonObject().deepCopy());
        return ok(data);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    static JsonObject ok(JsonObject data) {
        return ok("成功", data);
    }

    static JsonObject ok(String msg, JsonObject data) {
        JsonObject r = obj("code", "0", "msg", msg);
        r.add("data", data);
        return r;
    }

    static JsonObject fail(String msg) {
        return fail(msg, new JsonObject());
    }

    static JsonObject fail(String msg, JsonObject data) {
        JsonObject r = obj("code", "1", "msg", msg);
        r.add("data", data);
        return r;
    }
}
