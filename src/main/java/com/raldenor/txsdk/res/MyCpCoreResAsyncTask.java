/*
 * Copies the bundled core resources from the app assets to external storage when the database
 * shows them missing or older, reports progress, and records versions. onPreExecute creates the
 * folders and asks the database whether a copy is needed. doInBackground copies each file named in
 * an asset list file. onProgressUpdate, on the UI thread, records each copied file's version in
 * curResMap and the file-info table. onPostExecute writes the overall resource version only after
 * a needed copy has finished.
 */
package com.raldenor.txsdk.res;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * @brief 核心资源处理异步任务
 */
public class MyCpCoreResAsyncTask extends AsyncTask<Void, String, Void> {
     // 系统变量
    private boolean                                  needCopy;                  ///< 是否需要拷贝核心资源
    /**
     * Set on the UI thread only when the background copy reports success; it gates the version
     * save in onPostExecute.
     */
    private boolean                                  copyFinished = false;      ///< 是否拷贝核心资源完毕
    /**
     * Shared controller that receives progress strings, which are either percentages or status
     * text.
     */
    private static ResourceController controller = RaldenorSDK.ins().res;
    // static field
    private static final String                      UPDATE_PROGRESS    = "UPDATE_PROGRESS"; ///< 更新进度状态
    private static final String                      UPDATE_TEXT        = "UPDATE_TEXT";    ///< 更新显示的文本
    private static final String                      COPY_ALL_FINISHED  = "COPY_ALL_FINISHED";      ///< 复制结束
    
    // method

    // ---------------------------------------------------------------------------------------------
    public MyCpCoreResAsyncTask(){
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onPreExecute() {
        MyLogger.i("开始执行核心资源处理任务");
        createResDir();
        MyLogger.i("创建资源目录成功");
        
        // needCopy stays false when the local version file is absent, and the background step then
        // returns at once.
        MyResourceHelper.ResStruct versionVS = MyResourceHelper.getLocalResStruct(RaldenorConfig.versionVsResName);
        MyLogger.i("是否存在本地文件 versionVS " + (versionVS != null));
        if (versionVS != null)
        {
            controller.updateProgress("0");
            // 查数据库，判断是否需要进行覆盖
            needCopy = DatabaseManager.checkResVersion(versionVS.localVersion);
            MyLogger.i("是否需要进行覆盖." + needCopy);
        }
        
    }

    
    @Override
    protected Void doInBackground(Void... params) {
        MyLogger.i("进入后台任务");
        if (!needCopy)
        {
            MyLogger.i("由于不需要拷贝，直接退出核心资源拷贝函数");
            return null;
        }
        
        MyLogger.i("开始核心资源拷贝操作");
        boolean bIsSuccess;
        bIsSuccess = copyAssets();
        if (bIsSuccess)
        {
            publishProgress(COPY_ALL_FINISHED);
        }
        else
        {
            // Copy failures, such as a full disk, are shown on the UI thread. copyFinished stays
            // false, so the overall version is not saved.
            RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable(){
                public void run(){
                	RaldenorSDK.ins().showTipsLong("請確保有足夠的存儲空間!");
                }
            });
        }

        return null;
    }

