/*
 * Shows a merchant's shop profile and sends edits to the server through MerchantInfoApi. On create
 * it reads the user id, session id and API base from the "userInfo" preferences, requests the shop
 * info, and fills the views when onPromotionResult gets the "admin/merchant/info" reply. Edits
 * arrive by three routes: other screens post MessageEvent2 events handled by onEvent, the logo
 * flow chains gallery or camera, crop and upload through request codes 1, 2 and 3, and
 * showEditDialog sends a text field. Each successful "admin/merchant/update" reply triggers a
 * fresh load, so the cached fields are refilled from the server.
 */
package com.telnotix.hamster.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.presenter.MerchantInfoApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.view.CYTextView;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.component.view.ProgressDialog;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.lock.LockStartActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.ImageFileHelper;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Acts as the PromotionListener of its own MerchantInfoApi, so the replies to loads and updates
 * all land in onPromotionResult and are told apart by path.
 */
public class ShopActivity extends PermissionBaseActivity implements PromotionListener {

    /**
     * Refilled by each successful info load. Every updateInfo call sends phone, address and
     * introduction back, so changing one field resends the other two as last cached.
     */
    private String phone, address, province, city, introduction, category;

    /* 商户信息 */
    private LinearLayout editPhoneLayout, categoryLayout, editAddressLayout, phoneLayout, customerCenterLayout, scanLayout, settingLayout, editIntroductionLayout, areaLayout,addressLayout;
    private TextView categoryText, addressText, areaText,phoneText,examineText;

    private EditPictureDialog photoPopup;
    private EditText phoneEdit, addressEdit, introductionEdit;
    private TextView topTitleText, topRightText, apiText, nameText;
    private CYTextView introductionText;
    private CircleImage logoImage;
    private ImageView backImage, clickImage, areaImage;
    private SharedPreferences prefs;
    private String uid, sid, shopApiUrl;
    private String pendingLabel;
    /**
     * Built once in onCreate. After a load its merchant and privilege fields are read, and
     * merchant's id also names the camera output file.
     */
    private MerchantInfoApi shopApi;
    private ConfirmDialog editDialog;
    private FrameLayout nullShopInfoLayout;

    /**
     * Set by cropImage just before the crop activity starts, and read back for request code 3. It
     * stays null until the first crop.
     */
    private Uri outputUri;

    private Resources resources;
    private TelnoTixApplication app;
    /**
     * Created only for a logo upload and dismissed in onPromotionResult whichever way the update
     * ends.
     */
    ProgressDialog progressDialog;
    private boolean isEditing = false;
    private boolean isUploading = false;
    private boolean isCropping = false;

