/*
 * Adds a new goods category or edits an existing one, choosing the mode by whether the
 * "category_id" extra is non-zero. onCreate binds the views, sets the title and creates the
 * CategoryRequest presenter; in edit mode it fetches the category detail, and in add mode it fills
 * the form straight from the "category" extra. Server replies come back through onPromotionResult,
 * keyed by request URL: a detail reply refills the form, and a successful add or update closes the
 * screen with RESULT_OK. Choosing an image runs album or camera, then crop, through
 * onActivityResult, which also receives the chosen parent and the return from moving goods.
 * AppConfig.merchantMode picks the merchant variant of each request.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.ImageFileHelper;

import java.io.File;

/**
 * 分类添加或者编辑页面
 */
public class CategoryAddActivity extends BaseActivity implements PromotionListener {

    /**
     * These request codes differ from 1, 2 and 3, which onActivityResult uses for the album,
     * camera and crop steps.
     */
    private static final int REQUEST_MOVE_GOODS = 1001;
    private static final int REQUEST_PARENT = 1002;

    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.et_category_name)
    EditText etCategoryName;
    @BindView(R.id.iv_category_main)
    ImageView ivCategoryMain;
    @BindView(R.id.tv_category_parent)
    TextView tvCategoryParent;
    @BindView(R.id.tv_category_goods_num)
    TextView tvCategoryGoodsNum;
    @BindView(R.id.ll_category_goods_part)
    LinearLayout llCategoryGoodsPart;
    @BindView(R.id.tv_category_parent_title)
    TextView tvCategoryParentTitle;
    @BindView(R.id.cb_category_set_parent_top)
    CheckBox cbCategorySetParentTop;

    private CategoryRequest presenter;
    private EditPictureDialog imagePickerDialog;
    /**
     * Set by startCrop and read when the crop result (code 3) arrives to locate the cropped file.
     */
    private Uri cropUri;
    private CATEGORY_DETAIL categoryDetail = new CATEGORY_DETAIL();
    /**
     * Holds the path shown when choosing a parent; it is passed to the parent picker and replaced
     * by what that picker returns.
     */
    private CATEGORY_DETAIL parentCategoryDetail = new CATEGORY_DETAIL();
    /**
     * Mirrors the top-level checkbox; when true, save sends 0 as the parent and taps on the parent
     * row are ignored.
     */
    private boolean parentTopChecked;
    /**
     * 0 means add mode; any other value is the id of the category being edited.
     */
    private int categoryId;
    private String categoryName;
    /**
     * 0 means no parent chosen yet, which validateInput rejects unless top-level is checked.
     */
    private int parentId;
    /**
     * Stays null until a crop completes, so an edit that never picks an image sends no new file.
     */
    private String imagePath;

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. The image is
     * required only when adding (categoryId 0), and the parent only when top-level is unchecked.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(categoryName)) {
            new CustomToast(this, resources.getString(R.string.sk_category_name)).show();
            return false;
        }
        if (TextUtils.isEmpty(imagePath) && categoryId == 0) {
            new CustomToast(this, resources.getString(R.string.sk_category_pic_null)).show();
            return false;
        }
        if (parentId == 0 && !parentTopChecked) {
            new CustomToast(this, resources.getString(R.string.sk_category_parent_null)).show();
            return false;
        }
        return true;
    }

    /**
     * Reached from onCreate in add mode and after every successful detail reply, so it can run
     * more than once on the same screen.
     */
    private void fillViews() {
        if (!TextUtils.isEmpty(categoryDetail.getCategory_image())) {
            ImageLoaderHelper.getInstance().displayImage(ivCategoryMain, categoryDetail.getCategory_image());
        }
        if (!TextUtils.isEmpty(categoryDetail.getCategory_name())) {
            etCategoryName.setText(categoryDetail.getCategory_name());
        }
        // Joins the category path into a breadcrumb with ">" only between names: a path of Food,
        // Fruit gives "Food>Fruit", and parentId is taken from the last element.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categoryDetail.getCategory().size(); i++) {
            sb.append(categoryDetail.getCategory().get(i).getCat_name());
            if (i != categoryDetail.getCategory().size() - 1) {
                sb.append(">");
            } else {
                // Editing: the path ends with the category itself, so its parent is kept. Adding:
                // the path ends with the tapped category, which becomes the new one's parent.
                parentId = categoryId != 0 ? categoryDetail.getCategory().get(i).getParent_id()
                        : categoryDetail.getCategory().get(i).getCat_id();
            }
        }
        tvCategoryParent.setText(sb.toString());

        if (categoryId != 0) {//分类编辑
            llCategoryGoodsPart.setVisibility(View.VISIBLE);
            // The count is substituted by a plain text replace of "%s", not String.format, so the
            // template must contain that exact token.
            String s = resources.getString(R.string.sk_category_move_goods_num)
                    .replace("%s", categoryDetail.getGoods_count());
            tvCategoryGoodsNum.setText(s);
        } else {//分类添加
            llCategoryGoodsPart.setVisibility(View.GONE);
        }

        //顶级分类
        cbCategorySetParentTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                parentTopChecked = isChecked;
                if (isChecked) {
                    tvCategoryParentTitle.setTextColor(resources.getColor(R.color.text_login_hint_color));
                    tvCategoryParent.setTextColor(resources.getColor(R.color.text_login_hint_color));
                } else {
                    tvCategoryParentTitle.setTextColor(resources.getColor(R.color.text_login_color));
                    tvCategoryParent.setTextColor(resources.getColor(R.color.text_login_color));
                }
            }
        });
    }

    /**
     * Decodes the file twice: first for its size only, then for real with a sample size chosen
     * from the larger of the two 600-pixel ratios.
     */
    private void showScaledImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只读取图片尺寸
        BitmapFactory.decodeFile(path, options);
        // Ratios use integer division: a 1800x1200 image gives 3 and 2, so it decodes at a sample
        // size of 3; a 1000x800 image gives 1 and 1 and decodes at full size.
        int widthRatio = (int) Math.ceil(options.outWidth / 600);
        int heightRatio = (int) Math.ceil(options.outHeight / 600);

        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio >= heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ivCategoryMain.setImageBitmap(bitmap);
    }

    @Override
    public void initData() {
        Intent i = getIntent();
        // A missing extra falls back to 0, which puts the screen in add mode.
        categoryId = i.getIntExtra("category_id", 0);
        categoryDetail = (CATEGORY_DETAIL) i.getSerializableExtra("category");
    }

    public void initViews() {
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryAddActivity.this.finish();
            }
        });
        // categoryId must already be set by initData, or this branch picks the add title.
        if (categoryId != 0) {//分类编辑
            goodscategoryTopview.setTitleText(R.string.sk_category_edit_title);
        } else {//分类添加
            goodscategoryTopview.setTitleText(R.string.sk_category_add_title);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // The album returns the picked image's Uri in data, which is passed straight to
                // the crop step.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case 2:
                // The camera wrote to goods_image.jpg through EXTRA_OUTPUT, so the file is
                // reopened by that name instead of reading data; the name must match the one in
                // the camera button handler.
                if (resultCode == RESULT_OK) {
                    String name = "goods_image.jpg";
                    File file = new File(Environment.getExternalStorageDirectory(), name);
                    Uri uri = Uri.fromFile(file);
                    startCrop(uri);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && cropUri != null) {
                    // imagePath is what validateInput checks and what save uploads; a new
                    // category needs one, an edit keeps its image without it.
                    imagePath = ImageFileHelper.getPathFromUri(this, cropUri);
                    showScaledImage(imagePath);
                }
                break;
            case REQUEST_MOVE_GOODS://移动商品页面过来
                // Moving goods changes the count, so the detail is fetched again; the reply
                // reaches onPromotionResult and refills the form.
                if (resultCode == RESULT_OK) {
                    if (AppConfig.merchantMode == 1) {
                        presenter.requestMerchantCategoryDetail(categoryId);
                    } else {
                        presenter.requestCategoryDetail(categoryId);
                    }
                }
                break;
            case REQUEST_PARENT:
                if (resultCode == RESULT_OK && data != null) {
                    parentCategoryDetail = (CATEGORY_DETAIL) data.getSerializableExtra("category");
                    // A null or empty path leaves the earlier parent and breadcrumb untouched.
                    if (parentCategoryDetail != null
                            && parentCategoryDetail.getCategory() != null
                            && parentCategoryDetail.getCategory().size() > 0) {

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < parentCategoryDetail.getCategory().size(); i++) {
                            sb.append(parentCategoryDetail.getCategory().get(i).getCat_name());
                            if (i != parentCategoryDetail.getCategory().size() - 1) {
                                sb.append(">");
                            } else {
                                // Unlike fillViews in edit mode, the picked path ends with the
                                // parent itself, so its own cat_id is used.
                                parentId = parentCategoryDetail.getCategory().get(i).getCat_id();
                            }
                        }
                        tvCategoryParent.setText(sb.toString());
                    }
                }
                break;
        }
    }

    @OnClick({R.id.btn_category_save, R.id.ll_category_parent,
            R.id.ll_category_goods, R.id.iv_category_main})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_category_main:
                // The camera button starts request 2 and the album button starts request 1; both
                // dismiss the dialog once their activity is launched.
                imagePickerDialog = new EditPictureDialog(this);
                imagePickerDialog.cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "goods_image.jpg")));
                        startActivityForResult(intent, 2);
                        imagePickerDialog.dismiss();
                    }
                });
                imagePickerDialog.albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(getAlbum, 1);
                        imagePickerDialog.dismiss();
                    }
                });
                imagePickerDialog.show();
                break;
            case R.id.ll_category_parent:
                // Taps are ignored while top-level is checked, since that parent would not be
                // sent.
                if (!parentTopChecked) {
                    Intent i = new Intent(CategoryAddActivity.this, CategoryParentActivity.class);
                    i.putExtra("category", parentCategoryDetail);
                    startActivityForResult(i, REQUEST_PARENT);
                }
                break;
            case R.id.ll_category_goods:
                Intent i1 = new Intent(this, CategoryMoveGoodsActivity.class);
                i1.putExtra("category_id", categoryDetail.getCategory_id());
                i1.putExtra("category_name", categoryDetail.getCategory_name());
                startActivityForResult(i1, REQUEST_MOVE_GOODS);
                break;
            case R.id.btn_category_save:
                // The name is read at save time, so edits typed after the detail loaded are
                // included.
                categoryName = etCategoryName.getText().toString();
                if (validateInput()) {
                    if (categoryId != 0) {//分类编辑
                        if (AppConfig.merchantMode == 1) {
                            // When top-level is checked, 0 is sent in place of any chosen
                            // parentId; imagePath may be null here, since an edit keeps its image.
                            presenter.updateMerchantCategory(categoryId, categoryName, parentTopChecked ? 0 : parentId, 1, "category_image", imagePath);
                        } else {
                            presenter.updateCategory(categoryId, categoryName, parentTopChecked ? 0 : parentId, 1, "category_image", imagePath);
                        }
                    } else {//分类添加
                        if (AppConfig.merchantMode == 1) {
                            presenter.addMerchantCategory(categoryName, parentTopChecked ? 0 : parentId, 1, "category_image", imagePath);
                        } else {
                            presenter.addCategory(categoryName, parentTopChecked ? 0 : parentId, 1, "category_image", imagePath);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_add);
        // Binding must come before initViews, which uses the top view field.
        ButterKnife.bind(this);
        initViews();
        presenter = new CategoryRequest(this);
        // The listener is registered before any detail request so that this activity receives the
        // reply.
        presenter.addResponseListener(this);
        if (categoryId != 0) {
            if (AppConfig.merchantMode == 1) {
                presenter.requestMerchantCategoryDetail(categoryId);
            } else {
                presenter.requestCategoryDetail(categoryId);
            }
        } else {
            fillViews();
        }

    }

    /**
     * Every crop writes to the same category_image.jpg and overwrites the last one; the 300x300
     * output is then reduced further by showScaledImage only if larger than 600 pixels.
     */
    public void startCrop(Uri src) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/category_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onPromotionResult(String url, String content, ApiResult result) {
        // A URL not listed below leaves -1, which matches no case in the second switch, so the
        // reply is ignored.
        int what = -1;

        switch (url) {
            case "admin/goods/category/detail":
                what = 0;
                break;
            case "admin/goods/merchant/category/detail":
                what = 1;
                break;
            case "admin/goods/category/add":
                what = 2;
                break;
            case "admin/goods/merchant/category/add":
                what = 3;
                break;
            case "admin/goods/category/update":
                what = 4;
                break;
            case "admin/goods/merchant/category/update":
                what = 5;
                break;

        }

        switch (what) {
            case 0:
            case 1:
                if (result.getSucceed() == 1) {
                    // The presenter's fresh detail replaces the form's, and its path is copied
                    // into parentCategoryDetail so that the parent picker opens at the current
                    // parent.
                    categoryDetail = presenter.categoryDetail;
                    parentCategoryDetail.setCategory(categoryDetail.getCategory());
                    fillViews();
                } else {
                    new CustomToast(this, result.getErrorDesc()).show();
                }

                break;
            case 2:
            case 3:
                if (result.getSucceed() == 1) {
                    new CustomToast(this, R.string.sk_category_add_success).show();
                    // RESULT_OK lets the calling screen know a category was added, so it can
                    // refresh.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, result.getErrorDesc()).show();
                }
                break;
            case 4:
            case 5:
                if (result.getSucceed() == 1) {
                    new CustomToast(this, R.string.sk_category_edit_success).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, result.getErrorDesc()).show();
                }
                break;
        }

    }
}
