package com.samsung.android.mdx.welneza.view.about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.samsung.android.mdx.welneza.Injection
import com.samsung.android.mdx.welneza.view.ViewIds
import com.samsung.android.mdx.welneza.view.test.TestSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AboutPageActivityTest {
    @After fun stop() = Injection.getSharedRepository().close()

    private fun start() = Robolectric.buildActivity(AboutPageActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    @Test fun thePageShowsTheVersionUnderItsTitleAndUpFinishes() {
        val activity = start()
        val label = activity.findViewById<TextView>(ViewIds.versionText)!!
        val value = (label.parent as ViewGroup).getChildAt(1) as TextView
        assertEquals(listOf("About media output", "Version", "1.0"),
            listOf(activity.supportActionBar!!.title, label.text, value.text).map { it.toString() })
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test fun tenTapsOnTheVersionOnAnEngBuildOpenTheTestSettingsOnlyOnceThePolicyGaveAKey() {
        ShadowBuild.setType("eng")
        val activity = start()
        val version = activity.findViewById<View>(ViewIds.versionText)!!
        repeat(10) { version.performClick() }
        assertNull(shadowOf(activity).nextStartedActivity)

        Injection.getSystemRepository(activity).analytics.testModeKey = "key"
        repeat(10) { version.performClick() }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TestSettingsActivity::class.java.name, started.component!!.className)
        assertEquals("AboutPageFragment", started.getStringExtra("from"))
    }
}
