/*
 * Holds public references to the host activity's startup views (background image, age icon, intro
 * video, login button, update text, progress bar) and to a wait dialog, and shows or hides them on
 * request. The fields are assigned from outside this class; most methods skip a view that is still
 * null. isWaitingHideImg links showBgImage and hideBgImage, so the background is hidden only after
 * it was shown through showBgImage. The wait dialog is created and dismissed inside
 * main.runOnUiThread, while the other view changes run on the calling thread.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;

public class BaseController
{
    public boolean isDebug = false;
    public int versionCode;
    public String versionName;
    public Context context;

    public Activity main;
    public RelativeLayout relativeLayout;//游戏布局容器
    public ImageView bgImage;//背景图
    public ImageView ageIcon;//年龄限制图
    public VideoView video;//播放开场动画
    public Button loginBtn;
    public TextView txUpdate;
    public ProgressBar updateProgress;
    public Boolean isWaitingHideImg = false;
    public ProgressDialog waitDialog = null;

    /**
     * Posts MSG_STEP_OVER; called when the intro video completes.
     */
    private void handlerOver()
    {
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    private void showVideoView(String resName)
    {
        String pkgName = main.getPackageName();
        video.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.INVISIBLE);
        String uriPath = Uri.parse("android.resource://" + pkgName + "/" + resName).toString();
        video.setVideoPath(uriPath);
        video.setBackgroundColor(Color.WHITE);
        // Puts the video surface above the window, so it draws over the other views in the layout.
        video.setZOrderOnTop(true);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
                {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra)
                    {
                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)
                        {
                            video.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning true marks every info event as handled, not only the
                        // rendering-start one.
                        return true;
                    }
                });
                mediaPlayer.start();
                mediaPlayer.setLooping(false);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                // The background image is made visible again before the step-over message, so it
                // covers the area once the video ends.
                bgImage.setVisibility(View.VISIBLE);
                handlerOver();
            }
        });
        video.start();
    }

    public void hideBgImage()
    {
        // The background is hidden only if showBgImage set the flag; clearing the flag makes a
        // repeated call leave the image alone.
        if (isWaitingHideImg && bgImage != null)
        {
            isWaitingHideImg = false;
            bgImage.setVisibility(View.GONE);
        }
        if(loginBtn != null)
        {
            loginBtn.setVisibility(View.INVISIBLE);
        }
        if(ageIcon != null)
        {
            ageIcon.setVisibility(View.INVISIBLE);
        }

        hideProgress();
        hideWaitDialog();
    }

    public void hideProgress()
    {
        MyLogger.i("----- hide progress --- ");
        // Passing "" keeps txUpdate visible with empty text, whereas null would hide it.
        setTxUpdateText("");
        if(updateProgress != null)
        {
            updateProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void hideWaitDialog()
    {
        // Fragments are cleared on the calling thread; only the dialog dismissal is posted to the
        // UI thread.
        FragmentManager.getIns().clearFragment();
        main.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (waitDialog != null)
                {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Passing null to both setters hides the update text and the progress bar.
     */
    public void onVersionVsInited()
    {
        setTxUpdateText(null);
        setMyUpdateProgress(null);
    }

    public void setMyUpdateProgress(String value)
    {
        if(updateProgress == null) return;
        if (value != null)
        {
            updateProgress.setVisibility(View.VISIBLE);
            // A value that does not parse as an int is ignored, so the bar stays visible at its
            // previous progress.
            try
            {
                int progress = Integer.parseInt(value);
                updateProgress.setProgress(progress);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            updateProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void setTxUpdateText(String text)
    {
        if(txUpdate == null) return;
        if (text != null)
        {
            txUpdate.setVisibility(View.VISIBLE);
            txUpdate.setText(text);
        }
        else
        {
            txUpdate.setVisibility(View.INVISIBLE);
        }
    }

    public void showBgImage()
    {
        if(bgImage != null)
        {
            // The flag is set only when bgImage exists, so a later hideBgImage has something to
            // hide.
            isWaitingHideImg = true;
            bgImage.setVisibility(View.VISIBLE);
        }
        if(updateProgress != null)
        {
            updateProgress.setVisibility(View.VISIBLE);
        }
    }

    public void showLoginBtn()
    {
        if(loginBtn != null)
        {
            loginBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showWaitDialog(final int strId)
    {
        main.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // If a dialog is already showing, the call does nothing, so a new strId does not
                // change its message.
                if (waitDialog != null && waitDialog.isShowing())
                {
                    return;
                }
                // A previously dismissed dialog is replaced by a new one each time.
                waitDialog = new ProgressDialog(main);
                String msg = main.getString(strId);
                waitDialog.setMessage(msg);
                waitDialog.show();
            }
        });
    }
}
