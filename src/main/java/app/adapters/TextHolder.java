/*
 * Holds one mutable string value and has no behavior of its own.
 */
package app.adapters;

public class TextHolder {
	public String value;
}
