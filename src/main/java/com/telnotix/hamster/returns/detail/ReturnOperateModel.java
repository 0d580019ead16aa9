/*
 * Adds an operate call and a detail reload, both keyed by id, to ReturnDetailView2.
 */
package com.telnotix.hamster.returns.detail;

public interface ReturnOperateModel extends ReturnDetailView2 {
    void operateReturn(String return_id);

    void reloadDetail(String orderID);
}
