/*
 * Stand-in for the GDT ad SDK (com.qq.e): no network, no real ads, only the members this project
 * calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * A banner view. loadAD gives onADReceive, then onADExposure once per load when the view is on
 * screen; a click gives onADClicked. destroy ends the view: what is under way is dropped and a
 * later loadAD does nothing.
 */
public class UnifiedBannerView extends TextView {
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Raised by each loadAD, so an older answer is dropped. */
    private int mLoad;
    private boolean mReceived;
    private boolean mExposed;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (mReceived) {
                mListener.onADClicked();
            }
        });
    }

    public void loadAD() {
        final int load = ++mLoad;
        mReceived = false;
        mExposed = false;
        mHandler.post(() -> {
            if (load != mLoad || mDestroyed) {
                return;
            }
            if (TextUtils.isEmpty(mPosId)) {
                mListener.onNoAD(new AdError(AdError.NO_POS_ID, "position id is empty"));
                return;
            }
            setText(mPosId);
            setBackgroundColor(0xFF00838F);
            mReceived = true;
            mListener.onADReceive();
            exposeIfShown();
        });
    }

    private void exposeIfShown() {
        if (mReceived && !mExposed && isAttachedToWindow()) {
            mExposed = true;
            mListener.onADExposure();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    /** No callbacks after this. */
    public void destroy() {
        mDestroyed = true;
        mReceived = false;
    }

    /** Not a download ad: no app to describe. */
    public String getApkInfoUrl() {
        return null;
    }
}
