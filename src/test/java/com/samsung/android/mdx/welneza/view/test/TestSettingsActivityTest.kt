/*
 * Checks the password gate of the test settings screen. enter() starts the activity, types a
 * password into the dialog it opens and confirms it. A wrong password leaves analytics
 * unauthenticated and finishes the activity. The accepted password must match a hash served by a
 * local policy server; the test points the app at that server through a system property before the
 * policy is fetched. tearDown clears the property and closes the shared repository.
 */
package com.samsung.android.mdx.welneza.view.test

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateDefault
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import policyserver.PolicyServer

@RunWith(RobolectricTestRunner::class)
class TestSettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("policy.server.url")
        Injection.getSharedRepository().close()
    }

    /**
     * Searches the view tree depth first and returns the first EditText found, or null when there
     * is none.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    /** Opens the test screen and confirms its password dialog with the given password. */
    private fun enter(password: String): TestSettingsActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(TestSettingsActivity::class.java).setup().get()
        // The password dialog is the latest one shown after setup; the cast fails if it is not an
        // AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button posted, so the toast and the finish are in place when
        // enter() returns.
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun aWrongPasswordShowsTheMismatchAndLeavesTheScreenLocked() {
        val activity = enter("guess")

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertFalse(Injection.getSystemRepository(app).analytics.authenticated)
        assertTrue(activity.isFinishing)
    }

    /** The policy holds the SHA-1 hex of the test's own password, Base64 URL-safe. */
    @Test
    fun thePasswordWhoseHashThePolicyHoldsUnlocksTheScreen() {
        // The SHA-1 digest is 20 bytes, written out as 40 lowercase hex characters; those
        // characters, not the raw digest, are what gets Base64 encoded.
        val hex = MessageDigest.getInstance("SHA-1").digest("lantern".toByteArray()).joinToString("") { "%02x".format(it) }
        // The 40 hex bytes encode to 54 URL-safe characters once padding is dropped.
        val key = Base64.getUrlEncoder().withoutPadding().encodeToString(hex.toByteArray())
        val json = File.createTempFile("policy", ".json").apply { deleteOnExit() }
        json.writeText("""{"appInfo":{"pollPeriod":12},"lastModified":1,"revision":1,"services":[{"serviceName":"TestMode",
            "details":[{"key":"ApplicationTestModeStringHash","value":"$key"}]}]}""")
        // PolicyServer.start serves the file and returns its URL; the app reads that URL from this
        // property.
        System.setProperty("policy.server.url", PolicyServer.start(json))
        (Injection.getPolicyUpdateModel(app) as PolicyUpdateDefault).updatePolicy()
        // The policy is fetched before the screen opens, so the hash is in place when the password
        // is checked.
        enter("lantern")

        assertEquals("Hello, Examplecorp employee!", ShadowToast.getTextOfLatestToast())
        assertTrue(Injection.getSystemRepository(app).analytics.authenticated)
    }
}
