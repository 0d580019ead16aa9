/*
 * Wires NotificationActivity to its layout: bind looks up the title and content text views and
 * assigns them to the activity's fields, then attaches a debounced click listener to the content
 * layout that calls the activity's onClick. The returned unbinder holds the activity and that
 * layout view, and unbind undoes both steps once.
 */
package com.telnotix.b2b2c.shopkeeper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NotificationActivity$$ViewBinder<T extends com.telnotix.b2b2c.shopkeeper.NotificationActivity> implements ViewBinder<T> {

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  @Override
  public butterknife.Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = this.createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is absent from the source, and
    // castView checks that the view is a TextView.
    view = finder.findRequiredView(source, R.id.tv_message_title, "field 'tvMessageTitle'");
    target.tvMessageTitle = (TextView) finder.castView(view, R.id.tv_message_title, "field 'tvMessageTitle'");
    view = finder.findRequiredView(source, R.id.tv_message_content, "field 'tvMessageContent'");
    target.tvMessageContent = (TextView) finder.castView(view, R.id.tv_message_content, "field 'tvMessageContent'");
    view = finder.findRequiredView(source, R.id.ll_message_content_layout, "method 'onClick'");
    // Kept on the unbinder so releaseViews can clear this click listener later.
    unbinder.contentLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected static class ViewBinderUnbinder<T extends com.telnotix.b2b2c.shopkeeper.NotificationActivity> implements Unbinder {
    private T target;

    View contentLayout;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target.tvMessageTitle = null;
      target.tvMessageContent = null;
      
      contentLayout.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
