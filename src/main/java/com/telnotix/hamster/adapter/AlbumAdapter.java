/*
 * Backs an album grid in which each cell shows one AlbumImage. The image comes either from its
 * URL, through the shared DefaultImageDisplayer, or from a bitmap held on the item. Each cell also
 * has a delete button whose background shows the item's checked state. Rows are recycled through a
 * ViewHolder kept in each view's tag, and every bind resets the photo and the button background
 * from the item at that position.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.AlbumImage;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

/**
 * 自定义相册的gridAdapter
 *
 */
public class AlbumAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<AlbumImage> albumImages;
	/**
	 * The shared displayer returned by getInstance, fetched once per adapter.
	 */
	private DefaultImageDisplayer imageLoader;

	private OnItemCheckedListener listener = null;

	public AlbumAdapter(Context context, ArrayList<AlbumImage> albumImages) {

		this.context = context;
		this.albumImages = albumImages;
		imageLoader = DefaultImageDisplayer.getInstance();
		// Reads the list size here, so a null list throws NullPointerException when the adapter is
		// built.
		LogUtils.logDebug("position=00="+albumImages.size());
	}

	public void setOnItemCheckedListener(OnItemCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return albumImages.size();
	}

	@Override
	public Object getItem(int position) {

		return albumImages.get(position);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sk_album_item_xiangqing,
					null);
			holder.photo = (ImageView) view.findViewById(R.id.albumImg);
			holder.deleteButton = (ImageView) view.findViewById(R.id.sanchu);
			holder.albumLayout = (LinearLayout) view.findViewById(R.id.sk_album_imgs);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		LogUtils.logDebug("position=2="+position+"="+albumImages.get(position).getImageUrl());
		// A null URL clears the photo, so a recycled row never shows a previous image.
		if (null != albumImages.get(position).getImageUrl()) {
			// "" or "1" marks a local image held as a bitmap
			if (!albumImages.get(position).getImageUrl().equals("")
					&& !albumImages.get(position).getImageUrl().equals("1")) {

				// Any other non-null string is treated as a remote image address and passed to the
				// displayer with the cell's photo view.
				imageLoader.displayImage3(holder.photo,
						albumImages.get(position).getImageUrl());

			} else {
				holder.photo.setImageBitmap(albumImages.get(position).getBitmap());
			}
		} else {
			holder.photo.setImageDrawable(null);
			// The displayer skips a URL equal to the view's tag, so the tag is cleared with the photo.
			holder.photo.setTag(null);
		}

		// The background is set on both branches every time, so a recycled cell never keeps the
		// previous item's checked look.
		if (albumImages.get(position).isChecked()) {
			holder.deleteButton.setBackgroundResource(R.drawable.sk_goods_cb_checked);
		} else {
			holder.deleteButton.setBackgroundResource(R.drawable.sk_goods_cb_unchecked);
		}

		return view;
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	class ViewHolder {

		private ImageView photo;
		private ImageView deleteButton;
		private LinearLayout albumLayout;
	}

	/**
	 * A callback carrying the cell view, its position and the new checked state.
	 */
	public interface OnItemCheckedListener {
		void onItemChecked(View view, int position, boolean isChecked);
	}

}
