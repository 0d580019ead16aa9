/*
 * Binds a list of AlbumImage entries to single-image rows, reusing row views through a holder kept
 * on each view's tag. Each row shows either an image loaded from the entry's URL or the entry's
 * in-memory bitmap, depending on the URL value.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.AlbumImage;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class AlbumAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * Public and held by reference, so callers can change entries in place and then refresh the
	 * list.
	 */
	public ArrayList<AlbumImage> albums;
	private int position;
	private OnAlbumClickListener listener = null;
	private DefaultImageDisplayer imageLoader = DefaultImageDisplayer.getInstance();

	public AlbumAdapter2(Context context, ArrayList<AlbumImage> albums) {
		this.context = context;
		this.albums = albums;
	}
	
	public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }


	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}


	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		AlbumViewHolder holder;
		// A new row is inflated and its ImageView is cached in a holder on the view's tag, so a
		// recycled row reuses that holder and skips the lookup.
		if (convertView == null) {
			holder = new AlbumViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.sk_album_item_xiangqing_quiet, null);
			holder.albumImage = (ImageView) view.findViewById(R.id.albumImg);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AlbumViewHolder) view.getTag();
		}
		LogUtils.logDebug("position=2="+position+"="+albums.get(position).getPath());
		// A URL other than the empty string or "1" is fetched through the shared displayer. Either
		// of those two values falls back to the entry's bitmap, which is set directly.
		if(!albums.get(position).getImageUrl().equals("") && !albums.get(position).getImageUrl().equals("1"))
		{
			imageLoader.displayImage3(holder.albumImage, albums.get(position).getImageUrl());
		}
		else
		{
			holder.albumImage.setImageBitmap(albums.get(position).getBitmap());
		}
		return view;
	}

	class AlbumViewHolder {
		private ImageView albumImage;
		
	}
	
	/**
	 * Callback type for item taps, carrying the tapped view and its position; setListener stores
	 * one.
	 */
	public interface OnAlbumClickListener {
        public abstract void onItemClick(View view, int position);
    }

}
