// Stand-in for the shop's HTTP API server, which can't be had here: sign-in and the admin user,
// shop config and merchant info, home data and statistics, QR login, captchas, feedback inbox and
// the live-room calls.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.ShopServer.ERR_LOGIN;
import static server.ShopServer.ERR_PARAM;
import static server.ShopServer.ERR_STATE;
import static server.ShopServer.ok;
import static server.ShopServer.page;

class ShopRoutes extends Routes {
    private static final String[] ADMIN_KEYS = {"id", "username", "last_ip", "email", "last_login", "role_name",
            "avator_img", "action_list", "is_merchant", "mobile", "open_id", "access_token", "user_type"};

    private ShopRoutes(ShopServer s) {
        super(s);
    }

    static void register(ShopServer s) {
        new ShopRoutes(s).add();
    }

    JSONObject adminView(JSONObject a) throws Exception {
        JSONObject v = new JSONObject();
        for (String k : ADMIN_KEYS) v.put(k, a.opt(k) == null ? "" : a.opt(k));
        v.put("is_merchant", a.optInt("is_merchant"));
        return v;
    }

    private void add() {
        server.open("admin/user/signin", r -> {
            String name = r.need("username");
            String password = r.need("password");
            JSONObject admin = null;
            for (JSONObject a : st.list("admins")) {
                if (name.equals(a.optString("username")) || name.equals(a.optString("mobile"))) admin = a;
            }
            if (admin == null || !password.equals(admin.optString("password"))) {
                throw fail(ERR_LOGIN, "Wrong user name or password");
            }
            String sid = st.newSid();
            st.sessions.put(sid, admin.optString("id"));
            JSONObject data = json("session", json("uid", admin.optString("id"), "sid", sid),
                    "userinfo", adminView(admin));
            admin.put("last_login", Store.now());
            admin.put("last_ip", "127.0.0.1");
            return ok(data);
        });
        server.route("admin/user/signout", r -> {
            st.sessions.remove(r.str("token"));
            JSONObject s = r.p.optJSONObject("session");
            if (s != null) st.sessions.remove(s.optString("sid"));
            return ok();
        });
        server.route("v2/store/user/userinfo", r -> ok(adminView(r.admin)));
        server.route("admin/user/update", r -> {
            JSONObject a = r.admin;
            String username = r.str("username").trim();
            if (!username.isEmpty() && !username.equals(a.optString("username"))) {
                for (JSONObject o : st.list("admins")) {
                    if (username.equals(o.optString("username"))) throw fail(ERR_PARAM, "User name already taken");
                }
            }
            String newPassword = r.str("new_password");
            if (!newPassword.isEmpty()) {
                if (!r.str("old_password").equals(a.optString("password"))) throw fail(ERR_LOGIN, "Old password is wrong");
                if (newPassword.length() < 6) throw fail(ERR_PARAM, "The new password needs at least 6 characters");
                a.put("password", newPassword);
            }
            if (!username.isEmpty()) a.put("username", username);
            for (List<String> files : r.files.values()) {
                if (!files.isEmpty()) a.put("avator_img", server.uploadUrl(files.get(0)));
            }
            return ok(adminView(a));
        });
        server.route("admin/shop/captcha/sms", r -> captcha(r, "mobile"));
        server.route("admin/shop/captcha/mail", r -> captcha(r, "mail"));
        server.route("admin/user/bind", r -> {
            String type = r.need("type");
            String value = r.need("value");
            String code = r.need("code");
            if (!"email".equals(type) && !"mobile".equals(type)) throw fail(ERR_PARAM, "type must be email or mobile");
            if (!code.equals(st.captchas.get(value))) throw fail(ERR_PARAM, "Wrong verification code");
            st.captchas.remove(value);
            r.admin.put(type, value);
            return ok(adminView(r.admin));
        });
        server.route("admin/user/info", r -> {
            JSONObject u = st.get("users", "id", r.need("user_id"), "User");
            JSONObject v = copy(u, "addresses");
            v.put("formatted_user_money", st.money(Store.dbl(u, "user_money")));
            v.put("user_points", u.optLong("user_points"));
            v.put("user_bonus_count", u.optInt("user_bonus_count"));
            JSONArray addresses = u.optJSONArray("addresses");
            JSONObject first = addresses == null ? null : addresses.optJSONObject(0);
            v.put("address", first == null ? "" : String.join(" ", regionName(first.optString("province_id")),
                    regionName(first.optString("city_id")), regionName(first.optString("district_id")),
                    first.optString("address")));
            return ok(v);
        });

        server.open("admin/shop/config", r -> ok(copy(st.obj("shop"), "modules")));
        server.open("v2/store/shop/modules", r -> ok(st.obj("shop").optJSONArray("modules")));
        server.open("v2/store/device/setDeviceToken", r -> {
            JSONObject device = r.p.optJSONObject("device");
            String udid = device == null ? "" : device.optString("udid");
            String key = udid.isEmpty() ? r.need("device_token") : udid;
            JSONObject rec = st.find("device_tokens", "udid", key);
            if (rec == null) {
                rec = json("udid", key);
                st.list("device_tokens").add(rec);
            }
            rec.put("device_token", r.str("device_token"));
            rec.put("user_type", r.str("user_type"));
            return ok();
        });

        server.route("admin/merchant/info", r -> {
            JSONObject m = st.obj("merchant");
            JSONObject v = copy(m);
            v.put("id", m.optInt("id"));
            v.put("privilege", m.optInt("privilege"));
            JSONArray cities = new JSONArray();
            for (JSONObject reg : st.list("regions")) {
                if (reg.optInt("level") > 2) continue;
                boolean have = false;
                for (JSONObject c : st.list("regions")) {
                    if (reg.optString("region_id").equals(c.optString("parent_id"))) have = true;
                }
                cities.put(json("id", reg.optInt("region_id"), "name", reg.optString("region_name"),
                        "parent_id", reg.optInt("parent_id"), "level", reg.optInt("level"), "have", have));
            }
            v.put("cities", cities);
            return ok(v);
        });
        server.route("admin/merchant/update", r -> {
            JSONObject m = st.obj("merchant");
            set(m, "seller_telephone", r, "seller_telephone", "telephone", "phone", "mobile");
            set(m, "seller_address", r, "seller_address", "address");
            set(m, "seller_description", r, "seller_description", "description", "intro");
            String province = first(r, "province_id", "province", "seller_province");
            String city = first(r, "city_id", "city", "seller_city");
            if (!province.isEmpty() || !city.isEmpty()) {
                if (m.optInt("privilege") < 2) throw fail(ERR_STATE, "No privilege to change the area");
                if (!province.isEmpty()) m.put("seller_province", name(province));
                if (!city.isEmpty()) m.put("seller_city", name(city));
            }
            String category = first(r, "category_id", "seller_category", "cat_id");
            if (!category.isEmpty() && !"0".equals(category)) {
                JSONObject c = st.find("categories", "cat_id", category);
                m.put("seller_category", c == null ? category : c.optString("cat_name"));
            }
            List<String> logo = r.files.get("seller_logo");
            if (logo == null && !r.files.isEmpty()) logo = r.files.values().iterator().next();
            if (logo != null && !logo.isEmpty()) m.put("seller_logo", server.uploadUrl(logo.get(0)));
            return ok();
        });

        server.route("admin/home/data", r -> {
            long today = System.currentTimeMillis();
            long yesterday = today - 86400000L;
            JSONArray stats = new JSONArray();
            stats.put(kv("today_income", "Today's income", st.money(income(Store.day(today)))));
            stats.put(kv("today_orders", "Today's orders", String.valueOf(ordersOn(Store.day(today)))));
            stats.put(kv("today_visitors", "Today's visitors", String.valueOf(visitors(Store.day(today)))));
            stats.put(kv("yesterday_income", "Yesterday's income", st.money(income(Store.day(yesterday)))));
            stats.put(kv("yesterday_orders", "Yesterday's orders", String.valueOf(ordersOn(Store.day(yesterday)))));
            stats.put(kv("yesterday_visitors", "Yesterday's visitors", String.valueOf(visitors(Store.day(yesterday)))));
            return ok(json("order_stats", stats));
        });
        server.route("admin/stats/orders", r -> {
            List<String> days = days(r);
            JSONObject data = json("start_date", days.get(0), "end_date", days.get(days.size() - 1));
            JSONArray list = new JSONArray();
            int total = 0;
            for (String status : new String[]{"await_pay", "await_ship", "shipped", "finished", "canceled", "closed"}) {
                int n = 0;
                for (JSONObject o : st.list("orders")) {
                    if (days.contains(o.optString("add_time").substring(0, 10)) && status.equals(o.optString("order_status")) && !OrderRoutes.isSub(o)) n++;
                }
                total += n;
                data.put(status, n);
                list.put(kv(status, st.label("order_status", status), String.valueOf(n)));
            }
            data.put("total", total);
            data.put("stats", list);
            return ok(data);
        });
        server.route("admin/stats/sales", r -> {
            List<String> days = days(r);
            double amount = 0;
            int orders = 0, goods = 0;
            for (JSONObject o : st.list("orders")) {
                if (!paidOn(o, days)) continue;
                orders++;
                amount += OrderRoutes.totalFee(o);
                for (JSONObject line : objects(o.optJSONArray("goods"))) goods += line.optInt("goods_number");
            }
            return ok(json("start_date", days.get(0), "end_date", days.get(days.size() - 1),
                    "order_count", orders, "goods_count", goods, "amount", Store.plain(amount),
                    "formatted_amount", st.money(amount), "average", Store.plain(orders == 0 ? 0 : amount / orders),
                    "formatted_average", st.money(orders == 0 ? 0 : amount / orders)));
        });
        server.route("admin/stats/visitor", r -> {
            List<String> days = days(r);
            int visitors = 0, views = 0, orders = 0;
            for (String d : days) {
                visitors += visitors(d);
                views += pageViews(d);
                orders += ordersOn(d);
            }
            return ok(json("start_date", days.get(0), "end_date", days.get(days.size() - 1),
                    "visitors", visitors, "page_views", views, "orders", orders,
                    "conversion_rate", visitors == 0 ? "0.00%" : String.format(java.util.Locale.US, "%.2f%%", 100.0 * orders / visitors)));
        });
        server.route("admin/stats/sales_details", r -> {
            List<String> days = days(r);
            List<JSONObject> rows = new ArrayList<>();
            for (int i = days.size() - 1; i >= 0; i--) {
                String d = days.get(i);
                double amount = income(d);
                rows.add(json("time", d, "formatted_time", d + " 00:00:00", "value", Store.plain(amount),
                        "amount", st.money(amount), "orders", String.valueOf(ordersOn(d)),
                        "visitors", String.valueOf(visitors(d))));
            }
            return page(rows, r);
        });

        server.route("mobile/qrcode/validate", r -> ok(qrcode(r)));
        server.route("mobile/qrcode/bind", r -> {
            JSONObject q = qrcode(r);
            String type = r.need("type");
            if ("bind".equals(type)) {
                q.put("status", "bound");
                q.put("uid", r.admin.optString("id"));
            } else if ("unbind".equals(type)) {
                q.put("status", "canceled");
            } else {
                throw fail(ERR_PARAM, "type must be bind or unbind");
            }
            return ok(q);
        });

        server.route("admin/feedback/list", r -> {
            String type = r.str("object_type");
            List<JSONObject> rows = new ArrayList<>();
            int goods = 0, orders = 0, anonymity = 0;
            for (JSONObject f : st.list("feedback")) {
                String t = f.optString("object_type");
                if ("goods".equals(t)) goods++;
                if ("orders".equals(t)) orders++;
                if ("anonymity".equals(t)) anonymity++;
                if (type.isEmpty() || type.equals(t)) rows.add(copy(f, "messages"));
            }
            rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            JSONObject reply = page(rows, r);
            reply.put("data", json("list", reply.get("data"),
                    "statistics", json("goods", goods, "orders", orders, "anonymity", anonymity)));
            return reply;
        });
        server.route("admin/feedback/messages", r -> {
            JSONObject f = thread(r, false);
            JSONArray out = new JSONArray();
            if (f != null) {
                f.put("unread_num", 0);
                for (JSONObject m : objects(messages(f))) out.put(message(f, m));
            }
            return ok(out);
        });
        server.route("admin/feedback/reply", r -> {
            String content = r.need("content");
            JSONObject f = thread(r, true);
            JSONObject m = json("content", content, "time", Store.now(), "is_myself", 1);
            messages(f).put(m);
            f.put("content", content);
            f.put("time", m.optString("time"));
            return ok(message(f, m));
        });

        for (String prefix : new String[]{"v2/", ""}) {
            server.route(prefix + "store/live/room/push", r -> {
                JSONObject s = stream(r);
                if ("finished".equals(s.optString("status"))) throw fail(ERR_STATE, "The live stream has finished");
                s.put("status", "pushing");
                return ok(liveView(s));
            });
            server.route(prefix + "store/live/room/finish", r -> {
                JSONObject s = stream(r);
                s.put("status", "finished");
                s.put("finish_time", Store.now());
                return ok(liveView(s));
            });
            server.route(prefix + "store/live/channel/switchStatus", r -> {
                JSONObject s = stream(r);
                String channel = r.need("channel_id");
                String status = r.need("status");
                JSONObject c = null;
                for (JSONObject o : objects(s.optJSONArray("channels"))) {
                    if (channel.equals(o.optString("channel_id"))) c = o;
                }
                if (c == null) throw fail(ShopServer.ERR_NOT_FOUND, "Channel not found: " + channel);
                c.put("status", status);
                return ok(c);
            });
            server.route(prefix + "store/live/stream/goods/list", r -> {
                JSONObject s = stream(r);
                JSONArray out = new JSONArray();
                for (JSONObject lg : objects(s.optJSONArray("goods"))) {
                    JSONObject g = st.find("goods", "goods_id", lg.optString("goods_id"));
                    if (g == null) continue;
                    double live = Store.dbl(lg, "live_price");
                    out.put(json("stream_id", s.optInt("stream_id"), "store_id", st.obj("merchant").optInt("id"),
                            "room_id", s.optString("room_id"), "goods_id", g.optInt("goods_id"),
                            "goods_name", g.optString("name"), "goods_sn", g.optString("goods_sn"),
                            "shop_price", Store.dbl(g, "shop_price"), "formatted_shop_price", st.money(Store.dbl(g, "shop_price")),
                            "live_price", live, "formatted_live_price", st.money(live), "stock", GoodsRoutes.stock(g),
                            "is_speeched", lg.optBoolean("is_speeched"), "is_best", g.optInt("is_best") == 1,
                            "is_new", g.optInt("is_new") == 1, "is_hot", g.optInt("is_hot") == 1,
                            "live_sales_volume", lg.optInt("live_sales_volume"), "img", img(g)));
                }
                return ok(out);
            });
            server.route(prefix + "store/live/room/detail", r -> {
                for (JSONObject s : st.list("live_streams")) {
                    if (!"finished".equals(s.optString("status"))) return ok(liveView(s));
                }
                throw fail(ShopServer.ERR_NOT_FOUND, "No open live room");
            });
        }
    }

