/*
 * Stores contestants in one SQLite table, persons, whose nine columns mirror YarismacilarModel's
 * fields one to one. Dates are written as epoch milliseconds and read back as Date. Each method
 * opens the database, does its one job and closes it, so no connection outlives a call. Callers
 * add a row with insertPerson, read every row back with getAllPersons and clear the table with
 * deleteAllPersons.
 */
package Controllers;

import Models.YarismacilarModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the logged-in contestant, password included, for the next start.
 */
public class SqliteController extends SQLiteOpenHelper {

	public SqliteController(Context context){
		// Schema version 1; raising it runs onUpgrade, which drops the table and so discards every
		// saved row.
		super(context, "TestApp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE persons (id INTEGER, flag INTEGER, email TEXT, ad_soyad TEXT, pwd TEXT, url TEXT, username TEXT, vid INTEGER, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS persons");
		onCreate(db);
	}

	public void insertPerson(YarismacilarModel person){
		ContentValues values = new ContentValues();
		values.put("id", person.id);
		values.put("flag", person.flag);
		values.put("email", person.email);
		values.put("ad_soyad", person.ad_soyad);
		values.put("pwd", person.pwd);
		values.put("url", person.url);
		values.put("username", person.username);
		values.put("vid", person.vid);
		// date must be set, because a null here throws before anything is written.
		values.put("date", person.date.getTime());

		SQLiteDatabase db = getWritableDatabase();
		// Appends a row, and rows already in the table stay.
		db.insert("persons", null, values);
		db.close();
	}

	/**
	 * The saved contestants, or null when none is saved.
	 */
	public List<YarismacilarModel> getAllPersons(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("persons", null, null, null, null, null, null);
		List<YarismacilarModel> persons = new ArrayList<YarismacilarModel>();
		while (cursor.moveToNext()) {
			YarismacilarModel person = new YarismacilarModel();
			// Columns are found by name, so their order in the table does not matter; a missing
			// column throws.
			person.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			person.flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
			person.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
			person.ad_soyad = cursor.getString(cursor.getColumnIndexOrThrow("ad_soyad"));
			person.pwd = cursor.getString(cursor.getColumnIndexOrThrow("pwd"));
			person.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
			person.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
			person.vid = cursor.getInt(cursor.getColumnIndexOrThrow("vid"));
			person.date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
			persons.add(person);
		}
		cursor.close();
		db.close();
		// An empty table gives null rather than an empty list, so callers must check for null
		// before calling get(0).
		return persons.isEmpty() ? null : persons;
	}

	public void deleteAllPersons(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("persons", null, null);
		db.close();
	}
}
