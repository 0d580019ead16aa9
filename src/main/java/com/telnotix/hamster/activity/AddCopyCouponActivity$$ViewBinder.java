/*
 * Binds the coupon copy screen's views to its fields and clears them again. bind looks up each of
 * thirty view ids in the given source through the Finder, casts each view to its field's type and
 * stores it on the target. It then returns a ViewUnbinder holding the same target. Calling unbind
 * on that object nulls the same thirty fields and drops the reference, so a second unbind throws.
 * bind needs the layout holding these ids to be in place first, which is why the activity calls it
 * right after setContentView.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Fills the fields of any AddCopyCouponActivity subtype T, so a subclass of the activity gets
 * these bindings as well.
 */
public class AddCopyCouponActivity$$ViewBinder<T extends AddCopyCouponActivity> implements ViewBinder<T> {

    /**
     * Factory hook used by bind: a subclass binder can override it to return its own ViewUnbinder,
     * for example one whose clearFields also nulls the subclass's extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only keeps the target, so it can be created before any field is filled; it
        // is returned after the last assignment.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is not found in source instead of leaving the field
        // null, and the quoted text names the field in that failure message; castView then checks
        // the found view against the field's declared type.
        target.et_one = finder.castView(finder.findRequiredView(source, R.id.et_one, "field 'et_one'"), R.id.et_one, "field 'et_one'");
        target.et_two = finder.castView(finder.findRequiredView(source, R.id.et_two, "field 'et_two'"), R.id.et_two, "field 'et_two'");
        target.et_three = finder.castView(finder.findRequiredView(source, R.id.et_three, "field 'et_three'"), R.id.et_three, "field 'et_three'");
        target.tv_three = finder.castView(finder.findRequiredView(source, R.id.tv_three, "field 'tv_three'"), R.id.tv_three, "field 'tv_three'");
        target.tv_tips_two = finder.castView(finder.findRequiredView(source, R.id.tv_tips_two, "field 'tv_tips_two'"), R.id.tv_tips_two, "field 'tv_tips_two'");
        target.ll_gift_area = finder.castView(finder.findRequiredView(source, R.id.ll_gift_area, "field 'll_gift_area'"), R.id.ll_gift_area, "field 'll_gift_area'");
        target.ll_goods_num = finder.castView(finder.findRequiredView(source, R.id.ll_goods_num, "field 'll_goods_num'"), R.id.ll_goods_num, "field 'll_goods_num'");
        target.tv_goods_num = finder.castView(finder.findRequiredView(source, R.id.tv_goods_num, "field 'tv_goods_num'"), R.id.tv_goods_num, "field 'tv_goods_num'");
        target.tv_have_choose = finder.castView(finder.findRequiredView(source, R.id.tv_have_choose, "field 'tv_have_choose'"), R.id.tv_have_choose, "field 'tv_have_choose'");
        target.ll_add_goods = finder.castView(finder.findRequiredView(source, R.id.ll_add_goods, "field 'll_add_goods'"), R.id.ll_add_goods, "field 'll_add_goods'");
        target.add_ciopon_name = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_name, "field 'add_ciopon_name'"), R.id.add_ciopon_name, "field 'add_ciopon_name'");
        target.add_ciopon_title = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_title, "field 'add_ciopon_title'"), R.id.add_ciopon_title, "field 'add_ciopon_title'");
        target.add_ciopon_Number = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_Number, "field 'add_ciopon_Number'"), R.id.add_ciopon_Number, "field 'add_ciopon_Number'");
        target.add_ciopon_limit = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_limit, "field 'add_ciopon_limit'"), R.id.add_ciopon_limit, "field 'add_ciopon_limit'");
        target.add_ciopon_facevalue = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_facevalue, "field 'add_ciopon_facevalue'"), R.id.add_ciopon_facevalue, "field 'add_ciopon_facevalue'");
        target.add_ciopon_threshold = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_threshold, "field 'add_ciopon_threshold'"), R.id.add_ciopon_threshold, "field 'add_ciopon_threshold'");
        target.add_ciopon_min_amount = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_min_amount, "field 'add_ciopon_min_amount'"), R.id.add_ciopon_min_amount, "field 'add_ciopon_min_amount'");
        target.ll_add_ciopon_remarks = finder.castView(finder.findRequiredView(source, R.id.ll_add_ciopon_remarks, "field 'll_add_ciopon_remarks'"), R.id.ll_add_ciopon_remarks, "field 'll_add_ciopon_remarks'");
        target.add_ciopon_remarks = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_remarks, "field 'add_ciopon_remarks'"), R.id.add_ciopon_remarks, "field 'add_ciopon_remarks'");
        target.ll_option_goods_voucher = finder.castView(finder.findRequiredView(source, R.id.ll_option_goods_voucher, "field 'll_option_goods_voucher'"), R.id.ll_option_goods_voucher, "field 'll_option_goods_voucher'");
        target.tv_option_goods_voucher = finder.castView(finder.findRequiredView(source, R.id.tv_option_goods_voucher, "field 'tv_option_goods_voucher'"), R.id.tv_option_goods_voucher, "field 'tv_option_goods_voucher'");
        target.tv_choice_num_voucher = finder.castView(finder.findRequiredView(source, R.id.tv_choice_num_voucher, "field 'tv_choice_num_voucher'"), R.id.tv_choice_num_voucher, "field 'tv_choice_num_voucher'");
        target.ll_range_num_voucher = finder.castView(finder.findRequiredView(source, R.id.ll_range_num_voucher, "field 'll_range_num_voucher'"), R.id.ll_range_num_voucher, "field 'll_range_num_voucher'");
        target.tv_choice_range_voucher = finder.castView(finder.findRequiredView(source, R.id.tv_choice_range_voucher, "field 'tv_choice_range_voucher'"), R.id.tv_choice_range_voucher, "field 'tv_choice_range_voucher'");
        target.ll_level_lin = finder.castView(finder.findRequiredView(source, R.id.ll_level_lin, "field 'll_level_lin'"), R.id.ll_level_lin, "field 'll_level_lin'");
        target.add_ciopon_min_amount_lin = finder.castView(finder.findRequiredView(source, R.id.add_ciopon_min_amount_lin, "field 'add_ciopon_min_amount_lin'"), R.id.add_ciopon_min_amount_lin, "field 'add_ciopon_min_amount_lin'");
        target.ll_option_goods_voucher_lin = finder.castView(finder.findRequiredView(source, R.id.ll_option_goods_voucher_lin, "field 'll_option_goods_voucher_lin'"), R.id.ll_option_goods_voucher_lin, "field 'll_option_goods_voucher_lin'");
        target.tv_tips_vip = finder.castView(finder.findRequiredView(source, R.id.tv_tips_vip, "field 'tv_tips_vip'"), R.id.tv_tips_vip, "field 'tv_tips_vip'");
        target.ll_address_lin = finder.castView(finder.findRequiredView(source, R.id.ll_address_lin, "field 'll_address_lin'"), R.id.ll_address_lin, "field 'll_address_lin'");
        // The one field whose name differs from its id: tv_address is filled from
        // R.id.tv_address_w, and the failure text still names the field.
        target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_address_w, "field 'tv_address'"), R.id.tv_address_w, "field 'tv_address'");
        return unbinder;
    }

    /**
     * Keeps the bound target until unbind; it shares the activity's package, so it can write the
     * package-visible fields directly.
     */
    protected static class ViewUnbinder<T extends AddCopyCouponActivity> implements Unbinder {
        private T target;

