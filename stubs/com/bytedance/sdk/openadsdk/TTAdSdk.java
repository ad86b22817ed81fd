/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, no real ads, only the
 * members this project calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    /** Code given to fail() when the config has no app id. */
    static final int ERROR_NO_APP_ID = 4000;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager sManager = new TTAdManager();

    /**
     * Answers later on the main looper: success() when the config has an app id, else fail().
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                callback.fail(ERROR_NO_APP_ID, "app id is empty");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
