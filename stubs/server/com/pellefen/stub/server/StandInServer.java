/*
 * STAND-IN for the app's own HTTP backend, which can't be had here. Plain Java (JDK HttpServer +
 * gson), in memory, on 127.0.0.1 at the port of the setting pellefen.port (default 8080). It answers
 * the endpoints of IUserApi and IOrderApi with their rules, plus the SMS service that the Mob SMS
 * stand-in calls (POST sms/send, the code is printed as the text message that reaches the phone).
 * Payloads come in the envelope {"message", "data"}; errors are HTTP 4xx with {"message": ...}.
 * Seed data (room types, hotel ranks, hotels) is seed.json beside this file; files/ holds pictures.
 * Rules of its own: a member pays 100 yuan and gets 1000 yuan of vouchers valid for a year; the
 * inviter of a new member earns COMMISSION_RATE (20 %) of the fee as commission. Amounts in fen.
 */
package com.pellefen.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * One synchronized handler takes every request: a GET for a stored picture path gets the PNG
 * bytes, and any other request has its query and its form or multipart body merged into one map
 * and dispatched by route, with a Refusal setting the HTTP status. Callers are found by the
 * api_auth_key token; before_payment records a prepay id under key/item (plus /id for orders) that
 * buying membership or confirming an order must consume. Orders go from status 1 to 2 on confirm,
 * 3 on finish, 4 on refund, and only 3 or 4 can be hidden.
 */
public class StandInServer {
    public static final int VIP_PRICE = 10000;
    public static final int VIP_VOUCHER = 100000;
    public static final double COMMISSION_RATE = 0.2;
    static final String PAY_APP_ID = "YOUR_WECHAT_PAY_APP_ID";
    static final String PAY_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    static final String PAY_KEY = "stand-in-pay-key";

    private static StandInServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String rootUrl;
    private final JsonObject seed;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> preparedPayments = new HashMap<>();

    static class User {
        int id, vipTypeId, voucher, inviteMoney, sex;
        Integer invitedBy;
        String name, phone, password, key, inviteCode, picture = "", birthYear = "", voucherExpireAt = "", createdAt;
        final List<JsonObject> moneyLogs = new ArrayList<>();
    }

