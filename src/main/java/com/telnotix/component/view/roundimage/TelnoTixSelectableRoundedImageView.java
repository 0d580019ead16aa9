/*
 * Reads four corner radii from styled attributes, each a dimension defaulting to 0, into the
 * eight-value array Path.addRoundRect takes. Each onDraw then clips the canvas to a rounded
 * rectangle the size of the view before ImageView draws. Only what ImageView.onDraw paints is
 * clipped, so a background drawn before it keeps square corners. The path and rect are reused
 * across draws.
 */
package com.telnotix.component.view.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * An ImageView with rounded corners, each corner's radius chosen in XML
 * (sriv_left_top_corner_radius, sriv_right_top_corner_radius, sriv_left_bottom_corner_radius,
 * sriv_right_bottom_corner_radius; 0 = square).
 */
public class TelnoTixSelectableRoundedImageView extends ImageView {

	/**
	 * x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left; each
	 * corner uses one value for both, so the corners are circular arcs.
	 */
	private final float[] radii = new float[8];
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public TelnoTixSelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public TelnoTixSelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TelnoTixSelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute used to resolve values the XML leaves
		// out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TelnoTixSelectableRoundedImageView, defStyle, 0);
		float leftTop = a.getDimension(R.styleable.TelnoTixSelectableRoundedImageView_sriv_left_top_corner_radius, 0);
		float rightTop = a.getDimension(R.styleable.TelnoTixSelectableRoundedImageView_sriv_right_top_corner_radius, 0);
		float rightBottom = a.getDimension(R.styleable.TelnoTixSelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
		float leftBottom = a.getDimension(R.styleable.TelnoTixSelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
		a.recycle();
		radii[0] = radii[1] = leftTop;
		radii[2] = radii[3] = rightTop;
		radii[4] = radii[5] = rightBottom;
		radii[6] = radii[7] = leftBottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bounds cover the whole view, padding included, so with padding the corners round the
		// view's edge, not the image's.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn after this view's
		// content.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
