/*
 * Screen side of the presenter: display a loaded return detail, or open the action dialog.
 */
package com.telnotix.hamster.returns.detail;

import com.telnotix.hamster.model.RETURN_DETAIL;

import app.base.TabUpdater;

public interface ReturnDetailView extends TabUpdater {
    void bindDetail(RETURN_DETAIL order);
    void showActionDialog();

}
