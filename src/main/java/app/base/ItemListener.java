/*
 * Contract for adding, removing and clearing PromotionListener registrations.
 */
package app.base;

import app.presenter.PromotionListener;

public interface ItemListener {
    void clear();

    void addListener(PromotionListener item);

    void removeListener(PromotionListener item);
}
