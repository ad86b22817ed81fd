/*
 * Stand-in for the GDT ad SDK (com.qq.e): no network, no real ads, only the members this project
 * calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * A reward video. loadAD gives onADLoad then onVideoCached; the ad is valid from then until it
 * expires on the system clock. It plays with no screen of its own: showAD gives show, expose,
 * complete, reward and close.
 */
public class RewardVideoAD {
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final String mPosId;
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLoadedAt;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mPosId)) {
                mListener.onError(new AdError(AdError.NO_POS_ID, "position id is empty"));
                return;
            }
            mLoadedAt = System.currentTimeMillis();
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public boolean isValid() {
        return mLoadedAt > 0 && System.currentTimeMillis() < mLoadedAt + EXPIRE_MS;
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        mShown = true;
        mHandler.post(() -> {
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onVideoComplete();
            mListener.onReward(new HashMap<String, Object>());
            mListener.onADClose();
        });
    }

    /** The placeholder has no price: -1. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }
}
