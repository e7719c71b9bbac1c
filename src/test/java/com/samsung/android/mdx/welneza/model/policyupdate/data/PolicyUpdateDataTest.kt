/*
 * Checks how PolicyUpdateData.createFrom turns parsed services into settings: a list joins with
 * semicolons the keys whose value is exactly lowercase y, a service without details gives an empty
 * list, unknown services are ignored, and an empty force-update code makes the result null.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PolicyUpdateDataTest {
    private fun parse(services: String) =
        PolicyUpdateData.createFrom(Gson().fromJson("""{"appInfo":{},"services":[$services]}""", PolicyRootInfo::class.java))

    @Test
    fun listsKeepTheKeysMarkedY() {
        val data = parse("""{"serviceName":"CpBlackList","details":[{"key":"a","value":"y"},{"key":"b","value":"Y"},
            {"key":"c","value":"y"}]},{"serviceName":"RecentAppList"},{"serviceName":"Other"}""")
        assertEquals("a;c", data.applicationBlockedList)
        assertEquals("", data.recentBlockedList)
        // With no launch service given, the launch list still holds a default entry.
        assertEquals("com.google.android.videos", data.launchBlockedList)
        assertEquals(0, data.pollPeriod)
    }

    @Test
    fun anEmptyForceUpdateCodeMakesThePolicyInvalid() {
        assertNull(parse("""{"serviceName":"ForceUpdateVersionCode","details":[{"key":"Welneza","value":""}]}"""))
    }
}
