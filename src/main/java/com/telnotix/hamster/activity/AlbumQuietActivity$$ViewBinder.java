/*
 * Finds the activity's top bar and album grid in the layout by id, casts them into the target's
 * fields, and returns an unbinder that later sets those same two fields to null. findRequiredView
 * is given a field description for each id, so both views are expected in the inflated layout.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class AlbumQuietActivity$$ViewBinder<T extends AlbumQuietActivity> implements ViewBinder<T> {
  protected AlbumUnbinder<T> createUnbinder(T target) {
    return new AlbumUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    AlbumUnbinder<T> unbinder = createUnbinder(target);
    target.goodsbasicinfoTopview = finder.castView(finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'"), R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
    target.albumGridView = finder.castView(finder.findRequiredView(source, R.id.albumGridView, "field 'albumGridView'"), R.id.albumGridView, "field 'albumGridView'");
    return unbinder;
  }

  protected static class AlbumUnbinder<T extends AlbumQuietActivity> implements Unbinder {
    private T target;

    protected AlbumUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.goodsbasicinfoTopview = null;
      target.albumGridView = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind call finds the target already null and throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      this.target = null;
    }
  }
}
