package Models;

/**
 * A spinner entry: shows string, keeps tag (the id behind it).
 */
public class StringWithTag {
	public String string;
	public int tag;

	public StringWithTag(String string, int tag) {
		this.string = string;
		this.tag = tag;
	}

	/**
	 * The spinner shows toString, so this is the text users see.
	 */
	@Override
	public String toString() {
		return string;
	}
}
