/*
 * Hosts the media window fragment in a lifecycle-aware window and reacts to the window being shown
 * and hidden. Showing and hiding move the lifecycle, add or remove an unhandled-key listener, log
 * an event and send an open or close broadcast. The listener decides whether unclaimed volume
 * presses are consumed from the speakerphone and LE assistant state. It reads that state from two
 * data sources created on first use.
 */
package com.samsung.android.mdx.welneza.service.window

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.service.fragment.MediaWindowFragment

class MediaWindow(context: Context) : LifecycleWindow(context) {

    private var mediaWindowFragment: MediaWindowFragment? = null
    private val audioManagerDataSourceLazy by lazy {
        Injection.getSystemRepository(context).getAudioManagerModel()
    }
    private val bluetoothLeAssistantDataSourceLazy by lazy {
        Injection.getBluetoothLeAssistantHelper(context)
    }

    override fun restoreState(data: Bundle?) {
        super.restoreState(data)
        log.info("show()")
        // One fragment instance is reused across calls; its arguments are cleared first so keys
        // from an earlier bundle don't linger, and a null bundle leaves them empty.
        val fragment = (mediaWindowFragment ?: MediaWindowFragment().also { mediaWindowFragment = it })
        fragment.arguments.clear()
        data?.let { fragment.arguments.putAll(it) }
        // The fragment is committed through the window's transaction factory each time state is
        // restored.
        windowFragmentManager.createTransaction()
            .withFragment(fragment)
            .commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The fragment's onResume is called directly to refresh it for the new configuration; this
        // does nothing before the first restoreState creates the fragment.
        mediaWindowFragment?.onResume()
    }

    override fun onWindowHidden() {
        // super runs first, so the lifecycle is already paused and stopped before the listener is
        // removed and the close broadcast goes out.
        super.onWindowHidden()
        log.info("onPause()")
        // The key listener is attached only while resumed; onWindowShown adds it back.
        getContentView().removeOnUnhandledKeyEventListener(unhandledKeyListener)
        Logging.EventLog("Medi00", "Medi920").send()
        getContext().sendBroadcast(Intent("com.samsung.android.mdx.quickboard.action.ACTION_NOTIFY_CLOSE"))
    }

    override fun onWindowShown() {
        super.onWindowShown()
        log.info("onResume()")
        getContentView().addOnUnhandledKeyEventListener(unhandledKeyListener)
        Logging.ScreenLog("Medi00").send()
        getContext().sendBroadcast(Intent("com.samsung.android.mdx.quickboard.action.ACTION_NOTIFY_OPEN"))
    }

    /**
     * True only when the speakerphone is on and the LE assistant isn't ready; in that case the key
     * listener leaves volume keys unconsumed.
     */
    fun shouldHandleVolumeKeys(): Boolean =
        with(audioManagerDataSource) { isSpeakerphoneOn && !bluetoothLeAssistantDataSource.isReady }


    // Volume key presses that no view consumed are passed on to the audio manager
    private val unhandledKeyListener = View.OnUnhandledKeyEventListener { _, event ->
        log.info("onUnhandledKeyEvent() - keyCode = ${event.keyCode}")
        (event.takeIf { it.action == KeyEvent.ACTION_DOWN })?.let { keyEvent ->
            keyEvent.takeIf { it.keyCode in listOf(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN) }?.let {
                // Trace: a VOLUME_UP down press with the speakerphone off passes the event on, and
                // the listener returns isStreamActive for its key code. With the speakerphone on
                // and the assistant not ready this yields null and the listener returns false.
                // Key-up events and other keys also return false.
                if (!shouldHandleVolumeKeys()) it else null
            }?.let {
                audioManagerDataSource.isStreamActive(it.keyCode)
            } ?: false
        } ?: false
    }

    /**
     * Read through getters, so Injection is called with the constructor context on first use
     * rather than when the window is built.
     */
    private val audioManagerDataSource get() = audioManagerDataSourceLazy

    private val bluetoothLeAssistantDataSource get() = bluetoothLeAssistantDataSourceLazy

    companion object {
        /**
         * One logger is shared by every MediaWindow and is created on its first message.
         */
        private val log by lazy { WelnezaLogger("MediaWindow") }
    }

}
