/*
 * Keeps the fallback queue item for the most recently used media app that has no active session.
 * updateMediaInfo picks a package through recentPackageName, drops it if it is in
 * excludedPackages, and then fills or clears the item. When the package changes, setMediaInfo also
 * starts a background load of a color scheme from that package's icon. performMediaAction uses the
 * item's inProgress flag as a guard, and only updateMediaInfo sets it back to false, so repeated
 * actions are ignored until the next refresh.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller

import android.app.WallpaperColors
import android.graphics.drawable.Drawable
import android.media.session.PlaybackState
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.color.ColorScheme
import com.samsung.android.mdx.welneza.common.color.Style
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.mediaui.DrawableImageData
import app.mediaui.ImageSpanTextData
import app.mediaui.MediaItem
import app.mediaui.MediaItem.MediaItemUpdater.updateContentTitleModel
import app.mediaui.MediaItem.MediaItemUpdater.updateCpDisplayNameText
import app.mediaui.MediaItem.MediaItemUpdater.updateCpIconModel
import app.mediaui.MediaItem.MediaItemUpdater.updateInProgress

internal class NoSessionController(
        private val systemDataSource: SystemModel,
        private val policyUpdateDataSource: PolicyUpdateController
) : MediaItemProvider {
    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("NoSessionMediaController") }
    }

    private val audioManager = systemDataSource.audioManagerModel
    private val packageManager = systemDataSource.packageManagerModel
    private val soundAssistantManager = systemDataSource.audioManagerModel.soundAssistantManager
    /**
     * Fixed id, created on first use, with defaults applied in init.
     */
    override val mediaItem: MediaItem by lazy { MediaItem("no_session_media_id") }

    /**
     * The owner sets this before each updateMediaInfo call. A recent package in this set leaves
     * the item cleared.
     */
    var excludedPackages: Set<String> = setOf()

    /**
     * For example, a recent package that is in excludedPackages gives null, which leads to
     * clearMediaInfo. A null icon from getAppIcon clears the item too. In every case inProgress
     * ends up false.
     */
    fun updateMediaInfo() = with(mediaItem) {
        when (val packageName = recentPackageName?.takeIf { it !in excludedPackages }) {
            null -> null
            else -> systemDataSource.getAppIcon(packageName)?.let { Pair(it, packageName) }
        }?.let { (icon, packageName) ->
            setMediaInfo(this, icon, packageName)
        } ?: clearMediaInfo(this)
        this.updateInProgress(false)
    }

    /**
     * Synchronized on this instance, so checking and setting inProgress happen as one step for
     * concurrent callers.
     */
    @Synchronized
    override fun performMediaAction(mediaAction: Long, loggingDetail: String) {
        with(mediaItem) {
            if (inProgress) {
                log.info("doMediaAction() - Media item is already in progress - $cpPackageName")
                return
            }

            log.info("doMediaAction() - $cpPackageName")
            this.updateInProgress(true)
        }

        audioManager.setMode(126)

        // The event detail is the current package name, or "noName" when that name is null or
        // empty.
        Logging.EventLog(
                eventId = "Medi031",
                details = mediaItem.cpPackageName?.takeIf { name -> name.isNotEmpty() } ?: "noName"
            ).send()
    }

    /**
     * The candidate comes from the sound-assistant property first, or else from appVersion up to
     * its first "/". For example, "pkg/1" gives "pkg", while a value with no "/" gives "" and so
     * null. The value is logged before the four filters run, and any failed filter yields null.
     */
    private val recentPackageName get() = run {
        soundAssistantManager.getSoundAssistantProperty("media_button_package")
            .takeIf { !it.isNullOrEmpty() }
                ?: systemDataSource.appVersion?.substringBefore("/", "")
        ?.takeIf { !it.isNullOrEmpty() }
    }.also { log.info("recent packageName = $it") }
            ?.takeIf { !MediaItemProvider.isBluetoothPackage(it) }
            ?.takeIf { !MediaItemProvider.isExcludedPackage(it) }
            ?.takeIf { policyUpdateDataSource.isAvailableCpApp(it) }
            ?.takeIf { policyUpdateDataSource.isAvailableRecentApp(it) }

    init {
        mediaItem.applyDefaults(systemDataSource)
    }

    /**
     * Resets every field that setMediaInfo writes. With flags at 0, no PlaybackState action is
     * advertised, whereas setMediaInfo sets only ACTION_PLAY.
     */
    private fun clearMediaInfo(item: MediaItem) = with(item) {
        item.updateContentTitleModel(null)
        colorScheme = null
        cpPackageName = null
        item.updateCpIconModel(null)
        item.updateCpDisplayNameText(null)
        flags = 0L
    }

    private fun setMediaInfo(item: MediaItem, icon: Drawable, packageName: String) = with(item) {
        item.updateContentTitleModel(
                ImageSpanTextData(ConnectionState.PRIMARY, "%s", ActionKind.ICON, ConnectionState.SECONDARY)
        )
        // Compared before cpPackageName is reassigned below, so the icon is reloaded only when the
        // package changes. The load finishes on an io thread after this method returns.
        if (cpPackageName != packageName) {
            Completable.complete().subscribeOn(Schedulers.io()).doOnComplete {
                loadRecentIcon(item, this@NoSessionController, packageName)
            }.subscribe()
        }
        cpPackageName = packageName
        item.updateCpIconModel(DrawableImageData(icon))
        item.updateCpDisplayNameText(
                packageManager.getAppInfo(packageName, 0).let {
                    when (it != null) {
                        true -> packageManager.getAppLabel(it).toString()
                        else -> ""
                    }
                }
        )
        flags = PlaybackState.ACTION_PLAY
    }

    /**
     * Runs on an io thread. colorScheme becomes null when the package has no icon or ColorScheme
     * throws; in the second case the stack trace is printed.
     */
    private fun loadRecentIcon(
        item: MediaItem,
        controller: NoSessionController,
        packageName: String
    ) {
        val drawable = controller.packageManager.getPackageIcon(packageName)
        val colors = drawable?.let { WallpaperColors.fromDrawable(it) }
        val colorScheme = colors?.let {
            runCatching {
                with(it) {
                    ColorScheme(this, true, Style.CONTENT)
                }
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
        }
        item.colorScheme = colorScheme
    }

}
