// Stand-in for TouchGallery's GalleryViewPager (ru.truba.touchgallery.GalleryWidget; the
// TouchGallery library is not served). The library's pager forwards pinch-zoom and pan gestures to
// its touch image views; this one is a plain ViewPager, so pages swipe but do not zoom.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
