package com.samsung.android.mdx.welneza.view.media

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.media.MediaDialogContract.MediaDialogCallbacks
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaViewModel
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel

/**
 * Turns the media card's clicks into view model calls: the transport and custom-action buttons,
 * the seek bar, the source row that opens the media app, and the music-share button, whose dialog
 * it keeps so dismiss() can close it.
 */
class MediaInteractionImpl(
    private val callback: MediaDialogCallbacks,
    private val mediaViewModel: MediaViewModel,
    private val mediaLayoutViewModel: MediaLayoutViewModel,
    private val musicShareViewModel: MusicShareViewModel,
    private val audioOutputViewModel: AudioOutputViewModel,
    private val bluetoothLeAssistantDataSource: LeAssistantModel,
    private val systemDataSource: SystemModel
) : MediaItemListener {

    private var musicShareDialog: AlertDialog? = null

    /**
     * The seek bar's release: the second argument is the position the user moved it to. The lock
     * the drag took on the item's position is let go, so the session's positions show again.
     */
    override fun onItemClick(item: MediaItem, dismissDelay: Long) {
        log.info("[UserAction] onSeek() - item: $item, position: $dismissDelay")
        item.locked = false
        mediaViewModel.dispatchAction(item, dismissDelay)
    }

    /**
     * The music-share button: opens the dialog, anchored on the button, unless one is showing or
     * the host has no usable context.
     */
    override fun onMenuClick(anchorView: View) {
        log.info("[UserAction] onMusicShareClicked()")
        if (musicShareDialog?.isShowing == true) return
        val context = callback.context ?: return
        musicShareDialog = MusicShareDialog(context, callback.isReady, musicShareViewModel, systemDataSource).apply {
            this.anchorView = anchorView
        }.show()
    }

    /**
     * A transport or custom-action button: the third argument is the action it stands for.
     */
    override fun onItemViewClick(anchorView: View, item: MediaItem, delay: Long) {
        log.info("[UserAction] onActionClicked() - item: $item, action: $delay")
        mediaViewModel.executeAction(item, delay)
    }

    /**
     * The source row: opens the media app named by the second argument once the keyguard is gone.
     * A card with no app (no session and no recent media app) names none, and opens nothing.
     */
    override fun onItemRenamed(item: MediaItem, name: String?) {
        log.info("[UserAction] onGoToCpClicked() - package: $name")
        callback.onDeviceSelected { success ->
            if (success && name != null) mediaViewModel.launchCpApp(name)
        }
    }

    override fun dismiss() {
        musicShareDialog?.dismiss()
    }

    companion object {
        private val log by lazy { WelnezaLogger("MediaInteractionImpl") }
    }
}
