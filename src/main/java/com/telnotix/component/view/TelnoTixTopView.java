/*
 * Inflates layout_top_view into itself and keeps handles to the left, title and right child views,
 * then shows or hides each slot through small integer or enum type codes. init runs from the
 * constructor and hides both side slots, so a side appears only after a setter that takes a
 * listener, or after an explicit set*Type call. Text setters without a listener change only the
 * text, never visibility. init never calls setTitleType, so the title views keep the visibility
 * the layout gives them until a caller does.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Title bar: a left back image or text, a centred title (text, image or text with a subhead) and
 * a right text or image. Left types: 1 image, 3 text. Right types: 11 text, 12 image, 13 none.
 * A content setter that takes a listener also shows its part; a later set*Type call wins.
 */
public class TelnoTixTopView extends FrameLayout {

	/**
	 * In setTitleType, TABLAYOUT and NONE both hide the text, subhead and image views, because no
	 * branch there shows anything for them.
	 */
	public enum TitleType {
		TEXT, IMAGE, TABLAYOUT, SUBHEAD, NONE
	}

	/**
	 * The left and right codes do not overlap, so a left code passed to setRightType hides both
	 * right views, and a right code passed to setLeftType hides both left views.
	 */
	private static final int LEFT_TYPE_IMAGE = 1;
	private static final int LEFT_TYPE_TEXT = 3;
	private static final int RIGHT_TYPE_TEXT = 11;
	private static final int RIGHT_TYPE_IMAGE = 12;
	private static final int RIGHT_TYPE_NONE = 13;

	protected Context mContext;
	protected FrameLayout title_container;
	protected TextView titleTextView;
	protected TextView subheadTextView;
	protected ImageView titleImageView;
	protected ImageView leftImageView;
	protected TextView leftTextView;
	protected TextView rightTextView;
	protected ImageView rightImageView;

	public TelnoTixTopView(Context context) {
		this(context, null);
	}

	public TelnoTixTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TelnoTixTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public void init() {
		// attachToRoot is true, so the layout's views go straight into this FrameLayout and the
		// findViewById calls below search them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_top_view, this, true);
		leftImageView = (ImageView) findViewById(R.id.top_view_back);
		leftTextView = (TextView) findViewById(R.id.top_view_left_text);
		title_container = (FrameLayout) findViewById(R.id.top_view_title_container);
		titleTextView = (TextView) findViewById(R.id.top_view_text);
		subheadTextView = (TextView) findViewById(R.id.top_view_text2);
		titleImageView = (ImageView) findViewById(R.id.top_view_title_image);
		rightTextView = (TextView) findViewById(R.id.top_right_tv);
		rightImageView = (ImageView) findViewById(R.id.top_view_right_image);
		// 0 matches neither left code, so both left views start GONE; RIGHT_TYPE_NONE does the
		// same for the right views.
		setLeftType(0);
		setRightType(RIGHT_TYPE_NONE);
	}

	/**
	 * Only 1 or 3 shows a view, and never both; any other value hides the two left views.
	 */
	public void setLeftType(int type) {
		leftImageView.setVisibility(type == LEFT_TYPE_IMAGE ? View.VISIBLE : View.GONE);
		leftTextView.setVisibility(type == LEFT_TYPE_TEXT ? View.VISIBLE : View.GONE);
	}

	public void setRightType(int type) {
		rightTextView.setVisibility(type == RIGHT_TYPE_TEXT ? View.VISIBLE : View.GONE);
		rightImageView.setVisibility(type == RIGHT_TYPE_IMAGE ? View.VISIBLE : View.GONE);
	}

	/**
	 * The image and listener are set first, then the image is shown and the left text hidden.
	 */
	public void setLeftBackImage(int resId, OnClickListener listener) {
		leftImageView.setImageResource(resId);
		leftImageView.setOnClickListener(listener);
		setLeftType(LEFT_TYPE_IMAGE);
	}

	/**
	 * The resource id is resolved to a String through mContext, then handled by the String
	 * overload.
	 */
	public void setLeftText(int resId, OnClickListener listener) {
		setLeftText(mContext.getString(resId), listener);
	}

	public void setLeftText(String text, OnClickListener listener) {
		leftTextView.setText(text);
		leftTextView.setOnClickListener(listener);
		setLeftType(LEFT_TYPE_TEXT);
	}

	public void setTitleText(int resId) {
		titleTextView.setText(resId);
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	public void setSubheadText(int resId) {
		subheadTextView.setText(resId);
	}

	/**
	 * TEXT shows only the main title, SUBHEAD shows the main title together with the subhead, and
	 * IMAGE shows only the title image.
	 */
	public void setTitleType(TitleType titleType) {
		titleTextView.setVisibility(titleType == TitleType.TEXT || titleType == TitleType.SUBHEAD ? View.VISIBLE : View.GONE);
		subheadTextView.setVisibility(titleType == TitleType.SUBHEAD ? View.VISIBLE : View.GONE);
		titleImageView.setVisibility(titleType == TitleType.IMAGE ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only the text changes; the right text stays hidden unless setRightType(11) or a setter with
	 * a listener has shown it.
	 */
	public void setRightText(int resId) {
		rightTextView.setText(resId);
	}

	public void setRightText(String text) {
		rightTextView.setText(text);
	}

	public void setRightText(int resId, OnClickListener listener) {
		setRightText(mContext.getString(resId), listener);
	}

	public void setRightText(String text, OnClickListener listener) {
		rightTextView.setText(text);
		rightTextView.setOnClickListener(listener);
		setRightType(RIGHT_TYPE_TEXT);
	}

	public void setRightImage(int resId, OnClickListener listener) {
		rightImageView.setImageResource(resId);
		rightImageView.setOnClickListener(listener);
		setRightType(RIGHT_TYPE_IMAGE);
	}

	/**
	 * Gives callers the view itself, so they can restyle it or change its visibility outside the
	 * type codes.
	 */
	public TextView getRightTextView() {
		return rightTextView;
	}

	/** true makes the bar take every touch, so nothing under it receives them. */
	public void setTouchEventConsumeAble(boolean isTouchEventConsumeAble) {
		setClickable(isTouchEventConsumeAble);
	}
}
