/*
 * Reports shop item outcomes: completion, failure, trashing and restoring by id.
 */
package app.dialog.callback;

public interface ShopActionCallback {
    void onComplete(String id, String message);
    void onFailure(String message);
    void onTrash(String id);
    void onRestore(String id);
}
