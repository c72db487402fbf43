/*
 * A field-only holder whose nine fields SqliteController maps one to one onto the columns of the
 * persons table.
 */
package Models;

import java.util.Date;

public class YarismacilarModel {
	public int id;
	public int flag;
	public String email;
	public String ad_soyad;
	public String pwd;
	public String url;
	public String username;
	public int vid;
	public Date date;
}
