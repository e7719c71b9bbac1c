/*
 * Hosts the media card list inside a window. onCreateView only inflates the recycler layout.
 * onViewAttached binds that layout, installs the adapter and feeds it mediaLayoutViewModel.items.
 * The adapter, the two interaction objects and the five ViewModels are all lazy, so the first
 * adapter access in onViewAttached builds the whole chain. Both interactions share
 * mediaDialogCallback, which lends them this fragment's context, view and window state. onResume
 * and onPause refresh the shared Bluetooth flag, close open dialogs and start or stop output
 * discovery.
 */
package com.samsung.android.mdx.welneza.service.fragment

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import app.mediaui.MediaItem
import app.welneza.databinding.PanelBinding
import app.welneza.databinding.RecyclerListBinding
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.service.base.WindowFragment
import com.samsung.android.mdx.welneza.service.utils.ApplicationContextProvider
import com.samsung.android.mdx.welneza.service.utils.ViewModelLazy
import com.samsung.android.mdx.welneza.service.utils.WindowFragmentProvider
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.LayoutIds
import com.samsung.android.mdx.welneza.view.R
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.base.UnlockActivity
import com.samsung.android.mdx.welneza.view.common.CommonListAdapter
import com.samsung.android.mdx.welneza.view.media.AudioOutputInteractionImpl
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout
import com.samsung.android.mdx.welneza.view.media.MediaAdapter
import com.samsung.android.mdx.welneza.view.media.MediaDialogContract
import com.samsung.android.mdx.welneza.view.media.MediaInteractionImpl
import com.samsung.android.mdx.welneza.view.media.MediaItemListener
import com.samsung.android.mdx.welneza.view.media.MediaViewBindings
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaViewModel
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel

/**
 * The floating window's whole content: the media cards with their controls and the output
 * pickers, as MediaFragment shows them in the activity. Its ViewModels live in the window's store.
 */
class MediaWindowFragment : WindowFragment() {

    /**
     * This is a getter, so it is read on each access. The lazies below call it on first use, which
     * needs the fragment to have a context by then.
     */
    private val appContext: Context get() = getContext().applicationContext

    private val systemDataSource by lazy { Injection.getSystemRepository(appContext) }
    /**
     * May be null; the code checks it with ?. and != null. When it is null, isBluetoothConnected()
     * returns false and the adapter's cast state is false.
     */
    private val bluetoothCastDataSource by lazy { Injection.getBluetoothCastModel(appContext) }
    private val bluetoothLeAssistantDataSource by lazy { Injection.getBluetoothLeAssistantHelper(appContext) }

    /**
     * All five go through the same helper, so each is resolved through ViewModelLazy with
     * providers built from this fragment.
     */
    private val mediaLayoutViewModel by viewModels(MediaLayoutViewModel::class)
    private val mediaViewModel by viewModels(MediaViewModel::class)
    private val audioOutputViewModel by viewModels(AudioOutputViewModel::class)
    private val audioOutputLayoutViewModel by viewModels(AudioOutputLayoutViewModel::class)
    private val musicShareViewModel by viewModels(MusicShareViewModel::class)

    private fun <VM : ViewModel> viewModels(viewModelClass: kotlin.reflect.KClass<VM>) =
        ViewModelLazy(viewModelClass, WindowFragmentProvider(this), ApplicationContextProvider(this))

    /**
     * One instance is shared by the adapter and by every card whose currentPosition is not 5.
     * Setting it once updates all those bound cards, because their bindings observe this same
     * object.
     */
    private val isBluetoothConnected = ObservableBoolean(false)

