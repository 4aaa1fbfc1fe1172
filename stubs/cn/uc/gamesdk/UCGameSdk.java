// 替身：UC 九游游戏 SDK（登录与计费服务，此处不重建）。只含调用方用到的成员：
// 保存注册的 SDKEventReceiver，在主线程上通过反射调用其 @Subscribe(event = N) 方法作答。
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private static boolean paid = false;
    private SDKEventReceiver receiver;
    private boolean inited = false;
    public SDKParams lastPay;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    // 仅供测试自己的调用：之后的支付答为已付
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver r) {
        receiver = r;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity);
        inited = true;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        checkInit();
        // 像玩家在登录界面上操作一样，稍后才答登录成功
        final String sid = UUID.randomUUID().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                post(4, sid);
            }
        }).start();
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        checkInit();
        post(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        checkInit();
        post(15, "exit");
    }

    /**
     * This stub shows no payment screen: it answers at once with event 7 or 8, chosen by the
     * static paid flag. The real SDK opens its payment page and reports what the player does
     * there.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        checkInit();
        lastPay = params;
        OrderInfo order = new OrderInfo();
        order.setOrderId(String.valueOf(params.get("cpOrderId")));
        order.setOrderAmount(String.valueOf(params.get("amount")));
        post(paid ? 7 : 8, order);
    }

    private void check(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInit() throws AliNotInitException {
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDKEventReceiver r = receiver;
                if (r == null) {
                    return;
                }
                for (Method m : r.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s == null || s.event() != event) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        if (m.getParameterTypes().length == 0) {
                            m.invoke(r);
                        } else {
                            m.invoke(r, arg);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
