/*
 * Checks how SelectorActivity routes its launch. Started plainly, it starts the panel service with
 * source 1000 and finishes. Under a desk UI-mode qualifier, it starts the v2 panel activity
 * instead, passes on the caller's source extra, and finishes as well.
 */
package com.samsung.android.mdx.welneza.view

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectorActivityTest {
    @Test
    fun launcherEntryFillsSourceStartsThePanelServiceAndFinishes() {
        val activity = Robolectric.buildActivity(SelectorActivity::class.java).create().get()
        // Robolectric records services started from any context on the application's shadow, so
        // the service started during create() is read there and not from the activity.
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL", service.action)
        assertEquals(activity.packageName, service.`package`)
        // The launching intent carries no source, so 1000 is filled in. The default of 0 here
        // makes a missing extra fail the check.
        assertEquals(1000, service.getIntExtra("extra_from", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun desktopModeOpensTheV2PanelKeepingTheCallersSource() {
        // The "+desk" qualifier adds the desk UI mode on top of the current configuration, the
        // case in which an activity is started instead of the service.
        RuntimeEnvironment.setQualifiers("+desk")
        val intent = Intent().putExtra("extra_from", 7)
        val activity = Robolectric.buildActivity(SelectorActivity::class.java, intent).create().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.samsung.android.mdx.welneza.action.OPEN_MEDIA_PANEL_V2", started.action)
        assertEquals(7, started.getIntExtra("extra_from", 0))
        assertTrue(activity.isFinishing)
    }
}
