package com.samsung.android.mdx.welneza.model.mediacontroller

import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.system.SystemModel
import app.mediaui.MediaItem
import app.mediaui.MediaItem.MediaItemUpdater.updateDeviceNameText

interface MediaItemProvider {
    val mediaItem: MediaItem

    fun MediaItem.applyDefaults(systemDataSource: SystemModel) {
        // A tablet build selects the OVERLAY pair; anything else, including false, selects
        // DEFAULT.
        val (uiState, mediaState) =
            when (systemDataSource.isTabletBuild()) {
                true -> ConnectionState.OVERLAY to ActionKind.OVERLAY
                else -> ConnectionState.DEFAULT to ActionKind.DEFAULT
            }

        // An empty model name sets no device name and falls back to applying uiState instead.
        systemDataSource.getModelName()
            .takeIf(String::isNotEmpty)
            ?.let { updateDeviceNameText(it) } ?: run { this.uiState = uiState }

        // mediaState is applied in both cases.
        this.mediaState = mediaState
    }

    fun isProviderItem(item: MediaItem) = item == mediaItem

    /** A PlaybackState action (play, pause, next...) or -1/-2 for the session's custom actions. */
    fun performMediaAction(mediaAction: Long, loggingDetail: String)

    fun update() {}

    fun release() {}

    fun seekTo(position: Long) {}

    companion object ExcludedPackages {
        private val excludedPackageNames = listOf(
            "com.android.server.telecom",
            "com.sec.android.gallery3d",
            "com.harman.hkconnect",
            "com.samsung.android.audiomirroring",
            "com.sec.remotecast",
        )
        private val bluetoothPackageNames = listOf(
            "com.android.bluetooth",
            "com.android.bluetooth.services",
        )
        /**
         * Exact, case-sensitive match against the fixed list.
         */
        fun isExcludedPackage(packageName: String): Boolean = excludedPackageNames.contains(packageName)
        fun isBluetoothPackage(packageName: String): Boolean = bluetoothPackageNames.contains(packageName)
    }
}
