/*
 * Routes a launch to one of two media panel entry points and finishes without showing any UI. In
 * desktop mode (value 1) it starts an activity for the V2 panel action. Otherwise it starts a
 * foreground service inside this package. Both paths pass on the launch extras, with extra_from
 * defaulted to 1000.
 */
package com.samsung.android.mdx.welneza.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.sem.semDesktopModeEnabled

class SelectorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.info("onCreate()")

        // A missing extras bundle is replaced with an empty one so that the default can still be
        // added.
        val extras = intent?.extras ?: Bundle()
        if (extras.containsKey("extra_from").not()) {
            // An extra_from value the caller already supplied is kept; 1000 is used only when the
            // key is absent.
            extras.putInt("extra_from", 1000)
        }

        if (resources.configuration.semDesktopModeEnabled == 1) {
            // No package is set on this intent, so Android resolves the activity by its action
            // alone.
            val intent = Intent("com.samsung.android.mdx.welneza.action.OPEN_MEDIA_PANEL_V2").apply {
                putExtras(extras)
            }
            startActivity(intent)
        } else {
            val intent = Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL").apply {
                // Setting the package limits the match to this app's service.
                setPackage(packageName)
                putExtras(extras)
            }
            startForegroundService(intent)
        }
        finish()
    }

    companion object {
        private val log by lazy { WelnezaLogger("SearchableActivity") }
    }
}
