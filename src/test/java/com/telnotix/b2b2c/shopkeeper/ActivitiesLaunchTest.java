/*
 * Opens every activity the manifest declares, one after another, through a full create-to-destroy
 * lifecycle against a running local server and a session written straight into preferences.
 * Failures are collected instead of thrown, so one run reports every broken screen, each with its
 * class name and the innermost cause of its exception. addCallersExtras adds the extras that a few
 * screens need before they start; all others get a bare intent.
 */
package com.telnotix.b2b2c.shopkeeper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.telnotix.device.Device;

import org.json.JSONObject;
import org.junit.After;

import app.presenter.SessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telnotix.consts.OrderType;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.CustomerInfo;
import com.telnotix.hamster.model.GOODSDETAIL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every activity the manifest declares opens from its intent (the extras its callers put in, for
 * the screens that need them), signed in, without a crash or a missing resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesLaunchTest {
    /**
     * Used only to start and stop the local server.
     */
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stopServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        device.startServer();
        // uid "1" and sid "none" make screens see a signed-in user without any sign-in request;
        // commit writes synchronously, so the values are in place before the first screen reads
        // them.
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "1").putString("sid", "none").commit();
        // GET_ACTIVITIES fills the activities array from the manifest.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // A class that cannot be loaded is caught and reported like a failed launch.
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = new Intent(app, cls);
                addCallersExtras(info.name, intent);
                // setup runs create, start, resume and makes the screen visible; the teardown
                // calls complete each lifecycle before the next screen opens.
                Robolectric.buildActivity(cls, intent).setup().pause().stop().destroy();
            } catch (Throwable e) {
                // Walks to the innermost cause, so a RuntimeException wrapping a
                // Resources.NotFoundException is reported as the NotFoundException.
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.add(info.name + ": " + root);
            }
        }
        // The message gives the declared count and puts each failure on its own line.
        assertTrue(activities.length + " declared; these failed:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /** The extras each screen's callers hand it, where the screen can't open without them. */
    private static void addCallersExtras(String name, Intent intent) throws Exception {
        // Matches on the simple name: "a.b.OrderListActivity" gives "OrderListActivity". For a
        // name with no dot, lastIndexOf returns -1 and substring(0) keeps it whole. Same-named
        // classes in different packages get the same extras.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "CategoryAddActivity":
                CATEGORY_DETAIL detail = new CATEGORY_DETAIL();
                detail.setCategory(new ArrayList<CATEGORY>());
                intent.putExtra("category", detail);
                break;
            case "CategoryChooseActivity":
                intent.putExtra("type", "coupon");
                break;
            case "OptionGoodsActivity":
                intent.putExtra("type", "1");
                break;
            case "CustomerAddressEditActivity":
                intent.putExtra("address", new ADDRESS());
                intent.putExtra("order_id", "101");
                break;
            case "FullScreenViewPagerActivity":
                // One picture with size 1, so the count matches the list length.
                intent.putStringArrayListExtra("pictures", new ArrayList<>(Arrays.asList("http://127.0.0.1/images/a.png")));
                intent.putExtra("size", 1);
                break;
            case "OrderListActivity":
                intent.putExtra("order_type", OrderType.AWAIT_PAY);
                break;
            case "ShowPhoneActivity":
                intent.putExtra("type", "phone");
                intent.putExtra("phone", "13800000000");
                break;
            case "GoodsPromoteActivity":
                // Goods parsed from the smallest JSON with an id and an empty thumb image.
                intent.putExtra("goods", GOODSDETAIL.fromJson(new JSONObject("{\"goods_id\":\"1\",\"img\":{\"thumb\":\"\"}}")));
                break;
            case "LivePushActivity":
                intent.putExtra("room_id", "lss_8a3f21");
                intent.putExtra("access_token", "token");
                intent.putExtra("stream_id", 1);
                intent.putExtra("channel_id", "1");
                break;
            case "CustomerDetailActivity":
                // This screen reads its customer from the SessionManager singleton instead of its
                // intent, and the value stays set for the rest of the run.
                SessionManager.getInstance().customer = new CustomerInfo();
                break;
            default:
                break;
        }
    }
}
