/*
 * Checks that copyFrom takes the fresh output's volume only while the shown one has none, and that
 * fixedVolume makes applyVolume keep the volume: 40 is copied, then 90 and 70 are both ignored.
 */
package com.samsung.android.mdx.welneza.model.entity

import android.media.AudioDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class AudioOutputTest {
    @Test fun copyKeepsAnExistingVolumeAndFixedVolumeHoldsIt() {
        val shown = AudioOutput("00:00:00:00:00:01", AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
        val fresh = AudioOutput("00:00:00:00:00:01", AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).apply { applyVolume(40) }
        AudioOutput.copyFrom(shown, fresh)
        assertEquals(40, shown.volume)
        fresh.applyVolume(90)
        AudioOutput.copyFrom(shown, fresh)
        assertEquals(40, shown.volume)

        shown.fixedVolume = true
        shown.applyVolume(70)
        assertEquals(40, shown.volume)
    }
}
