/*
 * Holds string constants for routes and route-related keys, grouped by app pages, goods adding and
 * listing, spec management and live streaming. Every value is its constant's name in lower case.
 */
package app.route;

public class RouteKeys {
    /**
     * Declared static final String, so each value is a compile-time constant inlined into the
     * classes that read it; changing one needs those classes recompiled.
     */
    public static final String ROUTE = "route";
    public static final String MY_ENGINE_ID = "my_engine_id";

    //app
    public static final String LOGIN = "login";//登录页
    public static final String MAIN = "main";//主页面

    public static final String NOTIFICATION = "notification";//消息通知


    //图文管理
    //图文新增
    public static final String ADD_GOODS = "add_goods";
    public static final String ADD_GOODS_BULK = "add_goods_bulk";
    public static final String ADD_GOODS_CASHDESK = "add_goods_cashdesk";
    //商品列表
    public static final String GOODS_LIST = "goods_list";//在售
    public static final String GOODS_SOLD_OUT = "goods_sold_out";//售罄
    public static final String GOODS_WAIT_CHECK = "goods_wait_check";//待审核
    public static final String GOODS_OFF_SALE = "goods_off_sale";//下架
    public static final String GOODS_BULK = "goods_bulk";//快速新增商品列表
    public static final String GOODS_CASHDESK = "goods_cashdesk";//收银台商品管理
    public static final String GOODS_RECYCLE = "goods_recycle";//回收站
    //规格管理
    public static final String GOODS_CATEGORY = "goods_category";//商品分类
    public static final String GOODS_SPECS = "goods_specs";//商品规格
    public static final String GOODS_PARAMETERS = "goods_parameters";//商品参数

    //直播
    public static final String LIVE = "live";//直播
    public static final String LIVE_STREAM_GOODS = "live_stream_goods";//直播关联商品
    public static final String PRIVACY = "privacy";//隐私设置
    public static final String LIVE_STREAM_GOODS_SPEECH = "live_stream_goods_speech";

}
