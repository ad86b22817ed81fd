/*
 * Unity player activity that sets up two ad SDKs, with app ids read from manifest meta-data,
 * before the player itself is created. On API 28 and later it also lets the window draw into the
 * display cutout. onCreate calls initAdSDk first, then adjusts the window, and only then hands
 * over to UnityPlayerActivity.
 */
package com.solletix.appview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solletix.adtools.Utils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    void initAdSDk() {
        Context context = getApplicationContext();
        // Each id falls back to "0" when its meta-data entry is absent, and is passed on
        // unchecked.
        String CSJAppId = Utils.getApplicationMetaData(context, "CSJAppId");
        String appAppName = Utils.getApplicationMetaData(context, "CSJAppName");
        Log.d("Unity", "CSJAppId==" + CSJAppId + " ,,appAppName==" + appAppName);
        String gdtAppId = Utils.getApplicationMetaData(context, "GDTAppId");
        Log.d("Unity", "gdtAppId==" + gdtAppId);

        // GDTAdSdk gets the application context, while TTAdSdk below gets this activity.
        GDTAdSdk.init(context, gdtAppId);

        TTAdSdk.init(
                this,
                new TTAdConfig.Builder()
                        .appId(CSJAppId)
                        .useTextureView(false)
                        .appName(appAppName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(),
                new TTAdSdk.InitCallback() {
                    // The init outcome is only logged, and a failure does not stop the activity.
                    @Override
                    public void success() {
                        Log.d("Unity", "TTAdSdk init success");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.d("Unity", "TTAdSdk init fail,err_code=" + code + ",msg=" + msg);
                    }
                }
        );

    }


    @Override
    protected void onCreate(Bundle bundle) {
        initAdSDk();

        // Cutout mode exists from API 28, and SHORT_EDGES lets the window extend into the cutout
        // along the short edges. Older versions only log a warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = this.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            } catch (Exception e) {
                Log.e("activity", "not support layoutInDisplayCutoutMode!");
            }
        } else {
            Log.w("activity", "not support layoutInDisplayCutoutMode!");
        }
        // super.onCreate runs last, so the SDKs are started and the window attributes are set
        // before UnityPlayerActivity builds its player.
        super.onCreate(bundle);
    }

}
