/*
 * Binding adapters that turn a device object and player flags into view state for output rows:
 * visibility, subtitle, expand arrow, check box, volume seek bar and text color. Each adapter
 * branches on the runtime type of the device, mainly AudioOutput, ChromeCastDevice, CastDevice and
 * DisconnectedDevice. A null or other device usually hides the view or leaves it untouched.
 * Visibility changes in this file go through UiUtils.setVisibleOrGone, and bindSubtitle hands its
 * text to TextViewBindingAdapter.setTextOrSource. Nothing is stored between calls.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.media.AudioDeviceInfo
import android.os.Build
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.view.ColorIds
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.utils.UiUtils
import app.mediaui.CastDevice
import app.mediaui.ChromeCastDevice
import app.mediaui.DisconnectedDevice
import app.mediaui.ObservableDevice
import app.mediaui.ResourceTextData
import app.mediaui.TextSource

object WelneZaBindingAdapter {

    @JvmStatic
    fun setVisibilityFor(view: View, device: ObservableDevice?, isContinuous: Boolean, isLowPower: Boolean) {
        // Null and non-AudioOutput devices are hidden.
        val isVisible = when (device) {
            is AudioOutput -> isVisibleOutput(device, isLowPower, isContinuous)
            else           -> false
        }
        with(UiUtils) { view.setVisibleOrGone(isVisible) }
    }

    @JvmStatic
    fun bindSubtitle(textView: TextView, isLowPower: Boolean, text: TextSource?, device: ObservableDevice?) {
        var subtitle = when (device) {
            is AudioOutput -> {
                // Negative positions mean none; 0 and above become percent text.
                val position = device.position.takeIf { it > -1 }
                val positionText = position?.let {
                    UiUtils.buildPercentText(textView.context, it)
                } ?: ""

                val extraSubtitle = UiUtils.getDisplayText(textView.context, device.extraSubtitle)

                val subTextList = listOf<CharSequence?>(
                    positionText,
                    extraSubtitle,
                    // Pinned apps are left out only when both position and extra subtitle are present.
                    if (positionText.isEmpty() || extraSubtitle.isEmpty()) {
                        UiUtils.formatNameListText(textView, device.pinnedApps, StringIds.pinnedAppNames)
                    } else null,
                    // Remote label for an enabled output routed to the remote submix.
                    if (device.enabled && device.deviceInfoType == AudioDeviceInfo.TYPE_REMOTE_SUBMIX) {
                        textView.context.getString(StringIds.remoteLabel)
                    } else null
                ).filter { !it.isNullOrEmpty() }

                // The remaining lines are joined with newlines. Only when none are left does the
                // device's own subtitle serve as the fallback, and an empty result turns into null
                // below, which hides the view.
                subTextList.ifEmpty { null }?.joinToString("\n") ?: run {
                    val subTitleDisplayText = device.subtitle?.let {
                        UiUtils.getDisplayText(textView.context, it)?.takeIf { s -> s.isNotEmpty() }
                    }
                    subTitleDisplayText ?: ""
                }
            }
            else           -> UiUtils.getDisplayText(textView.context, text)
        }.takeIf {
            it.isNotEmpty()
        }

        if(subtitle != null) {
            TextViewBindingAdapter.setTextOrSource(textView, subtitle)
            with(UiUtils) { textView.setVisibleOrGone(true) }
            // The remote color is used only for a DisconnectedDevice, as decided by
            // isRemoteDevice.
            textView.setTextColor(
                textView.context.getColor(
                    if (isRemoteDevice(device)) {
                        ColorIds.remoteTextColor
                    } else {
                        ColorIds.localTextColor
                    }
                )
            )
        } else {
            with(UiUtils) { textView.setVisibleOrGone(false) }
        }
    }

    @JvmStatic
    fun ImageView.rotateArrow(device: ObservableDevice?) {
        // Only a ChromeCastDevice is animated, turning to 180° when active and back to 0
        // otherwise; other devices keep their current rotation.
        when (device) {
            is ChromeCastDevice -> animate().rotation(if (device.active) 180f else 0f).start()
            else           -> {
                // noop
            }
        }
    }

    @JvmStatic
    fun ImageView.setIconDescription(device: ObservableDevice?) {
        // Matches rotateArrow: an active device is described with the collapse text and an
        // inactive one with the expand text.
        when (device) {
            is ChromeCastDevice -> contentDescription = resources.getString(if (device.active) StringIds.collapseDescription else StringIds.expandDescription)
            else           -> {
                // noop
            }
        }
    }

    @JvmStatic
    fun bindCheckBox(checkBox: CheckBox, device: ObservableDevice?, isChecked: Boolean, playerState: Int, isConnected: Boolean, isContinuous: Boolean) {
        // Yields a visibility and a checked state. An AudioOutput counts as checked only while
        // connected, so a disconnected row stays unchecked even when isChecked is true.
        val (visible, checked) = when (device) {
            is AudioOutput -> {
                val visibility =
                    !isContinuous && AudioOutput.isMusicShare(device) && isConnected
                val checkState = isChecked && isConnected
                visibility to checkState
            }
            is ChromeCastDevice -> {
                // A player state of 1 hides the box; the checked flag passes through unchanged.
                val visibility = device.selectable && playerState != 1
                visibility to isChecked
            }
            else           -> false to false
        }
        with(UiUtils) { checkBox.setVisibleOrGone(visible) }
        checkBox.isChecked = checked
    }

    @JvmStatic
    fun bindSeekBar(seekBar: SeslSeekBar, currentProgress: Int, isContinuous: Boolean, isConnected: Boolean, device: ObservableDevice?) {
        // Progress is set even when the bar ends up hidden, and a negative progress hides it.
        seekBar.progress = currentProgress

        val visibility = isConnected && currentProgress >= 0
        val targetVisibility: Boolean = visibility && when (device) {
            is AudioOutput -> {
                // The enabled state is changed only for AudioOutput; a ChromeCastDevice bar keeps
                // the enabled state it already had.
                seekBar.isEnabled = !isContinuous
                AudioOutput.isSharable(device)
            }
            is ChromeCastDevice -> with(ChromeCastDevice) { device.isUsable() }

            else -> false
        }

        // Animate the parent layout when the seek bar's visibility changes.
        val currentIsVisible = seekBar.visibility == View.VISIBLE
        // The transition has to begin before setVisibleOrGone at the end so ChangeBounds records
        // the old layout. It runs only on API 33 and later, where Process.myProcessName exists,
        // and not in a process whose name contains :Cover.
        if ((currentIsVisible != targetVisibility) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !Process.myProcessName().contains(":Cover")
        ) {
            (seekBar.parent as ViewGroup).run {
                TransitionManager.beginDelayedTransition(this, ChangeBounds().apply { setDuration(300L) })
            }
        }

        // Describe the seek bar by the device label
        device?.label?.let {
            // A ResourceTextData label is resolved through the context to its string, other labels
            // give their text directly, and the name then fills the session volume description.
            val name = if (it is ResourceTextData) {
                // For getting the actual string value we need a Context
                with(ResourceTextData) { it(seekBar.context) }
            } else {
                it.text
            }

            seekBar.contentDescription = UiUtils.getDisplayText(
                seekBar.context,
                ResourceTextData(StringIds.sessionVolumeDescription, name)
            )
        }

        with(UiUtils) { seekBar.setVisibleOrGone(targetVisibility) }
    }

    @JvmStatic
    fun setTextColorFor(textView: TextView, isDimmed: Boolean, device: ObservableDevice?) {
        // High text contrast overrides every device-specific color with the default color.
        if (with(DeviceUtils) { textView.context.isHighTextContrastEnabled }) {
            textView.setTextColor(ContextCompat.getColor(textView.context, ColorIds.defaultTextColor))
            return
        }

        // CastDevice state 1 maps to the connected color and 2 to the warning color, with any
        // other state getting the default. isDimmed counts only for devices that are neither a
        // CastDevice nor a DisconnectedDevice.
        val colorResId = when (device) {
            is CastDevice -> when(device.castState) {
                1    -> ColorIds.connectedTextColor
                2    -> ColorIds.warningTextColor
                else -> ColorIds.defaultTextColor
            }
            is DisconnectedDevice -> ColorIds.disconnectedTextColor
            else -> if (isDimmed) ColorIds.dimmedTextColor else ColorIds.defaultTextColor
        }
        // Loaded as a color state list, so a selector resource keeps its states.
        textView.setTextColor(textView.context.getColorStateList(colorResId))
    }

    /**
     * Screen share outputs are always visible; other outputs only when not mirroring,
     * in continuous state and in low power.
     */
    fun isVisibleOutput(audioOutput: AudioOutput, isLowPower: Boolean, isContinuousState: Boolean): Boolean =
        AudioOutput.isScreenShareType(audioOutput) || (!AudioOutput.isMirroring(audioOutput) && isContinuousState && isLowPower)

    fun isRemoteDevice(device: ObservableDevice?): Boolean {
        return device is DisconnectedDevice
    }

    @JvmStatic
    fun isExpandable(device: ObservableDevice?): Boolean {
        // Only a ChromeCastDevice can be expandable, by its own flag.
        return when(device) {
            is ChromeCastDevice -> device.expandable
            else         -> false
        }
    }

    /**
     * Outputs played into the ears (headsets, Bluetooth, music share), which the ear-protect
     * volume limit applies to.
     */
    @JvmStatic
    fun isPlayable(device: ObservableDevice?): Boolean {
        // True only for AudioOutput values that AudioOutput.isScreenShareType accepts; null and
        // any other type give false.
        return when(device) {
            is AudioOutput -> AudioOutput.isScreenShareType(device)
            else         -> false
        }
    }
}
