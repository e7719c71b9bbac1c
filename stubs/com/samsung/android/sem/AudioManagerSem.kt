// Stands in for Samsung's AudioManager sem* members through AOSP: a fine volume is ten steps per stream
// volume step, the current device is the forced device while it is attached (forcing tells the app as the
// framework does, by STREAM_DEVICES_CHANGED_ACTION for music), else the first device media plays to, the
// quick sound path mask joins the internal device bits of the outputs, and the ear-protect limit is the
// framework's safe media volume index.
package com.samsung.android.sem

import android.app.ActivityThread
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.content.res.Resources

private val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()

/** The output media is forced to (semSetDeviceForced). */
private var forced: AudioDeviceInfo? = null

fun AudioManager.semSetFineVolume(stream: Int, fineIndex: Int, flags: Int) =
    setStreamVolume(stream, fineIndex / 10, flags)

fun AudioManager.semGetFineVolume(stream: Int): Int = getStreamVolume(stream) * 10

fun AudioManager.semGetCurrentDeviceType(): Int =
    (forced?.takeIf { f -> getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it === f } }
        ?: getAudioDevicesForAttributes(media).firstOrNull())?.type ?: 0

fun AudioManager.semGetAvailableDeviceMaskForQuickSoundPath(): Int =
    getDevices(AudioManager.GET_DEVICES_OUTPUTS).fold(0) { mask, device ->
        mask or AudioDeviceInfo.convertDeviceTypeToInternalDevice(device.type)
    }

/**
 * Forces media to the output of the given internal device type (and address, unless "0"); -1 when
 * no such output is attached.
 */
fun AudioManager.semSetDeviceForced(device: Int, address: String): Int {
    val output = getDevices(AudioManager.GET_DEVICES_OUTPUTS).firstOrNull {
        AudioDeviceInfo.convertDeviceTypeToInternalDevice(it.type) == device &&
            (address == "0" || it.address == address)
    } ?: return -1
    forced = output
    ActivityThread.currentApplication().sendBroadcast(Intent(AudioManager.STREAM_DEVICES_CHANGED_ACTION)
        .putExtra(AudioManager.EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_MUSIC))
    return 0
}

/** AudioManager.semGetEarProtectLimit (static): the media volume index past which hearing is warned of. */
fun semGetEarProtectLimit(): Int = Resources.getSystem().run {
    getInteger(getIdentifier("config_safe_media_volume_index", "integer", "android"))
}
