/*
 * Stores meal reminders in one SQLite table keyed by an integer id, with each reminder turned into
 * a blob by Reminders.toByteArray and read back with Reminders.fromByteArray. SQLiteOpenHelper
 * creates the table on first open. On a version change, onUpgrade drops and recreates the table,
 * which loses every stored reminder. When serialization throws, writes return -1 or 0. A read
 * yields null for a row whose blob cannot be deserialized, so getAllReminds can hold null entries.
 */
package pl.solsano.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the meal reminders, each stored as the bytes of Reminders.toByteArray under its id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number runs onUpgrade, which drops every stored reminder.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "przypomnienia";
	private static final String TABLE_REMINDERS = "reminders";
	private static final String KEY_ID = "id";
	private static final String KEY_DATA = "data";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column is the row id, so inserting an id that is already stored
		// fails.
		db.execSQL("CREATE TABLE " + TABLE_REMINDERS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_DATA + " BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 when the reminder could not be stored.
	 */
	public long addRemind(Reminders rem, int id) {
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_ID, id);
			values.put(KEY_DATA, Reminders.toByteArray(rem));
			// SQLiteDatabase.insert reports a failed insert, such as a duplicate id, as -1 rather
			// than throwing.
			return getWritableDatabase().insert(TABLE_REMINDERS, null, values);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Null when no reminder is stored under that id.
	 */
	public Reminders getRemind(int id) {
		Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, new String[] { KEY_DATA },
				KEY_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			// The id is the primary key, so at most one row matches.
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public List<Reminders> getAllReminds() {
		List<Reminders> list = new ArrayList<Reminders>();
		Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, new String[] { KEY_DATA },
				null, null, null, null, KEY_ID);
		try {
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Stores the reminder again under its own id; returns the number of rows changed.
	 */
	public int updateContact(Reminders rem) {
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_DATA, Reminders.toByteArray(rem));
			// The row is chosen by rem.getId(). If no row has that id, nothing changes and the
			// result is 0.
			return getWritableDatabase().update(TABLE_REMINDERS, values, KEY_ID + " = ?",
					new String[] { String.valueOf(rem.getId()) });
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private Reminders read(Cursor cursor) {
		try {
			// Column 0 is the only column both queries ask for. Any exception here, not only
			// IOException, becomes a null reminder.
			return Reminders.fromByteArray(cursor.getBlob(0));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
