/*
 * Checks how a packed battery value becomes display text. As the cases show, the top byte holds
 * left, the next byte right and the low byte the case.
 */
package com.samsung.android.mdx.welneza.view.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UiUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun packedLevelsShowBothSidesOnlyWhenFarApart() {
        // left 80, right 60, case 10
        assertEquals("Right 60% Left 80%  Case 10%", UiUtils.buildPercentText(context, 0x503C0A))
        // left 70, right 60, no case
        assertEquals("Battery 60%", UiUtils.buildPercentText(context, 0x463C00))
        // Levels 20 apart show both sides, while 10 apart give one figure; zero still gives a 0%
        // figure, and -1 gives an empty string.
        assertEquals("Battery 0%", UiUtils.buildPercentText(context, 0))
        assertEquals("", UiUtils.buildPercentText(context, -1))
    }
}
