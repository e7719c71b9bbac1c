/*
 * Builds twelve colour ints for one hue through Cam.getInt. The two lightest use tones 99 and 95,
 * with chroma capped at 40.
 */
package com.samsung.android.mdx.welneza.common.color;

import com.android.internal.graphics.cam.Cam;

public final class TonePalette {

    public static final TonePalette INSTANCE = new TonePalette();

    public final int[] generateTones(float hue, float chroma) {
        int count = 12;
        int[] tones = new int[12];
        tones[0] = Cam.getInt(hue, Math.min(40.0f, chroma), 99.0f);
        tones[1] = Cam.getInt(hue, Math.min(40.0f, chroma), 95.0f);
        int index = 2;
        while (index < count) {
            // Index i gives tone 100 - (i - 1) * 10, so index 2 is 90 and index 11 is 0; index 6
            // uses 49.6 in place of 50.
            tones[index] = Cam.getInt(hue, chroma, index == 6 ? 49.6f : 100 - ((index - 1) * 10));
            index++;
        }
        return tones;
    }
}
