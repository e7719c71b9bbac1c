/*
 * Receives Bluetooth cast broadcasts from the system and turns each one into a typed call on
 * registered listeners. A caller builds it with an AudioSharingCallback, adds listeners, then
 * calls register with a Context. The intent filter decides which actions reach onReceive, which
 * reads the intent extras and calls the matching method on every listener in insertion order.
 * Audio sharing mode changes also go to the callback, before any listener. Calling unregister ends
 * delivery.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.mediaui.CastConnectionState
import app.mediaui.CastDeviceInfo
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class BluetoothCastBroadcastReceiver(private val callback: AudioSharingCallback) : BroadcastReceiver() {
    /**
     * Keeps listeners in insertion order. The same listener may be added more than once and is
     * then notified once per entry.
     */
    private val listeners: ArrayList<BluetoothCastController.BluetoothCastListener> = ArrayList()

    fun addListener(listener: BluetoothCastController.BluetoothCastListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BluetoothCastController.BluetoothCastListener) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        listeners.remove(listener)
    }

    /**
     * Builds a snapshot from the intent's extras and uses fallback values when an extra is absent:
     * 0 for role, state and previous state, -1 for error, and a null address when no device parcel
     * is attached.
     */
    fun parseCastState(intent: Intent): CastConnectionState {
        @Suppress("DEPRECATION")
        val deviceObject = intent.getParcelableExtra<SemBluetoothCastDevice>("com.samsung.android.bluetooth.cast.device.extra.DEVICE")

        val address = deviceObject?.address
        val role = intent.getIntExtra("com.samsung.android.bluetooth.cast.device.extra.REMOTEROLE", 0)
        val state = intent.getIntExtra("com.samsung.android.bluetooth.cast.extra.STATE", 0)
        val previousState = intent.getIntExtra("com.samsung.android.bluetooth.cast.extra.PREV_STATE", 0)
        val error = intent.getIntExtra("com.samsung.android.bluetooth.cast.extra.ERROR", -1)

        return CastConnectionState(address, role, state, previousState, error)
    }

    fun register(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.bluetooth.cast.action.DISCOVERY_STARTED")
        intentFilter.addAction("com.samsung.android.bluetooth.cast.action.DISCOVERY_FINISHED")
        intentFilter.addAction("com.samsung.android.bluetooth.cast.device.action.FOUND")
        intentFilter.addAction("com.samsung.android.bluetooth.cast.device.action.REMOVED")
        intentFilter.addAction("com.samsung.android.bluetooth.audiocast.action.device.CONNECTION_STATE_CHANGED")
        // The two audio sharing actions are added to the filter only when sharing is supported;
        // otherwise their onReceive branches are never reached.
        if (BluetoothUtil.isAudioSharingSupported()) {
            intentFilter.addAction("com.samsung.android.bluetooth.audiocast.action.device.AUDIO_SHARING_MODE_CHANGED")
            intentFilter.addAction("com.samsung.android.bluetooth.audiocast.action.device.AUDIO_SHARING_DEVICE_VOLUME_CHANGED")
        }
        context.registerReceiver(this, intentFilter)
    }

    fun unregister(context: Context) {
        // Must follow a matching register call, since Android throws IllegalArgumentException when
        // asked to unregister a receiver that is not registered.
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        log.info("onReceive() - action: ${intent.action}")
        // Actions not listed below are ignored. Each branch notifies every listener synchronously
        // on the main thread, because register passes no handler.
        when (intent.action) {
            "com.samsung.android.bluetooth.cast.action.DISCOVERY_STARTED" -> {
                for (listener in listeners) {
                    listener.onScanStarted()
                }
            }
            "com.samsung.android.bluetooth.audiocast.action.device.CONNECTION_STATE_CHANGED" -> {
                // The whole parsed state goes to each listener's onErrorChanged.
                val state = parseCastState(intent)
                for (listener in listeners) {
                    listener.onErrorChanged(state)
                }
            }
            "com.samsung.android.bluetooth.audiocast.action.device.AUDIO_SHARING_MODE_CHANGED" -> {
                val mode = intent.getIntExtra(
                    "com.samsung.android.bluetooth.cast.extra.AUDIO_SHARING_MODE",
                    0
                )
                // The callback sees the new mode before any listener does. A broadcast without the
                // mode extra yields mode 0.
                callback.onModeChanged(mode)
                for (listener in listeners) {
                    listener.onStateChanged(mode)
                }
            }
            "com.samsung.android.bluetooth.audiocast.action.device.AUDIO_SHARING_DEVICE_VOLUME_CHANGED" -> {
                // A value of -1 reaches the listeners when the broadcast carries no volume extra.
                val volume = intent.getIntExtra(
                    "com.samsung.android.bluetooth.cast.extra.AUDIO_SHARING_DEVICE_VOLUME",
                    -1
                )
                for (listener in listeners) {
                    listener.onVolumeChanged(volume)
                }
            }
            "com.samsung.android.bluetooth.cast.action.DISCOVERY_FINISHED" -> {
                for (listener in listeners) {
                    listener.onScanStopped()
                }
            }
            "com.samsung.android.bluetooth.cast.device.action.REMOVED" -> {
                // Device info is built once per broadcast and the same object is handed to all
                // listeners.
                val device = CastDeviceInfo.fromIntent(intent)
                for (listener in listeners) {
                    listener.onDeviceLost(device)
                }
            }
            "com.samsung.android.bluetooth.cast.device.action.FOUND" -> {
                val device = CastDeviceInfo.fromIntent(intent)
                for (listener in listeners) {
                    listener.onDeviceFound(device)
                }
            }
        }
    }

    companion object {
        /**
         * Created on the first log call and shared by all instances.
         */
        private val log: WelnezaLogger by lazy { WelnezaLogger(BluetoothCastBroadcastReceiver::class.java.simpleName) }
    }

    /**
     * Receives only audio sharing mode changes, separately from the listener list.
     */
    interface AudioSharingCallback {
        fun onModeChanged(mode: Int)
    }
}
