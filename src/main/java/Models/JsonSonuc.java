/*
 * A field-only holder; isSuccess stays false when the reply cannot be read.
 */
package Models;

public class JsonSonuc {
	public boolean isSuccess;
	public String message;
	public String ek;
}
