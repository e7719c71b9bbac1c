/*
 * Keeps a single process-wide MediaWindow on the default display, built from a keyguard-dialog
 * window context, and closes it on system events. show() creates the window on first use, restores
 * its state from the Bundle, registers the system-key receiver and records the show time. Each
 * receiver callback except onConfigurationChanged can call dismiss(). Screen off also ends the
 * process. The singleton reaches the Application through reflection, so it can be used without a
 * Context.
 */
package com.samsung.android.mdx.welneza.service

import android.app.Application
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Process
import android.view.Display
import android.view.WindowManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.BundleFormatter
import com.samsung.android.mdx.welneza.service.window.MediaWindow
import com.samsung.android.mdx.welneza.service.window.WindowController

class WelnezaWindowManager private constructor(application: Application) {
  /**
   * Falls back to the plain application if DisplayManager or the default display is unavailable.
   * Being lazy, it is first built when the window or the receiver is created.
   */
  private val context: Context by lazy {
    val windowContext = application.getSystemService(DisplayManager::class.java)
      ?.getDisplay(Display.DEFAULT_DISPLAY)?.let {
        application.createDisplayContext(it)
      }?.createWindowContext(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG, null)
      ?: application
    ContextThemeWrapper(windowContext, ServiceStyleIds.themeWelnezaWindow)
  }

  private val viewModelStoreOwner: ViewModelStoreOwner by lazy {
    object : ViewModelStoreOwner {
      override fun getViewModelStore(): ViewModelStore = ViewModelStore()
    }
  }

  private val viewModelProvider: ViewModelProvider by lazy {
    ViewModelProvider(viewModelStoreOwner)
  }

  private val systemKeyEventReceiver: SystemKeyEventReceiver by lazy {
    object : SystemKeyEventReceiver(context) {
      override fun onConfigurationChanged() {
      }

      override fun onHomeKey() {
        dismiss()
      }

      override fun onDream() {
        dismiss()
      }

      override fun onRecentApps() {
        dismiss()
      }

      override fun onLocaleChanged() {
        dismiss()
      }

      override fun onPhoneState() {
        dismiss()
      }

      override fun onAnimating() {
        // Animation events within 400 ms of show() are ignored. For example, if shown at 1000, an
        // event at 1300 keeps the window, while at 1500 the check 1400 < 1500 dismisses it.
        if (isShowing()) {
          if (lastShowTime + 400 < System.currentTimeMillis()) {
            dismiss()
          }
        }
      }

      /**
       * Closes the window and the shared repository and unregisters before killing the process, so
       * the next request starts from a fresh process and a new singleton.
       */
      override fun onScreenOff() {
        dismiss()
        Injection.closeSharedRepository()
        unregister()
        Process.killProcess(Process.myPid())
      }

      override fun onTaskbarPerformed() {
          dismiss()
      }
    }
  }

  /**
   * Kept as a Lazy so dismiss() and isShowing() can check isInitialized() without creating the
   * window.
   */
  private val windowDelegate = lazy {
    MediaWindow(context).also {
      it.init()
    }
  }

  private val window: WindowController by windowDelegate

  /**
   * Long.MAX_VALUE means no show is in progress; dismiss() resets it to this.
   */
  private var lastShowTime: Long = Long.MAX_VALUE

  fun dismiss() {
    if (!windowDelegate.isInitialized()) {
      logger.info("dismiss() - never initialized")
      return
    }

    lastShowTime = Long.MAX_VALUE

    logger.info("dismiss()")
    window.close()
  }

  fun isShowing(): Boolean = windowDelegate.isInitialized() && window.isShowing()


  fun show(bundle: Bundle?) {
    val extras = if (bundle == null) {
      ""
    } else " - extras = ${BundleFormatter.INSTANCE.format(bundle)}"

    logger.info("show()$extras")

    // The first access to window creates and initializes the MediaWindow here.
    window.restoreState(bundle)

    systemKeyEventReceiver.register()
    lastShowTime = System.currentTimeMillis()
  }

  companion object {
    private val log = lazy { WelnezaLogger("WelnezaWindowManager") }
    private val logger: WelnezaLogger
      get() = log.value

    /**
     * Resolved again on every read. It throws IllegalStateException if the reflective lookup fails
     * or returns something other than an Application.
     */
    private val application: Application
      get() = kotlin.runCatching {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getMethod("currentApplication")
        val application = method.invoke(null) as? Application
        application
      }.getOrNull() ?: throw IllegalStateException("application is null")

    /**
     * Created once, on first use, by Kotlin's default synchronized lazy.
     */
    val instance: WelnezaWindowManager by lazy {
      WelnezaWindowManager(application)
    }
  }
}
