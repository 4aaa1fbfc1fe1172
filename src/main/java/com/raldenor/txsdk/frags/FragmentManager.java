/*
 * Keeps one current fragment in the SDK's main activity and swaps it by class name. switchFragment
 * creates the target through its static newInstance(String), then removes the previous fragment
 * and adds the new one to the container in a single transaction. The current fragment's name and
 * argument string are remembered, so a repeat request with both equal returns the existing
 * instance. clearFragment removes the fragment and resets that record. setMainContent supplies the
 * container id, which otherwise stays 0.
 */
package com.raldenor.txsdk.frags;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentManager {

    /**
     * 单例
     */
    private static FragmentManager _ins;
    public static FragmentManager getIns() {
        if (_ins == null) {
            _ins = new FragmentManager();
        }
        return _ins;
    }

    public int contentId;
    public String currArgs = "";
    public String currName = "";
    public Fragment curr = null;

    /**
     * 移除当前的fragment
     */
    public void clearFragment() {
        if(curr != null) {
            Activity main = RaldenorSDK.ins().base.main;
            FragmentTransaction transaction = main.getFragmentManager()
                    .beginTransaction();
            try {
                // Any exception from remove or commit is ignored, and the record below is reset
                // anyway.
                transaction.remove(curr);
                transaction.commit();
            } catch (Exception e) {

            }
            // 已移除：之后切换到同名同参的界面时重新创建
            curr = null;
            currName = "";
            currArgs = "";
        }
    }

    /**
     * 设置放置fragment的容器id
     * @param id
     */
    public void setMainContent(int id) {
        contentId = id;
    }

    public Fragment switchFragment(final String fragmentName) {
        return switchFragment(fragmentName, "");
    }


    public Fragment switchFragment(final String fragmentName, final String args) {
        // e.g. if the current fragment is XIEYI with args 1,<caller>, a request for XIEYI with
        // 2,<caller> differs in args and builds a new fragment.
        Boolean isSameFragmentName = currName.equals(fragmentName);
        Boolean isSameArgs = currArgs.equals(args);

        if (isSameFragmentName && isSameArgs) {
            return curr;
        }

        Fragment fragment = null;
        try {
            // Needs a public static newInstance(String) on the named class; any reflection failure
            // is printed and leaves fragment null.
            Method ins = Class.forName(fragmentName).getMethod("newInstance", String.class);
            fragment = (Fragment)ins.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if(fragment == null) {
            MyLogger.e(String.format("未创建%1$s对象的实例", fragmentName));
        }

        final Activity main = RaldenorSDK.ins().base.main;
        // When the main activity is finishing or destroyed, nothing is committed and the current
        // record stays as it was.
        if (main.isFinishing() || main.isDestroyed()) {
            // 主Activity被销毁了,那么放弃
            return null;
        }

            FragmentTransaction transaction = main.getFragmentManager()
                    .beginTransaction();
            if (curr != null) {
                // Removing the previous fragment in the same transaction keeps only one fragment
                // in the container.
                transaction.remove(curr);
            }
            MyLogger.i("switch fragment ---- " + fragment.getView());
            // A newly created fragment is not yet added, so it goes into contentId; show is used
            // for one already attached.
            if (!fragment.isAdded()) {
                transaction.add(contentId, fragment);
            } else {
                transaction.show(fragment);
            }

        int state = main.getWindow().getDecorView().getVisibility();
        MyLogger.i("MainActivity state : " + state);
        // 界面不可见时允许丢失状态提交,避免抛出异常
        if (state == View.INVISIBLE) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }

            // The record is updated only after the commit call; the early return above leaves the
            // old record in place.
            curr = fragment;
            currName = fragmentName;
            currArgs = args;
            return fragment;
        }

}
