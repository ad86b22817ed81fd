/*
 * Stand-in for the GDT ad SDK (com.qq.e): no network, no real ads, only the members this project
 * calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
