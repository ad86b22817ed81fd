/*
 * Receives GDTBannerAd's banner results: shown, no ad, or closed.
 */
package com.solletix.adtools;

public interface IBannerListener {
    void close(boolean isClose);
    void show(boolean isShow);
}
