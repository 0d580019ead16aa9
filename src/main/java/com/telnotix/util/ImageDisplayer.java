/*
 * Contract for showing URL-addressed images in an ImageView, optionally with a placeholder
 * resource or a default drawable.
 */
package com.telnotix.util;

import android.widget.ImageView;

/**
 * 类似于 {@link com.nostra13.universalimageloader.core.ImageLoader} 提供URL远程资源图片的加载管理
 *
 */
public interface ImageDisplayer {
	
	public void setPlaceholder(ImageView imageView, int resId);

	public void displayImage(ImageView imageView, String imageUri, Object defaultDrawable);

	public void displayImage(ImageView imageView, String imageUri);
}