    private JSONObject captcha(ShopServer.Req r, String kind) throws Exception {
        String type = r.need("type");
        String target = first(r, kind, "value");
        if (target.isEmpty()) target = first(r, "mail".equals(kind) ? "mobile" : "mail");
        if (target.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: " + kind);
        String code = st.newCode();
        st.captchas.put(target, code);
        System.out.println("[shop server] captcha " + type + " for " + target + ": " + code);
        return ok();
    }

    private JSONObject qrcode(ShopServer.Req r) {
        JSONObject q = st.get("qrcodes", "code", r.need("code"), "QR code");
        long expires = Store.millis(q.optString("expires"));
        if (expires >= 0 && expires < System.currentTimeMillis()) throw fail(ERR_STATE, "The QR code has expired");
        if (!"waiting".equals(q.optString("status")) && !"bound".equals(q.optString("status"))) {
            throw fail(ERR_STATE, "The QR code is no longer valid");
        }
        return q;
    }

    /**
     * The thread of feedback_id, or the one about order_id (created on the first reply when
     * create is set, else null).
     */
    private JSONObject thread(ShopServer.Req r, boolean create) throws Exception {
        if (r.has("feedback_id")) return st.get("feedback", "id", r.need("feedback_id"), "Feedback");
        String orderId = r.str("order_id").trim();
        if (orderId.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: feedback_id or order_id");
        JSONObject o = st.get("orders", "order_id", orderId, "Order");
        for (JSONObject f : st.list("feedback")) if (orderId.equals(f.optString("order_id"))) return f;
        if (!create) return null;
        JSONObject u = st.find("users", "id", o.optString("user_id"));
        String type = r.str("object_type").trim();
        JSONObject f = json("id", String.valueOf(st.nextId("feedback", "id")), "object_type", type.isEmpty() ? "orders" : type,
                "order_id", orderId, "user_name", u == null ? "" : u.optString("name"),
                "user_img", u == null ? "" : u.optString("avatar_img"), "content", "", "time", "", "unread_num", 0);
        st.list("feedback").add(f);
        return f;
    }

    /** A thread's messages, oldest first; a thread without any starts with its record's text. */
    private static JSONArray messages(JSONObject f) throws Exception {
        JSONArray a = f.optJSONArray("messages");
        if (a == null) {
            a = new JSONArray();
            if (!f.optString("content").isEmpty()) {
                a.put(json("content", f.optString("content"), "time", f.optString("time"), "is_myself", 0));
            }
            f.put("messages", a);
        }
        return a;
    }

    private static JSONObject message(JSONObject f, JSONObject m) throws Exception {
        return json("feedback_id", f.optString("id"), "content", m.optString("content"), "time", m.optString("time"),
                "formatted_time", Store.format(Store.millis(m.optString("time")), "yyyy-MM-dd HH:mm"),
                "is_myself", m.optInt("is_myself"));
    }

    private JSONObject stream(ShopServer.Req r) {
        return st.get("live_streams", "stream_id", r.need("stream_id"), "Live stream");
    }

    private JSONObject liveView(JSONObject s) throws Exception {
        return copy(s, "goods");
    }

    private static JSONObject kv(String key, String label, String value) throws Exception {
        return json("key", key, "label", label, "value", value);
    }

    private static String first(ShopServer.Req r, String... keys) {
        for (String k : keys) {
            if (!r.str(k).trim().isEmpty()) return r.str(k).trim();
        }
        return "";
    }

    private static void set(JSONObject m, String field, ShopServer.Req r, String... keys) throws Exception {
        String v = first(r, keys);
        if (!v.isEmpty()) m.put(field, v);
    }

    /** A region name for an id, or the text itself when it is already a name. */
    private String name(String idOrName) {
        String n = regionName(idOrName);
        return n.isEmpty() ? idOrName : n;
    }

    /** The days from start_date to end_date (inclusive), at most a year. */
    private List<String> days(ShopServer.Req r) {
        long start = Store.millis(r.need("start_date"));
        long end = Store.millis(r.need("end_date"));
        if (start < 0 || end < 0) throw fail(ERR_PARAM, "Dates must be yyyy-MM-dd");
        if (end < start) throw fail(ERR_PARAM, "end_date is before start_date");
        if (end - start > 366L * 86400000L) throw fail(ERR_PARAM, "At most one year at a time");
        List<String> out = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(start);
        while (c.getTimeInMillis() <= end) {
            out.add(Store.day(c.getTimeInMillis()));
            c.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        return out;
    }

    private boolean paidOn(JSONObject o, List<String> days) {
        String pay = o.optString("pay_time");
        String status = o.optString("order_status");
        return pay.length() >= 10 && days.contains(pay.substring(0, 10))
                && !"canceled".equals(status) && !"closed".equals(status) && !OrderRoutes.isSub(o);
    }

    private double income(String day) {
        double sum = 0;
        List<String> d = java.util.Collections.singletonList(day);
        for (JSONObject o : st.list("orders")) if (paidOn(o, d)) sum += OrderRoutes.totalFee(o);
        return sum;
    }

    private int ordersOn(String day) {
        int n = 0;
        for (JSONObject o : st.list("orders")) if (o.optString("add_time").startsWith(day) && !OrderRoutes.isSub(o)) n++;
        return n;
    }

    private int visitors(String day) {
        for (JSONObject v : st.list("visits")) if (v.optString("date").startsWith(day)) return v.optInt("visitors");
        return 0;
    }

    private int pageViews(String day) {
        for (JSONObject v : st.list("visits")) if (v.optString("date").startsWith(day)) return v.optInt("page_views");
        return 0;
    }
}
