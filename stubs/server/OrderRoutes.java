// Stand-in for the shop's HTTP API server, which can't be had here: orders (lists, detail,
// pay/cancel/price, shipping, grab stores, consignee, express) and returns/repairs.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.ShopServer.ERR_NOT_FOUND;
import static server.ShopServer.ERR_PARAM;
import static server.ShopServer.ERR_STATE;
import static server.ShopServer.ok;
import static server.ShopServer.page;

class OrderRoutes extends Routes {
    private OrderRoutes(ShopServer s) {
        super(s);
    }

    static void register(ShopServer s) {
        OrderRoutes o = new OrderRoutes(s);
        try {
            o.normalise();
        } catch (Exception e) {
            throw new IllegalStateException("Bad orders in seed.json", e);
        }
        o.add();
    }

    // ---- money ----

    static double goodsAmount(JSONObject o) {
        if (o.has("goods_amount")) return Store.dbl(o, "goods_amount");
        double sum = 0;
        for (JSONObject line : objects(o.optJSONArray("goods"))) sum += Store.dbl(line, "goods_price") * line.optInt("goods_number");
        return sum;
    }

    static double totalFee(JSONObject o) {
        return Math.max(0, goodsAmount(o) + Store.dbl(o, "shipping_fee") + Store.dbl(o, "tax")
                - Store.dbl(o, "discount") - Store.dbl(o, "bonus") - Store.dbl(o, "integral_money"));
    }

    static double orderAmount(JSONObject o) {
        return Math.max(0, totalFee(o) - Store.dbl(o, "money_paid") - Store.dbl(o, "surplus"));
    }

    /** Fills what the seed may leave out: goods amount, paid money and pay time of paid orders. */
    private void normalise() throws Exception {
        for (JSONObject o : st.list("orders")) {
            if (!o.has("goods_amount")) o.put("goods_amount", goodsAmount(o));
            String status = o.optString("order_status");
            boolean paid = Arrays.asList("await_ship", "shipped", "finished").contains(status);
            if (paid && !o.has("money_paid")) o.put("money_paid", totalFee(o) - Store.dbl(o, "surplus"));
            if (paid && o.optString("pay_time").isEmpty()) {
                o.put("pay_time", Store.format(Store.millis(o.optString("add_time")) + 15 * 60000L, Store.DATE_TIME));
            }
            if (("shipped".equals(status) || "finished".equals(status)) && !o.has("shipped")) {
                JSONObject shipped = new JSONObject();
                for (JSONObject line : objects(o.optJSONArray("goods"))) shipped.put(line.optString("rec_id"), line.optInt("goods_number"));
                o.put("shipped", shipped);
            }
        }
    }

    /** A sub-order of a split order: shown in its main order's detail, not as a row or a sale of its own. */
    static boolean isSub(JSONObject o) {
        return !"0".equals(o.optString("main_order_id", "0"));
    }

    // ---- views ----

    private String goodsName(JSONObject line) {
        JSONObject g = st.find("goods", "goods_id", line.optString("goods_id"));
        return line.has("goods_name") ? line.optString("goods_name") : g == null ? "" : g.optString("name");
    }

    private JSONObject goodsImg(JSONObject line) throws Exception {
        return img(st.find("goods", "goods_id", line.optString("goods_id")));
    }

    private int shippedOf(JSONObject o, String recId) {
        JSONObject s = o.optJSONObject("shipped");
        return s == null ? 0 : s.optInt(recId);
    }

    private int shippedTotal(JSONObject o) {
        int n = 0;
        for (JSONObject line : objects(o.optJSONArray("goods"))) n += shippedOf(o, line.optString("rec_id"));
        return n;
    }

    private int goodsNumber(JSONObject o) {
        int n = 0;
        for (JSONObject line : objects(o.optJSONArray("goods"))) n += line.optInt("goods_number");
        return n;
    }

