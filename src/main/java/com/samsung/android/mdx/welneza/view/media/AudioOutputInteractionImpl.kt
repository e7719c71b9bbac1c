/*
 * Turns user actions from the media output dialog into calls on the audio output, layout and music
 * share view models, and exposes their observable flags for binding. Action ids are routed through
 * onItemMoved. A tap on an output item in onItemMenuClick runs an ordered set of checks that does
 * nothing, opens one of four dialogs, or performs the item action at once. Every dialog goes into
 * the single dialog field, each show method returns early while that dialog is showing, and
 * dismiss closes it. Dialogs are offset by half the navigation bar height, and the three
 * confirmation dialogs are anchored to the tapped view where supported.
 */
package com.samsung.android.mdx.welneza.view.media

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.Observable
import com.samsung.android.mdx.welneza.view.media.MediaDialogContract.MediaDialogCallbacks
import com.samsung.android.sem.semSetAnchor
import app.mediaui.ChromeCastDevice
import app.mediaui.ChromeCastItemInfo
import app.mediaui.ItemInfo
import app.mediaui.MediaItem
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel

class AudioOutputInteractionImpl (
    private val callback: MediaDialogCallbacks,
    private val audioOutputViewModel: AudioOutputViewModel,
    private val audioOutputLayoutViewModel: AudioOutputLayoutViewModel,
    private val musicShareViewModel : MusicShareViewModel?,
    private val systemDataSource: SystemModel,
    private val bluetoothLeAssistantDataSource: LeAssistantModel
) : MediaViewBindings {

    companion object {
        private val log by lazy { WelnezaLogger("AudioOutputInteractionImpl") }
    }

    /**
     * Holds the last dialog shown by any show method. The isShowing checks read it so that a
     * second dialog does not open on top of the first.
     */
    private var dialog: AlertDialog? = null

    override fun dismiss() {
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * True only when the audio path is off and the LE assistant model reports ready.
     * onItemMenuClick uses it to choose the broadcast disconnect popup.
     */
    val isDisconnectAllowed: Boolean get() {
        return !audioOutputViewModel.isAudioPathEnabled.get() && bluetoothLeAssistantDataSource.isReady
    }

    override fun onItemMoved(actionId: Int, itemInfo: ItemInfo) {
        log.info("[UserAction] onActionClicked() - actionId: $actionId, itemInfo: $itemInfo")
        // Any id other than the three listed is ignored.
        when (actionId) {
            ViewIds.actionCheckBox -> onCheckBoxSelected(itemInfo)
            ViewIds.actionDisconnect -> onDisconnectClicked(itemInfo)
            ViewIds.actionExpander -> onExpanderClicked(itemInfo)
            else -> {}
        }
    }

    fun onCheckBoxSelected(itemInfo: ItemInfo) {
        log.info("onCheckBoxSelected() - itemInfo: $itemInfo")

        audioOutputViewModel.selectCheckBox(itemInfo)
    }

    override fun onItemClick(itemInfo: ItemInfo) {
        log.info("[UserAction] onStopTracking() - itemInfo: $itemInfo")

        audioOutputViewModel.deselectItem(itemInfo)
    }

    override fun onItemLongClick(itemInfo: ItemInfo) {
        log.info("[UserAction] onStartTracking() - itemInfo: $itemInfo")

        audioOutputViewModel.selectItem(itemInfo)
    }

    fun onDisconnectClicked(itemInfo: ItemInfo) {
        // Secondary-type items are disconnected as Chromecast. Any other item is looked up as an
        // AudioOutput and routed by music share role or mirroring. If its status is not an
        // AudioOutput, nothing is disconnected, but the event is still logged. The returned label
        // becomes the screenId below.
        val logging = if (itemInfo.isSecondaryType()) {
            audioOutputViewModel.disconnectChromecast(itemInfo)

            "ChromeCast"
        } else {
            (audioOutputViewModel.getItemStatus(itemInfo) as? AudioOutput)?.apply {
                // Guest music share is tested before host, so an output that matches both takes
                // the guest path.
                if (AudioOutput.isMusicShareType(this)) {
                    log.info("onDisconnectButtonClicked() - disconnect music share by Guest")

                    musicShareViewModel?.disconnectAllByGuest()
                } else if (AudioOutput.isHostMusicShare(this)) {
                    log.info("onDisconnectButtonClicked() - disconnect music share by Host")

                    musicShareViewModel?.disconnectByHost(itemInfo)
                } else if (AudioOutput.isMirroring(this)) {
                    audioOutputViewModel.disconnectMirroring()
                } else {
                    log.error("onDisconnectButtonClicked() not supported type : ${itemInfo.type}")
                }
            }
            "MusicShare"
        }
        // Sent once per click whichever branch ran, with the label chosen above as screenId.
        with(Logging.BaseLog) { Logging.EventLog(screenId = logging, eventId = "Medi214").send() }
    }


    fun onExpanderClicked(itemInfo: ItemInfo) {
        log.info("onExpanderClicked() - itemInfo = $itemInfo")
        audioOutputViewModel.handleItemTap(itemInfo)
    }

    override fun onItemMenuClick(view: View, itemInfo: ItemInfo) {
        log.info("[UserAction] onOutputItemSelected() - SelectOutput : $itemInfo")

        // Branches are tested in order and only the first match runs. Example: an unconnected
        // non-broadcast item with the audio path enabled gets the stop popup even if
        // isAudioPathPlaying is true. With the path off and the assistant ready, it gets the
        // disconnect popup instead. A broadcast item skips both branches and reaches the playing
        // check.
        when {
            audioOutputViewModel.isItemConnected(itemInfo) -> {
                log.info("Active AudioOutput > Do nothing : $itemInfo")
                // Leaves the view unselected for an item that is already connected.
                view.isSelected = false
            }
            !isBroadcastItem(itemInfo) && audioOutputViewModel.isAudioPathEnabled.get() -> {
                showBroadcastStopPopup(view, itemInfo)
            }
            // isDisconnectAllowed also requires the audio path to be off, which the branch above
            // already guarantees for any non-broadcast item that gets here.
            !isBroadcastItem(itemInfo) && isDisconnectAllowed -> {
                showBroadcastDisconnectPopup(view, itemInfo)
            }
            audioOutputViewModel.isAudioPathPlaying -> {
                showBudsTogetherDisconnectPopup(view, itemInfo)
            }
            // Items that canCastItem accepts get the media router error dialog instead of the
            // action. Every other item falls through to handleItemAction directly.
            audioOutputViewModel.canCastItem(itemInfo) -> {
                showMediaRouterErrorDialog(itemInfo)
            }
            else -> audioOutputViewModel.handleItemAction(itemInfo)
        }
    }

    override fun getItemFlag(mediaItem: MediaItem):ObservableField<*>{
        // Builds a fresh ItemInfo from the media item's id and current position as the lookup key
        // for the layout view model.
        return audioOutputLayoutViewModel.getItems(ItemInfo(mediaItem.id, mediaItem.currentPosition))
    }

    override fun onItemChecked(itemInfo: ItemInfo, volume : Int) {
        log.info("onVolumeChanged() - itemInfo: $itemInfo, volume: $volume")
        audioOutputViewModel.setItemVolume(itemInfo,volume)
    }

    override fun getLoadingFlag(): ObservableBoolean {
        return audioOutputViewModel.systemEnabled
    }

    override fun getEnabledFlag(): ObservableBoolean {
        return bluetoothLeAssistantDataSource.enabledObservable
    }

    override fun getVisibleFlag(): ObservableBoolean {
        return audioOutputViewModel.audioPathConnected
    }


    /**
     * Returns the same status object that isBroadcastItem and onDisconnectClicked cast to
     * ChromeCastDevice or AudioOutput.
     */
    override fun getObservableState(itemInfo: ItemInfo): Observable? {
        return audioOutputViewModel.getItemStatus(itemInfo)
    }

    // Type 28 is always a broadcast; type 26 only when its device reports type 26
    private fun isBroadcastItem(itemInfo: ItemInfo): Boolean {
        return when (itemInfo.type) {
            26 -> {
                // A status that is not a ChromeCastDevice, or whose type is null, compares unequal
                // to 26 and yields false.
                val chromeCast = (audioOutputViewModel.getItemStatus(itemInfo) as? ChromeCastDevice)
                return chromeCast?.type?.value == 26
            }
            28 -> true
            else -> false
        }
    }

    fun isAnchorSupported(context: Context) : Boolean{
        // Both checks must pass. The confirmation popups use this to decide whether to call
        // semSetAnchor with the tapped view.
        return DeviceUtils.run { isSepVersionSupported(context) && isLargeScreen(context) }
    }

    private fun showBroadcastStopPopup(anchorView: View, itemInfo: ItemInfo) {
        // Without a context no dialog is built and the tap has no effect.
        val context = callback.context?: return
        log.info("showBroadcastStopPopup() itemInfo: $itemInfo")
        // Type 25 picks the cast wording and every other type the plain broadcast wording. The
        // three ids are destructured from the list in title, message, button order.
        val (title, message, positiveButton) = if (itemInfo.type == 25) {
            listOf(StringIds.castBroadcastStopTitle, StringIds.castBroadcastStopMessage, StringIds.castBroadcastStopButton)
        } else {
            listOf(StringIds.broadcastStopTitle, StringIds.broadcastStopMessage, StringIds.broadcastStopButton)
        }

        // Returns before building, so the stored dialog is not replaced while it is on screen.
        if (dialog?.isShowing == true) return

        // Confirming performs the item action that the tap deferred, while cancel only closes the
        // dialog. callback.isReady is passed to MusicShareAlertBuilder as is.
        val builder = MusicShareAlertBuilder(context, callback.isReady)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { dialog, _ ->
                audioOutputViewModel.handleItemAction(itemInfo)
            }
            .setNegativeButton(StringIds.cancel) { dialog, _ ->
                dialog.cancel()
            }
        val d = builder.create()
        // The window attributes are changed in place before show, so the offset applies when the
        // dialog first appears. With no window the offset is skipped. Example: a 95 px navigation
        // bar gives y = 47 by integer division.
        val lp = d.window?.attributes
        lp?.apply {
            y = DeviceUtils.getNavigationBarHeight(context) / 2
        }
        // apply returns the dialog, so show chains after the optional anchor call.
        d.apply { if (isAnchorSupported(anchorView.context)) semSetAnchor(anchorView) }.show()
        // Stored after show so that later isShowing checks and dismiss see this dialog.
        dialog = d
    }

    private fun showBroadcastDisconnectPopup(anchorView: View, itemInfo: ItemInfo) {
        log.info("showBroadcastDisconnectPopup()")

        // Here the showing check runs before the context lookup, the reverse of the stop popup.
        // Both return early without side effects.
        if (dialog?.isShowing == true) return
        val context = callback.context?: return
        val builder = MusicShareAlertBuilder(context, callback.isReady)
            .setTitle(StringIds.broadcastDisconnectTitle)
            .setMessage(StringIds.broadcastDisconnectMessage)
            .setPositiveButton(StringIds.broadcastDisconnectButton) { dialog, _ ->
                audioOutputViewModel.handleItemAction(itemInfo)
            }
            .setNegativeButton(StringIds.cancel) { dialog, _ ->
                dialog.cancel()
            }
        val d = builder.create()
        val lp = d.window?.attributes
        lp?.y = DeviceUtils.getNavigationBarHeight(context) / 2
        d.apply { if (isAnchorSupported(anchorView.context)) semSetAnchor(anchorView) }.show()
        dialog = d
    }

    private fun showBudsTogetherDisconnectPopup(anchorView: View, itemInfo: ItemInfo) {
        log.info("showBudsTogetherDisconnectPopup()")

        // The music share model supplies the message's device name and the guest disconnect, so
        // without it the tap does nothing.
        musicShareViewModel ?: return
        val context = callback.context?: return

        if (dialog?.isShowing == true) return

        val builder = MusicShareAlertBuilder(context, callback.isReady)
            .setMessage(callback.formatMessage(StringIds.budsTogetherDisconnectMessage, musicShareViewModel.deviceName))
            .setPositiveButton(StringIds.budsTogetherDisconnectButton) { dialog, _ ->
                musicShareViewModel.disconnectAllByGuest()
                // Runs after disconnectAllByGuest returns, so the tapped item's action comes
                // second.
                audioOutputViewModel.handleItemAction(itemInfo)
            }
            .setNegativeButton(StringIds.cancel) { dialog, _ ->
                dialog.cancel()
            }
        val d = builder.create()
        val lp = d.window?.attributes
        lp?.y = DeviceUtils.getNavigationBarHeight(context) / 2
        d.apply { if (isAnchorSupported(anchorView.context)) semSetAnchor(anchorView) }.show()
        dialog = d
    }

    private fun showMediaRouterErrorDialog(itemInfo: ItemInfo) {
        log.info("showMediaRouterErrorDialog()")
        // The package name comes from ChromeCastItemInfo, so any other item returns without a
        // dialog.
        if (itemInfo !is ChromeCastItemInfo) return
        val applicationName =
            systemDataSource.packageManagerModel.run { getAppLabel(getAppInfo(itemInfo.mediaPackageName, 0)) }
        log.info("showMediaRouterErrorDialog() - applicationName: $applicationName for $itemInfo")

        val anchorView = callback.anchorView?: return
        val context = callback.context?: return

        if (dialog?.isShowing == true) return

        // Creation is deferred with post on the anchor view, so the isShowing check above runs
        // before the new dialog exists. The dialog field keeps its old value until the posted
        // block runs.
        anchorView.post {
            val alertDialog = MusicShareAlertBuilder(context, callback.isReady)
                .setMessage(callback.formatMessage(StringIds.mediaRouterErrorMessage, applicationName, applicationName))
                .setPositiveButton(callback.formatMessage(StringIds.openAppButton, applicationName)) { dialog, _ ->
                    dialog.cancel()
                    // Closes the dialog first, then asks the view model to launch the media app
                    // for this item.
                    audioOutputViewModel.launchMediaApp(itemInfo)
                }
                .setNegativeButton(StringIds.cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
            // Same half navigation bar offset as the other dialogs, but this one gets no anchor
            // call.
            alertDialog.window?.attributes?.apply {
                y = DeviceUtils.getNavigationBarHeight(context) / 2
            }
            alertDialog.show()
            dialog = alertDialog
        }
    }
}
