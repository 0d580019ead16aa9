/*
 * Binds LiveTestActivity's fields and click handlers to views found in the source, and returns an
 * unbinder that undoes the binding. bind looks up each required view by id, assigns the two
 * fields, and routes clicks on the create and start buttons to onViewClicked through debouncing
 * listeners. The unbinder keeps the button views so that releaseViews can clear their listeners
 * and null the fields. unbind may be called only once.
 */
package com.telnotix.hamster.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class LiveTestActivity$$ViewBinder<T extends LiveTestActivity> implements ViewBinder<T> {
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);

    target.liveTopview = finder.castView(finder.findRequiredView(source, R.id.live_topview, "field 'liveTopview'"), R.id.live_topview, "field 'liveTopview'");
    target.tvRoomId = finder.castView(finder.findRequiredView(source, R.id.tv_room_id, "field 'tvRoomId'"), R.id.tv_room_id, "field 'tvRoomId'");

    // The button views are kept on the unbinder because releaseViews needs them to remove their
    // listeners.
    unbinder.createButton = finder.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
    unbinder.createButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    unbinder.startButton = finder.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
    unbinder.startButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected static class BindingUnbinder<T extends LiveTestActivity> implements Unbinder {
    private T target;

    View createButton;
    View startButton;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.liveTopview = null;
      target.tvRoomId = null;

      createButton.setOnClickListener(null);
      startButton.setOnClickListener(null);
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds target null, because the first call cleared it, and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
