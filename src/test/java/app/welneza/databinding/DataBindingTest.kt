/*
 * Inflates three data-binding layouts under Robolectric and checks that bound models reach their
 * views: a text source through its adapter, a device row that rebinds when the device's fields
 * change, and an audio output row whose slider appears once the output is enabled. Each test sets
 * a variable and runs executePendingBindings so the binding writes the views at once, then reads
 * the views back.
 */
package app.welneza.databinding

import android.media.AudioDeviceInfo
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.mediaui.ChromeCastDevice
import app.mediaui.MusicShareItemData
import app.mediaui.ResourceTextData
import app.mediaui.StringTextData
import com.samsung.android.mdx.welneza.R
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.view.BindingIds
import com.samsung.android.mdx.welneza.view.LayoutIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun textSourceReachesTheTextViewThroughTheAdapter() {
        val binding = DataBindingUtil.inflate<TextBinding>(inflater, LayoutIds.textItem, null, false)
        assertTrue(binding is TextBindingImpl)

        // setVariable returns true only when the layout declares that variable, so this also
        // checks that the id matches the layout.
        assertTrue(binding.setVariable(BindingIds.model, MusicShareItemData(ResourceTextData(R.string.pinnedAppNames, "Music"))))
        binding.executePendingBindings()

        // The resource string is formatted with the model's argument, so the app name appears
        // after the fixed words.
        assertEquals("Used by Music", binding.textView.text.toString())
    }

    @Test
    fun deviceChangeRebindsTheRow() {
        val binding = DataBindingUtil.inflate<AudioHeaderBinding>(inflater, R.layout.layout_audio_output_sub_display, null, false)
        val device = ChromeCastDevice("route").apply { label = StringTextData("Kitchen") }
        binding.setVariable(BindingIds.item, device)
        binding.executePendingBindings()
        assertEquals("Kitchen", binding.firstLabel.text.toString())
        // Nothing is pending once the bindings have run, so the next check shows what the field
        // changes themselves cause.
        assertFalse(binding.hasPendingBindings())

        device.label = StringTextData("Living room")
        device.subtitle = StringTextData("Casting")
        // Changing the device's fields alone marks the binding dirty, without calling setVariable
        // again, so the device notifies the binding of its changes.
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()

        assertEquals("Living room", binding.firstLabel.text.toString())
        assertEquals("Casting", binding.secondLabel.text.toString())
    }

    @Test
    fun theActiveOutputsRowShowsItsSliderAtItsVolumeHighlighted() {
        val binding = DataBindingUtil.inflate<VolumeControlBinding>(inflater, R.layout.layout_audio_output_item, null, false)
        val speaker = AudioOutput("", AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).apply { applyVolume(70) }
        binding.setVariable(BindingIds.itemState, speaker)
        binding.executePendingBindings()
        // The slider stays hidden while the output is not enabled, even though a volume is set.
        assertEquals(View.GONE, binding.volumeBar.visibility)

        speaker.enabled = true
        binding.executePendingBindings()

        assertEquals(View.VISIBLE, binding.volumeBar.visibility)
        assertEquals(70, binding.volumeBar.progress)
        // The enabled row shows the applied volume of 70 on its slider and is marked selected.
        assertTrue(binding.root.isSelected)
    }
}
