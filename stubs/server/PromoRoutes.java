// Stand-in for the shop's HTTP API server, which can't be had here: promotions (goods promote
// prices), favourable activities, coupons, user ranks and the area list.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.ShopServer.ERR_PARAM;
import static server.ShopServer.ERR_STATE;
import static server.ShopServer.ok;
import static server.ShopServer.page;

class PromoRoutes extends Routes {
    private static final List<String> RANGES = Arrays.asList("all", "bycategory", "bygoods", "bybrand");
    private static final List<String> COUPON_TYPES = Arrays.asList("all", "freeship", "shopping", "member", "register");
    private final GoodsRoutes goods;

    private PromoRoutes(ShopServer s, GoodsRoutes goods) {
        super(s);
        this.goods = goods;
    }

    static void register(ShopServer s) {
        new PromoRoutes(s, GoodsRoutes.views(s)).add();
    }

    private static String minute(String dateTime) {
        return dateTime.length() >= 16 ? dateTime.substring(0, 16) : dateTime;
    }

    private JSONObject promoted(ShopServer.Req r) {
        JSONObject g = st.get("goods", "goods_id", r.need("goods_id"), "Goods");
        if (g.optInt("is_delete") == 1) throw fail(ERR_STATE, "The goods is in the trash");
        return g;
    }

    // ---- range items ----

