package com.samsung.android.mdx.welneza.common.color;

public interface ColorTone {
    ChromaLimits CHROMA_LIMITS = ChromaLimits.INSTANCE;

    double measureChroma(r1.a_2 color);

    final class ChromaLimits {
        public static final ChromaLimits INSTANCE = new ChromaLimits();
        public static final double CHROMA_LIMIT = 120.0d;

        public final double getChromaLimit() {
            return CHROMA_LIMIT;
        }
    }
}
