/*
 * Lets the user pick regions, grouped under areas, from a list loaded through CouponPresenter and
 * returns the picked region ids to the caller. onCreate reads TYPE and, when it is nonzero, the
 * ACT items already chosen, then calls loadAreas. onPromotionResult fills regions from
 * regionRequest.areas, marks the preselected regions and refreshes the adapter. Tapping an area
 * header toggles the area and all its regions, and tapping a grid item toggles one region. Each
 * change refills regions, refreshes the list and calls getSelectData, which recomputes regions_id
 * and notfreeshipList for the confirm button to return with result code 100.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.PromotionListener;
import app.presenter.CouponPresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.AreaAdapter;
import com.telnotix.hamster.model.ACT;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class NoAddressActivity extends BaseActivity implements View.OnClickListener,PromotionListener {

    @BindView(R.id.no_address_topview) TelnoTixTopView no_address_topview;
    @BindView(R.id.noaddress_list) ListView noaddress_list;
    @BindView(R.id.no_address_img) ImageView no_address_img;
    @BindView(R.id.no_address_text) TextView no_address_text;
    @BindView(R.id.no_address_yes) TextView no_address_yes;
    private AreaAdapter noAddressAdapte;
    private CouponPresenter regionRequest;
    /**
     * Backing list of the adapter; it is refilled from regionRequest.areas with the same ADDRESS
     * objects, so flags set on the presenter's areas are what the list draws.
     */
    public ArrayList<ADDRESS> regions = new ArrayList<ADDRESS>();
    /**
     * 0 means nothing is preselected; any other value makes onCreate read the "notfreeship_area"
     * extra.
     */
    private int type;
    /**
     * Regions to show as checked once the areas arrive, matched against each region by region id.
     */
    private ArrayList<ACT> notfreeshipArray = new ArrayList<ACT>();
    /**
     * Comma-joined ids of the checked regions, or null when none is checked; this is what the
     * confirm button returns.
     */
    private String regions_id;
    /**
     * One ACT per checked region, rebuilt by getSelectData and returned alongside regions_id.
     */
    private ArrayList<ACT> notfreeshipList = new ArrayList<ACT>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_address_coupon);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        initTopView();
        noaddress_list.setDividerHeight(0);

        // Defaults to 0 when the caller passes no TYPE.
        type = getIntent().getIntExtra("TYPE", 0);
        if (type != 0){
            notfreeshipArray = (ArrayList<ACT>) getIntent().getSerializableExtra("notfreeship_area");
        }
        regionRequest = new CouponPresenter(this);
        regionRequest.addListener(this);
        // The reply arrives through onPromotionResult, which fills regions and notifies the
        // adapter set up just below.
        regionRequest.loadAreas();
        // The adapter shares the regions list, so clearing and refilling that list and then
        // calling notifyDataSetChanged is how the rows redraw.
        noAddressAdapte = new AreaAdapter(NoAddressActivity.this, regions);
        noaddress_list.setAdapter(noAddressAdapte);

        //区域点击事件
        noAddressAdapte.setClickListener(new AreaAdapter.OnAreaClickListener() {
            @Override
            public void onClick2(View view, int position) {

                // Cleared here and refilled after the toggle so regions never holds the areas
                // twice.
                regions.clear();
                for (int i = 0; i < regionRequest.areas.size(); i++) {
                    // Only the tapped area changes: a checked area is unchecked with every region
                    // inside it, otherwise the area and all its regions are checked. For example,
                    // an unchecked area with one of three regions checked ends with all three
                    // checked.
                    if (i == position) {
                        if (regionRequest.areas.get(i).isArea() == true){
                            regionRequest.areas.get(i).setArea(false);
                            for (int j = 0; j < regionRequest.areas.get(i).getRegion_list().size(); j++) {
                                regionRequest.areas.get(i).getRegion_list().get(j).setArea_address(false);
                            }
                        }else {
                            regionRequest.areas.get(i).setArea(true);
                            for (int j = 0; j < regionRequest.areas.get(i).getRegion_list().size(); j++) {
                                regionRequest.areas.get(i).getRegion_list().get(j).setArea_address(true);
                            }
                        }
                    }
                }
                regions.addAll(regionRequest.areas);
                LogUtils.logDebug("===region_list==" + regions.size());

                noAddressAdapte.notifyDataSetChanged();
                getSelectData();
            }
        });

        noAddressAdapte.setGridItemListener(new AreaAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, int groupPosition) {
                LogUtils.logDebug("===region_list==" + position +"+" +groupPosition);

                // Only the region at position inside group groupPosition flips; the area's own
                // flag is left as it was.
                regions.clear();
                for (int i = 0; i < regionRequest.areas.size(); i++) {
                    for (int j = 0; j < regionRequest.areas.get(i).getRegion_list().size(); j++) {
                        if (i == groupPosition && j == position) {

                            if (regionRequest.areas.get(i).getRegion_list().get(j).isArea_address() == true) {
                                regionRequest.areas.get(i).getRegion_list().get(j).setArea_address(false);
                            }else {
                                regionRequest.areas.get(i).getRegion_list().get(j).setArea_address(true);
                            }
                        }
                    }
                }
                regions.addAll(regionRequest.areas);
                LogUtils.logDebug("===region_list==" + regions.size());

                noAddressAdapte.notifyDataSetChanged();
                getSelectData();
            }
        });

        no_address_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // regions_id is null here when no region is checked.
                intent.putExtra("notfreeship_area", regions_id);
                intent.putExtra("not_freeship_list", notfreeshipList);
                setResult(100,intent);
                finish();
            }
        });

    }

    @Override
    public void onPromotionResult(String result, String code, ApiResult api) {
        // Only replies to the area list are handled. api.getSucceed() == 1 is the success branch; any other
        // value shows api.getErrorDesc() as a centered toast.
        if (result.equals("admin/area/list")) {
            if (api.getSucceed() == 1) {
                LogUtils.logDebug("===noAddressAdapte" + regionRequest.areas.size());
                // Type 0 shows the areas as loaded. Otherwise every preselected id is compared
                // with every region of every area. For example, preselected ids 5 and 9 set only
                // those two regions' flags, and ids that match no region are ignored.
                if (type == 0){
                    regions.addAll(regionRequest.areas);
                }else {
                    // When the extra was absent, regions stays empty, and the getSelectData call
                    // below then shows a count of 0.
                    if (notfreeshipArray != null){
                        LogUtils.logDebug("===notfreeshipArray==" + notfreeshipArray.size());
                        for (int i = 0; i < notfreeshipArray.size(); i++) {
                            for (int j = 0; j < regionRequest.areas.size(); j++) {
                                for (int k = 0; k < regionRequest.areas.get(j).getRegion_list().size(); k++) {
                                    if (notfreeshipArray.get(i).getRegion_id().equals(regionRequest.areas.get(j).getRegion_list().get(k).getRegion_id())) {
                                        regionRequest.areas.get(j).getRegion_list().get(k).setArea_address(true);
                                    }
                                }
                            }
                        }
                        regions.addAll(regionRequest.areas);
                    }
                }

                // Brings the count text and checkbox image in line with the preselection before
                // the list redraws.
                getSelectData();
                LogUtils.logDebug("===noAddressAdapte" + regions.size());
                noAddressAdapte.notifyDataSetChanged();
            } else {
                CustomToast customToast = new CustomToast(NoAddressActivity.this, api.getErrorDesc());
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        }
    }

    /**
     * 选中数据的展示
     */
    private void getSelectData(){
        // Everything is recomputed from scratch on each call, so the list is cleared rather than
        // appended to.
        notfreeshipList.clear();
        String getRegion_id = "";
        int sum = 0;
        boolean is_click = false;
        for (int i = 0; i < regions.size(); i++) {
            for (int j = 0; j < regions.get(i).getRegion_list().size(); j++) {
                if (regionRequest.areas.get(i).getRegion_list().get(j).isArea_address() == true) {
                    sum ++;
                    getRegion_id = getRegion_id + regionRequest.areas.get(i).getRegion_list().get(j).getRegion_id() + ",";
                    ACT mFavoriteGoodsItem = new ACT();
                    mFavoriteGoodsItem.setRegion_id(regionRequest.areas.get(i).getRegion_list().get(j).getRegion_id());
                    mFavoriteGoodsItem.setRegion_name(regionRequest.areas.get(i).getRegion_list().get(j).getRegion_id());
                    notfreeshipList.add(mFavoriteGoodsItem);
                    is_click = true;
                }
            }
        }

        // For example, checked regions with ids 3 and 7 build "3,7," with sum 2, and dropping the
        // last character gives "3,7"; with sum 0 there is no trailing comma to drop, so null is
        // stored.
        if (sum > 0){
            regions_id = getRegion_id.substring(0, getRegion_id.length()-1);
        }else {
            regions_id = null;
        }

        LogUtils.logDebug("===getRegion_id=="+getRegion_id +"+"+regions_id);

        // Shows the count of checked regions, e.g. "已选2个地区" for two.
        no_address_text.setText("已选"+sum+"个地区");

        // The image shows checked when at least one region is checked anywhere.
        if (is_click) {
            no_address_img.setImageResource(R.drawable.goods_cb_checked);
        }else {
            no_address_img.setImageResource(R.drawable.goods_cb_unchecked);
        }


    }

    @Override
    public void initTopView() {
        // Back leaves without calling setResult, so the caller gets no region data.
        no_address_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_address_topview.setTitleText(R.string.sk_address_choice);
    }

    /**
     * Required by View.OnClickListener; the clicks on this screen go to the anonymous listeners
     * set in onCreate.
     */
    @Override
    public void onClick(View view) {

    }
}
