/*
 * Callback that request classes implement to receive the raw JSON body of a reply along with the
 * path it was sent to.
 */
package app.presenter;

public interface ResponseListener {
	void onResponse(String hyUrl, String json);
}
