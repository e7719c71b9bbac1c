/*
 * A seek bar that lets a drag start only near the thumb. A touch down outside that area is
 * refused, moves and lifts are ignored unless a drag began there, and press state is gated the
 * same way.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SeslSeekBar
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class VolumeBar : SeslSeekBar {

    companion object

    var isTouchingThumb = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        WelnezaLogger.debug("VolumeBar", "onTouchEvent() - $isTouchingThumb")

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only start dragging when the touch lands near the thumb
                val touchBounds = RectF(thumbBounds)
                // Negative insets grow the box by its own size on each side, so a 40×40 thumb
                // gives a 120×120 target.
                touchBounds.inset(-touchBounds.width(), -touchBounds.height())

                if (!touchBounds.contains(event.x - paddingStart, event.y)) {
                    isTouchingThumb = false
                    return false
                }
                isTouchingThumb = true
            }
            MotionEvent.ACTION_UP -> {
                if (!isTouchingThumb) {
                    return false
                }

                // Press is cleared before the flag drops, since setPressed ignores calls once the
                // flag is false.
                isPressed = false
                isTouchingThumb = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isTouchingThumb) {
                    return false
                }
            }
        }

        return super.onTouchEvent(event)
    }

    override fun setPressed(pressed: Boolean) {
        if (isTouchingThumb) {
            super.setPressed(pressed)
        }
    }
}