    /** Items of a range as CATEGORY, Brand or GOODS objects; unknown ids are a failure reply. */
    private JSONArray rangeItems(String range, List<String> ids) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            if ("bycategory".equals(range)) {
                JSONObject c = st.get("categories", "cat_id", id, "Category");
                out.put(json("cat_id", c.optInt("cat_id"), "cat_name", c.optString("cat_name"), "parent_id", c.optInt("parent_id"), "level", 0));
            } else if ("bybrand".equals(range)) {
                JSONObject b = st.get("brands", "brand_id", id, "Brand");
                out.put(json("brand_id", b.optInt("brand_id"), "id", b.optInt("brand_id"), "brand_name", b.optString("brand_name"), "letter", b.optString("letter")));
            } else if ("bygoods".equals(range)) {
                out.put(goods.brief(st.get("goods", "goods_id", id, "Goods")));
            }
        }
        return out;
    }

    private JSONArray rankList(List<String> checked) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject rk : st.list("user_ranks")) {
            String on = checked.contains(rk.optString("rank_id")) ? "1" : "0";
            out.put(json("rank_id", rk.optString("rank_id"), "rank_name", rk.optString("rank_name"), "is_checked", on, "checked", on));
        }
        return out;
    }

    private List<String> ranks(ShopServer.Req r, boolean required) {
        List<String> ids = r.ids("user_rank");
        if (required && ids.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: user_rank");
        for (String id : ids) st.get("user_ranks", "rank_id", id, "User rank");
        return ids;
    }

    private JSONArray giftItems(JSONObject rec) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject gi : objects(rec.optJSONArray("gift"))) {
            JSONObject g = st.find("goods", "goods_id", gi.optString("id"));
            double price = Store.dbl(gi, "price");
            out.put(json("id", gi.optString("id"), "name", gi.optString("name", g == null ? "" : g.optString("name")),
                    "price", Store.plain(price), "formatted_shop_price", st.money(g == null ? price : Store.dbl(g, "shop_price")),
                    "image", g == null ? gi.optString("image") : img(g).optString("thumb")));
        }
        return out;
    }

    private static double amount(ShopServer.Req r, String key) {
        if (r.str(key).trim().isEmpty()) return 0;
        double v = r.num(key);
        if (v < 0) throw fail(ERR_PARAM, key + " can't be negative");
        return v;
    }

    // ---- favourable activities ----

    private static String actTypeOf(String activityType) {
        switch (activityType) {
            case "gift": return "0";
            case "reduce": return "1";
            case "discount": return "2";
            default: return null;
        }
    }

    private JSONObject favourableBrief(JSONObject a) throws Exception {
        List<String> ranks = idList(a, "user_rank");
        return json("act_id", a.optInt("act_id"), "act_name", a.optString("act_name"), "act_type", a.optString("act_type"),
                "label_act_type", st.label("act_type", a.optString("act_type")), "rank_name", rankNames(ranks),
                "user_rank", new JSONArray(ranks), "min_amount", Store.plain(Store.dbl(a, "min_amount")),
                "max_amount", Store.plain(Store.dbl(a, "max_amount")), "seller_id", a.optString("seller_id", "0"),
                "seller_name", st.obj("merchant").optString("seller_name"),
                "start_time", a.optString("start_time"), "end_time", a.optString("end_time"),
                "formatted_start_time", minute(a.optString("start_time")), "formatted_end_time", minute(a.optString("end_time")),
                "status", Store.phase(a.optString("start_time"), a.optString("end_time")));
    }

    private static final String[] RANGE_OF_ACT = {"all", "bycategory", "bybrand", "bygoods"};

    private void saveFavourable(JSONObject a, ShopServer.Req r) throws Exception {
        String name = r.need("act_name");
        String start = Store.dateTime(r.need("start_time"), "start_time");
        String end = Store.dateTime(r.need("end_time"), "end_time");
        if (Store.millis(end) <= Store.millis(start)) throw fail(ERR_PARAM, "The end time must be after the start time");
        List<String> ranks = ranks(r, true);
        int range = r.p.optInt("act_range");
        if (range < 0 || range > 3) throw fail(ERR_PARAM, "act_range must be 0 to 3");
        List<String> rangeIds = r.ids("act_range_ext");
        if (range > 0 && rangeIds.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: act_range_ext");
        rangeItems(RANGE_OF_ACT[range], rangeIds);
        double min = amount(r, "min_amount"), max = amount(r, "max_amount");
        if (max > 0 && min >= max) throw fail(ERR_PARAM, "min_amount must be below max_amount");
        int type = r.p.optInt("act_type", -1);
        if (type < 0 || type > 2) throw fail(ERR_PARAM, "act_type must be 0 (gift), 1 (cash) or 2 (discount)");
        String ext = r.str("act_type_ext").trim();
        if (type > 0) {
            double v = r.num("act_type_ext");
            if (v <= 0 || (type == 2 && v >= 100)) throw fail(ERR_PARAM, "act_type_ext is out of range");
        }
        JSONArray gifts = new JSONArray();
        Object g = r.p.opt("gift");
        JSONArray given = g instanceof JSONArray ? (JSONArray) g : null;
        if (given == null && g instanceof String && !((String) g).trim().isEmpty()) given = new JSONArray((String) g);
        for (JSONObject gi : objects(given)) {
            JSONObject goodsRec = st.get("goods", "goods_id", gi.optString("id"), "Gift goods");
            gifts.put(json("id", goodsRec.optString("goods_id"), "name", goodsRec.optString("name"),
                    "price", Store.plain(Store.dbl(gi, "price"))));
        }
        if (type == 0 && gifts.length() == 0) throw fail(ERR_PARAM, "A gift activity needs gifts");
        a.put("act_name", name);
        a.put("start_time", start);
        a.put("end_time", end);
        a.put("user_rank", new JSONArray(ranks));
        a.put("act_range", range);
        a.put("act_range_ext", new JSONArray(rangeIds));
        a.put("min_amount", Store.plain(min));
        a.put("max_amount", Store.plain(max));
        a.put("act_type", String.valueOf(type));
        a.put("act_type_ext", ext);
        a.put("gift", gifts);
        if (!a.has("seller_id")) a.put("seller_id", st.obj("merchant").optString("id"));
    }

    // ---- coupons ----

    private JSONObject couponBrief(JSONObject c) throws Exception {
        double money = Store.dbl(c, "coupon_money"), min = Store.dbl(c, "request_min_amount");
        List<String> ranks = idList(c, "user_rank");
        JSONObject m = st.obj("merchant");
        return json("coupon_id", c.optString("coupon_id"), "coupon_name", c.optString("coupon_name"),
                "coupon_type", c.optString("coupon_type"), "coupon_type_name", st.label("coupon_type", c.optString("coupon_type")),
                "coupon_money", Store.plain(money), "formatted_coupon_money", st.money(money),
                "request_amount", Store.plain(min), "formatted_request_amount", st.money(min),
                "label_request_amount", min > 0 ? st.label("coupon_text", "min_spend") + st.money(min) : st.label("coupon_text", "no_minimum"),
                "start_date", c.optString("start_date"), "end_date", c.optString("end_date"),
                "formatted_start_date", minute(c.optString("start_date")), "formatted_end_date", minute(c.optString("end_date")),
                "coupon_mode", c.optString("coupon_mode", "receive"), "label_coupon_mode", st.label("coupon_mode", c.optString("coupon_mode", "receive")),
                "available_goodsrange", c.optString("usable_range", "all"), "seller_id", c.optString("seller_id", "self"),
                "seller_name", m.optString("seller_name"), "store_id", m.optString("id"), "store_name", m.optString("seller_name"),
                "user_rank", rankNames(ranks), "status", Store.phase(c.optString("start_date"), c.optString("end_date")));
    }

    private JSONObject couponDetail(JSONObject c) throws Exception {
        JSONObject d = couponBrief(c);
        for (String k : new String[]{"coupon_title", "remark", "act_type", "act_type_ext", "min_amount", "max_amount"}) {
            d.put(k, c.optString(k));
        }
        d.put("coupon_total", String.valueOf(c.optInt("coupon_total")));
        d.put("user_limit", String.valueOf(c.optInt("user_limit", 1)));
        d.put("act_name", c.optString("coupon_name"));
        d.put("request_min_amount", Store.plain(Store.dbl(c, "request_min_amount")));
        d.put("get_min_amount", Store.plain(Store.dbl(c, "get_min_amount")));
        String usable = c.optString("usable_range", "all"), get = c.optString("get_range", "all");
        d.put("usable_range", usable);
        d.put("get_range", get);
        d.put("usable_range_ids", String.join(",", idList(c, "usable_range_ids")));
        d.put("get_range_ids", String.join(",", idList(c, "get_range_ids")));
        d.put("user_rank_list", rankList(idList(c, "user_rank")));
        d.put("gift_items", giftItems(c));
        JSONArray regions = new JSONArray();
        for (String id : idList(c, "not_freeship_area")) regions.put(json("region_id", id, "region_name", regionName(id)));
        d.put("not_freeship_list", regions);
        JSONArray empty = new JSONArray();
        JSONArray usableItems = rangeItems(usable, idList(c, "usable_range_ids"));
        JSONArray getItems = rangeItems(get, idList(c, "get_range_ids"));
        d.put("usable_category_list", "bycategory".equals(usable) ? usableItems : empty);
        d.put("usable_goods_list", "bygoods".equals(usable) ? usableItems : empty);
        d.put("usable_brand_list", "bybrand".equals(usable) ? usableItems : empty);
        d.put("get_category_list", "bycategory".equals(get) ? getItems : empty);
        d.put("get_goods_list", "bygoods".equals(get) ? getItems : empty);
        d.put("get_brand_list", "bybrand".equals(get) ? getItems : empty);
        return d;
    }

    private void saveCoupon(JSONObject c, ShopServer.Req r) throws Exception {
        String type = r.has("coupon_type") ? r.str("coupon_type") : c.optString("coupon_type");
        if (!COUPON_TYPES.contains(type)) throw fail(ERR_PARAM, "coupon_type must be one of " + COUPON_TYPES);
        String name = r.need("coupon_name");
        double money = "freeship".equals(type) ? amount(r, "coupon_money") : r.num("coupon_money");
        if (money < 0 || (!"freeship".equals(type) && money == 0)) throw fail(ERR_PARAM, "coupon_money must be above zero");
        String start = Store.dateTime(r.need("start_date"), "start_date");
        String end = Store.dateTime(r.need("end_date"), "end_date");
        if (Store.millis(end) <= Store.millis(start)) throw fail(ERR_PARAM, "The end date must be after the start date");
        int total = (int) amount(r, "coupon_total");
        int limit = r.str("user_limit").trim().isEmpty() ? 1 : (int) r.num("user_limit");
        if (limit < 1) throw fail(ERR_PARAM, "user_limit must be at least 1");
        String usable = r.str("usable_range").trim().isEmpty() ? "all" : r.str("usable_range").trim();
        String get = r.str("get_range").trim().isEmpty() ? "all" : r.str("get_range").trim();
        if (!RANGES.contains(usable) || !RANGES.contains(get)) throw fail(ERR_PARAM, "Ranges must be one of " + RANGES);
        List<String> usableIds = r.ids("usable_range_ids"), getIds = r.ids("get_range_ids");
        if (!"all".equals(usable) && usableIds.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: usable_range_ids");
        if (!"all".equals(get) && getIds.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: get_range_ids");
        rangeItems(usable, usableIds);
        rangeItems(get, getIds);
        List<String> areas = r.ids("not_freeship_area");
        for (String id : areas) st.get("regions", "region_id", id, "Region");
        List<String> ranks = ranks(r, "member".equals(type));
        c.put("coupon_type", type);
        c.put("coupon_name", name);
        c.put("coupon_title", r.str("coupon_title"));
        c.put("coupon_money", Store.plain(money));
        c.put("coupon_total", total);
        c.put("user_limit", limit);
        c.put("request_min_amount", Store.plain(amount(r, "request_min_amount")));
        c.put("get_min_amount", Store.plain(amount(r, "get_min_amount")));
        c.put("start_date", start);
        c.put("end_date", end);
        c.put("usable_range", usable);
        c.put("usable_range_ids", new JSONArray("all".equals(usable) ? new ArrayList<String>() : usableIds));
        c.put("get_range", get);
        c.put("get_range_ids", new JSONArray("all".equals(get) ? new ArrayList<String>() : getIds));
        c.put("user_rank", new JSONArray(ranks));
        c.put("not_freeship_area", new JSONArray(areas));
        c.put("remark", r.str("remark"));
        if (!c.has("seller_id")) c.put("seller_id", "self");
    }

    private void add() {
        server.route("admin/promotion/list", r -> {
            String status = r.str("status");
            String kw = r.str("keywords").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : st.list("goods")) {
                if (g.optInt("is_delete") == 1 || Store.dbl(g, "promote_price") <= 0) continue;
                String phase = Store.phase(g.optString("promote_start_date"), g.optString("promote_end_date"));
                if (!status.isEmpty() && !status.equals(phase)) continue;
                if (!contains(g.optString("name") + " " + g.optString("goods_sn"), kw)) continue;
                rows.add(g);
            }
            rows.sort((a, b) -> b.optString("promote_start_date").compareTo(a.optString("promote_start_date")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : rows) {
                JSONObject v = goods.brief(g);
                v.put("promote_status", Store.phase(g.optString("promote_start_date"), g.optString("promote_end_date")));
                out.add(v);
            }
            return page(out, r);
        });
        server.route("admin/promotion/detail", r -> {
            JSONObject g = promoted(r);
            if (Store.dbl(g, "promote_price") <= 0) throw fail(ShopServer.ERR_NOT_FOUND, "The goods has no promotion");
            JSONObject v = goods.brief(g);
            v.put("promote_price", Store.plain(Store.dbl(g, "promote_price")));
            return ok(v);
        });
        server.route("admin/promotion/add", r -> {
            JSONObject g = promoted(r);
            if (Store.dbl(g, "promote_price") > 0 && !"finished".equals(Store.phase(g.optString("promote_start_date"), g.optString("promote_end_date")))) {
                throw fail(ERR_STATE, "The goods already has a promotion");
            }
            GoodsRoutes.setPromotion(g, r.num("promote_price"), r.need("start_time"), r.need("end_time"));
            return ok();
        });
        server.route("admin/promotion/update", r -> {
            JSONObject g = promoted(r);
            if (Store.dbl(g, "promote_price") <= 0) throw fail(ERR_STATE, "The goods has no promotion");
            GoodsRoutes.setPromotion(g, r.num("promote_price"), r.need("start_time"), r.need("end_time"));
            return ok();
        });
        server.route("admin/promotion/delete", r -> {
            GoodsRoutes.clearPromotion(promoted(r));
            return ok();
        });

        server.route("admin/favourable/list", r -> {
            String status = r.str("status");
            String type = r.str("activity_type");
            String actType = actTypeOf(type);
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> src = new ArrayList<>(st.list("favourables"));
            src.sort((a, b) -> b.optString("start_time").compareTo(a.optString("start_time")));
            for (JSONObject a : src) {
                if (!status.isEmpty() && !status.equals(Store.phase(a.optString("start_time"), a.optString("end_time")))) continue;
                if (actType != null && !actType.equals(a.optString("act_type"))) continue;
                rows.add(favourableBrief(a));
            }
            return page(rows, r);
        });
        server.route("admin/favourable/info", r -> {
            JSONObject a = st.get("favourables", "act_id", r.need("act_id"), "Activity");
            JSONObject d = favourableBrief(a);
            int range = a.optInt("act_range");
            d.put("act_range", range);
            d.put("act_type_ext", a.optString("act_type_ext"));
            d.put("act_range_ext", String.join(",", idList(a, "act_range_ext")));
            JSONArray items = rangeItems(RANGE_OF_ACT[Math.max(0, Math.min(3, range))], idList(a, "act_range_ext"));
            d.put("category_list", range == 1 ? items : new JSONArray());
            d.put("brand_list", range == 2 ? items : new JSONArray());
            d.put("goods_list", range == 3 ? items : new JSONArray());
            d.put("user_rank_list", rankList(idList(a, "user_rank")));
            d.put("gift_items", giftItems(a));
            return ok(d);
        });
        server.route("admin/favourable/add", r -> {
            JSONObject a = json("act_id", String.valueOf(st.nextId("favourables", "act_id")));
            saveFavourable(a, r);
            st.list("favourables").add(a);
            return ok(json("act_id", a.optInt("act_id")));
        });
        server.route("admin/favourable/update", r -> {
            saveFavourable(st.get("favourables", "act_id", r.need("act_id"), "Activity"), r);
            return ok();
        });
        server.route("admin/favourable/delete", r -> {
            st.list("favourables").remove(st.get("favourables", "act_id", r.need("act_id"), "Activity"));
            return ok();
        });

        server.route("admin/coupon/list", r -> {
            String status = r.has("coupon_status") ? r.str("coupon_status") : r.str("status");
            String type = r.has("coupon_type") ? r.str("coupon_type") : r.str("activity_type");
            List<JSONObject> src = new ArrayList<>(st.list("coupons"));
            src.sort((a, b) -> b.optString("start_date").compareTo(a.optString("start_date")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : src) {
                if (!status.isEmpty() && !status.equals(Store.phase(c.optString("start_date"), c.optString("end_date")))) continue;
                if (!type.isEmpty() && !type.equals(c.optString("coupon_type"))) continue;
                rows.add(couponBrief(c));
            }
            return page(rows, r);
        });
        server.route("admin/coupon/detail", r -> ok(couponDetail(st.get("coupons", "coupon_id", r.need("coupon_id"), "Coupon"))));
        server.route("admin/coupon/add", r -> {
            if (!r.has("coupon_type")) throw fail(ERR_PARAM, "Missing parameter: coupon_type");
            JSONObject c = json("coupon_id", String.valueOf(st.nextId("coupons", "coupon_id")));
            saveCoupon(c, r);
            st.list("coupons").add(c);
            return ok(json("coupon_id", c.optString("coupon_id")));
        });
        server.route("admin/coupon/update", r -> {
            saveCoupon(st.get("coupons", "coupon_id", r.need("coupon_id"), "Coupon"), r);
            return ok();
        });
        server.route("admin/coupon/delete", r -> {
            st.list("coupons").remove(st.get("coupons", "coupon_id", r.need("coupon_id"), "Coupon"));
            return ok();
        });

        server.route("admin/user/rank", r -> {
            String type = r.str("type");
            if (!type.isEmpty() && !"1".equals(type) && !"2".equals(type)) throw fail(ERR_PARAM, "type must be 1 or 2");
            JSONArray out = new JSONArray();
            for (JSONObject rk : st.list("user_ranks")) out.put(json("rank_id", rk.optString("rank_id"), "rank_name", rk.optString("rank_name")));
            return ok(out);
        });
        server.route("admin/area/list", r -> {
            if (r.has("parent_id")) {
                // One level of the region tree: the children of parent_id (0 = the top).
                String parent = r.str("parent_id");
                JSONArray level = new JSONArray();
                for (JSONObject reg : st.list("regions")) {
                    if (!parent.equals(reg.optString("parent_id"))) continue;
                    boolean have = false;
                    for (JSONObject c : st.list("regions")) {
                        if (reg.optString("region_id").equals(c.optString("parent_id"))) have = true;
                    }
                    level.put(json("id", reg.optInt("region_id"), "name", reg.optString("region_name"),
                            "parent_id", reg.optInt("parent_id"), "level", reg.optInt("level"), "have", have));
                }
                return ok(level);
            }
            List<String> areas = new ArrayList<>();
            for (JSONObject reg : st.list("regions")) {
                String a = reg.optString("area");
                if (!a.isEmpty() && !areas.contains(a)) areas.add(a);
            }
            JSONArray out = new JSONArray();
            for (String a : areas) {
                JSONArray list = new JSONArray();
                for (JSONObject reg : st.list("regions")) {
                    if (a.equals(reg.optString("area"))) list.put(json("region_id", reg.optString("region_id"), "region_name", reg.optString("region_name")));
                }
                out.put(json("area_name", a, "region_list", list));
            }
            return ok(out);
        });
    }
}
