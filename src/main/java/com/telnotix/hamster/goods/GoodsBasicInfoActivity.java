/*
 * Collects a product's name, price, stock and main image, then sends them to GoodsApi as a new
 * product or as an update to the product passed in the intent. Tapping the main image opens a
 * picker dialog; after the needed permissions, the camera or gallery result goes through a crop
 * step whose output file becomes imagePath and is shown in the preview. Tapping the preview button
 * validates name and price and calls addGoods or updateGoods. The server reply comes back through
 * onPromotionResult, which opens the preview screen after an add or returns RESULT_OK after an
 * update.
 */
package com.telnotix.hamster.goods;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.GoodsApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.PriceUtils;
import com.telnotix.util.ImageFileHelper;

import java.io.File;

/**
 * 商品添加基本信息界面
 */
public class GoodsBasicInfoActivity extends PermissionBaseActivity implements PromotionListener {

    @BindView(R.id.et_goods_basicinfo_name)
    EditText etGoodsBasicinfoName;

    @BindView(R.id.iv_goods_preview_main)
    ImageView ivGoodsPreviewMain;

    @BindView(R.id.et_goods_basicinfo_price)
    EditText etGoodsBasicinfoPrice;

    @BindView(R.id.et_goods_basicinfo_stock)
    EditText etGoodsBasicinfoStock;

    @BindView(R.id.goodsbasicinfo_topview)
    TelnoTixTopView goodsbasicinfoTopview;

    /**
     * Created in onCreate and registered with this activity as its response listener, so each
     * request result lands in onPromotionResult.
     */
    private GoodsApi goodsPresenter;
    /**
     * Non-null with a goods id means edit mode: the form is pre-filled and the preview button
     * updates instead of adding.
     */
    private GOODSDETAIL goodsDetail;
    private String goodsName;
    private String categoryId;
    private String merchantCategoryId;
    private String goodsPrice;
    /**
     * Local path of the cropped image; stays null until a crop returns RESULT_OK, and is sent with
     * add or update as the goods_image value.
     */
    private String imagePath;
    private EditPictureDialog imagePickerDialog;
    /**
     * Crop output location, set in startCrop before the crop activity starts and read back when
     * request code 3 returns.
     */
    private Uri imageUri;

