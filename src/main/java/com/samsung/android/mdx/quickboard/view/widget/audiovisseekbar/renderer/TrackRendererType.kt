package com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar.renderer

/** How the played part of the seek bar's track is drawn. */
enum class TrackRendererType {
    /** two filled waves whose amplitude follows the played width (indicator.WaveIndicator) */
    WAVE_MULTI_AREA_AUTO,
}
