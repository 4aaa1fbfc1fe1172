package com.u8.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper over the default SharedPreferences of the stored Context. Until
 * initPreferenceUtils has run, every getter returns the caller's default and every setter does
 * nothing.
 */
public class PreferenceUtils {
	
	public static final String CUR_ACCOUNT = "cur_account";		//当前账号
	public static final String LOGINSTATUS = "login_status";
	
	private static Context mContext = null;
	
	/**
	 * The Context stays in a static field for the life of the process, so whatever Context is
	 * passed here is retained that long.
	 */
	public static void initPreferenceUtils(Context context){
		mContext = context;
	}
	
	public static String getPrefString(String key, String defaultValue){
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			return settings.getString(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 不会覆盖掉原有的key
	 */
	public static void setPrefJsonNoWriteOver(String key, String valuekey, JSONObject jsonVlue) {
		// Reads the JSON object stored at key, starting from "{}" when the key is absent, and puts
		// jsonVlue under valuekey. Other entries in that object are kept. A null argument or
		// missing Context skips the write.
		if (valuekey != null && mContext != null && jsonVlue != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			String orgValue = settings.getString(key, "{}");
			JSONObject jsonObject = null;
			try {
				// If the stored text is not a JSON object, the JSONException is caught and the
				// stored value stays as it was.
				jsonObject = new JSONObject(orgValue);
				jsonObject.put(valuekey, jsonVlue);
				settings.edit().putString(key, jsonObject.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setPrefString(String key,String value){
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putString(key, value).commit();
		}
	}
	
	public static boolean getPrefBoolean(String key, boolean defaultValue) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			return settings.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}
	/**
	 * Gives false before init, the same answer as for an absent key.
	 */
	public static boolean hasKey(String key){
	    if(mContext == null)
	    {
	        return false;
	    }
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
	    return settings.contains(key);
	}
	public static void setPrefBoolean(String key, boolean value) {
		if(mContext != null)
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putBoolean(key, value).commit();
		}
	}
	
	public static void setPrefInt(String key, int value) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putInt(key, value).commit();
		}
	}
	
	public static int getPrefInt(String key, int defaultValue) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			return settings.getInt(key, defaultValue);
		}
		return defaultValue;
	}
	
	public static void setPrefFloat(String key, float value) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putFloat(key, value).commit();
		}
	}
	
	public static float getPrefFloat(String key, float defaultValue) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			return settings.getFloat(key, defaultValue);
		}
		return defaultValue;
	}
	
	public static void setSettingLong(String key, long value) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			settings.edit().putLong(key, value).commit();
		}
	}
	
	public static long getPrefLong(String key, long defaultValue) {
		if(mContext != null){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			return settings.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Clears whatever prefs object is passed, not only the default file. It works without
	 * initPreferenceUtils.
	 */
	public static void clearPreference(SharedPreferences prefs) {

		final SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();

	}
	
}
