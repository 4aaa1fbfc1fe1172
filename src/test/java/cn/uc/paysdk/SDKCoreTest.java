package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.module.ModuleManager;
import cn.uc.paysdk.service.SDKService;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Capacity 10: add throws IllegalStateException once ten answers sit unread.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    private final SDKCallbackListener listener = new SDKCallbackListener() {
        @Override
        public void onSuccessful(int code, Response data) {
            results.add("ok " + code);
        }

        @Override
        public void onErrorResponse(SDKError error) {
            results.add("error " + error.getCode());
        }
    };

    // J11：initSDK -> 升级检查 -> 核心初始化 -> 成功回调，启动 SDKService，记下 GAME_ID；exitSDK 停止服务
    @Test
    public void initThenExit() throws Exception {
        Intent data = new Intent().putExtra("game_id", "1001").putExtra("cp_id", "9");
        SDKCore.initSDK(activity, data, listener);
        // Init answers asynchronously, so it gets up to 10 s. The pay checks below poll without
        // waiting, so pay must answer before it returns.
        assertEquals("ok 0", results.poll(10, TimeUnit.SECONDS));
        assertEquals("1001", CommonVars.GAME_ID);
        assertEquals(SDKService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        SDKCore.setDebugMode(true);
        assertTrue(CommonVars.debugMode);
        SDKCore.exitSDK(activity);
        assertEquals(SDKService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    // 支付：计费替身答未付，测试自己设为已付后答成功；缺 Intent、缺参数、JS 支付缺数据的错误码
    @Test
    public void payAnswersAndErrors() throws Exception {
        // Only an amount is given. The mocked billing answers unpaid with 4104 until the flag is
        // set.
        Intent data = new Intent().putExtra("amount", "6");
        SDKCore.pay(activity, data, listener);
        assertEquals("error 4104", results.poll());
        // The paid flag is static, so it is reset right after; later calls and tests would
        // otherwise see a paid state.
        ModuleManager.setPaid(true);
        SDKCore.pay(activity, data, listener);
        assertEquals("ok 0", results.poll());
        ModuleManager.setPaid(false);

        // Null Intent gives 4102, an Intent without an amount gives 4103, and jsPay with empty
        // data gives 4096.
        SDKCore.pay(activity, null, listener);
        assertEquals("error 4102", results.poll());
        SDKCore.pay(activity, new Intent(), listener);
        assertEquals("error 4103", results.poll());
        SDKCore.jsPay(activity, "", new Intent(), listener);
        assertEquals("error 4096", results.poll());
    }
}
