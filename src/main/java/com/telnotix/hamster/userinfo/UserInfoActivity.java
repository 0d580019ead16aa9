/*
 * Customer info screen. It reads a user id and an order id from the launching intent and asks the
 * presenter for that user's data. When the presenter calls showUserInfo, it fills in the avatar,
 * names, rank, mobile, balance, bonus count and points. The consult button opens
 * FeedBackDetailActivity for the order taken from the intent.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.model.USER;
import com.telnotix.util.ImageLoadAdapterListener;
import com.telnotix.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity extends BaseActivity implements  View.OnClickListener, UserInfoView {

    @BindView(R.id.userinfo_topview)
    TelnoTixTopView userinfoTopview;
    @BindView(R.id.user_name_1)
    TextView userName1;
    @BindView(R.id.user_rank)
    TextView userRank;
    @BindView(R.id.user_name_2)
    TextView userName2;
    @BindView(R.id.user_mobile)
    TextView userMobile;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.user_money)
    TextView userMoney;
    @BindView(R.id.bonus_number)
    TextView bonusNumber;
    @BindView(R.id.integral_num)
    TextView integralNum;

    String userId;
    UserInfoPresenterContract presenter;
    /**
     * Used only to launch feedback; it stays null if the intent had no "order_id".
     */
    private String orderId;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startFeedBack(String order_id) {
        Intent intent = new Intent(this, FeedBackDetailActivity.class);
        // FeedBackDetailActivity receives the fixed type "orders" plus the order id, which may be
        // null.
        intent.putExtra("type", "orders");
        intent.putExtra("order_id", order_id);

        startActivity(intent);
    }

    public void initLayout(Context context) {
        setContentView(R.layout.userinfo_act_userinfo);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        // Either extra is null when absent. A null userId makes the presenter show
        // no_this_user_data instead of requesting.
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        userinfoTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userinfoTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        userinfoTopview.setTitleText(R.string.customer_info);
        // The consult button is not bound through ButterKnife; it is looked up directly and routed
        // to this activity's onClick.
        findViewById(R.id.consult).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(this);
        // The activity serves as both the context and the UserInfoView callback target.
        presenter = new UserInfoPresenter(this, this);
        presenter.requestUserInfo(userId);
    }

    @Override
    public void showUserInfo(USER user) {
        // The avatar loads through Universal Image Loader with a listener that shapes it as a
        // round head, built from the application context.
        ImageLoader.getInstance().displayImage(user.getUser_img(), userImg, new ImageLoadAdapterListener(getApplicationContext(), ImageLoadAdapterListener.ImageShapeType.ROUND_HEAD));
        userName1.setText(user.getUsername());
        userRank.setText(user.getRank_name());
        userMoney.setText(user.getUser_money());
        // Concatenating with "" makes the value a String, so the CharSequence overload of setText
        // is used. With a bare int, TextView would treat the value as a resource id.
        bonusNumber.setText(user.getUser_bonus() + "");
        integralNum.setText(user.getUser_points() + "");
        // The username fills two separate text views.
        userName2.setText(user.getUsername());
        userMobile.setText(user.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the consult button is registered with this listener, so other ids fall to
            // default.
            case R.id.consult:
                startFeedBack(orderId);
                break;

            default:
                break;
        }
    }
}
