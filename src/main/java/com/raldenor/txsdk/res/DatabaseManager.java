/*
 * Keeps one shared SQLite connection for the resource database and counts its users so that
 * several callers can open and close it in turn. getInstance lazily builds the singleton and its
 * helper from the SDK context. Each read or write method takes the connection through
 * getReadableDatabase or getWritableDatabase and gives it back through closeDatabase within the
 * same call. It stores the installed resource version in the version table and per-file versions
 * in the file-info table.
 */
package com.raldenor.txsdk.res;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief 数据库管理类，以单例模式创建。可以保证多个线程访问的同步性。
 */
// -----------------------------------------------------------------------------------------------
public class DatabaseManager {
    // field
    private static MySqliteHelper     mDatabaseHelper;   ///< sqlite 数据库帮助类
    private SQLiteDatabase            mDatabase;         ///< sqlite 数据库实例
    private AtomicInteger             mOpenCounter;      ///< 做一个计数器，标识数据库的关闭与打开
    private static DatabaseManager    instance;

    // method
    
    /**
     * @brief 构造函数
     */
    // ---------------------------------------------------------------------------------------------
    public DatabaseManager() {
        mOpenCounter = new AtomicInteger();
    }
    
    // ---------------------------------------------------------------------------------------------
    public static synchronized DatabaseManager getInstance() {
        if (instance == null)
        {
        	initializeInstance();
        }
        return instance;
    }
    
    // ---------------------------------------------------------------------------------------------
    public static synchronized void initializeInstance() {
        if (instance == null)
        {
            instance = new DatabaseManager();
            // Requires the SDK base context to be set before the first call; the static helper is
            // created only together with the first instance.
            Context context = RaldenorSDK.ins().base.context;
            mDatabaseHelper = new MySqliteHelper(context, Constants.DATABASE_NAME);
        }
    }
    
    static public boolean checkResVersion(int localVersion)
    {
    	boolean bNeedUpdate = false;
    	Cursor cursor = null;
    	// checkResVersion is static and goes through the singleton's counter, so getInstance or
    	// initializeInstance must have run before it.
    	SQLiteDatabase database = instance.getReadableDatabase();
    	try
    	{
	    	// Reads the single version row with _ID 1, as written by saveResVersion.
	    	cursor = database.query(Constants.TABLE_NAME_VERINFO, new String[]{Constants.COL_CUR_VERSION}, Constants._ID + "=?", new String[]{"1"}, null, null, null);
	    	if (cursor != null && cursor.moveToNext())
	    	{
	    		int dbVersion = cursor.getInt(cursor.getColumnIndex(Constants.COL_CUR_VERSION));
	    		MyLogger.i("检查本地资源版本. 数据库资源版本：" + dbVersion + " 本地资源版本：" + localVersion);
	    		// Example: stored 3 and local 5 gives true; stored 5 and local 5 gives false; a
	    		// stored value of 0 or below always forces an update.
	    		if (dbVersion <= 0 || dbVersion < localVersion)
	    		{
	    			bNeedUpdate = true;
	    		}
	    	}
	    	else
	    	{
	    		// No version row, as on a fresh database, means the resources were never recorded,
	    		// so a copy is needed.
	    		bNeedUpdate = true;
	    	}
    	}
    	catch (Exception e)
    	{
    		// On an exception bNeedUpdate keeps its false value, so no copy is started.
    		MyLogger.i("检查本地资源版本异常，本地资源版本:" + localVersion);
    		e.printStackTrace();
    	}
    	finally
    	{
    		if (cursor != null)
    		{
    			cursor.close();
    		}
    		// Balances the getReadableDatabase call above and runs even after an exception,
    		// keeping the open counter in step.
    		instance.closeDatabase();
    	}
    	
    	return bNeedUpdate;
    }
    
    /**
     * Adds one entry per file-info row to the given map, keyed by file path, with the stored
     * version and the other fields zeroed or empty. A later row with the same path replaces the
     * earlier entry. Any error ends the scan silently and leaves the map partly filled.
     */
    public void initCurResMap(Map<String, MyResourceHelper.ResStruct> curResMap)
    {
    	Cursor fileCursor = null;
		SQLiteDatabase database = getReadableDatabase();
		try
		{
			fileCursor = database.query(Constants.TABLE_NAME_FILEINFO, new String[]{Constants.COL_FILE_PATH, Constants.COL_CUR_VERSION}, null, null, null, null, null);
			while (fileCursor != null && fileCursor.moveToNext())
			{
				String strKey = fileCursor.getString(fileCursor.getColumnIndex(Constants.COL_FILE_PATH));
				int nVersion = fileCursor.getInt(fileCursor.getColumnIndex(Constants.COL_CUR_VERSION));
				MyResourceHelper.ResStruct resStruct = new MyResourceHelper.ResStruct(strKey, nVersion, 0, "");
				curResMap.put(strKey, resStruct);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (fileCursor != null)
			{
				fileCursor.close();
			}
			closeDatabase();
		}
    }
    
    // ---------------------------------------------------------------------------------------------
    public synchronized void closeDatabase() {
        // Only the last outstanding user closes the connection, so every call must follow a
        // matching get call.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Only the first user opens the connection and later callers share it, so a reader can
        // receive a connection that was first opened writable, and the other way round.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }
    
    // ---------------------------------------------------------------------------------------------
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }
    
    public void saveResVersion(int nVersion)
    {
    	// 写回数据库
    	SQLiteDatabase database = getWritableDatabase();
    	ContentValues values = new ContentValues();
    	// The fixed _ID 1 makes replace overwrite the one version row instead of adding more rows.
    	values.put(Constants._ID, 1);
    	values.put(Constants.COL_CUR_VERSION, nVersion);
    	database.replace(Constants.TABLE_NAME_VERINFO, null, values);
		MyLogger.i("写版本号回数据库: " + nVersion);
		closeDatabase();
    }
    
    public void updateOrInsert(String strTableName, String strKey, ContentValues values)
    {
    	SQLiteDatabase database = getWritableDatabase();
    	Cursor cursor = null;
    	try
    	{
    		// Checks whether a row with this file path already exists, to choose between update
    		// and insert.
    		cursor = database.query(strTableName, new String[]{Constants.COL_FILE_PATH}, Constants.COL_FILE_PATH + "=?", new String[]{strKey}, null, null, null);
    		if (cursor != null && cursor.moveToNext())
    		{
    			database.update(strTableName, values, Constants.COL_FILE_PATH + "=?", new String[]{strKey});
    		}
    		else
    		{
    			// replace inserts the row, or swaps out any existing row that conflicts with it on
    			// a unique key.
    			database.replace(strTableName, null, values);
    		}
    	}
    	catch (Exception e)
    	{
    		
    	}
    	finally
    	{
    		if (cursor != null)
    		{
    			cursor.close();
    		}
            closeDatabase();
    	}
    }
}
