/*
 * Declares a chroma measurement over a CAM colour and shares, through a singleton, a fixed chroma
 * ceiling of 120.
 */
package com.samsung.android.mdx.welneza.common.color;

import com.android.internal.graphics.cam.Cam;

public interface ColorTone {
    ChromaLimits CHROMA_LIMITS = ChromaLimits.INSTANCE;

    double measureChroma(Cam color);

    final class ChromaLimits {
        public static final ChromaLimits INSTANCE = new ChromaLimits();
        public static final double CHROMA_LIMIT = 120.0d;

        public final double getChromaLimit() {
            return CHROMA_LIMIT;
        }
    }
}
