/*
 * Universal Image Loader listener that puts a placeholder into the target ImageView while loading
 * and after failure, and the loaded bitmap on success. For ROUND_HEAD both are drawn as rounded
 * drawables. The placeholder is picked from the shape at construction and can be overridden by the
 * three-argument constructor. onLoadingComplete sends an empty URI or null bitmap to
 * onLoadingFailed, so each outcome ends with the image or the placeholder; every callback casts
 * the view to ImageView.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 使用universal-image-loader图片下载 适配监听器
 *
 */
public class ImageLoadAdapterListener implements ImageLoadingListener {

	Context context;
	ImageShapeType shapeType;
	private int placeholderResId;

	/**
	 * 默认占位图片，圆角头像，方角，长方形固定占位图
	 */
	public enum ImageShapeType {
		ROUND_HEAD, SQUARE, RECTANGLE
	}

	public ImageLoadAdapterListener(Context context, ImageShapeType shapeType) {
		this.context = context;
		this.shapeType = shapeType;
		applyPlaceholder();
	}

	/**
	 * ROUND_HEAD uses the user placeholder; SQUARE and RECTANGLE share the default image.
	 */
	void applyPlaceholder() {
		if (shapeType == ImageShapeType.ROUND_HEAD) {
			// 圆角头像
			placeholderResId = R.drawable.iv_user_default;
		} else {
			placeholderResId = R.drawable.default_image;
		}
	}

	/**
	 * Cancellation leaves whatever onLoadingStarted put in the view.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		if (shapeType == ImageShapeType.ROUND_HEAD) {
			// 圆角头像
			if (TextUtils.isEmpty(imageUri)) {
				// An empty URI or missing bitmap counts as a failure, so the view keeps showing
				// the placeholder.
				onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable(
						"imageUri 是空的")));
				return;
			}
			if (loadedImage == null) {
				onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable(
						"loadedImage 是空的")));
				return;
			}
			Drawable roundDrawable = ImageDrawableUtils.createRoundDrawable(context, loadedImage);
			((ImageView)view).setImageDrawable(roundDrawable);
		} else {
			if (TextUtils.isEmpty(imageUri)) {
				onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable(
						"imageUri 是空的")));
				return;
			}
			if (loadedImage == null) {
				onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable(
						"loadedImage 是空的")));
				return;
			}
			((ImageView) view).setImageBitmap(loadedImage);

		}
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		// Logs the cause's message when there is one, else the fail type.
		LogUtils.logDebug("ImageLoader 加载图片失败原因："+(reason.getCause() != null ? reason.getCause().getMessage() : reason.getType()));
		if (shapeType == ImageShapeType.ROUND_HEAD) {
			Drawable roundDrawable = ImageDrawableUtils.createRoundDrawable(context, placeholderResId);
			((ImageView)view).setImageDrawable(roundDrawable);
		} else {
			((ImageView) view).setImageResource(placeholderResId);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (shapeType == ImageShapeType.ROUND_HEAD) {
			// 圆角图片的，直接先设置一张圆角图片，不等加载完成再显示
			Drawable roundDrawable = ImageDrawableUtils.createRoundDrawable(context, placeholderResId);
			((ImageView) view).setImageDrawable(roundDrawable);
		} else {
			((ImageView) view).setImageResource(placeholderResId);
		}
	}

	/**
	 * Runs the two-argument constructor first, so the given id overrides the shape-based
	 * placeholder.
	 */
	public ImageLoadAdapterListener(Context context, ImageShapeType shapeType, int placeholderId) {
		this(context, shapeType);
		placeholderResId = placeholderId;
	}
	
}
