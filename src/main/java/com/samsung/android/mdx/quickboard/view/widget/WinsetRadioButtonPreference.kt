/*
 * A preference drawn as a radio button row: each bind sets its widget layout and moves the widget
 * frame to the front of the row. Clicks are ignored while checked, so a click can check it but
 * never uncheck it.
 */
package com.samsung.android.mdx.quickboard.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.mdx.quickboard.view.DimenIds
import com.samsung.android.mdx.quickboard.view.LayoutIds

class WinsetRadioButtonPreference : CheckBoxPreference {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        setWidgetLayoutResource(LayoutIds.radioButtonPreference)

        val root = holder.itemView as ViewGroup
        var button: View? = root.findViewById(android.R.id.widget_frame)
        // widget_frame 이 첫 번째 자식이 아닐 때만 맨 앞으로 옮긴다
        button = button?.takeIf { (holder.itemView as ViewGroup).indexOfChild(it) > 0 }
        button?.let {
            // The row's start padding is dropped so that the frame's own start padding sets the
            // gap before the button.
            root.setPaddingRelative(0, root.getPaddingTop(), root.getPaddingEnd(), root.getPaddingBottom())
            it.setPaddingRelative(
                root.resources.getDimensionPixelSize(DimenIds.widgetFramePadding),
                0,
                root.resources.getDimensionPixelSize(DimenIds.widgetFramePadding),
                0
            )
            // A view must leave its parent before it can be added again, so it is removed and then
            // reinserted at index 0.
            root.removeView(it)
            root.addView(it, 0)
        }
    }

    override fun onClick() {
        // Skipping the superclass click on a checked item keeps it checked.
        if (!isChecked) {
            super.onClick()
        }
    }
}
