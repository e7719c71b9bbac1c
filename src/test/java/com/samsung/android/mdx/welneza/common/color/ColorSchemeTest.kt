/*
 * Checks the dynamic colour scheme built from one seed colour under the CONTENT style, and the
 * wallpaper-based scheme that uses it. The first test walks the tone levels in order against
 * expected L* values and the named tone properties. The second checks that the scheme's source
 * colour stays within a small CAM distance of the seed. The third builds schemes from two-colour
 * and one-colour WallpaperColors and checks which colours become primary and secondary.
 */
package com.samsung.android.mdx.welneza.common.color

import android.app.WallpaperColors
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.android.internal.graphics.cam.Cam
import com.android.internal.graphics.cam.CamUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorSchemeTest {
    /**
     * The same seed feeds every test, so primary, source and hue can each be compared back to it.
     */
    private val seed = 0xFF1E5BD6.toInt()

    @Test
    fun tonesFollowTheLevelsByIndex() {
        val scheme = DynamicColorScheme(Style.CONTENT.spec, seed)
        // Expected L* for each index of toneLevels, compared within 1 unit, so toneLevels must
        // list its levels in this order, from the lightest (99) down to 0.
        val lstars = listOf(99f, 95f, 90f, 80f, 70f, 60f, 49.6f, 40f, 30f, 20f, 10f, 0f)
        DynamicColorScheme.toneLevels.forEachIndexed { i, level ->
            assertEquals("level $level", lstars[i], CamUtils.lstarFromInt(scheme.toneMap.getValue(level)), 1f)
        }
        // Looking up the level numbers 100, 200 and 900 in toneMap must give the same colours as
        // the named tone properties.
        assertEquals(scheme.toneMap[100], scheme.tone100)
        assertEquals(scheme.toneMap[200], scheme.tone200)
        assertEquals(scheme.toneMap[900], scheme.tone900)
        // The two lightest tones have their chroma capped at 40; the others keep the seed's.
        assertTrue(Cam.fromInt(scheme.tones[1]).chroma <= 41f)
        assertTrue(Cam.fromInt(scheme.tones[6]).chroma > 45f)
    }

    @Test
    fun contentStyleKeepsTheSeed() {
        val source = DynamicColorScheme(Style.CONTENT.spec, seed).sourceArgb
        // Compared in CAM space with a tolerance of 1 rather than by exact ARGB equality.
        assertTrue(Cam.fromInt(source).distance(Cam.fromInt(seed)) < 1f)
    }

    @Test
    fun primaryAndSecondaryComeFromTheWallpaperColors() {
        val two = ColorScheme(WallpaperColors(Color.valueOf(seed), Color.valueOf(Color.RED), null), true, Style.CONTENT)
        assertEquals(seed, two.primary.colorValue)
        assertEquals(Color.RED, two.secondary.colorValue)
        // Primary's hue and the dynamic scheme's seed hue must agree within 0.01, so the scheme is
        // seeded from primary.
        assertEquals(Cam.fromInt(seed).hue, two.dynamicScheme.seedColor.hue, 0.01f)
        // A one-colour icon, as the controllers pass it: secondary falls back to primary.
        val icon = BitmapDrawable(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(seed) })
        // An 8x8 bitmap filled with the seed yields WallpaperColors with a single colour.
        val one = ColorScheme(WallpaperColors.fromDrawable(icon), true, Style.CONTENT)
        assertEquals(seed, one.primary.colorValue)
        assertEquals(seed, one.secondary.colorValue)
    }
}
