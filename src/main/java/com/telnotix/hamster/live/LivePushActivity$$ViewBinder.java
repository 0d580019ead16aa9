/*
 * Connects LivePushActivity's fields to the views of its inflated layout and sends clicks on
 * sixteen views to the activity's onViewClicked. bind looks up each view by resource id, casts it
 * to the field's type and stores it on the target. For each clickable view it also installs a
 * debouncing listener and keeps the view in the returned ViewUnbinder. A later unbind nulls every
 * bound field and removes every listener through the unbinder's own saved views. It then drops the
 * target, so a second unbind throws.
 */
package com.telnotix.hamster.live;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.roundimage.TelnoTixSelectableRoundedImageView;
import com.pelvador.push.VHVideoCaptureView;

/**
 * The writes below reach LivePushActivity's fields directly, which works because those fields have
 * package access and both classes sit in the same package; T lets a subclass of the activity use
 * the same binder.
 */
public class LivePushActivity$$ViewBinder<T extends LivePushActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created first so each clickable view can be recorded in it as soon as its
   * listener is set. findRequiredView throws if the id is absent from source, and castView throws
   * if the view's class does not match the field. A layout change that drops or retypes any of
   * these views therefore fails here, at bind time, with the quoted field name in the message.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LivePushActivity$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    target.videoCaptureView = finder.castView(finder.findRequiredView(source, R.id.videoCaptureView, "field 'videoCaptureView'"), R.id.videoCaptureView, "field 'videoCaptureView'");
    target.tvRoomId = finder.castView(finder.findRequiredView(source, R.id.tv_room_id, "field 'tvRoomId'"), R.id.tv_room_id, "field 'tvRoomId'");
    // viewLiveStatus is declared as a plain View, so it is stored without a cast.
    target.viewLiveStatus = finder.findRequiredView(source, R.id.view_live_status, "field 'viewLiveStatus'");
    target.tvLiveStatus = finder.castView(finder.findRequiredView(source, R.id.tv_live_status, "field 'tvLiveStatus'"), R.id.tv_live_status, "field 'tvLiveStatus'");
    target.tvLiveNetSpeed = finder.castView(finder.findRequiredView(source, R.id.tv_live_net_speed, "field 'tvLiveNetSpeed'"), R.id.tv_live_net_speed, "field 'tvLiveNetSpeed'");
    target.tvLiveContinueTime = finder.castView(finder.findRequiredView(source, R.id.tv_live_continue_time, "field 'tvLiveContinueTime'"), R.id.tv_live_continue_time, "field 'tvLiveContinueTime'");
    target.llLiveTimeSpeed = finder.castView(finder.findRequiredView(source, R.id.ll_live_time_speed, "field 'llLiveTimeSpeed'"), R.id.ll_live_time_speed, "field 'llLiveTimeSpeed'");
    target.llLivingArea1 = finder.castView(finder.findRequiredView(source, R.id.ll_living_area1, "field 'llLivingArea1'"), R.id.ll_living_area1, "field 'llLivingArea1'");
    target.llLiveBottomArea = finder.castView(finder.findRequiredView(source, R.id.ll_live_bottom_area, "field 'llLiveBottomArea'"), R.id.ll_live_bottom_area, "field 'llLiveBottomArea'");
    target.flLiveTop = finder.castView(finder.findRequiredView(source, R.id.fl_live_top, "field 'flLiveTop'"), R.id.fl_live_top, "field 'flLiveTop'");
    // view is reused for every view that gets a listener; each one is saved in its unbinder field
    // and given its listener before view is reassigned.
    View view;
    // The description names both the field and the method, so the error for a missing view says
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.iv_live_message, "field 'ivLiveMessage' and method 'onViewClicked'");
    target.ivLiveMessage = finder.castView(view, R.id.iv_live_message, "field 'ivLiveMessage'");
    unbinder.messageButton = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks in quick succession before
    // calling doClick. Every listener here calls the same onViewClicked, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_finish, "field 'ivLiveFinish' and method 'onViewClicked'");
    target.ivLiveFinish = finder.castView(view, R.id.iv_live_finish, "field 'ivLiveFinish'");
    unbinder.finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_channel, "field 'ivLiveChannel' and method 'onViewClicked'");
    target.ivLiveChannel = finder.castView(view, R.id.iv_live_channel, "field 'ivLiveChannel'");
    unbinder.channelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flPushStart = finder.castView(finder.findRequiredView(source, R.id.fl_push_start, "field 'flPushStart'"), R.id.fl_push_start, "field 'flPushStart'");
    target.flLiveFinishArea = finder.castView(finder.findRequiredView(source, R.id.fl_live_finish_area, "field 'flLiveFinishArea'"), R.id.fl_live_finish_area, "field 'flLiveFinishArea'");
    view = finder.findRequiredView(source, R.id.btn_changeCamera, "field 'btnChangeCamera' and method 'onViewClicked'");
    target.btnChangeCamera = finder.castView(view, R.id.btn_changeCamera, "field 'btnChangeCamera'");
    unbinder.changeCameraButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view_back, "field 'topViewBack' and method 'onViewClicked'");
    target.topViewBack = finder.castView(view, R.id.top_view_back, "field 'topViewBack'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLiveSetFace = finder.castView(finder.findRequiredView(source, R.id.iv_live_set_face, "field 'ivLiveSetFace'"), R.id.iv_live_set_face, "field 'ivLiveSetFace'");
    target.tvLiveSetFace = finder.castView(finder.findRequiredView(source, R.id.tv_live_set_face, "field 'tvLiveSetFace'"), R.id.tv_live_set_face, "field 'tvLiveSetFace'");
    target.ivLiveDenoise = finder.castView(finder.findRequiredView(source, R.id.iv_live_denoise, "field 'ivLiveDenoise'"), R.id.iv_live_denoise, "field 'ivLiveDenoise'");
    target.tvLiveDenoise = finder.castView(finder.findRequiredView(source, R.id.tv_live_denoise, "field 'tvLiveDenoise'"), R.id.tv_live_denoise, "field 'tvLiveDenoise'");
    target.ivLiveSetAudio = finder.castView(finder.findRequiredView(source, R.id.iv_live_set_audio, "field 'ivLiveSetAudio'"), R.id.iv_live_set_audio, "field 'ivLiveSetAudio'");
    target.tvLiveSetAudio = finder.castView(finder.findRequiredView(source, R.id.tv_live_set_audio, "field 'tvLiveSetAudio'"), R.id.tv_live_set_audio, "field 'tvLiveSetAudio'");
    target.flLiveOptionArea = finder.castView(finder.findRequiredView(source, R.id.fl_live_option_area, "field 'flLiveOptionArea'"), R.id.fl_live_option_area, "field 'flLiveOptionArea'");
    target.tvGoodsName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.rivGoodsImg = finder.castView(finder.findRequiredView(source, R.id.riv_goods_img, "field 'rivGoodsImg'"), R.id.riv_goods_img, "field 'rivGoodsImg'");
    target.tvSalesVolume = finder.castView(finder.findRequiredView(source, R.id.tv_sales_volume, "field 'tvSalesVolume'"), R.id.tv_sales_volume, "field 'tvSalesVolume'");
    target.tvLivePrice = finder.castView(finder.findRequiredView(source, R.id.tv_live_price, "field 'tvLivePrice'"), R.id.tv_live_price, "field 'tvLivePrice'");
    target.flLiveGoodsArea = finder.castView(finder.findRequiredView(source, R.id.fl_live_goods_area, "field 'flLiveGoodsArea'"), R.id.fl_live_goods_area, "field 'flLiveGoodsArea'");
    target.lvLiveChannel = finder.castView(finder.findRequiredView(source, R.id.lv_live_channel, "field 'lvLiveChannel'"), R.id.lv_live_channel, "field 'lvLiveChannel'");
    target.flLiveChannelKeyboard = finder.castView(finder.findRequiredView(source, R.id.fl_live_channel_keyboard, "field 'flLiveChannelKeyboard'"), R.id.fl_live_channel_keyboard, "field 'flLiveChannelKeyboard'");
    target.etLiveChannel = finder.castView(finder.findRequiredView(source, R.id.et_live_channel, "field 'etLiveChannel'"), R.id.et_live_channel, "field 'etLiveChannel'");
    // From here on the views have no field in the activity. Only the unbinder holds them, which is
    // what lets resetViews remove their listeners later.
    view = finder.findRequiredView(source, R.id.iv_live_add_goods, "method 'onViewClicked'");
    unbinder.addGoodsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_setting, "method 'onViewClicked'");
    unbinder.settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_push_start, "method 'onViewClicked'");
    unbinder.startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live_continue, "method 'onViewClicked'");
    unbinder.continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live_finish, "method 'onViewClicked'");
    unbinder.finishLiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_live_set_face, "method 'onViewClicked'");
    unbinder.faceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_live_denoise, "method 'onViewClicked'");
    unbinder.denoiseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_live_set_audio, "method 'onViewClicked'");
    unbinder.audioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live_option_sure, "method 'onViewClicked'");
    unbinder.optionSureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_live_goods, "method 'onViewClicked'");
    unbinder.goodsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close_live_channel_keyboard, "method 'onViewClicked'");
    unbinder.closeKeyboardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a binder subclass can return its own ViewUnbinder subclass, for example one
   * whose resetViews clears more; bind always goes through it.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the bound target and one reference for each view that received a click listener, for use
   * by the single unbind call.
   */
  protected static class ViewUnbinder<T extends LivePushActivity> implements Unbinder {
    private T target;

    /**
     * These sixteen package-access fields are written only by bind, one for each view with a
     * listener.
     */
    View messageButton;

    View finishButton;

    View channelButton;

    View changeCameraButton;

    View backButton;

    View addGoodsButton;

    View settingButton;

    View startButton;

    View continueButton;

    View finishLiveButton;

    View faceButton;

    View denoiseButton;

    View audioButton;

    View optionSureButton;

    View goodsButton;

    View closeKeyboardButton;

    /**
     * Takes only the target; the view fields are filled by bind afterwards, so resetViews needs a
     * bind that ran to the end.
     */
    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Copies target to a local, checks it, resets, then nulls the stored target. The first call
     * clears everything and releases the unbinder's hold on the activity; any later call throws
     * IllegalStateException instead of touching the cleared activity again.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetViews(target);this.target = null;
    }

    /**
     * Protected so a subclass can clear more; it runs before unbind nulls target. It nulls the
     * activity's view fields in the order bind set them and removes each listener through the
     * unbinder's copy of the view. For the eleven views without an activity field, that copy is
     * the only reference.
     */
    protected void resetViews(T target){
      target.videoCaptureView = null;
      target.tvRoomId = null;
      target.viewLiveStatus = null;
      target.tvLiveStatus = null;
      target.tvLiveNetSpeed = null;
      target.tvLiveContinueTime = null;
      target.llLiveTimeSpeed = null;
      target.llLivingArea1 = null;
      target.llLiveBottomArea = null;
      target.flLiveTop = null;
      // The listener is removed through the saved view rather than target.ivLiveMessage, which is
      // nulled on the next line; each clickable view with an activity field follows the same
      // pattern.
      messageButton.setOnClickListener(null);
      target.ivLiveMessage = null;
      finishButton.setOnClickListener(null);
      target.ivLiveFinish = null;
      channelButton.setOnClickListener(null);
      target.ivLiveChannel = null;
      target.flPushStart = null;
      target.flLiveFinishArea = null;
      changeCameraButton.setOnClickListener(null);
      target.btnChangeCamera = null;
      backButton.setOnClickListener(null);
      target.topViewBack = null;
      target.ivLiveSetFace = null;
      target.tvLiveSetFace = null;
      target.ivLiveDenoise = null;
      target.tvLiveDenoise = null;
      target.ivLiveSetAudio = null;
      target.tvLiveSetAudio = null;
      target.flLiveOptionArea = null;
      target.tvGoodsName = null;
      target.rivGoodsImg = null;
      target.tvSalesVolume = null;
      target.tvLivePrice = null;
      target.flLiveGoodsArea = null;
      target.lvLiveChannel = null;
      target.flLiveChannelKeyboard = null;
      target.etLiveChannel = null;
      // These listeners can only be removed here, because the activity has no fields for these
      // views.
      addGoodsButton.setOnClickListener(null);
      settingButton.setOnClickListener(null);
      startButton.setOnClickListener(null);
      continueButton.setOnClickListener(null);
      finishLiveButton.setOnClickListener(null);
      faceButton.setOnClickListener(null);
      denoiseButton.setOnClickListener(null);
      audioButton.setOnClickListener(null);
      optionSureButton.setOnClickListener(null);
      goodsButton.setOnClickListener(null);
      closeKeyboardButton.setOnClickListener(null);
    }
  }
}
