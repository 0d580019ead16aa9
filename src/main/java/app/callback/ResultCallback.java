/*
 * Single callback that delivers a request code, a result code and an arbitrary result object.
 */
package app.callback;

public interface ResultCallback {
	public void onResult(int requestCode, int resultCode, Object object);
}
