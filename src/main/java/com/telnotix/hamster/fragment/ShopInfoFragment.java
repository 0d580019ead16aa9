/*
 * Shows a seller's shop profile and lets the user change it. When the view is created, the
 * fragment reads the user id, session id and API base from shared preferences and loads the shop
 * through a MerchantInfoApi presenter. It fills its views when the presenter calls back
 * onPromotionResult with the info endpoint. Edits happen in other activities, and their results
 * come back as EventBus events, which onEvent turns into update calls; each successful update
 * triggers a fresh load. A new logo is chosen by picking or capturing a photo, cropped to a square
 * file, and uploaded as that file's path, with request codes 1, 2 and 3 in onActivityResult
 * chaining the steps.
 */
package com.telnotix.hamster.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.MerchantInfoApi;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.view.CYTextView;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.ProgressDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.activity.AddressActivity;
import com.telnotix.hamster.activity.QRCodeActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;
import com.telnotix.hamster.activity.ShopEditActivity;
import com.telnotix.hamster.activity.ShopFilterActivity;
import com.telnotix.hamster.activity.permission.PermissionFragment;
import com.telnotix.hamster.lock.LockStartActivity;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.ImageFileHelper;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 店铺设置
 */
public class ShopInfoFragment extends PermissionFragment implements PromotionListener {
    private View rootView;
    private TextView titleText, rightText;
    private ImageView backImage,clickImage;
    private EditText phoneEdit, addressEdit, introEdit;
    private LinearLayout editPhoneLayout, editAddressLayout, editIntroLayout, qrLayout, settingLayout, categoryRowLayout, areaRowLayout, addressRowLayout, phoneRowLayout,customerCenterLayout;
    private TextView nameText, apiText, phoneText, areaText, addressText,categoryText,examineText;
    private CircleImage logoImage;
    private CYTextView introText;
    private boolean isLoaded = false;
    private boolean isEditing = false;
    private boolean isRefreshing = false;

    private Resources resources;
    private ConfirmDialog confirmDialog;

    private FrameLayout emptyLayout;

    private SharedPreferences prefs;
    private String userId;
    private String sessionId;
    private String shopApiUrl;
    private String account;

