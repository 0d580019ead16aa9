/*
 * Presenter for the change-price screen: it validates input, asks an OrderRequest model to load
 * the order or submit new prices, and turns the model's replies into calls on the screen.
 * initModel creates the model and registers this presenter as its listener, so replies arrive in
 * onPromotionResult keyed by request path. model is null until initModel runs, so every method
 * that uses it needs that call first.
 */
package com.telnotix.hamster.order.changeprice;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;
import app.presenter.OrderRequest;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;

public class ChangePricePresenter extends BasePresenter<ChangePriceActivityView> implements ChangePriceView {

    private ChangePriceModel model;

    public ChangePricePresenter(Context context, ChangePriceActivityView statusChanger) {
        super(context, statusChanger);
    }

    @Override
    public void showOrder(ORDER_DETAIL order) {
        view.showOrder(order);
    }

    @Override
    public void loadOrder(String orderId) {
        // An empty or null id sends no request.
        if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);
        } else {
            model.requestOrder(orderId);
        }
    }

    @Override
    public void showPriceResult(boolean res) {
        if (res) {
            view.showSuccess(R.string.change_price_succeed);
        } else {
            view.showFailure(R.string.change_price_failed);
        }
    }

    @Override
    public ORDER_DETAIL getOrder() {
        return model.getOrder();
    }

    @Override
    public void changePrice(String orderId, String goodsPrice, String shippingPrice) {
        // An empty or negative value shows its message, and checks run in order: goods, shipping,
        // then order id. Non-numeric text shows the same message as a negative value.
        if (isBadPrice(goodsPrice)) {
            view.showTab(R.string.change_price_total_can_not_less0);
        } else if (isBadPrice(shippingPrice)) {
            view.showTab(R.string.change_price_shipfee_can_not_less0);
        } else if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);
        } else {
            model.changePrice(orderId, goodsPrice, shippingPrice);
        }
    }

    /**
     * Example: "0" and "19.90" pass, while "", "-0.01" and "abc" are rejected.
     */
    private static boolean isBadPrice(String price) {
        try {
            return TextUtils.isEmpty(price) || Double.parseDouble(price) < 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void releaseResources() {
        model.clear();
    }

    @Override
    public void initModel(Context context) {
        model = new OrderRequest(context);
        // Registering is what routes request replies into onPromotionResult.
        model.addListener(this);
    }

    @Override
    public void onPromotionResult(String code, String message, ApiResult result) {
        // A failed detail load shows nothing, and replies with any other code are ignored.
        if (code.equals("admin/orders/detail")) {
            if (result.getSucceed() == 1) {
                showOrder(model.getOrder());
            }
        } else if (code.equals("admin/order/operate/money")) {
            // Any succeed value other than 1 counts as failure.
            if (result.getSucceed() == 1) {
                showPriceResult(true);
            } else {
                showPriceResult(false);
            }
        }
    }
}
