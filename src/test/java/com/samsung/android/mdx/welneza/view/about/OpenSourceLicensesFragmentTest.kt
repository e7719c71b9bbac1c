/*
 * Hosts OpenSourceLicensesFragment in a bare AppCompatActivity and checks that the HTML it loads
 * into its WebView carries the notice heading and an 8px font size. tearDown closes the shared
 * repository from Injection after each test.
 */
package com.samsung.android.mdx.welneza.view.about

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.mdx.welneza.Injection
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class OpenSourceLicensesFragmentTest {
    @After
    fun tearDown() = Injection.getSharedRepository().close()

    @Test
    fun theNoticeAssetIsShownInTheWebView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = OpenSourceLicensesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // lastLoadData holds exactly what was passed to loadData, which may be percent-encoded, so
        // it is decoded as UTF-8 before plain text is matched.
        val html = URLDecoder.decode(shadowOf(fragment.requireView() as WebView).lastLoadData.data, "utf-8")
        assertTrue(html.contains("Open source software in this app<br>"))
        assertTrue(html.contains("font-size: 8px"))
    }
}
