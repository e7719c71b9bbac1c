/*
 * Builds the audio-output panel inside the cover activity. onCreateView inflates and sizes the
 * binding and installs its toolbar as the action bar. onViewCreated wires the blur, the layout
 * callback and a MediaItemChangeCallback on mediaLayoutViewModel.items, which onDestroyView
 * removes again. AudioOutputInteractionImpl joins the activity-scoped view models with the system
 * and LE assistant sources through the audioOutputCallback adapter. On resume it starts discovery,
 * and on any display other than id 1 it sends the "open_window" pending intent, finishes and kills
 * the process.
 */
package com.samsung.android.mdx.welneza.view.cover

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.SemBlurInfo
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.view.media.MediaViewBindings
import com.samsung.android.mdx.welneza.view.media.AudioOutputInteractionImpl
import com.samsung.android.mdx.welneza.view.media.AudioOutputLayout
import com.samsung.android.mdx.welneza.view.media.MediaDialogContract
import com.samsung.android.mdx.welneza.view.utils.UiUtils
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.AudioOutputViewModel
import com.samsung.android.mdx.welneza.viewmodel.MediaLayoutViewModel
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel
import com.samsung.android.mdx.welneza.view.utils.ViewModelLazy
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.system.SystemModel
import app.welneza.databinding.AudioOutputBinding
import com.samsung.android.sem.semSetBlurInfo
import kotlin.math.roundToInt
import app.mediaui.ItemInfo

class CoverFragment : Fragment() {

    /**
     * Keeps the registered observer so it can be removed before a new one is added and in
     * onDestroyView, so updates never reach a stale binding twice.
     */
    private var propertyChangedCallback: Observable.OnPropertyChangedCallback? = null

    private val systemDataSource: SystemModel by lazy {
        val applicationContext = requireActivity().applicationContext
        Injection.getSystemRepository(applicationContext)
    }

    /**
     * Like the other lazy sources, first access must come after the fragment is attached, or
     * requireContext throws IllegalStateException.
     */
    private val bluetoothLeAssistantDataSource: LeAssistantModel by lazy {
        val applicationContext = requireContext().applicationContext
        Injection.getBluetoothLeAssistantHelper(applicationContext)
    }

    /**
     * These view models are scoped to the activity's store and wired from the application context. They are shared with anything else in
     * the same activity and outlive this fragment's view.
     */
    private val mediaLayoutViewModel: MediaLayoutViewModel by ViewModelLazy(
        MediaLayoutViewModel::class,
        { requireActivity() },
        { requireContext().applicationContext }
    )

    private val audioOutputViewModel: AudioOutputViewModel by ViewModelLazy(
        AudioOutputViewModel::class,
        { requireActivity() },
        { requireContext().applicationContext }
    )

    /**
     * Internal because MediaItemChangeCallback reads it to build the title field.
     */
    internal val audioOutputLayoutViewModel: AudioOutputLayoutViewModel by ViewModelLazy(
        AudioOutputLayoutViewModel::class,
        { requireActivity() },
        { requireContext().applicationContext }
    )

    private val musicShareViewModel: MusicShareViewModel by ViewModelLazy(
        MusicShareViewModel::class,
        { requireActivity() },
        { requireContext().applicationContext }
    )

    /**
     * Supplies AudioOutputInteractionImpl with the fragment's context, strings and anchor view;
     * every require call here throws if the fragment is detached.
     */
    private val audioOutputCallback = object : MediaDialogContract.MediaDialogBaseAdapter() {

        override fun onDeviceSelected(callback: DeviceUtils.KeyguardCallback) {
            with(DeviceUtils) { (null as Activity?).dismissKeyguard(callback) }
        }

        override fun getContext(): Context {
            return requireContext()
        }

        override fun formatMessage(resId: Int, vararg formatArgs: Any?): String {
            return requireContext().getString(resId, *formatArgs)
        }

        override fun getAnchorView(): View {
            // Throws before onCreateView or after onDestroyView, when the fragment has no view.
            return view ?: throw IllegalStateException("view is null")
        }

        override fun isShowing(): Boolean {
            // Showing is reported as the device's interactive state, not this fragment's
            // visibility.
            return systemDataSource.isInteractive()
        }

        override fun onReset() {
            // Finishing the activity leads to CoverActivity.onDestroy, which closes the repository
            // and kills the process.
            requireActivity().finish()
        }
    }