    /**
     * Holds 1 until the first load replaces it with shopApi.privilege. A value of 0 shows the
     * empty-shop overlay, and 2 or more enables area editing and shows its arrow.
     */
    private int privilege = 1;
    private UserSession session;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is a gallery pick, 2 a camera capture and 3 the crop. Codes 1 and 2 both
        // lead to cropImage, so every logo is cropped before upload.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The gallery hands back the picked image's URI in data. A null intent is
                        // ignored, so no crop starts.
                        cropImage(data.getData());
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the path given as EXTRA_OUTPUT, so the same
                    // shop_id_<id>.jpg name is rebuilt here from shopApi.merchant, which must
                    // still hold the same id.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/shop_id_" + shopApi.merchant.getId() + ".jpg");
                    cropImage(Uri.fromFile(temp));
                }
                break;
            case 3:
                LogUtils.logDebug("我被执行1" + resultCode);
                if (resultCode == RESULT_OK) {
                    LogUtils.logDebug("我被执行2");
                    if (outputUri != null) {
                        LogUtils.logDebug("我被执行3");

                        // The dialog is non-cancelable and is dismissed by the update result.
                        progressDialog = ProgressDialog.create(ShopActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The logo is read from outputUri, the file the crop activity was told to
                        // write, not from data.
                        uploadLogo(ImageFileHelper.getPathFromUri(this, outputUri));
                    }
                }

                break;

        }
        // Passed to the base class after the switch, for matched and unmatched request codes
        // alike.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 上传logo
     */
    private void uploadLogo(String logoPath) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //获取大图的包，并计算宽高和压缩比例
        BitmapFactory.decodeFile(logoPath, options);
        // Integer division already floors, so the ceil calls leave the values as they are. A
        // 1800x1200 image gives a width ratio of 3 and a height ratio of 2.
        int width = options.outWidth / 600;
        int height = options.outHeight / 600;
        int be = (int) Math.ceil(width);
        int be_h = (int) Math.ceil(height);
        // A sample size is set only when a side is at least 1200 pixels, and the larger ratio
        // wins. The 1800x1200 example gets inSampleSize 3, and a 1000x1000 image sets none.
        if (be > 1 || be_h > 1) {
            //设置缩放比例
            if (be >= be_h) {
                options.inSampleSize = be;
            } else {
                options.inSampleSize = be_h;
            }
        }
        options.inJustDecodeBounds = false;
        // Sends the file path under "seller_logo", with 0 in the category, province, city and type
        // slots. The reply is handled in onPromotionResult, which dismisses the progress dialog.
        shopApi.updateInfo(session, 0, phone, 0, 0, address, introduction, 0, shopApiUrl, "seller_logo", logoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this,true,appResources.getColor(R.color.white));

        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        resources = getResources();
        // Registered here and unregistered in onDestroy, so onEvent runs only while this activity
        // is alive.
        EventBus.getDefault().register(this);

        // Missing keys fall back to empty strings, which are passed on unchanged to the session
        // and every API call.
        uid = prefs.getString("uid", "");
        sid = prefs.getString("sid", "");
        shopApiUrl = prefs.getString("shopapi", "");

        app = (TelnoTixApplication) getApplication();

        // The shared UserSession singleton is overwritten with the stored ids before any request,
        // and the same instance is used for all later calls.
        UserSession.getInstance().setUserId(uid);
        UserSession.getInstance().setSessionId(sid);

        session = UserSession.getInstance();

        // The field is null on a new instance, so this builds the API and registers the activity
        // as its listener.
        if (shopApi == null) {
            shopApi = new MerchantInfoApi(this);
            shopApi.setListener(this);
        }

        // The views must be bound before loadInfo, because its reply writes into them.
        initView();

        shopApi.loadInfo(session, shopApiUrl);
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Called by EventBus for each posted MessageEvent2. The three checks are independent, so one
     * event can match more than one of them.
     */
    public void onEvent(MessageEvent2 event) {
        if ("EDITSHOP".equals(event.getData())) {
            shopApi.loadInfo(session, shopApiUrl);
        }
        // 修改店铺分类
        if (52 == event.getType()) {
            if (!TextUtils.isEmpty(event.getData())) {
                // The data must be a decimal category id. Only emptiness is checked before
                // parsing.
                int category_id = Integer.parseInt(event.getData());
                shopApi.updateInfo(session, category_id, phone, 0, 0, address, introduction, 0, shopApiUrl, "", "");
            }
        }
        // 修改店铺地区，数据格式为 省===市
        if (88 == event.getType()) {
            if (!TextUtils.isEmpty(event.getData())) {
                String areas = event.getData();
                LogUtils.logInfo("===areas===" + areas);
                // For example, "12===34" gives province id 12 and city id 34. Data without the
                // separator, or with parts that are not numbers, fails at the split index or the
                // parse.
                String[] temp = areas.split("===");
                int province_id = Integer.parseInt(temp[0]);
                int city_id = Integer.parseInt(temp[1]);

                shopApi.updateInfo(session, 0, phone, province_id, city_id, address, introduction, 0, shopApiUrl, "", "");

            }
        }

    }

    private void initView() {

        topTitleText = (TextView) findViewById(R.id.top_view_text);
        topRightText = (TextView) findViewById(R.id.top_right_tv);
        backImage = (ImageView) findViewById(R.id.top_view_back);
        areaImage = (ImageView) findViewById(R.id.tv_shop_area_img);
        logoImage = (CircleImage) findViewById(R.id.iv_logo);
        editPhoneLayout = (LinearLayout) findViewById(R.id.edit_phone);
        editAddressLayout = (LinearLayout) findViewById(R.id.edit_address);
        editIntroductionLayout = (LinearLayout) findViewById(R.id.edit_introduction);
        introductionText = (CYTextView) findViewById(R.id.tv_shop_introduction);
        nameText = (TextView) findViewById(R.id.tv_name);
        apiText = (TextView) findViewById(R.id.tv_api);
        categoryText = (TextView) findViewById(R.id.tv_shop_category);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        areaText = (TextView) findViewById(R.id.tv_shop_area);
        addressText = (TextView) findViewById(R.id.tv_shop_address);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_shop_adress);
        introductionEdit = (EditText) findViewById(R.id.et_shop_introduction);
        scanLayout = (LinearLayout) findViewById(R.id.shop_zxing);
        settingLayout = (LinearLayout) findViewById(R.id.setting);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_shop_category);
        areaLayout = (LinearLayout) findViewById(R.id.ll_shop_area);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address); 
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        customerCenterLayout = (LinearLayout) findViewById(R.id.ll_customer_center);
        examineText = (TextView) findViewById(R.id.shop_examine);
        nullShopInfoLayout = (FrameLayout) findViewById(R.id.fl_shopinfo_null);
        clickImage = (ImageView) findViewById(R.id.shop_click_img);

        // The same app.status value of 1 that shows the review arrow and text also enables the
        // logo dialog below.
        if (app.status == 1) {
            clickImage.setVisibility(View.VISIBLE);
            examineText.setVisibility(View.VISIBLE);
        } else {
            clickImage.setVisibility(View.GONE);
            examineText.setVisibility(View.GONE);
        }
        topTitleText.setText(resources.getText(R.string.shop));
        topRightText.setVisibility(View.GONE);
        topRightText.setText(resources.getText(R.string.shop_top_right));

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This row opens the logo picker, but only when app.status is 1. Otherwise the tap does
        // nothing.
        customerCenterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (app.status == 1) {

                    // A new dialog is built on each tap, and photoPopup is reassigned so the
                    // permission callbacks dismiss the current one.
                    photoPopup = new EditPictureDialog(ShopActivity.this);
                    photoPopup.cameraButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The capture intent runs only once both camera and storage
                            // permissions are granted.
                            requestPermissions(appResources.getString(R.string.permission_camera_and_write_storage), new PermissionBaseActivity.ResultCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The photo is written to shop_id_<merchant id>.jpg at the
                                    // external storage root, the path that onActivityResult
                                    // rebuilds for request code 2.
                                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shop_id_" + shopApi.merchant.getId() + ".jpg")));
                                    startActivityForResult(it, 2);
                                    photoPopup.dismiss();
                                }

                                // On denial the dialog stays open and nothing else happens.
                                @Override
                                public void onPermissionDenied() {

                                }
                            }, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    });
                    photoPopup.galleryButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestPermissions(appResources.getString(R.string.permission_write_storage), new PermissionBaseActivity.ResultCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // Request code 1 makes the picked image go straight to
                                    // cropImage.
                                    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(picture, 1);
                                    photoPopup.dismiss();
                                }

                                @Override
                                public void onPermissionDenied() {

                                }
                            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    });
                    photoPopup.show();

                }

            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, LockStartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, QRCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The category is picked in ShopFilterActivity, which answers with a type 52 event.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, ShopFilterActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Area editing needs privilege 2 or more. Below that the tap is ignored, in line
                // with the arrow that onPromotionResult hides.
                if (privilege >= 2) {
                    // The current province and city names and the privilege go along, and the new
                    // area comes back as a type 88 event.
                    Intent intent = new Intent(ShopActivity.this, AddressActivity.class);
                    intent.putExtra("province", province);
                    intent.putExtra("privilege", privilege);
                    intent.putExtra("city", city);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(ShopActivity.this, ShopChangeActivity.class);
                intent.putExtra("fromInner",true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        editPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ShopEditActivity gets the field type (1 phone, 2 address, 3 introduction), the
                // current value and the privilege. The same numbering is used by showEditDialog.
                Intent intent = new Intent(ShopActivity.this, ShopEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", phone);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        editAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, ShopEditActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("content", address);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        editIntroductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, ShopEditActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("content", introduction);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }


    /**
     * Asks for confirmation first. On confirm it copies the matching EditText into the cached
     * field for type 1 (phone), 2 (address) or 3 (introduction), then sends one update.
     */
    private void showEditDialog(final int type) {

        String title = getResources().getString(R.string.tip);
        String message = getResources().getString(R.string.shop_dialog);

        editDialog = new ConfirmDialog(ShopActivity.this, title, message);
        editDialog.show();

        editDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editDialog.dismiss();

            }
        });
        editDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any other type changes no field, but the update below is still sent with that
                // type.
                switch (type) {
                    case 1:
                        phone = phoneEdit.getText().toString();
                        break;
                    case 2:
                        address = addressEdit.getText().toString();
                        break;
                    case 3:
                        introduction = introductionEdit.getText().toString();
                        break;

                }

                // The type goes in the eighth argument, and the category, province and city ids
                // are 0. The other two text fields are sent as last cached.
                shopApi.updateInfo(session, 0, phone, 0, 0, address, introduction, type, shopApiUrl, "", "");

                editDialog.dismiss();
            }
        });
    }


    @Override
    public void onPromotionResult(String path, String tag, ApiResult result) {
        // A failed load changes neither the views nor the cached fields.
        if (path.equals("admin/merchant/info")) {
            if (result.getSucceed() == 1) {
                privilege = shopApi.privilege;
                // Privilege 0 shows the empty-shop overlay and fills no other view.
                if (privilege == 0) {
                    nullShopInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    nullShopInfoLayout.setVisibility(View.GONE);
                    // A merchant id of 0 hides the category row, so no category can be picked.
                    if(shopApi.merchant.getId()==0){
                        categoryLayout.setVisibility(View.GONE);
                    }else {
                        categoryLayout.setVisibility(View.VISIBLE);
                    }
                    nameText.setText(shopApi.merchant.getSeller_name());
                    // The account name comes from preferences, not from the merchant record.
                    apiText.setText(prefs.getString("uname", ""));

                    DefaultImageDisplayer.getInstance().displayImage3(logoImage, shopApi.merchant.getSeller_logo());

                    phone = shopApi.merchant.getSeller_telephone();
                    province = shopApi.merchant.getSeller_province();
                    city = shopApi.merchant.getSeller_city();
                    address = shopApi.merchant.getSeller_address();
                    category = shopApi.merchant.getSeller_category();
                    introduction = shopApi.merchant.getSeller_description();
                    // Review status "1" and "2" show messages and "3" clears the text. Any other
                    // value keeps the text that was already there.
                    if (shopApi.merchant.getReview_status().equals("1")) {
                        examineText.setText(getResources().getString(R.string.not_audited));
                    } else if (shopApi.merchant.getReview_status().equals("2")) {
                        examineText.setText(getResources().getString(R.string.the_audit_failed));
                    } else if (shopApi.merchant.getReview_status().equals("3")) {
                        examineText.setText("");
                    }

                    phoneText.setText(phone);
                    addressText.setText(address);
                    categoryText.setText(category);
                    // City is shown before province, separated by one space.
                    areaText.setText(city + " " + province);
                    // An empty or null introduction hides its view and clears its text.
                    if(!TextUtils.isEmpty(introduction)){
                        introductionText.setVisibility(View.VISIBLE);
                        introductionText.SetText(introduction);
                    }else {
                        introductionText.setVisibility(View.GONE);
                        introductionText.SetText("");
                    }

                    // The arrow is hidden below privilege 2, the same limit the area row's click
                    // listener checks.
                    if (privilege < 2) {
                        areaImage.setVisibility(View.GONE);
                    } else {
                        areaImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (path.equals("admin/merchant/update")) {
            if (result.getSucceed() == 1) {
                // A successful update reloads the info so the screen reflects server state.
                shopApi.loadInfo(session, shopApiUrl);
                // Dismissed after the reload is requested. The null check covers category, area
                // and text updates, which show no dialog, and a dialog left over from an earlier
                // upload is dismissed again.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only failure shows a toast. On success the reloaded views show the change.
                CustomToast customToast = new CustomToast(this, resources.getString(R.string.edit_shop_failed));
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.setDuration(200);
                customToast.show();
            }
        }
    }

    /**
     * Asks the system crop activity for a square 300x300 JPEG of uri. The result comes back as
     * request code 3.
     */
    public void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 3 by 3 is a square ratio, the same as 1 by 1.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Kept in the field because the cropped image is read from this file, not from the
        // returned intent. Each crop overwrites the same sk_shop_logo_temp.jpg.
        outputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/sk_shop_logo_temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }
}
