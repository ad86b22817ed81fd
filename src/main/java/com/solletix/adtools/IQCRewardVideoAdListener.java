/*
 * Callbacks for a rewarded video ad: load, cache, show, click, close, completion, errors, reward
 * check and skip, plus the progress of an app download started from the ad.
 */
package com.solletix.adtools;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

// 广告回调
public interface IQCRewardVideoAdListener {

    void onError(int code,
                 String msg);

    /**
     * GDTRewardVideoAd passes null here, so implementations must accept a null ad.
     */
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onRewardVideoCached();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    /**
     * GDTRewardVideoAd calls this both when the video completes and when the reward is granted.
     */
    void onVideoComplete();

    void onVideoError();


    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onSkippedVideo();

    void onRewardVideoCached(TTRewardVideoAd ad);



    // 下载
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes,
                          String fileName,
                          String appName);

    void onDownloadPaused(long totalBytes, long currBytes,
                          String fileName,
                          String appName);

    void onDownloadFailed(long totalBytes, long currBytes,
                          String fileName,
                          String appName);

    void onDownloadFinished(long totalBytes,
                            String fileName,
                            String appName);

    void onInstalled(String fileName,
                     String appName);

}