    static class Order {
        int id, userId, statusId, singlePrice, totalRooms, totalDays, totalHours, totalPrice, voucher,
                roomTypeId, rankId;
        Integer hotelId;
        boolean hidden;
        String createdAt, startAddress, userComeAt, finishedAt, comment;
        final List<Integer> grabbedBy = new ArrayList<>();
    }

    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.getInteger("pellefen.port", 8080));
        System.out.println("stand-in backend on " + server.rootUrl);
    }

    /** Starts the stand-in on 127.0.0.1:port, once per class loader. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (String name : new String[]{"hotel1.png", "hotel2.png", "hotel3.png"}) {
            try (InputStream in = StandInServer.class.getResourceAsStream("files/" + name)) {
                files.put("files/" + name, readAll(in));
            }
        }
        rootUrl = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The last SMS code issued to this number, as the phone receives it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The commission balance of a registered number, in fen. */
    public synchronized int inviteMoney(String phone) {
        return usersByPhone.get(phone).inviteMoney;
    }

    /** The status of an order. */
    public synchronized int orderStatus(int id) {
        return orders.get(id).statusId;
    }

    // ---------------------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
                byte[] bytes = files.get(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
                return;
            }
            Map<String, String> p = params(ex);
            body.addProperty("message", "ok");
            body.add("data", route(ex.getRequestMethod(), path, p));
        } catch (Refusal r) {
            status = r.status;
            body = new JsonObject();
            body.addProperty("message", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = new JsonObject();
            body.addProperty("message", "请求有误：" + e);
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> p) {
        boolean post = method.equals("POST");
        switch (path) {
            case "sms/send": return sendSms(p.get("mobile_number"));
            case "other/user_store": return register(p);
            case "other/user_login": return login(p);
            case "other/user_reset_password": return resetPassword(p);
            case "other/get_settings/user": return settings(p.get("api_auth_key"));
            case "other/user_update": return updateUser(p);
            case "other/upload_image": return uploadImage(p);
            case "other/before_payment": return beforePayment(p);
            case "other/user_buy_vip": return buyVip(p);
            case "user/user/money_logs": return gson.toJsonTree(user(p).moneyLogs);
            case "other/user_get_money": return withdraw(p);
            case "other/user_invited": return invited(user(p));
            case "user/order": return post ? submitOrder(p) : listOrders(p);
        }
        String[] parts = path.split("/");
        if (parts.length >= 3 && parts[0].equals("user") && parts[1].equals("order")) {
            User user = user(p);
            int id = Integer.parseInt(parts[parts.length - 1]);
            Order order = orders.get(id);
            if (order == null || order.hidden) throw new Refusal(404, "订单不存在");
            if (order.userId != user.id) throw new Refusal(403, "无权操作此订单");
            String action = parts.length == 4 ? parts[2] : (post ? "confirm" : "details");
            switch (action) {
                case "details": return orderJson(order, true);
                case "confirm": return confirmOrder(user, order, Integer.parseInt(p.get("hotel_id")));
                case "finish": return finishOrder(order);
                case "ranking": return commentOrder(order, p.get("comment"));
                case "refund": return refundOrder(user, order);
                case "hide": return hideOrder(order);
            }
        }
        throw new Refusal(404, "接口不存在");
    }

    // --- users -----------------------------------------------------------------------------------

    private JsonElement sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal(400, "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
        return null;
    }

    private void checkCode(String phone, String code) {
        String issued = smsCodes.get(phone);
        if (issued == null || !issued.equals(code)) throw new Refusal(400, "验证码错误");
        smsCodes.remove(phone);
    }

    private void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new Refusal(400, "密码长度应为6-16位");
        }
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.get("mobile_number");
        if (usersByPhone.containsKey(phone)) throw new Refusal(400, "该手机号已注册");
        if (isEmpty(p.get("name"))) throw new Refusal(400, "姓名不能为空");
        checkPassword(p.get("password"));
        User inviter = null;
        if (!isEmpty(p.get("invite_code"))) {
            for (User u : usersByPhone.values()) {
                if (u.inviteCode.equals(p.get("invite_code"))) inviter = u;
            }
            if (inviter == null) throw new Refusal(400, "邀请码不存在");
        }
        checkCode(phone, p.get("mobile_verify"));
        User u = new User();
        u.id = usersByPhone.size() + 1;
        u.name = p.get("name");
        u.phone = phone;
        u.password = p.get("password");
        u.key = token(16);
        u.inviteCode = String.valueOf(100000 + u.id);
        u.invitedBy = inviter == null ? null : inviter.id;
        u.createdAt = now();
        usersByPhone.put(phone, u);
        return userJson(u);
    }

    private JsonElement login(Map<String, String> p) {
        User u = usersByPhone.get(p.get("mobile_number"));
        if (u == null) throw new Refusal(400, "该手机号未注册");
        if (!u.password.equals(p.get("password"))) throw new Refusal(400, "密码错误");
        return userJson(u);
    }

    private JsonElement resetPassword(Map<String, String> p) {
        User u = usersByPhone.get(p.get("mobile_number"));
        if (u == null) throw new Refusal(400, "该手机号未注册");
        checkPassword(p.get("password"));
        checkCode(u.phone, p.get("mobile_verify"));
        u.password = p.get("password");
        return userJson(u);
    }

    private User userByKey(String key) {
        for (User u : usersByPhone.values()) {
            if (u.key.equals(key)) return u;
        }
        return null;
    }

    private User user(Map<String, String> p) {
        User u = userByKey(p.get("api_auth_key"));
        if (u == null) throw new Refusal(401, "登录已失效，请重新登录");
        return u;
    }

    private JsonElement settings(String key) {
        JsonObject s = new JsonObject();
        s.add("room_type_list", seed.get("room_types"));
        s.add("hotel_rank_data", seed.get("hotel_ranks"));
        s.addProperty("root_url", rootUrl);
        User u = userByKey(key);
        if (u != null) {
            s.add("user", userJson(u));
            s.addProperty("invite_money", u.inviteMoney);
            s.addProperty("invite_qrcode", qrCode(u));
        }
        return s;
    }

    private String qrCode(User u) {
        String path = "qrcode/" + u.inviteCode + ".png";
        if (!files.containsKey(path)) {
            try {
                BitMatrix m = new QRCodeWriter().encode(rootUrl + "register?invite_code=" + u.inviteCode,
                        BarcodeFormat.QR_CODE, 200, 200);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) {
                        img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                files.put(path, out.toByteArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return path;
    }

    private JsonElement updateUser(Map<String, String> p) {
        User u = user(p);
        if (isEmpty(p.get("name"))) throw new Refusal(400, "姓名不能为空");
        u.name = p.get("name");
        u.sex = Integer.parseInt(p.get("sex"));
        u.birthYear = p.get("birth_year") == null ? "" : p.get("birth_year");
        if (p.get("picture_uri") != null) u.picture = p.get("picture_uri");
        return userJson(u);
    }

    private JsonElement uploadImage(Map<String, String> p) {
        user(p);
        if (!files.containsKey("upload")) throw new Refusal(400, "请选择图片");
        String path = "uploads/" + token(8) + ".jpg";
        files.put(path, files.remove("upload"));
        JsonObject o = new JsonObject();
        o.addProperty("picture_uri", path);
        return o;
    }

    private JsonElement userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("mobile_number", u.phone);
        o.addProperty("picture", u.picture);
        o.addProperty("invited_by_user_id", u.invitedBy == null ? 0 : u.invitedBy);
        o.addProperty("invited_by_hotel_id", 0);
        o.addProperty("invite_code", u.inviteCode);
        o.addProperty("sex", u.sex == 2 ? "女" : u.sex == 1 ? "男" : "");
        o.addProperty("birth_year", u.birthYear);
        o.addProperty("vip_type_id", u.vipTypeId);
        o.addProperty("hotel_id", 0);
        o.addProperty("is_working", false);
        o.addProperty("api_auth_key", u.key);
        o.addProperty("money_for_order", u.voucher);
        o.addProperty("money_for_order_expire_at", u.voucherExpireAt);
        return o;
    }

    // --- payments, membership, commission, invites -------------------------------------------------

    private JsonElement beforePayment(Map<String, String> p) {
        User u = user(p);
        String item = p.get("item");
        if ("vip".equals(item)) {
            if (u.vipTypeId == 1) throw new Refusal(400, "您已经是会员");
        } else if ("order".equals(item)) {
            Order o = orders.get(Integer.parseInt(p.get("id")));
            if (o == null || o.userId != u.id) throw new Refusal(404, "订单不存在");
            if (o.statusId != 1) throw new Refusal(400, "订单状态不允许支付");
        } else {
            throw new Refusal(400, "未知的支付项目");
        }
        TreeMap<String, String> req = new TreeMap<>();
        req.put("appid", PAY_APP_ID);
        req.put("partnerid", PAY_PARTNER_ID);
        req.put("prepayid", "wx" + token(14));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", token(16));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.put("sign", md5(sb.append("key=").append(PAY_KEY).toString()));
        preparedPayments.put(u.key + "/" + item + ("order".equals(item) ? "/" + p.get("id") : ""), req.get("prepayid"));
        JsonObject result = new JsonObject();
        for (String k : new String[]{"prepayid", "noncestr", "timestamp", "sign"}) {
            result.addProperty(k, req.get(k));
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private JsonElement buyVip(Map<String, String> p) {
        User u = user(p);
        if (u.vipTypeId == 1) throw new Refusal(400, "您已经是会员");
        if (preparedPayments.remove(u.key + "/vip") == null) throw new Refusal(400, "请先完成支付");
        u.vipTypeId = 1;
        u.voucher += VIP_VOUCHER;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        u.voucherExpireAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        for (User inviter : usersByPhone.values()) {
            if (u.invitedBy != null && inviter.id == u.invitedBy) {
                int commission = (int) Math.round(VIP_PRICE * COMMISSION_RATE);
                inviter.inviteMoney += commission;
                inviter.moneyLogs.add(moneyLog(commission, "邀请用户" + u.name + "成为会员"));
            }
        }
        return gson.toJsonTree("购买会员成功");
    }

    private JsonObject moneyLog(int money, String comment) {
        JsonObject o = new JsonObject();
        o.addProperty("money", money);
        o.addProperty("comment", comment);
        o.addProperty("created_at", now());
        return o;
    }

    private JsonElement withdraw(Map<String, String> p) {
        User u = user(p);
        int money = Integer.parseInt(p.get("money"));
        if (isEmpty(p.get("code"))) throw new Refusal(400, "微信授权失败");
        if (money <= 0) throw new Refusal(400, "提现金额有误");
        if (money > u.inviteMoney) throw new Refusal(400, "余额不足，无法提现");
        u.inviteMoney -= money;
        u.moneyLogs.add(moneyLog(-money, "提现到微信"));
        return null;
    }

    private JsonElement invited(User u) {
        JsonArray users = new JsonArray();
        for (User other : usersByPhone.values()) {
            if (other.invitedBy != null && other.invitedBy == u.id) {
                JsonObject d = new JsonObject();
                d.addProperty("name", other.name);
                d.addProperty("created_at", other.createdAt);
                users.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.add("invited_users", group(users));
        o.add("invited_hotels", group(new JsonArray()));
        return o;
    }

    private JsonObject group(JsonArray detail) {
        JsonObject g = new JsonObject();
        g.addProperty("count", detail.size());
        g.add("detail", detail);
        return g;
    }

    // --- orders ----------------------------------------------------------------------------------

    private JsonElement submitOrder(Map<String, String> p) {
        User u = user(p);
        Order o = new Order();
        o.singlePrice = Integer.parseInt(p.get("single_price"));
        o.totalRooms = Integer.parseInt(p.get("total_rooms"));
        o.totalDays = p.containsKey("total_days") ? Integer.parseInt(p.get("total_days")) : 0;
        o.totalHours = p.containsKey("total_hours") ? Integer.parseInt(p.get("total_hours")) : 0;
        int units = p.containsKey("total_days") ? o.totalDays : o.totalHours;
        if (o.singlePrice <= 0 || o.totalRooms <= 0 || units <= 0) throw new Refusal(400, "价格、房间数和时长都须大于0");
        o.roomTypeId = Integer.parseInt(p.get("room_type_id"));
        o.rankId = Integer.parseInt(p.get("requested_hotel_rank_id"));
        double x = Double.parseDouble(p.get("user_location_x"));
        double y = Double.parseDouble(p.get("user_location_y"));
        o.startAddress = String.format("东经%.4f° 北纬%.4f° 附近", x, y);
        o.userComeAt = p.get("user_come_at");
        o.totalPrice = o.singlePrice * o.totalRooms * units;
        if (u.voucher > 0 && u.voucherExpireAt.compareTo(now()) > 0) {
            o.voucher = Math.min(u.voucher, o.totalPrice);
            u.voucher -= o.voucher;
        }
        o.id = orders.size() + 1;
        o.userId = u.id;
        o.statusId = 1;
        o.createdAt = now();
        for (JsonElement h : seed.getAsJsonArray("hotels")) {
            if (h.getAsJsonObject().get("rank").getAsInt() == o.rankId) {
                o.grabbedBy.add(h.getAsJsonObject().get("id").getAsInt());
            }
        }
        orders.put(o.id, o);
        return orderJson(o, true);
    }

    private JsonElement listOrders(Map<String, String> p) {
        User u = user(p);
        int status = Integer.parseInt(p.get("status_id"));
        int page = Integer.parseInt(p.get("page"));
        int perPage = Integer.parseInt(p.get("per_page"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.id && o.statusId == status && !o.hidden) mine.add(0, o);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
            list.add(orderJson(mine.get(i), false));
        }
        return list;
    }

    private JsonElement confirmOrder(User u, Order o, int hotelId) {
        if (o.statusId != 1) throw new Refusal(400, "订单状态不允许确认");
        if (!o.grabbedBy.contains(hotelId)) throw new Refusal(400, "该酒店未抢此订单");
        if (preparedPayments.remove(u.key + "/order/" + o.id) == null) throw new Refusal(400, "请先完成支付");
        o.hotelId = hotelId;
        o.statusId = 2;
        return null;
    }

    private JsonElement finishOrder(Order o) {
        if (o.statusId != 2) throw new Refusal(400, "订单状态不允许入住");
        o.statusId = 3;
        o.finishedAt = now();
        return null;
    }

    private JsonElement commentOrder(Order o, String comment) {
        if (o.statusId != 3) throw new Refusal(400, "订单完成后才能评价");
        if (!isEmpty(o.comment)) throw new Refusal(400, "订单已评价");
        if (isEmpty(comment)) throw new Refusal(400, "评价不能为空");
        o.comment = comment;
        return null;
    }

    private JsonElement refundOrder(User u, Order o) {
        if (o.statusId != 1 && o.statusId != 2) throw new Refusal(400, "订单状态不允许退款");
        o.statusId = 4;
        u.voucher += o.voucher;
        return null;
    }

    private JsonElement hideOrder(Order o) {
        if (o.statusId != 3 && o.statusId != 4) throw new Refusal(400, "只能删除已完成或已废弃的订单");
        o.hidden = true;
        return null;
    }

    private JsonObject orderJson(Order o, boolean withHotels) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("status_id", o.statusId);
        j.addProperty("created_at", o.createdAt);
        j.addProperty("start_address", o.startAddress);
        j.addProperty("single_price", o.singlePrice);
        j.addProperty("total_rooms", o.totalRooms);
        j.addProperty("total_days", o.totalDays);
        j.addProperty("total_hours", o.totalHours);
        j.addProperty("total_price", o.totalPrice);
        j.addProperty("money_for_order", o.voucher);
        j.addProperty("need_to_pay", o.totalPrice - o.voucher);
        j.addProperty("room_type_id", o.roomTypeId);
        j.addProperty("requested_hotel_rank_id", o.rankId);
        j.addProperty("user_come_at", o.userComeAt);
        j.addProperty("finished_at", o.finishedAt);
        j.addProperty("comment", o.comment);
        j.addProperty("ordered_hotels_link_count", o.grabbedBy.size());
        if (o.hotelId != null) j.add("hotel", hotelJson(o.hotelId, withHotels));
        if (withHotels) {
            JsonArray hotels = new JsonArray();
            for (int id : o.grabbedBy) hotels.add(hotelJson(id, true));
            j.add("ordered_hotels", hotels);
        }
        return j;
    }

    private JsonObject hotelJson(int id, boolean withComments) {
        JsonObject h = null;
        for (JsonElement e : seed.getAsJsonArray("hotels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) h = e.getAsJsonObject().deepCopy();
        }
        if (withComments) {
            JsonArray commented = new JsonArray();
            for (Order o : orders.values()) {
                if (o.hotelId != null && o.hotelId == id && !isEmpty(o.comment)) commented.add(orderJson(o, false));
            }
            h.add("orders", commented);
        }
        return h;
    }

    // --- plumbing --------------------------------------------------------------------------------

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; the file part is kept as files["upload"]. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put("upload", bytes);
            } else {
                p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
