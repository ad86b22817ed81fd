/*
 * Static helpers for the ad code. They cover a splash flag, a height trim for tall screens,
 * resource ids looked up by name, manifest meta-data reads with fallbacks and bitmap decoding
 * without density scaling. There is also a permission request that runs only once per install.
 * getApplicationMetaData returns a string and falls back to "0" on any failure. sharedIns caches
 * the preferences that checkAndRequestPermission uses to remember it has already asked.
 */
package com.solletix.adtools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
    /**
     * Process-wide flag, false until SetIsHaveSplash sets it.
     */
    private static boolean issplash;

    public static void SetIsHaveSplash(boolean _issplash) {
        issplash = _issplash;
    }

    public static boolean IsHaveSplash() {
        return issplash;
    }


    /**
     * Height in pixels to trim so the remaining area keeps height/width at targetRatio. At
     * 1080x2340 the ratio is 2.17, above 2.15, so targetRatio is 2.08. That gives 2246 usable
     * pixels and an offset of 94. At 1080x1920 the ratio is 1.78, so the offset is 0.
     */
    public static int getOffsetY(Context context) {
        int offset = 0;
        DisplayMetrics displayMetrics = Utils.GetScreenSize(context);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;


        float targetRatio = 2.05f;

        float screenRatio = (float) height / width;
        if (screenRatio > 2.15f) {
            targetRatio = 2.08f;
        }

        // Between 2.05 and 2.15 the target stays 2.05. At 1080x2232 the ratio is 2.07, the usable
        // height 2214 and the offset 18. Below 2.05 the offset is 0.
        if (screenRatio >= targetRatio) {
            int usableHeight = (int) (width * targetRatio);
            offset = height - usableHeight;
        } else offset = 0;
        return offset;
    }

    public static DisplayMetrics GetScreenSize(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // Fills a fresh DisplayMetrics from the default display of the context's window service.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;


    }

    public static int GetIdentifier(Context context, String name, String type) {
        // Looks the name up in the app's own package; a name that does not exist gives 0 rather
        // than an exception.
        return context.getResources().getIdentifier(name, type, context.getApplicationInfo().packageName);
    }


    public static int GetdrawableIdentifier(Context context, String name) {
        return GetIdentifier(context, name, "drawable");
    }

    public static int GetidIdentifier(Context context, String name) {
        return GetIdentifier(context, name, "id");
    }

    public static int GetlayoutIdentifier(Context context, String name) {
        return GetIdentifier(context, name, "layout");
    }

    public static String getApplicationMetaData(Context ctx, String key) {
        // Any failure returns "0", including missing app info or an absent meta-data bundle, whose
        // exception is caught below.
        String meta_value = "0";
        try {
            PackageManager packageManager = ctx.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
            meta_value = applicationInfo.metaData.getString(key);
            // getString gives null for a missing key or a non-string value. The fallback reads an
            // int, so a numeric entry of 42 returns "42" and a missing key returns "0".
            if (meta_value == null) {
                meta_value = applicationInfo.metaData.getInt(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meta_value;
    }

    //获取application中metadata的数据
    public static int getApplicationMetaDataInt(Context ctx, String key) {
        int meta_value = 0;
        try {
            PackageManager packageManager = ctx.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or a value stored as a string, yields 0.
            meta_value = applicationInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meta_value;
    }

    /**
     * 读取一个图片
     *
     * @param context
     * @param id
     * @return
     */
    public static Bitmap getBitmap(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        // With inScaled false, the decoded bitmap keeps the resource's pixel size instead of being
        // rescaled to the screen density.
        options.inTargetDensity = value.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }


    /**
     * 获取清单文件中的权限列表
     *
     * @param activity
     * @return
     */
    public static List<String> getPermissionsInManifest(Activity activity) {
        String[] permissionList = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().
                    getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissionList = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the app requests no permissions, the result is an empty list; otherwise it is a
        // fixed-size list backed by the array.
        return permissionList == null ? new ArrayList<String>() : Arrays.asList(permissionList);
    }

    private static SharedPreferences shared;

    /**
     * Cached in a static field after the first call. Later callers get the "is" preferences opened
     * through the first activity, in private mode.
     */
    public static SharedPreferences sharedIns(Activity activity) {
        if (shared == null)
            shared = activity.getSharedPreferences("is", Context.MODE_PRIVATE);
        return shared;
    }

    /**
     * 检查并请求权限
     * @param activity
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAndRequestPermission(Activity activity) {

        //如果曾有请求记录，则直接返回，否则请求后添加记录
        if (Utils.sharedIns(activity).getBoolean("hasRequestPermission", false)) {
            return true;
        }
        SharedPreferences.Editor editor = Utils.sharedIns(activity).edit();
        editor.putBoolean("hasRequestPermission", true);
        editor.commit();

        boolean isHasPermission = true;
        List<String> lackedPermission = new ArrayList<String>();

        if (!(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        List<String> permissionsInManifest = getPermissionsInManifest(activity);
        // Storage permissions are requested only if the manifest declares them, while phone state
        // and coarse location are requested whenever they are missing.
        if (!(activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            //判断是否拥有该权限
            if(permissionsInManifest!=null&&permissionsInManifest.size()>0) {
                //判断该权限是否被定义在清单中
                if (permissionsInManifest.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
                    lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        if (!(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            //判断是否拥有该权限
            if(permissionsInManifest!=null&&permissionsInManifest.size()>0) {
                //判断该权限是否被定义在清单中
                if (permissionsInManifest.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // 权限都已经有了
        if (lackedPermission.size() == 0) {

        } else {
            // 请求所缺少的权限
            isHasPermission = false;
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // A false result means a request is pending, and the answer arrives in the activity's
            // onRequestPermissionsResult.
            activity.requestPermissions(requestPermissions, 1024);//1024只是个用于回调的标识
            return isHasPermission;
        }

        // Reached only when nothing was missing.
        return isHasPermission;
    }
}
