/*
 * Activity shown with an error message after a crash. It shows the "errMsg" intent extra, and when
 * external storage is mounted it points mFilePath at a crash log under the external cache
 * directory. A background thread reads that log and posts it to the GAME_REPORT_URL setting, but
 * only when GAME_COLLECT_ERROR is "1". Leaving the screen by the button or the back key goes
 * through exit, which deletes the log, finishes the activity and ends the process. When no path
 * could be set, onCreate calls exit right after building the view.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import okhttp3.RequestBody;

public class CrashDialog extends Activity{
    private String mFilePath = "";
    private TextView txView = null;
    @Override
    public void onBackPressed() {
        // The activity is finished first; exit then deletes the log and ends the whole process, so
        // back does not return to another screen.
        super.onBackPressed();

        exit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_dialog);
        setFinishOnTouchOutside(false);

        // Only a mounted state sets mFilePath. Any other state leaves it empty, which skips the
        // upload and makes onCreate exit at once.
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
        {

            // 获得cache目录
            File cache = getExternalCacheDir();
            mFilePath = cache.getAbsolutePath() + "/crashs/smjz_crash.log";



        }
        else
        {
            System.out.println("没有对应的位置");
        }
        // The view is filled before the exit check, so the message is set even when the activity
        // closes immediately.
        initView();
        if(!mFilePath.isEmpty())
            new Thread(upLog).start();
        else
            exit();
    }


    private void initView (){
        txView = (TextView)findViewById(R.id.textView3);
        String str = getIntent().getStringExtra("errMsg");
        txView.setText( str);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

    }


    /**
     * Reads the log line by line and appends each line plus "\n" to text, so a file of lines "a"
     * and "b" becomes "a\nb\n". The text goes into the JSON property "err". The body is built
     * before the setting is checked, and the early return still runs the finally close. Any
     * exception, such as a missing file, is printed and the post is skipped.
     */
    Runnable upLog = new Runnable() {
        @Override
        public void run() {
            FileInputStream in = null;
            try {
                //打开文件
                in = new FileInputStream(mFilePath);
                InputStreamReader reader = new InputStreamReader(in,"UTF-8");
                BufferedReader bf = new BufferedReader(reader);
                String text = "",read = "";
                while((read = bf.readLine()) != null)
                {

                    text += read + "\n";
                }
                JsonObject obj = new JsonObject();
                obj.addProperty("err",text);
                RequestBody body = RaldenorHelper.getPhpRequest( obj );
                Boolean isOpen = InitConfig.getSetting("GAME_COLLECT_ERROR").equals("1");
                if(!isOpen) return;
                RaldenorHelper.sendPhpPost(InitConfig.getSetting("GAME_REPORT_URL"),null,body);
                in.close();
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                FileUtils.close(in);
            }

        }
    };
    /**
     * Deletion errors are swallowed so that the finish and process kill below always run.
     */
    private void exit(){
        try
        {
            if(!mFilePath.isEmpty())
            {

                File file =	new File(mFilePath);
                if(file.exists())
                    file.delete();

            }
        }catch (Exception e)
        {

        }
        this.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());


    }
    /**
     * Starts the app's launch intent in a new task with CLEAR_TOP before exit ends the current
     * process.
     */
    private void restart (){
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        exit();

    }
}
