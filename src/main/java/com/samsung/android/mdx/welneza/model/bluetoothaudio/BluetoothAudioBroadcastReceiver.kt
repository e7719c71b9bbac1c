/*
 * Listens for system volume-change broadcasts and forwards those for the music stream to a
 * VolumeChangedCallback. Callers register it with a Context before use and unregister it
 * afterwards; unregistering a receiver that was never registered throws IllegalArgumentException.
 */
package com.samsung.android.mdx.welneza.model.bluetoothaudio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class BluetoothAudioBroadcastReceiver(private val volumeChangedCallback: VolumeChangedCallback) :
    BroadcastReceiver() {

    fun register(context: Context) {
        val intentFilter = IntentFilter().apply {
            addAction("android.media.VOLUME_CHANGED_ACTION")
        }
        context.registerReceiver(this, intentFilter)
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        log.info("onReceive() - action: ${intent?.action}")
        when (intent?.action) {
            "android.media.VOLUME_CHANGED_ACTION" -> {
                // A missing stream-type extra yields -1, which never equals STREAM_MUSIC, so such
                // broadcasts are ignored.
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1).let { stream ->
                    if (stream == AudioManager.STREAM_MUSIC) {
                        // The value passed is the stream type, always STREAM_MUSIC here, not a
                        // volume level.
                        volumeChangedCallback.onVolumeChanged(stream)
                    }
                }
            }
        }
    }

    interface VolumeChangedCallback {
        fun onVolumeChanged(volume: Int)
    }

    companion object {
        private val log by lazy { WelnezaLogger("BluetoothAudioBroadcastReceiver") }
    }
}
