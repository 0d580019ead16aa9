/*
 * Lets the user create a live room and then start streaming in it. Button clicks call LiveRoomApi,
 * which reports back through onPromotionResult by API name. A successful room/create stores the
 * room id and shows it, and a successful base/create-access-token opens LiveStreamActivity with
 * the room id and token. Create must succeed before start; otherwise the token is requested for an
 * empty room id.
 */
package com.telnotix.hamster.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.LiveRoomApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResult;

public class LiveTestActivity extends BaseActivity implements PromotionListener{


    private LiveRoomApi presenter;


    @BindView(R.id.live_topview)
    TelnoTixTopView liveTopview;


    @BindView(R.id.tv_room_id)
    TextView tvRoomId;

    /**
     * Replaced only when a create succeeds, so each later successful create overwrites the earlier
     * room id.
     */
    private String roomId = "";

    @Override
    public void initTopView() {
        liveTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liveTopview.setTitleText(R.string.live_management);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_room_create);
        ButterKnife.bind(this);
        initTopView();

        presenter = new LiveRoomApi(this);
        // Registering this activity as a listener is what routes API results to onPromotionResult.
        presenter.addListener(this);
    }

    @OnClick({R.id.btn_create, R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                presenter.createRoom();
                break;
            case R.id.btn_start:
                presenter.createAccessToken(roomId);
                break;
        }
    }

    @Override
    public void onPromotionResult(String apiname, String state, ApiResult result) {

        // Results for other API names, and results whose succeed flag is not 1, are ignored; state
        // is not read.
        switch (apiname) {
            case "room/create":
                if (result.getSucceed() == 1) {
                    roomId = presenter.roomId;
                    String format = resources.getString(R.string.live_room_number_with);
                    // Fills the first %s in the format with the room id; for example, a format of
                    // Room %s with id 123 gives Room 123.
                    String s = format.replaceFirst("%s", roomId);
                    tvRoomId.setText(s);
                }
                break;
            case "base/create-access-token":
                if (result.getSucceed() == 1) {
                    Intent intent = new Intent(this, LiveStreamActivity.class);
                    // The stream screen receives the room id under channelid and the presenter's
                    // access token under token.
                    intent.putExtra("channelid", roomId);
                    intent.putExtra("token", presenter.accessToken);
                    startActivity(intent);
                }
                break;
        }
    }


}
