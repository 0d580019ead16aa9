/*
 * Shows a list of PICTURE thumbnails in a RecyclerView, one inflated item per picture, with each
 * image loaded through the shared DefaultImageDisplayer instance. Taps on a thumbnail go to the
 * optional OnAlbumItemClickListener along with the adapter position. The constructor keeps the
 * caller's list reference, so a caller that changes that list must notify the adapter.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class AlbumAdapter3 extends RecyclerView.Adapter<AlbumAdapter3.AlbumViewHolder> implements OnClickListener{

	private ArrayList<PICTURE> pictures;
	private DefaultImageDisplayer imageLoader;
	private LayoutInflater inflater;
	int itemSpacing;
	
	public AlbumAdapter3(Context context,ArrayList<PICTURE> pictures) {
		inflater = LayoutInflater.from(context);
		this.pictures = pictures;
		imageLoader = DefaultImageDisplayer.getInstance();
	}

	/**
	 * A new listener is attached on every bind so that it captures this bind's position. A tap
	 * reports the index from the latest bind of that holder.
	 */
	@Override
	public void onBindViewHolder(AlbumViewHolder viewHolder,final int position) {
		imageLoader.displayImage3(viewHolder.thumbImage, pictures.get(position).getThumb());
		viewHolder.thumbImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays null until setItemClickListener is called; until then thumbnail taps are
				// ignored.
				if(itemClickListener != null){
					itemClickListener.onItemClick(v,position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The list must not be null, because size() is read directly.
		return pictures.size();
	}

	public class AlbumViewHolder extends RecyclerView.ViewHolder  {
		public AlbumViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Set in onCreateViewHolder right after construction, before any bind reads it.
		 */
		ImageView thumbImage;
	}


	private OnAlbumItemClickListener itemClickListener = null;
	public void setItemClickListener(OnAlbumItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public interface OnAlbumItemClickListener{
		void onItemClick(View v,int position);
	}

	AbsListView.LayoutParams layoutParams;
	
	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the view, since RecyclerView adds it itself.
		View view = inflater.inflate(R.layout.goodsalbum_itme, parent, false);
		AlbumViewHolder holder = new AlbumViewHolder(view);
		holder.thumbImage = (ImageView) view.findViewById(R.id.mine_imga);

		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onClick(View view) {

	}
}
