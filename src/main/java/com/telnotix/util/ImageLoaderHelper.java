/*
 * Singleton wrapper over Universal Image Loader that shows URIs in ImageViews with a per-call
 * choice of placeholder images, loads Drawables synchronously and builds tiled bitmaps. init
 * stores an application context that loadDrawable reads for resources, so init must run before
 * loadDrawable. As in the other displayer, a view's tag keeps its last URI so the same URI is not
 * requested twice.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    /**
     * Overwritten on every three-argument displayImage call and shared by all callers of the
     * singleton.
     */
    private DisplayImageOptions options;
    private static Context appContext;

    /**
     * The instance is created only once, but every call replaces the stored context.
     */
    public static ImageLoaderHelper init(Context context) {
        if (null == instance) {
            instance = new ImageLoaderHelper();
        }
        appContext = context;

        return instance;
    }

    /**
     * The tile count is the ceiling of viewHeight / bmHeight: viewHeight 1000 and bmHeight 300
     * give (1000 + 299) / 300 = 4 copies stacked at y = i × bitmap height. A bmHeight of 0 throws
     * ArithmeticException. The count uses bmHeight, but the output size and offsets use the
     * bitmap's own height.
     */
    public static Bitmap tileBitmapVertical(int viewHeight, int bmHeight, Bitmap bitmap) {
        int tileY = (viewHeight + bmHeight - 1) / bmHeight;
        LogUtils.logInfo("===count===" + tileY);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() * tileY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        for (int i = 0; i < tileY; i++) {
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight() * i, null);
        }
        return newBitmap;
    }

    public static ImageLoaderHelper getInstance() {
        if (null == instance) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void displayImage(ImageView imgView, String imagePath) {
        if (imgView != null && imagePath != null) {
            if (!imagePath.equals((String) imgView.getTag())) {
                // 加载图片
                ImageLoader.getInstance().displayImage(imagePath, imgView);
                imgView.setTag(imagePath);
            }
        }
    }

    /**
     * Options are rebuilt on each call, before the null checks, and are passed to the loader so
     * the chosen placeholders apply.
     */
    public void displayImage(ImageView imgView, String userFace, int language) {

        options = buildOptions(language);

        if (imgView != null && userFace != null) {
            if (!userFace.equals((String) imgView.getTag())) {
                // 加载图片
                ImageLoader.getInstance().displayImage(userFace, imgView, options);
                imgView.setTag(userFace);
            }
        }
    }

    /**
     * Blocks while loading; returns null for a null URI, a caught failure or a missing bitmap.
     */
    public Drawable loadDrawable(String imageUri) {
        Drawable drawable = null;
        if (imageUri != null) {
            Bitmap bitmap = null;
            try {
                ImageLoader instance = ImageLoader.getInstance();
                bitmap = instance.loadImageSync(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                drawable = new BitmapDrawable(appContext.getResources(), bitmap);
            }
        }

        return drawable;
    }

    /**
     * 9001 uses the user login icon for loading, failure and empty URI; 9000 and any other value
     * use the default image. Every option set caches in memory and on disk. The result is also
     * stored in the options field.
     */
    private DisplayImageOptions buildOptions(int type) {
        switch (type) {
            case 9000://默认
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_image) // default
                        .showImageOnFail(R.drawable.default_image)
                        .showImageForEmptyUri(R.drawable.default_image)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                break;

            case 9001://用户头像
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_sk_user_login) // default
                        .showImageOnFail(R.drawable.icon_sk_user_login)
                        .showImageForEmptyUri(R.drawable.icon_sk_user_login)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                break;

            default:

                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_image) // default
                        .showImageOnFail(R.drawable.default_image)
                        .showImageForEmptyUri(R.drawable.default_image)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                break;
        }
        return options;
    }

    /**
     * Same ceiling as the vertical case: viewWidth 720 and bmWidth 200 give (720 + 199) / 200 = 4
     * copies placed side by side at x = i × bitmap width.
     */
    public static Bitmap tileBitmapHorizontal(int viewWidth, int bmWidth, Bitmap sourceBitmap) {
        int tileX = (viewWidth + bmWidth - 1) / bmWidth;
        LogUtils.logInfo("===count===" + tileX);
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() * tileX, sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        for (int i = 0; i < tileX; i++) {
            canvas.drawBitmap(sourceBitmap, sourceBitmap.getWidth() * i, 0, null);
        }
        return newBitmap;
    }

}
