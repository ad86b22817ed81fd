/*
 * Loads and plays a rewarded video through the ad SDK, acting as the load listener, the
 * interaction listener and the download listener at once. Nearly every callback is logged and
 * forwarded to one IQCRewardVideoAdListener. LoadRewardVideoAd stores that listener and requests a
 * screen-sized ad. onRewardVideoAdLoad keeps the ad and attaches this object to it, and
 * ShowRewardVideoAd plays it once and then clears it. Each load therefore allows a single show,
 * and callbacks from any request go to whichever listener was passed last. Two shared slots,
 * GetInstance and GetInstanceH5, keep separate instances.
 */
package com.solletix.adtools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CSJRewardVideoAd implements TTRewardVideoAd.RewardAdInteractionListener,TTAdNative.RewardVideoAdListener,TTAppDownloadListener {
	private static volatile CSJRewardVideoAd instance = null;
	private static volatile CSJRewardVideoAd instanceh5 = null;
	private TTAdNative ttadNative;
	Activity mContext;
	
	/**
	 * Replaced on every load. Each callback checks it for null, so with no listener, events are
	 * only logged.
	 */
	IQCRewardVideoAdListener mlistener;

	public Activity GetTheContext() { return mContext; }
	/**
	 * Shared instance, rebuilt only when none exists or its activity is null or destroyed. Otherwise
	 * the activity passed in is ignored.
	 */
	public static CSJRewardVideoAd GetInstance(Activity activity) {
		if(instance == null)
		{
			instance = new CSJRewardVideoAd(activity);
		}
		else
		{
			if(instance.GetTheContext() == null || instance.GetTheContext().isDestroyed())
			{
				instance =null;
				instance = new CSJRewardVideoAd(activity);
			}
		}

		return instance;
	}

	/**
	 * Same rebuild rule as GetInstance, applied to the separate instanceh5 slot.
	 */
	public static CSJRewardVideoAd GetInstanceH5(Activity activity) {
		if(instanceh5 == null)
		{
			instanceh5 = new CSJRewardVideoAd(activity);
		}
		else
		{
			if(instanceh5.GetTheContext() == null || instanceh5.GetTheContext().isDestroyed())
			{
				instanceh5 =null;
				instanceh5 = new CSJRewardVideoAd(activity);
			}
		}

		return instanceh5;
	}
	public CSJRewardVideoAd(Activity a){
		mContext = a;

	}
	
	/**
	 * Builds the SDK loader once per instance and reuses it for every later load.
	 */
	private TTAdNative createAdNative(Context context) {
		if(ttadNative == null)
		{
			ttadNative = TTAdSdk.getAdManager().createAdNative(context);
		}
		return ttadNative;
	}
	/**
	 * Non-null only between a successful load and the next show.
	 */
	private TTRewardVideoAd rewardVideoAD;

	/**
	 * orientation 横竖屏 VERTICAL HORIZONTAL
	 * */
	public int LoadRewardVideoAd(String codeid , int orientation,IQCRewardVideoAdListener aListener){
		Utils.checkAndRequestPermission(GetTheContext());
		Log.i("Unity","加载，加载");
		
		mlistener = aListener;
		ttadNative = createAdNative(mContext);

		DisplayMetrics metrics = Utils.GetScreenSize(mContext);
		
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeid)
				.setExpressViewAcceptedSize(metrics.widthPixels, metrics.heightPixels)
				.setUserID("tag123")//用户id
				.setMediaExtra("media_extra") //附加参数
				.setOrientation(orientation) //期望视频的播放方向
				.build();
		//请求广告
		ttadNative.loadRewardVideoAd(adSlot, this);
		
	

		return 0;
	}
	
	/**
	 * Returns 0 when a loaded ad was shown and 1 otherwise. For example, load then show gives 0,
	 * and a second show gives 1 until another onRewardVideoAdLoad arrives.
	 */
	public int ShowRewardVideoAd()
	{
		int ret = 1;
		Log.i("Unity","展示，展示");
		if(rewardVideoAD != null)
		{

			rewardVideoAD.showRewardVideoAd(mContext);
			// Cleared right after showing so the same ad object is never played twice.
			rewardVideoAD = null;
			ret = 0;
		}
		else
		{
			ret = 1;
		}
		return ret;
	}
	@Override
	public void onVideoComplete() 
	{
		Log.i("Unity", "激励视频广告onVideoComplete");
		if(mlistener!=null)
			mlistener.onVideoComplete();
	}
	
	@Override
	public void onAdClose() 
	{
		Log.i("Unity", "onAdClose");
		if(mlistener!=null)
			mlistener.onAdClose();
	}

	@Override
	public void onAdShow() {
		Log.i("Unity", "onAdShow");
		if(mlistener!=null)
			mlistener.onAdShow();
	}

	@Override
	public void onAdVideoBarClick() {
		Log.i("Unity", "onAdVideoBarClick");
		if(mlistener!=null)
			mlistener.onAdVideoBarClick();
	}

	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount,String rewardName,int code, String msg) {
		Log.i("Unity", "rewardVerify=" + rewardVerify + ",rewardAmount=" + rewardAmount + ",rewardName=" + rewardName);
        if(mlistener!=null)
		    mlistener.onRewardVerify(rewardVerify,rewardAmount,rewardName);

		Log.i("Unity", "激励视频广告onRewardVerify");
		if(mlistener!=null)
			mlistener.onVideoComplete();
	}
	@Override
	public void onVideoError() 
	{
		Log.i("Unity", "onVideoError");
		if(mlistener!=null)
			mlistener.onVideoError();
	}


	@Override
	public void onError(int code, String errString) 
	{
		Log.i("Unity", "onError==" + code + ",errString==" + errString);
		if(mlistener!=null)
			mlistener.onError(code,errString);
	}
	
	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAD) {
		Log.i("Unity","onRewardVideoAdLoad");

		this.rewardVideoAD = rewardVideoAD;
		this.rewardVideoAD.setRewardAdInteractionListener(this);

		this.rewardVideoAD .setDownloadListener(this);
		
		if(mlistener!=null)
	    	mlistener.onRewardVideoAdLoad(rewardVideoAD); 
	}

	/**
	 * The deprecated no-argument form is still forwarded, separately from the overload that
	 * carries the ad.
	 */
	@Override
	@Deprecated
	public void onRewardVideoCached() {
		Log.i("Unity","onRewardVideoCached");
		if(mlistener!=null)
			mlistener.onRewardVideoCached();
	}

	@Override
	public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
		Log.i("Unity","onRewardVideoCached");
		if(mlistener!=null)
			mlistener.onRewardVideoCached(rewardVideoAd);
	}

	@Override
	public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
		if(mlistener!=null)
			mlistener.onDownloadActive(totalBytes, currBytes, fileName, appName);
	}

	@Override
	public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
		if(mlistener!=null)
			mlistener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
	}

	@Override
	public void onDownloadFinished(long totalBytes, String fileName, String appName) {
		if(mlistener!=null)
			mlistener.onDownloadFinished(totalBytes, fileName, appName);

	}

	@Override
	public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
		if(mlistener!=null)
			mlistener.onDownloadPaused(totalBytes, currBytes, fileName, appName);

	}

	@Override
	public void onIdle() {
		if(mlistener!=null)
			mlistener.onIdle();
	}

	@Override
	public void onInstalled(String fileName, String appName) {
		if(mlistener!=null)
			mlistener.onInstalled(fileName, appName);
	}
	
	/**
	 * Left empty, so the listener learns of rewards only through onRewardVerify.
	 */
	@Override
	public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
	}

	@Override
	public void onSkippedVideo() {
		if(mlistener!=null)
			mlistener.onSkippedVideo();
	}
}
