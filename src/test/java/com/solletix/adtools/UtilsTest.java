/*
 * Checks Utils against the Robolectric app: the vertical offset on tall screens, meta-data reads
 * with their fallback values, asking for permissions only the first time, and the manifest's
 * permission list. Screen size is switched with resource qualifiers. The permission test resets a
 * static field by reflection, because the first-time state outlives one activity.
 */
package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The Utils calls the game makes. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void offsetTrimsOnlyScreensTallerThanTheRatio() {
        RuntimeEnvironment.setQualifiers("w1080dp-h2340dp-mdpi");
        // 1080x2340 gives 94, the margin BannerTest expects for a top banner; 1080x1920 gives
        // none.
        assertEquals(94, Utils.getOffsetY(app));
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        assertEquals(0, Utils.getOffsetY(app));
    }

    @Test
    public void metaDataGivesValueOrZeroWhenMissing() {
        assertEquals("com.solletix.appview.MainActivity", Utils.getApplicationMetaData(app, "qcMainActName"));
        assertEquals("5001121", Utils.getApplicationMetaData(app, "CSJAppId"));
        // A missing key gives the string "0", not null, and the int form likewise gives 0.
        assertEquals("0", Utils.getApplicationMetaData(app, "noSuchKey"));
        assertEquals(5001121, Utils.getApplicationMetaDataInt(app, "CSJAppId"));
        assertEquals(0, Utils.getApplicationMetaDataInt(app, "noSuchKey"));
    }

    @Test
    public void permissionsAreAskedForOnlyOnce() throws Exception {
        // Utils keeps the "is" preferences of the first activity in a static field: start afresh.
        Field shared = Utils.class.getDeclaredField("shared");
        shared.setAccessible(true);
        // Clearing the field makes this the first request, whatever ran before in the same JVM.
        shared.set(null, null);

        Activity first = game();
        // false means permissions were still missing and a request was made.
        assertFalse(Utils.checkAndRequestPermission(first));
        List<String> asked = Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION)));

        Activity second = game();
        // The second activity gets true and asks for nothing, although no permission was ever
        // granted.
        assertTrue(Utils.checkAndRequestPermission(second));
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void appWithoutDeclaredPermissionsHasNoneInManifest() {
        Activity game = game();
        // With the package's requestedPermissions set to null, the result must be an empty list,
        // not an exception.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).requestedPermissions = null;
        assertTrue(Utils.getPermissionsInManifest(game).isEmpty());
    }
}
