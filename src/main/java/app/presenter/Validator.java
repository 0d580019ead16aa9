/*
 * Contract for objects that report through isValid whether their current state passes a check.
 */
package app.presenter;

public interface Validator {
	public boolean isValid();
}
