/*
 * Lets the user pick one top-level goods category and broadcasts the choice over EventBus before
 * closing. onCreate copies uid, sid and shopapi from the "userInfo" preferences into the
 * UserSession singleton, creates the request object with this activity as its result listener,
 * wires the list, and only then asks for categories. The reply arrives in onPromotionResult, which
 * fills categories (the list handed to the adapter) and refreshes the adapter. The name passed in
 * the "category" extra is pre-marked as chosen, and tapping a name posts three events and
 * finishes.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.GoodsListRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.adapter.GoodsFilterAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShopFilterActivity extends BaseActivity implements PromotionListener {
    private TextView titleText;
    private ImageView backImage;
    private ListView listView;
    private GoodsFilterAdapter categoryAdapter;
    private  ArrayList<CATEGORY> categories;
    private GoodsListRequest categoryRequest;
    private UserSession userManager;
    private SharedPreferences sharedPreferences;
    private String userId;
    private String sessionId;
    private String shopApi;
    private String categoryName;

    private void initViews(){
        titleText = (TextView) findViewById(R.id.top_view_text);
        backImage = (ImageView) findViewById(R.id.top_view_back);
        listView = (ListView) findViewById(R.id.listView);

        titleText.setText(resources.getText(R.string.filter_shop));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built over categories, so categories must already exist when initViews runs.
        if (categoryAdapter == null){
            categoryAdapter = new GoodsFilterAdapter(categories, this);
        }
        listView.setAdapter(categoryAdapter);
        categoryAdapter.setListener(new GoodsFilterAdapter.FilterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.filter_name){
                    // MyGoodsActivity waits for the label (type 51) and "name===id" (type 50).
                    CATEGORY chosen = categoryAdapter.categories.get(position);
                    EventBus.getDefault().post(new MessageEvent2(chosen.getCat_name(), 51));
                    // For a category named Fruit with id 12 this posts "Fruit===12".
                    MessageEvent2 videoCaptureMessageEvent = new MessageEvent2(chosen.getCat_name() + "===" + chosen.getCat_id(), 50);
                    EventBus.getDefault().post(videoCaptureMessageEvent);
                    // The shop page waits for the category id (type 52).
                    EventBus.getDefault().post(new MessageEvent2(String.valueOf(chosen.getCat_id()), 52));
                    // Closes only after all three events are posted.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_filter);
        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing keys become empty strings rather than null.
        userId = sharedPreferences.getString("uid", "");
        sessionId = sharedPreferences.getString("sid", "");
        shopApi = sharedPreferences.getString("shopapi", "");
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setSessionId(sessionId);
        userManager = UserSession.getInstance();
        categories = new ArrayList<>();
        categoryName = getIntent().getStringExtra("category");

        if (categoryRequest == null){
            categoryRequest = new GoodsListRequest(this);
            categoryRequest.setPromotionListener(this);
        }

        // Runs after categories is created and before loadCategories, so the adapter exists by the
        // time the result callback notifies it.
        initViews();

        categoryRequest.loadCategories(userManager, shopApi);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPromotionResult(String urlString, String error, ApiResult result) {
        // Only a successful category reply is handled; any other URL or a failed reply leaves the
        // list empty.
        if (urlString.equals("admin/goods/category") && result.getSucceed() == 1){
            ArrayList<CATEGORY> list = new ArrayList<>();
            // Works on a local copy of the request's list and appends matches to categories.
            list.addAll(categoryRequest.categoryList);
            // only top-level categories are listed
            for (int i = 0; i < list.size(); i++){
                if (list.get(i).getLevel() == 0){
                    // If the "category" extra is absent, categoryName is null, equals returns
                    // false and nothing is pre-selected.
                    if (list.get(i).getCat_name().equals(categoryName)){
                        list.get(i).setChoose(true);
                    }
                    categories.add(list.get(i));
                }
            }
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives the EventBus registration a subscriber method; incoming MessageEvent2 events are
     * ignored.
     */
    public void onEvent(MessageEvent2 event){
    }
}
