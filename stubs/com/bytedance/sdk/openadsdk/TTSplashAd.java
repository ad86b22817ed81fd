/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, no real ads, only the
 * members this project calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A splash ad. Once its view is on screen: onAdShow, then a countdown ending in onAdTimeOver. The
 * whole view is the skip button: a click gives onAdSkip and stops the countdown.
 */
public class TTSplashAd {
    private static final long COUNTDOWN_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private boolean mEnded;

    TTSplashAd(Context context, String codeId) {
        mView = TTAdNative.placeholder(context, codeId, 0xFFE65100);
        mView.setOnClickListener(v -> end(true));
        TTAdNative.onFirstShown(mView, () -> {
            mHandler.post(() -> {
                if (!mEnded && mListener != null) {
                    mListener.onAdShow(mView, TTNativeExpressAd.INTERACTION_TYPE_BROWSER);
                }
            });
            mHandler.postDelayed(() -> end(false), COUNTDOWN_MS);
        });
    }

    private void end(boolean skipped) {
        if (mEnded || mListener == null) {
            return;
        }
        mEnded = true;
        mHandler.removeCallbacksAndMessages(null);
        if (skipped) {
            mListener.onAdSkip();
        } else {
            mListener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
