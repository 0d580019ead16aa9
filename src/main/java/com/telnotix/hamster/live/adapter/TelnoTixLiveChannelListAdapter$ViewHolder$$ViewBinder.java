/*
 * Binds the two views of a channel-list row holder by resource id and returns an unbinder that
 * clears them again. bind looks up each view in the source, casts it and assigns it to the
 * holder's field. The unbinder keeps the holder until unbind nulls those same two fields.
 */
package com.telnotix.hamster.live.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class TelnoTixLiveChannelListAdapter$ViewHolder$$ViewBinder<T extends TelnoTixLiveChannelListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvLiveChannelContent = finder.castView(finder.findRequiredView(source, R.id.tv_live_channel_content, "field 'tvLiveChannelContent'"), R.id.tv_live_channel_content, "field 'tvLiveChannelContent'");
    target.llLiveChannelBg = finder.castView(finder.findRequiredView(source, R.id.ll_live_channel_bg, "field 'llLiveChannelBg'"), R.id.ll_live_channel_bg, "field 'llLiveChannelBg'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends TelnoTixLiveChannelListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already nulled by the first call and throws instead of doing
      // nothing, so each unbinder may be used once.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tvLiveChannelContent = null;
      target.llLiveChannelBg = null;
    }
  }
}
