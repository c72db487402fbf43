/*
 * A field-only holder of just two ids, yarismaci_id and test_id, with no logic.
 */
package Models;

public class TestYarismaciIdModel {
	public int yarismaci_id;
	public int test_id;
}