        /**
         * Stores the target that bind filled, so unbind later clears exactly that instance.
         */
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulls the same thirty fields that bind filled, in the same order. A subclass that
         * overrides this without calling it leaves these views referenced from the activity.
         */
        protected void clearFields(T target) {
            target.et_one = null;
            target.et_two = null;
            target.et_three = null;
            target.tv_three = null;
            target.tv_tips_two = null;
            target.ll_gift_area = null;
            target.ll_goods_num = null;
            target.tv_goods_num = null;
            target.tv_have_choose = null;
            target.ll_add_goods = null;
            target.add_ciopon_name = null;
            target.add_ciopon_title = null;
            target.add_ciopon_Number = null;
            target.add_ciopon_limit = null;
            target.add_ciopon_facevalue = null;
            target.add_ciopon_threshold = null;
            target.add_ciopon_min_amount = null;
            target.ll_add_ciopon_remarks = null;
            target.add_ciopon_remarks = null;
            target.ll_option_goods_voucher = null;
            target.tv_option_goods_voucher = null;
            target.tv_choice_num_voucher = null;
            target.ll_range_num_voucher = null;
            target.tv_choice_range_voucher = null;
            target.ll_level_lin = null;
            target.add_ciopon_min_amount_lin = null;
            target.ll_option_goods_voucher_lin = null;
            target.tv_tips_vip = null;
            target.ll_address_lin = null;
            target.tv_address = null;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings already cleared, so each unbinder clears its fields
            // once; a second call throws instead of touching the fields again.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the reference is what makes the next unbind call fail the check above.
            this.target = null;
        }
    }
}
