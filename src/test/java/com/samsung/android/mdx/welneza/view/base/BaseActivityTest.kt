package com.samsung.android.mdx.welneza.view.base

import android.app.KeyguardManager
import android.content.Intent
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.view.MediaActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The housekeeping every BaseActivity shares, through the media activity (forced, before any permission). */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))

    @After fun stop() = Injection.getSharedRepository().close()

    private fun start() = Robolectric.buildActivity(MediaActivity::class.java, Intent().putExtra("forced", true)).setup().get()

    @Test fun aSecureLockAsksToUnlockAndCancellingFinishes() {
        keyguard.setIsKeyguardSecure(true)
        keyguard.setKeyguardLocked(true)
        val activity = start()
        assertFalse(activity.isFinishing)
        keyguard.setKeyguardLocked(true) // the user cancels
        assertTrue(activity.isFinishing)
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        ShadowLooper.idleMainLooper()
    }

    @Test fun theHomeKeyAndScreenOffFinishButAnotherReasonDoesNot() {
        val activity = start()
        send(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "voiceinteraction"))
        assertFalse(activity.isFinishing)
        send(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue(activity.isFinishing)
        val other = start()
        send(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue(other.isFinishing)
    }
}
