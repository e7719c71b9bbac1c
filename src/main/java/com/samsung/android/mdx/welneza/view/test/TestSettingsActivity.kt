/*
 * Gates a test settings screen behind a password. onCreate checks a runtime permission and runs
 * setupButton at once if it is granted, or later from onRequestPermissionsResult. setupButton
 * wires the close button when the data source reports authenticated, and otherwise opens a
 * password dialog. The typed text is SHA-1 hashed to hex, Base64-encoded, and compared with the
 * data source's two keys. A match sets the shared authenticated flag, and every dialog outcome
 * then leaves the screen.
 */
package com.samsung.android.mdx.welneza.view.test

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.view.LayoutIds
import com.samsung.android.mdx.welneza.view.StringIds
import com.samsung.android.mdx.welneza.view.ViewIds
import testmode.TestModeDataSource
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

/**
 * Test settings screen. Shows a close button when access is already granted,
 * otherwise asks for a password first.
 */
internal class TestSettingsActivity : AppCompatActivity() {
    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("TestSettingsActivity") }

        private fun showKeyboard(context: Context, editTextView: View) {
            context.getSystemService(InputMethodManager::class.java)
                ?.showSoftInput(editTextView, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Posts the request to run 200 ms later on the field's own queue instead of calling
         * showKeyboard directly.
         */
        fun showKeyboardDelayed(context: Context, editTextView: View) {
            editTextView.postDelayed({ showKeyboard(context, editTextView) }, 200)
        }
    }

    private val testModeDataSource: TestModeDataSource by lazy {
        Injection.getSystemRepository(this).analytics
    }

    /**
     * Clears the flag so the next setupButton call asks for the password again.
     */
    private fun onCancelClick(activity: TestSettingsActivity, view: View) {
        activity.testModeDataSource.authenticated = false
        activity.onBackPressed()
    }

    private fun onPasswordConfirmed(editText: EditText, activity: TestSettingsActivity, di: DialogInterface, i: Int) {
        log.debug("showDialogForPassword() - setPositiveButton()")

        try {
            // Example: the digest becomes 40 hex characters, and Base64 of those 40 bytes without
            // padding is 54 characters. The stored keys must equal that string.
            val encodedPassword = activity.encodeBase64(activity.makeSHA1Hash(editText.text.toString()))
            val employeePassword = activity.testModeDataSource.testModeKey
            val guestPassword = activity.testModeDataSource.testModeKeyForGuest
            // A null key never matches, so an unset key turns off its branch. Both branches grant
            // the same access.
            if (employeePassword != null && employeePassword == encodedPassword) {
                Toast.makeText(activity, "Hello, Examplecorp employee!", Toast.LENGTH_SHORT).show()
                activity.testModeDataSource.authenticated = true
            } else if (guestPassword != null && guestPassword == encodedPassword) {
                Toast.makeText(activity, "Hello, guest!", Toast.LENGTH_SHORT).show()
                activity.testModeDataSource.authenticated = true
            } else {
                Toast.makeText(activity, StringIds.passwordMismatch, Toast.LENGTH_SHORT).show()
            }
        } catch (e: NoSuchAlgorithmException) {
            log.debug("showDialogForPassword() - NoSuchAlgorithmException")
        }
        // Runs on success, mismatch and error alike, so each dialog allows a single attempt.
        activity.onBackPressed()
    }

    private fun onPasswordCancelled(activity: TestSettingsActivity, di: DialogInterface, i: Int) {
        log.debug("showDialogForPassword() - setNegativeButton()")
        activity.onBackPressed()
    }

    /**
     * When not authenticated, no click listener is set, so the dialog is the only way forward.
     */
    private fun setupButton() {
        if (this.testModeDataSource.authenticated) {
            requireViewById<Button>(ViewIds.closeButton).setOnClickListener { view ->
                onCancelClick(this, view)
            }
        } else {
            showPasswordDialog()
        }
    }

    private fun encodeBase64(s: String): String {
        return String(
            Base64.encode(
                s.toByteArray(StandardCharsets.UTF_8),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            )
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    fun makeSHA1Hash(key: String): String {
        val md = MessageDigest.getInstance("SHA1")
        md.reset()
        md.update(key.toByteArray(StandardCharsets.UTF_8))
        // Adding 0x100 forces three hex digits, and substring(1) keeps a zero-padded pair. For
        // example, 0x0a gives 266, then "10a", then "0a". Masking with 0xff turns -1 into 255,
        // which gives "1ff" and then "ff".
        return md.digest().joinToString("") { it ->
            Integer.toString((it.toInt() and 0xff) + 0x100, 16).substring(1)
        }
    }

    private fun showPasswordDialog() {
        // A finishing or destroyed activity has no usable window for a dialog, so the attempt is
        // dropped.
        if (isFinishing || isDestroyed) {
            log.debug("showDialogForPassword() - activity is not running")
            return
        }
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        showKeyboardDelayed(this, editText)

        // setCancelable(false) ignores back presses and outside taps, so the dialog ends only
        // through a button.
        AlertDialog.Builder(this)
            .setTitle(StringIds.passwordDialogTitle)
            .setView(editText)
            .setCancelable(false)
            .setPositiveButton(StringIds.passwordDialogConfirm) { di, i -> onPasswordConfirmed(editText, this, di, i) }
            .setNegativeButton(StringIds.passwordDialogCancel) { di, i -> onPasswordCancelled(this, di, i) }
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityTestSettings)

        // requestPermissions returns Unit, which is non-null, so setupButton runs here only when
        // the permission is already granted. Otherwise setup waits for the result with request
        // code 1.
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            .takeIf { it != PackageManager.PERMISSION_GRANTED }
            ?.let {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )
            }
            ?: setupButton()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log.info(
            "onRequestPermissionsResult: " +
                "requestCode = $requestCode, " +
                "permissions = ${Arrays.toString(permissions)}, " +
                "grantResults = ${Arrays.toString(grantResults)}"
        )

        // Only request code 1, the one sent from onCreate, can continue. Every other code finishes
        // the activity.
        when (requestCode) {
            1 -> {
                // all() is true for an empty array, so an empty result also reaches setupButton.
                // Any denial finishes the activity.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    setupButton()
                } else {
                    finish()
                }
            }
            else -> finish()
        }
    }
}
