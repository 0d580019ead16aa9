/*
 * Builds the list of home-screen feature entries a shop-keeper account may use and filters it for
 * display. buildPermissions fills five parallel static arrays, where each index gives a permission
 * key, a category type, an icon, a text resource and an action code. It then creates one
 * PERMISSION per index and sets its toggle from the caller's action list string.
 * getTogglePermissions keeps only the enabled entries of one category, and hasFeedbackPriv applies
 * the same string test to the feedback key alone. The int constants are the action codes carried
 * in each entry.
 */
package com.telnotix.util;

import android.text.TextUtils;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.PERMISSION;

import java.util.ArrayList;

/**
 * 权限管理
 */
public class PermissionHelper {

    public static final int MAGIC_CASH = 3003;
    public static final int MAGIC_DISCOUNT_TIME = 3004;
    public static final int MAGIC_PREFERENTIAL = 3005;
    public static final int MAGIC_WHOLE_VOUCHER = 3006;
    public static final int MAGIC_EXEMPTING_VOUCHER = 3007;
    public static final int MAGIC_SHOPPING_VOUCHER = 3008;
    public static final int MAGIC_VIP_VOUCHER = 3009;
    public static final int MAGIC_REGISTER_VOUCHER = 3010;

    public static final int MSG_CENTER = 6002;

    public static final int SHOP_SETTING = 6004;

    public static final int SERVICE_CENTER = 6007;
    public static final int CODE_6001_UNUSED = 6001;
    public static final int MAGIC_PROMOTION = 3002;
    public static final int PROMOTION_MAGIC_UNUSED = 3001;
    public static final int CODE_6003_UNUSED = 6003;
    public static final int CODE_6005_UNUSED = 6005;
    public static final int CODE_6006_UNUSED = 6006;
    public static final int CODE_6008_UNUSED = 6008;
    /**
     * These arrays are filled anew on every buildPermissions call and read only inside it; all
     * five must have the same length and order, since index i of each describes the same entry.
     */
    private static String[] PERMISSION_KEYS;
    private static String[] PERMISSION_TYPES;
    private static int[] PERMISSION_ICONS;
    private static int[] PERMISSION_TEXTS;
    private static int[] PERMISSION_ACTIONS;
    /**
     * 非权限控制参数
     */
    private static final String TEMP_NOT_SUPPORT = "temp_not_support";
    /**
     * Key for entries that are always enabled whatever the action list holds; it has the same
     * value as FIXED_KEY.
     */
    private static final String FIXED = "fixed";
    /**
     * 权限key
     */
    public static final String GOODS_MANAGE = "goods_manage";
    public static final String REMOVE_BACK = "remove_back";
    public static final String ORDER_VIEW = "order_view";
    public static final String DELIVERY_VIEW = "delivery_view";
    public static final String BACK_VIEW = "back_view";
    public static final String FAVOURABLE_MANAGE = "favourable_manage";
    public static final String PROMOTION_MANAGE = "promotion_manage";
    public static final String FEEDBACK_PRIV = "feedback_priv";
    public static final String FIXED_KEY = "fixed";
    public static final String TEMP_NOT_SUPPORT_KEY = "temp_not_support";

    public static final String GOODS_TYPE = "goods";
    public static final String ORDERS_TYPE = "orders";
    public static final String EVENTS_TYPE = "events";
    public static final String FUNCTION_TYPE = "function";
    public static final String LIVE_TYPE = "live";

    public static final int ADD_GOODS = 1001;
    public static final int GOODS_LIST = 1002;
    public static final int ON_SALE = 1003;
    public static final int RECYCLE = 1004;
    public static final int SOLD_OUT = 10044;
    public static final int GOODS_CATEGORY = 1005;
    public static final int LIVE = 7001;
    public static final int WAIT_ORDER = 2001;
    public static final int SEND_ORDER = 2002;
    public static final int RETURN_ORDER = 2003;
    public static final int HISTORY_ORDER = 2004;
    public static final int TODAY_ORDER = 2005;

    /**
     * 权限按type分类，并筛选出开关权限集合
     */
    public static ArrayList<PERMISSION> getTogglePermissions(String type, ArrayList<PERMISSION> permissions) {
        ArrayList<PERMISSION> filtered = new ArrayList<>();
        // A null or empty input yields an empty list rather than null.
        if (null == permissions || permissions.size() == 0)
            return filtered;
        for (int i = 0; i < permissions.size(); i++) {
            // Only entries whose type equals the requested one and whose toggle is on are kept, in
            // their original order.
            if (permissions.get(i).getTYPE().equals(type) && permissions.get(i).isToggle())
                filtered.add(permissions.get(i));
        }
        return filtered;
    }

