/*
 * Restyles a preference row as a description block: on each bind it sets the background, removes
 * the padding around the content frame and applies description text styling to the title.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.mdx.welneza.view.ColorIds
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.ViewStyleIds

class DescriptionPreference : Preference {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // Runs after the default binding so these overrides win, and because rows are recycled
        // they are reapplied on every bind.
        super.onBindViewHolder(holder)
        holder.itemView.let { layout ->
            layout.setBackgroundResource(ColorIds.descriptionBackground)
            // Padding is cleared on the frame's parent, not on the frame, and only when that
            // parent is a View.
            layout.findViewById<View>(ViewIds.contentFrame)?.let { frame ->
                frame.parent?.let { it as? View }?.also { parent ->
                    parent.setPadding(0, 0, 0, 0)
                }
            }
            layout.findViewById<TextView>(android.R.id.title)?.let { title ->
                title.setTextAppearance(ViewStyleIds.textAppearanceWelnezaDescription)
                // Adds 21 px of extra spacing between lines while keeping the multiplier at 1.
                title.setLineSpacing(21f, 1f)
            }
        }
    }
}