    private JSONObject brief(JSONObject o) throws Exception {
        JSONArray goods = new JSONArray();
        for (JSONObject line : objects(o.optJSONArray("goods"))) {
            double price = Store.dbl(line, "goods_price");
            goods.put(json("id", line.optString("goods_id"), "goods_id", line.optString("goods_id"),
                    "rec_id", line.optString("rec_id"), "name", goodsName(line), "goods_name", goodsName(line),
                    "goods_attr", line.optString("goods_attr"), "goods_number", line.optInt("goods_number"),
                    "shop_price", st.money(price), "formated_shop_price", st.money(price),
                    "subtotal", st.money(price * line.optInt("goods_number")), "img", goodsImg(line)));
        }
        JSONObject c = consignee(o);
        String status = o.optString("order_status");
        return json("order_id", o.optString("order_id"), "order_sn", o.optString("order_sn"),
                "formated_add_time", o.optString("add_time"), "mobile", c.optString("mobile"),
                "consignee", c.optString("consignee"),
                "order_status", status, "order_status_code", status, "label_order_status", st.label("order_status", status),
                "is_grab", o.optInt("is_grab"), "order_amount", Store.plain(orderAmount(o)),
                "formated_order_amount", st.money(orderAmount(o)), "surplus", Store.plain(Store.dbl(o, "surplus")),
                "formated_surplus", st.money(Store.dbl(o, "surplus")), "money_paid", Store.plain(Store.dbl(o, "money_paid")),
                "formated_money_paid", st.money(Store.dbl(o, "money_paid")), "goods_number", String.valueOf(goodsNumber(o)),
                "total_fee", Store.plain(totalFee(o)), "formated_total_fee", st.money(totalFee(o)),
                "pay_name", o.optString("pay_name"), "goods_items", goods);
    }

    private JSONObject consignee(JSONObject o) {
        JSONObject c = o.optJSONObject("consignee");
        return c == null ? new JSONObject() : c;
    }

    /** The consignee with region names under both "x" and "x_name". */
    private JSONObject consigneeItem(JSONObject c) throws Exception {
        JSONObject v = copy(c);
        for (String k : new String[]{"country", "province", "city", "district"}) {
            String n = regionName(c.optString(k + "_id"));
            v.put(k, n);
            v.put(k + "_name", n);
        }
        return v;
    }

    private JSONObject detail(JSONObject o) throws Exception {
        JSONObject d = brief(o);
        JSONObject c = consigneeItem(consignee(o));
        for (String k : new String[]{"consignee", "country", "province", "city", "district", "address", "zipcode",
                "tel", "mobile", "email", "best_time", "sign_building"}) {
            d.put(k, c.optString(k));
        }
        d.put("consignee_item", c);
        for (String k : new String[]{"user_id", "postscript", "shipping_id", "shipping_name", "pay_id", "inv_payee",
                "inv_content", "inv_type", "inv_title_type", "inv_tax_no", "expect_shipping_time", "label_order_source",
                "how_oos", "to_buyer", "pay_note", "extension_code", "verify_code"}) {
            d.put(k, o.optString(k));
        }
        JSONObject user = st.find("users", "id", o.optString("user_id"));
        d.put("user_name", user == null ? "" : user.optString("name"));
        d.put("main_order_id", o.optString("main_order_id", "0"));
        d.put("pay_status", Store.dbl(o, "money_paid") > 0 || Store.millis(o.optString("pay_time")) > 0 ? "2" : "0");
        int shipped = shippedTotal(o);
        d.put("shipping_status", shipped == 0 ? "0" : shipped < goodsNumber(o) ? "4" : "1");
        String[] money = {"goods_amount", "shipping_fee", "discount", "tax", "bonus", "integral_money", "surplus",
                "money_paid", "insure_fee", "pay_fee", "pack_fee", "card_fee"};
        for (String k : money) {
            double v = "goods_amount".equals(k) ? goodsAmount(o) : Store.dbl(o, k);
            d.put(k, Store.plain(v));
            d.put("formated_" + k, st.money(v));
        }
        d.put("integral", String.valueOf(o.optInt("integral")));
        d.put("order_amount", orderAmount(o));
        d.put("total_fee", Store.plain(totalFee(o)));
        for (String k : new String[]{"add_time", "pay_time", "shipping_time", "confirm_time"}) {
            d.put(k, Store.seconds(o.optString(k)));
            d.put("formated_" + k, o.optString(k));
        }
        d.put("invoice_no", arr(o, "invoice_no"));
        d.put("is_grab", o.optInt("is_grab"));
        JSONArray logs = new JSONArray();
        for (JSONObject l : objects(o.optJSONArray("action_logs"))) logs.put(copy(l));
        d.put("action_logs", logs);
        JSONArray subs = new JSONArray();
        for (JSONObject s : st.list("orders")) if (o.optString("order_id").equals(s.optString("main_order_id"))) subs.put(brief(s));
        d.put("sub_orders", subs);
        d.put("status", o.optString("order_status"));
        return d;
    }