    /**
     * Only name and price are required; stock is passed on as typed, even when empty.
     * Whitespace-only input is not empty for TextUtils.isEmpty, so it passes.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(goodsName)) {
            new CustomToast(GoodsBasicInfoActivity.this, AppResources.getString(R.string.sk_goods_basic_info_goods_name)).show();
            return false;
        } else if (TextUtils.isEmpty(goodsPrice)) {
            new CustomToast(GoodsBasicInfoActivity.this, AppResources.getString(R.string.sk_goods_basic_info_goods_price_tips)).show();
            return false;
        }

        return true;
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        // category_id and merchant_category_id come from the category screens; in edit mode
        // initInfo later replaces both with the product's own values.
        goodsDetail = (GOODSDETAIL) intent.getSerializableExtra("goods");
        categoryId = intent.getStringExtra("category_id");
        merchantCategoryId = intent.getStringExtra("merchant_category_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();

        goodsbasicinfoTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoodsBasicInfoActivity.this.finish();
            }
        });
        goodsbasicinfoTopview.setTitleText(R.string.sk_goods_basic_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is gallery pick, 2 is camera capture, 3 is crop. Both 1 and 2 lead into
        // startCrop, so 3 is the only path that sets imagePath.
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK && null != data) { // 相册回调处理
                startCrop(data.getData());
            }
            break;
        case 2:
            if (resultCode == RESULT_OK) { // 拍摄回调处理
                // The camera was told to write this fixed file, so the photo is read back from
                // disk rather than from the result intent.
                File temp = new File(Environment.getExternalStorageDirectory() + "/goods_image.jpg");
                startCrop(Uri.fromFile(temp));
            }
            break;
        case 3:
            if (resultCode == RESULT_OK && imageUri != null) {
                // Resolves the crop's output Uri to a file path through ImageFileHelper. Capture
                // and crop reuse the same file name, so each new pick overwrites the last.
                imagePath = ImageFileHelper.getPathFromUri(this, imageUri);
                showScaledPreview(imagePath);
            }
        }
    }
    
    /**
     * Decodes the cropped image file at path with the options below and puts the bitmap into the
     * main preview ImageView.
     */
    private void showScaledPreview(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int widthSampleSize = (int) Math.ceil(options.outWidth / 600);
        int heightSampleSize = (int) Math.ceil(options.outHeight / 600);
        if (widthSampleSize > 1 || heightSampleSize > 1) {
            if (widthSampleSize >= heightSampleSize) {
                options.inSampleSize = widthSampleSize;
            } else {
                options.inSampleSize = heightSampleSize;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ivGoodsPreviewMain.setImageBitmap(bitmap);
    }

    /**
     * Shared handler for the main image and the preview button, told apart by view id; the binder
     * routes both clicks here.
     */
    @OnClick({ R.id.btn_goods_basicinfo_preview, R.id.iv_goods_preview_main })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_goods_preview_main:
            imagePickerDialog = new EditPictureDialog(this);
            // Taking a photo needs both CAMERA and write-storage permission because the photo is
            // saved to external storage. The dialog closes only once permission is granted and the
            // capture starts; a denial leaves it open.
            imagePickerDialog.takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(AppResources.getString(R.string.permission_camera_and_write_storage), new ResultCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "goods_image.jpg")));
                            startActivityForResult(intent, 2);
                            imagePickerDialog.dismissDialog();
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            });
            // Picking from the gallery asks only for write-storage permission and starts the
            // picker with request code 1.
            imagePickerDialog.pickPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(AppResources.getString(R.string.permission_write_storage), new ResultCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                            imagePickerDialog.dismissDialog();
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    },Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
            imagePickerDialog.showDialog();
            break;

        case R.id.btn_goods_basicinfo_preview:
            // Reads the form at tap time into the fields checkParams inspects; stock stays local
            // because it is not validated.
            goodsName = etGoodsBasicinfoName.getText().toString();
            goodsPrice = etGoodsBasicinfoPrice.getText().toString();
            String stock = etGoodsBasicinfoStock.getText().toString();
            if (checkParams()) {
                // An existing goods id selects update; otherwise a new product is added, for
                // example when the screen was opened from category selection with no goods extra.
                if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.getGoods_id())) {
                    goodsPresenter.updateGoods(goodsDetail.getGoods_id(), goodsName, categoryId, merchantCategoryId, goodsPrice, stock, "goods_image", imagePath);
                } else {
                    goodsPresenter.addGoods(goodsName, categoryId, merchantCategoryId, goodsPrice, stock, "goods_image", imagePath);
                }

            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_basic_info);
        // Views must be bound before initTopView, which uses goodsbasicinfoTopview, and before
        // initInfo fills the fields.
        ButterKnife.bind(this);
        initTopView();

        goodsPresenter = new GoodsApi(this);
        goodsPresenter.addResponseListener(this);

        // Relies on readIntentExtras having filled goodsDetail by this point; without it the form
        // starts empty.
        if (goodsDetail != null) {
            initInfo();
        }

    }

    private void initInfo() {

        // Shows the existing thumbnail without setting imagePath, so an update sent without a new
        // pick carries a null image path.
        ImageLoaderHelper.getInstance().displayImage(ivGoodsPreviewMain, goodsDetail.getImg().getThumb());
        etGoodsBasicinfoName.setText(goodsDetail.getName());
        // The shop price is parsed and re-formatted through PriceUtils, so the field shows
        // PriceUtils' formatted value rather than the raw string from the goods detail.
        String shopPrice = PriceUtils.formatTwoDecimals(PriceUtils.parsePrice(goodsDetail.getShop_price()));
        etGoodsBasicinfoPrice.setText(shopPrice);
        etGoodsBasicinfoStock.setText(goodsDetail.getStock());
        this.categoryId = goodsDetail.getCategory_id();
        this.merchantCategoryId = goodsDetail.getMerchant_categroy_id();

    }

    /**
     * Sends the picked or captured image to the system crop action with a 3:3 aspect and a 300 by
     * 300 output, written as JPEG to goods_image.jpg. The result arrives as request code 3.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Kept in a field because the crop result intent is not read; case 3 finds the image
        // through this Uri.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/goods_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);

    }

    @Override
    public void onPromotionResult(String code, String url, ApiResult result) {
        switch (code) {
        case "admin/goods/add":
            if (result.getSucceed() == 1) {
                // After a successful add, the goods detail held by goodsPresenter is passed to the
                // preview screen along with its goods id, and this screen closes.
                Intent intent = new Intent(GoodsBasicInfoActivity.this, GoodsPreviewActivity.class);
                intent.putExtra("goods", goodsPresenter.goodsDetail);
                intent.putExtra("goods_id", goodsPresenter.goodsDetail.getGoods_id());
                startActivity(intent);
                finish();
            } else {
                new CustomToast(GoodsBasicInfoActivity.this, result.getErrorDesc()).show();
            }
            break;
        case "admin/goods/update":
            if (result.getSucceed() == 1) {
                // A successful update reports RESULT_OK to the caller and closes; a failure in
                // either case shows the server's error text and keeps the form open.
                setResult(RESULT_OK);
                finish();
            } else {
                new CustomToast(GoodsBasicInfoActivity.this, result.getErrorDesc()).show();
            }
            break;
        default:
            break;
        }

    }

}
