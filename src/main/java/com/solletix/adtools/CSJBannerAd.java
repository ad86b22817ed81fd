/*
 * Shows a template banner ad from the ad SDK as an overlay on an activity, using one of two shared
 * instances. showBanner stores the position and code id, then requests one banner on the UI
 * thread. When it loads, the previous ad is destroyed and listeners are bound to the new one.
 * showNativeBannerAd then lazily inflates the overlay and places the container at the top or
 * bottom of the screen. Each rendered view goes through addBannerView, which clears the container
 * first. closeBanner hides the container and destroys the ad; the listener gets show(false) on
 * failure, show(true) after layout, and close(true).
 */
package com.solletix.adtools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CSJBannerAd {
	private static volatile  CSJBannerAd instance=null;
	/**
	 * Second shared slot, filled only by GetInstanceh5 and independent of instance, so each has
	 * its own ad, container and listener.
	 */
	private static volatile  CSJBannerAd instanceh5=null;
	/**
	 * Set when an ad loads; it is read only to log how long rendering took.
	 */
	private long startTime = 0;
	
	/**
	 * Never reset, so the "downloading" toast appears at most once for the life of this instance.
	 */
	private boolean mHasShowDownloadActive = false;
	
	/**
	 * Current ad; it is destroyed before a replacement is stored and when the banner is closed.
	 */
	TTNativeExpressAd nativeAd;
	
	/**
	 * 0 places the banner at the top; any other value places it at the bottom.
	 */
	int m_position;
	String m_codeId;
	
	private Activity activity;
	private RequestQueue mQueue;
	IBannerListener iBannerListener;
	public void setBannerListener(IBannerListener a_Banner){
		iBannerListener = a_Banner;
	}
	public Activity getActivity() {
		return activity;
	}
	/**
	 * Returns the shared banner. A new instance is built only when none exists or the old one's
	 * activity is null or destroyed. Otherwise the activity passed in is ignored.
	 */
	public static CSJBannerAd GetInstance(Activity activity)
	{
		if(instance == null)
		{
			instance = new CSJBannerAd(activity);
		}
		else
		{
			if(instance.getActivity() == null || instance.getActivity().isDestroyed())
			{
				instance =null;
				instance = new CSJBannerAd(activity);
			}
		}
		
		return instance;
	}

	/**
	 * Same rebuild rule as GetInstance, applied to the separate instanceh5 slot.
	 */
	public static CSJBannerAd GetInstanceh5(Activity activity)
	{
		if(instanceh5 == null)
		{
			instanceh5 = new CSJBannerAd(activity);
		}
		else
		{
			if(instanceh5.getActivity() == null || instanceh5.getActivity().isDestroyed())
			{
				instanceh5 =null;
				instanceh5 = new CSJBannerAd(activity);
			}
		}

		return instanceh5;
	}
	public CSJBannerAd(Activity a) {
		activity = a;
		mQueue = Volley.newRequestQueue(a);
	}
	/**
	 * Callable from any thread, because the request itself is posted to the UI thread; the
	 * position and code id are read later by _showBanner and setBannerAdData.
	 */
	public void showBanner(int a_position,String codeid)
	{
		m_position = a_position;
		m_codeId = codeid;
	    activity.runOnUiThread(new Runnable() {            
			@Override            
			public void run() {                
			    _showBanner();            
			}        
		}); 
	}
	/**
	 * Null until init inflates the overlay, which is why every use outside init checks it.
	 */
	private FrameLayout mExpressContainer;
	private TTAdNative ttadNative;
	
	/**
	 * Guards init so the overlay is added to the activity only once; closing only hides it, so the
	 * flag stays true.
	 */
	boolean mInitOk = false;
	/**
	 * Must run on the UI thread because it adds views; it is reached only through
	 * showNativeBannerAd's runnable.
	 */
	void init() {
		if(!mInitOk)
		{
			LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
			View v = inflater.inflate(Utils.GetlayoutIdentifier(activity,"ad_banner_view"), null,false);
			mExpressContainer = v.findViewById(Utils.GetidIdentifier(activity,"bannerContainer"));

			// The overlay fills the content area, and the container inside it is positioned later
			// by setBannerAdData.
			activity.addContentView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			mInitOk = true;
		}
	}
	/**
	 * Builds the SDK's native loader once and reuses it for every later request of this instance.
	 */
	private TTAdNative createAdNative(Context context) {
		if(ttadNative == null)
		{
			ttadNative = TTAdSdk.getAdManager().createAdNative(context);
		}
		return ttadNative;
	}
	/**
	 * Called on load and again from onAdShow and onRenderSuccess, so the same view may arrive
	 * several times. Clearing the container first keeps exactly one child. showNativeBannerAd
	 * posts init before this runnable is posted, so the container already exists when it runs.
	 */
	void addBannerView(final View view)
	{
		if (view == null) {
			return;
		}
	    activity.runOnUiThread(new Runnable() {            
			@Override            
			public void run() {                
			    if (mExpressContainer != null) {
					mExpressContainer.removeAllViews();
					mExpressContainer.addView(view);
				}   
			}        
		});	
	}
	void _showBanner()
	{
		// Clears any old ad view so nothing stale shows while the new request is pending.
		if(mExpressContainer!=null)
			mExpressContainer.removeAllViews();
		//此方法可用于直接调起banner
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(m_codeId)
				.setSupportDeepLink(true)
				.setExpressViewAcceptedSize(640,100)
				.setAdCount(1) //请求1条广告
				.build();
		
		ttadNative = createAdNative(activity);
		

		ttadNative.loadBannerExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.i("Unity","load error : " + code + ", " + message);
				if (mExpressContainer != null) {
					mExpressContainer.removeAllViews();
				}
				if (iBannerListener != null)
					iBannerListener.show(false);
			}
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				if (ads == null || ads.size() == 0){
					if (iBannerListener != null)
						iBannerListener.show(false);
					return;
				}
				
				// The old ad is destroyed before the reference is overwritten, so at most one
				// loaded ad is held at a time.
				if (nativeAd != null)
					nativeAd.destroy();
				nativeAd = ads.get(0);
				// 30*1000 = 30000 ms between carousel slides.
				nativeAd.setSlideIntervalTime(30*1000);
				bindAdListener(nativeAd);
				startTime = System.currentTimeMillis();
				Log.i("Unity","load success!");
				// Lays out the container, posted to the UI thread, before the view is added below.
				showNativeBannerAd(nativeAd);
				addBannerView(nativeAd.getExpressAdView());
			}
		});
	}
	private void bindAdListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.i("Unity","广告被点击");
			}
			@Override
			public void onAdShow(View view, int type) {
				Log.i("Unity","广告展示");
				// Re-adds the view because the shown view can differ from the one added at load
				// time.
				addBannerView(view);
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
				Log.i("Unity", msg + " code:" + code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
				Log.i("Unity", "渲染成功");
				addBannerView(view);
			}
		});
		//dislike设置
		bindDislike(ad, false);

		// 只有下载类广告(交互类型4)才设置下载监听
		if (ad.getInteractionType() != 4) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				TToast.show(activity, "点击开始下载", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				// The flag limits this toast to the first active-download event.
				if (!mHasShowDownloadActive) {
					mHasShowDownloadActive = true;
					TToast.show(activity, "下载中，点击暂停", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				TToast.show(activity, "下载暂停，点击继续", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				TToast.show(activity, "下载失败，点击重新下载", Toast.LENGTH_LONG);
			}

			@Override
			public void onInstalled(String fileName, String appName) {
				TToast.show(activity, "安装完成，点击图片打开", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				TToast.show(activity, "点击安装", Toast.LENGTH_LONG);
			}
		});
	}
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onSelected(int position, String value,boolean enforce) {
				Log.i("Unity", "点击 " + value);
				//用户选择不喜欢原因后，移除广告展示
				mExpressContainer.removeAllViews();
				if (enforce) {
					Log.i("Unity","模版Banner 穿山甲sdk强制将view关闭了");
				}
			}

			@Override
			public void onCancel() {
				Log.i("Unity", "点击取消 ");
			}

			@Override
			public void onShow() {
			}
		});
	}
	/**
	 * Reports show(true) once the container is laid out, which is before render success is known.
	 */
	public void showNativeBannerAd(TTNativeExpressAd ad)
	{
		if(ad==null)
		{
			Log.i("Unity","showNativeBannerAd ad == null ");

			return;
		}
		// Also stores the ad here, so a direct call from outside makes it the ad that closeBanner
		// will destroy.
		nativeAd = ad;
		activity.runOnUiThread(new Runnable() {            
			@Override            
			public void run() {                
			    init();
			    setBannerAdData();
			    if(iBannerListener!=null)
			    	 iBannerListener.show(true);
			}        
		});	


	}
	private void setBannerAdData()
	{
		mExpressContainer.setVisibility(View.VISIBLE);
		DisplayMetrics metrics = Utils.GetScreenSize(activity);
		
		// The container spans the screen width, and its height keeps the 6.4 ratio. For example, a
		// width of 1080 px gives round(1080/6.4) = round(168.75) = 169 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, Math.round(metrics.widthPixels / 6.4f));
		if(m_position == 0)
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);  //居父容器顶部
			  
			//高度适配
			// Only a top banner gets the offset. A bottom banner sits flush with the bottom edge.
			params.topMargin = Utils.getOffsetY(activity);
		}
		else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //居父容器底部
		}
		mExpressContainer.setLayoutParams(params);
	}
	/**
	 * Hides the container instead of removing it, so a later showBanner reuses the same overlay.
	 * The ad reference is nulled so it is not destroyed a second time.
	 */
	void removeBannerView()
	{
		if(mExpressContainer!=null)
		{
			mExpressContainer.setVisibility(View.GONE);
		}
		if(nativeAd!=null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}
	public void closeBanner()
	{
		
	    // Posted to the UI thread because it changes view visibility; the listener is told after
	    // the ad is destroyed.
	    activity.runOnUiThread(new Runnable() {            
			@Override            
			public void run() {
			    removeBannerView();
			    if(iBannerListener!=null)
			    	 iBannerListener.close(true);
			}        
		});	
		
	}
}
