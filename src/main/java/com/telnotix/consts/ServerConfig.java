package com.telnotix.consts;

import android.content.Context;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.hamster.model.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The API servers the app can switch between. The one in use is the setting/CURRENT_API preference.
 */
public class ServerConfig {
    public static final String API_TWO = "https://api-two.example/sites/storeapi/";

    /**
     * Builds a new list on each call, with the default server first. The titles come from string
     * resources, so a Context is needed.
     */
    public static List<ServerInfo> getServerList(Context context) {
        List<ServerInfo> list = new ArrayList<>();
        list.add(new ServerInfo(TelnoTixApplication.DEFAULT_API, "2.32.0", context.getString(R.string.api_server_one), "api_one"));
        list.add(new ServerInfo(API_TWO, "2.32.0", context.getString(R.string.api_server_two), "api_two"));
        return list;
    }

    /** The server's title, or the address itself for a server not in the list. */
    public static String getServerName(Context context, String url) {
        for (ServerInfo info : getServerList(context)) {
            // Exact string match, so an address that differs in any character is shown as the
            // address itself.
            if (info.getApiUrl().equals(url)) {
                return info.getApiTitle();
            }
        }
        return url;
    }
}
