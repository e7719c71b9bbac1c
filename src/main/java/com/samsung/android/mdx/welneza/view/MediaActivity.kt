/*
 * Hosts the media screen. When the device is not in desktop mode and the "forced" extra is not
 * set, it hands the launch to the media panel action and finishes. Otherwise it sets up the
 * toolbar and routes the volume keys to music. It then either shows a MediaFragment straight away
 * or first requests both Bluetooth runtime permissions. If the permissions are denied, a dialog
 * that cannot be cancelled leads to the app's settings page or closes the activity. onDestroy
 * dismisses that dialog and removes the toolbar listener that onCreate added.
 */
package com.samsung.android.mdx.welneza.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.media.MediaFragment
import dagger.hilt.android.AndroidEntryPoint
import app.welneza.databinding.ToolbarBinding
import com.samsung.android.sem.semDesktopModeEnabled
import datasource.ResourceDataSource
import javax.inject.Inject

@AndroidEntryPoint
class MediaActivity : HiltMediaActivity() {

    @Inject
    lateinit var resourceDataSource: ResourceDataSource

    /**
     * Holds the permission dialog only so that onDestroy can dismiss it; it stays null when no
     * dialog has been shown.
     */
    private var dialog: AlertDialog? = null

    private val bluetoothPermissions = arrayOf(
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN
    )

    /**
     * Runs on every toolbar menu visibility change and sends the same event log whether the menu
     * opens or closes.
     */
    private val actionModeListener = ActionBar.OnMenuVisibilityListener { active ->
        logPermissionResult(active)
    }

    /**
     * Reads "extra_feature" and then removes it from the intent, so a second call on the same
     * intent returns null.
     */
    private fun getExtraFeature(): String? =
        intent?.getStringExtra("extra_feature").also { feature ->
            if (feature != null) {
                intent?.removeExtra("extra_feature")
            }
        }

    /**
     * True only when both permissions are granted; a single missing one makes it false.
     */
    fun hasBluetoothPermissions() = bluetoothPermissions.all {
        checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }

    private fun launchMediaFragment(extraFeature: String?) {
        log.info("launchMediaFragment : $extraFeature")

        supportFragmentManager
            .beginTransaction()
            .replace(
                ViewIds.fragmentContainer,
                MediaFragment().apply {
                    arguments = Bundle().apply {
                        putString("extra_feature", extraFeature)
                    }
                }
            ).commit()
    }

    /**
     * Registers the contract and launches it at once; the result map goes to
     * onBluetoothPermissionResult.
     */
    private fun requestBluetoothPermissions() {
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onBluetoothPermissionResult(permissions)
        }.launch(bluetoothPermissions)
    }

    private fun onBluetoothPermissionResult(permissions: Map<String, Boolean>) =
        if (bluetoothPermissions.all { permissions[it] == true }) {
            log.info("requestBluetoothPermissions() - PERMISSION_GRANTED")
            // After the permissions are granted, the fragment gets "none" instead of the launch
            // intent's extra_feature.
            launchMediaFragment("none")
        } else {
            showBluetoothPermissionDialog()
        }

    protected fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a "package:<name>" URI, so the settings screen opens this app's details page.
        intent.data = Uri.fromParts(
            "package",
            Injection.getSystemRepository(fragmentHost).getPackageName(),
            null
        )
        startActivity(intent)
    }

    private fun showBluetoothPermissionDialog() {
        val typedValue = TypedValue()
        // Resolves the theme's alertDialogTheme attribute so that the dialog follows the
        // activity's theme.
        theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, typedValue, true)
        val styleId = typedValue.resourceId
        val dialog = AlertDialog
            .Builder(this, styleId)
            .setMessage(
                getString(
                    StringIds.bluetoothPermissionMessage,
                    resourceDataSource.getString(StringIds.bluetoothPermissionName)
                )
            )
            .setPositiveButton(StringIds.openSettings) { dialog, which ->
                log.info("showAlertDialogForBluetoothPermission() - open settings")
                openAppSettings()
                finish()
            }
            .setNegativeButton(StringIds.cancel) { dialog, id ->
                log.info("showAlertDialogForBluetoothPermission() - cancel")
                finish()
            }
            .setCancelable(false)
            .create()
        dialog.show()
        this.dialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Outside desktop mode the media panel is opened instead, unless explicitly forced
        if (resources.configuration.semDesktopModeEnabled != 1
            && intent.getBooleanExtra("forced", false).not()
        ) {
            val intent = Intent("com.samsung.android.mdx.welneza.ACTION_OPEN_MEDIA_PANEL").apply {
                setPackage(packageName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.putExtras(
                getIntent().extras ?: Bundle().apply { putInt("extra_from", -1) }
            )
            startActivity(intent)
            finish()
            // Returning here skips all content and permission setup for an activity that is
            // already finishing.
            return
        }

        val binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.addOnMenuVisibilityListener(actionModeListener)

        // While this activity is in front, the hardware volume keys change the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        if (!hasBluetoothPermissions()) {
            log.info("onCreate() - request BLUETOOTH permissions")
            requestBluetoothPermissions()
            // The fragment is not launched here; that happens only in the permission result
            // callback.
            return
        }

        log.info("onCreate() - has BLUETOOTH permissions")
        launchMediaFragment(getExtraFeature())
    }

    override fun onDestroy() {
        // Removes the listener that onCreate registered, then clears the dialog field so it is not
        // dismissed twice.
        supportActionBar?.removeOnMenuVisibilityListener(actionModeListener)
        dialog?.let {
            it.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only logs the key code; key handling and the returned result come from the superclass.
        log.info("onKeyDown() : $keyCode")
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private val log by lazy { WelnezaLogger(MediaActivity::class.java.simpleName) }

        private fun logPermissionResult(active: Boolean) {
            with(Logging.BaseLog) {
                Logging.EventLog(
                    "Medi03",
                    "Medi104"
                ).send()
            }
        }
    }
}
