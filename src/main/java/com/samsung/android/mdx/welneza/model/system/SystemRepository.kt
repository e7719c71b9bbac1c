/*
 * Wraps the application context behind the SystemModel interface. It turns platform services,
 * system settings, Samsung system properties and marker files on external storage into simple
 * queries for the rest of the app. Most methods read fresh state on every call. The exceptions are
 * the OneUI version captured at construction, the sales-code flag once it turns true, and the
 * volumeControlDisabled observable, which is seeded in the constructor and recomputed by start and
 * dismiss through updateVolumeControlSetting. Display checks build on getDexConnectedState, which
 * feeds isHeadsetConnected, which in turn feeds the cast-setting check.
 */
package com.samsung.android.mdx.welneza.model.system

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.SemSystemProperties
import android.provider.Settings
import androidx.databinding.ObservableBoolean
import androidx.preference.PreferenceManager
import com.samsung.android.media.SemMediaRouterManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.OneUiVersion
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerRepository
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModelImpl
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileManager
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.connectedState
import com.samsung.android.sem.semDesktopModeEnabled
import com.samsung.android.sem.semDismissKeyguard
import com.samsung.android.sem.semSetProcessImportant
import testmode.TestModeDataSource
import java.io.File
import java.util.Locale

/**
 * Every method uses appContext except getMediaController, which builds its controller from the
 * context passed in here.
 */
