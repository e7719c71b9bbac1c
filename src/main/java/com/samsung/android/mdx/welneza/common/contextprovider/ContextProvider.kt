/*
 * Captures the application Context by letting Android create this ContentProvider and keeping its
 * context in a shared companion field; every data operation does nothing and returns 0 or null.
 */
package com.samsung.android.mdx.welneza.common.contextprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A dummy context provider to get the application context.
 */

class ContextProvider : ContentProvider() {

    companion object {
        /**
         * Stays null until onCreate has run.
         */
        var context: Context? = null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * The provider's context is attached before onCreate is called, so getContext() can be read
     * here.
     */
    override fun onCreate(): Boolean {
        ContextProvider.context = getContext()
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
