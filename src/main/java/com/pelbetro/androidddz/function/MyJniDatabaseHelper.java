/*
 * Moves game state between native code in DdzJniFunction and an on-device SQLite database, and
 * appends text lines to a log file on external storage. One helper and one connection are shared
 * through static fields: DbOpen creates them on demand and dbclose releases them, and each flush
 * method opens at its start and closes at its end. The low-level helpers read sqlitedb directly,
 * so they are only called between those two points. Values travel as strings keyed by an integer
 * index paired with 1000 or 2000. MyCreateDatabase is the entry point that picks between
 * migrating, first-time writing and loading.
 */
package com.pelbetro.androidddz.function;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lorbetec.ddzdj.common.exception.CrashApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyJniDatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private Context mcontext;
	
	/**
	 * Shared helper and connection. Null means closed, and DbOpen rebuilds whichever one is null.
	 */
	public static MyJniDatabaseHelper thelper=null;
	public static SQLiteDatabase sqlitedb=null;
	public static int mySync=0;
	
	/**
	 * Default file name, used by the constructor unless the SDK version is 1111.
	 */
	private static String DATABASE_NAME = "kviddzdb";

	
	public MyJniDatabaseHelper(Context context) {
		// a test SDK gets its own database from the first helper on
		super(context, DdzJniFunction.ddzProjectGetddzSDKVersion()==1111 ? "kviddzdb_TEST" : DATABASE_NAME, null, DATABASE_VERSION);
		mcontext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is first created; the constructor has already
		// picked the same name for a test SDK.
		if(DdzJniFunction.ddzProjectGetddzSDKVersion()==1111) {
			DATABASE_NAME="kviddzdb_TEST";
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	// no locking is performed
	public static void MySyncLock() {
	}

	public static void MySyncUnLock() {
	}

	/**
	 * Creates the shared helper and connection on first use and reuses them until dbclose. Always
	 * returns 0; a failure to open shows up as an exception from getWritableDatabase, so the
	 * callers' -1 branches are never taken.
	 */
	public static int DbOpen() {
		if(thelper==null) thelper = new MyJniDatabaseHelper(CrashApplication.getInstance());
		if(sqlitedb==null) sqlitedb = thelper.getWritableDatabase(); 
		return 0;
	}
	
	/**
	 * Closes the connection before its helper, then nulls both so the next DbOpen builds fresh
	 * ones. A second call in a row does nothing because of the null checks.
	 */
	public static void dbclose() {
		if(sqlitedb!=null) sqlitedb.close();
		if(thelper!=null) thelper.close();
		sqlitedb=null;
		thelper=null;
	}
	
	/**
	 * Returns 0 in every shown path. It does the table work only when the SDK version is above
	 * 1000; otherwise it just opens and closes the database.
	 */
	public static int MyCreateDatabase() {

		if(DbOpen()!=0) {
			return -1;
		}
		
		if(DdzJniFunction.ddzProjectGetddzSDKVersion()>1000) {
			
			// CheckTableIsExist also returns 0 when table2001 does not exist yet, so a brand-new
			// database takes this branch as well.
			if(CheckTableIsExist("table2001","guid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13")==0) {
				// Executes two SQL strings built by native code. A null string makes
				// AndroidExecSQL return -1 and a failing statement is printed; both are ignored
				// here, and the steps below still run.
				AndroidExecSQL(DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20001, 2000));
				AndroidExecSQL(DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20002, 2000));
				// A 1.0.0 userinfo row means old data must be carried over. The old tables are
				// dropped only after the new data has been written.
				if(CheckTableIsExist("userinfo","userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13")==1) {
					// load 1.0.0 db data into class
					FlushSqliteDataToClass_1_0_0_version();
					// min value verion1 to verision2
					DdzJniFunction.ddzProjectmanager_MinValueVerion1toVersion2();
					
					//flush data to db version - update
					FlushClassDataToSqliteBase_2_0_0_version();
					// delete all version1 data - delete
					delete_All_table_1_0_0_version();
				} else {
					// Without 1.0.0 data, the current native state is written straight into
					// table2001.
					FlushClassDataToSqliteBase_2_0_0_version();
				}
			}
			else {				
				// load 2.0.0 db data into class
				FlushSqliteDataToClass_2_0_0_version();
			}
			
		}
		// Inner Flush calls may already have closed the connection; dbclose handles that through
		// its null checks.
		dbclose();

		return 0;
	}
	
	/**
	 * Returns 1 if any row's label column equals value, ignoring case. If value is "NULL" in any
	 * case, any row with a non-empty column also counts. Returns 0 when there is no match or the
	 * table does not exist, because the query exception is caught. A null column value throws
	 * inside the loop, and that also ends the scan with 0. Requires sqlitedb to be open already.
	 */
	public static int CheckTableIsExist(String table,String label,String value) {
		int isFound=0;
		Cursor cursor=null;
		try {
			// The table name is pasted into the SQL unquoted, so it must be a plain identifier.
			// Every row is read until a match is found.
			cursor=sqlitedb.rawQuery("select * from "+table, null);
			while(cursor.moveToNext()) {
					String userid=cursor.getString(cursor.getColumnIndex(label));
					if(userid.equalsIgnoreCase(value)) {
						isFound=1;
						break;
					} else {
						if(value.equalsIgnoreCase("NULL")) {
							if(userid.length()>0) {
								isFound=1;
								break;
							}
						}
					}
			}
		} catch(Exception e) {
			
		} finally {
			if(cursor!=null) cursor.close();
		}
		return isFound;
	}
	
	/**
	 * Returns -1 only for a null statement. Otherwise it returns 0, even when execSQL throws,
	 * including a NullPointerException from a closed connection, because the exception is printed
	 * and swallowed.
	 */
	public static int AndroidExecSQL(String sql) {
		if(sql==null) return -1;
		try {
			sqlitedb.execSQL(sql);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * wherevalue is bound as an argument. Every matching row is updated, zero matches are silent,
	 * and the method returns 0 whether or not the update failed.
	 */
	public static int UpdateClassDataToSqliteBase(String table,String label,String value,String wherelabel,String wherevalue) {
		try {
			ContentValues values = new ContentValues();  
			values.put(label,value);  
			// wherelabel is pasted in as a column name, so it must be a plain identifier. A closed
			// connection throws inside the try and is only printed.
			sqlitedb.update(table, values, wherelabel+"=?", new String[] {wherevalue});
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Scans every row and returns the label column of the first row whose wherelabel column equals
	 * wherevalue, ignoring case. For example, with rows ("a","x") and ("A","y"), looking up "a"
	 * gives "x". A missing table or column is printed and gives null, unless a value was already
	 * found.
	 */
	public static String GetDataFromSqliteBase(String table,String label,String wherelabel,String wherevalue) {
		String labelvalue=null;
		Cursor cursor=null;
		try {
			cursor=sqlitedb.rawQuery("select * from "+table, null);
			while(cursor.moveToNext()) {
				String userid=cursor.getString(cursor.getColumnIndex(wherelabel));
				if(userid.equalsIgnoreCase(wherevalue)) {
					labelvalue=cursor.getString(cursor.getColumnIndex(label));break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null) cursor.close();
		}
		// Turns an empty string into null, so a null result covers no match, an empty value and a
		// caught error alike.
		if(labelvalue==null || labelvalue.equals("")) {
			labelvalue=null;
		}
		return labelvalue;
	}
	
	/**
	 * Forwards to the 2.0.0 writer.
	 */
	public static int FlushClassDataToSqliteBase() {
		return FlushClassDataToSqliteBase_2_0_0_version();
	}
	
	/**
	 * Forwards to the 2.0.0 reader.
	 */
	public static int FlushSqliteDataToClass() {
		return FlushSqliteDataToClass_2_0_0_version();
	}

	/**
	 * Writes native values, all read with 1000, into the 1.0.0 tables. Index n goes to userinfo
	 * column argn for n from 2 to 12, index 13 is the user guid and index 0 is the guid of the
	 * table1003 row updated at the end. Each update changes only rows that already exist.
	 */
	public static int FlushClassDataToSqliteBase_1_0_0_version() {
		
		if(DbOpen()!=0) {
			return -1;
		}
		
		String strvalue;
		// Both guids are read once and reused below, userguid as a written value and myguid as a
		// row key.
		String userguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(13, 1000);
		String myguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(0, 1000);
		
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(2, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg2", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(3, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg3", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(4, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg4", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(5, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg5", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(6, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg6", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(7, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg7", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(8, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg8", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(9, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg9", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(10, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg10", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(11, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg11", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(12, 1000);
		UpdateClassDataToSqliteBase("userinfo", "arg12", strvalue,"userguid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		
		// Fixed-guid rows of table1003 get a column from one index each, and two of them also get
		// userguid in arg2.
		UpdateClassDataToSqliteBase("table1003", "arg2", userguid,"userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME1");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(14, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg3", strvalue,"userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME1");
		UpdateClassDataToSqliteBase("table1003", "arg2", userguid,"userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME3");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(15, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg3", strvalue,"userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME3");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(35, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg1", strvalue,"userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(36, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg2", strvalue,"userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(16, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg3", strvalue,"userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(17, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg4", strvalue,"userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(18, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg1", strvalue,"userguid","OBCK-PELBETRO-CHANGE-NAME-I3GAME");
		
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(19, 1000);
		// The row keyed by the index-0 guid takes indexes 19 to 22 in arg1 to arg4.
		UpdateClassDataToSqliteBase("table1003", "arg1", strvalue, "userguid", myguid);
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg2", strvalue, "userguid", myguid);
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(21, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg3", strvalue, "userguid", myguid);
		strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(22, 1000);
		UpdateClassDataToSqliteBase("table1003", "arg4", strvalue, "userguid", myguid);
	
		int i, flag1=0;
		String tguid;
		
		// Each of the eight blocks runs only when its flag is exactly 1. In this block, step i
		// takes the row guid from index 316+i and the value from 300+i. For i=0, the table1004 row
		// keyed by index 316 gets index 300 in arg1 and userguid in arg2.
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(1);
		if(flag1==1) {
			for (i = 0; i < 16; i++) {
				tguid = DdzJniFunction
						.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(316 + i,
								1000);
				strvalue = DdzJniFunction
						.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(300 + i,
								1000);
				UpdateClassDataToSqliteBase("table1004", "arg1", strvalue,
						"guid", tguid);
				UpdateClassDataToSqliteBase("table1004", "arg2", userguid,
						"guid", tguid);
			}
		}
	
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(2);
		if(flag1==1) {
			// The table1001 blocks follow the same pattern: the value goes to arg1 and userguid to
			// arg3. For flag 2 and i=10, the guid comes from index 380 and the value from index
			// 350.
			for(i=0;i<11;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(370+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(340+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(3);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(411+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(401+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(4);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(431+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(421+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(5);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(451+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(441+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
				
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(6);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(471+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(461+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(7);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(491+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(481+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		flag1=DdzJniFunction.ddzProjectsdkGetFlushFlags(8);
		if(flag1==1) {
			for(i=0;i<9;i++) {
				tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(511+i, 1000);
				strvalue=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(501+i, 1000);
				UpdateClassDataToSqliteBase("table1001", "arg1", strvalue, "guid", tguid);
				UpdateClassDataToSqliteBase("table1001", "arg3", userguid, "guid", tguid);
			}
		}
		
		// Closing here means any caller that still needs the database must call DbOpen again.
		dbclose();
		
		return 0;
	}

	/**
	 * Does the reverse of the 1.0.0 writer. Each non-empty stored value is handed to native code
	 * under the same index it is written from, with 1000. Native values are only set, never
	 * cleared, when a stored value is empty or missing.
	 */
	public static int FlushSqliteDataToClass_1_0_0_version() {
		
		if(DbOpen()!=0) {
			return -1;
		}
	
		String strvalue;
		
		Cursor cursor=sqlitedb.rawQuery("select * from userinfo", null);
		// If several rows carry the fixed guid, each one's arg1 to arg12 are passed in turn, under
		// indexes 1 to 12.
		while(cursor.moveToNext()) {
			String userid=cursor.getString(cursor.getColumnIndex("userguid"));
			if(userid.equalsIgnoreCase("OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13")) {
				strvalue=cursor.getString(cursor.getColumnIndex("arg1"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 1, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg2"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 2, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg3"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 3, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg4"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 4, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg5"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 5, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg6"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 6, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg7"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 7, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg8"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 8, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg9"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 9, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg10"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 10, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg11"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 11, 1000);
				}
				strvalue=cursor.getString(cursor.getColumnIndex("arg12"));
				if(strvalue!=null && !strvalue.equals("")) {
					DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 12, 1000);
				}
			}
		}
		cursor.close();
		
		DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(13, 1000);
		// The guid at index 0 selects the table1003 row whose arg1 to arg4 go to indexes 19 to 22.
		String myguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(0, 1000);
	
		// This row's arg1 goes to index 700, which the writer above does not fill.
		strvalue=GetDataFromSqliteBase("table1003","arg1", "userguid","CRACK-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue,700, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg3","userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME1");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 14, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg3","userguid","NKDK-NOTES-HAHAHE-HUNTER-I3GAME3");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 15, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg1","userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 35, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg2","userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 36, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg3","userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 16, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg4","userguid","ADEF-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 17, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg1","userguid","OBCK-PELBETRO-CHANGE-NAME-I3GAME");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 18, 1000);
		}

		strvalue=GetDataFromSqliteBase("table1003","arg1","userguid",myguid);
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 19, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg2","userguid",myguid);
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 20, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg3","userguid",myguid);
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 21, 1000);
		}
		strvalue=GetDataFromSqliteBase("table1003","arg4","userguid",myguid);
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 22, 1000);
		}
		
		int i;
		String tguid;

		// The loops run regardless of the flush flags. Each one looks up the row by the guid at
		// the base index plus i and passes its arg1 to the matching value index. For i=0 in the
		// 411 loop, the guid comes from index 411 and the value goes to index 401.
		for(i=0;i<16;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(316+i, 1000);
			strvalue=GetDataFromSqliteBase("table1004","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue,300+i, 1000);
			}
		}

		for(i=0;i<11;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(370+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 340+i, 1000);
			}
		}
		
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(411+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 401+i, 1000);
			}
		}
		
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(431+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 421+i, 1000);
			}
		}		
		
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(451+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 441+i, 1000);
			}
		}
		
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(471+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 461+i, 1000);
			}
		}
	
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(491+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 481+i, 1000);
			}
		}
		
		for(i=0;i<10;i++) {
			tguid=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(511+i, 1000);
			strvalue=GetDataFromSqliteBase("table1001","arg1","guid",tguid);
			if(strvalue!=null && !strvalue.equals("")) {
				DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 501+i, 1000);
			}
		}
			
		// The connection is closed here, so the next step in MyCreateDatabase reopens it through
		// DbOpen.
		dbclose();
		
		return 0;
	}
	
	
	
	/**
	 * Drops the six 1.0.0 tables. IF EXISTS keeps an absent table from raising an error, and any
	 * other failure is only printed by AndroidExecSQL.
	 */
	public static int delete_All_table_1_0_0_version() {
		if(DbOpen()!=0) {
			return -1;
		}
		AndroidExecSQL("DROP TABLE IF EXISTS userinfo");
		AndroidExecSQL("DROP TABLE IF EXISTS table1001");
		AndroidExecSQL("DROP TABLE IF EXISTS table1002");
		AndroidExecSQL("DROP TABLE IF EXISTS table1003");
		AndroidExecSQL("DROP TABLE IF EXISTS table1004");
		AndroidExecSQL("DROP TABLE IF EXISTS table1005");
		dbclose();
		return 0;
	}
	
	/**
	 * Stores the native value at index 20004, read with 2000, in the md5 column of the fixed-guid
	 * table2001 row. If that row does not exist, nothing is written and no error is reported.
	 */
	public static int FlushClassDataToSqliteBase_2_0_0_version() {
		
		if(DbOpen()!=0) {
			return -1;
		}

		String md5str=DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20004, 2000);
		UpdateClassDataToSqliteBase("table2001","md5",md5str,"guid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		
		dbclose();
		return 0;
	}
	
	/**
	 * Reads back the md5 column of the fixed-guid table2001 row and hands it to native index 0
	 * with 2000, but only when it is non-empty.
	 */
	public static int FlushSqliteDataToClass_2_0_0_version() {
		
		String strvalue="";
		if(DbOpen()!=0) {
			return -1;
		}
    
		strvalue=GetDataFromSqliteBase("table2001","md5","guid","OMDAOC0H-979E-4M49-C2F6-NB9EFUB67E13");
		if(strvalue!=null && !strvalue.equals("")) {
			DdzJniFunction.ddzProjectmanager_SetFlushDbDatatoClassSQL(strvalue, 0, 2000);
		}
		
		dbclose();
		return 0;
	}
	
	public static int GetRandData() {

		 Random ran=new Random();
		 // nextInt with a bound already returns 0 to 0x0fffffff minus one, that is 0 to 268435454,
		 // so the abs call leaves the value unchanged.
		 int ret=(int) Math.abs(ran.nextInt(0x0fffffff));

		return ret;
	}
	
	/**
	 * Always returns 0, because MyWriteLogFile swallows its IOExceptions.
	 */
	public static int MyAndroidWriteLogFile(String message) {
		MyWriteLogFile(message);
		return 0;
	}

	
////////////////////////////////logfile writelog/////////////////////////////////////////////////////////	
	
	public static String getTimeStr() {
		// Gives a four-digit year, month and day, a dash, then 24-hour hours, minutes and seconds
		// in the default time zone. That makes the log file names sort by start time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
		/* 取得现在系统这到底是什么时刻 */
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}
	
	/**
	 * logFileName is fixed on first use and then kept for the life of the class. fos stays open
	 * across writes until closeLogStream.
	 */
	public static String logFileName=null;
	public static FileOutputStream fos = null;
	
	/**
	 * The path is the external storage root, then i3game-logfile, then ddzlog, a dash, the time of
	 * the first call and .txt. Because the name is cached, every reopening targets the same file.
	 */
	private static String getLogFileName() {
		if(logFileName==null) {
			String root = Environment.getExternalStorageDirectory().getPath();
			String filebody="ddzlog";
			filebody+= "-"+getTimeStr() +".txt";
			logFileName=root+"/i3game-logfile/"+filebody;
		}
		return logFileName;
	}
	
	private static String getLogPathName() {
		String root = Environment.getExternalStorageDirectory().getPath();
		return root + "/i3game-logfile";
	}
	
	/**
	 * Opens the stream lazily, creating the directory and the file if needed. It opens in append
	 * mode, so existing content is kept. An IOException drops the message, and if it happens while
	 * opening, fos stays null so the next call tries again.
	 */
	public static void MyWriteLogFile(String message)	{

		try {
			if(fos == null) {
				System.gc();

				File tf=new File(getLogPathName());
				if(!tf.exists()) tf.mkdirs();
				
				File file = new File(getLogFileName());
				if (!file.exists()) file.createNewFile();
				fos = new FileOutputStream(file, true);
			}

			// Adds a trailing newline when the message lacks one, so each message ends its own
			// line. The text is encoded with the platform default charset.
			if(!message.endsWith("\n")) message+="\n";

			fos.write(message.getBytes());

		} catch (IOException e) {
		}
	}

	
	/**
	 * Writes a trailer through the stream that is still open, then closes it and nulls it. A later
	 * MyWriteLogFile reopens the same cached file and appends to it.
	 */
	public static void closeLogStream() {
		
		try {
			if(fos!=null) {

				MyWriteLogFile("\n\n\n....................normal close logfile............\n\n\n");
				
				fos.close();
				fos=null;
			}
		} catch (IOException e) {
			
		}
	}
}
