package com.u8.control;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects IMEI and IMSI values through the standard service and several vendor dual-SIM routes.
 * Each route swallows its own failure, so callers get a possibly empty list and never an
 * exception.
 */
public class SimInfoUtils {
	
	private static final int SIM_INFO_TYPE_IMEI = 0;
	private static final int SIM_INFO_TYPE_IMSI = 1;
	
	/**
	 * The last name is not passed to getSystemService as is; TelephonyManagerFactory resolves it
	 * first.
	 */
	private static String[] mServiceNames = {"phone", "phone1", "phone2", "SpreadDoubleSim"};
	private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
	
	private static TelephonyManager getTelephonyManager(Context context){
		TelephonyManager telephonyManager = null;
		if(context == null){
			return telephonyManager;
		}
		Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
		if(service instanceof TelephonyManager){
			telephonyManager = (TelephonyManager) service;
		}
		return telephonyManager;
	}
	
	/**
	 * Null when the context is null or the named service is not a TelephonyManager.
	 */
	private static TelephonyManager getTelephonyManager(Context context, String serviceName){
		TelephonyManager telephonyManager = null;
		if(context == null){
			return telephonyManager;
		}
		Object service = context.getSystemService(serviceName);
		if(service instanceof TelephonyManager){
			telephonyManager = (TelephonyManager) service;
		}
		return telephonyManager;
	}
	
	/**
	 * Merges the service lookups with every reflective route, keeps valid numbers and removes
	 * duplicates through the map keys. The order of the result follows the HashMap, not the SIM
	 * slot.
	 */
	public static List<String> getImeiList(Context context){
		Map<String, String> sameMap = new HashMap<String, String>();
		List<String> imeiList = new ArrayList<String>();
		List<String> tmpList = new ArrayList<String>();
		// One exception here abandons the remaining service names, but the reflective routes below
		// still run.
		try{
			for(String serviceName : mServiceNames){
				TelephonyManager telephonyManager = TelephonyManagerFactory.factory(context, serviceName);
				if(telephonyManager != null){			
					String imei = telephonyManager.getDeviceId();	
					if(imei != null && validNumber(imei.trim())){
						tmpList.add(imei);
					}
				}
			}
		}catch(Exception e){
			
		}
		//高通
		List<String> qualcomm = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(qualcomm != null && qualcomm.size() > 0){
			tmpList.addAll(qualcomm);
		}
		//MTK
		List<String> mtk = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(mtk != null && mtk.size() > 0){
			tmpList.addAll(mtk);
		}
		//MTK 第二种方式
		List<String> mtkSecond = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(mtkSecond != null && mtkSecond.size() > 0){
			tmpList.addAll(mtkSecond);
		}
		//android L
		List<String> lAndroid = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(lAndroid != null && lAndroid.size() > 0){
			tmpList.addAll(lAndroid);
		}
		
		// Validity is tested on the trimmed text, but the map key is the string as collected.
		for(String imei : tmpList){
			if(imei != null && validNumber(imei.trim())){
				sameMap.put(imei, "");
			}
		}
		
		for(String key : sameMap.keySet()){
			imeiList.add(key);
		}
		return imeiList;
	}
	
	/**
	 * Same steps as getImeiList, using subscriber IDs.
	 */
	public static List<String> getImsiList(Context context){
		Map<String, String> sameMap = new HashMap<String, String>();
		List<String> imsiList = new ArrayList<String>();
		List<String> tmpList = new ArrayList<String>();
		try{
			for(String serviceName : mServiceNames){
				TelephonyManager telephonyManager = TelephonyManagerFactory.factory(context, serviceName);
				if(telephonyManager != null){			
					String imsi = telephonyManager.getSubscriberId();	
					if(imsi != null && validNumber(imsi.trim())){
						tmpList.add(imsi);
					}
				}
			}
		}catch(Exception e){
			
		}
		//高通
		List<String> qualcomm = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(qualcomm != null && qualcomm.size() > 0){
			tmpList.addAll(qualcomm);
		}
		//MTK
		List<String> mtk = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(mtk != null && mtk.size() > 0){
			tmpList.addAll(mtk);
		}
		//MTK 第二种方式
		List<String> mtkSecond = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(mtkSecond != null && mtkSecond.size() > 0){
			tmpList.addAll(mtkSecond);
		}
		//android L
		List<String> lAndroid = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(lAndroid != null && lAndroid.size() > 0){
			tmpList.addAll(lAndroid);
		}
		
		for(String imsi : tmpList){
			if(imsi != null && validNumber(imsi.trim())){
				sameMap.put(imsi, "");
			}
		}
		
		for(String key : sameMap.keySet()){
			imsiList.add(key);
		}
		return imsiList;
	}
	
