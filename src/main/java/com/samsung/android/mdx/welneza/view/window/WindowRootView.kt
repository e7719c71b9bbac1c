/*
 * A window's root layout that logs lifecycle calls and forwards touch, attach, detach and
 * configuration events to one optional listener. Touches reach the listener before normal
 * dispatch. Attach and detach reach it after the superclass has run. Configuration changes go to
 * the listener alone, and its Boolean result is ignored.
 */
package com.samsung.android.mdx.welneza.view.window

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

/**
 * 윈도우 창의 최상위 루트 뷰
 */
class WindowRootView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    companion object {
        private val log by lazy { WelnezaLogger("WindowRootView") }
    }

    // ------------------------------------------------------------------------
    // 뷰 사건 통지기
    //
    interface OnViewEventListener {
        fun onConfigurationChanged(newConfig: Configuration): Boolean
        fun dispatchTouchEvent(event: MotionEvent)
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
    }

    /**
     * Null until set, so earlier events skip the listener; setting it again replaces the previous
     * one.
     */
    private var listener: OnViewEventListener? = null

    fun setOnViewEventListener(listener: OnViewEventListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.dispatchTouchEvent(ev)
        // The listener cannot consume a touch, since the result always comes from normal dispatch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        log.info("onAttachedToWindow()")
        super.onAttachedToWindow()
        listener?.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        log.info("onConfigurationChanged()")
        listener?.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        log.info("onDetachedFromWindow()")
        super.onDetachedFromWindow()
        listener?.onDetachedFromWindow()
    }
}
