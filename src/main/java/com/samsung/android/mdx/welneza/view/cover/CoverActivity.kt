/*
 * Hosts the cover screen as a night-mode window that shows over the lock screen, and ends the
 * whole process when the screen turns off or the activity is destroyed. onCreate registers a
 * screen-off receiver that close() later unregisters. close() then broadcasts a close
 * notification, closes the shared repository and kills the process, so nothing after it runs.
 * Volume keys go to the system repository's audio manager model instead of the default handling.
 */
package com.samsung.android.mdx.welneza.view.cover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.LayoutIds
import com.samsung.android.mdx.welneza.view.base.BaseViewCallbacks

class CoverActivity : AppCompatActivity(), BaseViewCallbacks {

    /**
     * Built on first use from the application context, so the repository does not hold this
     * activity.
     */
    private val systemDataSource: SystemModel by lazy {
        val applicationContext = applicationContext
        Injection.getSystemRepository(applicationContext)
    }

    /**
     * Assigned in onCreate; calling close() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionScreenReceiver: BroadcastReceiver

    companion object {
        private const val TAG = "CoverActivity"
    }

    /**
     * Killing the process comes last because no code runs after it, so the broadcast and
     * repository close must happen first.
     */
    fun close() {
        unregisterReceiver(actionScreenReceiver)
        sendBroadcast(Intent("com.samsung.android.mdx.welneza.action.ACTION_NOTIFY_CLOSE"))
        Injection.closeSharedRepository()
        DeviceUtils.killCurrentProcess()
    }

    override fun setLoading(isLoading: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WelnezaLogger.info(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // setDefaultNightMode is process-wide, so every AppCompat activity in this process is
        // forced dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        setContentView(LayoutIds.activityCover)
        setShowWhenLocked(true)
        window.setDecorFitsSystemWindows(false)
        // Volume keys pressed while this activity is in front target the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        // Close as soon as the screen turns off
        actionScreenReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                close()
            }
        }
        registerReceiver(actionScreenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onDestroy() {
        WelnezaLogger.info(TAG, "onDestroy()")
        super.onDestroy()
        // Runs after super.onDestroy, so finishing the activity for any reason also shuts down the
        // process.
        close()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        WelnezaLogger.info(TAG, "onKeyDown() : $keyCode")
        // For volume keys, the audio model's result decides whether the key counts as consumed;
        // other keys get the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                systemDataSource.audioManagerModel.isStreamActive(keyCode)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun showMessage(message: String) {
        supportActionBar?.setTitle(message)
    }
}
