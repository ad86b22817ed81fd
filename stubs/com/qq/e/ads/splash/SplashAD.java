/*
 * Stand-in for the GDT ad SDK (com.qq.e): no network, no real ads, only the members this project
 * calls. Loads answer later on the main looper; ad views are placeholders.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen splash ad: its view goes into the container, then loaded, present, exposure (a
 * moment later), a tick a second from 5000 ms down, and dismissed at the end. A click on the view
 * is the skip: clicked, then dismissed, and the countdown stops.
 */
public class SplashAD {
    private static final long SHOW_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long EXPOSURE_DELAY_MS = 100;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLeft = SHOW_MS;
    private boolean mEnded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mPosId)) {
                mListener.onNoAD(new AdError(AdError.NO_POS_ID, "position id is empty"));
                return;
            }
            TextView view = new TextView(mContext);
            view.setText(mPosId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF2E7D32);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (!mEnded) {
                    mListener.onADClicked();
                    dismiss();
                }
            });
            container.addView(view);
            mListener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
            mListener.onADPresent();
            // Exposure comes after the messages that onADPresent's listener has posted.
            mHandler.postDelayed(() -> {
                mListener.onADExposure();
                tick();
            }, EXPOSURE_DELAY_MS);
        });
    }

    private void tick() {
        if (mLeft <= 0) {
            dismiss();
            return;
        }
        mListener.onADTick(mLeft);
        mLeft -= TICK_MS;
        mHandler.postDelayed(this::tick, TICK_MS);
    }

    private void dismiss() {
        mEnded = true;
        mHandler.removeCallbacksAndMessages(null);
        mListener.onADDismissed();
    }

    /** The placeholder has no click url or other extras. */
    public Map<String, String> getExtraInfo() {
        return new HashMap<String, String>();
    }
}
