/*
 * Listens for system audio, volume, interruption-filter, multisound and Bluetooth A2DP broadcasts,
 * and forwards each one to a callback method with no further handling. A caller invokes register
 * to attach the receiver under two intent filters. After that, onReceive maps each action to one
 * AudioEventCallback method, except the dual-play action, which goes to DualPlayModeCallback.
 * Volume and stream-device actions also pass on the stream type read from the intent. Calling
 * unregister detaches both filters at once.
 */
package com.samsung.android.mdx.welneza.model.audiopath

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class AudioBroadcastReceiver(private val dualPlayModeCallback: DualPlayModeCallback, private val audioEventCallback: AudioEventCallback) : BroadcastReceiver() {

    interface DualPlayModeCallback {
        fun onDualPlayModeEnabled()
    }

    interface AudioEventCallback {
        fun onActiveDeviceChanged()

        fun onAudioModeChanged()

        fun onInterruptionFilterChanged()

        fun onMultisoundStateChanged()

        fun onStreamDevicesChanged(streamType: Int)

        fun onVolumeChanged(streamType: Int)

        fun onAllSoundMute()
    }

    companion object {
        /**
         * The logger is created on first use and shared by every instance.
         */
        private val log by lazy { WelnezaLogger("AudioBroadcastReceiver") }
    }

    fun register(context: Context) {
        // Only senders holding the BLUETOOTH permission can deliver the dual-play action, and the
        // null scheduler means delivery on the main thread.
        context.registerReceiver(this,
                IntentFilter("com.samsung.bluetooth.a2dp.intent.action.DUAL_PLAY_MODE_ENABLED"),
                "android.permission.BLUETOOTH",
                null
        )

        val audioMediaFilter = IntentFilter().apply {
            addAction("android.media.STREAM_DEVICES_CHANGED_ACTION")
            addAction("android.media.VOLUME_CHANGED_ACTION")
            addAction("android.samsung.media.action.AUDIO_MODE")
            addAction("android.settings.ALL_SOUND_MUTE")

            addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)
            addAction(NotificationManager.ACTION_NOTIFICATION_POLICY_CHANGED)

            addAction("android.intent.action.MULTISOUND_STATE_CHANGE")

            addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED")
        }
        // This second registration of the same receiver needs no sender permission, so both
        // filters feed the one onReceive.
        context.registerReceiver(this, audioMediaFilter)
    }

    fun unregister(context: Context) {
        // One call removes both registrations, and Android throws IllegalArgumentException if
        // register was never called.
        context.unregisterReceiver(this)
    }

    /**
     * Holding this instance's monitor keeps callbacks from overlapping.
     */
    @Synchronized
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        log.info("onReceive() - action: $action")
        // Any action not listed below only produces the log line.
        when(action) {
            "android.media.STREAM_DEVICES_CHANGED_ACTION" -> {
                // If the extra is absent, -1 is passed on unchanged.
                val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                audioEventCallback.onStreamDevicesChanged(streamType)
            }
            "android.media.VOLUME_CHANGED_ACTION" -> {
                val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                audioEventCallback.onVolumeChanged(streamType)
            }
            "android.samsung.media.action.AUDIO_MODE" -> {
                audioEventCallback.onAudioModeChanged()
            }
            "android.settings.ALL_SOUND_MUTE" -> {
                audioEventCallback.onAllSoundMute()
            }
            // Both notification-policy actions fold into the same callback.
            NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED,
            NotificationManager.ACTION_NOTIFICATION_POLICY_CHANGED -> {
                audioEventCallback.onInterruptionFilterChanged()
            }
            "android.intent.action.MULTISOUND_STATE_CHANGE" -> {
                audioEventCallback.onMultisoundStateChanged()
            }
            "com.samsung.bluetooth.a2dp.intent.action.DUAL_PLAY_MODE_ENABLED" -> {
                dualPlayModeCallback.onDualPlayModeEnabled()
            }
            "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED" -> {
                audioEventCallback.onActiveDeviceChanged()
            }
        }
    }
}
