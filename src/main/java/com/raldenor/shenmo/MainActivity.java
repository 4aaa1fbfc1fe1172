package com.raldenor.shenmo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.raldenor.txsdk.RaldenorSDK;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initActivity receives these seven views as one array, so their order is part of the
        // call; keep it when changing layout ids.
        View[] views = new View[]{
                findViewById(R.id.txUpdate),
                findViewById(R.id.img_back),
                findViewById(R.id.updateProgress),
                findViewById(R.id.loginBtn),
                findViewById(R.id.videoView),
                findViewById(R.id.mylayout),
                findViewById(R.id.img_age)
        };
        final RaldenorSDK sdk = RaldenorSDK.ins();
        sdk.initActivity(this, views, (FrameLayout) findViewById(R.id.fragmeLayout));
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.loginController.applyLogin();
            }
        });
        // The proxy is set before the step-over message goes out. The lifecycle callbacks below
        // read third.proxy without a null check.
        sdk.third.setProxy(new YDThirdProxy(this));
        sdk.sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    @Override
    public void onBackPressed() {
        RaldenorSDK.ins().gameController.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the proxy after the platform handler has run.
        RaldenorSDK.ins().third.proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RaldenorSDK.ins().permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RaldenorSDK.ins().third.proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RaldenorSDK.ins().third.proxy.onActivityNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RaldenorSDK.ins().third.proxy.onActivityRestart();
    }
}
