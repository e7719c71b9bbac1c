/*
 * Maps each track renderer type to the renderer that draws it, here the wave indicator for the
 * auto multi-area wave type.
 */
package renderer

import android.view.View
import com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar.renderer.TrackRendererType
import indicator.WaveIndicator
import rendererparams.RendererParams

object AudioVisRendererFactory {
    fun create(type: TrackRendererType, view: View, params: RendererParams): AudioVisRenderer =
        when (type) {
            TrackRendererType.WAVE_MULTI_AREA_AUTO -> WaveIndicator(view, params)
        }
}
