/*
 * Shows a goods item's gallery as a grid and lets the user add one picture at a time, from the
 * gallery or the camera, through a system crop step and an upload request. The goods detail is
 * loaded on create, on each resume and after each successful upload, and its result rebuilds the
 * shared items list that the grid adapter draws. Tapping the trailing blank slot opens a picker
 * dialog. A picked or captured image goes through request code 1 or 2, then crop (3), then the
 * gallery add request, and a successful add decodes the cropped file into the selected slot.
 */
package com.telnotix.hamster.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.GoodsGalleryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.EditPictureDialog;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.adapter.AlbumAdapter2;
import com.telnotix.hamster.model.AlbumImage;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.LogUtils;
import com.telnotix.util.ImageFileHelper;

import java.io.File;
import java.util.ArrayList;

public class AlbumQuietActivity extends PermissionBaseActivity implements PromotionListener {

    @BindView(R.id.goodsbasicinfo_topview)
    TelnoTixTopView goodsbasicinfoTopview;
    @BindView(R.id.albumGridView)
    GridView albumGridView;

    /** 图片浏览**/
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Backs the grid: the adapter holds this same list, so the detail response clears and refills
     * it in place and then notifies the adapter rather than replacing the list.
     */
    private ArrayList<AlbumImage> items = new ArrayList<>();
    private AlbumImage currentItem;
    /**
     * Decoded once in onCreate and shared by every slot until a real image is set into that slot.
     */
    private Bitmap placeholderBitmap;
    private GoodsController goodsDetailRequest;
    private String goodsId;
    /**
     * Raw picture records from the last detail response; the whole list is also passed to the edit
     * screen.
     */
    private ArrayList<PICTURE> pictures = new ArrayList<>();
    private GOODSDETAIL goodsDetail;
    private AlbumAdapter2 adapter;
    /**
     * Number of grid slots, which is the picture count plus one blank slot while there are fewer
     * than six pictures.
     */
    private int pictureCount;
    private GoodsGalleryRequest uploader;
    private EditPictureDialog pickDialog;
    /**
     * Grid position last tapped; startCrop uses it to name the output file and loadPhoto uses it
     * to choose which slot gets the bitmap.
     */
    private int selectedIndex;
    /**
     * Crop output location, written by startCrop and read back when the crop result (code 3)
     * arrives.
     */
    private Uri imageUri;
    /**
     * Path of the last cropped image, kept so the upload-success handler can decode it.
     */
    private String imagePath;

    /**
     * Decodes the file at path in two passes, first only the bounds and then the pixels with a
     * sample size, and puts the result into the item at selectedIndex. If items has no entry at
     * that index, no slot is updated.
     */
    private void loadPhoto(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // 获取比例大小
        int wRatio = (int) Math.ceil(op.outWidth / 1000);
        int hRatio = (int) Math.ceil(op.outHeight / 1000);
        // 如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 || hRatio > 1) {
            if (wRatio >= hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        // Must be reset here, or the second decode would again read only the bounds and return no
        // bitmap.
        op.inJustDecodeBounds = false;
        Bitmap pic = BitmapFactory.decodeFile(path, op);
        LogUtils.logDebug("fromPhotos==33=" + items.size());
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                items.get(i).setBitmap(pic);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the gallery pick, 2 the camera capture and 3 the crop. Codes 1 and 2
        // both lead to startCrop, so each image is cropped before upload.
        switch (requestCode) {
            case 1:
                LogUtils.logDebug("fromPhotos==11");
                if (resultCode == RESULT_OK) {
                    LogUtils.logDebug("fromPhotos==10");
                    // A pick result without data is ignored.
                    if (data != null) {
                        LogUtils.logDebug("fromPhotos==1");
                        Uri uri = data.getData();
                        startCrop(uri);
                        LogUtils.logDebug("fromPhotos==2");
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera was told to write to this fixed file in the take-photo handler,
                    // so the file is read back by that name.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + "goods_image.jpg");
                    startCrop(Uri.fromFile(tempFile));
                }
                break;
            case 3:
                LogUtils.logDebug("fromPhotos==5");
                if (resultCode == RESULT_OK) {
                    LogUtils.logDebug("fromPhotos==6");
                    // imageUri stays null until startCrop has run at least once.
                    if (imageUri != null) {
                        ArrayList<String> imagepaths = new ArrayList<String>();
                        LogUtils.logDebug("fromPhotos==7");
                        // Saved so the upload-success branch of onPromotionResult can decode the
                        // same file into the grid.
                        imagePath = ImageFileHelper.getPathFromUri(this, imageUri);
                        imagepaths.add(imagePath);
                        // The reply comes back through onPromotionResult under the gallery add
                        // urlId.
                        uploader.addGalleryImages(goodsId, imagepaths);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_album_quiet);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sk_img_albuimg);
        // The caller passes the goods id under this key, and the same key is used when opening the
        // edit screen.
        goodsId = getIntent().getStringExtra("goods_id");
        initTopView();
        goodsDetailRequest = new GoodsController(this);
        // Both this loader and the uploader report to this activity, which tells their replies
        // apart by urlId in onPromotionResult.
        goodsDetailRequest.addResponseListener(this);

        uploader = new GoodsGalleryRequest(this);
        uploader.addResponseListener(this);
        goodsDetailRequest.loadGoodsDetail(goodsId);
        LogUtils.logDebug("fromPhotos==" + bitmaps.size());
        LogUtils.logDebug("fromPhotos==" + items.size());
        adapter = new AlbumAdapter2(AlbumQuietActivity.this, items);
        albumGridView.setAdapter(adapter);
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                LogUtils.logDebug("shunm==" + selectedIndex + "=" + items.size());
                // Position 5 is the sixth slot. With five pictures, the blank add slot sits at
                // index 5, so this toast is shown there instead of the picker.
                if (i == 5) {
                    CustomToast customToast = new CustomToast(AlbumQuietActivity.this, R.string.picture_upload_limit5);
                    customToast.setToastGravity(Gravity.CENTER, 0, 0);
                    customToast.showToast();
                } else {
                    pickDialog = new EditPictureDialog(AlbumQuietActivity.this);
                    // Taps on existing pictures do nothing. Only the last slot opens the picker,
                    // and that slot is the blank add slot when there are fewer than five pictures.
                    if (selectedIndex == items.size() - 1) {

                        pickDialog.takePhotoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissions(resources.getString(R.string.permission_camera_and_write_storage), new ResultCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        // The capture is written to a fixed file on external
                                        // storage, which the code-2 result branch reads back.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "goods_image.jpg")));
                                        startActivityForResult(intent, 2);
                                        pickDialog.dismissPicker();
                                    }

                                    @Override
                                    public void onPermissionDenied() {

                                    }
                                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        });
                        pickDialog.pickPhotoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissions(resources.getString(R.string.permission_write_storage), new ResultCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, 1);
                                        pickDialog.dismissPicker();
                                    }

                                    @Override
                                    public void onPermissionDenied() {

                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        });
                        pickDialog.showPicker();
                    }
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both this key and the top-bar back arrow finish with RESULT_OK, whether or not
            // anything changed.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail each time the screen comes back to the front, including the return
        // from the edit screen opened with code 10001.
        goodsDetailRequest.loadGoodsDetail(goodsId);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodsbasicinfoTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        goodsbasicinfoTopview.setTitleText(R.string.sk_goodsdetail_preview);
        goodsbasicinfoTopview.setRightType(11);
        goodsbasicinfoTopview.setTitleText(R.string.sk_goodslist_more_photo);
        goodsbasicinfoTopview.setRightText(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlbumQuietActivity.this, AlbumActivity.class);
                intent.putExtra("goods_id", goodsId);
                // The current picture records are handed to the edit screen as an extra.
                intent.putExtra("albumArr", pictures);
                startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
    }

