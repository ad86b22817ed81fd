/*
 * Shows a banner ad from the com.qq.e SDK inside a container layout that is inflated once and
 * added over the activity's content. Callers get one of two separate shared objects, from
 * GetInstance or GetInstanceh5, and each is rebuilt when its activity is null or destroyed.
 * showBanner stores the position, ids and SDK listener in fields, then runs _showBanner on the UI
 * thread. _showBanner reads those fields, replaces any earlier banner view, sizes the container
 * and starts the load. Ad events reach an optional IBannerListener: show(true) on exposure,
 * show(false) when no ad comes, and close(true) from closeBanner.
 */
package com.solletix.adtools;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GDTBannerAd  {

    private static final String TAG = "Unity";
    // 容器
    FrameLayout bannerContainer;
    // 广告
    UnifiedBannerView bv;
    // 广告位
    int m_position;
    // 广告id
    String mAppId;
    // 广告pos
    String m_posId;
    // active
    private Activity activity;
    // instance
    private static volatile GDTBannerAd instance;
    /**
     * Kept apart from instance, so the two entry points hold separate banners, containers and
     * listeners.
     */
    private static volatile GDTBannerAd instanceh5;
    // listener
    UnifiedBannerADListener m_listener;

    public void setBannerListener(IBannerListener listener){
        this.iBannerListener = listener;
    }

    IBannerListener iBannerListener;

    // create
    public GDTBannerAd(Activity act){
        this.activity = act;
    }

    public Activity getActivity(){
        return this.activity;
    }

    /**
     * act is used only on the first call or when the stored activity is null or destroyed;
     * otherwise it is ignored.
     */
    public static GDTBannerAd GetInstance(Activity act){
        // When the stored activity is gone, a new object replaces the old one, and the old
        // object's banner view is dropped without being destroyed.
        if(instance == null) {
            instance = new GDTBannerAd(act);
        } else {
            // 已经初始化了
            if (instance.getActivity() == null || instance.getActivity().isDestroyed()){
                instance = null;
                instance = new GDTBannerAd(act);
            }
        }

        return instance;
    }

    public static GDTBannerAd GetInstanceh5(Activity act){
        if(instanceh5 == null) {
            instanceh5 = new GDTBannerAd(act);
        } else {
            // 已经初始化了
            if (instanceh5.getActivity() == null || instanceh5.getActivity().isDestroyed()){
                instanceh5 = null;
                instanceh5 = new GDTBannerAd(act);
            }
        }

        return instanceh5;
    }

    // 展示
    public void showBanner(int position, String appId, String posId)
    {
        // Default SDK listener: when no ad comes it toasts the error and reports show(false), on
        // exposure it reports show(true), and the other events only log.
        showBanner(position, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                TToast.show(activity, msg);
                if (iBannerListener != null){
                    iBannerListener.show(false);
                }
            }

            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
                if (iBannerListener != null){
                    iBannerListener.show(true);
                }
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked : " + bv.getApkInfoUrl());
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }
        });
    }

    public void showBanner(int position, String appId, String posId, UnifiedBannerADListener listener)
    {
        m_position = position;
        mAppId = appId;
        m_posId = posId;
        m_listener = listener;
        // The fields are written before posting, so _showBanner on the UI thread sees this call's
        // values. If a second call comes before the post runs, it overwrites them and both runs
        // use the later values.
        activity.runOnUiThread(() -> _showBanner());
    }

    // 初始化
    boolean mInitOk = false;
    /**
     * Guarded by mInitOk, so each object inflates the banner layout and adds it to the activity
     * only once; later calls reuse bannerContainer.
     */
    void init(){
        if (!mInitOk){
            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            int resourceIdentifier = Utils.GetlayoutIdentifier(activity, "ad_banner_view");
            View banner_view= inflater.inflate(resourceIdentifier, null, false);

            bannerContainer =  banner_view.findViewById(Utils.GetidIdentifier(activity, "bannerContainer"));
            // The inflated layout fills the whole content area; the banner's own place comes from
            // the layout params set on bannerContainer in _showBanner.
            activity.addContentView(banner_view,new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            mInitOk = true;
        }
    }
    // show banner
    void _showBanner(){
        init();
        // The previous banner is removed and destroyed before a new one is made, so repeated
        // showBanner calls leave a single banner in the container.
        if(bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, m_posId, m_listener);

        DisplayMetrics dm = Utils.GetScreenSize(activity);
        // 640 * 100
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, Math.round(dm.widthPixels/6.4f));
        // Position 0 pins the banner to the top, pushed down by Utils.getOffsetY; any other value
        // pins it to the bottom.
        if(m_position == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = Utils.getOffsetY(activity);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        bannerContainer.setLayoutParams(layoutParams);
        bannerContainer.addView(bv);
        // 加载广告
        bv.loadAD();
        Log.i(TAG, "loadAD end");
    }
    // close
    public void closeBanner() {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The null checks let closeBanner run before any showBanner, and nulling
                        // bv makes the next _showBanner skip its destroy step. close(true) is
                        // reported even when no banner was showing.
                        if (bannerContainer != null) {
                            bannerContainer.removeAllViews();
                        }
                        if (bv != null) {
                            bv.destroy();
                            bv = null;
                        }
                        if (iBannerListener != null) {
                            iBannerListener.close(true);
                        }
                    }
                }
        );
    }

}
