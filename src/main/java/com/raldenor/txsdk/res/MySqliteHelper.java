/*
 * Opens the resource-version SQLite database and creates two tables: VersionInfo and FileInfos,
 * which holds one version row per file path. When the database version changes, both tables are
 * dropped and recreated, so all stored versions are lost. The constructor keeps the newest
 * instance in s_instance.
 */
package com.raldenor.txsdk.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenor.txsdk.utils.MyLogger;

public class MySqliteHelper extends SQLiteOpenHelper {

	public static final String CREATE_VERSIONINFO = "CREATE TABLE IF NOT EXISTS VersionInfo (_id INTEGER PRIMARY KEY, "
			+ "curversion int DEFAULT '0')";
	/**
	 * UNIQUE on filepath allows only one row per resource path.
	 */
	public static final String CREATE_FILEINFO = "CREATE TABLE IF NOT EXISTS FileInfos (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "filepath VARCHAR(1024) UNIQUE, curversion int DEFAULT '0')";
	private static MySqliteHelper s_instance;
	
	public MySqliteHelper(Context context, String dbName) {
		super(context, dbName, null, Constants.DATABASE_VERSION);
		s_instance = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_VERSIONINFO);
		db.execSQL(CREATE_FILEINFO);
		MyLogger.i("Create database successed");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS VersionInfo");
		db.execSQL("DROP TABLE IF EXISTS FileInfos");
		onCreate(db);
	}
}
