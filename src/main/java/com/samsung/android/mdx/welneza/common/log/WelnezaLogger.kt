/*
 * Writes info, debug and error messages under the fixed tag "Welneza" together with a class name.
 * The instance methods use this logger's class name. The static methods take the class name as an
 * argument. Both kinds forward the message to one shared default logger.
 */
package com.samsung.android.mdx.welneza.common.log

import com.samsung.android.mdx.logger.Logger

class WelnezaLogger(
    private val className: String = "Welneza"
) : Logger() {

    fun info(message: String) {
        DefaultLoggerHolder.defaultLogger.i(TAG, className, message)
    }

    fun debug(message: String) {
        DefaultLoggerHolder.defaultLogger.d(TAG, className, message)
    }

    fun error(message: String) {
        DefaultLoggerHolder.defaultLogger.e(TAG, className, message)
    }

    /**
     * The object is set up on first access, and its logger keeps the default class name.
     */
    object DefaultLoggerHolder {
        val defaultLogger = WelnezaLogger()
    }

    companion object {
        private const val TAG = "Welneza"

        @JvmStatic
        fun info(className: String, message: String) {
            DefaultLoggerHolder.defaultLogger.i(TAG, className, message)
        }

        @JvmStatic
        fun debug(className: String, message: String) {
            DefaultLoggerHolder.defaultLogger.d(TAG, className, message)
        }

        @JvmStatic
        fun error(className: String, message: String) {
            DefaultLoggerHolder.defaultLogger.e(TAG, className, message)
        }
    }
}
