/*
 * Keeps one shared list of MediaSessionController wrappers for the device's active media sessions
 * and publishes copies of it through an Rx subject. The list changes on three paths: the session
 * manager's active-sessions listener, the sound assistant's media-key session listener, and media
 * router callbacks that refresh each controller's remote routing sessions. Every path edits the
 * list and emits while holding the list's own monitor, because these callbacks arrive on different
 * threads. The constructor registers all listeners and seeds the list, and close() unregisters
 * them before releasing the controllers.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller

import android.media.MediaRoute2Info
import android.media.RoutingSessionInfo
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import com.samsung.android.media.SemMediaRouterManager
import com.samsung.android.media.SemSoundAssistantManager
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.isStreamTransferSupported
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.Executors
import datasource.CloseableDataSource

class SessionControllerManager(
    private val systemDataSource: SystemModel,
    private val policyUpdateDataSource: PolicyUpdateController,
) : CloseableDataSource {
    private val soundAssistantManager = systemDataSource.audioManagerModel.soundAssistantManager
    private val mediaSessionManager = systemDataSource.mediaSessionManager
    private val mediaRouterManager = systemDataSource.mediaRouterManager
    private val packageManagerHelper = systemDataSource.packageManagerModel
    /**
     * Router callbacks run one at a time on this single thread, which close() shuts down after
     * unregistering.
     */
    private val routerExecutor = Executors.newSingleThreadExecutor()

    /**
     * updateSessionControllers and updateRoutingSessionInfo take no lock themselves, so every
     * caller must hold this list's monitor.
     */
    private val sessionControllers: MutableList<MediaSessionController> = mutableListOf()

    /**
     * A BehaviorSubject replays the latest list to each new subscriber; emissions are toList()
     * copies, so later edits to this list don't reach values already sent.
     */
    private val activeSessionSubject: Subject<List<MediaSessionController>> by lazy {
        BehaviorSubject.create()
    }

    private val activeSessionsListener: MediaSessionManager.OnActiveSessionsChangedListener =
        MediaSessionManager.OnActiveSessionsChangedListener { controllers ->
            val controllerPackageNames = controllers?.map { it.packageName }
            log.info("onActiveSessionsChanged() - $controllerPackageNames")
            // A null list is logged and then ignored, leaving the tracked sessions as they were.
            controllers ?: return@OnActiveSessionsChangedListener
            synchronized(sessionControllers) {
                // Only tokens not yet tracked are added here; tokens absent from the new list stay
                // until their controller reports onSessionDestroyed.
                val updatedSessions = updateSessionControllers(controllers.map { it.sessionToken })
                val updatedRemoteSessions = updateRoutingSessionInfo()
                // Both updates run before the check, so routing info is refreshed even when no new
                // session was added.
                if (updatedSessions || updatedRemoteSessions) notifyActiveSessions()
            }
        }

    private val mediaKeyEventListener: SemSoundAssistantManager.OnMediaKeyEventSessionChangedListener =
        SemSoundAssistantManager.OnMediaKeyEventSessionChangedListener { packageName, token ->
            log.info("onMediaKeyEventSessionChanged() - $packageName, $token")
            token ?: return@OnMediaKeyEventSessionChangedListener
            synchronized(sessionControllers) {
                // Stamps the already tracked session with the selection time; true forces a
                // re-emit even if nothing is added below.
                val activeSessionUpdated = sessionControllers.find { it.getToken() == token }
                    ?.let { controller ->
                        controller.setUserSelectedTime(System.currentTimeMillis())
                        true
                    } ?: false
                // Reuses the tracked controller's MediaController for this package and otherwise
                // builds one from the token.
                val mediaController = sessionControllers
                    .find { it.packageName == packageName }
                    ?.getMediaController()
                    ?: systemDataSource.getMediaController(token)
                // Sessions in the error state are not added
                val sessionUpdated =
                    if (mediaController.playbackState?.state != PlaybackState.STATE_ERROR) {
                        // Adds the single token only if it is new and passes the package and
                        // policy filters.
                        val updatedSession = updateSessionControllers(listOf(token))
                        val updatedRemoteSessions = updateRoutingSessionInfo()
                        updatedSession || updatedRemoteSessions
                    } else {
                        false
                    }
                if (sessionUpdated || activeSessionUpdated) {
                    notifyActiveSessions()
                }
            }
        }

    private val controllerCallback = object : MediaSessionController.Listener {
        override fun onPlaybackChanged(sessionController: MediaSessionController) {
            log.info("onPlaybackStateChanged() - token = ${sessionController.getToken()}, packageName = ${sessionController.packageName}")
            // Playback changes from this package never trigger an emission.
            if (sessionController.packageName == "com.samsung.android.audiomirroring") return

            synchronized(sessionControllers) {
                activeSessionSubject.onNext(sessionControllers.toList())
            }
        }

        override fun onAudioInfoChanged(sessionController: MediaSessionController) {
            log.info("onAudioInfoChanged() - token = ${sessionController.getToken()}, packageName = ${sessionController.packageName}, playbackType = ${sessionController.getPlaybackInfo()?.playbackType}")

            synchronized(sessionControllers) {
                activeSessionSubject.onNext(sessionControllers.toList())
            }
        }

        override fun onSessionDestroyed(sessionController: MediaSessionController) {
            log.info("onSessionDestroyed() - token = ${sessionController.getToken()}, packageName = ${sessionController.packageName}")

            synchronized(sessionControllers) {
                // Emits only when the controller was actually in the list, so a duplicate destroy
                // callback sends nothing.
                if (sessionControllers.remove(sessionController)) activeSessionSubject.onNext(sessionControllers.toList())
            }
        }
    }

    private val routerCallback = object : SemMediaRouterManager.Callback {
        // This runs on routerExecutor, so the lock orders it against the session listeners running
        // on other threads.
        private fun notifyIfRemoteSessionUpdated() =
            synchronized(sessionControllers) {
                if (updateRoutingSessionInfo()) activeSessionSubject.onNext(sessionControllers.toList())
            }

        override fun onSessionReleased(sessionInfo: RoutingSessionInfo) {
            notifyIfRemoteSessionUpdated()
        }

        override fun onSessionUpdated(sessionInfo: RoutingSessionInfo) {
            notifyIfRemoteSessionUpdated()
        }

        override fun onTransferFailed(
            sessionInfo: RoutingSessionInfo,
            route: MediaRoute2Info,
        ) {
            notifyIfRemoteSessionUpdated()
        }

        override fun onTransferred(
            oldSessionInfo: RoutingSessionInfo,
            newSessionInfo: RoutingSessionInfo,
        ) {
            notifyIfRemoteSessionUpdated()
        }
    }

    init {
        // The listener is registered later on the main thread, so the next line seeds the list
        // right away on the constructing thread.
        AndroidSchedulers.mainThread().scheduleDirect(::addActiveSessionsListener)
        activeSessionsListener.onActiveSessionsChanged(mediaSessionManager.getActiveSessions(null))
        soundAssistantManager.addOnMediaKeyEventSessionChangedListener(mediaKeyEventListener)
        mediaRouterManager.registerCallback(routerExecutor, routerCallback)
    }

    private fun addActiveSessionsListener() {
        mediaSessionManager.addOnActiveSessionsChangedListener(activeSessionsListener, null)
    }

    /**
     * hide() exposes only the Observable side, so callers can't push values into the subject.
     */
    fun getActiveSessionObservable() =
        activeSessionSubject.hide()

    fun notifyActiveSessions() {
        synchronized(sessionControllers) {
            activeSessionSubject.onNext(sessionControllers.toList())
        }
    }

    private fun updateRoutingSessionInfo(): Boolean {
        // Groups remote sessions by client package, then drops excluded packages and those without
        // stream-transfer support; for example, sessions s1 and s2 from package A plus s3 from an
        // excluded package give {A: [s1, s2]}.
        val routingSessions =
            mediaRouterManager.getRemoteSessions()
                .groupBy { it.clientPackageName }
                .filterNot { MediaItemProvider.isExcludedPackage(it.key) }
                .filter { packageManagerHelper.isStreamTransferSupported(it.key) }
        log.info("updateRoutingSessionInfo() - routingSession size = ${routingSessions.size}")

        // Each controller receives its package's sessions, or an empty list, so stale routing info
        // is cleared; the call sits before .or(changed), so it runs for each controller, and one
        // true result among three makes the whole fold true.
        return sessionControllers.fold(false) { changed, controller ->
            controller.setRoutingSessionInfo(routingSessions[controller.packageName].orEmpty())
                .or(changed)
        }.also { changed ->
            if (changed) {
                log.info("updateRoutingSessionInfo() - media session updated")
                routingSessions.values.flatten().forEach { log.info("\t$it") }
            }
        }
    }

    private fun updateSessionControllers(controllers: List<MediaSession.Token>): Boolean {
        log.info("updateSessionControllers()")

        // subtract yields a set of tokens not yet tracked, which also drops duplicates in the
        // input; the result is true only if at least one filtered controller was added.
        return controllers
            .subtract(sessionControllers.map { it.getToken() }.toSet())
            .map { MediaSessionController(it, systemDataSource, controllerCallback) }
            .filterNot { MediaItemProvider.isExcludedPackage(it.packageName) }
            .filter { policyUpdateDataSource.isAvailableCpApp(it.packageName) }
            .let { sessions -> sessionControllers.addAll(sessions); sessions }.isNotEmpty()
    }

    /**
     * Callbacks are removed first so no listener can add to or emit the list while its controllers
     * are being released.
     */
    override fun close() {
        mediaRouterManager.unregisterCallback(routerCallback)
        routerExecutor.shutdown()
        soundAssistantManager.removeOnMediaKeyEventSessionChangedListener(mediaKeyEventListener)
        mediaSessionManager.removeOnActiveSessionsChangedListener(activeSessionsListener)
        synchronized(sessionControllers) {
            sessionControllers.forEach { it.release() }
            sessionControllers.clear()
        }
    }

    companion object {
        private val log by lazy { WelnezaLogger("SessionControllerManager") }
    }
}
