/*
 * Groups device and settings queries in one object, most of them Context or Resources extensions.
 * Feature flags and build facts (tablet, foldable types, blur, 3D transition, user build) are read
 * once, when the object is first touched, and then stay fixed for the process. Settings values
 * such as contrast, theme or timeout are read from the content resolver on every access. The
 * status and navigation bar heights share object-level caches that keep the first successful
 * reading for any Context; a failed read returns 0 and is not cached. Keyguard dismissal and
 * launching on a chosen display wrap platform calls behind small callbacks.
 */
package com.samsung.android.mdx.welneza.common.util

import android.app.Activity
import android.app.ActivityOptions
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.os.SemSystemProperties
import android.provider.Settings
import com.samsung.android.feature.SemFloatingFeature
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.semDisplayDeviceType
import res.BoolResources

object DeviceUtils {

    private val log by lazy {
        WelnezaLogger("DeviceUtils")
    }

    /**
     * Fixed at object initialization: true when the build characteristics property contains
     * "tablet"; a missing property yields the empty default and so false.
     */
    val isTablet: Boolean =
        SemSystemProperties.get("ro.build.characteristics", "").contains("tablet")

    /**
     * Shared by every Context that reads statusBarHeight; null means no successful read has
     * happened yet.
     */
    private var statusBarHeightCache: Int? = null

    private var navigationBarHeightCache: Int? = null

    /**
     * Read once from the floating feature store when the object initializes; later reads return
     * that stored value.
     */
    @JvmStatic
    val is3dSurfaceTransitionEnabled: Boolean =
        SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")

    /**
     * Reads the secure setting on each access; an absent setting counts as 0, which means
     * disabled.
     */
    @JvmStatic
    val Context.isHighTextContrastEnabled: Boolean
        get() = Settings.Secure.getInt(
            contentResolver,
            "high_text_contrast_enabled",
            0
        ) == 1

    /** 상태바 높이 (처음 읽은 값을 캐시, 실패하면 0) */
    @JvmStatic
    val Context.statusBarHeight: Int
        get() {
            // A missing dimen gives resId 0, so getDimensionPixelSize throws and the result is 0
            // without caching, and the next call tries again; a success is stored and returned by
            // all later calls.
            val cached = statusBarHeightCache
            if (cached == null) {
                val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
                try {
                    val height = resources.getDimensionPixelSize(resId)
                    statusBarHeightCache = height
                    return height
                } catch (e: Throwable) {
                    log.error("statusBarHeight() - $e")
                }
                return 0
            }
            return cached
        }

    val Context.activeThemePackage: String?
        get() = Settings.System.getString(contentResolver, "current_sec_active_themepackage")

    /**
     * Milliseconds from system settings, 10000 (10 s) when the key is absent.
     */
    val Context.screenOffTimeout: Long
        /** 화면 꺼짐 타임아웃 조회 */
        get() = Settings.System.getLong(contentResolver, "screen_off_timeout", 10000L)

    /** Samsung Experience 피처가 있고 SEM_INT가 2903 이상인지 */
    fun isSepVersionSupported(context: Context): Boolean =
        hasSamsungExperience(context) && SemBuildVersion.SEM_INT >= 2903

    /** Samsung Experience 피처 유무 */
    private fun hasSepFeature(context: Context): Boolean {
        if (context.packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")) {
            log.debug("hasSepFeature() - true")
            return true
        }
        return false
    }

    /** Samsung Experience Lite 피처 유무 */
    private fun hasSepLiteFeature(context: Context): Boolean {
        if (context.packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")) {
            log.debug("hasSepLiteFeature() - true")
            return true
        }
        return false
    }

    val isCapturedBlurEnabled: Boolean =
        SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_CAPTURED_BLUR")

    val Context.isWallpaperThemeEnabled: Boolean
        get() = Settings.System.getInt(contentResolver, "wallpapertheme_state", 0) == 1

    val isFoldableFoldType: Boolean =
        SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")

    private val isFoldableFlipType: Boolean =
        SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP")