    private val mediaDialogCallback = object : MediaDialogContract.MediaDialogCallbacks {
        // Ready only while this fragment has a view.
        override fun isReady(): Boolean = view != null

        override fun isShowing(): Boolean = getWindowController().isShowing

        /**
         * The window has no activity to ask the keyguard from: while the device is locked,
         * UnlockActivity asks for the unlock, then opens the tapped card's app (or, failing that,
         * reopens the panel through open_window, as WelnezaService.launchCoverPanel builds it).
         */
        override fun onDeviceSelected(callback: DeviceUtils.KeyguardCallback) {
            val keyguardManager = getContext().getSystemService(KeyguardManager::class.java)
            // A null KeyguardManager counts as unlocked: the callback gets true and UnlockActivity
            // is not started.
            val unlocked = keyguardManager?.isKeyguardLocked != true
            if (!unlocked) {
                // The fallback panel intent carries extra_from 21. Below it is wrapped in an
                // immutable foreground-service PendingIntent with request code 1000, and
                // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same code.
                val window = Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL")
                    .setPackage(getContext().packageName).putExtra("extra_from", 21)
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
                // an Activity. cpPackage is still null if no card has been renamed yet.
                getContext().startActivity(Intent(getContext(), UnlockActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("extra_cp_package", cpPackage)
                    .putExtra("extra_feature", GO_TO_CP)
                    .putExtra("open_window", PendingIntent.getForegroundService(getContext(), 1000, window,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)))
            }
            // Runs after UnlockActivity has been started and reports false while the device is
            // locked.
            callback.onResult(unlocked)
        }

        // The spread operator passes each argument on separately rather than as one array
        // argument.
        override fun formatMessage(resId: Int, vararg formatArgs: Any?): String =
            getContext().getString(resId, *formatArgs)

        override fun getAnchorView(): View? = view

        override fun getContext(): Context = this@MediaWindowFragment.getContext()
    }

    /**
     * The window's cards are its own card page, which hands the music-share state on to the card:
     * its control shows where music share is supported (off for cast items, as in MediaAdapter).
     */
    private val adapter by lazy {
        // Read the first time the adapter is used, then kept fresh by onResume. By contrast,
        // isCastConnected on the next line is taken once for the adapter's whole life.
        isBluetoothConnected.set(isBluetoothConnected())
        val isCastConnected = bluetoothCastDataSource?.isCastConnected() ?: false

        object : MediaAdapter(isBluetoothConnected, isCastConnected, mediaInteraction, audioOutputInteraction) {
            /**
             * Every view type inflates the same PanelBinding; viewType is not used.
             */
            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonListAdapter.BindingViewHolder =
                object : CommonListAdapter.BindingViewHolder(PanelBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)) {}

            override fun bindMediaItem(viewHolder: CommonListAdapter.BindingViewHolder, position: Int) {
                val mediaItem = getItem(position)
                // Example: an item with currentPosition 5 gets a fresh false ObservableBoolean
                // that nothing ever sets, so its control stays hidden and disabled. Any other
                // position shares isBluetoothConnected.
                val musicShare = if (mediaItem.currentPosition == 5) ObservableBoolean(false) else isBluetoothConnected
                viewHolder.binding.apply {
                    setVariable(BindingIds.mediaPresentation, mediaInteraction)
                    setVariable(BindingIds.media, mediaItem)
                    setVariable(BindingIds.subtitle, audioOutputInteraction.getItemFlag(mediaItem))
                    setVariable(BindingIds.enabled, musicShare)
                    setVariable(BindingIds.shown, musicShare)
                    // A plain Boolean fixed at bind time. It is true only when currentPosition is
                    // not 5 and cast was connected when the adapter was built.
                    setVariable(BindingIds.selected, mediaItem.currentPosition != 5 && isCastConnected)
                }
                // Only panels that contain audio_output_layout get it bound; for others the
                // nullable lookup makes this a no-op.
                viewHolder.itemView.findViewById<AudioOutputLayout?>(R.id.audio_output_layout)?.let(::bindAudioOutputLayout)
                // Applies the variables now rather than at the next frame, so a reused row does
                // not briefly show the previous item's values.
                viewHolder.binding.executePendingBindings()
            }
        }
    }

    /** The app of the card whose app area was tapped last: the keyguard's answer does not carry it. */
    private var cpPackage: String? = null

