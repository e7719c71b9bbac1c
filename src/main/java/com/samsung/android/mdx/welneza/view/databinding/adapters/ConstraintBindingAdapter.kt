/*
 * Binding adapters that write bias and circle radius into a view's ConstraintLayout layout params;
 * a view whose params are of another type, or null, is left unchanged.
 */
package com.samsung.android.mdx.welneza.view.databinding.adapters

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

object ConstraintBindingAdapter {
    @JvmStatic
    fun View.setHorizontalBias(ratio: Float) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.let { it.horizontalBias = ratio }
    }

    @JvmStatic
    fun View.setVerticalBias(ratio: Float) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.let { it.verticalBias = ratio }
    }

    @JvmStatic
    fun setCircleRadius(view: View, radius: Float) {
        // toInt truncates the radius, so 12.9 gives 12.
        view.layoutParams?.let {
            (it as? ConstraintLayout.LayoutParams)?.circleRadius = radius.toInt()
        }
    }
}