class SystemRepository(
    private val context: Context,
    private val stubFileSource: StubFileManager,
    private val testModeSource: TestModeDataSource
) : SystemModel {

    companion object {
        /**
         * Logs only in the positive case; a device without the feature returns false silently.
         */
        fun hasSepFeature(context: Context): Boolean {
            if (context.packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")) {
                log.debug("hasSepFeature: true")
                return true
            }
            return false
        }

        fun hasSepLiteFeature(context: Context): Boolean {
            if (context.packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")) {
                log.debug("hasSepLiteFeature: true")
                return true
            }
            return false
        }

        /**
         * The lite check runs only when the full feature is absent, since || stops at the first
         * true.
         */
        fun hasSepOrLiteFeature(context: Context): Boolean {
            return hasSepFeature(context) || hasSepLiteFeature(context)
        }

        /**
         * Lazy, so the logger is created on the first log call from either the companion helpers
         * or an instance.
         */
        private val log by lazy { WelnezaLogger("SystemRepository") }

        private const val DESKTOP_MODE_CONNECTED = 1
        private const val DEBUG_TABLET_PATH = "/GO_TO_ANDROMEDA.test"
        private const val TABLET_PATH = "/welneza.test"
        private var lastDesktopStateA = -1
        private var lastDesktopStateB = -1
    }

    /**
     * Held so that services and preferences are bound to the application lifetime rather than to
     * the context that was passed in.
     */
    private val appContext = context.applicationContext
    /**
     * Starts at -1 and is read by isTabletBuild to decide whether to consult the build
     * characteristics property.
     */
    private var tabletState = -1
    /**
     * Remembers only a positive sales-code match; while it is false, isChinaSalesCode queries the
     * system property again.
     */
    private var chinaSalesCode = false
    /**
     * getAudioManagerModel returns this when it is non-null and otherwise builds a new repository.
     */
    private var audioManagerSource: AudioManagerModel? = null

    private val packageManagerSource: PackageManagerModel =
        PackageManagerModelImpl(appContext.packageManager)
    override fun getPackageManagerModel(): PackageManagerModel = packageManagerSource
    override fun getPackageName(): String = appContext.packageName

    override fun getStubFileManager(): StubFileManager = stubFileSource

    /**
     * Each distinct tag maps to its own private preferences file, and the same tag always returns
     * the same store.
     */
    override fun getPreferences(tag: String): SharedPreferences =
        appContext.getSharedPreferences(tag, Context.MODE_PRIVATE)

    val audioManager: AudioManager?
        get() = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    override fun isInteractive(): Boolean = false

    override fun getContentResolver(): ContentResolver = appContext.contentResolver

    override fun getResources(): Resources? = appContext.resources

    /**
     * Any of three sources counts: a wifi display reporting state 3 or 2, or a desktop-mode
     * configuration. Each of the first two runs its own display-status query.
     */
    override fun isHeadsetConnected(): Boolean =
        isDexConnected() || isMirrorConnected() || isDesktopModeEnabled()

    /**
     * Reports only whether the device declares either Samsung experience feature; no Bluetooth
     * adapter is queried.
     */
    override fun isBluetoothEnabled(): Boolean = hasSepOrLiteFeature(appContext)

    // Enabled by a marker file on external storage or by the staging server preference
    override fun isSamsungDevice(): Boolean =
        isGoToAndromedaFileExists() || getDefaultPreferences().getBoolean("key_stg_server", false)

    /**
     * Captured once at construction and exposed through isOneUi6OrLater.
     */
    private val isNewPlatform = OneUiVersion.getVersion() >= 60000

    override fun getDisplayManager(): DisplayManager? =
        appContext.getSystemService(DisplayManager::class.java)

    /**
     * Only asks the keyguard to dismiss; when no KeyguardManager is available, nothing happens.
     */
    override fun release() {
        keyguardManager?.semDismissKeyguard()
    }

    override fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        appContext.registerReceiver(receiver, filter)
    }

    /**
     * The presence of the marker file in the root of external storage is the whole test, and its
     * contents are never read.
     */
    override fun isTablet(): Boolean =
        File("${Environment.getExternalStorageDirectory().absolutePath}$TABLET_PATH").exists()

    override fun getMediaRouterManager(): SemMediaRouterManager =
        SemMediaRouterManager.getInstance(appContext)

    // Returns -1 when no wifi display is active
    fun getDexConnectedState(): Int {
        // A missing DisplayManager, a missing status, or an active display state other than 2 all
        // collapse to -1. For example, activeDisplayState 2 with connectedState 3 returns 3, logs
        // it, and makes isDexConnected true.
        return appContext.getSystemService(Context.DISPLAY_SERVICE).let {
            (it as? DisplayManager)?.run {
                wifiDisplayStatus?.run {
                    if (activeDisplayState == 2) this else null
                }
            }?.connectedState?.also { connectedState ->
                if (connectedState != 0) {
                    log.info("deXConnectedState is not connected - ConnectedState: $connectedState")
                }
            } ?: -1
        }
    }

    override fun sendBroadcastIntent(intent: Intent) = appContext.sendBroadcast(intent)

    override fun isLocked(): Boolean =
        keyguardManager?.isKeyguardLocked ?: false

    /**
     * Returns the raw secure setting string, or null when the setting is unset.
     */
    override fun getAppVersion(): String? =
        Settings.Secure.getString(appContext.contentResolver, "media_button_receiver")

    override fun isOneUi6OrLater(): Boolean = isNewPlatform

    /**
     * True for a listed sales code, when the audio mirroring package is absent, or when mirroring
     * appears active; evaluation stops at the first true.
     */
    override fun isCastSettingDisabled(): Boolean =
        isChinaSalesCode || !isAudioMirroringInstalled() || isAudioMirroringActive()

    override fun startService(intent: Intent) {
        appContext.startForegroundService(intent)
    }

    /**
     * Follows the keyguard: true when the device is unlocked or when no KeyguardManager exists.
     */
    override fun isAirplaneModeOn(): Boolean = !isLocked()

    /**
     * Reads zen_mode fresh and logs on every access. Only the exact value 1 counts as enabled, so
     * any other non-zero mode reads as false.
     */
    val isDoNotDisturbEnabled: Boolean
        get() = Settings.Global.getInt(appContext.contentResolver, "zen_mode", 0).let {
            log.info("isDoNotDisturbEnabled: ${it == 1}")
            it == 1
        }

    /**
     * Starts false and is exposed as the setup observable; nothing in this class ever sets it.
     */
    private val sessionActive = ObservableBoolean(false)
    override fun getSetupObservable(): ObservableBoolean? = sessionActive

    /**
     * Falls back to the default locale's ISO3 country when the system ISO is not two characters or
     * cannot be mapped to three letters. For example, "US" becomes "USA", while an empty string
     * logs an error and uses Locale.getDefault().
     */
    override fun getDeviceName(): String {
        val countryIsoCode = SemSystemProperties.getCountryIso()
        return countryIsoCode.let {
            val countryIso = if (it.length == 2) it else null
            countryIso?.let { iso2 -> convertIso2ToIso3(iso2) }?.let { iso3 ->
                if (iso3.length == 3) iso3 else null
            }
        } ?: run {
            log.error("getCountryIso3Code() - invalid iso code = $countryIsoCode")
            Locale.getDefault().isO3Country
        }
    }

    /**
     * Returns an empty string instead of throwing when the locale has no three-letter code, and
     * getDeviceName then rejects that string by its length check.
     */
    fun convertIso2ToIso3(iso2CountryCode: String): String =
        runCatching {
            Locale("", iso2CountryCode).isO3Country
        }.onFailure {
            log.error("convertIso2CountryCodeToIso3CountryCode() - exception = $it")
        }.getOrDefault("")

    /**
     * Each of these two checks makes its own display-status query, so the two can see different
     * states.
     */
    fun isDexConnected(): Boolean = getDexConnectedState() == 3

    fun isMirrorConnected(): Boolean = getDexConnectedState() == 2

    /**
     * start and dismiss both do nothing more than refresh the volume-control observable.
     */
    override fun start() = updateVolumeControlSetting()

    override fun getConnectedState(): ObservableBoolean = volumeControlDisabled

    /**
     * Seeded during construction from the current settings, so observers see a real value before
     * start is first called.
     */
    private val volumeControlDisabled =
        ObservableBoolean(isAllSoundOff() || isMediaSoundDisabledInDnD())

    /**
     * Tries the System device_name, then the Global device name, then Build.MODEL, treating empty
     * strings as missing; the final empty string covers a null model.
     */
    override fun getModelName(): String =
        Settings.System.getString(appContext.contentResolver, "device_name")
            ?.ifEmpty { null }
            ?: Settings.Global.getString(appContext.contentResolver, Settings.Global.DEVICE_NAME)
                ?.ifEmpty { null } ?: Build.MODEL ?: ""

    override fun getSdkVersion(): Int =
        SemBuildVersion.SEM_INT

    /**
     * Only while tabletState is -1 is ro.build.characteristics checked for the substring "tablet";
     * any other tabletState value returns false.
     */
    override fun isTabletBuild(): Boolean {
            if (tabletState == -1) {
                val property: String = SemSystemProperties.get("ro.build.characteristics")
                if (property.contains("tablet")) {
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        }

    override fun getAnalytics(): TestModeDataSource = testModeSource

    /**
     * Compares the configuration's desktop-mode field with DESKTOP_MODE_CONNECTED; null resources
     * or a null configuration give false.
     */
    fun isDesktopModeEnabled(): Boolean =
        getResources()?.configuration?.semDesktopModeEnabled == DESKTOP_MODE_CONNECTED

    // Media sound is blocked in DnD unless the media priority category (0x40) is allowed
    fun isMediaSoundDisabledInDnD(): Boolean {
        if (!isDoNotDisturbEnabled) return false
        // The !! throws if NotificationManager is unavailable. For example, priorityCategories
        // 0x60 masked with 64 gives 64, so media is allowed and the result is false.
        return appContext.getSystemService(NotificationManager::class.java)!!
            .consolidatedNotificationPolicy.let {
                (it.priorityCategories and 64) == 0
            }.also {
                log.info("isMediaSoundDisabledInDnD: $it")
            }
    }

    /**
     * Returns the package's versionName, or null when getPackageInfo returns null.
     */
    override fun getLocalizedName(packageName: String): String? =
        getPackageManagerModel().getPackageInfo(packageName, 0)?.versionName

    /**
     * Any failure, such as an unknown package, is logged and turned into null.
     */
    override fun getAppIcon(appPackageName: String): Drawable? =
        runCatching {
            appContext.packageManager.getApplicationIcon(appPackageName)
        }.onFailure {
            log.error("getApplicationIcon() - e: $it")
        }.getOrNull()

    override fun getDefaultPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(appContext)

    override fun getStringById(resId: Int): String {
        return appContext.getString(resId)
    }

    /**
     * Once a match against the six listed codes is found, compared case-insensitively, the flag
     * stays true for the life of this instance.
     */
    val isChinaSalesCode: Boolean
        get() {
            if (!chinaSalesCode) {
                chinaSalesCode = SemSystemProperties.getSalesCode()
                    .let { salesCode ->
                        listOf("CBK", "CHM", "CTC", "CHN", "CHC", "CHU").any { it.equals(salesCode, ignoreCase = true) }
                    }
            }
            return chinaSalesCode
        }

    override fun dismiss() = updateVolumeControlSetting()

    /**
     * NEW_TASK is required because the activity is started from the application context, and
     * setPackage keeps the intent inside this app. Any exception is logged and swallowed.
     */
    override fun startActivity(intent: Intent) {
        runCatching {
            intent.run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(appContext.packageName)
                appContext.startActivity(this)
            }
        }.onFailure {
            log.error("startActivity() ActivityNotFoundException : $intent")
        }
    }

    /**
     * Returns null when the Bluetooth system service is unavailable; otherwise it returns the
     * manager's adapter, which may itself be null.
     */
    override fun getBluetoothAdapter(): BluetoothAdapter? {
            val bluetoothManager: BluetoothManager =
                appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                    ?: return null

            return bluetoothManager.adapter
        }

    /**
     * Synchronized so that concurrent callers do not interleave the check of audioManagerSource
     * with construction. While that field is null, each call creates a new AudioManagerRepository.
     */
    @Synchronized
    override fun getAudioManagerModel(): AudioManagerModel {
            return audioManagerSource ?: AudioManagerRepository(appContext, audioManager)
        }

    override fun getMediaController(token: MediaSession.Token): MediaController {
        return MediaController(context, token)
    }

    /**
     * A fresh Binder token is created on every call and passed along with this process id; when no
     * ActivityManager is available, only the log line runs.
     */
    override fun setKeepScreenOn(isForeGround: Boolean) {
        val binder = Binder()
        log.info("setProcessImportant - isForeGround: $isForeGround")
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            semSetProcessImportant(binder, android.os.Process.myPid(), isForeGround)
        }
    }

    override fun getMediaSessionManager(): MediaSessionManager =
        appContext.getSystemService(MediaSessionManager::class.java)!!

    override fun isKeyguardSecureLocked(): Boolean =
        keyguardManager?.run {
            // Both flags must be true, and the infix "and" evaluates both getters.
            isKeyguardLocked and isKeyguardSecure
        } ?: false

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        appContext.unregisterReceiver(receiver)
    }

    override fun getTimestamp(): Long = System.currentTimeMillis()


    /**
     * Recomputes the same condition used to seed volumeControlDisabled and pushes it into the
     * observable, so its observers are notified when the value changes.
     */
    fun updateVolumeControlSetting() {
        val isVolumeControlDisabled = isAllSoundOff() || isMediaSoundDisabledInDnD()
        log.debug("updateVolumeControlSetting() isVolumeControlDisabled: $isVolumeControlDisabled")
        getConnectedState().set(isVolumeControlDisabled)
    }

    val keyguardManager: KeyguardManager? get() = appContext.getSystemService(KeyguardManager::class.java)
    /**
     * Only the value 1 counts as all sound off; a missing setting defaults to 0.
     */
    fun isAllSoundOff(): Boolean {
        return (Settings.System.getInt(
            appContext.contentResolver,
            "all_sound_off", 0
        ) == 1).also { log.info("isSystemSettingAllSoundOff: $it") }
    }

    // True while a wifi display is active and fully connected
    fun isWifiDisplayConnecting(): Boolean =
        getDisplayManager()?.wifiDisplayStatus?.let {
            it.activeDisplayState == 2 && it.connectedState == 0
        } ?: false

    /**
     * Used by isCastSettingDisabled. When the wifi display check is false, the headset branch
     * repeats display queries through getDexConnectedState.
     */
    fun isAudioMirroringActive(): Boolean {
        return isWifiDisplayConnecting() || isHeadsetConnected()
    }

    /**
     * Checks installation by package name through the package manager model.
     */
    fun isAudioMirroringInstalled(): Boolean {
        return getPackageManagerModel().isPackageInstalled("com.samsung.android.audiomirroring")
    }

    /**
     * Uses the same marker-file approach as isTablet but with DEBUG_TABLET_PATH, and
     * isSamsungDevice depends on its result.
     */
    fun isGoToAndromedaFileExists(): Boolean {
        return File("${Environment.getExternalStorageDirectory().absolutePath}$DEBUG_TABLET_PATH").exists()
    }

}