    private void startCrop(Uri uri) {
        LogUtils.logDebug("fromPhotos==3");
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 3);// 裁剪框比例
        crop.putExtra("aspectY", 3);
        crop.putExtra("outputX", 800);// 输出图片大小
        crop.putExtra("outputY", 800);
        // The output file name carries the slot index; for example, slot 2 writes goods_image2.jpg
        // on external storage.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/goods_image" + selectedIndex + ".jpg");
        crop.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        startActivityForResult(crop, 3);
        LogUtils.logDebug("fromPhotos==4");
    }

    @Override
    public void onPromotionResult(String urlId, String hintMessage, ApiResult result) {
        // Dispatches on the request path, since the detail loader and the uploader share this
        // callback.
        switch (urlId) {
            case "admin/goods/gallery/add":
                if (result.getSucceed() == 1) {
                    // Decodes the cropped file into the selected slot for display. The detail
                    // reload that follows then rebuilds items with placeholders and thumbnail
                    // URLs.
                    loadPhoto(imagePath);
                    adapter.notifyDataSetChanged();
                    goodsDetailRequest.loadGoodsDetail(goodsId);
                }
                break;
            case "admin/goods/gallery/delete":
                if (result.getSucceed() == 1) {
                    // Marks the result as changed for the caller.
                    setResult(RESULT_OK);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "admin/goods/detail":
                if (result.getSucceed() == 1) { //该请求仅是为了刷新图片画廊数据
                    goodsDetail = goodsDetailRequest.goodsDetail;
                    pictures.clear();
                    items.clear();
                    pictures.addAll(goodsDetail.getPictures());
                    LogUtils.logDebug("albumArr==" + pictures.size());
                    // Keeps one blank add slot while there are fewer than six pictures. For
                    // example, 4 pictures give 5 slots, with indices 0 to 3 holding thumbnail URLs
                    // and index 4 blank. Six or more pictures give exactly as many slots, none of
                    // them blank.
                    if (pictures.size() < 6) {
                        pictureCount = pictures.size() + 1;
                    } else {
                        pictureCount = pictures.size();
                    }
                    for (int i = 0; i < pictureCount; i++) {
                        currentItem = new AlbumImage();
                        currentItem.setBitmap(placeholderBitmap);
                        // Every slot starts with the placeholder bitmap and an empty path; only
                        // the URL differs between slots.
                        currentItem.setImagePath("");
                        if (i < pictures.size()) {
                            currentItem.setImageUrl(pictures.get(i).getThumb());
                        } else {
                            currentItem.setImageUrl("");
                        }
                        items.add(i, currentItem);
                    }
                } else {
                    // On failure the lists have not been cleared, so the grid keeps its last
                    // content.
                    new CustomToast(AlbumQuietActivity.this, result.getErrorDesc()).showToast();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
