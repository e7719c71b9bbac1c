/*
 * Wraps an optional AudioManager and the system settings store behind AudioManagerModel, so each
 * query or command either reaches the platform audio service or falls back to a fixed default when
 * no manager was supplied. Two fine-volume methods that take a Bluetooth device are looked up once
 * by reflection during construction. The per-device volume calls then invoke those stored handles.
 * Settings-backed lookups chain: getDevicesByType checks the value mapped by getRingerMode, then
 * reads a colon-separated package list and resolves it through getApplicationLabels.
 */
package com.samsung.android.mdx.welneza.model.system.audiomanager

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.ApplicationInfo
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import com.samsung.android.media.SemSoundAssistantManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.sem.semGetAvailableDeviceMaskForQuickSoundPath
import com.samsung.android.sem.semGetCurrentDeviceType
import com.samsung.android.sem.semGetFineVolume
import com.samsung.android.sem.semSetDeviceForced
import com.samsung.android.sem.semSetFineVolume
import java.lang.reflect.Method

class AudioManagerRepository(context: Context, private val audioManager: AudioManager?) :
    AudioManagerModel {
    companion object {
        private val log by lazy { WelnezaLogger("AudioManagerRepository") }
    }

    /**
     * Holds the application context, which lives as long as the process, rather than the context
     * passed in.
     */
    private val appContext: Context = context.applicationContext
    /**
     * The JVM getter is renamed because the default getter getSoundAssistantManager would clash
     * with the overridden getSoundAssistantManager() method further down.
     */
    @get:JvmName("getSoundAssistantManagerLazy")
    private val soundAssistantManager: SemSoundAssistantManager by lazy {
        SemSoundAssistantManager(appContext)
    }

    /**
     * Both stay null if the lookup fails; callers use safe-call invoke, so a missing method
     * becomes a no-op or a -1 result.
     */
    private var setFineVolumeMethod: Method? = null
    private var getFineVolumeMethod: Method? = null

    init {
        // One try covers both lookups: if the setter is missing, the getter is never looked up and
        // also stays null.
        try {
            val audioManagerClass =
                Class.forName("android.media.AudioManager") // AudioManager in framework
            setFineVolumeMethod = audioManagerClass.getMethod(
                "semSetFineVolume",
                BluetoothDevice::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java
            )

            getFineVolumeMethod = audioManagerClass.getMethod(
                "semGetFineVolume", BluetoothDevice::class.java, Int::class.java
            )
        } catch (ex: ClassNotFoundException) {
            log.error("Failed to find semSetFineVolume or semGetFineVolume")
        } catch (ex: NoSuchMethodException) {
            log.error("Failed to find semSetFineVolume or semGetFineVolume")
        }
    }

    override fun isSpeakerphoneOn(): Boolean {
        // Below API 33 this reports false without querying any device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (device in getAudioDevices()) {
                if (device.type == 30) {
                    return true
                }
            }
        }
        return false
    }

    override fun isBluetoothA2dpOn(): Boolean {
        val mode = getMode()
        // Any other mode gives false, including the -2 that getMode returns when there is no
        // manager.
        return mode == 1 || mode == 2 || mode == 3
    }

    override fun getStreamVolume(stream: Int): Int {
        return runCatching {
            // The reply must be a plain integer; anything else, including the reply given when
            // there is no manager, throws during parsing, is logged and yields -1.
            val params = getAudioParameters("audioParam;getDevicesForStream=$stream")
            params.toInt()
        }.onFailure {
            log.debug("getDevicesIdForStream() - NumberFormatException: $it")
        }.getOrDefault(-1)
    }

    override fun setMode(mode: Int) {
        // The mode value is used as a key code; a down event followed by an up event forms one
        // complete press. With no manager nothing is dispatched.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, mode)
        audioManager?.let {
            it.dispatchMediaKeyEvent(event)
            it.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, mode))
        }
    }


    override fun getMode(): Int {
        // -2 is the value returned when no manager exists.
        return audioManager?.mode ?: -2
    }

    override fun adjustVolume(event: Int, direction: Int, flag: Int) {
        audioManager?.semSetFineVolume(event, direction, flag)
    }

    override fun isAudioRouted(): Boolean {
        return audioManager?.semGetCurrentDeviceType() == 25
    }

    override fun isSoundAssistantEnabled(): Boolean {
        return Settings.System.getInt(
            appContext.contentResolver,
            "run_amplify_ambient_sound",
            0
        ) == 1
    }

    override fun isSpatialAudioOn(): Boolean {
        return when (audioManager?.semGetCurrentDeviceType()) {
            2, 1, 3, 4, 22 -> true
            else -> false
        }
    }

    override fun isStreamActive(stream: Int): Boolean {
        // Only the volume-up and volume-down key codes cause a one-step adjustment with no flags
        // and return true; every other code returns false with no side effect.
        audioManager ?: return false
        when (stream) {
            KeyEvent.KEYCODE_VOLUME_UP -> audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0)
            KeyEvent.KEYCODE_VOLUME_DOWN -> audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0)
            else -> return false
        }
        return true
    }

    override fun isMusicActive(): Boolean {
        return soundAssistantManager.isMultiSoundOn
    }

    override fun getVolume(event: Int): Int {
        return audioManager?.semGetFineVolume(event) ?: -1
    }

    override fun isMuted(): Boolean {
        return audioManager?.isWiredHeadsetOn ?: false
    }

    override fun getSoundAssistantManager(): SemSoundAssistantManager {
        return soundAssistantManager
    }

    override fun getRingerMode(): Int {
        val rawMode = Settings.System.getInt(
            appContext.contentResolver, "multisound_devicetype", -1
        )
        val result: Int
        // Example: a stored 0 maps to 2, a stored 1 maps to 8, and a missing setting (default -1)
        // or any other value maps to -1.
        when (rawMode) {
            0 -> result = 2
            1 -> result = 8
            else -> result = -1
        }
        return result
    }

    override fun getDevicesByType(type: Int): List<String> {
        // Only a type equal to the mapped value continues, so a request for -1 matches when the
        // setting is absent or unrecognised.
        if (type != getRingerMode()) {
            return emptyList()
        }

        val appName = Settings.System.getString(
            appContext.contentResolver, "multisound_app"
        )
        if (!appName.isNullOrEmpty()) {
            return getApplicationLabels(appName)
        }

        return emptyList()
    }

    override fun setDeviceParams(btDevice: BluetoothDevice, streamType: Int, flag: Int, bool: Int) {
        try {
            // The stored handle runs with audioManager as receiver; any throwable from invoke,
            // including a null receiver, is caught and logged, not rethrown.
            setFineVolumeMethod?.invoke(audioManager, btDevice, streamType, flag, bool)
            log.debug("setDualAudioVolume() - index = $flag")
        } catch (e: Throwable) {
            log.error("setDualAudioVolume() - failed to call semSetFineVolume with BT device")
        }
    }

    override fun getDeviceState(btDevice: BluetoothDevice, event: Int): Int {
        return try {
            // A missing method or a result that is not an Int gives -1.
            getFineVolumeMethod?.invoke(audioManager, btDevice, event) as? Int
                ?: -1
        } catch (e: Throwable) {
            log.error("getDualAudioVolume() - failed to call semGetFineVolume with BT device")
            -1
        }
    }

    // Splits the ':'-separated package list and resolves each package to its app label
    fun getApplicationLabels(cp_name: String): List<String> {
        val pm = appContext.packageManager

        val deviceNamesLabel: MutableList<ApplicationInfo> = ArrayList()
        // Example: "a:b" yields a and b. Packages that are not installed are logged and skipped,
        // so the result keeps input order but may be shorter than the input.
        val list = cp_name.split(":").toTypedArray()

        for (item in list) {
            val pInfo = runCatching {
                pm.getApplicationInfo(item, 0)
            }.onFailure {
                log.error("getApplicationName() - Error cpName")
            }.getOrNull()

            if (pInfo != null) {
                deviceNamesLabel.add(pInfo)
            }
        }

        return deviceNamesLabel.map { it.loadLabel(pm).toString() }
    }

    override fun getMaxVolume(): Int {
        return audioManager?.semGetAvailableDeviceMaskForQuickSoundPath() ?: -1
    }

    override fun getMinVolume(): Int {
        return audioManager?.semGetCurrentDeviceType() ?: 0
    }

    fun getAudioParameters(keys: String): String {
        val parameters = audioManager?.getParameters(keys)
        // An absent manager gives an empty reply, which getStreamVolume cannot parse.
        return parameters ?: ""
    }

    override fun getAudioDevices(): Array<out AudioDeviceInfo> {
        // Only output devices are listed; without a manager the empty array makes isSpeakerphoneOn
        // iterate nothing.
        return audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            ?: emptyArray()
    }

    override fun getStringParameter(keys: Int, address: String): Int {
        return audioManager?.semSetDeviceForced(keys, address)
            ?: -1
    }

    override fun registerDeviceCallback(callback: AudioDeviceCallback) {
        // A null handler means callbacks are delivered on the main looper's thread.
        audioManager?.registerAudioDeviceCallback(callback, null)
    }

    override fun unregisterDeviceCallback(callback: AudioDeviceCallback) {
        audioManager?.unregisterAudioDeviceCallback(callback)
    }
}
