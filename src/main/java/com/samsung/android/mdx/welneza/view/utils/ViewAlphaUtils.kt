/*
 * Fades a view's alpha with its property animator and runs a callback once the fade stops, whether
 * it finished or was cancelled.
 */
package com.samsung.android.mdx.welneza.view.utils

import android.animation.Animator
import android.view.View
import com.samsung.android.mdx.welneza.view.common.AnimatorListenerAdapter

object ViewAlphaUtils {
    fun fadeAlpha(view: View, targetAlpha: Float, onEnd: () -> Unit) {
        view.animate()
            .alpha(targetAlpha)
            .setListener(object : AnimatorListenerAdapter() {
                // Cancel is routed to end, and the animator also reports end after a cancel, so
                // this flag keeps onEnd to a single call.
                private var ended = false

                override fun onAnimationCancel(animation: Animator) {

                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (ended) return
                    ended = true
                    onEnd()
                }
            })
    }
}
