/*
 * Lazily created singleton that hands remote image URIs to the Universal Image Loader singleton,
 * either asynchronously into an ImageView or synchronously as a Drawable. Each view's tag records
 * the URI last requested for it, so repeat calls with the same URI skip the loader.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultImageDisplayer implements ImageDisplayer {

	private static DefaultImageDisplayer instance;
	private DefaultImageDisplayer(){}
	
	public static DefaultImageDisplayer getInstance() {
		if (instance==null) {
			instance = new DefaultImageDisplayer();
		}
		return instance;
	}
	
	@Override
	public void setPlaceholder(ImageView imageView, int resId) {
	}

	@Override
	public void displayImage(ImageView imageView, String imageUri, Object defaultDrawable) {
	}

	@Override
	public void displayImage(ImageView imageView, String imageUri) {
		if (imageView != null && imageUri != null) {
			// The tag holds the URI last sent to this view; when it equals the new URI nothing is
			// requested. The cast expects the tag to be null or a String.
			if (!imageUri.equals((String) imageView.getTag())) {
				// 加载图片
				ImageLoader.getInstance().displayImage(imageUri, imageView);
				// The tag is set after the request is made, so the next call with the same URI on
				// this view is skipped.
				imageView.setTag(imageUri);
			}
		}
	}

	public void displayImage3(ImageView imageView, String imageUri) {
		displayImage(imageView, imageUri);
	}

	/**
	 * Blocks the calling thread while the loader fetches and decodes; returns null for a null URI,
	 * a caught failure or a missing bitmap.
	 */
	public Drawable loadDrawable(Context context, String imageUri) {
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
				drawable = new BitmapDrawable(context.getResources(),bitmap);
			}
		}

		return drawable;
	}

}
