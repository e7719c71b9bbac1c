// Stands in for Samsung's AudioManager sem* members through AOSP: a fine volume is ten steps per stream
// volume step, the current device is the first device media plays to, the quick sound path mask joins
// the internal device bits of the outputs, a forced device becomes media's preferred device, and the
// ear-protect limit is the framework's safe media volume index.
package com.samsung.android.sem

import android.media.AudioAttributes
import android.media.AudioDeviceAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.audiopolicy.AudioProductStrategy
import android.content.res.Resources

private val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()

fun AudioManager.semSetFineVolume(stream: Int, fineIndex: Int, flags: Int) =
    setStreamVolume(stream, fineIndex / 10, flags)

fun AudioManager.semGetFineVolume(stream: Int): Int = getStreamVolume(stream) * 10

fun AudioManager.semGetCurrentDeviceType(): Int =
    getAudioDevicesForAttributes(media).firstOrNull()?.type ?: 0

fun AudioManager.semGetAvailableDeviceMaskForQuickSoundPath(): Int =
    getDevices(AudioManager.GET_DEVICES_OUTPUTS).fold(0) { mask, device ->
        mask or AudioDeviceInfo.convertDeviceTypeToInternalDevice(device.type)
    }

/**
 * Forces media to the output of the given internal device type (and address, unless "0"); -1 when
 * no such output is attached or the route is refused.
 */
fun AudioManager.semSetDeviceForced(device: Int, address: String): Int {
    val output = getDevices(AudioManager.GET_DEVICES_OUTPUTS).firstOrNull {
        AudioDeviceInfo.convertDeviceTypeToInternalDevice(it.type) == device &&
            (address == "0" || it.address == address)
    } ?: return -1
    val strategy = AudioProductStrategy.getAudioProductStrategies()
        .firstOrNull { it.supportsAudioAttributes(media) } ?: return -1
    return if (setPreferredDeviceForStrategy(strategy, AudioDeviceAttributes(output))) 0 else -1
}

/** AudioManager.semGetEarProtectLimit (static): the media volume index past which hearing is warned of. */
fun semGetEarProtectLimit(): Int = Resources.getSystem().run {
    getInteger(getIdentifier("config_safe_media_volume_index", "integer", "android"))
}