    /**
     * 构建权限集合
     */
    public static ArrayList<PERMISSION> buildPermissions(String actionList) {
        ArrayList<PERMISSION> permissions = new ArrayList<>();
        //构造权限数据
        PERMISSION_KEYS = new String[]{
                GOODS_MANAGE, GOODS_MANAGE, GOODS_MANAGE, REMOVE_BACK, GOODS_MANAGE, FIXED,
                ORDER_VIEW, DELIVERY_VIEW, BACK_VIEW, ORDER_VIEW, ORDER_VIEW,
                PROMOTION_MANAGE, FAVOURABLE_MANAGE, FAVOURABLE_MANAGE, FAVOURABLE_MANAGE, FAVOURABLE_MANAGE,
                FAVOURABLE_MANAGE, FAVOURABLE_MANAGE, FAVOURABLE_MANAGE, FAVOURABLE_MANAGE,
                FIXED, FIXED, FIXED
        };
        // Types group the 23 entries: five goods, one live, five orders, nine events and three
        // function; the live entry and the three function entries use the fixed key.
        PERMISSION_TYPES = new String[]{
                GOODS_TYPE, GOODS_TYPE, GOODS_TYPE, GOODS_TYPE, GOODS_TYPE, LIVE_TYPE,
                ORDERS_TYPE, ORDERS_TYPE, ORDERS_TYPE, ORDERS_TYPE, ORDERS_TYPE,
                EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE, EVENTS_TYPE,
                EVENTS_TYPE, FUNCTION_TYPE, FUNCTION_TYPE, FUNCTION_TYPE
        };
        PERMISSION_ICONS = new int[]{
                R.drawable.sk_icon_home_down_add_goods, R.drawable.sk_icon_home_down_goods_list,
                R.drawable.sk_icon_home_down_sold_out, R.drawable.sk_icon_home_down_recycle,
                R.drawable.sk_icon_home_down_goods_category, R.drawable.sk_icon_home_down_live,
                R.drawable.sk_icon_home_down_wait_order, R.drawable.sk_icon_home_down_send_order,
                R.drawable.sk_icon_home_down_return_order, R.drawable.sk_icon_home_down_history_order,
                R.drawable.sk_icon_home_down_today_order,
                R.drawable.sk_icon_home_down_promotion,
                R.drawable.sk_icon_home_magic_cash, R.drawable.sk_icon_home_magic_discount_time,
                R.drawable.sk_icon_home_magic_preferential, R.drawable.sk_icon_home_magic_cwhole_voucher,
                R.drawable.sk_icon_home_magic_exempting_voucher, R.drawable.sk_icon_home_magic_shopping_voucher,
                R.drawable.sk_icon_home_magic_vip_voucher, R.drawable.sk_icon_home_magic_register_voucher,
                R.drawable.sk_icon_home_down_msg_center, R.drawable.sk_icon_home_down_service_center,
                R.drawable.sk_icon_home_down_shop_setting
        };
        PERMISSION_TEXTS = new int[]{
                R.string.my_add_goods,
                R.string.sk_my_on_sale,
                R.string.sk_my_goods_sold_out,
                R.string.my_recycle,
                R.string.my_goods_category,
                R.string.start_live,
                R.string.my_wait_orders,
                R.string.my_send_orders,
                R.string.my_return_orders,
                R.string.my_history_orders,
                R.string.my_today_orders,
                R.string.magic_promotion,
                R.string.magic_cash,
                R.string.magic_discount_time,
                R.string.magic_preferential,
                R.string.magic_cwhole_voucher,
                R.string.magic_exempting_voucher,
                R.string.magic_shopping_voucher,
                R.string.magic_vip_voucher,
                R.string.magic_register_voucher,
                R.string.my_message,
                R.string.service_s,
                R.string.shop_setting
        };
        // Action codes line up by index with the icons and texts above; for example, index 2 pairs
        // SOLD_OUT with the sold-out icon and sold-out text.
        PERMISSION_ACTIONS = new int[]{
                ADD_GOODS,
                GOODS_LIST,
                SOLD_OUT,
                RECYCLE,
                GOODS_CATEGORY,
                LIVE,
                WAIT_ORDER,
                SEND_ORDER,
                RETURN_ORDER,
                HISTORY_ORDER,
                TODAY_ORDER,
                MAGIC_PROMOTION,
                MAGIC_CASH,
                MAGIC_DISCOUNT_TIME,
                MAGIC_PREFERENTIAL,
                MAGIC_WHOLE_VOUCHER,
                MAGIC_EXEMPTING_VOUCHER,
                MAGIC_SHOPPING_VOUCHER,
                MAGIC_VIP_VOUCHER,
                MAGIC_REGISTER_VOUCHER,
                MSG_CENTER,
                SERVICE_CENTER,
                SHOP_SETTING
        };
        //循环出权限集合
        for (int i = 0; i < PERMISSION_KEYS.length; i++) {
            // The loop bound comes from PERMISSION_KEYS, so every other array must be at least as
            // long or indexing throws ArrayIndexOutOfBoundsException.
            PERMISSION permission = new PERMISSION();
            permission.setKey(PERMISSION_KEYS[i]);
            permission.setTYPE(PERMISSION_TYPES[i]);
            permission.setIcon(PERMISSION_ICONS[i]);
            permission.setText(PERMISSION_TEXTS[i]);
            permission.setAction(PERMISSION_ACTIONS[i]);
            //设置权限开关状态
            if (PERMISSION_KEYS[i].equals(FIXED)) {
                //fixed为不受管理权限的功能
                permission.setToggle(true);
            } else if (TEMP_NOT_SUPPORT.equals(PERMISSION_KEYS[i])) {
                //设置临时不可用功能
                permission.setToggle(false);
            } else if (actionList.contains(PERMISSION_KEYS[i]) || "all".equals(actionList) || TextUtils.isEmpty(PERMISSION_KEYS[i])) {
                //当权限为all或者此功能不受权限控制时开启权限开关
                permission.setToggle(true);
            } else {
                // Reached when the key is neither fixed nor the temp_not_support marker, does not
                // appear in the action list, and the list is not exactly "all". The contains test
                // is plain substring matching. With "goods_manage,order_view", entries 0, 1, 2 and
                // 4 and the three order_view entries are on. Remove_back, delivery_view, back_view
                // and all events are off, and the four fixed entries are on regardless.
                permission.setToggle(false);
            }
            // Entries are appended in array order, so the returned list has one entry per index,
            // enabled or not.
            permissions.add(permission);
        }
        return permissions;
    }

    /**
     * 判断反馈权限
     */
    public static boolean hasFeedbackPriv(String actionList){
        // Same rule as the toggles: true if feedback_priv appears anywhere in the action list or
        // the list is exactly "all".
        return actionList.contains(FEEDBACK_PRIV) || "all".equals(actionList);
    }
}
