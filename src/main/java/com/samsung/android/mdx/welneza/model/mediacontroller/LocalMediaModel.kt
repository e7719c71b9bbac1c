/*
 * Merges active media sessions with one fallback item for a recent app that has no session, giving
 * a single playback queue, and sends play actions and seeks to the controller that owns a given
 * item. Construction subscribes to the manager's active-session stream on the io scheduler and
 * then asks the manager to publish its sessions. Each emission runs updateSessionControllers,
 * which keeps one session per package, swaps the shared list under its lock, refreshes the
 * fallback, and signals events only when the list changed. The sessionControllers list is the
 * shared state, and every access synchronizes on it. After close, a late update returns without
 * touching the list.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import app.mediaui.MediaItem

internal class LocalMediaModel(
        systemDataSource: SystemModel,
        policyUpdateDataSource: PolicyUpdateController,
        sessionControllerManager: SessionControllerManager,
) : MediaPlaybackController {
    companion object {
        private val log: WelnezaLogger by lazy { WelnezaLogger("LocalMediaModel") }
    }

    /**
     * PublishSubject delivers only emissions made after a subscriber joins. The payload is always
     * Unit, a bare change signal.
     */
    private val notifySubject: Subject<Any> by lazy { PublishSubject.create<Any>() }
    /**
     * hide() stops callers from casting back to Subject and calling onNext.
     */
    override val events: Observable<Any> get() = notifySubject.hide()
    private val disposables = CompositeDisposable()
    private val noSessionController: NoSessionController by lazy {
        NoSessionController(systemDataSource, policyUpdateDataSource)
    }
    /**
     * Guarded by its own monitor; every read and write below synchronizes on this list.
     */
    private val sessionControllers: MutableList<MediaSessionController> = mutableListOf()
    private val sessionControllerConsumer = Consumer<List<MediaSessionController>> {
        updateSessionControllers(it)
    }

    /**
     * The fallback item is appended last, so the queue is never empty. For example, two sessions
     * give three items.
     */
    override fun getPlaybackQueue(): List<MediaItem> =
        synchronized(sessionControllers) {
            (sessionControllers + noSessionController).map { it.mediaItem }
        }

    /**
     * The fallback item is checked first, outside the lock. Otherwise the first session controller
     * that claims the item runs the action. If nothing claims it, an error is logged and a change
     * signal is sent.
     */
    override fun seekTo(mediaItem: MediaItem, mediaAction: Long) {
        log.info("doMediaAction() - mediaAction : $mediaAction")
        if (noSessionController.isProviderItem(mediaItem)) {
            noSessionController.performMediaAction(mediaAction, "My Phone")
        } else synchronized(sessionControllers) {
            sessionControllers.firstOrNull { it.isProviderItem(mediaItem) }
        }?.performMediaAction(mediaAction, "My Phone") ?: run {
            log.error("doMediaAction() - mediaController is null")
            notifySubject.onNext(Unit)
        }
    }

    /**
     * Unlike seekTo, the fallback item is not consulted here, and an item that no controller
     * claims is ignored.
     */
    override fun setPlaybackPosition(mediaItem: MediaItem, position: Long) {
        synchronized(sessionControllers) {
            sessionControllers.firstOrNull { it.isProviderItem(mediaItem) }
        }?.seekTo(position)
    }

    /**
     * Disposing first stops new emissions. An update already running sees isDisposed inside the
     * lock and returns instead of refilling the list.
     */
    override fun close() {
        log.info("close()")
        disposables.dispose()
        synchronized(sessionControllers) { sessionControllers.clear() }
    }

    init {
        disposables.add(
            sessionControllerManager.getActiveSessionObservable()
                .observeOn(Schedulers.io())
                .subscribe(sessionControllerConsumer) { logError(it) }
        )
        // Runs after the subscription is added, so any emission it triggers reaches
        // sessionControllerConsumer.
        sessionControllerManager.notifyActiveSessions()
    }

    private fun logError(e: Throwable) = e.printStackTrace()
    private fun logSessionControllerChange(controllers: List<MediaSessionController>, changeType: String) {
        controllers.map { it.packageName }.let {
            if (it.isNotEmpty()) {
                log.info("sessionControllerChangeConsumer - $changeType = $it")
            }
        }
    }
    /**
     * compareValuesBy(rhs, lhs) sorts by user-selected time in descending order, and groupBy keeps
     * that order inside each package. A single-session group is taken as is. For example, package
     * A with sessions at times 5 (no icon) and 3 (with icon) resolves to the time-3 session.
     */
    private fun updateSessionControllers(controllers: List<MediaSessionController>) {
        // One controller per package: prefer one with an icon, then one with a positive UI state.
        val newControllers = controllers
            .sortedWith { lhs, rhs ->
                compareValuesBy(rhs, lhs, MediaSessionController::getUserSelectedTime)
            }
            .filter { it.mediaItem.isIdle.not() }
            .groupBy { it.packageName }
            .values.mapNotNull { sessions ->
                when {
                    sessions.count() <= 1 -> sessions.firstOrNull()
                    else -> sessions.firstOrNull { it.mediaItem.icon != null }
                        ?: sessions.firstOrNull { it.mediaItem.uiState > 0 }
                        ?: sessions.firstOrNull()
                }
            }

        // The snapshot and the replacement happen under one lock. The return exits the whole
        // method once close has disposed.
        val prevSessionControllers = synchronized(sessionControllers) {
            if (disposables.isDisposed) return
            sessionControllers.toList()
                .also {
                    sessionControllers.clear()
                    sessionControllers.addAll(newControllers)
                }
        }
        // These diffs read the snapshot taken under the lock and feed only the log.
        logSessionControllerChange(newControllers - prevSessionControllers.toSet(), "added")
        logSessionControllerChange(prevSessionControllers - newControllers.toSet(), "removed")
        // update() runs outside the lock, on the io thread that delivered the emission.
        newControllers.forEach { it.update() }
        noSessionController.apply {
            // Built from the unfiltered input, idle sessions included, so the fallback never shows
            // a package that has any session.
            excludedPackages = controllers.map { it.packageName }.toSet()
            updateMediaInfo()
        }

        log.info("sessionControllerChangeConsumer - ${newControllers.map { it.packageName }}")
        // List equality depends on order, so the same controllers in a new order count as updated
        // and send a signal.
        if (prevSessionControllers == newControllers) {
            log.info("sessionControllerChangeConsumer - not updated")
        } else {
            log.info("sessionControllerChangeConsumer - updated")
            notifySubject.onNext(Unit)
        }
    }
}
