/*
 * Queues analytics screen and event records through a PublishSubject and sends them to
 * SamsungAnalytics through its log builders, one at a time on RxJava's single scheduler. Callers
 * put a log on the queue with BaseLog.send(), and handleLogEvent dispatches it by type. Each
 * screen log updates mediaType, and later event logs without their own screen id inherit it. The
 * SDK client is built lazily on the first handled log, so initialize must store the Application
 * before then. Two setters write status integers through LoggingHelper.
 */
package com.samsung.android.mdx.welneza.common.biggdata

import android.app.Application
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

object Logging {
    private val log by lazy { WelnezaLogger("Logging") }

    private var application: Application? = null

    private var mediaType = "Medi00"

    /**
     * Built once, on the first handled log. If initialize has not run by then, SDK setup and
     * preference registration are skipped for good.
     */
    private val samsungAnalytics: SamsungAnalytics by lazy {
        application?.let {
            LoggingHelper.initSdk(it)
            SamsungAnalytics.getInstance().also { samsungAnalytics ->
                LoggingHelper.registerSettingPrefBuilder(it, samsungAnalytics)
            }
        }
            ?: SamsungAnalytics.getInstance()
    }

    /**
     * Initialize samsung analytics
     * Call before event/screen logging
     */
    @JvmStatic
    fun initialize(application: Application) {
        log.info("SamsungAnalytics initialize()")

        this.application = application
    }

    private val compositeDisposable by lazy { CompositeDisposable() }

    private val subject = PublishSubject.create<BaseLog>()

    private fun handleLogEvent(log: BaseLog) {
        if (log is ScreenLog) {
            // Only Medi03 is remembered and any other screen resets the default to Medi00; for
            // example, after a Medi05 screen log, an event with no screenId is reported under
            // Medi00.
            mediaType = if (log.screenId == "Medi03")
                log.screenId
            else
                "Medi00"
            sendScreenLog(log)
        } else if (log is EventLog) {
            sendEventLog(log)
        }
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Runs when the object is first used. The subject is declared above this block, so it is
     * already built when it is subscribed. The single scheduler keeps logs in queue order, so a
     * change to mediaType applies only to events queued after that screen log.
     */
    init {
        compositeDisposable.add(subject
            .observeOn(Schedulers.single())
            .subscribe(
                this::handleLogEvent,
                this::logError
            )
        )
    }

    private fun sendScreenLog(screenLog: ScreenLog) {
        log.debug("sendLog() screenLog : $screenLog")

        val builder = LogBuilders.ScreenViewBuilder()
            .setScreenView(screenLog.screenId)
        screenLog.value?.let {
            builder.setScreenValue(it.toInt())
        }
        builder.build().also {
            samsungAnalytics.sendLog(it)
        }
    }

    private fun sendEventLog(eventLog: EventLog) {
        log.debug("sendLog() eventLog : $eventLog")
        val builder = LogBuilders.EventBuilder()
            .setScreenView(eventLog.screenId ?: mediaType)
            .setEventName(eventLog.eventId)

        // Null or empty details add no dimension, so the det key is set only when there is text to
        // report.
        eventLog.details?.takeIf { it.isNotEmpty() }?.run{
            builder.setDimension(mapOf("det" to this))
        }

        eventLog.value?.also {
            builder.setEventValue(it.toLong())
        }

        // Background events are marked with event type 1; other events keep the builder's default
        // type.
        if (eventLog.isBackground) {
            builder.setEventType(1)
        }
        builder.build().also {
            samsungAnalytics.sendLog(it)
        }
    }

    fun setDisconnectedDevicesCount(count: Int) {
        log.debug("setDisconnectedDevicesCount() : $count")
        // Takes effect only once LoggingHelper's preferences are loaded, which happens when the
        // first log is handled after initialize; before that the write is dropped.
        LoggingHelper.putInt("status_media_disconnected_devices_count", count)
    }

    fun setWifiSpeakerPriority(priority: String) {
        log.debug("setWifiSpeakerPriority() : $priority")
        // Only the exact string Cast gives 1; for example, "cast" or "Wifi" give 0.
        val enabled = priority.takeIf {
            it == "Cast"
        }?.let { 1 } ?: 0
        LoggingHelper.putInt("status_media_cast_enabled", enabled)
    }

    abstract class BaseLog {
        companion object {
            fun BaseLog.send() {
                // Catches any Exception raised while pushing to the subject so that it does not
                // reach the caller; the log is then lost.
                try {
                    subject.onNext(this)
                } catch (e: Exception) {
                    // Failures while queueing a log are ignored
                }
            }
        }
    }

    data class ScreenLog(
        val screenId: String,
        val value: Int? = null) : BaseLog()

    data class EventLog(
        val screenId: String? = null,
        val eventId: String,
        val details: String? = null,
        val value: Long? = null,
        val isBackground: Boolean = false) : BaseLog()
}
