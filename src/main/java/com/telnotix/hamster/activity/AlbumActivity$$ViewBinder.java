package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * Binds the views of an AlbumActivity and clears them again on unbind.
 * 
 * @param <T>
 *            target object
 */
public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ViewBinder<T> {

	/**
	 * Creates unbinder for the bindings
	 * 
	 * @param target
	 *            target object
	 * @return unbinder
	 */
	protected AlbumViewUnbinder<T> createUnbinder(final T target) {
		// Subclasses can override this to return an unbinder that clears extra fields.
		return new AlbumViewUnbinder<>(target);
	}

	@Override
	public Unbinder bind(final Finder finder, final T target, final Object source) {
		AlbumViewUnbinder<T> unbinder = createUnbinder(target);
		View view;

		view = finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
		target.goodsbasicinfoTopview = finder.castView(view, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");

		view = finder.findRequiredView(source, R.id.sk_album_bianji, "field 'sk_album_bianji'");
		target.sk_album_bianji = finder.castView(view, R.id.sk_album_bianji, "field 'sk_album_bianji'");

		view = finder.findRequiredView(source, R.id.sk_album_img, "field 'sk_album_img'");
		target.sk_album_img = finder.castView(view, R.id.sk_album_img, "field 'sk_album_img'");

		view = finder.findRequiredView(source, R.id.sk_sumu, "field 'sk_sumu'");
		target.sk_sumu = finder.castView(view, R.id.sk_sumu, "field 'sk_sumu'");

		view = finder.findRequiredView(source, R.id.sk_album_delete, "field 'sk_album_delete'");
		target.sk_album_delete = finder.castView(view, R.id.sk_album_delete, "field 'sk_album_delete'");

		return unbinder;
	}

	/**
	 * Simple unbinder, which just sets all views to null
	 * 
	 * @param <T>
	 *            target object
	 */
	protected static class AlbumViewUnbinder<T extends AlbumActivity> implements Unbinder {
		/**
		 * Set to null after the first unbind. This is what marks the bindings as cleared.
		 */
		private T target;

		/**
		 * Constructor, which has target object, where the views has to be set to null
		 * 
		 * @param target
		 *            target object
		 */
		protected AlbumViewUnbinder(final T target) {
			this.target = target;
		}

		/**
		 * Override to set specific views to null
		 * 
		 * @param target
		 *            target object
		 */
		protected void clearFields(final T target) {
			target.goodsbasicinfoTopview = null;
			target.sk_album_bianji = null;
			target.sk_album_img = null;
			target.sk_sumu = null;
			target.sk_album_delete = null;

		}

		@Override
		public final void unbind() {
			// A second unbind throws instead of silently doing nothing.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			clearFields(target);
			target = null;
		}
	}
}
