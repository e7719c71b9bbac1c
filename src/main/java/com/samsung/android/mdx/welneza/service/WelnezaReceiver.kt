/*
 * Forwards the open-media-panel broadcast to a foreground service in the welneza package, carrying
 * over all extras. Any other action is only logged.
 */
package com.samsung.android.mdx.welneza.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

class WelnezaReceiver : BroadcastReceiver() {

    companion object {
        private val log by lazy { WelnezaLogger(WelnezaReceiver::class.java.simpleName) }
    }
    override fun onReceive(context: Context, intent: Intent) {
        log.info("onReceive() - action: ${intent.action}")
        when(intent.action) {
            "com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL" -> {
                // A new intent with only the action copied, restricted by setPackage to this
                // package, so the service is resolved there. The original extras are copied in on
                // the next lines.
                val msIntent = Intent(intent.action)
                msIntent.setPackage("com.samsung.android.mdx.welneza")
                msIntent.putExtras(intent!!)
                context!!.startForegroundService(msIntent)
            }
        }
    }
}
