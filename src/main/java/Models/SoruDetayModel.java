/*
 * A field-only holder with no logic; SeceneklerClass.getSecenekSecim returns a_secenegi to
 * e_secenegi by index 0 to 4, and dogru_cevap holds a letter.
 */
package Models;

import java.util.Date;

public class SoruDetayModel {
	public int id;
	public int flag;
	public String soru;
	public String a_secenegi;
	public String b_secenegi;
	public String c_secenegi;
	public String d_secenegi;
	public String e_secenegi;
	public String dogru_cevap;
	public String url;
	public String img_url;
	public int ekleyen;
	public int kategori;
	public int sort;
	public int vid;
	public Date date;
}
