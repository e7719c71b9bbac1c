/*
 * Gets the device past the lock screen before acting on the intent extras. If the keyguard is
 * locked and secure, it asks the system to dismiss it. On success it either launches the package
 * named in "extra_cp_package" or sends the "open_window" PendingIntent; on cancel it only
 * finishes. A locked but non-secure keyguard gets semDismissKeyguard and an immediate finish, with
 * nothing opened. When the keyguard is not locked, it sends the PendingIntent at once. Every path,
 * direct or through a callback, ends in finish().
 */
package com.samsung.android.mdx.welneza.view.base

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import com.samsung.android.sem.semDismissKeyguard

class UnlockActivity : AppCompatActivity() {

    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("UnlockActivity") }
    }

    private val policyUpdateDataSource: PolicyUpdateController by lazy {
        Injection.getPolicyUpdateModel(applicationContext)
    }

    private val packageManagerModel: PackageManagerModel by lazy {
        Injection.getSystemRepository(applicationContext).getPackageManagerModel()
    }

    /**
     * Returns true only if four things hold: the extra names a non-empty package, the policy
     * allows launching it, a launch intent exists, and startActivity does not throw. Any other
     * outcome returns false, which makes the caller fall back to openWindow().
     */
    private fun launchCp(): Boolean {
        val packageName = intent?.getStringExtra("extra_cp_package")
        log.info("launchCp() - packageName = $packageName")
        var result = false
        if (!packageName.isNullOrEmpty() && policyUpdateDataSource.isAvailableLaunchApp(packageName)) {
            packageManagerModel.getLaunchIntent(packageName)?.let {
                // An exception from startActivity is caught and printed, so result stays false and
                // no event is logged.
                runCatching {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(it)
                    result = true
                }.onFailure {
                    it.printStackTrace()
                }

                // The event is sent only after a launch has actually started.
                if (result) {
                    Logging.EventLog(
                        "Medi00",
                        "Medi008",
                        packageName
                    ).send()
                }
            }
        }
        return result
    }

    /**
     * finish() runs even when the extra is absent or null, so the activity never stays open on
     * this path.
     */
    private fun openWindow() {
        val openWindow = intent?.getParcelableExtra<PendingIntent>("open_window")
        openWindow?.send()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        log.info("onCreate()")
        val keyguardManager: KeyguardManager? =
            getSystemService(KeyguardManager::class.java)
        keyguardManager?.run {
            if (isKeyguardLocked) {
                if (isKeyguardSecure) {
                    log.info("onCreate() - secure keyguard locked")
                    // The callback arrives asynchronously after onCreate has already returned at
                    // the return below, so the work on this path happens only inside the callback.
                    requestDismissKeyguard(this@UnlockActivity, object : KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissCancelled() {
                            log.info("onDismissCancelled()")
                            finish()
                        }

                        override fun onDismissSucceeded() {
                            log.info("onDismissSucceeded()")
                            // Records whether launchCp already started an app and finished; any
                            // other feature value leaves it false.
                            var isFinished = false
                            val feature = intent?.getStringExtra("extra_feature")
                            if (feature == "go_to_cp") {
                                isFinished = launchCp()
                                if (isFinished) {
                                    finish()
                                }
                            }

                            // Falls back to the pending window intent when no CP app was launched.
                            if (!isFinished) {
                                openWindow()
                            }
                        }
                    })
                } else {
                    log.info("onCreate() - keyguard locked")
                    semDismissKeyguard()
                    finish()
                }
                // Keeps both locked branches from also reaching the openWindow() call below.
                return
            }
        }
        // Also reached when no KeyguardManager is available, because the null-safe run block is
        // then skipped.
        log.info("onCreate() - keyguard unlocked")
        openWindow()
    }
}
