/*
 * A field-only holder; ModelList.getKategoriName finds one by id to show its ad.
 */
package Models;

import java.util.Date;

public class KategorilerModel {
	public int id;
	public String ad;
	public int ekleyen;
	public int flag;
	public int vid;
	public Date date;
}
