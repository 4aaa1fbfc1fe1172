/*
 * Shows toasts through one shared Toast that every call reuses, so a new message replaces the one
 * on screen instead of waiting behind it. initialize must be called with a Context before the
 * first show, because the Toast is created lazily from that stored context.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtil {
    public static Toast mToast;
    private static Context mContext;

    public static void initialize(Context context) {
        mContext = context;
    }

    public static void show(int resId) {
        show(resId, false);
    }

    public static void show(int resId, boolean isLong) {

        if (mToast == null) {
            // This path never sets gravity; a toast centred earlier by another method stays
            // centred because the same instance is reused.
            mToast = Toast.makeText(mContext, resId, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void show(String text) {
        show(text, false);
    }

    public static void show(String text, boolean isLong) {

        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
    }

    public static void showCenter(String text){
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            // Duration is not reset here, so a toast last shown as long stays long.
            mToast.setText(text);
        }
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
    }

    public static void showImg(String text,int img){
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        // Casts the toast's view to a LinearLayout and keeps only its first child, the text, so
        // each call shows exactly one image after it.
        LinearLayout layout = (LinearLayout)mToast.getView();
        if (layout.getChildCount() > 1) layout.removeViews(1, layout.getChildCount() - 1); // 去掉上次加的图片
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(img);
        layout.addView(imageView);
        mToast.show();
    }
}
