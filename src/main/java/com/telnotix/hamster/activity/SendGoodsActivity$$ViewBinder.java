/*
 * Wires the send-goods screen's layout views into the fields of a SendGoodsActivity and sends taps
 * on nine of them to its single onClick(View) method. bind looks up each view by id in source
 * through the Finder, casts it to the field's type and stores it on the target. For each clickable
 * view it also records the View in an ActivityUnbinder and attaches a debouncing listener. The
 * returned unbinder later clears every field and detaches those listeners, so bind must run before
 * unbind, and unbind may run only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;

/**
 * Bound to SendGoodsActivity or a subclass, because it writes that activity's package-visible view
 * fields directly.
 */
public class SendGoodsActivity$$ViewBinder<T extends SendGoodsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // bound; subclasses can supply a different one through createUnbinder.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is not in source, and the quoted description goes into
    // that error, so the layout must contain every id bound here; castView then checks the view
    // against the field's type.
    target.sendGoodsTopview = finder.castView(finder.findRequiredView(source, R.id.send_goods_topview, "field 'sendGoodsTopview'"), R.id.send_goods_topview, "field 'sendGoodsTopview'");
    target.tvConsigneeName = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"), R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneePhone = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"), R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneeAddress = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'"), R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    // Reused for each view that is both a field and a click target, because the same View object
    // goes to the field, the unbinder and the listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_contact_customer, "field 'llContactCustomer' and method 'onClick'");
    target.llContactCustomer = finder.castView(view, R.id.ll_contact_customer, "field 'llContactCustomer'");
    unbinder.contactCustomerView = view;
    // Butterknife's debouncing listener drops repeat clicks that arrive before its posted
    // re-enable runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which tells the views apart by
        // getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit_address, "field 'llEditAddress' and method 'onClick'");
    target.llEditAddress = finder.castView(view, R.id.ll_edit_address, "field 'llEditAddress'");
    unbinder.editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_by_logistic, "field 'tvSendByLogistic' and method 'onClick'");
    target.tvSendByLogistic = finder.castView(view, R.id.tv_send_by_logistic, "field 'tvSendByLogistic'");
    unbinder.sendByLogisticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_by_not_logistic, "field 'tvSendByNotLogistic' and method 'onClick'");
    target.tvSendByNotLogistic = finder.castView(view, R.id.tv_send_by_not_logistic, "field 'tvSendByNotLogistic'");
    unbinder.sendByNotLogisticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChooseShippment = finder.castView(finder.findRequiredView(source, R.id.tv_choose_shippment, "field 'tvChooseShippment'"), R.id.tv_choose_shippment, "field 'tvChooseShippment'");
    view = finder.findRequiredView(source, R.id.ll_choose_shippment, "field 'llChooseShippment' and method 'onClick'");
    target.llChooseShippment = finder.castView(view, R.id.ll_choose_shippment, "field 'llChooseShippment'");
    unbinder.chooseShippmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etShippmentNum = finder.castView(finder.findRequiredView(source, R.id.et_shippment_num, "field 'etShippmentNum'"), R.id.et_shippment_num, "field 'etShippmentNum'");
    view = finder.findRequiredView(source, R.id.iv_scan_shippment_num, "field 'ivScanShippmentNum' and method 'onClick'");
    target.ivScanShippmentNum = finder.castView(view, R.id.iv_scan_shippment_num, "field 'ivScanShippmentNum'");
    unbinder.scanShippmentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSendByLogistic = finder.castView(finder.findRequiredView(source, R.id.ll_send_by_logistic, "field 'llSendByLogistic'"), R.id.ll_send_by_logistic, "field 'llSendByLogistic'");
    target.ivSelectAll = finder.castView(finder.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll'"), R.id.iv_select_all, "field 'ivSelectAll'");
    view = finder.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onClick'");
    target.llSelectAll = finder.castView(view, R.id.ll_select_all, "field 'llSelectAll'");
    unbinder.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectedNum = finder.castView(finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'"), R.id.tv_selected_num, "field 'tvSelectedNum'");
    view = finder.findRequiredView(source, R.id.tv_send_sure, "field 'tvSendSure' and method 'onClick'");
    target.tvSendSure = finder.castView(view, R.id.tv_send_sure, "field 'tvSendSure'");
    unbinder.sendSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llConsignee = finder.castView(finder.findRequiredView(source, R.id.ll_consignee, "field 'llConsignee'"), R.id.ll_consignee, "field 'llConsignee'");
    target.orderGoodsListview = finder.castView(finder.findRequiredView(source, R.id.order_goods_listview, "field 'orderGoodsListview'"), R.id.order_goods_listview, "field 'orderGoodsListview'");
    target.orderNumber = finder.castView(finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'"), R.id.order_number, "field 'orderNumber'");
    target.orderCreateTime = finder.castView(finder.findRequiredView(source, R.id.order_create_time, "field 'orderCreateTime'"), R.id.order_create_time, "field 'orderCreateTime'");
    target.orderPayTime = finder.castView(finder.findRequiredView(source, R.id.order_pay_time, "field 'orderPayTime'"), R.id.order_pay_time, "field 'orderPayTime'");
    target.tvSendedOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_sended_order_num, "field 'tvSendedOrderNum'"), R.id.tv_sended_order_num, "field 'tvSendedOrderNum'");
    view = finder.findRequiredView(source, R.id.ll_sended_order, "field 'llSendedOrder' and method 'onClick'");
    target.llSendedOrder = finder.castView(view, R.id.ll_sended_order, "field 'llSendedOrder'");
    unbinder.sendedOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder to drop the view references and listeners when the screen
    // goes away.
    return unbinder;
  }

  /**
   * Hook for subclasses that need their own ActivityUnbinder subtype; the default holds only the
   * target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the target and the nine clickable views whose listeners must be removed later; target
   * turns null after unbind, and that null is what marks the bindings as cleared.
   */
  protected static class ActivityUnbinder<T extends SendGoodsActivity> implements Unbinder {
    private T target;

    /**
     * The unbinder's own reference to the view, used to remove the listener during unbind without
     * going through the target's field.
     */
    View contactCustomerView;

    View editAddressView;

    View sendByLogisticView;

    View sendByNotLogisticView;

    View chooseShippmentView;

    View scanShippmentNumView;

    View selectAllView;

    View sendSureView;

    View sendedOrderView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every bound field on the target and removes the listener from each stored clickable
     * view, so the views stop calling into the activity; the stored View references themselves
     * stay set.
     */
    protected void unbindFields(T target) {
      target.sendGoodsTopview = null;
      target.tvConsigneeName = null;
      target.tvConsigneePhone = null;
      target.tvConsigneeAddress = null;
      contactCustomerView.setOnClickListener(null);
      target.llContactCustomer = null;
      editAddressView.setOnClickListener(null);
      target.llEditAddress = null;
      sendByLogisticView.setOnClickListener(null);
      target.tvSendByLogistic = null;
      sendByNotLogisticView.setOnClickListener(null);
      target.tvSendByNotLogistic = null;
      target.tvChooseShippment = null;
      chooseShippmentView.setOnClickListener(null);
      target.llChooseShippment = null;
      target.etShippmentNum = null;
      scanShippmentNumView.setOnClickListener(null);
      target.ivScanShippmentNum = null;
      target.llSendByLogistic = null;
      target.ivSelectAll = null;
      selectAllView.setOnClickListener(null);
      target.llSelectAll = null;
      target.tvSelectedNum = null;
      sendSureView.setOnClickListener(null);
      target.tvSendSure = null;
      target.llConsignee = null;
      target.orderGoodsListview = null;
      target.orderNumber = null;
      target.orderCreateTime = null;
      target.orderPayTime = null;
      target.tvSendedOrderNum = null;
      sendedOrderView.setOnClickListener(null);
      target.llSendedOrder = null;
    }

    @Override
    public final void unbind() {
      // Reads the field once so the null check and the clearing work on the same target.
      T target = this.target;
      // A second call to unbind lands here and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Cleared only after unbindFields returns, so an exception inside it leaves target set.
      this.target = null;
    }
  }
}