    /**
     * Lazy so it is first built in onViewCreated, after attach, when every lazy source and view
     * model it takes can resolve its context.
     */
    private val audioOutputInteraction: MediaViewBindings by lazy {
        AudioOutputInteractionImpl(
            audioOutputCallback,
            audioOutputViewModel,
            audioOutputLayoutViewModel,
            musicShareViewModel,
            systemDataSource,
            bluetoothLeAssistantDataSource
        )
    }

    companion object {
        /**
         * Shared with MediaItemChangeCallback, which logs through it.
         */
        internal val log by lazy { WelnezaLogger("CoverFragment") }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, but the superclass result is still returned rather than
        // marking the item consumed.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log.info("onCreateView()")
        // Not attached to the container here; the fragment manager adds the returned root.
        val b = AudioOutputBinding.inflate(inflater, container, false)

        // Fixed height only when the built-in displays are known and none of them has id 1
        val displayManager = requireContext().getSystemService(DisplayManager::class.java)
        var isSingleDisplay = false
        // If the manager or the display array is null the flag stays false; an empty array makes
        // none() true. Example: built-in ids [0] gives a fixed height, ids [0, 1] keeps the
        // inflated height.
        displayManager?.getDisplays("com.samsung.android.hardware.display.category.BUILTIN")?.let {
            isSingleDisplay = it.none { display -> display.displayId == 1 }
        }
        if (isSingleDisplay) {
            // The root's inflated params are changed in place before the view is returned.
            val lp = b.root.layoutParams
            lp.height = UiUtils.dpToPx(requireContext(), 360f).roundToInt()
        }

        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(b.toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        b.audioOutputLayout.setIndent(UiUtils.dpToPx(requireContext(), 20f).roundToInt())

        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log.info("onViewCreated()")
        // The root from onCreateView carries its binding; if none is found, nothing is wired.
        val b = DataBindingUtil.getBinding<AudioOutputBinding>(view) ?: return

        b.toolbar.setBackgroundColor(Color.TRANSPARENT)
        val blurInfo = SemBlurInfo.Builder(2)
            .setColorCurve(0.2f, 10f, 25f, 255f, 0f, 165f)
            .setRadius(348)
            .setCanvasScale(1)
            .build()
        // Platform blur applied to the item layout behind the now transparent toolbar.
        b.itemLayout.semSetBlurInfo(blurInfo)

        // The layout pulls its per-item state and three flags from the interaction object:
        // selected maps to enabledFlag, expanded to visibleFlag and volume-visible to loadingFlag.
        b.audioOutputLayout.callback = object : AudioOutputLayout.Callback {
            override fun getItemState(info: ItemInfo): Observable? {
                return audioOutputInteraction.getObservableState(info)
            }

            override fun getSelectedState(): ObservableBoolean {
                return audioOutputInteraction.enabledFlag
            }

            override fun getExpandedState(): ObservableBoolean {
                return audioOutputInteraction.visibleFlag
            }

            override fun getVolumeVisibleState(): ObservableBoolean {
                return audioOutputInteraction.loadingFlag
            }
        }
        // The same object receives user actions from the layout.
        b.audioOutputLayout.actionListener = audioOutputInteraction

        // A missing intent or extra gives an empty package name.
        val packageName = requireActivity().intent?.getStringExtra("extra_cp_package") ?: ""
        // Drops the observer of a previous view before a new one is attached.
        propertyChangedCallback?.let {
            mediaLayoutViewModel.items.removeOnPropertyChangedCallback(it)
        }
        propertyChangedCallback = MediaItemChangeCallback(b, this, packageName).also {
            mediaLayoutViewModel.items.addOnPropertyChangedCallback(it)
            // Called once by hand so the new view shows the current items without waiting for a
            // change.
            it.onPropertyChanged(mediaLayoutViewModel.items, 0)
        }
    }

    override fun onResume() {
        log.info("onResume()")
        super.onResume()

        // Restarted on each resume.
        audioOutputViewModel.startDiscovery()

        // Away from display 1, hand over to the pending window intent and shut down
        val activity = requireActivity().takeIf { it.display?.displayId != 1 }
        activity?.let {
            // The pending intent is sent only if present; the process then ends, so nothing after
            // this block runs.
            it.intent?.getParcelableExtra<PendingIntent>("open_window")?.send()
            it.finish()

            Injection.closeSharedRepository()
            DeviceUtils.killCurrentProcess()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        propertyChangedCallback?.let {
            mediaLayoutViewModel.items.removeOnPropertyChangedCallback(it)
        }
    }
}
