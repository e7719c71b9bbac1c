package com.samsung.android.mdx.welneza.view.base

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.kvstore.KvStores
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UnlockActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
    private val openWindow = PendingIntent.getBroadcast(app, 0, Intent("test.OPEN_WINDOW"), PendingIntent.FLAG_IMMUTABLE)

    @After fun stop() = Injection.getSharedRepository().close()

    /** Started over a secure lock screen to open the media app, then the user unlocks. */
    private fun unlockToOpen(cpPackage: String): UnlockActivity {
        keyguard.setIsKeyguardSecure(true)
        keyguard.setKeyguardLocked(true)
        val intent = Intent().putExtra("extra_feature", "go_to_cp").putExtra("extra_cp_package", cpPackage)
            .putExtra("open_window", openWindow)
        val activity = Robolectric.buildActivity(UnlockActivity::class.java, intent).create().get()
        keyguard.setKeyguardLocked(false)
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun windowOpened() = shadowOf(app).broadcastIntents.any { it.action == "test.OPEN_WINDOW" }

    @Test fun afterUnlockingTheMediaAppOpens() {
        KvStores.getDefaultStore().remove("policy_secure_cache") // no policy fetched: the built-in one applies
        val main = ComponentName("com.example.radio", "com.example.radio.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = unlockToOpen("com.example.radio")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(main, started.component)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(activity.isFinishing)
        assertEquals(false, windowOpened())
    }

    @Test fun withNoMediaAppToOpenTheWindowIsHandedBack() {
        val activity = unlockToOpen("com.example.absent")
        assertTrue(windowOpened())
        assertTrue(activity.isFinishing)
    }
}
