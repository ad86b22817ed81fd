/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, no real ads, only the
 * members this project calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