    /**
     * 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait and undefined orientations give false.
     */
    val Context.isLandscape: Boolean
        get() = resources.configuration.orientation == 2

    /**
     * The system's navigation bar height in pixels, 0 when the platform does not define one.
     */
    fun getNavigationBarHeight(context: Context): Int = context.resources.run {
        // takeIf handles the missing-resource case (id 0) without an exception; unlike
        // navigationBarHeight2, this reads resources on every call.
        getIdentifier("navigation_bar_height", "dimen", "android").takeIf { it != 0 }?.let { getDimensionPixelSize(it) } ?: 0
    }

    /**
     * Any failure resolving the boolean resource, such as a missing resource, is logged and
     * reported as false.
     */
    fun isLargeScreen(context: Context): Boolean {
        try {
            return context.resources.getBoolean(BoolResources.isLargeScreen)
        } catch (e: Throwable) {
            log.error("isLargeScreen() - e: $e")
        }
        return false
    }

    private val isUserBuild: Boolean = Build.TYPE == "user"

    val Context.isReduceTransparencyEnabled: Boolean
        get() = (Settings.System.getInt(contentResolver, "accessibility_reduce_transparency", 0) == 1)

    fun Resources.isPhone(): Boolean {
        return configuration.semDisplayDeviceType == 0
    }

    val Context.hasActiveTheme: Boolean
        get() {
            val activeThemePackage: String? = activeThemePackage
            // True only for a non-null, non-empty theme package name.
            return activeThemePackage != null && activeThemePackage.isNotEmpty()
        }

    /** Samsung Experience 여부 */
    private fun hasSamsungExperience(context: Context): Boolean =
        hasSepFeature(context) || hasSepLiteFeature(context)

    fun killCurrentProcess() {
        Process.killProcess(Process.myPid())
    }

    /** 내비게이션 바 높이 (처음 읽은 값을 캐시, 실패하면 0) */
    val Context.navigationBarHeight2: Int
        get() {
            // Same caching scheme as statusBarHeight, with its own cache field: the first
            // successful read is kept, and a failure gives 0 and is retried on the next call.
            val cached = navigationBarHeightCache
            if (cached == null) {
                val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                try {
                    val height = resources.getDimensionPixelSize(resId)
                    navigationBarHeightCache = height
                    return height
                } catch (e: Throwable) {
                    log.error("navigationBarHeight() - $e")
                }
                return 0
            }
            return cached
        }

    /** Keyguard dismiss 요청 (콜백으로 결과 반환) */
    fun Activity?.dismissKeyguard(callback: KeyguardCallback) {
        // A null Activity cannot request a dismiss, so the callback hears false at once.
        if (this == null) {
            callback.onResult(false)
            return
        }
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // Without a KeyguardManager, or with the keyguard unlocked, there is nothing to dismiss,
        // so success is reported synchronously.
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked) {
            callback.onResult(true)
        } else {
            // Otherwise the result arrives asynchronously through KeyguardDismissListener.
            keyguardManager.requestDismissKeyguard(this, KeyguardDismissListener(callback))
        }
    }

    /** 특정 디스플레이에 액티비티 실행 */
    fun Context.startActivityOnDisplay(intent: Intent, displayId: Int) {
        log.info("startActivity() launchDisplayId: $displayId / Intent: $intent")
        // setLaunchDisplayId asks the system to place the new activity on displayId; the options
        // bundle travels with the intent.
        val options = ActivityOptions.makeBasic()
            .setLaunchDisplayId(displayId)
            .toBundle()
        startActivity(intent, options)
    }

    /** Keyguard 결과 콜백 */
    private class KeyguardDismissListener(
        private val callback: KeyguardCallback
    ) : KeyguardManager.KeyguardDismissCallback() {
        /**
         * Only the success outcome is overridden, so this listener only ever reports true.
         */
        override fun onDismissSucceeded() {
            callback.onResult(true)
        }
    }

    /** Keyguard 결과 리스너 */
    fun interface KeyguardCallback {
        fun onResult(success: Boolean)
    }
}
