/*
 * Opens the SQLite file that holds the stored settings, creates its single key/value table the
 * first time the file is made, and gives callers a writable handle through getLink. Because cle is
 * the primary key, each name holds at most one value.
 */
package com.selridex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's database: one table of named values (MyBddParam).
public class MyBdd extends SQLiteOpenHelper {

	public MyBdd(Context context) {
		super(context, "chili.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE param (cle TEXT PRIMARY KEY, valeur TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getLink() {
		return getWritableDatabase();
	}
}
