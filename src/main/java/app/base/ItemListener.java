package app.base;

import app.presenter.PromotionListener;

public interface ItemListener {
    void clear();

    void onItemSelected(PromotionListener item);

    void onItemRemoved(PromotionListener item);
}