    public boolean copyAssets(){
        InputStream in = null;
        FileOutputStream out = null;
        try {
            MyLogger.i("开始复制");
            String strCorePath = MyResourceHelper.getCoreResAssetsPath();
            ArrayList<String> fileList = new ArrayList<String>();
            String fileName = MyResourceHelper.fileListResName;
            // The file list is itself an asset, named by the MD5 of fileListResName and stored
            // inside the core asset folder.
            String strMD5 = MyMD5Util.getStrMD5(fileName);
            String strFullPath = strCorePath + File.separator + strMD5;
            AssetManager assetManager = RaldenorSDK.ins().getActivity().getAssets();
            // Each entry is a file name relative to both the asset folder and the resource folder,
            // as the open and write calls below use it.
            fileList = FileUtils.readFileToString(RaldenorSDK.ins().getActivity(), strFullPath, fileList);
            MyLogger.i("累计扫描资源文件：" + fileList.size());
            
            String strObbRootPath = MyResourceHelper.getResourcePath();
            final int nTotalCount = fileList.size();
            int nCurrentFileIndex = 0;
            int nProgress = -1;
            controller.updateProgress("0");
            for (String fileInfo : fileList)
            {
                in = assetManager.open(strCorePath + File.separator + fileInfo);
                // FileOutputStream overwrites any existing file of the same name in the resource
                // folder.
                out = new FileOutputStream(new File(strObbRootPath, fileInfo));
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                // Closes the pair after each file so handles do not pile up across the loop; the
                // finally block closes again for a file left open by an exception.
                FileUtils.close(in, out);
                nCurrentFileIndex++;
                // Integer percent: with 3 files the steps are 33, 66 and 100. With 250 files the
                // first two both give 0, and only the first of them reaches updateProgress,
                // because nProgress starts at -1.
                int nPercent = nCurrentFileIndex * 100 / nTotalCount;
                // Sends the file name and a count such as (2/3) to onProgressUpdate, which records
                // this file's version.
                publishProgress(UPDATE_PROGRESS, fileInfo, " (" + nCurrentFileIndex + "/" + nTotalCount + ")");
                if(nPercent != nProgress){
                    nProgress = nPercent;
                    controller.updateProgress("" + nProgress);
                }                
                // Pauses 5 ms after each file, so the copy takes at least 5 ms times the file
                // count.
                Thread.sleep(5);   // 睡眠5毫秒
            }
        } catch (Exception e) {
            // Any I/O error aborts the rest of the copy. Files already written stay in place, and
            // their versions have already been posted for recording.
            return false;
        }
        finally
        {
            try {
                FileUtils.close(in, out);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onProgressUpdate(String... values) {
        if (UPDATE_PROGRESS.equals(values[0])) {
            // Maps the copied asset name back to its resource key. A null result means the file is
            // not tracked, so only the text is shown.
            String strFullPath = MyResourceHelper.getCoreAssetsResName(values[1]);
            // Requires file names of at least 16 characters, since only that prefix is shown.
            String text = "核心資源處理中:" + values[1].substring(0, 16) + " ..." + values[2];
            controller.updateProgress(text);
            if (strFullPath == null)
            {
                return;
            }
            // 更新资源版本号
            MyResourceHelper.ResStruct resStruct = MyResourceHelper.localResMap.get(strFullPath);
            // Only resources present in localResMap get their version recorded, both in curResMap
            // and in the file-info table.
            if (resStruct != null)
            {
            	ContentValues contentValues = new ContentValues();
            	contentValues.put(Constants.COL_FILE_PATH, strFullPath);
            	contentValues.put(Constants.COL_CUR_VERSION, resStruct.localVersion);
            	MyResourceHelper.curResMap.put(strFullPath, resStruct);
                MyResourceHelper.updateOrInsert(Constants.TABLE_NAME_FILEINFO, strFullPath, contentValues);
            }
        } else if (UPDATE_TEXT.equals(values[0])){
        	String text = values[1];
            controller.updateProgress(text);
        } else if (COPY_ALL_FINISHED.equals(values[0])){
            MyLogger.i("全部拷贝完成.");
            // Marks success for onPostExecute, which saves the overall version only when this flag
            // is set.
            copyFinished = true;
        } 
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onPostExecute(Void params) {
        MyLogger.i("核心资源处理完毕.");
        MyResourceHelper.ResStruct versionVS = MyResourceHelper.localResMap.get(RaldenorConfig.versionVsResName);
        // Without a needed and finished copy the stored version stays unchanged, so
        // checkResVersion still reports that an update is needed.
        if (versionVS != null && needCopy && copyFinished)
        {
        	MyResourceHelper.saveResVersion(versionVS.localVersion);
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    private void createResDir()
    {
		// 创建文档以及子文档
        String strRootPath = Environment.getExternalStorageDirectory() + File.separator + "raldenor_resource";
        String strResPath = strRootPath + File.separator + InitConfig.getSetting("GAME_UPDAET_URL");
		FileUtils.createDoc(strRootPath);
		FileUtils.createDoc(strResPath);
		FileUtils.createDoc(strResPath + File.separator);
    }
}
