/*
 * Reapplies configuration-dependent values to the media controls layout when the configuration
 * changes: the tablet flag on its data binding and the margins of the play, previous, next and
 * action buttons, all read fresh from resources.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.samsung.android.mdx.welneza.view.DimenIds
import com.samsung.android.mdx.welneza.view.ViewBoolIds
import app.welneza.databinding.MediaContentBinding

class MediaContentLayout : ConstraintLayout {

    companion object {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Layout transitions are switched off while the margins change so the change is not
        // animated, and they are restored afterwards even when no binding is attached.
        val oldTransition = layoutTransition
        layoutTransition = null

        (DataBindingUtil.getBinding<MediaContentBinding>(this))?.let { binding ->
                binding.tablet = resources.getBoolean(ViewBoolIds.isTablet)

                (binding.playPauseButton.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                    resources.getDimensionPixelSize(DimenIds.prevIconTopMargin)

                // One margin value is shared by four buttons, each applied on the side given
                // below.
                val margin = resources.getDimensionPixelSize(DimenIds.controlIconMargin)
                (binding.prevButton.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd = margin
                (binding.nextButton.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart = margin
                (binding.primaryActionButton.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd = margin
                (binding.secondaryActionButton.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart = margin

                // Applies the new tablet value now rather than on the next frame.
                binding.executePendingBindings()
            }

        layoutTransition = oldTransition
    }
}
