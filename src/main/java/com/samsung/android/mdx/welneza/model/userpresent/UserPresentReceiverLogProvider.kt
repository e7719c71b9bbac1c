package com.samsung.android.mdx.welneza.model.userpresent

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

/**
 * Builds a new logger on every call, tagged with UserPresentReceiver's class name.
 */
private object UserPresentReceiverLogProvider : () -> WelnezaLogger {
    override fun invoke(): WelnezaLogger = WelnezaLogger(UserPresentReceiver::class.java.simpleName)
}