    private val mediaInteraction: MediaItemListener by lazy {
        val mediaInteractionImpl = MediaInteractionImpl(
            mediaDialogCallback,
            mediaViewModel,
            mediaLayoutViewModel,
            musicShareViewModel,
            audioOutputViewModel,
            bluetoothLeAssistantDataSource,
            systemDataSource
        )
        // Delegation forwards every MediaItemListener call to the impl. Only onItemRenamed is
        // intercepted, so the name is stored in cpPackage before it is passed on, for the
        // locked-device path in onDeviceSelected.
        object : MediaItemListener by mediaInteractionImpl {
            override fun onItemRenamed(item: MediaItem, name: String?) {
                cpPackage = name
                mediaInteractionImpl.onItemRenamed(item, name)
            }
        }
    }

    /**
     * Built with the same dialog callback as mediaInteraction, so both open their dialogs against
     * this fragment's view and context.
     */
    private val audioOutputInteraction: MediaViewBindings by lazy {
        AudioOutputInteractionImpl(
            mediaDialogCallback,
            audioOutputViewModel,
            audioOutputLayoutViewModel,
            musicShareViewModel,
            systemDataSource,
            bluetoothLeAssistantDataSource
        )
    }

    /**
     * True only when a cast data source exists and no headset is connected.
     */
    private fun isBluetoothConnected(): Boolean =
        bluetoothCastDataSource != null && !systemDataSource.isHeadsetConnected

    /** Runs off the main thread, where no binding can be made: the binding comes in onViewAttached. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutIds.recyclerList, container, false)

    /**
     * Binds the list once the view is in the window, then opens the feature the extras ask for.
     * An unknown or missing extra opens nothing.
     */
    override fun onViewAttached(view: View) {
        // The !! fails at once if bind returns null for this view.
        val binding = DataBindingUtil.bind<RecyclerListBinding>(view)!!
        // This is the first access to the lazy adapter, which in turn creates both interactions
        // and, through them, their ViewModels.
        binding.recyclerView.adapter = adapter
        binding.setList(mediaLayoutViewModel.items)
        // Example: "music_share" maps to ViewIds.musicShare and "go_to_cp" maps to ViewIds.goToCp.
        // Any other value, or no extra, gives null and nothing is clicked.
        val id: Int? = when (arguments.getString("extra_feature")) {
            MUSIC_SHARE -> ViewIds.musicShare
            GO_TO_CP -> ViewIds.goToCp
            else -> null
        }
        // The click runs 500 ms later on whatever view with that id the window's root holds then;
        // if there is none, nothing happens.
        id?.let { view.postDelayed({ view.rootView.findViewById<View>(it)?.performClick() }, 500) }
    }

    override fun onResume() {
        log.info("onResume()")
        // Re-reading here lets headset changes made while paused reach every card that shares the
        // flag.
        isBluetoothConnected.set(isBluetoothConnected())
        dismissDialogs()
        // Discovery is started on each resume and stopped on each pause.
        audioOutputViewModel.startDiscovery()
    }

    override fun onPause() {
        log.info("onPause()")
        // The condition is evaluated afresh at pause rather than taken from the flag set at
        // resume.
        if (isBluetoothConnected()) {
            musicShareViewModel.cancelDiscovery()
        }
        dismissDialogs()
        audioOutputViewModel.stopDiscovery()
    }

    private fun dismissDialogs() {
        // Called from both onResume and onPause, so no dialog from either interaction stays open
        // across a pause or resume.
        mediaInteraction.dismiss()
        audioOutputInteraction.dismiss()
    }

    companion object {
        /**
         * Matched against extra_feature in onViewAttached. GO_TO_CP is also sent to UnlockActivity
         * as its extra_feature.
         */
        private const val GO_TO_CP = "go_to_cp"
        private const val MUSIC_SHARE = "music_share"

        private val log by lazy { WelnezaLogger("MediaWindowFragment") }
    }
}
