package com.samsung.android.mdx.welneza.view.common

import android.animation.Animator

// Leaves only the end and cancel callbacks to subclasses.
abstract class AnimatorListenerAdapter : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
