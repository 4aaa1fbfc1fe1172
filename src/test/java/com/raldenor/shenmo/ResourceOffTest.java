package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raldenor.txsdk.RaldenorSDK;

import org.junit.Test;

public class ResourceOffTest extends Harness {

    // GAME_LOCAL_CACHE=0：资源步骤直接通过，不拷贝
    @Test
    public void cacheOffPassesWithoutCopy() {
        launch("QUEUE_START=6,4", "GAME_LOCAL_CACHE=0");
        // No waitFor here: with caching off, both steps must have passed by the time launch
        // returns.
        assertEquals(2, RaldenorSDK.ins().res.getState());
        assertEquals(2, RaldenorSDK.ins().abi.getState());
        loop(500);
        assertFalse(ResourceTest.RES_DIR.exists());
    }
}
