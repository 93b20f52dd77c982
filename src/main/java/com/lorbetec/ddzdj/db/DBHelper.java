/*
 * Keeps the game's SQLite file open through a use count. open fetches the writable database into a
 * field, and insert, delete and both query methods work on that field, so each of them needs an
 * open() first. The tables come from DataCentreBean's two create statements.
 */
package com.lorbetec.ddzdj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's own database: pending payments and purchase records, with the tables that
 * DataCentreBean describes. Each user brackets its work with open and close; the database stays
 * open while any user holds it.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "ddzdj.db";
	private SQLiteDatabase db;
	private int openCount;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DataCentreBean.getInstance().createTable());
		db.execSQL(DataCentreBean.getInstance().createRecordTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade reruns the same two create statements as a fresh install.
		onCreate(db);
	}

	public synchronized void open() {
		// The count rises on every call. The database is fetched on the first call, and again
		// whenever the field is null or the database was closed.
		if (openCount++ == 0 || db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
	}

	public synchronized void close() {
		// Extra closes at count 0 are ignored. Only the call that takes the count from 1 to 0
		// closes the helper and clears the field. Example: open, open, close leaves count 1 and
		// the database still usable.
		if (openCount > 0 && --openCount == 0) {
			super.close();
			db = null;
		}
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs) > 0;
	}

	public Cursor findList(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor findRecordList(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
