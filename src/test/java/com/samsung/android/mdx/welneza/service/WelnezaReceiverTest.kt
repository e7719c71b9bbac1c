/*
 * Checks that WelnezaReceiver turns the open-panel broadcast into a service start and ignores
 * other actions.
 */
package com.samsung.android.mdx.welneza.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelnezaReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** J4: the broadcast is restarted as the panel service with its extras. */
    @Test fun openPanelBroadcastStartsTheServiceWithTheExtras() {
        // The package is set so the broadcast reaches this app's receiver; the started service
        // intent must keep the same action, the app's package and the extra_from value 10.
        app.sendBroadcast(Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL")
            .setPackage(app.packageName).putExtra("extra_from", 10))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL", started.action)
        assertEquals(app.packageName, started.`package`)
        assertEquals(10, started.getIntExtra("extra_from", 0))
    }

    @Test fun otherActionsStartNothing() {
        // onReceive is called directly, so no broadcast delivery is involved, and an unknown
        // action leaves the started-service queue empty.
        WelnezaReceiver().onReceive(app, Intent("other"))
        assertNull(shadowOf(app).nextStartedService)
    }
}
