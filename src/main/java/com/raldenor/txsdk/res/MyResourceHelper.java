/*
 * Keeps track of which game resource files are up to date by comparing three version manifests:
 * the one bundled in assets (localResMap), the one downloaded from the resource server
 * (cdnResMap), and a merged current view (curResMap) whose local versions come from the database.
 * initCoreResource must run first, because it parses the bundled manifest and sets
 * databaseManager. initVersionVs then downloads and merges the server manifest and sets
 * versionVsIsValid, after which startUpAllDownloads queues every file whose local version differs
 * from the server version. Download results come back as messages to updateHandler, which marks
 * the entry current and upserts its version into the FileInfos table.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.net.MyDownloadManager;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import okhttp3.Response;

public class MyResourceHelper {

	/**
	 * One manifest entry: the resource path, the version installed locally, the version on the
	 * server, and the 32-character MD5 read from the manifest.
	 */
	public static class ResStruct {
		public ResStruct(String resName, int localVersion, int cdnVersion, String fMd5) {
			this.resName = resName;
			this.localVersion = localVersion;
			this.cdnVersion = cdnVersion;
			this.fMd5 = fMd5;
		}

		public String resName;
		public int localVersion;
		public int cdnVersion;
		public String fMd5;
	}

	public static final String fileListResName = "fileList.txt";
	/**
	 * Entries parsed from the bundled manifest with tag 0, so only localVersion is set from the
	 * file.
	 */
	public static ConcurrentHashMap<String, ResStruct> localResMap = new ConcurrentHashMap<String, ResStruct>();
	/**
	 * Entries parsed from the downloaded manifest with tag 1; after merging, the same ResStruct
	 * objects are also values in curResMap, so localVersion updates made through curResMap show up
	 * here too.
	 */
	private static ConcurrentHashMap<String, ResStruct> cdnResMap = new ConcurrentHashMap<String, ResStruct>();
	public static ConcurrentHashMap<String, ResStruct> curResMap = new ConcurrentHashMap<String, ResStruct>();
	/**
	 * Maps the MD5 of each bundled path to the path itself, filled only by tag 0 parsing.
	 */
	public static Map<String, String> coreResMap = new HashMap<String, String>();
	private final static int DOWNLOAD_VERSION_VS_FINISHE = 1;
	private final static int DOWNLOAD_FILE_FINISHED = 2;
	private final static int DOWNLOAD_FILE_FAILD = 3;
	private final static int WEB_DOWNLOAD_FILE_FINISHED = 6;
	private final static int START_UP_ALL_DOWNLOADS = 7;
	private static final int PAUSE_ALL_DOWNLOADS = 8;

	private static MyResourceHelper s_instance;
	private static boolean versionVsIsValid = false;
	private static boolean versionVsIsInited = false;

	private static ResourceController controller = RaldenorSDK.ins().res;
	/**
	 * Paths in manifest order, rebuilt on every parse call; initDownloadQueue drains it once and
	 * sets it to null.
	 */
	private static Queue<String> mfList = null;
	private static boolean isDownloadQueueInited = false;
	//数据库操作对象
	private static DatabaseManager databaseManager;
	//	抽象出handler方便结果处理
	private static class UpdateHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 第一步更新version.vs完成
			case DOWNLOAD_VERSION_VS_FINISHE:{
				MyLogger.d("version.vs文件已经下载完毕:");
                RaldenorSDK.ins().base.onVersionVsInited();
				break;
			}
			// msg.obj is the plain resource path used as the curResMap key; paths missing from the
			// map are ignored.
			case DOWNLOAD_FILE_FINISHED:{
				String fPath = msg.obj.toString();
				if (fPath == null || fPath.isEmpty())
					break;
				ResStruct curResStruct = curResMap.get(fPath);
				if (curResStruct != null) {
					int oldCurVersion = curResStruct.localVersion;
					curResStruct.localVersion = curResStruct.cdnVersion;
					curResMap.put(fPath, curResStruct);
					//--------更新数据库数据
					ContentValues cv = new ContentValues();
					cv.put(Constants.COL_CUR_VERSION, curResStruct.localVersion);
					cv.put(Constants.COL_FILE_PATH, fPath);
					MyLogger.d("下载并更新数据库数据:" + fPath + " " + oldCurVersion + " " + curResStruct.cdnVersion);
					updateOrInsert(Constants.TABLE_NAME_FILEINFO, fPath, cv);
				}
				break;
			}
			case DOWNLOAD_FILE_FAILD:{
				break;
			}
			// msg.obj is a full download URL, so it is reduced to the map key first; getPureResUrl
			// returns null before the manifest is valid, which drops the message.
			case WEB_DOWNLOAD_FILE_FINISHED:{
				String fPath = msg.obj.toString();
				fPath = getPureResUrl(fPath);
				if (fPath == null || fPath.isEmpty())
					break;
				ResStruct curResStruct = curResMap.get(fPath);
				if (curResStruct != null) {
					curResStruct.localVersion = curResStruct.cdnVersion;
					curResMap.put(fPath, curResStruct);
					//--------更新数据库数据
					ContentValues cv = new ContentValues();
					cv.put(Constants.COL_CUR_VERSION, curResStruct.localVersion);
					cv.put(Constants.COL_FILE_PATH, fPath);
					updateOrInsert(Constants.TABLE_NAME_FILEINFO, fPath, cv);
				}
				break;
			}

			case START_UP_ALL_DOWNLOADS: {
				startUpAllDownloads();
				break;
			}

			case PAUSE_ALL_DOWNLOADS: {
				pauseAllDownloads();
				break;
			}

			}
		}
	}
	public static Handler updateHandler = new UpdateHandle();

	/**
	 * 从服务器下载version.vs文件,作用和Android的resources.arsc相似
	 * 
	 * @return
	 */
	public static byte[] downloadVersionVSBlock() {
		// The random query value makes each request URL different, so caches cannot return an
		// older manifest.
		String resUrl = RaldenorConfig.resCdnUrl + RaldenorConfig.versionVsResName + "?v=" + (new Random().nextInt());
		MyLogger.i("正在下载versionvs:" + resUrl);

		Response okHttpResponse = null;
		InputStream streamFromNetWork = null;
		FileOutputStream fos = null;
		try {
			okHttpResponse = MyHttpUtil.getInstance().getSyncResponse(resUrl);
		} catch (IOException e) {
			RaldenorSDK.ins().postError("initVersionVs", "downloadVersionVSBlock failed 0");
			return null;
		}

		if (okHttpResponse == null) {
            RaldenorSDK.ins().postError("initVersionVs", "okHttpResponse is null");
			return null;
		}

		byte[] bs = null;
		int totalDataLength = 0;
		try {
	        streamFromNetWork = okHttpResponse.body().byteStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// totalDataLength holds the count of each read here and is then reused at the next
			// step for the full length.
			while ((totalDataLength = streamFromNetWork.read(b)) != -1) {
				baos.write(b, 0, totalDataLength);
			}
			baos.flush();
			bs = baos.toByteArray();
    		totalDataLength = bs.length;
			// Also saves the raw bytes under the resource directory, named by the MD5 of the
			// manifest name, which is the same naming getResAbsPathByName uses.
			fos = new FileOutputStream(new File(getResourcePath(), MyMD5Util.getStrMD5(RaldenorConfig.versionVsResName)));
			fos.write(bs, 0, totalDataLength);
			fos.flush();

		} catch (Exception e) {
            RaldenorSDK.ins().postError("initVersionVs", "downloadVersionVSBlock failed 2");
			bs = null;
		}
		finally {
	        // Runs on both success and failure, so the stream, file and response are closed before
	        // the null check below.
	        FileUtils.close(fos, streamFromNetWork, okHttpResponse);
		}
		if (bs == null) {
			RaldenorSDK.ins().postError("initVersionVs", "downloadVersionVSBlock failed 5");
			return null;
		}
		return bs;
	}

	public static MyResourceHelper getInstance() {
		if (s_instance == null) {
			synchronized (MyResourceHelper.class) {
				if (s_instance == null) {
					s_instance = new MyResourceHelper();
				}
			}
		}
		return s_instance;
	}

	/**
	 * 当前游戏获得的存储路径
	 * @return 资源存储路径
	 */
	public static String getResourcePath() {
		// Result is external storage, then raldenor_resource, then the GAME_UPDAET_URL setting as
		// a subfolder.
		String extDir = Environment.getExternalStorageDirectory() + File.separator + "raldenor_resource";
		String projRes = InitConfig.getSetting("GAME_UPDAET_URL");
		return extDir + File.separator + projRes;
	}

	/**
	 * 返回本地资源排重
	 * @param resName 资源名称
	 * @return 本地资源结构
	 */
	public static ResStruct getLocalResStruct(String resName) {
		if (localResMap != null)
			return localResMap.get(resName);
		return null;
	}
	
	public static String getResAbsPathByName(String pureResUrl) {
		// Files on disk are named by the MD5 of their resource path, so the name is hashed before
		// it is joined to the directory.
		pureResUrl = MyMD5Util.getStrMD5(pureResUrl);
		return getResAbsPath(pureResUrl);
	}
	
	/**
	 * 获得文件的绝对路径及设置路径
	 * @param pureResUrl 源文件地址
	 * @return
	 */
	public static String getResAbsPath(String pureResUrl) {
		
		return getResourcePath() + File.separator + pureResUrl;
	}
	
	@SuppressWarnings("unused")
	public static boolean isFileExistsByMd5(String resAbsPath) {
		try {
			resAbsPath = MyResourceHelper.getResAbsPath(resAbsPath);
			File file = new File(resAbsPath);
			return file.exists();
		} catch (Exception e) {
		}
		return false;
	}	
	
	public static final String getCoreResAssetsPath() {
		return "raldenor_resource/coreRes";
	}

	/**
	 * 获得资源的绝对url地址
	 * @param pureResUrl 资源名称
	 * @return 绝对地址
	 */
	public static String getResUrl(String pureResUrl) {
		if (pureResUrl == null || RaldenorConfig.resCdnUrl == null)
			return null;
		return RaldenorConfig.resCdnUrl + pureResUrl;
	}
	 
	public static ZipResourceFile zrf = null;
	/**
	 * Cached after the first successful open. It stays null when the main OBB is not valid, so
	 * later calls try again. When no patch OBB is valid, patch version 0 is passed.
	 */
	public static ZipResourceFile getObbZipFile() {
		if (zrf != null)
			return zrf;
		Activity activity = RaldenorSDK.ins().getActivity();
		try {
			if (RaldenorConfig.isMainObbValid) {
				if (RaldenorConfig.isPatchObbValid) {
					MyLogger.i("getAPKExpansionZipFile:" + RaldenorConfig.mainObbVer + " " + RaldenorConfig.patchObbVer);
					zrf = APKExpansionSupport.getAPKExpansionZipFile(activity, RaldenorConfig.mainObbVer, RaldenorConfig.patchObbVer);
				}
				else {
					MyLogger.i("getAPKExpansionZipFile:" + RaldenorConfig.mainObbVer + " " + 0);
					zrf = APKExpansionSupport.getAPKExpansionZipFile(activity, RaldenorConfig.mainObbVer, 0);
				}
			}
		} catch (Exception e) {
			MyLogger.e("getObbZipFile: " + e);
			return null;
		}
		return zrf;
	}

	/**
	 * 获取核心资源数据在资源服务器上的文件名
	 * @param fMd5 本地文件名称md5
	 * @return
	 */
	public static String getCoreAssetsResName(String fMd5) {
		if (coreResMap == null)
			return null;
		return coreResMap.get(fMd5);
	}

	/**
	 * 判定当前资源文件的有效性
	 * @param fPath 文件地址
	 * @param resByteArray 文件内容流
	 * @return 是否有效
	 */
	public static boolean isFileValid(String fPath, byte[] resByteArray) {
		// A file is valid when the MD5 of its bytes equals the server manifest's MD5 for that
		// path. On a mismatch or a missing entry, any path that contains the manifest name is
		// still accepted.
		String fMd5 = MyMD5Util.getFileMD5(resByteArray);
		ResStruct resStruct = cdnResMap.get(fPath);
		if (fMd5 == null || resStruct == null || resStruct.fMd5.isEmpty() || !resStruct.fMd5.equals(fMd5)) {
			//TODO 可能是版本不同，没有用到最新
			if (fPath != null && (fPath.indexOf(RaldenorConfig.versionVsResName) != -1))
				return true;
			MyLogger.d("isFileValid. false" + fPath + " " + fMd5 + " " + (resStruct == null ? null : resStruct.fMd5) + " "
					+ resByteArray.length);
			return false;
		}
		return true;
	}

	/**
	 * 开始资源下载
	 */
	public static void startUpAllDownloads() {
		// Three conditions gate the downloads: the GAME_LOCAL_CACHE setting must be "1", the
		// server manifest must be valid, and the queue is built only on the first call that passes
		// both.
		String isUseLocalDb = InitConfig.getSetting("GAME_LOCAL_CACHE");
		Boolean isUse = isUseLocalDb.equals("1");
		if(!isUse){
			return;
		}
		
		if (!versionVsIsValid)
			return;

		MyLogger.i("启动资源下载");
		if (!isDownloadQueueInited) {
			isDownloadQueueInited = true;
			initDownloadQueue();
		}
		MyDownloadManager.getInstance().startUpAllDownloads();
	}

	/**
	 * 暂停下载
	 */
	public static void pauseAllDownloads() {
		MyLogger.i("暂停资源下载");
		MyDownloadManager.getInstance().pauseAllDownloads();
	}


	public static boolean isVersionVsIsValid() {
		return versionVsIsValid;
	}

	public static void notifyDowloadFileFinished(String fPath) {
		MyResourceHelper.updateHandler.sendMessage(MyResourceHelper.updateHandler.obtainMessage(
				DOWNLOAD_FILE_FINISHED, fPath));
	}

	public static void notifyDowloadFileFailed(String fPath) {
		MyResourceHelper.updateHandler.sendMessage(MyResourceHelper.updateHandler.obtainMessage(DOWNLOAD_FILE_FAILD,
				fPath));
	}

	public static void notifyWebDownloadFileFinished(String fPath) {
		// Posted with a 20 ms delay, unlike the other two notifications.
		MyResourceHelper.updateHandler.sendMessageDelayed(MyResourceHelper.updateHandler.obtainMessage(WEB_DOWNLOAD_FILE_FINISHED,
				fPath), 20);
	}

	/**
	 * 从资源地址中取出资源的相对路径
	 * @param fPath 资源地址
	 * @return 资源相对路径
	 */
	public static String getPureResUrl(String fPath) {
		if (!versionVsIsValid)
			return null;
		int sIndex = RaldenorConfig.resCdnUrl.length();
		int keyIndex = fPath.indexOf(RaldenorConfig.resCdnUrl);
		if (keyIndex > -1) {
			fPath = fPath.substring(keyIndex + sIndex);
			keyIndex = fPath.indexOf("?v=");
			if (keyIndex > -1)
				fPath = fPath.substring(0, keyIndex);
		}
		keyIndex = fPath.indexOf("@");
		if (keyIndex > -1)
			fPath = fPath.replaceAll("@\\d*", "");
		keyIndex = fPath.indexOf(".");
		if (keyIndex == -1)
			return null;

		return fPath;
	}
	
	/**
	 * 格式化核心资源
	 */
	public synchronized void initCoreResource() {
		// The flag is set before any work, so a later call never repeats this method, even when
		// local caching is off.
		if (initCoreResourceIsInite)
			return;
		
		initCoreResourceIsInite = true;		
		
		String isUseLocalDb = InitConfig.getSetting("GAME_LOCAL_CACHE");
		Boolean isUse = isUseLocalDb.equals("1");
		if(!isUse){
			controller.initCoreResourceFinished();
			return;
		}
		MyLogger.i("开始初始化核心资源数据");
		databaseManager = DatabaseManager.getInstance();
		// Order matters here: databaseManager is already set, the bundled manifest fills
		// localResMap, and then the database fills curResMap.
		parseVersionVSFromAssets();
		MyResourceHelper.initCurResMap(curResMap);
		MyCpCoreResAsyncTask mcpCoreTask = new MyCpCoreResAsyncTask();
		// The copy task runs asynchronously, so the controller is told initialization finished
		// before the copy completes.
		mcpCoreTask.executeOnExecutor(Executors.newCachedThreadPool());
		
		controller.initCoreResourceFinished();
		initCoreResourceIsInite  = true;
	}	
	
	private boolean initCoreResourceIsInite = false;	
	
	public static synchronized void initVersionVs(String resCdnUrl) {
		// Runs at most once. An empty or null URL still marks the manifest as initialized and
		// sends the finished message, but versionVsIsValid stays false.
		if (versionVsIsInited)
			return;
		if (resCdnUrl != null && !resCdnUrl.isEmpty()) {
			MyLogger.i("资源服务器地址:" + resCdnUrl);
			RaldenorConfig.resCdnUrl = resCdnUrl;
			byte[] buffer = downloadVersionVSBlock();
			if (buffer != null) {
				MyLogger.i("开始格式化资源服务器version.vs文件");
				parseVersionVSFromString(buffer, cdnResMap, 1);
				
				// The manifest's own entry gets the server version as its local version. The merge
				// below then copies that value across, so the manifest itself is not queued for
				// download when a current entry for it exists.
				ResStruct resStruct = cdnResMap.get(RaldenorConfig.versionVsResName);
				if (resStruct != null) {
					ResStruct localResStruct = MyResourceHelper.localResMap.get(RaldenorConfig.versionVsResName);
					if (localResStruct != null) {
						localResStruct.localVersion = resStruct.cdnVersion;
						MyResourceHelper.localResMap.put(RaldenorConfig.versionVsResName, localResStruct);
					}
					ResStruct curResStruct = MyResourceHelper.curResMap.get(RaldenorConfig.versionVsResName);
					if (curResStruct != null) {
						curResStruct.localVersion = resStruct.cdnVersion;
					}
				}
				
				// Each server entry replaces the current one but keeps the current localVersion.
				// Entries that exist only in curResMap stay as they are.
				for (Map.Entry<String, ResStruct> tmpEnt : cdnResMap.entrySet()) {
					String fPath = tmpEnt.getKey();
					ResStruct cdnStruct = tmpEnt.getValue();
	
					ResStruct curStruct = curResMap.get(fPath);
					if (curStruct != null)
						cdnStruct.localVersion = curStruct.localVersion;

					curResMap.put(fPath, cdnStruct);
				}
				versionVsIsValid = true;
				MyLogger.i("VERSION_VS文件有效");
			}
			else {
				versionVsIsValid = false;
				MyLogger.i("VERSION_VS文件无效");
			}
		}
		versionVsIsInited = true;
		updateHandler.sendEmptyMessage(DOWNLOAD_VERSION_VS_FINISHE);
	}

	/**
	 * 格式化vs文件为应用程序可识别
	 * @param versionVsData 输入流
	 * @param resStructMap 格式化后资源容器
	 * @param tag 0为本地资源，1为服务器资源
	 * @return 格式化后的资源容器
	 */
	public static Map<String, ResStruct> parseVersionVSFromString(byte[] versionVsData,
			Map<String, ResStruct> resStructMap, int tag) {
		// Each record is one length byte, the path bytes, one length byte, the version as decimal
		// text, then 32 bytes of MD5. For example, path "a.png" with version "3" takes 1+5+1+1+32
		// = 40 bytes.
		int bufferSize = versionVsData.length;
		if (bufferSize <= 0)
			return null;

		mfList = new LinkedList<String>();

		for (int offset = 0; offset < bufferSize;) {
			byte resPathLen = versionVsData[offset++];
			String resPath = new String(versionVsData, offset, resPathLen);
			offset += resPathLen;

			byte resVersionLen = versionVsData[offset++];
			String resVersion = new String(versionVsData, offset, resVersionLen);
			offset += resVersionLen;
			int md5len = 32;
			
			String md5Str = new String(versionVsData, offset, md5len);
			offset += md5len;
			// An existing entry is updated in place, so parsing into a map that already holds the
			// path keeps its other version field.
			ResStruct resStruct = resStructMap.get(resPath);
			if (resStruct == null)
				resStruct = new ResStruct(resPath, 0, 0, md5Str);
			// Integer.parseInt throws on a version that is not decimal text, and the exception
			// reaches the caller.
			if (tag == 0) {
				String fMd5 = MyMD5Util.getStrMD5(resPath);
				resStruct.localVersion = Integer.parseInt(resVersion);
				coreResMap.put(fMd5, resPath);
			}
			else {
				resStruct.cdnVersion = Integer.parseInt(resVersion);
				mfList.offer(resPath);
			}
			resStruct.fMd5 = md5Str;
			resStructMap.put(resPath, resStruct);
		}
		MyLogger.i("格式化version.vs完成");
		return resStructMap;
	}

	/**
	 * 初始化获取version.vs文件，核心资源文件MD5,待下载任务队列
	 * @return 格式化后的核心资源映射
	 */
	public static Map<String, ResStruct> parseVersionVSFromAssets() {
		try {
			String sPath = getCoreResAssetsPath();
			String fileName = MyMD5Util.getStrMD5(RaldenorConfig.versionVsResName);
			fileName = sPath + File.separator + fileName;
			// The file is read from the coreRes assets folder under the MD5 name of the manifest.
			// If it is missing or cannot be parsed, the exception is logged and null is returned.
			byte[] versionVsData = FileUtils.readFile(RaldenorSDK.ins().getActivity(), fileName);
			MyLogger.i("开始格式化核心资源version.vs. bufferSize:" + versionVsData.length);
			return parseVersionVSFromString(versionVsData, localResMap, 0);
		} catch (Exception e) {
			MyLogger.i("version.vs找不到：" + e.getMessage());
		}
		return null;
	}

	/**
	 * 保存这次登陆当前资源版本
	 * @param time 时间
	 */
    public static void saveResVersion(int time) {
		// This does nothing until initCoreResource has set databaseManager, and the same holds for
		// the two methods below.
		if (null != databaseManager) {
			databaseManager.saveResVersion(time);
		}
    }

	public static void initCurResMap(Map<String, ResStruct> curResMap) {
		if (databaseManager != null)
			databaseManager.initCurResMap(curResMap);
	}

	public static void updateOrInsert(String tableName, String fPath, ContentValues cv) {
		if (databaseManager != null)
			databaseManager.updateOrInsert(tableName, fPath, cv);
	}

	public static boolean isResNeedDownload(String resName) {
		resName = resName.replaceAll("@\\d*", "");
		ResStruct curResStruct = curResMap.get(resName);
		if (curResStruct != null && curResStruct.cdnVersion > 0 && curResStruct.localVersion == curResStruct.cdnVersion)
			return false;
		return true;
	}

	public static void initDownloadQueue() {
		// The merge is repeated so that entries changed since initVersionVs are reflected before
		// the queue is built.
		Iterator<Map.Entry<String, ResStruct>> itors = cdnResMap.entrySet().iterator();
		while (itors.hasNext()) {
			Map.Entry<String, ResStruct> entry = itors.next();
			String resName = entry.getKey();
			ResStruct val = entry.getValue();
			ResStruct curVal = curResMap.get(resName);
			if (curVal != null)
				val.localVersion = curVal.localVersion;
			curResMap.put(resName, val);
		}
		int needDowns = 0;
		if (mfList != null && mfList.size() > 0) {
			while (!mfList.isEmpty()) {
				String resName = mfList.poll();
				ResStruct resStruct = cdnResMap.get(resName);
				// Queues in manifest order every path whose local version differs from the server
				// version; mfList is then set to null so the paths are queued only once.
				if (resStruct != null && resStruct.localVersion != resStruct.cdnVersion) {
					++needDowns;
					MyDownloadManager.getInstance().pushRes2WaitingQueue(resName);
				}
			}
			mfList = null;
		}
		MyLogger.i("待下载的文件数量:" + needDowns 
				+ " cdnResMapSize:" + cdnResMap.size()
				+ " localResMapSize:" + localResMap.size()
				+ " curResMapSize:" + curResMap.size());
	}
	
    public static boolean isNeedInitVersionVs() {
    	return !versionVsIsInited;
    }	
    
    public static String getMimeType(String url) {
        String type = null;
        // When no type is found for the URL's extension, application/octet-stream is returned.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
        	type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if(type == null || type.isEmpty()){
        	type = "application/octet-stream";
        }
        return type;
    }
	
}
