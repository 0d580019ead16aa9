/*
 * Walks a region tree one level at a time. Each tap on a region that has children asks
 * RegionRequest for them, and the reply is pushed onto levels as a new list and shown. The state
 * lives in two parallel lists: levels holds the list of every level opened, and chosen holds the
 * pick made at each level. chosen never has more entries than levels, and it has as many only
 * while a pick waits for its children. Back pops a level together with the picks at or below it.
 * The choice ends when a region has no children, when its children come back empty, or at the
 * fourth pick; returnResult then turns chosen into the extras.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.BaseRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.CityAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.City;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Region picker: country, then province, city and district, one list per level, each loaded from
 * admin/area/list with the parent region's id ("parent_id", 0 for the top level). A region without
 * children ends the choice. The result holds country_id/_name, province_id/_name, city_id/_name
 * and the district as county_id/county_name (levels not reached are "").
 */
public class AddressChooseActivity extends BaseActivity implements PromotionListener {

    /**
     * Sets both the deepest level that can be picked (four) and the prefix of each result key, in
     * level order: index 0 gives country_id and country_name, index 3 gives county_id and
     * county_name.
     */
    private static final String[] LEVEL_KEYS = {"country", "province", "city", "county"};

    private ImageView backView;
    private TextView titleView;
    private TextView pathText;
    private ListView regionList;

