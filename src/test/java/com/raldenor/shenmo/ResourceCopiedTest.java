package com.raldenor.shenmo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.res.MySqliteHelper;
import com.raldenor.txsdk.utils.MyMD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ResourceCopiedTest extends Harness {

    // 再次启动：数据库已记录核心资源版本，不再拷贝
    @Test
    public void secondLaunchCopiesNothing() {
        // Seeds version 1 in VersionInfo before launch, so the resource step finds the core
        // resources already recorded.
        SQLiteDatabase db = new MySqliteHelper(RuntimeEnvironment.getApplication(), "tx.db").getWritableDatabase();
        db.execSQL("INSERT INTO VersionInfo (_id, curversion) VALUES (1, 1)");
        db.close();
        launch("QUEUE_START=6,4", "GAME_LOCAL_CACHE=1");
        assertTrue(waitFor(() -> RaldenorSDK.ins().abi.getState() == 2));
        // Extra looping gives a copy time to happen, so the missing file means no copy took place.
        loop(1000);
        assertFalse(new File(ResourceTest.RES_DIR, MyMD5Util.getStrMD5("res/game.js")).exists());
    }
}
