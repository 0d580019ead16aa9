/*
 * Binds nine views of the customer info screen to the activity's fields by id and attaches no
 * click handlers. The returned unbinder nulls those same fields. bind stops with an exception at
 * the first view that is missing or of the wrong type. unbind may run only once on a given
 * unbinder.
 */
package com.telnotix.hamster.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {

    /**
     * Protected so a subclass can return its own unbinder for the same target.
     */
    protected UserInfoUnbinder<T> createUnbinder(T target) {
        return new UserInfoUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        UserInfoUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws if the id is absent from source; castView throws if the view
        // does not match the field's declared type.
        target.userinfoTopview = finder.castView((View) finder.findRequiredView(source, R.id.userinfo_topview, "field 'userinfoTopview'"), R.id.userinfo_topview, "field 'userinfoTopview'");
        target.userName1 = finder.castView((View) finder.findRequiredView(source, R.id.user_name_1, "field 'userName1'"), R.id.user_name_1, "field 'userName1'");
        target.userRank = finder.castView((View) finder.findRequiredView(source, R.id.user_rank, "field 'userRank'"), R.id.user_rank, "field 'userRank'");
        target.userName2 = finder.castView((View) finder.findRequiredView(source, R.id.user_name_2, "field 'userName2'"), R.id.user_name_2, "field 'userName2'");
        target.userMobile = finder.castView((View) finder.findRequiredView(source, R.id.user_mobile, "field 'userMobile'"), R.id.user_mobile, "field 'userMobile'");
        target.userImg = finder.castView((View) finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
        target.userMoney = finder.castView((View) finder.findRequiredView(source, R.id.user_money, "field 'userMoney'"), R.id.user_money, "field 'userMoney'");
        target.bonusNumber = finder.castView((View) finder.findRequiredView(source, R.id.bonus_number, "field 'bonusNumber'"), R.id.bonus_number, "field 'bonusNumber'");
        target.integralNum = finder.castView((View) finder.findRequiredView(source, R.id.integral_num, "field 'integralNum'"), R.id.integral_num, "field 'integralNum'");
        // The unbinder holds only the target, since no listeners were attached that would need
        // detaching.
        return unbinder;
    }

    protected static class UserInfoUnbinder<T extends UserInfoActivity> implements Unbinder {
        private T target;

        protected UserInfoUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulls exactly the fields assigned in bind, so the activity keeps no view references
         * afterwards.
         */
        protected void unbindViews(T target) {
            target.userinfoTopview = null;
            target.userName1 = null;
            target.userRank = null;
            target.userName2 = null;
            target.userMobile = null;
            target.userImg = null;
            target.userMoney = null;
            target.bonusNumber = null;
            target.integralNum = null;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A cleared target signals a second unbind, which is rejected.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Nulling the target marks the bindings as cleared and releases the activity.
            this.target = null;
        }
    }
}
