/*
 * Edits the consignee details of one order. The order id and a serialized ADDRESS arrive as
 * extras, and the form is filled from that address. Tapping the area row opens
 * AddressChooseActivity; its result writes the chosen region ids into the address object and
 * updates the displayed area text. Submit checks the fields, copies them into the same address
 * object and sends it with the order id through OrderConsignee. The reply comes back in
 * onPromotionResult, which closes the screen with RESULT_OK or shows the server's error.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.OrderConsignee;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

public class CustomerAddressEditActivity extends BaseActivity implements PromotionListener {


    /**
     * Package-private because the generated ViewBinder assigns these fields directly.
     */
    @BindView(R.id.address_edit_topview)
    TelnoTixTopView addressEditTopview;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    // 区域选择
    @BindView(R.id.ll_address_area)
    LinearLayout llAddressArea;
    @BindView(R.id.tv_address_area)
    TextView tvAddressArea;
    @BindView(R.id.tv_edit_submit)
    TextView tvEditSubmit;
    // 提交收货人信息
    private OrderConsignee addressPresenter;

    /**
     * Id of the order being edited, sent with every submit.
     */
    private String orderId;


    /**
     * The object received from the intent. Area choice and submit change it in place and then send
     * it whole. initViews reads it at once, so the "address" extra must be present.
     */
    private ADDRESS address;



    private void initViews() {
        addressEditTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });
        addressEditTopview.setTitleText(R.string.sk_customer_address_edit);
        // Shows the four region names separated by spaces, with a trailing space.
        tvAddressArea.setText(address.getCountry_name() + " " + address.getProvince_name() + " "
                + address.getCity_name() + " " + address.getDistrict_name() + " ");
        etConsignee.setText(address.getConsignee());
        Editable etext = etConsignee.getText();
        // Moves the cursor to the end of the pre-filled name so typing appends rather than inserts
        // at the start.
        if(etext.length() > 0) {
            Selection.setSelection(etext, etext.length());
        }
        etMobile.setText(address.getMobile());
        etAddressDetail.setText(address.getAddress());

    }

    @Override
    public void onPromotionResult(String tag, String path, ApiResult fromObject) {
        if (tag == "admin/order/operate/consignee") {
            if (fromObject.getSucceed() == 1) {
                CustomToast customToast = new CustomToast(CustomerAddressEditActivity.this, resources.getString(R.string.sk_customer_address_edit_succeed));
                customToast.show();
                // The success result carries no data Intent; only the result code tells the caller
                // the edit went through.
                setResult(RESULT_OK);
                finish();
            } else {
                CustomToast customToast = new CustomToast(CustomerAddressEditActivity.this, fromObject.getErrorDesc());
                customToast.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Acts on any returned data whatever the result code. No data means nothing changes.
            if (data != null) {
                // The ids go into the address to be submitted, while the names are only joined for
                // display. For example, names A, B, C and D show as "A B C D".
                address.setCountry(data.getStringExtra("country_id"));
                address.setProvince(data.getStringExtra("province_id"));
                address.setCity(data.getStringExtra("city_id"));
                address.setDistrict(data.getStringExtra("county_id"));
                StringBuffer sb = new StringBuffer();
                sb.append(data.getStringExtra("country_name") + " ");
                sb.append(data.getStringExtra("province_name") + " ");
                sb.append(data.getStringExtra("city_name") + " ");
                sb.append(data.getStringExtra("county_name"));
                tvAddressArea.setText(sb.toString());
            }
        }
    }

    @OnClick({R.id.ll_address_area, R.id.tv_edit_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address_area:
                // 选择收货人地址
                Intent intent = new Intent(this, AddressChooseActivity.class);
                startActivityForResult(intent, 101);
                // Must follow startActivityForResult so the slide-up animation applies to that
                // transition.
                this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.tv_edit_submit:
                // Checks run in order and only the first failure is shown: name, mobile, detail,
                // then length. For example, mobile "1380013" has 7 characters and gets the
                // wrong-mobile toast.
                if (TextUtils.isEmpty(etConsignee.getText().toString())) {
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.sk_customer_address_null_name));
                    customToast.show();
                } else if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.sk_customer_address_null_mobile));
                    customToast.show();
                } else if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.sk_customer_address_null_address));
                    customToast.show();
                } else if(etMobile.getText().toString().length() != 11) {
                    // 手机必须为11位
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.sk_customer_address_wrong_mobile));
                    customToast.show();

                } else {
                    // The address is changed only after every check passes, so a rejected submit
                    // leaves it untouched.
                    address.setConsignee(etConsignee.getText().toString());
                    address.setMobile(etMobile.getText().toString());
                    address.setAddress(etAddressDetail.getText().toString());
                    addressPresenter.requestConsignee(orderId, address);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_address_edit);
        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        //input paras
        orderId = getIntent().getStringExtra("order_id");
        address = (ADDRESS) getIntent().getSerializableExtra("address");

        // The presenter and its listener are set up before any submit can happen, so the reply
        // reaches onPromotionResult.
        addressPresenter = new OrderConsignee(this);
        addressPresenter.addListener(this);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
