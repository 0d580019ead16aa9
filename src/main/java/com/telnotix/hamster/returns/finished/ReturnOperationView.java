/*
 * Adds to the detail contract the two repair-stage operations, each taking a return id and a
 * remark.
 */
package com.telnotix.hamster.returns.finished;

import com.telnotix.hamster.returns.detail.ReturnDetailView2;

public interface ReturnOperationView extends ReturnDetailView2 {

    void finishReturn(String return_id, String return_remark);
    void deliverReturn(String return_id, String return_remark);

}
