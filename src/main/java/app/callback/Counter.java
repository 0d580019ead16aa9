/*
 * Contract for getting, setting and resetting a count and selecting a tab or item by index.
 */
package app.callback;

public interface Counter {
	int getCount();

	void setCount(int count);

	void reset();

	void selectTab(int index);

	void selectItem(int index);
}
