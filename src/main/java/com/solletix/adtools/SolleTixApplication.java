/*
 * Application subclass that adds nothing to the default startup.
 */
package com.solletix.adtools;

import android.app.Application;

public class SolleTixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
