/*
 * Calls the data-binding adapters directly on plain views. It covers text from strings, resources,
 * null and millisecond durations, image alpha for inactive sources, and seek bar max and progress.
 * It also covers the music-share checkbox and the output subtitle, whose visibility follows the
 * flags and fields passed in.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.graphics.drawable.ColorDrawable
import android.media.AudioDeviceInfo
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import app.mediaui.DrawableImageData
import app.mediaui.ResourceImageData
import app.mediaui.ResourceTextData
import com.samsung.android.mdx.welneza.R
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.view.databinding.adapters.ImageBindingAdapter.setImageSource
import com.samsung.android.mdx.welneza.view.databinding.adapters.SeekBarBindingAdapters.setMaxAndProgress
import com.samsung.android.mdx.welneza.view.databinding.adapters.TextViewBindingAdapter.setDurationText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingAdaptersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun textTakesStringsResourcesAndNull() {
        val view = TextView(context)
        // A ResourceTextData is resolved against the view's resources. A null source clears the
        // text to empty instead of leaving the old string.
        TextViewBindingAdapter.setTextOrSource(view, ResourceTextData(R.string.levelLabel))
        assertEquals("Battery", view.text.toString())
        TextViewBindingAdapter.setTextOrSource(view, null)
        assertEquals("", view.text.toString())

        // 3,725,000 ms is 3,725 s, or 1 h 2 min 5 s, shown with hours as 01:02:05. 65,000 ms has
        // no hours, so only 01:05 is shown.
        view.setDurationText(3_725_000)
        assertEquals("01:02:05", view.text.toString())
        view.setDurationText(65_000)
        assertEquals("01:05", view.text.toString())
    }

    @Test
    fun inactiveImagesAreDimmedUntilTheNextSource() {
        val view = ImageView(context)
        view.setImageSource(ResourceImageData(R.drawable.ic_media_play, isActive = false))
        // An inactive image is drawn at alpha 0.4. The next source, a drawable, brings alpha back
        // to 1 and sets its description as the contentDescription.
        assertEquals(0.4f, view.alpha)
        view.setImageSource(DrawableImageData(ColorDrawable(), "Album art"))
        assertEquals(1f, view.alpha)
        assertEquals("Album art", view.contentDescription)
    }

    @Test
    fun progressIsKeptAboveTheOldMax() {
        val seekBar = SeslSeekBar(context, null).apply { max = 100 }
        // The max is applied before the progress. Raising the max from 100 to 200 first lets 150
        // stand, where setting the progress first would clamp it to 100.
        seekBar.setMaxAndProgress(200, 150)
        assertEquals(150, seekBar.progress)
    }

    @Test
    fun musicShareCheckBoxShowsOnlyWhileConnected() {
        val checkBox = CheckBox(context)
        val musicShare = AudioOutput("00:11:22:33:44:55", AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)

        // Only the last two flags change across the three calls. With false, false the checkbox is
        // hidden and unchecked; with true, false it is shown and checked; with true, true it is
        // hidden again.
        WelneZaBindingAdapter.bindCheckBox(checkBox, musicShare, true, 0, false, false)
        assertEquals(View.GONE, checkBox.visibility)
        assertFalse(checkBox.isChecked)

        WelneZaBindingAdapter.bindCheckBox(checkBox, musicShare, true, 0, true, false)
        assertEquals(View.VISIBLE, checkBox.visibility)
        assertTrue(checkBox.isChecked)

        WelneZaBindingAdapter.bindCheckBox(checkBox, musicShare, true, 0, true, true)
        assertEquals(View.GONE, checkBox.visibility)
    }

    @Test
    fun outputSubtitleJoinsLevelAndPinnedAppsElseHides() {
        val view = TextView(context)
        val output = AudioOutput("00:11:22:33:44:55", AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).apply {
            // position appears as the battery level and pinnedApps as the apps using the output,
            // joined by a newline.
            position = 30
            pinnedApps = listOf("Music")
        }
        WelneZaBindingAdapter.bindSubtitle(view, false, null, output)
        assertEquals("Battery 30%\nUsed by Music", view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)

        // With position -1 and no pinned apps there is nothing to show, so the view is hidden
        // instead of left empty.
        output.position = -1
        output.pinnedApps = null
        WelneZaBindingAdapter.bindSubtitle(view, false, null, output)
        assertEquals(View.GONE, view.visibility)
    }
}
