/*
 * A check box whose toggle does nothing, so clicks leave it unchanged and only code sets its
 * checked state.
 */
package com.samsung.android.mdx.welneza.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class NoToggleCheckBox : AppCompatCheckBox {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun toggle() {
        // do not toggle on my own
    }
}
