/*
 * Shows a full-screen splash that asks a server whether to show a splash ad and which one, then
 * hands off to the app's main activity. On API 23 and later it first requests any missing runtime
 * permissions. Once the user answers, or at once if nothing is missing or the device is older,
 * SendHttp sends a GET carrying a hashed device id. The answer reaches OnHttpResult on the UI
 * thread. A success goes to ParseJson, which builds one of two ad objects; every error, skip or
 * unknown type ends in goToMainActivity. IsGoToSetPermissions carries the permission outcome into
 * ParseJson, and requestStartTime carries the request time into its latency log.
 */
package com.solletix.adtools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.urlCheck.unityplugin.GetDeviceId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * goToMainActivity is the ISplashAd member here, and this activity is what ParseJson passes to the
 * ad object it creates.
 */
public class QCAdSplashActivity extends Activity implements ISplashAd {

    /**
     * Only these two codes are passed to OnHttpResult; ERROR is OK plus one, so 3002.
     */
    private static final int RESPONSE_RESULT_OK = 3001;
    private static final int RESPONSE_RESULT_ERROR = RESPONSE_RESULT_OK + 1;

    Context mContext;

    /**
     * Zero until SendHttp starts; it is read only for the latency log in ParseJson.
     */
    long requestStartTime = 0;

    /**
     * Set true by onRequestPermissionsResult and never cleared anywhere in this class.
     */
    private boolean IsGoToSetPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes setContentView;
        // the layout is found by its resource name through Utils rather than an R constant.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        mContext = this;
        setContentView(Utils.GetlayoutIdentifier(mContext, "ad_splash_view"));
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // Runtime permissions exist from API 23. Below that the request goes out at once;
        // otherwise it waits for the permission flow to finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            SendHttp();
        }
    }

    protected void setStickFullScreen(View decorView) {
        // API 12 to 18 only hide the navigation bar, 19 and later add fullscreen and sticky
        // immersive mode, and API 11 or lower is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 低版本sdk hideNavigationBar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 高版本sdk hideNavigationBar, 带导航栏返回键
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    void SendHttp() {

        requestStartTime = System.currentTimeMillis();

        // A new Volley queue is built on each call, and this StringRequest constructor issues a
        // GET.
        RequestQueue mQueue = Volley.newRequestQueue(mContext);
        String md5Str = GetDeviceId.getMD5(GetDeviceId.GetIdStr(), true);

        String urlStr = Utils.getApplicationMetaData(mContext, "url_adsplash");
        // The base comes from the url_adsplash meta-data and must not carry its own query string,
        // because the ? part is appended as is; a missing entry leaves the base as "0".
        urlStr += "?Cmd=splashad&deviceid=" + md5Str;
        StringRequest stringRequest = new StringRequest(urlStr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", response);
                        OnHttpResult(RESPONSE_RESULT_OK, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // The error message becomes the reason that goToMainActivity logs.
                OnHttpResult(RESPONSE_RESULT_ERROR, error.getMessage());
            }
        });
        mQueue.add(stringRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both callbacks end here. The work is posted to the UI thread, so ad objects and the activity
     * switch are created there. Codes other than the two constants are ignored.
     */
    void OnHttpResult(final int code, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == RESPONSE_RESULT_OK) {
                    ParseJson(result);
                } else if (code == RESPONSE_RESULT_ERROR) {
                    goToMainActivity(result);
                }
            }
        });
    }

    void ParseJson(String json_str) {
        try {
            Log.d("Unity", "获取耗时==" + (System.currentTimeMillis() - requestStartTime));
            Log.d("Unity", "获取json_str==" + json_str);
            String key_str = "adSplash";
            // The flag is set after any permission result other than a full grant of request 1024.
            // The value read is only logged.
            if (IsGoToSetPermissions) key_str = "adCSJSplash";
            String metaValue = Utils.getApplicationMetaData(mContext, key_str);
            Log.d("Unity", "IsGoToSetPermissions==" + IsGoToSetPermissions);

            Log.d("Unity", "keyr==" + metaValue);

            // Expected shape: {"isSkip":false,"ad_type":2,"code_id":"..."}. isSkip is read first,
            // so a skip answer needs no other keys. A missing key or malformed text throws
            // JSONException and ends in the main activity.
            JSONObject object = new JSONObject(json_str);
            boolean result = object.getBoolean("isSkip");
            Log.d("Unity", "获取isSkip==" + result);

            if (result) {
                OnHttpResult(RESPONSE_RESULT_ERROR, "skip");
                return;
            }

            int type = object.getInt("ad_type");
            String codeId = object.getString("code_id");

            // ad_type 1 builds CSJSplashAd and 2 builds GDTSplashAd, each with this activity and
            // code_id; any other value, such as 0, goes straight to the main activity.
            if (type == 1) {
                new CSJSplashAd(QCAdSplashActivity.this, codeId);
            } else if (type == 2) {
                new GDTSplashAd(QCAdSplashActivity.this, codeId);
            } else {
                OnHttpResult(RESPONSE_RESULT_ERROR, "not find type");
            }
        } catch (JSONException e) {
            Log.e("Unity", e.getMessage(), e);
            OnHttpResult(RESPONSE_RESULT_ERROR, e.getMessage());
        }
    }


    /**
     * qcMainActName must be a fully qualified class name. If lookup fails, for example when the
     * metadata helper returns "0", the splash stays open. finish() follows startActivity so Back
     * cannot return here, and a later call, such as an ad answer after the timeout, does nothing.
     */
    @Override
    public void goToMainActivity(String reason) {
        if (isFinishing()) return;
        try {
            Log.d("Unity", "goToMainActivity==" + reason);
            Class mainClass = Class.forName(Utils.getApplicationMetaData(mContext, "qcMainActName"));
            Intent intent = new Intent(mContext, mainClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("Unity", e.toString());
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each of the three permissions that is not granted is collected; an empty list lets
        // SendHttp run at once.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            SendHttp();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // SendHttp is deferred until onRequestPermissionsResult, which matches this request
            // code 1024.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches send the request, so the splash goes on whatever the user chose and only
        // the flag differs. Any other request code also takes the else branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            SendHttp();
        } else {
            IsGoToSetPermissions = true;
            SendHttp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so they cannot dismiss the splash; other keys get the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
