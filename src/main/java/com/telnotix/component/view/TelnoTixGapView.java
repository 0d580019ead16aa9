/*
 * Draws a spacer view with optional horizontal divider lines along its top and bottom edges. The
 * line color, the thickness and which edges get a line come from XML attributes in the constructor
 * or from the setters. Each thickness or color change goes through init, which rebuilds the shared
 * Paint. onSizeChanged records the size that onDraw uses for the line endpoints, and it shrinks
 * the thickness to at most half the height.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * 间隔VIEW
 */

public class TelnoTixGapView extends View {
	int defalutDividerLineColor = 0xffcccccc;
	int defalutDividerLineHight = 1;
	
	boolean mTopDividerEnable = true;
	boolean mBottomDividerEnable = true;

	Paint mPaint = new Paint();
	int mDividerLineHight = defalutDividerLineHight;
	int mDividerLineColor = defalutDividerLineColor;
	int mWidth, mHeight;

	public TelnoTixGapView(Context context) {
		this(context, null);
	}

	public TelnoTixGapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TelnoTixGapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TelnoTixGapView);

		// attribute indices within R.styleable.TelnoTixGapView: 0 bottom divider, 1 line color, 2 line height, 3 top divider
		mDividerLineHight = (int) a.getDimension(2, defalutDividerLineHight);
		a.hasValue(2);
		
		mDividerLineColor = a.getColor(1, 0xffdddddd);
		a.hasValue(1);
		
		// When an edge attribute is absent, that edge's divider is drawn.
		mTopDividerEnable = a.getBoolean(3, true);
		mBottomDividerEnable = a.getBoolean(0, true);
		
		a.recycle();
		
		init();
	}

	void init() {
		mPaint.setColor(mDividerLineColor);
		mPaint.setStyle(Paint.Style.STROKE);
		// Each line lies on the view's edge, so half of its centered stroke falls outside the
		// canvas. Doubling the width keeps the visible band mDividerLineHight pixels thick.
		mPaint.setStrokeWidth(mDividerLineHight * 2);
	}

	protected void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		
		if ( mTopDividerEnable ) {
			canvas.drawLine(0, 0, mWidth, 0, mPaint);
		}
		if ( mBottomDividerEnable ) {
			canvas.drawLine(0, mHeight, mWidth, mHeight, mPaint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;
		
		// keep the stroke from exceeding the view's height
		if ( mDividerLineHight > mHeight / 2) {
			mDividerLineHight = mHeight / 2;
			mPaint.setStrokeWidth(mDividerLineHight * 2);
		}
	}
	
	public void setTopDividerEnable(boolean enabele) {
		this.mTopDividerEnable = enabele;
	}
	
	public void setBottomDividerEnable(boolean enable) {
		this.mBottomDividerEnable = enable;
	}
	
	public void setDividerLineHightPix(int hight) {
		this.mDividerLineHight = hight;
		this.init();
	}
	
	public void setDividerLineHightDemins(int resourceID) {
		// The dimension resource is converted to whole pixels before it is stored.
		this.mDividerLineHight = this.getResources().getDimensionPixelSize(resourceID);
		this.init();
	}
	
	public void setDividerLineColor(int color) {
		this.mDividerLineColor  = color;
		this.init();
	}
	
	public void setDividerLineColorResource(int resource) {
		this.mDividerLineColor  = this.getResources().getColor(resource);
		this.init();
	}

}