    private TelnoTixApplication app;
    /**
     * Stays 1 until a successful info load copies the presenter's value. A value of 0 makes the
     * empty-shop overlay cover the page, and the current value is passed to the address and edit
     * activities.
     */
    private int privilege = 1;
    /**
     * Target file of the crop step. cropImage sets it, and it is read back when request 3 returns;
     * it stays null until a crop has been started.
     */
    private Uri photoUri;
    /**
     * Created once per fragment instance in onCreateView, so a recreated view reuses the same
     * presenter and its one registered listener. Its shopInfo holds the last loaded shop, and its
     * id names the camera file.
     */
    private MerchantInfoApi shopPresenter;
    private UserSession sessionManager;
    /**
     * Cached copies of the last loaded shop fields. Every update call sends phone, address and
     * introduction with it, so changing one field resends the other two as last loaded.
     */
    private String phone;
    private String province;
    private String city;
    private String address;
    private String introduction;
    private String category;
    /**
     * Created only in the crop-result branch, so a non-null value means a logo upload was started.
     * onPromotionResult dismisses it on either update outcome.
     */
    ProgressDialog progressDialog;
    //拍照获取图片、
    private EditPictureDialog photoDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes chain the logo flow: 1 is an album pick and 2 a camera capture, both of
        // which feed cropImage, and 3 is the crop result that gets uploaded.
        switch (requestCode) {
        case 1:
            // The picked image comes back as the intent's data URI, so a missing intent is
            // skipped.
            if(resultCode ==Activity.RESULT_OK && data !=null){
                Uri uri = data.getData();
                cropImage(uri);
            }
            break;
        case 2:
            if(resultCode ==Activity.RESULT_OK ){
                // The camera writes to the file given as EXTRA_OUTPUT when it was started, so the
                // result intent is not read. This path must stay identical to the one built in the
                // camera click handler, including the shop id taken from the presenter.
                cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "" +
                        "/" + "shop_id_" + shopPresenter.shopInfo.getId() + ".jpg")));
            }
            break;
        case 3:
            LogUtils.logDebug("我被执行1"+resultCode);
            if(resultCode == Activity.RESULT_OK){
                LogUtils.logDebug("我被执行2");
                if (photoUri != null){
                    LogUtils.logDebug("我被执行3");
                    // A non-cancelable progress dialog stays up until the update response reaches
                    // onPromotionResult.
                    progressDialog = ProgressDialog.createDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The cropped image is read from photoUri, which cropImage sets before
                    // starting request 3, and not from data. The crop app may return no data, so
                    // data is not checked here.
                    String newUrl = ImageFileHelper.getPathFromUri(getActivity(),photoUri);
                    uploadLogo(newUrl);
                }
            }
            break;

        default:
            break;
        }
        // Forwarded to the parent for every request code, including the three handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance and unregistered in onDestroy; the view may be
        // created several times.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop, null);
        // Mode 0 is MODE_PRIVATE. Missing keys yield empty strings, which are passed unchanged to
        // the session and the presenter.
        prefs = getActivity().getSharedPreferences("userInfo", 0);
        resources = getActivity().getResources();
        StatusBarUtil.setStatusBar(getActivity(), true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        userId = prefs.getString("uid", "");
        sessionId = prefs.getString("sid", "");
        shopApiUrl = prefs.getString("shopapi", "");

        app = (TelnoTixApplication) getActivity().getApplication();
        // The shared UserSession singleton is refreshed with the stored ids on every view
        // creation, and that same instance is passed to each presenter call.
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setSessionId(sessionId);
        sessionManager = UserSession.getInstance();

        // The null check keeps one presenter, with one listener added, across repeated
        // onCreateView calls on the same fragment.
        if (shopPresenter == null) {
            shopPresenter = new MerchantInfoApi(getActivity());
            shopPresenter.addResponseListener(this);;
        }

        // Views must be bound before the load starts, since onPromotionResult writes into them.
        initView();

        // The shop is reloaded each time the view is created; the result arrives through
        // onPromotionResult.
        shopPresenter.getShopInfo(sessionManager, shopApiUrl);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than when the view is destroyed means events can still arrive
        // while no view exists; the handlers only call the presenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for each posted MessageEvent2. The three checks are independent, so one
     * event can match more than one of them.
     */
    public void onEvent(MessageEvent2 event){
        if("EDITSHOP".equals(event.getMessage())){
            // This only triggers a reload, so the views are refreshed from the server response
            // rather than from the event.
            shopPresenter.getShopInfo(sessionManager, shopApiUrl);
        }
        if (52 == event.getType()) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                // The message must be a decimal integer, otherwise NumberFormatException is
                // thrown. The parsed value goes into the second argument of updateShopInfo,
                // alongside the cached phone, address and introduction and zero province and city
                // ids.
                int type = Integer.parseInt(event.getMessage());
                shopPresenter.updateShopInfo(sessionManager,type,phone,0,0,address,introduction,0,shopApiUrl, "", "");
            }
        }

        //修改店铺所在区域
        if (88 == event.getType()) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                String areas = event.getMessage();
                LogUtils.logInfo("===areas==="+areas);
                // The message is expected as provinceId===cityId: for example, 12===345 gives
                // provinceid 12 and cityid 345. Fewer than two parts throws
                // ArrayIndexOutOfBoundsException, and non-numeric parts throw
                // NumberFormatException.
                String[] areasArr = areas.split("===");
                int provinceid = Integer.parseInt(areasArr[0]);
                int cityid = Integer.parseInt(areasArr[1]);
                shopPresenter.updateShopInfo(sessionManager,0,phone,provinceid,cityid,
                        address,introduction,0,shopApiUrl, "","");
            }
        }
    }

    /**
     * Binds every view from rootView and wires the click handlers. The handlers read the cached
     * fields at click time, so they pass whatever the latest load stored.
     */
    private void initView() {
        titleText = (TextView) rootView.findViewById(R.id.top_view_text);
        rightText = (TextView) rootView.findViewById(R.id.top_right_tv);
        backImage = (ImageView) rootView.findViewById(R.id.top_view_back);

        logoImage = (CircleImage) rootView.findViewById(R.id.iv_logo);
        editPhoneLayout = (LinearLayout) rootView.findViewById(R.id.edit_phone);
        editAddressLayout = (LinearLayout) rootView.findViewById(R.id.edit_address);
        editIntroLayout = (LinearLayout) rootView.findViewById(R.id.edit_introduction);
        introText = (CYTextView) rootView.findViewById(R.id.tv_shop_introduction);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        apiText = (TextView) rootView.findViewById(R.id.tv_api);
        categoryText = (TextView) rootView.findViewById(R.id.tv_shop_category);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        areaText = (TextView) rootView.findViewById(R.id.tv_shop_area);
        addressText = (TextView) rootView.findViewById(R.id.tv_shop_address);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        addressEdit = (EditText) rootView.findViewById(R.id.et_shop_adress);
        introEdit = (EditText) rootView.findViewById(R.id.et_shop_introduction);
        qrLayout = (LinearLayout) rootView.findViewById(R.id.shop_zxing);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.setting);
        categoryRowLayout = (LinearLayout) rootView.findViewById(R.id.ll_shop_category);
        areaRowLayout = (LinearLayout) rootView.findViewById(R.id.ll_shop_area);
        addressRowLayout = (LinearLayout) rootView.findViewById(R.id.ll_address);
        phoneRowLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone);
        customerCenterLayout = (LinearLayout) rootView.findViewById(R.id.ll_customer_center);

        examineText = (TextView) rootView.findViewById(R.id.shop_examine);
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.fl_shopinfo_null);

        clickImage =(ImageView) rootView.findViewById(R.id.shop_click_img);

        // app.status is read once here for visibility, and again at click time in the logo handler
        // below.
        if (app.status==1){
            clickImage.setVisibility(View.VISIBLE);

            examineText.setVisibility(View.VISIBLE);
        }else{
            clickImage.setVisibility(View.GONE);

            examineText.setVisibility(View.GONE);
        }

        titleText.setText(resources.getText(R.string.shop));
        // The right-hand title button is hidden, although its text and click handler are still set
        // below.
        rightText.setVisibility(View.GONE);
        rightText.setText(resources.getText(R.string.shop_top_right));
        backImage.setVisibility(View.GONE);



        //店铺客户中心，状态为1时可更换logo
        customerCenterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Outside status 1 a tap does nothing.
                if (app.status==1){
                    // A new dialog is built on each tap and kept in the field so the permission
                    // callbacks can dismiss it.
                    photoDialog = new EditPictureDialog(getActivity());

                    photoDialog.cameraItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Camera and storage permissions are requested together. On denial
                            // nothing happens and the picture dialog stays open.
                            requestPermissions(getResources().getString(R.string.permission_camera_and_write_storage), new ResultCallback() {

                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // The capture is written straight to a file named from the
                                    // shop id, and onActivityResult rebuilds this same path for
                                    // request 2.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            "shop_id_" + shopPresenter.shopInfo.getId() + ".jpg")));
                                    startActivityForResult(intent, 2);
                                    photoDialog.dismissDialog();
                                }

                                @Override
                                public void onPermissionDenied() {
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    photoDialog.albumItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(getResources().getString(R.string.permission_write_storage), new ResultCallback() {

                                @Override
                                public void onPermissionGranted() {
                                    // An album pick needs only storage permission; the chosen
                                    // image URI comes back with request 1.
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 1);
                                    photoDialog.dismissDialog();
                                }

                                @Override
                                public void onPermissionDenied() {
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    photoDialog.showDialog();
                }
            }
        });


        //跳转设置页面
        settingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), LockStartActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //二维码
        qrLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //商铺商品类目: picked in ShopFilterActivity, which answers with a type 52 event
        categoryRowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ShopFilterActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });

        //修改商铺所在区域
        areaRowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                // Province and city are passed as the text from the last load, together with the
                // current privilege.
                intent.putExtra("province", province);
                intent.putExtra("privilege", privilege);
                intent.putExtra("city", city);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //右上角按钮
        rightText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ShopChangeActivity.class);
                intent.putExtra("fromInner", true);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //修改商铺电话
        editPhoneLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ShopEditActivity.class);
                // ShopEditActivity is told which field to edit by type: 1 for phone here, and 2
                // for address and 3 for introduction below, the same numbering showEditDialog
                // uses.
                intent.putExtra("type", 1);
                intent.putExtra("content", phone);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //修改商铺地址
        editAddressLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ShopEditActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("content", address);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });

        //修改商铺简介
        editIntroLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ShopEditActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("content", introduction);
                intent.putExtra("privilege", privilege);
                startActivity(intent);
                getActivity().overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
            }
        });
    }

    /**
     * Asks for confirmation, then saves the text from the matching inline EditText through the
     * presenter.
     */
    private void showEditDialog(final int type){//type,1:电话;2:地址;3:简介

        String tip = getActivity().getResources().getString(R.string.tip);
        String content = getActivity().getResources().getString(R.string.shop_dialog);
        confirmDialog = new ConfirmDialog(getActivity(), tip, content);
        confirmDialog.showDialog();
        //取消
        confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismissDialog();
            }
        });
        //确定
        confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the chosen field is replaced from its EditText, and the other two keep
                // their cached values. An unknown type changes none of them but still sends an
                // update.
                switch (type) {
                    case 1:
                        phone = phoneEdit.getText().toString();
                        break;
                    case 2:
                        address = addressEdit.getText().toString();
                        break;
                    case 3:
                        introduction = introEdit.getText().toString();
                        break;
                    default:
                        break;
                }
                // Here type goes into the eighth argument and the second stays 0, unlike the
                // update sent for a type 52 event in onEvent.
                shopPresenter.updateShopInfo(sessionManager,0,phone,0,0,address,introduction,type,shopApiUrl, "", "");
                confirmDialog.dismissDialog();
            }
        });
    }

    @Override
    public void onPromotionResult(String code, String msg, ApiResult result) {
        if (code.equals("admin/merchant/info")) {
            if (result.getSucceed() == 1) {
                // privilege and shopInfo are read from the presenter only after a successful info
                // response, so a failed load leaves the views as they were.
                privilege = shopPresenter.privilege;
                if(privilege == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);

                    // A shop id of 0 hides the category row.
                    if (shopPresenter.shopInfo.getId() == 0) {
                        categoryRowLayout.setVisibility(View.GONE);
                    } else {
                        categoryRowLayout.setVisibility(View.VISIBLE);
                    }

                    nameText.setText(shopPresenter.shopInfo.getSeller_name());
                    // The account line shows the stored user name, not a field of the loaded shop.
                    apiText.setText(prefs.getString("uname", ""));

                    DefaultImageDisplayer.getInstance().displayImage3(logoImage, shopPresenter.shopInfo.getSeller_logo());

                    phone = shopPresenter.shopInfo.getSeller_telephone();
                    province = shopPresenter.shopInfo.getSeller_province();
                    city = shopPresenter.shopInfo.getSeller_city();
                    address = shopPresenter.shopInfo.getSeller_address();
                    category = shopPresenter.shopInfo.getSeller_category();
                    introduction = shopPresenter.shopInfo.getSeller_description();
                    //审核状态
                    if (shopPresenter.shopInfo.getReview_status().equals("1")){
                        examineText.setText(getActivity().getResources().getString(R.string.not_audited));
                    }else if (shopPresenter.shopInfo.getReview_status().equals("2")){
                        examineText.setText(getActivity().getResources().getString(R.string.the_audit_failed));
                    }else if (shopPresenter.shopInfo.getReview_status().equals("3")){
                        // Status 3 clears the review text. A status outside 1 to 3 leaves the
                        // earlier text in place, and a null status would throw on the first
                        // comparison.
                        examineText.setText("");
                    }

                    phoneText.setText(phone);
                    addressText.setText(address);
                    categoryText.setText(category);
                    // Shown as city, a space, then province; for example, city Foo and province
                    // Bar read as Foo Bar.
                    areaText.setText(city + " " + province);
                    // An empty or null description hides the text view and clears it, so stale
                    // text is not shown again.
                    if (!TextUtils.isEmpty(introduction) ) {
                        introText.setVisibility(View.VISIBLE);
                        introText.SetText(introduction);
                    } else {
                        introText.setVisibility(View.GONE);
                        introText.SetText("");
                    }
                }
            }
        }if (code.equals("admin/merchant/update")){

            // A successful update reloads the shop, so the views are refreshed from the server
            // rather than from the values just sent.
            if (result.getSucceed() == 1){
                shopPresenter.getShopInfo(sessionManager, shopApiUrl);
                // 只有上传logo时才创建了进度框
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }else{
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A failure shows a centered toast. Cached fields keep any value already changed
                // locally, such as a phone set in showEditDialog.
                CustomToast customToast = new CustomToast(getActivity(),resources.getString(R.string.edit_shop_failed));
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.setDuration(200);
                customToast.show();
            }
        }
    }

    //裁剪店铺logo图片
    public void cropImage(Uri uri) {
        // Asks the system crop activity for a square JPEG: aspect 3:3 and 300 by 300 output,
        // written to a fixed temp file under external storage, so each crop overwrites the last
        // one.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        photoUri = Uri.parse("file:///"+ Environment.getExternalStorageDirectory().getPath() + "/sk_shop_logo_temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    //上传店铺logo
    private void uploadLogo(String url) {
        // With inJustDecodeBounds true, decodeFile only fills outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int sw =600;
        int sh = 600;
        // Integer division happens before Math.ceil, so each ratio is rounded down. A 1300 by 700
        // image gives tsw 2 and tsh 1, so inSampleSize becomes 2, while images under 1200 pixels
        // on both sides leave it at its default.
        int tsw = (int) Math.ceil(options.outWidth / sw);
        int tsh = (int) Math.ceil(options.outHeight / sh);
        if (tsw > 1 || tsh > 1) {
            // The larger of the two ratios is chosen as the sample size.
            if (tsw >= tsh) {
                options.inSampleSize = tsw;
            } else {
                options.inSampleSize = tsh;
            }
        }
        options.inJustDecodeBounds = false;
        // The file path is sent under the seller_logo key. The response arrives as
        // admin/merchant/update, which dismisses the progress dialog and, on success, reloads the
        // shop.
        shopPresenter.updateShopInfo(sessionManager,0,phone,0,0,address,introduction,0,shopApiUrl, "seller_logo" , url);

    }


}
