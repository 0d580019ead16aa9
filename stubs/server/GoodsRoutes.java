// Stand-in for the shop's HTTP API server, which can't be had here: goods (lists, detail, add and
// edit, sale/trash/restore, toggles, products, gallery, description, shipping), categories of the
// platform and of the merchant, brands and attachments.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.ShopServer.ERR_PARAM;
import static server.ShopServer.ERR_STATE;
import static server.ShopServer.ok;
import static server.ShopServer.page;

class GoodsRoutes extends Routes {
    private GoodsRoutes(ShopServer s) {
        super(s);
    }

    static void register(ShopServer s) {
        new GoodsRoutes(s).add();
    }

    /** An instance for its goods views only (used by the promotion routes). */
    static GoodsRoutes views(ShopServer s) {
        return new GoodsRoutes(s);
    }

    // ---- categories ----

    /** "categories" (platform) or "merchant_categories". */
    private List<JSONObject> cats(String table) {
        return st.list(table);
    }

    private List<JSONObject> path(String table, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (int guard = 0; c != null && guard < 20; guard++) {
            out.add(0, c);
            String parent = c.optString("parent_id");
            c = "0".equals(parent) || parent.isEmpty() ? null : st.find(table, "cat_id", parent);
        }
        return out;
    }

    private JSONObject catView(String table, JSONObject c) throws Exception {
        return json("cat_id", c.optInt("cat_id"), "cat_name", c.optString("cat_name"),
                "parent_id", c.optInt("parent_id"), "level", path(table, c).size() - 1,
                "is_show", c.optInt("is_show", 1), "category_image", c.optString("category_image"));
    }

