/*
 * Adds two WallpaperColors extension functions that find a method by name through reflection, call
 * it and cast the result to a color map or a Color list.
 */
package com.samsung.android.mdx.welneza.common.color

import android.annotation.SuppressLint
import android.app.WallpaperColors
import android.graphics.Color

/**
 * A WallpaperColors reflection wrapper.
 *
 */

@SuppressLint("BlockedPrivateApi")
object WallpaperColorsReflector {

    @Suppress("UNCHECKED_CAST")
    fun WallpaperColors.readAllColors(): Map<Int, Int> {
        // getDeclaredMethod searches only the receiver's runtime class, and the unchecked cast
        // does not check element types.
        return this.javaClass.let { clazz ->
            val method = clazz.getDeclaredMethod("getAllColors")
            method.invoke(this)
        } as Map<Int, Int>
    }

    @Suppress("UNCHECKED_CAST")
    fun WallpaperColors.readMainColors(): List<Color> {
        return this.javaClass.let { clazz ->
            val method = clazz.getDeclaredMethod("getMainColors")
            method.invoke(this)
        } as List<Color>
    }
}
