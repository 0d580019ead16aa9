/*
 * Single-method contract for placing a call to a given number.
 */
package app.dialog.callback;

public interface PhoneCallListener {
    public void callPhone(String phone);
}
