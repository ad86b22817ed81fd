/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, no real ads, only the
 * members this project calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An express (banner) ad. Once its view is first on screen: onRenderSuccess and onAdShow, once
 * each. A click gives onAdClicked; a long click stands for the dislike choice. Not a download ad.
 */
public class TTNativeExpressAd {
    /** Opens a page in a browser: not a download ad. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;
    private boolean mDestroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mView = TTAdNative.placeholder(context, slot.codeId, 0xFF1565C0);
        mView.setOnClickListener(v -> {
            if (!mDestroyed && mListener != null) {
                mListener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
        mView.setOnLongClickListener(v -> {
            if (!mDestroyed && mDislike != null) {
                mDislike.onSelected(0, "not interested", false);
            }
            return true;
        });
        TTAdNative.onFirstShown(mView, () -> mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onRenderSuccess(mView, slot.expressWidth, slot.expressHeight);
                mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER);
            }
        }));
    }

    public View getExpressAdView() {
        return mView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    /** One placeholder, nothing to slide. */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /** Not a download ad: no download events. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** No callbacks after this. */
    public void destroy() {
        mDestroyed = true;
    }
}
