/*
 * A field-only holder; dogru_mu takes the DogruMuClass codes, and secilen_secenek takes an option
 * letter such as A.
 */
package Models;

import java.util.Date;

public class YarismaciTestSoruModel {
	public int id;
	public int flag;
	public int yarismaci_test_id;
	public int soru_id;
	public String secilen_secenek;
	public int dogru_mu;
	public int puan;
	public int vid;
	public Date date;
}
