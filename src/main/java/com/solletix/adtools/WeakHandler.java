/*
 * Delivers messages from a main-looper Handler to a callback held only weakly. Once the callback
 * has been collected, queued messages addressed to it are dropped silently instead of being
 * delivered.
 */
package com.solletix.adtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper that hands each message to an IHandler held only weakly, so a splash
 * ad left behind can be collected while its messages are still queued.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // A null referent means the IHandler has been collected, so the message is ignored.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
