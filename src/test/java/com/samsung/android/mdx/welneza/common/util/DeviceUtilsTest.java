/*
 * Checks DeviceUtils and BundleFormatter under Robolectric. The SEP check needs both a system
 * feature and a SemBuildVersion.SEM_INT of at least 2903. The large-screen check follows the
 * smallest-width qualifier. dismissKeyguard reports false or true at once, or waits for the
 * keyguard to unlock. BundleFormatter prints a bundle as its map.
 */
package com.samsung.android.mdx.welneza.common.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.os.Bundle;
import com.samsung.android.sem.SemBuildVersion;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * SEM_INT is a static field shared across tests, so it is reset after each one.
     */
    @After public void plainDevice() {
        SemBuildVersion.SEM_INT = 0;
    }

    @Test public void sepVersionNeedsSamsungExperienceAndPlatformLevel() {
        assertFalse(DeviceUtils.INSTANCE.isSepVersionSupported(app));
        shadowOf(app.getPackageManager()).setSystemFeature("com.samsung.feature.samsung_experience_mobile_lite", true);
        // With the feature present, 2902 still fails and 2903 passes, so the threshold lies
        // between them.
        SemBuildVersion.SEM_INT = 2902;
        assertFalse(DeviceUtils.INSTANCE.isSepVersionSupported(app));
        SemBuildVersion.SEM_INT = 2903;
        assertTrue(DeviceUtils.INSTANCE.isSepVersionSupported(app));
    }

    @Test public void largeScreenFollowsSmallestWidth() {
        // The default qualifiers are below sw600dp; setting sw600dp makes the device count as
        // large.
        assertFalse(DeviceUtils.INSTANCE.isLargeScreen(app));
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(DeviceUtils.INSTANCE.isLargeScreen(app));
    }

    @Test public void keyguardDismissReportsAtOnceUnlessLocked() {
        List<Boolean> results = new ArrayList<>();
        DeviceUtils.INSTANCE.dismissKeyguard(null, results::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceUtils.INSTANCE.dismissKeyguard(activity, results::add);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        DeviceUtils.INSTANCE.dismissKeyguard(activity, results::add);
        // So far a null activity has reported false at once, an unlocked activity has reported
        // true at once, and the call on the locked keyguard has not reported yet.
        assertEquals(List.of(false, true), results);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        // Unlocking lets the pending call report true.
        assertEquals(List.of(false, true, true), results);
    }

    @Test public void bundleFormatsAsItsMap() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 3);
        assertEquals("{from=3}", BundleFormatter.INSTANCE.format(bundle));
        // A null bundle formats as the word empty, not as {}.
        assertEquals("empty", BundleFormatter.INSTANCE.format(null));
    }
}
