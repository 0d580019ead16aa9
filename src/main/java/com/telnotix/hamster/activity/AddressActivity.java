package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.MerchantInfoApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.adapter.CityAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.City;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Picks the shop's area, opened from the shop page with extras "province" and "city" (the current
 * names) and "privilege". The regions come with the merchant info (admin/merchant/info, "cities"):
 * first the provinces (level 1), then the cities (level 2) of the one tapped. The choice goes back
 * to the shop page as the event ("provinceId===cityId", 88), which saves it; a province without
 * cities is sent with city 0. Below privilege 2 the area can't be changed and only the current one
 * is shown.
 */
public class AddressActivity extends BaseActivity implements PromotionListener {

    private ImageView backView;
    private TextView titleView;
    private TextView currentText;
    private TextView tipsText;
    private ListView areaList;

    private MerchantInfoApi shopApi;
    private CityAdapter cityAdapter;
    /** The rows on screen: the provinces, or the cities of provinceChosen. */
    private ArrayList<City> shownCities = new ArrayList<City>();
    /** null while the provinces are shown. */
    private City provinceChosen;

    private String province;
    private String city;
    private int privilege;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        // Defaults to 0, which is read-only.
        privilege = getIntent().getIntExtra("privilege", 0);

        initViews();

        // Below privilege 2 nothing is loaded and shopApi stays null. The list is hidden then, so
        // no row can reach showProvinces or showCities.
        if (privilege >= 2) {
            shopApi = new MerchantInfoApi(this);
            shopApi.setListener(this);
            shopApi.loadInfo(session, prefs.getString("shopapi", ""));
        }
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.shop_area_label);
        currentText = (TextView) findViewById(R.id.tv_current_area);
        tipsText = (TextView) findViewById(R.id.tv_area_tips);
        areaList = (ListView) findViewById(R.id.lv_area);

        // The same "city province" label as the shop page.
        String current = ((city == null ? "" : city) + " " + (province == null ? "" : province)).trim();
        currentText.setText(resources.getString(R.string.shop2_area_current, current));

        if (privilege >= 2) {
            tipsText.setVisibility(View.GONE);
            areaList.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            areaList.setVisibility(View.GONE);
        }

        cityAdapter = new CityAdapter(this, shownCities);
        areaList.setAdapter(cityAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City chosen = shownCities.get(position);
                // At province level, a province with cities opens them. A province without cities
                // is the final choice.
                if (provinceChosen == null) {
                    if (chosen.isHave()) {
                        showCities(chosen);
                    } else {
                        sendArea(chosen.getId(), 0);
                    }
                } else {
                    sendArea(provinceChosen.getId(), chosen.getId());
                }
            }
        });
    }

    private void showProvinces() {
        provinceChosen = null;
        shownCities.clear();
        // shopApi.cities holds every level. Only the provinces are kept here.
        for (City c : shopApi.cities) {
            if (c.getLevel() == 1) {
                shownCities.add(c);
            }
        }
        titleView.setText(R.string.shop_area_label);
        cityAdapter.notifyDataSetChanged();
        // Scrolls back to the top after the rows change.
        areaList.setSelection(0);
    }

    private void showCities(City chosenProvince) {
        provinceChosen = chosenProvince;
        shownCities.clear();
        for (City c : shopApi.cities) {
            // A city belongs to the province whose id equals its parent id.
            if (c.getLevel() == 2 && c.getParentId() == chosenProvince.getId()) {
                shownCities.add(c);
            }
        }
        titleView.setText(chosenProvince.getName());
        cityAdapter.notifyDataSetChanged();
        areaList.setSelection(0);
    }

    private void sendArea(int provinceId, int cityId) {
        // For example, province 12 without cities is sent as "12===0". The screen closes right
        // after posting.
        EventBus.getDefault().post(new MessageEvent2(provinceId + "===" + cityId, 88));
        finish();
    }

    @Override
    public void onBackPressed() {
        // From a province's cities, back returns to the provinces.
        if (provinceChosen != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPromotionResult(String path, String info, ApiResult result) {
        // Results for other paths are ignored.
        if ("admin/merchant/info".equals(path)) {
            if (result.getSucceed() == 1) {
                showProvinces();
            } else if (!TextUtils.isEmpty(result.getErrorDesc())) {
                showToast(result.getErrorDesc());
            }
        }
    }
}
