/*
 * Stand-in for the GDT ad SDK (com.qq.e): no network, no real ads, only the members this project
 * calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
