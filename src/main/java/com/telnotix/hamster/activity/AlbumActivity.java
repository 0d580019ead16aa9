/*
 * Screen for editing one goods item's picture gallery: it loads the goods detail, shows the
 * pictures in a draggable grid, and lets the user select, delete, reorder and replace them. The
 * items list backs the grid adapter and is read and changed by the drag, click and select-all
 * handlers and by the response handler. GoodsController and GoodsGalleryRequest both register this
 * activity as their listener, and onPromotionResult dispatches their answers by URL fragment. A
 * successful detail answer rebuilds items; delete and sort answers either reload the detail or
 * close the screen. Replacing a picture chains activity results: request 1 or 2 leads to
 * startCrop, and its request 3 result is decoded into the item at selectedIndex.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.GoodsGalleryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.DragGridView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.AlbumAdapter;
import com.telnotix.hamster.model.AlbumImage;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.ImageFileHelper;
import com.telnotix.util.image.PhotoStore;
import com.telnotix.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends BaseActivity implements PromotionListener {
    /**
     * The view fields stay null until ButterKnife.bind(this) in onCreate fills them. They are
     * package-private because the generated binder assigns them directly.
     */
    @BindView(R.id.goodsbasicinfo_topview)
    TelnoTixTopView goodsbasicinfoTopview;
    @BindView(R.id.sk_album_bianji)
    LinearLayout sk_album_bianji;
    @BindView(R.id.sk_album_img)
    ImageButton sk_album_img;
    @BindView(R.id.sk_sumu)
    TextView sk_sumu;
    @BindView(R.id.sk_album_delete)
    ImageView sk_album_delete;

    private AlbumAdapter adapter;

    private Bitmap photo = null;
    private Uri imageUri;
    private String imagePath;
    /**
     * Index into items of the picture being replaced. startCrop uses it to name the crop output
     * file, and decodeIntoSelected uses it to pick which item gets the result.
     */
    private int selectedIndex; // 选择图片的index


    /* 存储商品相册的数组 */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();


    private AlbumImage currentItem;

    /**
     * Shared with AlbumAdapter as its data list, so every change made here shows in the grid once
     * notifyDataSetChanged runs.
     */
    private ArrayList<AlbumImage> items = new ArrayList<>();

    private Bitmap defaultBitmap;
    private EditPictureDialog alertDialog;
    private ConfirmDialog deleteDialog;
    private ConfirmDialog progressDialog;

    /**
     * Select-all state. Items rebuilt after a detail reload copy it, so a select-all stays in
     * force across reloads.
     */
    private boolean allChecked = false;// 全选check值

    private DragGridView gridView;
    private ImageView photoView;

    private GoodsController goodsPresenter;
    private GOODSDETAIL goodsDetail;
    private GoodsGalleryRequest albumService;

    private String goodsId;

    /**
     * Raw picture list from the last successful detail answer; it is cleared and refilled there on
     * each success.
     */
    private ArrayList<PICTURE> pictures = new ArrayList<PICTURE>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_album);
        // Binding must come before initTopView and before the listeners below, because they
        // dereference the bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));
        defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sk_img_albuimg);
        goodsId = getIntent().getStringExtra("goods_id");
        LogUtils.d("albumArr==" + pictures.size());
        initTopView();

        goodsPresenter = new GoodsController(this);
        goodsPresenter.addResponseListener(this);

        albumService = new GoodsGalleryRequest(this);
        albumService.addResponseListener(this);
        // The detail request is asynchronous; the grid starts empty and is filled when the answer
        // reaches onPromotionResult.
        goodsPresenter.loadGoodsDetail(goodsId);

        gridView = (DragGridView) findViewById(R.id.dragGridView);
        LogUtils.d("fromPhotos==" + bitmaps.size());
        LogUtils.d("fromPhotos==" + items.size());

        adapter = new AlbumAdapter(this, items);
        gridView.setAdapter(adapter);

        gridView.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int fromPosition, int toPosition) {
                LogUtils.info("mSimpleAdapter=2=" + fromPosition);
                LogUtils.info("mSimpleAdapter=2=" + toPosition);
                // The drag reports two positions and their items trade places; for example,
                // dragging from 0 to 2 in [A, B, C] gives [C, B, A].
                Collections.swap(items, fromPosition, toPosition);
                LogUtils.d("mSimpleAdapter=2=" + fromPosition);
                LogUtils.d("mSimpleAdapter=2=" + toPosition);
                for (int i = 0; i < items.size(); i++) {
                    LogUtils.d("mSimpleAdapter=5=" + items.get(i).getThumb());
                    LogUtils.d("mSimpleAdapter=5=" + items.get(i).getLocalPath());
                }
                adapter.notifyDataSetChanged();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the clicked row flips. The loop sets the same row on every pass, so other
                // rows keep their state; allChecked stays the select-all state.
                if (items.get(position).isSelected()) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(position).setSelected(false);
                    }

                } else {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(position).setSelected(true);
                    }

                }
                // Recounts the selected rows from scratch after the toggle; for example, with rows
                // 0 and 2 selected the label shows 2.
                int j = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        j = j + 1;
                    }
                }
                sk_sumu.setText("(已选：" + j + ")");
                adapter.notifyDataSetChanged();
            }
        });

        sk_album_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips allChecked and copies it onto every item, so the count below is
                // either items.size() or 0.
                if (allChecked) {
                    sk_album_img.setBackgroundResource(R.drawable.sk_goods_cb_unchecked);
                    allChecked = false;
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(allChecked);
                    }

                } else {
                    sk_album_img.setBackgroundResource(R.drawable.sk_goods_cb_checked);
                    allChecked = true;
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(allChecked);
                    }

                }
                adapter.notifyDataSetChanged();
                int j = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        j = j + 1;
                    }
                }
                sk_sumu.setText("(已选：" + j + ")");
            }
        });
        sk_album_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is final so the confirm callback can capture it. It holds a snapshot of
                // the ids that are selected at the moment of the tap.
                final ArrayList<String> selectedIds = new ArrayList<String>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        selectedIds.add(items.get(i).getImgId());
                        LogUtils.d("albumModel=4=" + items.get(i).getImgId());
                    }
                }

                if (selectedIds.size() > 0) {
                    // The dialog is kept in a field so the batch-delete answer can dismiss it. It
                    // is not dismissed here, so it stays open until a successful answer arrives.
                    deleteDialog = new ConfirmDialog(AlbumActivity.this, AppResources.getString(R.string.tip), AppResources.getString(R.string.sk_album_delete_tips));
                    deleteDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d("fromPhotos==0");
                            albumService.deleteGalleryBatch(goodsId, selectedIds);
                        }

                    });
                    deleteDialog.show();

                } else {
                    CustomToast customToast = new CustomToast(AlbumActivity.this, "请选择你要删除的商品相册");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail whenever the screen returns to the foreground, for example after a
        // pick or crop activity closes, so items matches the server.
        goodsPresenter.loadGoodsDetail(goodsId);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodsbasicinfoTopview.setLeftType(3);
        goodsbasicinfoTopview.setLeftText("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel still reports RESULT_OK, so the caller sees the same result code on
                // cancel as on a successful add.
                setResult(RESULT_OK);
                finish();
            }
        });
        goodsbasicinfoTopview.setTitleText("编辑相册");
        goodsbasicinfoTopview.setRightType(11);
        goodsbasicinfoTopview.setRightText("完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the id of every item, selected or not, in its current grid order; the
                // server sort uses this order as the new picture order.
                final ArrayList<String> selectedIds = new ArrayList<String>();
                for (int i = 0; i < items.size(); i++) {
                    LogUtils.d("albumModel=4=" + items.get(i).getImgId());
                    selectedIds.add(items.get(i).getImgId());
                }

                albumService.sortGallery(goodsId, selectedIds);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is an image picked with a content URI, 2 is a camera shot saved to
        // goods_image.jpg, and 3 is the crop output. Codes 1 and 2 both continue into startCrop.
        switch (requestCode) {
            case 1:
                LogUtils.d("fromPhotos==11");
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.d("fromPhotos==10");
                    if (data != null) {
                        LogUtils.d("fromPhotos==1");
                        startCrop(data.getData());
                        LogUtils.d("fromPhotos==2");
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/goods_image.jpg")));

                }
                break;
            case 3:
                LogUtils.d("fromPhotos==5");
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.d("fromPhotos==6");
                    if (imageUri != null) {
                        LogUtils.d("fromPhotos==7");
                        // The crop result is read from imageUri, which startCrop set, rather than
                        // from the returned Intent.
                        imagePath = ImageFileHelper.getPathFromUri(AlbumActivity.this, imageUri);
                        LogUtils.d("imageFilePath==" + imagePath.toString());

                        // Expects selectedIndex to be a valid position in items; otherwise
                        // items.get throws.
                        items.get(selectedIndex).setPath(imagePath);

                        decodeIntoSelected(imagePath);

                    }
                }
                break;
        }
    }

    /**
     * Decodes the file at path into a bitmap and stores it on the item at selectedIndex, marking
     * its thumb as "1".
     */
    private void decodeIntoSelected(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // read only the image size to pick a sample size
        BitmapFactory.decodeFile(path, opt);
        // Integer division happens before ceil, so a 2500x1800 image gives nw=2 and nh=1, and 1999
        // pixels gives 1.
        int nw = (int) Math.ceil(opt.outWidth / 1000);
        int nh = (int) Math.ceil(opt.outHeight / 1000);

        // Samples down only when one side reaches 2000 pixels or more, using the larger factor;
        // for example, 2500x1800 decodes at half size, about 1250x900.
        if (nw > 1 || nh > 1) {
            if (nw >= nh) {
                opt.inSampleSize = nw;
            } else {
                opt.inSampleSize = nh;
            }
        }

        // The first decode only filled in outWidth and outHeight; this second pass does the real
        // decode with the chosen inSampleSize.
        opt.inJustDecodeBounds = false;
        Bitmap bmap = BitmapFactory.decodeFile(path, opt);

        LogUtils.d("fromPhotos=33=" + items.size());

        // The loop touches only the item at selectedIndex. The adapter is not notified here, so
        // the new bitmap shows on the next notifyDataSetChanged.
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {

                items.get(i).setBitmap(bmap);
                items.get(i).setThumb("1");

            }
        }

    }

    private void handleCropResult(Intent data) {
        LogUtils.d("fromPhotos==8");
        // Expects the cropped bitmap in the "data" extra. It saves a PNG copy through PhotoStore
        // and replaces the entry at selectedIndex in bitmaps.
        Bundle extras = data.getExtras();
        if (null != extras) {
            photo = extras.getParcelable("data");
            LogUtils.d("photo=" + photo.toString());

            byte[] photo_bytes = bitmapToBytes(photo);
            PhotoStore.save(photo_bytes);
            bitmaps.set(selectedIndex, photo);

            LogUtils.d("fromPhotos=3=" + selectedIndex);
            LogUtils.d("fromPhotos=3=" + bitmaps.size());
            for (int i = 0; i < bitmaps.size(); i++)
                LogUtils.d("fromPhotos=3=" + bitmaps.toString());
        }
    }


    /**
     * Starts the system image cropper for the given image.
     */
    private void startCrop(Uri uri) {
        LogUtils.d("fromPhotos==3");
        // Uses the crop action Intent, which needs an installed app that handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);

        // Each index writes its own file, for example goods_image0.jpg for index 0. Case 3 of
        // onActivityResult reads it back from this URI.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/goods_image" + selectedIndex + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 3);
        LogUtils.d("fromPhotos==4");
    }

    /**
     * 将bitmap转换成byte二进制数组
     */
    public byte[] bitmapToBytes(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so Android ignores the quality value of 100.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            baos.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
            // everything written.
            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] array = baos.toByteArray();
        return array;
    }

    @Override
    public void onPromotionResult(String urlFragment, String request, ApiResult result) {
        // Each case compares getSucceed() to 1 for success; other values go to the failure
        // branches, where present.
        switch (urlFragment) {
            case "admin/goods/gallery/add":
                if (result.getSucceed() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "admin/goods/gallery/delete":
                if (result.getSucceed() == 1) {
                    setResult(RESULT_OK);
                    // After a single delete this only refreshes the grid from the current items,
                    // without reloading the detail.
                    adapter.notifyDataSetChanged();
                }
                break;
            case "admin/goods/gallery/sort":
                if (result.getSucceed() == 1) {
                    CustomToast customToast = new CustomToast(this, "保存成功");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                    // A successful sort closes the screen without setResult, unlike the add and
                    // cancel paths.
                    finish();
                } else {

                    CustomToast customToast = new CustomToast(this, result.getErrorDesc());
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }
                break;
            case "admin/goods/gallery/delete/batch":
                if (result.getSucceed() == 1) {
                    CustomToast customToast = new CustomToast(this, "删除成功");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                    // Dismisses the confirm dialog only on success. The reload that follows
                    // rebuilds items through the detail case, so the deleted pictures disappear.
                    deleteDialog.dismiss();
                    goodsPresenter.loadGoodsDetail(goodsId);

                } else {

                    CustomToast customToast = new CustomToast(this, result.getErrorDesc());
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }
                break;
            case "admin/goods/detail":
                if (result.getSucceed() == 1) {

                    goodsDetail = goodsPresenter.goodsDetail;
                    // Both lists are cleared before refilling, so a repeated reload does not
                    // duplicate pictures; an empty picture list leaves the grid empty.
                    pictures.clear();
                    items.clear();
                    pictures.addAll(goodsDetail.getPictures());

                    for (int i = 0; i < pictures.size(); i++) {

                        currentItem = new AlbumImage();
                        // Rebuilt items have no local path. The thumb comes from the server
                        // picture, and the selected flag comes from allChecked.
                        currentItem.setPath("");
                        currentItem.setSelected(allChecked);
                        currentItem.setImgId(pictures.get(i).getImg_id());
                        if (i < pictures.size()) {
                            currentItem.setThumb(pictures.get(i).getThumb());
                        } else {
                            currentItem.setThumb("");

                        }

                        items.add(i, currentItem);
                    }
                } else {

                    CustomToast customToast = new CustomToast(this, result.getErrorDesc());
                    customToast.show();
                }
                // Runs on failure too, so the adapter is refreshed whatever the outcome; after a
                // failure items keeps its old contents.
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }


}
