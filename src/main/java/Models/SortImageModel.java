/*
 * A field-only holder pairing img_url with an int; ModelList keeps a list of them as
 * currentSimList.
 */
package Models;

public class SortImageModel {
	public int sort;
	public String img_url;
}
