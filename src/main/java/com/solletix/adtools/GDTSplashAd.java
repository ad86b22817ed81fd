/*
 * Runs a full-screen splash ad from the com.qq.e SDK in a container found by name in the
 * activity's window. Afterwards it tells the activity, which must implement ISplashAd, to go to
 * its main screen. The constructor queues a 3000 ms timeout message before loading, so the
 * activity moves on if no SDK callback arrives in time. SDK callbacks first call setHaveLoad,
 * which marks the ad as handled and clears pending messages, then post their own messages.
 * handleMsg acts on three codes: timeout, skip-text update and normal exit.
 */
package com.solletix.adtools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashAd implements WeakHandler.IHandler{
    private WeakHandler mHandler;

    private static final String TAG = "Unity";
    private final static int MSG_GO_MAIN = 1;
    private final static int MSG_SHOW_SKIPVIEW = 2;
    private final static int MSG_NORMALGO_MAIN = 3;
    private static final String SKIP_TEXT = "点击跳过 %d";

    private ISplashAd sAd;
    private boolean mHasLoaded;
    private FrameLayout mSplashContainer;
    View cur_view;
    TextView splash_skip_tv;
    Activity mContext;
    String codeId;
    // 没有广告时跳转到主页的等待时间，毫秒
    private int minSplashTimeWhenNoAD  = 3000;

    private long fetchSplashADTime = 0;
    private SplashAD mSplashAD;

    public GDTSplashAd(Activity act, String codeId) {

        this.mContext = act;
        // The cast throws ClassCastException unless the activity implements ISplashAd.
        this.sAd = (ISplashAd)act;
        this.codeId = codeId;


        mHandler = new WeakHandler(this);
        init();

        // Queued before loadSplashAd, so the setHaveLoad of any SDK callback clears it. If it is
        // still delivered, mHasLoaded stops it from acting.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, minSplashTimeWhenNoAD);

        loadSplashAd(codeId);
    }

    void init(){
        cur_view = mContext.getWindow().getDecorView();
        mSplashContainer = cur_view.findViewById(Utils.GetidIdentifier(mContext, "splash_ad_Container"));
        mSplashContainer.setVisibility(View.VISIBLE);

        splash_skip_tv = cur_view.findViewById(Utils.GetidIdentifier(mContext, "splash_skip_tv"));
        splash_skip_tv.setVisibility(View.VISIBLE);
        // Alpha 0.01 keeps the skip text laid out but almost invisible until onADPresent raises it
        // to 1.
        splash_skip_tv.setAlpha(0.01f);
    }

    void LogoImgShow(){

        ImageView splash_ad_logo = cur_view.findViewById(Utils.GetidIdentifier(mContext, "splash_ad_logo"));
        splash_ad_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        splash_ad_logo.setVisibility(View.VISIBLE);

        int drawableId = Utils.GetdrawableIdentifier(mContext, "image_splash");

        Bitmap bitmap = Utils.getBitmap(mContext, drawableId);

        // Height-to-width ratio of the splash image: a 1080 x 1920 image gives about 1.7778, so on
        // a screen 720 px wide the logo view gets (int)(720 x 1.7778) = 1280 px.
        float rate = 1.0f * bitmap.getHeight() / bitmap.getWidth();

        // Only the dimensions are needed, so the bitmap is recycled before the view is resized.
        bitmap.recycle();

        ViewGroup.LayoutParams layoutParams = splash_ad_logo.getLayoutParams();
        layoutParams.height = (int) (Utils.GetScreenSize(mContext).widthPixels * rate);

        splash_ad_logo.setLayoutParams(layoutParams);

    }

    void setHaveLoad(){
        mHasLoaded = true;
        // Clearing after mHasLoaded is set cancels the pending timeout. Callbacks that post a
        // message do so after this call, so their own message is not cleared.
        mHandler.removeCallbacksAndMessages(null);
    }

    SplashADListener adSplashADListener = new SplashADListener() {
        @Override
        public void onADClicked() {
            Log.i(TAG, "SplashADClicked clickUrl: " + (mSplashAD.getExtraInfo() != null ? mSplashAD.getExtraInfo().get("clickUrl") : ""));
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
            // 修改计数器
            Message msg = Message.obtain(mHandler);
            // Milliseconds are rounded to whole seconds for the skip text: 2600 ms gives
            // round(2.6) = 3.
            msg.arg1 = Math.round(millisUntilFinished/1000.0f);
            msg.what =MSG_SHOW_SKIPVIEW;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onADExposure() {
            Log.i(TAG, "onADExposure");
            setHaveLoad();
        }

        @Override
        public void onADDismissed() {
            Log.i(TAG, "SplashADDismissed");
            setHaveLoad();
            mHandler.sendEmptyMessage(MSG_NORMALGO_MAIN);
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
            setHaveLoad();
            TToast.show(mContext, adError.getErrorMsg());
            mHandler.sendEmptyMessage(MSG_NORMALGO_MAIN);

        }

        @Override
        public void onADPresent() {
            setHaveLoad();
            Message msg = Message.obtain(mHandler);
            // -1 is a marker, not a countdown: handleMsg makes the skip text fully visible instead
            // of setting its number.
            msg.arg1 = -1; // 表示广告正常显示了
            msg.what =MSG_SHOW_SKIPVIEW;
            mHandler.sendMessage(msg);

            Log.i(TAG, "onADPresent");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {

        }
    };

    // 加载开屏广告
    private void loadSplashAd(String codeId) {
        fetchSplashADTime = System.currentTimeMillis();
        mSplashAD = new SplashAD(mContext, codeId, adSplashADListener, 0);
        mSplashAD.fetchFullScreenAndShowIn(mSplashContainer);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                if (!mHasLoaded) {
                    TToast.show(mContext, "广告加载超时，跳到主页面");
                    // The reason string is the message code: "1" here for the timeout, and "3"
                    // below for dismissal or no ad.
                    sAd.goToMainActivity(msg.what+"");
                }
                break;
            case MSG_SHOW_SKIPVIEW:
                if (msg.arg1 == -1){
                    splash_skip_tv.setAlpha(1.0f);
                } else {
                    splash_skip_tv.setText(String.format(SKIP_TEXT, msg.arg1) );
                }
                break;
            case MSG_NORMALGO_MAIN:
                sAd.goToMainActivity(msg.what+"");
                break;
        }
    }
}
