/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, no real ads, only the
 * members this project calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.bytedance.sdk.openadsdk;

/**
 * SDK settings. The stand-in keeps the app id, which TTAdSdk.init checks; the other settings change
 * nothing here.
 */
public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String mAppId;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(mAppId);
        }
    }
}
