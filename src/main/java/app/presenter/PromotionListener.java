/*
 * Declares a single callback that takes a tag, an info string and a parsed ApiResult.
 */
package app.presenter;

import com.telnotix.hamster.model.ApiResult;

public interface PromotionListener {

    void onPromotionResult(String tag, String info, ApiResult result);
}
