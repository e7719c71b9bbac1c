/*
 * Shows the media screen as a list whose adapter and dialogs run on view models supplied by the
 * host activity. Two interaction objects, one for media items and one for audio output, share a
 * dialog callback that reaches back into the fragment for strings, context, anchor view and
 * keyguard dismissal. Lifecycle methods refresh a Bluetooth-connected flag, start and stop audio
 * output discovery, and dismiss both interactions' dialogs. A launch argument can ask for a
 * feature view to be clicked after the view is created.
 */
package com.samsung.android.mdx.welneza.view.media

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.view.MediaActivity
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.ViewMenuIds
import com.samsung.android.mdx.welneza.view.common.ViewModelHost
import app.welneza.databinding.RecyclerListBinding

class MediaFragment : MediaFragmentBase() {


    /**
     * Created on first use from appContext; the cast model may be null, which the code treats as
     * neither Bluetooth-connected nor cast-connected.
     */
    private val bluetoothCastDataSource by lazy {
        Injection.getBluetoothCastModel(appContext)
    }
    private val bluetoothLeAssistantDataSource by lazy {
        Injection.getBluetoothLeAssistantHelper(appContext)
    }
    private val policyUpdateDataSource by lazy {
        Injection.getPolicyUpdateModel(appContext)
    }

    /**
     * Throws ClassCastException if the host activity does not implement ViewModelHost.
     * The first access must come after attach.
     */
    private val viewModelProvider by lazy { requireActivity() as ViewModelHost }
    /**
     * All four view models come from the host activity, so they outlive this fragment.
     */
    private val mediaLayoutViewModel by lazy { viewModelProvider.getMediaLayoutViewModel() }
    private val mediaViewModel by lazy { viewModelProvider.getMediaViewModel() }
    private val audioOutputViewModel by lazy { viewModelProvider.getAudioOutputViewModel() }
    private val musicShareViewModel by lazy { viewModelProvider.getMusicShareViewModel() }

    /**
     * Saved in onPause as the inverse of the app bar's lifted state and restored in onResume; it
     * starts true, so the first resume expands the bar.
     */
    private var appBarExpanded = true

    /**
     * The adapter holds this same instance, so the value set in onResume reaches it without
     * rebuilding the adapter.
     */
    private val isBluetoothConnected = ObservableBoolean(false)

    private val mediaDialogCallback = object : MediaDialogContract.MediaDialogCallbacks {
        override fun onDeviceSelected(callback: DeviceUtils.KeyguardCallback) {
            // Skipped once the fragment is detached, because the keyguard call goes through the
            // fragment's activity.
            if (this@MediaFragment.isAdded) with(DeviceUtils) { this@MediaFragment.activity.dismissKeyguard(callback) }
        }

        override fun formatMessage(resId: Int, vararg formatArgs: Any?): String = this@MediaFragment.getString(resId, *formatArgs)

        override fun getAnchorView(): View? = this@MediaFragment.view

        // Null when there is no activity or it is finishing, so callers get no context from a
        // dying window.
        override fun getContext(): Context? = activity?.takeUnless { it.isFinishing }

    }


    /**
     * The connected flag is refreshed before the adapter is built, but cast-connected is read once
     * and passed as a plain Boolean, so later cast changes never reach this adapter.
     */
    private val adapter by lazy {
        isBluetoothConnected.set(isBluetoothConnected())

        MediaAdapter(
            isBluetoothConnected,
            bluetoothCastDataSource?.isCastConnected() ?: false,
            mediaInteraction,
            audioOutputInteraction
        )
    }

    private val mediaInteraction: MediaItemListener by lazy {
        MediaInteractionImpl(
            mediaDialogCallback,
            mediaViewModel,
            mediaLayoutViewModel,
            musicShareViewModel,
            audioOutputViewModel,
            bluetoothLeAssistantDataSource,
            systemDataSource
        )
    }

    private val audioOutputInteraction: MediaViewBindings by lazy {
        AudioOutputInteractionImpl(
            mediaDialogCallback,
            audioOutputViewModel,
            viewModelProvider.getAudioOutputLayoutViewModel(),
            musicShareViewModel,
            systemDataSource,
            bluetoothLeAssistantDataSource
        )
    }

    /**
     * For example, a present cast model with a headset plugged in gives false.
     */
    private inline fun isBluetoothConnected(): Boolean {
        return bluetoothCastDataSource != null && !systemDataSource.isHeadsetConnected
    }

    override fun onPause() {
        log.info("onPause()")
        super.onPause()
        // Runs under the same condition that gates the music share refresh in onResume.
        if (isBluetoothConnected()) {
            musicShareViewModel.cancelDiscovery()
            audioOutputInteraction.dismiss()
        }
        audioOutputViewModel.stopDiscovery()
        // Falls back to true when the activity or an app bar with this ID is missing.
        appBarExpanded = activity?.findViewById<AppBarLayout>(ViewIds.appBarLayout)?.isLifted?.not() ?: true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        dismissDialogs()
    }

    override fun onResume() {
        log.info("onResume()")
        super.onResume()
        setAppBarExpanded(appBarExpanded, true)
        // Re-evaluated on every resume because the headset state can change while paused.
        isBluetoothConnected.set(isBluetoothConnected())
        if (isBluetoothConnected()) {
            musicShareViewModel.refresh()
        }
        dismissDialogs()
        audioOutputViewModel.startDiscovery()
    }

    override fun onStop() {
        super.onStop()
        dismissDialogs()
    }

    private fun dismissDialogs() {
        mediaInteraction.dismiss()
        audioOutputInteraction.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.info("onCreate")

        (requireActivity() as? MediaActivity)?.let { activity ->
            if (!activity.hasBluetoothPermissions()) {
                log.debug("onCreate() BLUETOOTH permission not granted RETURN")
                // Returning here skips the options menu and the policy reset; hosts that are not a
                // MediaActivity skip the permission check entirely.
                parentFragmentManager.beginTransaction().remove(this).commit()
                return
            }
        }

        setHasOptionsMenu(true)
        policyUpdateDataSource.resetPolicy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource depends on the cast setting state at creation time.
        val menuId = if (systemDataSource.isCastSettingDisabled) {
            ViewMenuIds.menuMedia
        } else {
            ViewMenuIds.menuMediaSettings
        }
        inflater.inflate(menuId, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyclerListBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        binding.setList(mediaLayoutViewModel.items)

        val title = getString(StringIds.mediaTitle)
        activity?.title = title
        setToolbarTitle(title)

        with(Logging.BaseLog) { Logging.ScreenLog("Medi03").send() }

        // Only the two known extra_feature values map to a view ID; any other or missing value
        // leaves id null, so nothing is clicked.
        val id: Int? = when (arguments?.getString("extra_feature")) {
            MUSIC_SHARE -> ViewIds.musicShare
            GO_TO_CP -> ViewIds.goToCp
            else -> null
        }
        // Opens the requested feature once the layout has been shown
        id?.let { binding.root.postDelayed({ clickViewById(this, it) }, 500) }


        return binding.root
    }

    companion object {
        private const val GO_TO_CP = "go_to_cp"
        private const val MUSIC_SHARE = "music_share"

        private val log by lazy { WelnezaLogger("MediaFragment") }

        /**
         * Searches the whole activity, not just this fragment's view; if the activity or view is
         * gone, no click happens.
         */
        private inline fun clickViewById(fragment: MediaFragment, id: Int) = fragment.activity?.findViewById<View>(id)?.performClick()
    }
}
