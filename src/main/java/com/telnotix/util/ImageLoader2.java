/*
 * Wraps the Universal Image Loader singleton and skips reloading an ImageView whose tag already
 * holds the requested URL. Avatars use options with the user placeholder for loading, failure and
 * empty URI, cached in memory and on disk. Other images use the loader's default options.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoader2 {

    /** 默认显示图 */
    private static final int DEFAULT_IMG_RESOURCES = R.drawable.default_image;

    /** 默认用户头像 */
    private static final int DEFAULT_USER_RESOURCES = R.drawable.iv_user_default;
    

    /** 设置显示图片格式 */
    private DisplayImageOptions options;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ImageLoader2 instance;

    Drawable defaultDrawable = null;

    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * 显示用户头像
     */
    public void displayAvatar(ImageView imageView, String url) {
        // Options are rebuilt on every call and kept in the shared field.
        options = buildDisplayOptions(1);
        // The view's tag holds the last requested URL, so a repeated URL is not requested again; a
        // tag of any non-String type makes the cast throw ClassCastException.
        if (imageView != null &&
                url != null &&
                !url.equals((String) imageView.getTag())) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
            imageView.setTag(url);
        }
    }

    /**
     * 显示图片
     */
    public void displayImage(ImageView imageView, String url) {
        if (imageView != null &&
                url != null &&
                !url.equals((String) imageView.getTag())) {
            
            ImageLoader.getInstance().displayImage(url, imageView);
            
            imageView.setTag(url);
        }
    }

    /**
     * 构建 显示图片时选项，type 为 1 时使用用户头像占位图
     */
    private DisplayImageOptions buildDisplayOptions(int type) {
        // Type 1 selects the avatar placeholder; any other value the default image.
        if (type == 1) {
            options = new DisplayImageOptions
                    .Builder()
                    .showImageOnLoading(DEFAULT_USER_RESOURCES)
                    .showImageOnFail(DEFAULT_USER_RESOURCES)
                    .showImageForEmptyUri(DEFAULT_USER_RESOURCES)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        } else {
            options = new DisplayImageOptions
                    .Builder()
                    .showImageOnLoading(DEFAULT_IMG_RESOURCES)
                    .showImageOnFail(DEFAULT_IMG_RESOURCES)
                    .showImageForEmptyUri(DEFAULT_IMG_RESOURCES)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
