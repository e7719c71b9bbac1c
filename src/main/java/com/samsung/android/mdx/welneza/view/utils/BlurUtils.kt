/*
 * Gives a view its background based on device flags. Reduced transparency gets a plain color, 3D
 * surface transitions get a 300 ms animated platform blur, captured blur gets a blurred
 * screenshot, and every other case gets the plain color. Blur parameters and screenshots are
 * computed on the io scheduler and applied to the view on the main thread. The animated path
 * reuses one SemBlurInfo.Builder for all frames, and the captured path shares one lazily created
 * image filter.
 */
package com.samsung.android.mdx.welneza.view.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.SemBlurInfo
import android.view.View
import android.view.WindowManager
import com.samsung.android.graphics.SemGfxImageFilter
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.view.ColorIds
import com.samsung.android.mdx.welneza.view.ViewLayoutIds
import com.samsung.android.sem.semSetBlurInfo
import com.samsung.android.view.SemWindowManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object BlurUtils {

    private val log: WelnezaLogger by lazy { WelnezaLogger("BlurUtils") }

    fun View.applyBlurQuick() {
        applyBlur(this)
    }

    /**
     * Passing true matters only in the animated branch, where it makes the blur run from full to
     * none.
     */
    fun View.applyBlurAlways() {
        applyBlur(this, true)
    }

    private fun applyBlur(view: View, isReduceTransparencyMode: Boolean = false) {
        // The first true condition wins, so reduced transparency overrides both blur modes.
        when {
            with(DeviceUtils) { view.context.isReduceTransparencyEnabled } -> {
                applyDefaultBackground(view, true)
            }
            DeviceUtils.is3dSurfaceTransitionEnabled -> {
                applyAnimatedBlur(view, isReduceTransparencyMode)
            }
            DeviceUtils.isCapturedBlurEnabled -> {
                // Emits twice, at 0 ms and at 500 ms. Each emission reads the measured size again,
                // so the second capture uses whatever size has been measured by then.
                Observable.intervalRange(0, 2, 0, 500, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        applyCapturedBlur(view, view.measuredWidth, view.measuredHeight)
                    }.doOnError {
                        it.printStackTrace()
                    }.subscribe()
            }
            else -> {
                applyDefaultBackground(view)
            }
        }
    }

    private fun applyDefaultBackground(view: View, isReduceTransparencyMode: Boolean = false) {
        log.info("applyDefaultBackground() - isReduceTransparencyMode = $isReduceTransparencyMode")
        // Clears any platform blur first so that only the plain color shows.
        view.semSetBlurInfo(null)
        view.setBackgroundResource(ColorIds.defaultBackgroundColor)
    }

    private fun applyAnimatedBlur(view: View, isReduceTransparencyMode: Boolean) {
        log.info("isBackgroundBlurEnabled = true")
        // The parameters are computed off the main thread, while the animator is created and
        // started on the main thread.
        Single.fromCallable { computeBlurParams(view) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { triple ->
                val (blurBuilder, targetRadius, colorRangeArray) = triple
                animateBlurTransition(view, isReduceTransparencyMode, Triple(blurBuilder, targetRadius, colorRangeArray))
            }.subscribe()
    }

    private fun computeBlurParams(view: View): Triple<SemBlurInfo.Builder, Int, Array<Float>?> {
        val blurBuilder = SemBlurInfo.Builder(0)
        val isTablet = DeviceUtils.isTablet
        // Without a tinted background the blur uses a color curve from resources instead
        val (targetRadius, colorRangeArray) =
            if (with(DeviceUtils) { !view.context.isWallpaperThemeEnabled && !view.context.hasActiveTheme }) {
                (if (isTablet) 300 else 400) to UiUtils.getFloatArray(view.resources, ViewLayoutIds.layoutId)
            } else {
                blurBuilder.setBackgroundColor(
                    view.resources.getColor(ColorIds.blurOverlayColor, view.context.theme)
                )
                (if (isTablet) 200 else 300) to null
            }
        return Triple(blurBuilder, targetRadius, colorRangeArray)
    }

    private fun animateBlurTransition(
        view: View,
        isReduceTransparencyMode: Boolean,
        blurParams: Triple<SemBlurInfo.Builder, Int, Array<Float>?>
    ) {
        val (blurBuilder, targetRadius, colorRangeArray) = blurParams
        // takeIf is non-null exactly when isReduceTransparencyMode is true, and that case selects
        // a 1-to-0 animation.
        val animator = when {
            (view).takeIf { isReduceTransparencyMode } != null ->
                ValueAnimator.ofFloat(1f, 0f)
            else -> ValueAnimator.ofFloat(0f, 1f)
        }.apply {
            addUpdateListener {
                applyBlurFrame(colorRangeArray, view, blurBuilder, targetRadius, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Removes the previous blur before the first frame sets a new one.
                    view.semSetBlurInfo(null)
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) = onAnimationEnd(animation)
                override fun onAnimationRepeat(animation: Animator) {}
            })

            duration = 300
        }.also { it.start() }
    }

    private fun applyBlurFrame(colorRangeArray: Array<Float>?, view: View, blurBuilder: SemBlurInfo.Builder, targetRadius: Int, animator: ValueAnimator) {
        // The fraction runs between 0 and 1 and the radius scales with it linearly. For example, a
        // target of 400 at 0.5 gives 200.
        val blurValue = (animator.animatedValue as Float)
        // The array needs at least six entries. The first four pass through unchanged, the fifth
        // scales with the fraction, and the last moves from 255 toward array[5]. For example, 200
        // at 0.5 gives 255-55*0.5=227.5.
        colorRangeArray?.let { array ->
            blurBuilder.setColorCurve(
                array[0],
                array[1],
                array[2],
                array[3],
                array[4] * blurValue,
                255f - (255f - array[5]) * blurValue
            )
        }
        view.semSetBlurInfo(
            blurBuilder.setRadius(
                (targetRadius * blurValue).roundToInt()
            ).build()
        )
        // Runs after every build because the next frame reuses the same builder.
        resetBlurBuilderFlags(blurBuilder)
    }

    private fun resetBlurBuilderFlags(blurBuilder: SemBlurInfo.Builder) {
        try {
            val field = SemBlurInfo.Builder::class.java.getDeclaredField("mBuilderFieldsSet")
                .apply {
                    isAccessible = true
                }
            // Uses reflection to lower the builder's private mBuilderFieldsSet long by a fixed
            // constant. Any failure propagates into the animator update.
            field.set(blurBuilder, field.getLong(blurBuilder) - "100".toInt(16))
        } catch (ex: Throwable) {
            throw ex
        }
    }

    private fun applyCapturedBlur(view: View, width: Int, height: Int) {
        log.info("isCapturedBlurEnabled = true")
        Single.fromCallable { captureBlurDrawable(view, width, height) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { blurDrawable ->
                setBackgroundDrawable(view, blurDrawable)
            }.subscribe()
    }

    private fun captureBlurDrawable(view: View, width: Int, height: Int): Drawable {
        val wm: WindowManager = view.context.getSystemService(WindowManager::class.java)!!
        val dm = wm.defaultDisplay

        val rect = Rect()

        val screenShot = SemWindowManager.getInstance().screenshot(
            dm.displayId, 2000,
            false, rect, width, height,
            false
        )

        // If either the screenshot or the filter result is null, control falls through to a plain
        // default-color drawable, so a drawable is always returned.
        if (screenShot != null) {
            val blurBitmap = imageFilter.run {
                // The shared filter's radius is reset on every call: 200 on tablets and 300
                // otherwise.
                setBlurRadius(if (DeviceUtils.isTablet) 200f else 300f)
                applyToBitmap(screenShot)
            }

            if (blurBitmap != null) {
                // The overlay color layer is drawn above the blurred bitmap.
                return LayerDrawable(
                    arrayOf(
                        BitmapDrawable(blurBitmap),
                        ColorDrawable(view.resources.getColor(ColorIds.blurOverlayColor, view.context.theme))
                    )
                )
            }
        }

        return ColorDrawable(view.resources.getColor(ColorIds.defaultBackgroundColor, view.context.theme))
    }

    private fun setBackgroundDrawable(view: View, blurDrawable: Drawable) {
        view.background = blurDrawable
    }

    /**
     * Created on the first capture and reused by later captures.
     */
    private val imageFilter by lazy { SemGfxImageFilter() }
}
