package com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.SeslSeekBar
import com.samsung.android.mdx.quickboard.view.widget.audiovisseekbar.renderer.TrackRendererType
import rendererparams.RendererParams
import renderer.AudioVisRenderer
import renderer.AudioVisRendererFactory
import indicator.LineIndicator
import motion.MotionActivityAnimator
import clock.AnimatorClock

/**
 * seekbar 의 활성 영역과 남은 영역의 트랙을 그리는 Drawable
 */
class AudioVisSeekBarProgressDrawable(private val view: SeslSeekBar) : Drawable() {
    /** [AudioVisRenderer] 에 전달될 그리기 파라미터 */
    val params = RendererParams()

    /** [AudioVisRenderer] 같은 그리기 타입 */
    var rendererType: TrackRendererType = TrackRendererType.WAVE_MULTI_AREA_AUTO

    /**
     * seekbar 활성화 상태. 활성 상태가 바뀌면 activating, deactivating 애니메이션을 시작한다.
     */
    var active: Boolean = true
        set(active) {
            // Repeating the same state returns early so a running animation is not restarted.
            if (field == active) {
                return
            }
            field = active

            // Activity level goes to 1 when active and 0 when inactive. The animator starts at 1f to
            // match the initial active = true.
            motionActivityAnimator.animateTo(if (active) 1f else 0f)
        }

    /** 활성 된 wave 영역 */
    private val activeBounds : RectF = RectF()

    /** 비활성 된 wave 영역 */
    private val remainBounds : RectF = RectF()

    private val remainTrackRenderer : LineIndicator by lazy {
        LineIndicator(view, params)
    }

    /** wave 에 그리는 객체 */
    private var audioVisRenderer : AudioVisRenderer =
        AudioVisRendererFactory.create(rendererType, view, params)

    /** activating, deactivating 표시를 위한 애니메이션 */
    private val motionActivityAnimator by lazy {
        MotionActivityAnimator(
            1f,
            clock = AnimatorClock.create()
        ) {
            audioVisRenderer.setActivityLevel(it)
        }
    }

    /**
     * The remaining track is drawn first so the wave is painted over it.
     */
    override fun draw(canvas: Canvas) {
        remainTrackRenderer.draw(canvas)
        audioVisRenderer.draw(canvas)
    }

    /**
     * Drawable level runs 0..10000; e.g. level 2500 with a bounds width of 400 gives an active
     * width of 100px.
     */
    private val activeWidth : Float
        get() = (level / 10000f) * bounds.width()

    override fun setAlpha(alpha: Int) {
    }

    override fun getAlpha(): Int = 255

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun setTintList(tint: ColorStateList?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Each invalidation recomputes both areas, so the renderers follow the current level and view
     * height.
     */
    override fun invalidateSelf() {
        super.invalidateSelf()

        onBoundsChange(bounds)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // The active area spans [0, activeWidth] and the remaining area spans [activeWidth, bounds
        // width]. Height comes from the view, not from bounds.
        activeBounds.set(0f, 0f, activeWidth, view.height.toFloat())
        remainBounds.set(activeWidth, 0f, bounds.width().toFloat(), view.height.toFloat())

        remainTrackRenderer.setArea(remainBounds)
        remainTrackRenderer.setActiveWidth(activeWidth)
        audioVisRenderer.setArea(activeBounds)
        audioVisRenderer.setActiveWidth(activeWidth)
    }

    /**
     * Widths are updated here; the areas follow through invalidateSelf(), which also asks for a
     * redraw, as the seek bar only sets the level. Returning true reports that the appearance changed.
     */
    override fun onLevelChange(level: Int): Boolean {
        remainTrackRenderer.setActiveWidth(activeWidth)
        audioVisRenderer.setActiveWidth(activeWidth)
        invalidateSelf()
        return true
    }
}