    private void log(JSONObject o, ShopServer.Req r, String text) throws Exception {
        String status = o.optString("order_status");
        arr(o, "action_logs").put(json("action_time", Store.now(), "action_user", r.admin.optString("username"),
                "order_status", status, "log_description", "[" + st.label("order_status", status) + "] " + text));
    }

    private JSONObject order(ShopServer.Req r, String key) {
        return st.get("orders", "order_id", r.need(key), "Order");
    }

    private static void expect(JSONObject o, String... statuses) {
        if (!Arrays.asList(statuses).contains(o.optString("order_status"))) {
            throw fail(ERR_STATE, "Not allowed while the order is " + o.optString("order_status"));
        }
    }

    private List<JSONObject> filtered(ShopServer.Req r, boolean todayOnly) throws Exception {
        String type = r.str("type");
        String kw = r.str("keywords").trim();
        String today = Store.day(System.currentTimeMillis());
        List<JSONObject> src = new ArrayList<>(st.list("orders"));
        src.sort((a, b) -> b.optString("add_time").compareTo(a.optString("add_time")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : src) {
            String status = o.optString("order_status");
            if (todayOnly && !o.optString("add_time").startsWith(today)) continue;
            if (isSub(o)) continue;
            boolean typeOk = type.isEmpty() || "all".equals(type) || type.equals(status)
                    || ("payed".equals(type) && Arrays.asList("await_ship", "shipped", "finished").contains(status));
            if (!typeOk) continue;
            if (!kw.isEmpty()) {
                StringBuilder text = new StringBuilder(o.optString("order_sn")).append(' ')
                        .append(consignee(o).optString("consignee")).append(' ').append(consignee(o).optString("mobile"));
                for (JSONObject line : objects(o.optJSONArray("goods"))) text.append(' ').append(goodsName(line));
                if (!contains(text.toString(), kw)) continue;
            }
            out.add(brief(o));
        }
        return out;
    }

    private void cancel(JSONObject o, ShopServer.Req r, String note) throws Exception {
        expect(o, "await_pay", "await_ship");
        if (shippedTotal(o) > 0) throw fail(ERR_STATE, "Part of the order has been shipped");
        double paid = Store.dbl(o, "money_paid");
        o.put("order_status", "closed");
        o.put("is_grab", 0);
        if (paid > 0) {
            JSONObject user = st.find("users", "id", o.optString("user_id"));
            if (user != null) user.put("user_money", Store.plain(Store.dbl(user, "user_money") + paid));
            o.put("money_paid", 0);
        }
        log(o, r, note.isEmpty() ? "Order canceled" : note);
    }

    private void add() {
        server.route("admin/orders/list", r -> page(filtered(r, false), r));
        server.route("admin/orders/today", r -> {
            List<JSONObject> rows = filtered(r, true);
            long since = Store.millis(r.str("last_refresh_time"));
            int fresh = 0;
            if (since >= 0) {
                for (JSONObject o : rows) if (Store.millis(o.optString("formated_add_time")) > since) fresh++;
            }
            JSONObject reply = page(rows, r);
            reply.put("data", json("has_new_order", fresh, "order_list", reply.get("data"),
                    "refresh_time", Store.now()));
            return reply;
        });
        server.route("admin/orders/detail", r -> ok(detail(order(r, r.has("id") ? "id" : "order_id"))));
        server.route("admin/order/operate/cancel", r -> {
            JSONObject o = order(r, "order_id");
            cancel(o, r, r.str("cancel_note"));
            return ok();
        });
        server.route("admin/orders/cancel", r -> {
            JSONObject o = order(r, "id");
            cancel(o, r, "");
            return ok();
        });
        server.route("admin/order/operate/pay", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_pay");
            o.put("money_paid", Store.plain(Store.dbl(o, "money_paid") + orderAmount(o)));
            o.put("pay_time", Store.now());
            o.put("order_status", "await_ship");
            log(o, r, "Marked as paid. " + r.str("action_note"));
            return ok();
        });
        server.route("admin/order/operate/money", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_pay");
            double goods = r.num("goods_amount");
            double fee = r.num("shipping_fee");
            if (goods < 0 || fee < 0) throw fail(ERR_PARAM, "Amounts can't be negative");
            o.put("goods_amount", Store.plain(goods));
            o.put("shipping_fee", Store.plain(fee));
            log(o, r, "Price changed: goods " + st.money(goods) + ", shipping " + st.money(fee));
            return ok();
        });
        server.route("admin/order/express", r -> {
            JSONObject o = order(r, "order_id");
            JSONArray out = new JSONArray();
            for (JSONObject p : objects(o.optJSONArray("express"))) out.put(copy(p));
            return ok(out);
        });
        server.route("admin/order/operate/shipping/detail", r -> {
            JSONObject o = order(r, "order_id");
            JSONObject c = consigneeItem(consignee(o));
            JSONObject d = json("order_id", o.optString("order_id"), "order_sn", o.optString("order_sn"),
                    "shipping_id", o.optString("shipping_id"), "shipping_name", o.optString("shipping_name"),
                    "add_time", o.optString("add_time"), "pay_time", o.optString("pay_time"),
                    "deliveryed_number", shippedTotal(o));
            for (String k : new String[]{"consignee", "country", "country_id", "province", "province_id", "city", "city_id",
                    "district", "district_id", "address", "mobile"}) {
                d.put(k, c.optString(k));
            }
            JSONArray goods = new JSONArray();
            for (JSONObject line : objects(o.optJSONArray("goods"))) {
                int left = line.optInt("goods_number") - shippedOf(o, line.optString("rec_id"));
                if (left <= 0) continue;
                goods.put(json("rec_id", line.optString("rec_id"), "goods_id", line.optString("goods_id"),
                        "goods_name", goodsName(line), "product_id", line.optString("product_id", "0"),
                        "goods_number", left, "goods_price", Store.plain(Store.dbl(line, "goods_price")),
                        "goods_attr", line.optString("goods_attr"), "img", goodsImg(line)));
            }
            d.put("order_goods", goods);
            return ok(d);
        });
        server.route("admin/order/operate/delivery", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_ship");
            if (o.optString("shipping_id").isEmpty()) throw fail(ERR_STATE, "Choose a shipping method first");
            Object sn = r.p.opt("send_number");
            JSONObject send = sn instanceof JSONObject ? (JSONObject) sn : null;
            if (send == null && sn instanceof String && !((String) sn).trim().isEmpty()) {
                try {
                    send = new JSONObject((String) sn);
                } catch (Exception e) {
                    throw fail(ERR_PARAM, "send_number is not a JSON object");
                }
            }
            if (send == null || send.length() == 0) throw fail(ERR_PARAM, "Missing parameter: send_number");
            JSONObject shipped = o.optJSONObject("shipped");
            if (shipped == null) {
                shipped = new JSONObject();
                o.put("shipped", shipped);
            }
            JSONArray items = new JSONArray();
            JSONArray names = send.names();
            for (int i = 0; i < names.length(); i++) {
                String rec = names.getString(i);
                JSONObject line = null;
                for (JSONObject l : objects(o.optJSONArray("goods"))) if (rec.equals(l.optString("rec_id"))) line = l;
                if (line == null) throw fail(ERR_NOT_FOUND, "No such goods line in the order: " + rec);
                int n = send.optInt(rec);
                int left = line.optInt("goods_number") - shippedOf(o, rec);
                if (n <= 0 || n > left) throw fail(ERR_PARAM, "Quantity to ship out of range for " + rec);
                shipped.put(rec, shippedOf(o, rec) + n);
                JSONObject g = st.find("goods", "goods_id", line.optString("goods_id"));
                items.put(json("id", line.optString("goods_id"), "name", goodsName(line),
                        "goods_sn", g == null ? "" : g.optString("goods_sn"), "number", n, "img", goodsImg(line)));
            }
            String invoice = r.str("invoice_no").trim();
            if (!invoice.isEmpty()) arr(o, "invoice_no").put(invoice);
            JSONArray content = new JSONArray();
            content.put(json("time", Store.now(), "context", "Handed to " + o.optString("shipping_name"),
                    "location", st.obj("merchant").optString("seller_city")));
            arr(o, "express").put(json("shipping_name", o.optString("shipping_name"), "shipping_number", invoice,
                    "label_shipping_status", st.label("shipping_status", "shipped"), "content", content, "goods_items", items));
            if (shippedTotal(o) >= goodsNumber(o)) {
                o.put("order_status", "shipped");
                o.put("shipping_time", Store.now());
                log(o, r, "Shipped" + (invoice.isEmpty() ? "" : ", tracking number " + invoice));
            } else {
                log(o, r, "Partly shipped" + (invoice.isEmpty() ? "" : ", tracking number " + invoice));
            }
            return ok();
        });
        server.route("admin/order/shipping/list", r -> {
            order(r, "order_id");
            JSONArray out = new JSONArray();
            for (JSONObject s : st.list("shipping_methods")) {
                out.put(json("shipping_id", s.optString("shipping_id"), "shipping_name", s.optString("shipping_name"),
                        "format_shipping_fee", st.money(Store.dbl(s, "shipping_fee"))));
            }
            return ok(out);
        });
        server.route("admin/order/operate/shipping", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_pay", "await_ship");
            JSONObject s = st.get("shipping_methods", "shipping_id", r.need("shipping_id"), "Shipping method");
            o.put("shipping_id", s.optString("shipping_id"));
            o.put("shipping_name", s.optString("shipping_name"));
            log(o, r, "Shipping method set to " + s.optString("shipping_name"));
            return ok();
        });
        server.route("admin/order/store/list", r -> {
            JSONObject o = order(r, "order_id");
            List<String> chosen = idList(o, "grab_store_ids");
            JSONArray out = new JSONArray();
            for (JSONObject s : st.list("stores")) {
                JSONObject v = copy(s);
                v.put("is_checked", o.optInt("is_grab") == 1 && chosen.contains(s.optString("store_id")) ? 1 : 0);
                out.put(v);
            }
            return ok(out);
        });
        server.route("admin/order/operate/setgrab", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_ship");
            List<String> ids = r.ids("store_id");
            if (ids.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: store_id");
            for (String id : ids) st.get("stores", "store_id", id, "Store");
            o.put("is_grab", 1);
            o.put("grab_store_ids", new JSONArray(ids));
            log(o, r, "Offered to stores " + String.join(",", ids));
            return ok();
        });
        server.route("admin/order/operate/cancelgrab", r -> {
            JSONObject o = order(r, "order_id");
            if (o.optInt("is_grab") != 1) throw fail(ERR_STATE, "The order is not offered to stores");
            o.put("is_grab", 0);
            o.put("grab_store_ids", new JSONArray());
            log(o, r, "Store offer withdrawn");
            return ok();
        });
        server.route("admin/order/consignee/list", r -> {
            JSONObject o = order(r, "order_id");
            JSONObject user = st.find("users", "id", o.optString("user_id"));
            JSONArray out = new JSONArray();
            for (JSONObject a : objects(user == null ? null : user.optJSONArray("addresses"))) {
                JSONObject v = consigneeItem(a);
                v.put("id", a.optInt("id"));
                out.put(v);
            }
            return ok(out);
        });
        server.route("admin/order/operate/consignee", r -> {
            JSONObject o = order(r, "order_id");
            expect(o, "await_pay", "await_ship");
            JSONObject c = consignee(o);
            if (r.p.optInt("address_id") != 0) {
                JSONObject user = st.find("users", "id", o.optString("user_id"));
                JSONObject found = null;
                for (JSONObject a : objects(user == null ? null : user.optJSONArray("addresses"))) {
                    if (a.optInt("id") == r.p.optInt("address_id")) found = a;
                }
                if (found == null) throw fail(ERR_NOT_FOUND, "Address not found: " + r.str("address_id"));
                c = copy(found, "id");
            }
            // Fields sent with an address_id are edits of that saved address for this order.
            boolean any = r.p.optInt("address_id") != 0;
            for (String k : new String[]{"consignee", "mobile", "country_id", "province_id", "city_id", "district_id", "address"}) {
                if (!r.str(k).trim().isEmpty()) {
                    c.put(k, r.str(k).trim());
                    any = true;
                }
            }
            if (!any) throw fail(ERR_PARAM, "Missing parameter: address_id or consignee fields");
            o.put("consignee", c);
            log(o, r, "Consignee changed to " + c.optString("consignee"));
            return ok();
        });

        // ---- returns and repairs ----
        server.route("admin/order/return/list", r -> {
            String type = r.has("type") ? r.str("type") : r.str("return_type");
            String kw = r.str("keywords").trim();
            List<JSONObject> src = new ArrayList<>(st.list("returns"));
            src.sort((a, b) -> b.optString("apply_time").compareTo(a.optString("apply_time")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ret : src) {
                if (!type.isEmpty() && !"all".equals(type) && !type.equals(ret.optString("return_type"))) continue;
                JSONObject v = returnBrief(ret);
                if (!kw.isEmpty() && !contains(ret.optString("return_sn") + " " + v.optString("order_sn") + " "
                        + v.optJSONObject("goods_items").optString("goods_name") + " " + v.optString("mobile"), kw)) continue;
                rows.add(v);
            }
            return page(rows, r);
        });
        server.route("admin/order/return/detail", r -> ok(returnDetail(ret(r))));
        server.route("admin/order/return/operate/agree", r -> move(r, "wait_check", "checked", "Application agreed"));
        server.route("admin/order/return/operate/receive", r -> move(r, "checked", "received", "Returned goods received"));
        server.route("admin/order/return/operate/delivery", r -> {
            JSONObject ret = ret(r);
            if (!"service".equals(ret.optString("return_type"))) throw fail(ERR_STATE, "Only repairs are shipped back");
            return move(r, ret, r.need("action_note"), "shipped", "received", "wait_ship");
        });
        server.route("admin/order/return/operate/finished", r ->
                move(r, ret(r), r.need("action_note"), "finished", "shipped", "refunded"));
        server.route("admin/order/return/operate/refund", r -> {
            JSONObject ret = ret(r);
            if (!"return".equals(ret.optString("return_type"))) throw fail(ERR_STATE, "Repairs are not refunded");
            String type = r.need("refund_type");
            if (!"user_account".equals(type) && !"offline".equals(type)) throw fail(ERR_PARAM, "refund_type must be user_account or offline");
            double amount = r.num("refund_amount");
            double fee = r.str("shipping_fee").trim().isEmpty() ? 0 : r.num("shipping_fee");
            JSONObject line = returnLine(ret);
            double max = line == null ? 0 : Store.dbl(line, "goods_price") * ret.optInt("return_number", 1);
            if (amount < 0 || fee < 0) throw fail(ERR_PARAM, "Amounts can't be negative");
            if (amount > max + 0.001) throw fail(ERR_PARAM, "The refund is more than the goods paid: " + st.money(max));
            String note = r.need("action_note");
            expectReturn(ret, "received");
            ret.put("refund_price", Store.plain(amount + fee));
            ret.put("refund_type", type);
            if ("user_account".equals(type)) {
                JSONObject order = st.find("orders", "order_id", ret.optString("order_id"));
                JSONObject user = order == null ? null : st.find("users", "id", order.optString("user_id"));
                if (user != null) user.put("user_money", Store.plain(Store.dbl(user, "user_money") + amount + fee));
            }
            ret.put("return_status", "refunded");
            returnLog(ret, r, "Refunded " + st.money(amount + fee) + " (" + type + "). " + note);
            return ok();
        });
    }

    // ---- return helpers ----

    private JSONObject ret(ShopServer.Req r) {
        return st.get("returns", "return_id", r.need("return_id"), "Return");
    }

    private JSONObject returnLine(JSONObject ret) {
        JSONObject o = st.find("orders", "order_id", ret.optString("order_id"));
        for (JSONObject l : objects(o == null ? null : o.optJSONArray("goods"))) {
            if (l.optString("rec_id").equals(ret.optString("rec_id"))) return l;
        }
        return null;
    }

    private static void expectReturn(JSONObject ret, String... statuses) {
        if (!Arrays.asList(statuses).contains(ret.optString("return_status"))) {
            throw fail(ERR_STATE, "Not allowed while the request is " + ret.optString("return_status"));
        }
    }

    private JSONObject move(ShopServer.Req r, String from, String to, String text) throws Exception {
        return move(r, ret(r), text, to, from);
    }

    private JSONObject move(ShopServer.Req r, JSONObject ret, String text, String to, String... from) throws Exception {
        expectReturn(ret, from);
        ret.put("return_status", to);
        returnLog(ret, r, text);
        return ok();
    }

    private void returnLog(JSONObject ret, ShopServer.Req r, String text) throws Exception {
        arr(ret, "return_log").put(json("log_description", text, "action_time", Store.now(),
                "formatted_action_time", Store.now(), "action_user", r.admin.optString("username")));
    }

    private JSONObject returnBrief(JSONObject ret) throws Exception {
        JSONObject o = st.find("orders", "order_id", ret.optString("order_id"));
        if (o == null) o = new JSONObject();
        JSONObject line = returnLine(ret);
        if (line == null) line = new JSONObject();
        JSONObject m = st.obj("merchant");
        String status = ret.optString("return_status");
        double price = Store.dbl(line, "goods_price");
        return json("seller_id", m.optString("id"), "seller_name", m.optString("seller_name"),
                "return_id", ret.optString("return_id"), "return_sn", ret.optString("return_sn"),
                "order_sn", o.optString("order_sn"), "order_id", o.optString("order_id"),
                "return_type", ret.optString("return_type"), "return_number", ret.optInt("return_number", 1),
                "apply_time", ret.optString("apply_time"), "order_time", o.optString("add_time"),
                "return_status", status, "label_return_status", st.label("return_status", status),
                "mobile", consignee(o).optString("mobile"), "refund_price", Store.plain(Store.dbl(ret, "refund_price")),
                "formatted_refund_price", st.money(Store.dbl(ret, "refund_price")),
                "goods_items", json("goods_id", line.optString("goods_id"), "return_number", ret.optInt("return_number", 1),
                        "goods_name", goodsName(line), "goods_price", st.money(price),
                        "formatted_shop_price", st.money(price), "img", goodsImg(line)));
    }

    private JSONObject returnDetail(JSONObject ret) throws Exception {
        JSONObject d = returnBrief(ret);
        JSONObject o = st.find("orders", "order_id", ret.optString("order_id"));
        if (o == null) o = new JSONObject();
        JSONObject line = returnLine(ret);
        if (line == null) line = new JSONObject();
        JSONObject c = consigneeItem(consignee(o));
        d.put("user_id", o.optString("user_id"));
        d.put("label_return_reason", ret.optString("reason"));
        d.put("return_description", ret.optString("return_description"));
        d.put("return_images", arr(ret, "return_images"));
        JSONArray logs = new JSONArray();
        for (JSONObject l : objects(ret.optJSONArray("return_log"))) {
            JSONObject v = copy(l);
            if (!v.has("formatted_action_time")) v.put("formatted_action_time", l.optString("action_time"));
            logs.put(v);
        }
        d.put("return_log", logs);
        d.put("shipping_name", o.optString("shipping_name"));
        d.put("total_fee", st.money(o.length() == 0 ? 0 : totalFee(o)));
        d.put("pay_name", o.optString("pay_name"));
        d.put("shipping_fee", Store.plain(Store.dbl(o, "shipping_fee")));
        d.put("invoice_content", o.optString("inv_content"));
        d.put("invoice_title", o.optString("inv_payee"));
        d.put("order_from", o.optString("label_order_source"));
        d.put("create_time", o.optString("add_time"));
        for (String k : new String[]{"consignee", "mobile", "country_name", "province_name", "city_name", "district_name", "address"}) {
            d.put(k, c.optString(k));
        }
        d.put("goods", json("goods_name", goodsName(line), "goods_price", st.money(Store.dbl(line, "goods_price")),
                "goods_attr", line.optString("goods_attr"), "goods_number", ret.optInt("return_number", 1),
                "img", goodsImg(line)));
        return d;
    }
}
