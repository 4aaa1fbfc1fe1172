/*
 * Holds the SQLite file names, schema version, table names and column names shared by the resource
 * database code; extending BaseColumns supplies the _ID column.
 */
package com.raldenor.txsdk.res;

import android.provider.BaseColumns;

public class Constants implements BaseColumns {

	// Database details
	public static final String DATABASE_NAME = "tx.db";
	public static final String DATABASE_DEBUG_NAME = "tx_debug.db";
	public static final int DATABASE_VERSION = 12;
	// Database table
	public static final String TABLE_NAME_FILEINFO = "FileInfos";
	public static final String COL_FILE_PATH = "filepath";
	public static final String COL_CUR_MD5 = "curmd5";
	public static final String COL_CUR_VERSION = "curversion";
	public static final String COL_NAME_MD5 = "namemd5";
	public static final String COL_CDN_VERSION = "cdnversion";
	public static final String COL_RES_USED_CNT = "resusedcnt";

	/**
	 * Table that holds a single row, with _ID 1, storing the installed resource version.
	 */
	public static final String TABLE_NAME_VERINFO = "VersionInfo";

}
