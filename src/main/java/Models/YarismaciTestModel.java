/*
 * A field-only holder; ModelList keeps one as currentYtm beside the test being taken.
 */
package Models;

import java.util.Date;

public class YarismaciTestModel {
	public int id;
	public int flag;
	public int yarismaci_id;
	public int test_id;
	public int vid;
	public Date date;
}
