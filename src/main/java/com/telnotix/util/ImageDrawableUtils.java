package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Round (circular) drawables for head images.
 */
public class ImageDrawableUtils {

    public static Drawable createRoundDrawable(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // A circle whose diameter is the bitmap's shorter side; a non-square bitmap loses its
        // ends.
        drawable.setCircular(true);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /** A resource that does not decode to a bitmap (e.g. a shape) is returned as it is. */
    public static Drawable createRoundDrawable(Context context, int resId) {
        // Returns null for XML drawables such as shapes or vectors, which cannot be decoded into a
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            // May itself be null for an unknown id.
            return ContextCompat.getDrawable(context, resId);
        }
        return createRoundDrawable(context, bitmap);
    }
}