	/**
	 * True when every character equals the first, as in "000000000000000". An empty string also
	 * counts as true.
	 */
	private static Boolean validNumberSame(String number){
		if(number == null){
			return false;
		}
		char firstchar = '0';
		if(number.length() > 0){
			 firstchar = number.charAt(0);
		}
		try{
			for(int i = 0 ; i < number.length(); i++){
				char ch = number.charAt(i);
				if(firstchar != ch)
				{
					return false;
				}
			}
		}catch(Exception ex){
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts 11 to 19 characters that are not all the same character. A 15-digit value passes;
	 * "111111111111111" and any 10-character value fail. Digits are not checked.
	 */
	private static Boolean validNumber(String number) {
		if(number == null){
			return false;
		}
		int len = number.length();
		if(len > 10 && len < 20){
			if(validNumberSame(number.trim())){
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * 通过反射在MTK双卡手机上获取，可能很多手机无法获取
	 */
	private static List<String> getMtkDoubleSimNumber(Context context, int simInfoType) {
		List<String> osInfos = null;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if(telephonyManager == null){
				return osInfos;
			}
			//通过反射得到gemini(中文意思为孪生兄弟)
			Class<?>  class_Phone=Class.forName("com.android.internal.telephony.Phone");
			//卡1
			Integer simId_1=0;
			//卡2
			Integer simId_2=1;
			// getField finds only public fields. If either constant is missing, both ids fall back
			// to 0 and 1, even when the first was read.
			try {
				Field field1 = class_Phone.getField("GEMINI_SIM_1");
				field1.setAccessible(true);
				simId_1 = (Integer) field1.get(null);

				Field field2 = class_Phone.getField("GEMINI_SIM_2");
				field2.setAccessible(true);
				simId_2 = (Integer) field2.get(null);
			} catch (Exception ex) {
				simId_1 = 0;
				simId_2 = 1;
			}
			String info1 = "";
			String info2 = "";
			String info_method_name = "";
			if(simInfoType == SIM_INFO_TYPE_IMEI){
				info_method_name = "getDeviceIdGemini";
			}else if(simInfoType == SIM_INFO_TYPE_IMSI){
				info_method_name = "getSubscriberIdGemini";
			}
			// getDeclaredMethod looks only at methods declared on TelephonyManager itself. A
			// missing method throws, and the route returns null.
			Method m1 = TelephonyManager.class.getDeclaredMethod(info_method_name, int.class);
			// A null from either slot throws on trim, so the whole route yields null.
			info1 = ((String) m1.invoke(telephonyManager, simId_1)).trim();
			info2 = ((String) m1.invoke(telephonyManager, simId_2)).trim();
			// The list exists only after both reads succeed: null means the route failed, and
			// empty means neither value was valid.
			osInfos = new ArrayList<String>();
			if(validNumber(info1)){
				osInfos.add(info1);
			}
			if(validNumber(info2)){
				osInfos.add(info2);
			}
		} catch (Exception e) {
	    	//得到null就对咯
	    }
	      return osInfos;
	}

	/**
	 * MTK双卡手机的另一种获取方式，可能有些手机无法获取
	 */
	private static List<String> getMtkSecondDoubleSimNumber(Context context, int simInfoType) {
		List<String> osInfos = null;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if(telephonyManager == null){
				return osInfos;
			}
			Class<?>  class_Phone=Class.forName("com.android.internal.telephony.Phone");
			//卡1
			Integer simId_1 = 0;
			//卡2
			Integer simId_2 = 1;
			try {
				Field field1 = class_Phone.getField("GEMINI_SIM_1");
				field1.setAccessible(true);
				simId_1 = (Integer) field1.get(null);

				Field field2 = class_Phone.getField("GEMINI_SIM_2");
				field2.setAccessible(true);
				simId_2 = (Integer) field2.get(null);
			} catch (Exception ex) {
				simId_1 = 0;
				simId_2 = 1;
			}
			// Each slot gets its own TelephonyManager from getDefault(int). A null one throws
			// below, and the route returns null.
			Method mx = TelephonyManager.class.getMethod("getDefault", int.class);
			
			TelephonyManager tm1 = (TelephonyManager)mx.invoke(telephonyManager, simId_1);
			TelephonyManager tm2 = (TelephonyManager)mx.invoke(telephonyManager, simId_2);
			String info1 = "";
			String info2 = "";
			if (simInfoType == SIM_INFO_TYPE_IMEI) {
				info1 = tm1.getDeviceId().trim();
				info2 = tm2.getDeviceId().trim();
			} else if (simInfoType == SIM_INFO_TYPE_IMSI) {
				info1 = tm1.getSubscriberId().trim();
				info2 = tm2.getSubscriberId().trim();
			}
			osInfos = new ArrayList<String>();
			if(validNumber(info1)){
				osInfos.add(info1);
			}
			if(validNumber(info2)){
				osInfos.add(info2);
			}
		} catch (Exception e) {
	    	//得到null就对咯
	    }
	      return osInfos;
	}

	/**
	 * 通过反射在android L系统上获取，可能很多手机无法获取
	 */
	private static List<String> getAndroidLDoubleSimNumber(Context context, int simInfoType) {
		List<String> osInfos = null;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return osInfos;
			}

			Class<?> class_Phone = Class.forName("com.android.internal.telephony.PhoneConstants");
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			try {
				Field field1 = class_Phone.getField("SIM_ID_1");
				field1.setAccessible(true);
				simId_1 = (Integer) field1.get(null);

				Field field2 = class_Phone.getField("SIM_ID_2");
				field2.setAccessible(true);
				simId_2 = (Integer) field2.get(null);
			} catch (Exception ex) {
				simId_1 = 0;
				simId_2 = 1;
			}

			String info1 = "";
			String info2 = "";
			if (simInfoType == SIM_INFO_TYPE_IMEI) {
				Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
				info1 = ((String) m1.invoke(telephonyManager, simId_1)).trim();
				info2 = ((String) m1.invoke(telephonyManager, simId_2)).trim();
			} else if (simInfoType == SIM_INFO_TYPE_IMSI) {
				Method m1 = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
				info1 = ((String) m1.invoke(telephonyManager, simId_1)).trim();
				info2 = ((String) m1.invoke(telephonyManager, simId_2)).trim();
			}
			osInfos = new ArrayList<String>();
			if (validNumber(info1)) {
				osInfos.add(info1);
			}
			if (validNumber(info2)) {
				osInfos.add(info2);
			}
		} catch (Exception e) {
			//得到null就对咯
		}
		return osInfos;
	}

	/**
	 * 通过反射在Qualcomm双卡手机上获取，可能很多手机无法获取
	 */
	public static List<String> getQualcommDoubleSimNumber(Context context, int simInfoType) {
		List<String> osInfos = null;
		try {
			//反射MSimTelephonyManager
			Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
			//得到telephonyManager对象。
			Object msimTelephonyService = context.getSystemService("phone_msim");
			// Null when the "phone_msim" service is absent.
			if (msimTelephonyService == null) {
				return null;
			}
			//卡1
			Integer simId_1 = 0;
			//卡2
			Integer simId_2 = 1;
			String info1 = "";
			String info2 = "";

			if (simInfoType == SIM_INFO_TYPE_IMEI) {
				Method m = c.getMethod("getDeviceId", int.class);
				info1 = ((String) m.invoke(msimTelephonyService, simId_1)).trim();
				info2 = ((String) m.invoke(msimTelephonyService, simId_2)).trim();
			} else if (simInfoType == SIM_INFO_TYPE_IMSI) {
				Method m = c.getMethod("getSubscriberId", int.class);
				info1 = ((String) m.invoke(msimTelephonyService, simId_1)).trim();
				info2 = ((String) m.invoke(msimTelephonyService, simId_2)).trim();
			}
			osInfos = new ArrayList<String>();
			if (validNumber(info1)) {
				osInfos.add(info1);
			}
			if (validNumber(info2)) {
				osInfos.add(info2);
			}
		} catch (Exception e) {
		}
		return osInfos;
	}
	
	/**
	 * "" when no TelephonyManager is available; otherwise whatever the system reports.
	 */
	public static String getSimOperater(Context context){
		TelephonyManager tel = getTelephonyManager(context);
		if(tel == null){
			return "";
		}
		return tel.getSimOperator();
	}
	
	public static String getNetworkOperatorName(Context context){
		TelephonyManager tel = getTelephonyManager(context);
		if(tel == null){
			return "";
		}
		return tel.getNetworkOperatorName();
	}
	
	/**
	 * "SpreadDoubleSim" is mapped to the name PhoneFactory.getServiceName("phone", 1) returns;
	 * other names go straight to getSystemService. Any failure gives null, which callers skip.
	 */
	private static class TelephonyManagerFactory {
		public static TelephonyManager factory(Context context, String serviceName) {
			TelephonyManager tm = null;
			try {
				if (serviceName.equals(SPREAD_DOUBLE_SIM_SERVICE_NAME)) {
					Class<?> spreadClass = Class.forName("com.android.internal.telephony.PhoneFactory");
					Method spreadGetServiceName = spreadClass.getMethod("getServiceName",new Class[]{String.class, int.class});
					String spreadTmService = (String) spreadGetServiceName.invoke(spreadClass, "phone", 1);
					tm = getTelephonyManager(context, spreadTmService);
				} else {
					tm = getTelephonyManager(context, serviceName);
				}
			} catch (Exception e) {
			}
			return tm;
		}
	}
}
