/*
 * Helpers that drive the main looper by hand, build activities from an intent as Android would,
 * grant permission requests and record listener calls through a dynamic proxy. Tests call idle()
 * or waitFor after each step, because SDK answers are posted to the main looper and run only when
 * it is driven.
 */
package com.solletix.adtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solletix.appview.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and AppStart share: the main looper, the activities, recording listeners. */
final class TestSupport {

    /** Runs what is due on the main looper now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, moving its clock on by step each turn, until done holds; Volley's
     * threads answer meanwhile. Fails after 10 real seconds.
     */
    static void waitFor(BooleanSupplier done, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The condition is tested before the deadline, so one that already holds never fails,
            // even late.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The real-time sleep lets background threads deliver their answers to the looper
            // between turns.
            Thread.sleep(10);
        }
    }

    /** Sets up the activity an intent names, as Android does. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so any activity the app names can be
        // started this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the activity's permission request, if it made one, as a user who allows all. */
    static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        String[] asked = request.requestedPermissions;
        // Granting on the shadow application first means a later permission check by the activity
        // sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A zero-filled result array means PERMISSION_GRANTED for every permission asked; 1024 is
        // passed as the request code.
        activity.onRequestPermissionsResult(1024, asked, new int[asked.length]);
    }

    static MainActivity game() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static boolean logged(String text) {
        // Entries with a null message are skipped, and a match is by substring anywhere in the
        // message.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    /** A listener that adds "method[args]" to calls for each callback. */
    static <T> T listener(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A callback with no arguments has args null, which is recorded as []; for example,
            // onAdShow() becomes "onAdShow[]" and onRewardVerify(true, 1, "coin") becomes
            // "onRewardVerify[true, 1, coin]".
            calls.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
            // Returning null suits only void callbacks; a listener method with a primitive return
            // type would throw here.
            return null;
        }));
    }
}
