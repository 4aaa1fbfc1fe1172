/*
 * Reads key=value lines from the config.ini asset into a static map, then requires GAME_DOOR_URL
 * to be set before marking initialization done. load fills settingMap, and check and getSetting
 * read it. Call load before getSetting, because the map starts empty and getSetting returns null
 * for any key not yet loaded.
 */
package com.raldenor.txsdk;

import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class InitConfig {
    public static HashMap<String,String> settingMap = new HashMap<>();


    public static Boolean isInit = false;

    public static Boolean check(){
        String url = getSetting("GAME_DOOR_URL");
        if(url == null || url.isEmpty()){
            MyLogger.e("未配置door地址");
            return false;
        }

        return  true;
    }

    public static String getSetting(String key){
        return settingMap.get(key);
    }

    public static void load(RaldeNorCallBackListener listener)throws IOException {
        InputStream assetIn = RaldenorSDK.ins().base.context.getResources().getAssets().open("config.ini");

        if(assetIn != null){
            MyLogger.e("TTTT:获取文件");
            InputStreamReader reader = new InputStreamReader(assetIn);
            BufferedReader buffReader = new BufferedReader(reader);
            String lineTxt;
            while ((lineTxt = buffReader.readLine()) != null) {
                // A split limit of 2 keeps any later '=' in the value: "a=b=c" gives key "a" and
                // value "b=c".
                String[] kv = lineTxt.split("=", 2); // 值里可以有 =
                // Lines without '=' produce one element and are skipped; a repeated key overwrites
                // the earlier value.
                if(kv.length == 2){
                    if(kv[0].equals("")) continue;

                    String key = kv[0];
                    String value = kv[1];

                    settingMap.put(key,value);
                }

                MyLogger.i("TTTT:"+lineTxt);
            }

            assetIn.close();

            // Exits before isInit is set or the listener runs, so a missing door URL never reaches
            // the callback.
            if(!check()){
                MyLogger.e("config.ini配置错误，请检查配置！！！");
                System.exit(0);
            }

            isInit = true;
            if(listener != null){
                listener.onCallback(null);
            }
        }
    }

}
