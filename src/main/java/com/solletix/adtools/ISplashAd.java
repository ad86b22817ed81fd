/*
 * Implemented by the activity GDTSplashAd leaves; reason "1" means timeout, "3" normal.
 */
package com.solletix.adtools;

public interface ISplashAd {
    void goToMainActivity(String reason);
}
