/*
 * Relays routing-session callbacks to the cast UI. For each session event it refreshes the
 * connection state of the affected session or sessions, then pushes that session's client package
 * name onto notifySubject so subscribers can re-read that package. onSessionReleased also runs the
 * release hook between those two steps. onRouteRemoved only emits the package name.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.media.MediaRoute2Info
import android.media.RoutingSessionInfo
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import io.reactivex.rxjava3.subjects.Subject

class CastSessionEventRelay(
    private val log: WelnezaLogger,
    private val notifySubject: Subject<String>,
    private val updateCastDeviceConnectionState: (RoutingSessionInfo) -> Unit,
    private val onRoutingSessionReleased: (RoutingSessionInfo) -> Unit
) : MediaRouteController.RoutingSessionCallback {

    override fun onRouteChanged(
        session: RoutingSessionInfo,
        route: MediaRoute2Info
    ) {
        log.error("onSessionTransferFailed() - session = $session, route = $route")
        updateCastDeviceConnectionState.invoke(session)
        notifySubject.onNext(session.clientPackageName)
    }

    override fun onSessionChanged(oldSession: RoutingSessionInfo, newSession: RoutingSessionInfo) {
        log.info("onSessionTransferred() - oldSession = $oldSession")
        log.info("onSessionTransferred() - newSession = $newSession")
        // Both sessions are refreshed before either package name is emitted, so both states are
        // current by the first emission. If the two sessions share a client package, that name is
        // emitted twice.
        updateCastDeviceConnectionState.invoke(oldSession)
        updateCastDeviceConnectionState.invoke(newSession)
        notifySubject.onNext(oldSession.clientPackageName)
        notifySubject.onNext(newSession.clientPackageName)
    }

    /**
     * No RoutingSessionInfo arrives here, so no connection state can be updated and only the name
     * is pushed.
     */
    override fun onRouteRemoved(packageName: String) {
        notifySubject.onNext(packageName)
    }

    override fun onSessionReleased(session: RoutingSessionInfo) {
        log.info("onSessionReleased() - session = $session")
        updateCastDeviceConnectionState.invoke(session)
        // The release hook runs after the state update and before the emission, so subscribers are
        // notified only once both have run.
        onRoutingSessionReleased.invoke(session)
        notifySubject.onNext(session.clientPackageName)
    }

    override fun onSessionUpdated(session: RoutingSessionInfo) {
        log.info("onSessionUpdated() - session = $session")
        updateCastDeviceConnectionState.invoke(session)
        notifySubject.onNext(session.clientPackageName)
    }
}
