/*
 * Classifies MediaRoute2Info routes by id and feature strings, checks whether a package supports
 * stream transfer, and calls the audio mirroring content provider. routeCategory is the shared
 * classification: isRemoteGroup, isStreamTransferSupportedRoute and the factory's icon fallback
 * all read it. Every provider call is wrapped in runCatching. Failures are logged by the setters
 * and turned into an empty string by the query, so none are thrown to callers.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.media.MediaRoute2Info
import android.net.Uri
import android.os.Bundle
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel

object ChromeCastUtil {
    private val log: WelnezaLogger by lazy { WelnezaLogger("ChromeCastUtil") }

    /**
     * Substring match on the id, the same test isDeviceRouteId applies to a plain string.
     */
    val MediaRoute2Info.isDeviceRoute: Boolean
        get() = id.contains("DEVICE_ROUTE")

    fun isDeviceRouteId(id: String): Boolean =
        id.contains("DEVICE_ROUTE")

    // -1 for a dynamic cast session, 2000 for group, 1001 for video, 1002 for audio playback, 0 otherwise
    val MediaRoute2Info.routeCategory: Int
        get() = when {
            // Checks run in order and the first match wins. A route with both the dynamic-session
            // and group features is -1, and one with group and video features is 2000.
            features.contains("com.google.android.gms.cast.CATEGORY_CAST_DYNAMIC_SESSION") -> -1
            features.contains(MediaRoute2Info.FEATURE_REMOTE_GROUP_PLAYBACK) -> 2000
            features.contains(MediaRoute2Info.FEATURE_REMOTE_VIDEO_PLAYBACK) -> 1001
            // Audio playback and generic remote playback both map to 1002.
            features.contains(MediaRoute2Info.FEATURE_REMOTE_AUDIO_PLAYBACK) ||
                    features.contains(MediaRoute2Info.FEATURE_REMOTE_PLAYBACK) -> 1002
            else -> 0
        }

    val MediaRoute2Info.isRemoteGroup: Boolean
        get() = routeCategory == 2000

    /**
     * Matches any feature containing the substring, not only an exact feature name.
     */
    fun MediaRoute2Info.hasIpv6Feature(): Boolean =
        features.any { it.contains("ALLOW_IPV6") }

    fun MediaRoute2Info.isStreamTransferSupportedRoute(): Boolean {
        val category = routeCategory
        // Both conditions are required. Categories -1 and 0 never qualify, and a video route
        // without an ALLOW_IPV6 feature returns false.
        return listOf(2000, 1002, 1001).contains(category) && hasIpv6Feature()
    }

    fun PackageManagerModel.isStreamTransferSupported(packageName: String): Boolean {
        // An empty name returns false before any package lookup. Missing package info, null or
        // empty receivers, or no receiver with exactly that class name all give false.
        if (
            packageName.isNotEmpty() &&
            getPackageInfo(packageName, PackageManager.GET_RECEIVERS)
                ?.receivers
                ?.takeIf { it.isNotEmpty() }
                ?.find { it.name == "androidx.mediarouter.media.MediaTransferReceiver" } != null
        ) {
            log.info("isStreamTransferSupported - [SUPPORTED] packageName: $packageName")
            return true
        }
        log.error("isStreamTransferSupported - [NOT SUPPORTED] packageName: $packageName")
        return false
    }

    /**
     * A null package name never matches.
     */
    fun isAudioMirroringPackage(packageName: String?): Boolean =
        packageName == "com.samsung.android.audiomirroring"

    fun ContentResolver.setMediaPackageName(packageName: String) {
        val extras = Bundle().apply {
            putString("mediaPackageName", packageName)
        }

        // Failures are only logged, and the provider's returned Bundle is ignored, so callers
        // cannot tell whether the call took effect.
        runCatching {
            log.info("setAudioMirroringPackageName() : $packageName")
            call(
                Uri.parse("content://com.samsung.android.audiomirroring"),
                "set_package_name",
                null,
                extras
            )
        }.onFailure {
            log.info("Exception - setAudioMirroringPackageName($packageName)")
        }
    }

    fun ContentResolver.setSpeakerMode(method: String) {
        val extras = Bundle().apply {
            putString("method", method)
        }

        runCatching {
            log.info("setAudioMirroringSpeakerMode() : $method")
            call(
                Uri.parse("content://com.samsung.android.audiomirroring"),
                "set_speaker_mode",
                null,
                extras
            )
        }.onFailure {
            log.info("Exception - setAudioMirroringSpeakerMode($method)")
        }
    }

    fun ContentResolver.queryMediaPackageName(): String {
        val result = runCatching {
            call(
                Uri.parse("content://com.samsung.android.audiomirroring"),
                "request_package_name",
                null,
                null
            )
        }

        // Returns "" when the call throws, returns a null Bundle, or has no mediaPackageName
        // entry.
        return result.getOrNull()
            ?.getString("mediaPackageName", "")
            .orEmpty()
    }
}
