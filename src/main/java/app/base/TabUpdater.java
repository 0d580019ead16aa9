/*
 * Contract for showing or hiding a tab by int argument and a message by string.
 */
package app.base;

public interface TabUpdater {
	public void showTab(int arg);

	public void showMessage(String msg);

	public void hideTab(int arg);

	public void hideMessage(String msg);
}