    private JSONArray catList(String table) throws Exception {
        List<JSONObject> sorted = new ArrayList<>(cats(table));
        sorted.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("sort_order", 50)).thenComparingInt(c -> c.optInt("cat_id")));
        JSONArray out = new JSONArray();
        for (JSONObject c : sorted) out.put(catView(table, c));
        return out;
    }

    /** The id and the ids of all its descendants. */
    private List<String> subtree(String table, String id) {
        List<String> out = new ArrayList<>();
        out.add(id);
        for (int i = 0; i < out.size(); i++) {
            for (JSONObject c : cats(table)) if (out.get(i).equals(c.optString("parent_id"))) out.add(c.optString("cat_id"));
        }
        return out;
    }

    private String goodsField(String table) {
        return "categories".equals(table) ? "category_id" : "merchant_category_id";
    }

    private void catRoutes(String prefix, String table) {
        server.route(prefix + "/detail", r -> {
            JSONObject c = st.get(table, "cat_id", r.need("category_id"), "Category");
            int count = 0;
            List<String> ids = subtree(table, c.optString("cat_id"));
            for (JSONObject g : st.list("goods")) if (g.optInt("is_delete") == 0 && ids.contains(g.optString(goodsField(table)))) count++;
            JSONArray p = new JSONArray();
            for (JSONObject x : path(table, c)) p.put(catView(table, x));
            return ok(json("category_name", c.optString("cat_name"), "category_id", c.optInt("cat_id"),
                    "is_show", c.optInt("is_show", 1), "category_image", c.optString("category_image"),
                    "goods_count", String.valueOf(count), "category", p));
        });
        server.route(prefix + "/add", r -> {
            JSONObject c = json("cat_id", String.valueOf(st.nextId(table, "cat_id")));
            saveCat(table, c, r);
            cats(table).add(c);
            return ok(catView(table, c));
        });
        server.route(prefix + "/update", r -> {
            JSONObject c = st.get(table, "cat_id", r.need("category_id"), "Category");
            saveCat(table, c, r);
            return ok(catView(table, c));
        });
        server.route(prefix + "/delete", r -> {
            JSONObject c = st.get(table, "cat_id", r.need("category_id"), "Category");
            String id = c.optString("cat_id");
            for (JSONObject x : cats(table)) if (id.equals(x.optString("parent_id"))) throw fail(ERR_STATE, "The category has subcategories");
            for (JSONObject g : st.list("goods")) if (id.equals(g.optString(goodsField(table)))) throw fail(ERR_STATE, "The category still has goods");
            cats(table).remove(c);
            return ok();
        });
    }

    private void saveCat(String table, JSONObject c, ShopServer.Req r) throws Exception {
        String name = r.need("category_name");
        String parent = r.str("parent_id").isEmpty() ? "0" : r.str("parent_id");
        if (!"0".equals(parent)) {
            st.get(table, "cat_id", parent, "Parent category");
            if (subtree(table, c.optString("cat_id")).contains(parent)) throw fail(ERR_PARAM, "A category can't be its own parent");
        }
        for (JSONObject x : cats(table)) {
            if (x != c && name.equals(x.optString("cat_name")) && parent.equals(x.optString("parent_id"))) {
                throw fail(ERR_PARAM, "A category of that name already exists here");
            }
        }
        c.put("cat_name", name);
        c.put("parent_id", parent);
        c.put("is_show", r.has("is_show") ? r.p.optInt("is_show") : c.optInt("is_show", 1));
        List<String> files = r.files.get("category_image");
        if (files == null && !r.files.isEmpty()) files = r.files.values().iterator().next();
        if (files != null && !files.isEmpty()) c.put("category_image", server.uploadUrl(files.get(0)));
    }

    // ---- goods views ----

    private boolean promoting(JSONObject g) {
        return Store.dbl(g, "promote_price") > 0 && !"finished".equals(Store.phase(g.optString("promote_start_date"), g.optString("promote_end_date")));
    }

    private static String minute(String dateTime) {
        return dateTime.length() >= 16 ? dateTime.substring(0, 16) : dateTime;
    }

    JSONObject brief(JSONObject g) throws Exception {
        double shop = Store.dbl(g, "shop_price"), promote = Store.dbl(g, "promote_price");
        return json("id", g.optString("goods_id"), "goods_id", g.optString("goods_id"), "name", g.optString("name"),
                "goods_name", g.optString("name"), "goods_sn", g.optString("goods_sn"),
                "shop_price", st.money(shop), "market_price", st.money(Store.dbl(g, "market_price")),
                "promote_price", st.money(promoting(g) ? promote : 0), "formatted_promote_price", st.money(promote),
                "unformatted_promote_price", Store.plain(promote),
                "formatted_promote_start_date", minute(g.optString("promote_start_date")),
                "formatted_promote_end_date", minute(g.optString("promote_end_date")),
                "stock", String.valueOf(stock(g)), "sales_volume", String.valueOf(g.optInt("sales_volume")),
                "clicks", String.valueOf(g.optInt("clicks")), "time", g.optString("add_time"),
                "is_hot", g.optInt("is_hot"), "is_new", g.optInt("is_new"), "is_best", g.optInt("is_best"),
                "is_on_sale", g.optInt("is_on_sale"), "is_gift", g.optInt("is_gift"), "img", img(g));
    }

    JSONObject detail(JSONObject g) throws Exception {
        JSONObject d = brief(g);
        double shop = Store.dbl(g, "shop_price"), promote = Store.dbl(g, "promote_price");
        d.put("unformatted_shop_price", Store.plain(shop));
        d.put("unformatted_market_price", Store.plain(Store.dbl(g, "market_price")));
        d.put("promote_price", st.money(promote));
        d.put("promote_start_date", g.optString("promote_start_date"));
        d.put("promote_end_date", g.optString("promote_end_date"));
        String phase = promote > 0 ? Store.phase(g.optString("promote_start_date"), g.optString("promote_end_date")) : "";
        d.put("is_promote", promote > 0 ? 1 : 0);
        d.put("promote_status", phase);
        d.put("label_promote_status", phase.isEmpty() ? "" : st.label("promote_status", phase));
        for (String k : new String[]{"give_integral", "rank_integral", "integral", "goods_weight", "goods_desc",
                "goods_shipping_type", "template_id"}) {
            d.put(k, g.optString(k));
        }
        if (d.optString("goods_shipping_type").isEmpty()) d.put("goods_shipping_type", "unsetting");
        d.put("goods_shipping_fee", Store.plain(Store.dbl(g, "goods_shipping_fee")));
        d.put("formated_goods_shipping_fee", st.money(Store.dbl(g, "goods_shipping_fee")));
        JSONObject tpl = st.find("shipping_templates", "template_id", g.optString("template_id"));
        d.put("template_name", tpl == null ? "" : tpl.optString("template_name"));
        d.put("is_shipping", g.optInt("is_shipping"));
        d.put("is_alone_sale", g.optInt("is_alone_sale", 1));
        d.put("last_updatetime", g.optString("last_update", g.optString("add_time")));
        JSONObject brand = st.find("brands", "brand_id", g.optString("brand_id"));
        d.put("brand_name", brand == null ? "" : brand.optString("brand_name"));
        JSONObject cat = st.find("categories", "cat_id", g.optString("category_id"));
        d.put("category_id", g.optString("category_id"));
        d.put("category_name", cat == null ? "" : cat.optString("cat_name"));
        JSONArray catPath = new JSONArray();
        for (JSONObject c : path("categories", cat)) catPath.put(catView("categories", c));
        d.put("category", catPath);
        JSONObject mcat = st.find("merchant_categories", "cat_id", g.optString("merchant_category_id"));
        d.put("merchant_categroy_id", g.optString("merchant_category_id"));
        d.put("merchant_category_name", mcat == null ? "" : mcat.optString("cat_name"));
        JSONArray mPath = new JSONArray();
        for (JSONObject c : path("merchant_categories", mcat)) mPath.put(catView("merchant_categories", c));
        d.put("merchant_category", mPath);
        d.put("ru_id", st.obj("merchant").optString("id"));
        d.put("pictures", arr(g, "pictures"));
        JSONArray props = new JSONArray();
        for (JSONObject grp : objects(g.optJSONArray("spec"))) {
            List<String> values = new ArrayList<>();
            for (JSONObject v : objects(grp.optJSONArray("values"))) values.add(v.optString("attr_value"));
            props.put(json("name", grp.optString("attr_name"), "value", String.join(",", values)));
        }
        d.put("properties", props);
        JSONArray ranks = new JSONArray();
        for (JSONObject rk : st.list("user_ranks")) ranks.put(json("rank_id", rk.optString("rank_id"), "rank_name", rk.optString("rank_name"),
                "is_checked", idList(g, "user_rank").contains(rk.optString("rank_id")) ? "1" : "0"));
        d.put("user_rank", ranks);
        d.put("volume_number", arr(g, "volume_number"));
        return d;
    }

    static int stock(JSONObject g) {
        JSONArray products = g.optJSONArray("products");
        if (products == null || products.length() == 0) return g.optInt("stock");
        int n = 0;
        for (JSONObject p : objects(products)) n += p.optInt("product_number");
        return n;
    }

    private JSONObject goods(ShopServer.Req r, String key) {
        return st.get("goods", "goods_id", r.need(key), "Goods");
    }

    private List<JSONObject> goodsList(ShopServer.Req r, String key) {
        List<String> ids = r.ids(key);
        if (ids.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: " + key);
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) out.add(st.get("goods", "goods_id", id, "Goods"));
        return out;
    }

    private JSONObject attrOf(JSONObject g, String attrId) throws Exception {
        for (JSONObject grp : objects(g.optJSONArray("spec"))) {
            for (JSONObject v : objects(grp.optJSONArray("values"))) {
                if (attrId.equals(v.optString("attr_id"))) {
                    return json("attr_id", attrId, "attr_name", grp.optString("attr_name"), "attr_type", grp.optString("attr_name"),
                            "attr_value", v.optString("attr_value"), "attr_img", v.optString("attr_img"));
                }
            }
        }
        return null;
    }

    private JSONObject product(JSONObject g, String productId) {
        for (JSONObject p : objects(g.optJSONArray("products"))) if (productId.equals(p.optString("product_id"))) return p;
        throw fail(ShopServer.ERR_NOT_FOUND, "Product not found: " + productId);
    }

    private String uploaded(ShopServer.Req r, String field) {
        List<String> files = r.files.get(field);
        return files == null || files.isEmpty() ? null : server.uploadUrl(files.get(0));
    }

    private void saveGoods(JSONObject g, ShopServer.Req r) throws Exception {
        String name = r.need("goods_name");
        double price = r.num("goods_price");
        if (price < 0) throw fail(ERR_PARAM, "The price can't be negative");
        String cat = r.need("category_id");
        st.get("categories", "cat_id", cat, "Category");
        String mcat = r.str("merchant_category").trim();
        if (!mcat.isEmpty() && !"0".equals(mcat)) st.get("merchant_categories", "cat_id", mcat, "Shop category");
        int stock = r.str("stock").trim().isEmpty() ? 0 : (int) r.num("stock");
        if (stock < 0) throw fail(ERR_PARAM, "The stock can't be negative");
        g.put("name", name);
        g.put("shop_price", Store.plain(price));
        if (!g.has("market_price")) g.put("market_price", Store.plain(price * 1.2));
        g.put("category_id", cat);
        if (!mcat.isEmpty()) g.put("merchant_category_id", mcat);
        g.put("stock", stock);
        g.put("last_update", Store.now());
        String url = uploaded(r, "goods_image");
        if (url != null) {
            g.put("img", imgOf(url));
            JSONArray pics = arr(g, "pictures");
            int id = 0;
            for (JSONObject p : objects(pics)) id = Math.max(id, p.optInt("img_id"));
            JSONObject pic = imgOf(url);
            pic.put("img_id", String.valueOf(id + 1));
            pics.put(pic);
        }
    }

    private void add() {
        server.route("admin/goods/category", r -> ok(catList("categories")));
        server.route("admin/coupon/goods/category", r -> ok(catList("categories")));
        server.route("admin/goods/merchant/category/list", r -> ok(catList("merchant_categories")));
        catRoutes("admin/goods/category", "categories");
        catRoutes("admin/goods/merchant/category", "merchant_categories");
        server.route("admin/goods/move/category", r -> {
            String from = r.need("category_id");
            String table = st.find("merchant_categories", "cat_id", from) != null ? "merchant_categories" : "categories";
            st.get(table, "cat_id", from, "Category");
            String to = st.get(table, "cat_id", r.need("target_category_id"), "Category").optString("cat_id");
            List<String> source = subtree(table, from);
            List<JSONObject> goods = goodsList(r, "goods_id");
            for (JSONObject g : goods) {
                if (!source.contains(g.optString(goodsField(table)))) throw fail(ERR_PARAM, "Goods " + g.optString("goods_id") + " is not in the category");
            }
            for (JSONObject g : goods) g.put(goodsField(table), to);
            return ok();
        });
        server.route("admin/goods/brand", r -> {
            String kw = r.str("keywords").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : st.list("brands")) {
                if (contains(b.optString("brand_name") + " " + b.optString("letter"), kw)) {
                    rows.add(json("brand_id", b.optInt("brand_id"), "id", b.optInt("brand_id"),
                            "brand_name", b.optString("brand_name"), "letter", b.optString("letter")));
                }
            }
            rows.sort(Comparator.comparing((JSONObject b) -> b.optString("letter")));
            return page(rows, r);
        });

        server.route("admin/goods/list", r -> {
            String onSale = r.str("on_sale");
            String stockFilter = r.str("stock");
            String kw = r.str("keywords").trim();
            String cat = r.str("category_id");
            List<String> cats = cat.isEmpty() || "0".equals(cat) ? null : subtree("categories", cat);
            List<String> mcats = cats == null ? null : subtree("merchant_categories", cat);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : st.list("goods")) {
                if (g.optInt("is_delete") == 1) continue;
                if ("true".equals(onSale) && g.optInt("is_on_sale") != 1) continue;
                if ("false".equals(onSale) && g.optInt("is_on_sale") == 1) continue;
                if (("false".equals(stockFilter) || "0".equals(stockFilter) || "sold_out".equals(stockFilter)) && stock(g) > 0) continue;
                if (cats != null && !cats.contains(g.optString("category_id")) && !mcats.contains(g.optString("merchant_category_id"))) continue;
                if (!contains(g.optString("name") + " " + g.optString("goods_sn"), kw)) continue;
                rows.add(g);
            }
            String sort = r.str("sort_by");
            Comparator<JSONObject> cmp;
            if ("price_desc".equals(sort) || "price_asc".equals(sort)) {
                cmp = Comparator.comparingDouble(g -> Store.dbl(g, "shop_price"));
            } else if ("click_desc".equals(sort) || "click_asc".equals(sort)) {
                cmp = Comparator.comparingInt(g -> g.optInt("clicks"));
            } else if ("sort_order".equals(sort)) {
                cmp = Comparator.comparingInt((JSONObject g) -> g.optInt("sort_order", 100)).thenComparing(g -> g.optString("add_time"), Comparator.reverseOrder());
            } else {
                cmp = Comparator.comparing((JSONObject g) -> g.optString("add_time")).reversed();
            }
            if (sort.endsWith("_desc")) cmp = cmp.reversed();
            rows.sort(cmp);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : rows) out.add(brief(g));
            return page(out, r);
        });
        server.route("admin/goods/detail", r -> {
            JSONObject g = goods(r, "goods_id");
            return ok(detail(g));
        });
        server.route("admin/goods/desc", r -> ok(goods(r, "goods_id").optString("goods_desc")));
        server.route("goods/desc", r -> ok(goods(r, "goods_id").optString("goods_desc")));
        server.route("admin/goods/update/desc", r -> {
            JSONObject g = goods(r, "goods_id");
            if (!r.has("goods_desc")) throw fail(ERR_PARAM, "Missing parameter: goods_desc");
            g.put("goods_desc", r.str("goods_desc"));
            g.put("last_update", Store.now());
            return ok();
        });
        server.route("admin/goods/add", r -> {
            JSONObject g = json("goods_id", String.valueOf(st.nextId("goods", "goods_id")), "is_on_sale", 0, "is_delete", 0,
                    "add_time", Store.now(), "goods_shipping_type", "unsetting", "goods_desc", "");
            g.put("goods_sn", String.format("SK%05d", g.optInt("goods_id")));
            saveGoods(g, r);
            st.list("goods").add(g);
            return ok(detail(g));
        });
        server.route("admin/goods/update", r -> {
            JSONObject g = goods(r, "goods_id");
            saveGoods(g, r);
            return ok(detail(g));
        });
        server.route("admin/goods/toggle/sale", r -> {
            String type = r.need("type");
            if (!"online".equals(type) && !"offline".equals(type)) throw fail(ERR_PARAM, "type must be online or offline");
            for (JSONObject g : goodsList(r, "id")) {
                if (g.optInt("is_delete") == 1) throw fail(ERR_STATE, "Goods " + g.optString("goods_id") + " is in the trash");
                g.put("is_on_sale", "online".equals(type) ? 1 : 0);
            }
            return ok();
        });
        server.route("admin/goods/trash", r -> {
            for (JSONObject g : goodsList(r, "id")) {
                g.put("is_delete", 1);
                g.put("is_on_sale", 0);
            }
            return ok();
        });
        server.route("admin/goods/restore", r -> {
            for (JSONObject g : goodsList(r, "id")) {
                if (g.optInt("is_delete") != 1) throw fail(ERR_STATE, "Goods " + g.optString("goods_id") + " is not in the trash");
                g.put("is_delete", 0);
            }
            return ok();
        });
        server.route("admin/goods/trash/list", r -> {
            String kw = r.str("keywords").trim();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : st.list("goods")) {
                if (g.optInt("is_delete") == 1 && contains(g.optString("name") + " " + g.optString("goods_sn"), kw)) out.add(brief(g));
            }
            return page(out, r);
        });
        server.route("admin/goods/toggle/gifts", r -> {
            JSONObject g = goods(r, "id");
            g.put("is_gift", (int) r.num("is_gift"));
            g.put("is_alone_sale", g.optInt("is_gift") == 1 ? 0 : 1);
            return ok(json("is_gift", g.optInt("is_gift")));
        });
        server.route("admin/goods/toggle/free_shipping", r -> {
            JSONObject g = goods(r, "id");
            g.put("is_shipping", (int) r.num("is_free"));
            return ok(json("is_shipping", g.optInt("is_shipping")));
        });
        server.route("admin/goods/toggle/suggest", r -> {
            JSONObject g = goods(r, "id");
            String type = r.need("type");
            if (!"hot".equals(type) && !"new".equals(type) && !"best".equals(type)) throw fail(ERR_PARAM, "type must be hot, new or best");
            int on = (int) r.num("is_suggest") == 0 ? 0 : 1;
            g.put("is_" + type, on);
            return ok(json("type", type, "is_suggest", on));
        });
        server.route("admin/goods/product/list", r -> {
            JSONObject g = goods(r, "goods_id");
            JSONArray products = new JSONArray();
            for (JSONObject p : objects(g.optJSONArray("products"))) {
                JSONArray attrs = new JSONArray();
                for (String id : idList(p, "attr_ids")) {
                    JSONObject a = attrOf(g, id);
                    if (a != null) attrs.put(a);
                }
                products.put(json("product_id", p.optString("product_id"), "product_sn", p.optString("product_sn"),
                        "product_number", String.valueOf(p.optInt("product_number")),
                        "shop_price", Store.plain(Store.dbl(p, "shop_price")), "promote_price", Store.plain(Store.dbl(p, "promote_price")),
                        "attr", attrs));
            }
            return ok(json("goods_id", g.optString("goods_id"), "id", g.optString("goods_id"), "name", g.optString("name"),
                    "goods_name", g.optString("name"), "img", img(g), "product", products));
        });
        server.route("admin/goods/product/detail", r -> {
            JSONObject g = goods(r, "goods_id");
            JSONObject p = product(g, r.need("product_id"));
            JSONArray groups = new JSONArray();
            for (JSONObject grp : objects(g.optJSONArray("spec"))) {
                JSONArray list = new JSONArray();
                for (JSONObject v : objects(grp.optJSONArray("values"))) list.put(attrOf(g, v.optString("attr_id")));
                groups.put(json("attr_name", grp.optString("attr_name"), "attr_type", grp.optString("attr_name"), "attr_list", list));
            }
            JSONArray values = new JSONArray();
            for (String id : idList(p, "attr_ids")) {
                JSONObject a = attrOf(g, id);
                if (a != null) values.put(a.optString("attr_value"));
            }
            return ok(json("goods_id", g.optString("goods_id"), "id", g.optString("goods_id"), "product_id", p.optString("product_id"),
                    "name", g.optString("name"), "goods_name", g.optString("name"),
                    "shop_price", Store.plain(Store.dbl(p, "shop_price")), "promote_price", Store.plain(Store.dbl(p, "promote_price")),
                    "product_number", String.valueOf(p.optInt("product_number")), "img", img(g),
                    "attr", groups, "product_attr", values));
        });
        server.route("admin/goods/product/update", r -> {
            JSONObject g = goods(r, "goods_id");
            JSONObject p = product(g, r.need("product_id"));
            double shop = r.num("shop_price");
            double promote = r.str("promote_price").trim().isEmpty() ? 0 : r.num("promote_price");
            int number = (int) r.num("product_number");
            if (shop < 0 || promote < 0 || number < 0) throw fail(ERR_PARAM, "Values can't be negative");
            p.put("shop_price", Store.plain(shop));
            p.put("promote_price", Store.plain(promote));
            p.put("product_number", number);
            g.put("last_update", Store.now());
            return ok();
        });
        server.route("admin/goods/updatePrice", r -> {
            JSONObject g = goods(r, "goods_id");
            for (String k : new String[]{"shop_price", "market_price", "promote_price"}) {
                if (!r.str(k).trim().isEmpty()) {
                    double v = r.num(k);
                    if (v < 0) throw fail(ERR_PARAM, k + " can't be negative");
                    g.put(k, Store.plain(v));
                }
            }
            for (String k : new String[]{"promote_start_date", "promote_end_date"}) {
                if (!r.str(k).trim().isEmpty()) g.put(k, Store.dateTime(r.str(k), k));
            }
            for (String k : new String[]{"give_integral", "rank_integral", "integral"}) {
                if (!r.str(k).trim().isEmpty()) g.put(k, (int) r.num(k));
            }
            if (r.p.optJSONArray("volume_number") != null) g.put("volume_number", r.p.optJSONArray("volume_number"));
            if (r.p.optJSONArray("user_rank") != null) {
                JSONArray ranks = new JSONArray();
                for (JSONObject rk : objects(r.p.optJSONArray("user_rank"))) if ("1".equals(rk.optString("is_checked"))) ranks.put(rk.optString("rank_id"));
                g.put("user_rank", ranks);
            }
            g.put("last_update", Store.now());
            return ok();
        });
        server.route("admin/merchant/shipping/template/list", r -> {
            String store = r.str("store_id");
            if (!store.isEmpty() && !"0".equals(store) && !store.equals(st.obj("merchant").optString("id"))) {
                throw fail(ShopServer.ERR_NOT_FOUND, "Store not found: " + store);
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : st.list("shipping_templates")) {
                out.put(json("template_id", t.optString("template_id"), "template_name", t.optString("template_name"),
                        "name", t.optString("template_name"), "value", t.optString("template_id")));
            }
            return ok(out);
        });
        server.route("admin/goods/shipping/setting", r -> {
            JSONObject g = goods(r, "goods_id");
            String type = r.need("shipping_type");
            if ("fixed".equals(type)) {
                double fee = r.num("shipping_fee");
                if (fee < 0) throw fail(ERR_PARAM, "The fee can't be negative");
                g.put("goods_shipping_fee", Store.plain(fee));
                g.put("template_id", "");
            } else if ("customize".equals(type)) {
                JSONObject t = st.get("shipping_templates", "template_id", r.need("template_id"), "Shipping template");
                g.put("template_id", t.optString("template_id"));
                g.put("goods_shipping_fee", "0.00");
            } else {
                throw fail(ERR_PARAM, "shipping_type must be fixed or customize");
            }
            g.put("goods_shipping_type", type);
            return ok();
        });
        for (String path : new String[]{"admin/goods/promote/add", "admin/goods/promote/update"}) {
            server.route(path, r -> {
                JSONObject g = goods(r, "id");
                setPromotion(g, r.num("promote_price"), r.str("start_date"), r.str("end_date"));
                return ok();
            });
        }
        server.route("admin/goods/promote/delete", r -> {
            clearPromotion(goods(r, "id"));
            return ok();
        });

        server.route("admin/goods/gallery/add", r -> {
            JSONObject g = goods(r, "goods_id");
            List<String> files = new ArrayList<>();
            for (List<String> f : r.files.values()) files.addAll(f);
            if (files.isEmpty()) throw fail(ERR_PARAM, "Missing file: image");
            JSONArray pics = arr(g, "pictures");
            int id = 0;
            for (JSONObject p : objects(pics)) id = Math.max(id, p.optInt("img_id"));
            for (String f : files) {
                JSONObject pic = imgOf(server.uploadUrl(f));
                pic.put("img_id", String.valueOf(++id));
                pics.put(pic);
            }
            if (g.optJSONObject("img") == null || g.optJSONObject("img").optString("url").isEmpty()) g.put("img", imgOf(server.uploadUrl(files.get(0))));
            return ok(pics);
        });
        server.route("admin/goods/gallery/delete/batch", r -> removePictures(goods(r, "goods_id"), r.ids("img_id")));
        server.route("admin/goods/gallery/delete", r -> removePictures(goods(r, "goods_id"), r.ids("img_id")));
        server.route("admin/goods/gallery/sort", r -> {
            JSONObject g = goods(r, "goods_id");
            List<String> order = r.ids("gallery_sort");
            List<JSONObject> pics = objects(g.optJSONArray("pictures"));
            if (order.isEmpty() && !pics.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: gallery_sort");
            JSONArray sorted = new JSONArray();
            for (String id : order) {
                for (JSONObject p : pics) if (id.equals(p.optString("img_id"))) sorted.put(p);
            }
            for (JSONObject p : pics) if (!order.contains(p.optString("img_id"))) sorted.put(p);
            g.put("pictures", sorted);
            return ok(sorted);
        });
        server.route("admin/shop/attach/add", r -> {
            List<String> files = r.files.get("upload_file");
            if (files == null && !r.files.isEmpty()) files = r.files.values().iterator().next();
            if (files == null || files.isEmpty()) throw fail(ERR_PARAM, "Missing file: upload_file");
            String url = server.uploadUrl(files.get(0));
            JSONObject a = json("attach_id", st.nextId("attachments", "attach_id"), "attach_type", r.need("attach_type"),
                    "object_id", r.str("object_id"), "url", url, "add_time", Store.now());
            st.list("attachments").add(a);
            return ok(a);
        });
    }

    private JSONObject removePictures(JSONObject g, List<String> ids) throws Exception {
        if (ids.isEmpty()) throw fail(ERR_PARAM, "Missing parameter: img_id");
        JSONArray keep = new JSONArray();
        int removed = 0;
        for (JSONObject p : objects(g.optJSONArray("pictures"))) {
            if (ids.contains(p.optString("img_id"))) removed++;
            else keep.put(p);
        }
        if (removed == 0) throw fail(ShopServer.ERR_NOT_FOUND, "No such picture");
        g.put("pictures", keep);
        return ok(keep);
    }

    /** Sets a goods' promotion (also used by the promotion endpoints). */
    static void setPromotion(JSONObject g, double price, String start, String end) throws Exception {
        String s = Store.dateTime(start, "start date"), e = Store.dateTime(end, "end date");
        if (price <= 0) throw fail(ERR_PARAM, "The promote price must be above zero");
        if (price >= Store.dbl(g, "shop_price")) throw fail(ERR_PARAM, "The promote price must be below the shop price");
        if (Store.millis(e) <= Store.millis(s)) throw fail(ERR_PARAM, "The end time must be after the start time");
        g.put("promote_price", Store.plain(price));
        g.put("promote_start_date", s);
        g.put("promote_end_date", e);
    }

    static void clearPromotion(JSONObject g) throws Exception {
        if (Store.dbl(g, "promote_price") <= 0) throw fail(ERR_STATE, "The goods has no promotion");
        g.put("promote_price", "0.00");
        g.put("promote_start_date", "");
        g.put("promote_end_date", "");
    }
}
