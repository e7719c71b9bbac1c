/*
 * Receives start commands for the media panel and routes each one to a cover-display activity, a
 * fallback media-panel activity, or the in-process window held by WelnezaWindowManager. onCreate
 * first puts the service in the foreground with an empty notification. onStartCommand then picks a
 * route from the desktop-mode flag, the display, the "extra_from" extra and the Bluetooth
 * permissions, and stops the service after handing off. The companion object logs where each
 * request came from and builds the activity intents.
 */
package com.samsung.android.mdx.welneza.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.StatusBarManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.IBinder
import android.view.Display
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.BundleFormatter
import com.samsung.android.mdx.welneza.common.util.DeviceUtils.startActivityOnDisplay
import com.samsung.android.sem.semDesktopModeEnabled

class WelnezaService : Service() {

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    logger.info("onCreate() - ${this@WelnezaService}")

    val statusBarManager = getSystemService(StatusBarManager::class.java)
    statusBarManager?.collapsePanels()

    val notifyMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    // If this app's "WelnezaService" channel is missing, every existing channel is deleted
    // first, so the low-importance channel is the only one left.
    if (notifyMgr.getNotificationChannel("WelnezaService") == null) {
      notifyMgr.notificationChannels.map(NotificationChannel::getId).forEach(notifyMgr::deleteNotificationChannel)

      notifyMgr.createNotificationChannel(NotificationChannel("WelnezaService", getString(ServiceAttrIds.notificationChannelName), NotificationManager.IMPORTANCE_LOW))
    }

    // A service started with startForegroundService, as the PendingIntent built in
    // launchCoverPanel does, must call startForeground soon after it starts, so this runs in
    // onCreate before any command is handled.
    NotificationCompat.Builder(this, "WelnezaService")
      .build()
      .also { startForeground(1, it) }

    super.onCreate()
  }

  override fun onDestroy() {
    logger.info("onDestroy() - ${this@WelnezaService}")
    super.onDestroy()

    stopForeground(true)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A null intent skips all routing and does not call stopSelf.
    if (intent == null) {
      return super.onStartCommand(null, flags, startId)
    }

    logger.info("onStartCommand() - ${intent.action} - ${BundleFormatter.INSTANCE.format(intent.extras)}")

    if (resources.configuration.semDesktopModeEnabled == 1) {
      // Outside the default display, the panel is opened as an activity instead
      val isMainDisplay = getSystemService(WindowManager::class.java)?.defaultDisplay?.displayId == Display.DEFAULT_DISPLAY
      if (!isMainDisplay) {
        val newIntent = Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL")
        newIntent.setPackage(packageName)
        newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.extras?.let { newIntent.putExtras(it) }

        logger.info("SEM_DESKTOP_MODE_ENABLED > startActivity / extras: ${intent.extras}")

        startActivityOnDisplay(newIntent, Display.DEFAULT_DISPLAY)

        // Returning here skips the action switch, so in desktop mode off the default display the
        // window manager is never used.
        stopSelf()
        return START_NOT_STICKY
      }
    }

    when(intent.action) {
      "com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL" -> {
        // A present extras Bundle without the key yields 0, which is logged as "LITE_NOTI_BUTTON";
        // a null Bundle yields -1 and nothing is logged.
        val from = intent.extras?.getInt("extra_from", 0)?.also {
          logSource(it)
        } ?: -1

        if (from == 20) {
          logger.info("extra from Cover > launchCoverPanel()")
          launchCoverPanel(this@WelnezaService, intent.extras)
        } else if (!hasBluetoothPermission(applicationContext)) {
          logger.info("BLUETOOTH permission it NOT granted > launchMediaPanel()")
          launchMediaPanel(this@WelnezaService)
        } else {
          WelnezaWindowManager.instance.show(intent.extras)
        }
      }
    }

    // The window is held by the WelnezaWindowManager singleton, so stopping the service does
    // not close it.
    stopSelf()
    return START_NOT_STICKY
  }

  companion object {
    private val log = lazy { WelnezaLogger("WelnezaService") }
    private val logger: WelnezaLogger
      get() = log.value


    /**
     * Maps the source value to a label and a numeric value for the event log. For example, 1001
     * gives "LITE_TIPS" and 2, 10 gives "LITE_LOCK" and 1, and 21 gives "Unknown" and 0.
     */
    private fun logSource(extraFrom: Int) {
      val sa = when(extraFrom) {
        1001 -> "LITE_TIPS"
        10 -> "LITE_LOCK"
        11 -> "LITE_AOD"
        1 -> "LITE_NOTI_CARD"
        0 -> "LITE_NOTI_BUTTON"
        else -> "Unknown"
      }
      val sr = when(extraFrom) {
        1001 -> 2
        10 -> 1
        11 -> 1
        1 -> 1
        else -> 0
      }
      val eventLog = Logging.EventLog("Medi00", "Medi910", sa, sr.toLong())
      eventLog.send()
    }

    private fun hasBluetoothPermission(context: Context) = listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN).all { perm ->
      context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED
    }

    private fun launchCoverPanel(context: Context, extras: Bundle?) {
      logger.info("launchCoverPanel()")

      // Only displays in the built-in category are checked, and the activity starts only if one of
      // them has id 1. Otherwise, including when DisplayManager is null, the error at the end is
      // logged.
      context.getSystemService(DisplayManager::class.java)
        ?.getDisplays("com.samsung.android.hardware.display.category.BUILTIN")
        ?.apply {
          forEach {
            logger.info("launchCoverPanel() > displayId: ${it.displayId} / Display : { $it } ")
          }
        }
        ?.takeIf { displays -> displays.any { it.displayId == 1 } }
        ?.also {
          Intent("com.samsung.android.mdx.welneza.action.OPEN_COVER_PANEL").apply {
            setPackage(context.packageName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            extras?.let { putExtras(it) }

            // The activity gets a PendingIntent under "open_window" that restarts this service
            // with extra_from 21. Because that is not 20, the restarted command reaches the
            // Bluetooth check and the window path instead of looping back here.
            Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL").apply {
              setPackage(context.packageName)
              putExtra("extra_from", 21)
            }.also { window ->
              val openWindow = PendingIntent.getForegroundService(context, 1000, window, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
              putExtra("open_window", openWindow)
            }
          }.also { coverIntent ->
            runCatching {
              context.startActivityOnDisplay(coverIntent, 1)
            }.exceptionOrNull()?.printStackTrace()
          }
        } ?: run {
        logger.error("launchCoverPanel() - there is no build in display ")
      }
    }

    private fun launchMediaPanel(context: Context) {
      logger.info("launchMediaPanel()")

      Intent("com.samsung.android.mdx.welneza.action.OPEN_MEDIA_PANEL_V2").apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra("forced", true)
      }.also { context.startActivityOnDisplay(it, Display.DEFAULT_DISPLAY) }
    }
  }
}
