/*
 * Builds the game activity once and checks from its content view, window attributes and log output
 * that start-up ran: a placeholder Unity view first, short-edge cutout mode, both SDK app ids read
 * from the manifest, and the CSJ init success.
 */
package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.game;
import static com.solletix.adtools.TestSupport.idle;
import static com.solletix.adtools.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solletix.appview.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game activity reads the SDK ids from the manifest, inits both SDKs and starts Unity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void initsSdksWithManifestIdsSetsCutoutAndStartsUnity() {
        MainActivity game = game();
        // Runs anything start-up posted to the main looper before the checks.
        idle();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals("Unity", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // The log text must match what the game logs, including its spacing and commas.
        assertTrue(logged("CSJAppId==5001121 ,,appAppName==HookGame"));
        assertTrue(logged("gdtAppId==1101152570"));
        assertTrue(logged("TTAdSdk init success"));
    }
}
