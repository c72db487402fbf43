/*
 * A field-only holder; TestAdapter shows kalan through formatSecondsToTime, and kalan parses as 0
 * when the reply omits it.
 */
package Models;

import java.util.Date;

public class TestlerModel {
	public int id;
	public int flag;
	public int ekleyen;
	public int vid;
	public String test_ismi;
	public int test_kategori;
	public int soru_sayisi;
	public int kalan;
	public Date test_tarihi;
	public Date date;
}
