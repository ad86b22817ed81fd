/*
 * Shows a splash ad in a container from the activity's layout, then tells the activity, which must
 * implement ISplashAd, to move on. The constructor finds the container, arms a 3000 ms fallback
 * message on a WeakHandler, and starts a load with the same 3000 ms SDK timeout. Each load result
 * calls setHaveLoad, which sets mHasLoaded and drops the pending message. If no result comes in
 * time, handleMsg calls goToMainActivity itself. Once an ad is showing, its skip and time-over
 * callbacks end the splash.
 */
package com.solletix.adtools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class CSJSplashAd implements WeakHandler.IHandler{
	private static final String TAG = "Unity";
	//广告加载超时时间
	private static final int AD_TIME_OUT = 3000;
	private static final int MSG_GO_MAIN = 1;

	private final WeakHandler mHandler;
	//该方法调用的context
	Activity mContext;

	private FrameLayout mSplashContainer;
	View cur_view;
	private boolean mHasLoaded;
	//回调

	ISplashAd sAd;
	
	public CSJSplashAd(Activity activity,String code) {
		mContext = activity;
		// The cast fails with ClassCastException unless the activity implements ISplashAd.
		sAd = (ISplashAd) mContext;
		codeId = code;
		mHandler = new WeakHandler(this);

		// init must run first because it creates mTTAdNative, which loadSplashAd uses.
		init();
		mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);//預設三秒
		loadSplashAd(code);

	}
	void init()
	{
		cur_view = mContext.getWindow().getDecorView();
		mSplashContainer = cur_view.findViewById(Utils.GetidIdentifier(mContext,"splash_ad_Container"));
		//创建开屏广告加载类
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);

	}
	void LogoImgShow()
	{
		// Stretches the logo to the screen width while keeping the image's aspect ratio. For
		// example, a 720x360 image gives rate 0.5, so on a 1080 px wide screen the logo is 540 px
		// tall.
		ImageView logoView = cur_view.findViewById(Utils.GetidIdentifier(mContext,"splash_ad_logo"));
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		logoView.setVisibility(View.VISIBLE);

		Bitmap bitmap = Utils.getBitmap(mContext, Utils.GetdrawableIdentifier(mContext,"image_splash"));
		float rate = (float) bitmap.getHeight() / bitmap.getWidth();
		// Only the dimensions are needed, so the bitmap is recycled right after reading them.
		bitmap.recycle();

		ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
		layoutParams.height = (int) ( Utils.GetScreenSize(mContext).widthPixels * rate);
		logoView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Every load outcome passes through here, so the fallback message cannot also fire after a
	 * result has arrived.
	 */
	void setHaveLoad()
	{
		mHasLoaded = true;
		//移除延迟3秒执行goto main
		mHandler.removeCallbacksAndMessages(null);
	}
	private TTAdNative mTTAdNative;
	private void loadSplashAd(String code) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(code)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(dm.widthPixels, dm.heightPixels).build();

		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, message);
				setHaveLoad();

				TToast.show(mContext,message);
				sAd.goToMainActivity(message);
			}

			@Override
			public void onTimeout() {
				setHaveLoad();
				TToast.show(mContext,"开屏广告加载超时");
				sAd.goToMainActivity("开屏广告加载超时");
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				setHaveLoad();
				if (ad == null) {
					return;
				}

				//获取SplashView
				View view = ad.getSplashView();
				mSplashContainer.addView(view);

				//设置SplashView的交互监听器
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						Log.d(TAG, "onAdClicked");
					}

					@Override
					public void onAdShow(View view, int type) {
						Log.d(TAG, "onAdShow");
					}

					@Override
					public void onAdSkip() {
						Log.d(TAG, "onAdSkip");
						sAd.goToMainActivity("onAdSkip");

					}

					@Override
					public void onAdTimeOver() {
						Log.d(TAG, "onAdTimeOver");
						sAd.goToMainActivity("onAdTimeOver");
					}
				});

			}

		}, AD_TIME_OUT);
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_GO_MAIN:
			// The flag also covers a message that was already being handled when a load result
			// came in.
			if (!mHasLoaded) {
				TToast.show(mContext,"广告已超时，跳到主页面");
				sAd.goToMainActivity("广告已超时，跳到主页面");
			}
			break;
		}

	}

	String codeId;
}
