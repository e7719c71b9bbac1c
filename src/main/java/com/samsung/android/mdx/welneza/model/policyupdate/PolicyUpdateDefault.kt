/*
 * Fetches an app policy from a remote server, caches it, and answers whether given packages may be
 * launched, shown in recents or used as content-provider apps. resetPolicy starts a background
 * thread that compares the elapsed time since the last check with the cached poll period, then
 * either calls updatePolicy or reads the cache. updatePolicy makes a blocking Retrofit call
 * through fetchPolicyInfo and writes the policy, test mode keys and polling metadata to the
 * PolicyCache. The isAvailable methods read only that cache and fall back to built-in package
 * lists when nothing is cached.
 */
package com.samsung.android.mdx.welneza.model.policyupdate

import android.os.Build
import com.google.gson.Gson
import com.samsung.android.mdx.welneza.common.kvstore.KeyValueStore
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyUpdateData
import com.samsung.android.mdx.welneza.model.policyupdate.data.RequestBody
import com.samsung.android.mdx.welneza.model.policyupdate.data.RestErrorResponse
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileManager
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import policy.cache.PolicyCache
import policy.cache.PolicyCacheKvStore
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PolicyUpdateDefault(
    private val systemDataSource: SystemModel,
    kvStore: KeyValueStore,
    private val stubFileDataSource: StubFileManager
) : PolicyUpdateController {

    private val policyStore = systemDataSource.analytics
    /**
     * Cache shared by the update path, the isAvailable checks and getPolicyStore; storePolicyData
     * writes the poll period it later reads for the interval.
     */
    private var policyUpdateStore: PolicyCache = PolicyCacheKvStore(systemDataSource, kvStore)

    /**
     * Taken from deviceName and sent as the first argument of every fetchPolicy call.
     */
    private val countryCode = systemDataSource.deviceName

    /**
     * If this is set before retrofitService is first read, the lazy block uses it and builds no
     * client; after that first read the value is fixed.
     */
    var retrofitServiceOrNull: PolicyApi? = null
    private val retrofitServiceLazy = lazy {
        if (retrofitServiceOrNull == null) {
            // The system property "policy.server.url" points the app at another server.
            val baseUrl = System.getProperty("policy.server.url") ?: if (systemDataSource.isSamsungDevice) {
                "https://stg-api.cloud.example"
            } else {
                "https://api.cloud.example"
            }

            // Full request and response bodies are logged only on "eng" builds; all other build
            // types log nothing.
            val isEngBuild = Build.TYPE == "eng"
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                setLevel(
                    if (isEngBuild) {
                        HttpLoggingInterceptor.Level.BODY
                    } else {
                        HttpLoggingInterceptor.Level.NONE
                    }
                )
            }

            val okHttpClientBuilder = OkHttpClient.Builder().apply {
                addInterceptor(loggingInterceptor)
                // Added after the logging interceptor, so OkHttp runs it second for each request.
                addInterceptor(PolicyStubInterceptor(systemDataSource.stubFileManager, systemDataSource.analytics))
            }

            retrofitServiceOrNull = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClientBuilder.build())
                .build()
                .create(PolicyApi::class.java)
        }
        retrofitServiceOrNull
    }
    private val retrofitService: PolicyApi? by retrofitServiceLazy

    init {
        logger.info("PolicyUpdateDefault() - countryCode = $countryCode")
    }

    /**
     * Returns null when there is no service, the call throws, or the response has neither an error
     * body nor a success body; otherwise returns a failure holding the parsed error JSON, or a
     * success holding the body.
     */
    private fun fetchPolicyInfo(): PolicyUpdateResult? {
        val call = retrofitService?.fetchPolicy(countryCode, defaultHeaders, RequestBody())
        val result = runCatching {
            val response = call?.execute() ?: return null

            logger.info("fetchPolicyUpdate() - Response code  = ${response.code()}")
            // A failed response whose errorBody is null falls through to body(), which yields null
            // here.
            response.takeIf { !it.isSuccessful }?.errorBody()?.let {
                PolicyUpdateResult.failure(Gson().fromJson(it.charStream(), RestErrorResponse::class.java))
            } ?: response.body()?.let { PolicyUpdateResult.success(it) }
        }
        result.exceptionOrNull()?.let {
            logger.error("fetchPolicyUpdate() - failed to fetchPolicyInfo = ${it.message}")
        }
        return result.getOrNull()
    }

    /**
     * Synchronized so overlapping resetPolicy threads run fetch and store one at a time.
     */
    @Synchronized
    fun updatePolicy() {
        val policyUpdateInfo = fetchPolicyInfo()

        if (policyUpdateInfo == null) {
            return
        }

        // Only this error code updates lastUpdateCheckTime, so the next resetPolicy waits a full
        // interval before retrying; other errors leave it unchanged, so the next call fetches
        // again.
        if (policyUpdateInfo.error?.errorCode == 4_000_500_012L) {
            logger.error("fetchPolicyUpdateInfo() - invalid app id")
            policyUpdateStore.lastUpdateCheckTime = systemDataSource.timestamp
            return
        }

        val policyData = policyUpdateInfo.data
        if (policyData == null) {
            logger.error("fetchPolicyUpdateInfo() - failed to fetch policy")
            return
        }

        logger.info("fetchPolicyUpdateInfo() - storePolicyInfo : $policyData")
        // Policy lists are stored before the polling metadata in storePolicyData.
        policyUpdateStore.storePolicyInfo(policyData)

        // test mode key
        val testModeKey = policyData.testModeKey
        // An empty key is stored as null.
        policyStore.testModeKey = testModeKey.takeIf { it.isNotEmpty() }
        val testModeKeyForGuest = policyData.testModeKeyForGuest
        policyStore.testModeKeyForGuest = testModeKeyForGuest.takeIf { it.isNotEmpty() }
        storePolicyData(policyData)
    }

    override fun isAvailableLaunchApp(packageName: String): Boolean {
        if (packageName.isEmpty()) {
            logger.error("isAvailableLaunchApp() package name is empty")
            return false
        }

        val item = policyUpdateStore.loadPolicyInfo()
        // With no cached policy the blocked list defaults to a single package; an empty package
        // name is always treated as unavailable.
        return !(item?.launchBlockedList?.contains(packageName) ?: listOf("com.google.android.videos").contains(packageName))
    }

    override fun isAvailableRecentApp(packageName: String): Boolean {
        if (packageName.isEmpty()) {
            logger.error("isAvailableRecentApp() package name is empty")
            return false
        }

        val item = policyUpdateStore.loadPolicyInfo()
        // Uses videoPackages as the blocked list when no policy is cached.
        return !(item?.recentBlockedList?.contains(packageName) ?: videoPackages.contains(packageName))
    }

    override fun isAvailableCpApp(packageName: String): Boolean {
        if (packageName.isEmpty()) {
            logger.error("isAvailableCpApp() package name is empty")
            return false
        }

        val item = policyUpdateStore.loadPolicyInfo()
        // Uses browserPackages as the blocked list when no policy is cached.
        return !(item?.applicationBlockedList?.contains(packageName) ?: browserPackages.contains(packageName))
    }

    override fun resetPolicy() {
        // Runs on a new thread because updatePolicy makes a blocking network call.
        thread {
            policyUpdateStore.run {
                val lastUpdateCheckTime = this.lastUpdateCheckTime

                if (systemDataSource.timestamp.shouldCheckPolicy(lastUpdateCheckTime, getCheckPolicyInterval2())) {
                    updatePolicy()
                } else {
                    loadPolicyInfo()
                }
            }
        }
    }

    /**
     * Converts the cached poll period from hours to milliseconds; for example 24 hours gives 24 ×
     * 3,600,000 = 86,400,000.
     */
    private fun getCheckPolicyInterval2(): Long =
        (policyUpdateStore.pollPeriodHour.toLong() * 60 * 60 * 1000).also { logger.info("getCheckPolicyInterval() - interval = $it") }

    /**
     * True when the stub file source is ready, when no check was ever recorded (0), or when enough
     * time has passed; for example last = 1,000,000, now = 4,700,000 and interval = 3,600,000 give
     * a difference of 3,700,000, so an update runs.
     */
    private fun Long.shouldCheckPolicy(lastUpdateTime: Long, policyUpdateInterval: Long) =
        stubFileDataSource.isReady || lastUpdateTime == 0L || (this - lastUpdateTime >= policyUpdateInterval)

    override fun getPolicyStore(): PolicyCache = policyUpdateStore

    private fun storePolicyData(policyUpdateData: PolicyUpdateData) {
        policyUpdateStore.run {
            pollPeriodHour = policyUpdateData.pollPeriod
            // Records the time of this successful update, which shouldCheckPolicy measures
            // against.
            lastUpdateCheckTime = systemDataSource.timestamp
            revision = policyUpdateData.revision
            lastModifiedTimestamp = policyUpdateData.lastModified
        }
    }

    companion object {
        private val logger by lazy { WelnezaLogger("PolicyUpdateDefault") }

        private val browserPackages = listOf(
            "com.sec.android.app.sbrowser",
            "com.android.chrome"
        )

        private val videoPackages = listOf(
            "com.google.android.youtube",
            "com.google.android.videos"
        )

        private val defaultHeaders = mapOf(
            "Content-Type" to "application/json",
            "x-sc-app-id" to "YOUR_APP_ID",
            "x-sc-appversion" to "1.0"
        )
    }
}
