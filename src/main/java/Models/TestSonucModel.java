/*
 * A field-only holder of three counts and two ids; a failed parse leaves test_id at 0.
 */
package Models;

public class TestSonucModel {
	public int dogru;
	public int yanlis;
	public int bos;
	public int yarismaci_id;
	public int test_id;
}