    /**
     * A single request object serves every level. Its regions list is refilled on each successful
     * reply, so each level has to copy it before the next request.
     */
    private RegionRequest regionRequest;
    private CityAdapter adapter;
    /** The regions shown now. */
    private ArrayList<City> shown = new ArrayList<City>();
    /** The list of each level opened so far; the last one is shown. */
    private ArrayList<ArrayList<City>> levels = new ArrayList<ArrayList<City>>();
    /** The region chosen at each level so far. */
    private ArrayList<City> chosen = new ArrayList<City>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_choose);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        initTopView();
        pathText = (TextView) findViewById(R.id.tv_address_choose_path);
        regionList = (ListView) findViewById(R.id.lv_address_choose);
        adapter = new CityAdapter(this, shown);
        regionList.setAdapter(adapter);
        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City region = shown.get(position);
                // Drops any pick already made at the level on screen, so chosen keeps at most
                // levels.size() - 1 entries before the new pick is added. Example: levels holds
                // countries and provinces and chosen holds [country, province A] while A's cities
                // are still loading. Tapping province B removes A and leaves [country, B].
                while (!chosen.isEmpty() && chosen.size() >= levels.size()) {
                    chosen.remove(chosen.size() - 1);
                }
                chosen.add(region);
                showPath();
                // The fourth pick (a district) ends the choice even when it reports children,
                // because LEVEL_KEYS has no key for a fifth level.
                if (region.isHave() && chosen.size() < LEVEL_KEYS.length) {
                    regionRequest.requestRegions(region.getId());
                } else {
                    returnResult();
                }
            }
        });

        // The top level is loaded with parent id 0. A failure here leaves levels empty and the
        // list blank, and back then just leaves.
        regionRequest = new RegionRequest(this);
        regionRequest.addListener(this);
        regionRequest.requestRegions(0);
    }

    @Override
    public void initTopView() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.address_choose_title);
    }

    @Override
    public void onPromotionResult(String tag, String info, ApiResult result) {
        if (!"admin/area/list".equals(tag)) {
            return;
        }
        if (result.getSucceed() == 1) {
            // An empty reply to the top-level request, where chosen is still empty, is not caught
            // here. It adds an empty level instead.
            if (regionRequest.regions.isEmpty() && !chosen.isEmpty()) {
                // The chosen region has no children after all.
                returnResult();
                return;
            }
            // Copied, because regionRequest.regions is cleared and refilled by the next reply.
            levels.add(new ArrayList<City>(regionRequest.regions));
            showLevel();
        } else {
            // The tapped region is not kept when its children can't be loaded.
            if (!chosen.isEmpty() && chosen.size() == levels.size()) {
                // chosen.size() equals levels.size() only while a tapped region waits for its
                // children. Removing that pick lets the same level be tapped again.
                chosen.remove(chosen.size() - 1);
                showPath();
            }
            new CustomToast(this, result.getErrorDesc()).show();
        }
    }

    /**
     * Always shows the last opened level, or nothing when no level has loaded, and scrolls back to
     * its top.
     */
    private void showLevel() {
        shown.clear();
        if (!levels.isEmpty()) {
            shown.addAll(levels.get(levels.size() - 1));
        }
        adapter.notifyDataSetChanged();
        regionList.setSelection(0);
        showPath();
    }

    private void showPath() {
        StringBuilder sb = new StringBuilder();
        for (City region : chosen) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(region.getCityName());
        }
        pathText.setText(sb.toString());
    }

    @Override
    public void onBackPressed() {
        // Back goes up one level; from the top level it leaves without a result.
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            // Same trim as on a tap, against the shorter levels list. Example: levels holds
            // countries, provinces and cities, and chosen is [country, province]. Back leaves two
            // levels and chosen as [country], so the provinces show again with only the country in
            // the path.
            while (!chosen.isEmpty() && chosen.size() >= levels.size()) {
                chosen.remove(chosen.size() - 1);
            }
            showLevel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Example: picking a country and then a province that has no children gives country_id/_name
     * and province_id/_name from those regions, and "" for city_* and county_*.
     */
    private void returnResult() {
        Intent intent = new Intent();
        for (int i = 0; i < LEVEL_KEYS.length; i++) {
            City region = i < chosen.size() ? chosen.get(i) : null;
            // Ids are sent as strings so that levels not reached can be "".
            intent.putExtra(LEVEL_KEYS[i] + "_id", region == null ? "" : String.valueOf(region.getId()));
            intent.putExtra(LEVEL_KEYS[i] + "_name", region == null ? "" : region.getCityName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Runs for every way of closing, including back from the top level and returnResult.
        super.finish();
        // Opened sliding up from the bottom, so it leaves sliding down.
        overridePendingTransition(0, R.anim.push_buttom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before the request was created.
        if (regionRequest != null) {
            regionRequest.removeListener(this);
        }
    }

    /**
     * admin/area/list for the children of one region: sends token, device and parent_id, reads
     * data[] as regions {id, name, parent_id, level, have}.
     */
    static class RegionRequest extends BaseRequest {

        /**
         * Filled by onResponse and read by the activity in onPromotionResult; the activity copies
         * it into levels.
         */
        public ArrayList<City> regions = new ArrayList<City>();

        RegionRequest(Context context) {
            super(context);
        }

        void requestRegions(int parentId) {
            JSONObject params = new JSONObject();
            try {
                params.put("token", sessionId);
                params.put("device", device.toJson());
                params.put("parent_id", parentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadingDialog.show();
            // Cancelling the loading dialog closes it and cancels the request, so no reply is
            // delivered for that request.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeDialog();
                    requester.cancelRequest("admin/area/list");
                }
            });
            requester.sendRequest("admin/area/list", params.toString());
        }

        @Override
        public void onResponse(String path, String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                LogUtils.logDebug("===" + path + "返回===" + jsonObject.toString());
                ApiResult status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
                if (status.getSucceed() == 1) {
                    // Cleared only on success. After a failure the previous level's regions stay
                    // here, but the failure branch does not read them.
                    regions.clear();
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            regions.add(City.fromJson(data.getJSONObject(i)));
                        }
                    }
                }
                // The dialog is closed before the listener runs, so a new request started from the
                // callback can show it again.
                closeDialog();
                onPromotionResult(path, content, status);
            } catch (JSONException e) {
                e.printStackTrace();
                // When the content is not JSON, the listener is not called at all.
                showDataLostTips(content);
            }
        }
    }
}
