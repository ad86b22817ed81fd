/*
 * Loads and shows a rewarded video ad from the com.qq.e SDK and forwards its events to an
 * IQCRewardVideoAdListener. Like the banner code, it keeps two separate shared objects, from
 * GetInstance and GetInstanceH5, and each is rebuilt when its activity is null or destroyed. A
 * caller loads with LoadRewardVideoAd, which makes this object the SDK listener, and
 * ShowRewardVideoAd then plays the loaded ad if it is still valid. Each callback logs, then
 * forwards only when a listener has been stored.
 */
package com.solletix.adtools;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class GDTRewardVideoAd implements RewardVideoADListener  {

    Activity mContext;
    // 获取
    public Activity GetTheContext(){
        return mContext;
    }
    private static volatile GDTRewardVideoAd instance;
    private static volatile GDTRewardVideoAd instanceh5;
    /**
     * cur is used only when creating an object or when the stored context is null or destroyed.
     */
    public static GDTRewardVideoAd GetInstance(Activity cur){
        if(instance == null) {
            instance = new GDTRewardVideoAd(cur);
        } else {
            // 已经初始化了
            if (instance.GetTheContext() == null || instance.GetTheContext().isDestroyed()) {
                instance = null;
                instance = new GDTRewardVideoAd(cur);
            }
        }
        return instance;
    }
    public static GDTRewardVideoAd GetInstanceH5(Activity cur){
        if(instanceh5 == null) {
            instanceh5 = new GDTRewardVideoAd(cur);
        } else {
            // 已经初始化了
            if (instanceh5.GetTheContext() == null || instanceh5.GetTheContext().isDestroyed()) {
                instanceh5 = null;
                instanceh5 = new GDTRewardVideoAd(cur);
            }
        }
        return instanceh5;
    }
    // create
    public GDTRewardVideoAd(Activity activity) {
        this.mContext = activity;
    }

     // load
    private RewardVideoAD rewardVideoAD;
    /**
     * Storing the listener and passing this as the SDK listener sends every SDK callback through
     * the overrides below, which turn them into IQCRewardVideoAdListener calls.
     */
    public int LoadRewardVideoAd(String appId, String codeId, IQCRewardVideoAdListener ls) {
        mILeshuRewardVideoAdListener = ls;
        return LoadRewardVideoAd(appId, codeId, this);
    }

    IQCRewardVideoAdListener  mILeshuRewardVideoAdListener;
    /**
     * Each call builds a new RewardVideoAD, replacing any earlier one, and returns 0 whatever
     * happens; load success or failure arrives later through onADLoad or onError. If a listener
     * other than this is passed, the overrides below receive nothing.
     */
    public int LoadRewardVideoAd(String appId, String codeId, RewardVideoADListener listener) {
        Log.i("Unity", "加载，加载");
        rewardVideoAD = new RewardVideoAD(mContext, codeId, listener);
        rewardVideoAD.loadAD();

        return 0;
    }

    /**
     * Return codes: 0 when showAD was called, 1 when the loaded ad is no longer valid, 2 when it
     * has already been shown, 3 when nothing was loaded. The checks are nested in that order, so
     * an ad that is both shown and invalid returns 2.
     */
    public int ShowRewardVideoAd() {

        Log.i("Unity", "展示，展示");
        int ret = 0;
        if(rewardVideoAD != null) {
            if(!rewardVideoAD.hasShown()) {
                if(rewardVideoAD.isValid()) {
                    //判断视频是否有效
                    rewardVideoAD.showAD();

                    Log.i("Unity", "showAD11 " + "ecpm==" + rewardVideoAD.getECPM() + ", ecpmLevel==" + rewardVideoAD.getECPMLevel());

                } else  {

                    ret = 1;
                }
            } else {
                ret = 2;
            }
        } else {
            ret = 3;
        }
        return ret;
    }

    @Override
    public  void onADClick(){
        Log.i("Unity", "激励视频广告被点击");

        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onAdVideoBarClick();
    }

    @Override
    public void onADClose(){
        Log.i("Unity", "激励视频广告被关闭");


        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onAdClose();

        if (rewardVideoAD != null) {
            Log.i("Unity", "onADClose " + "ecpm==" + rewardVideoAD.getECPM() + ", ecpmLevel==" + rewardVideoAD.getECPMLevel());
        }
    }

    @Override
    public void onADExpose() {
        Log.i("Unity", "激励视频广告曝光");
    }

    @Override
    public  void onADLoad() {
        Log.i("Unity", "广告加载成功，可在此回调后进行广告展示");

        // The listener's parameter is a type from another SDK, so null is passed here; the loaded
        // ad stays in rewardVideoAD for ShowRewardVideoAd.
        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onRewardVideoAdLoad(null);

        if (rewardVideoAD != null) {
            Log.i("Unity","ecpm==" + rewardVideoAD.getECPM() + ", ecpmLevel==" + rewardVideoAD.getECPMLevel());
        }
        Log.i("Unity", "激励视频广告onReward");
    }

    @Override
    public  void onADShow(){
        Log.i("Unity", "激励视频广告onADShow");

        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onAdShow();
    }

    @Override
    public  void onError(AdError error){
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());

        Log.i("Unity", msg);

        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoCached(){
        Log.i("Unity", "激励视频广告onVideoCached");

        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onRewardVideoCached();
    }

    @Override
    public  void onVideoComplete(){
        Log.i("Unity", "激励视频广告onVideoComplete");

        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onVideoComplete();
    }

    @Override
    public void onReward(Map<String, Object> map){
        Log.i("Unity", "激励视频广告onReward");

        // The reward is reported as onVideoComplete, the same call that onVideoComplete makes, so
        // a listener can get it once for each of the two SDK events.
        if (mILeshuRewardVideoAdListener != null)
            mILeshuRewardVideoAdListener.onVideoComplete();
    }
}
