/*
 * Text taken from a string resource id, optionally formatted with one argument, where an id of
 * zero counts as empty.
 */
package app.mediaui

import android.content.Context
import androidx.annotation.StringRes

internal data class ResourceTextData(@StringRes val resId: Int, val arg: String? = null) : TextSource {
    override fun isEmpty(): Boolean = resId == 0

    companion object{

        /**
         * The argument is passed only when it is non-null and non-empty, so an empty arg falls
         * back to the unformatted string.
         */
        internal operator fun ResourceTextData.invoke(context: Context): String {
            return if (arg.isNullOrEmpty()) context.getString(resId)
            else context.getString(resId, arg)
        }

        internal fun ResourceTextData.matches(id: Int): Boolean = resId == id

    }
}
