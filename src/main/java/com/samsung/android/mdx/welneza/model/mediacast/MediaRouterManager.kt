/*
 * Wraps a system media router manager so the rest of the app can list, select, deselect and
 * transfer media routes for each client package, set volumes, and remember a recent speaker group.
 * Router events arrive on one background thread through routerCallback and are passed on to the
 * registered RoutingSessionCallbacks. Recent groups work in a loop. setRecentRoutes stores route
 * keys in recentSpeakerIds and in preferences. transferToRecentRoutes copies those keys into
 * remainedRecentRoutes and transfers to the first one, and each onSessionUpdated then removes the
 * routes now selected and, after a short timer, selects the next one until the list is empty. A
 * preference flag decides whether setupObservable is raised or turned off.
 */
package com.samsung.android.mdx.welneza.model.mediacast

import android.content.Intent
import android.media.MediaRoute2Info
import android.media.RouteDiscoveryPreference
import android.media.RoutingSessionInfo
import android.media.session.MediaController
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.isRemoteGroup
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.routeCategory
import com.samsung.android.media.SemMediaRouterManager
import io.reactivex.rxjava3.core.Completable
import util.formatAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Registers routerCallback in init, so events can arrive as soon as construction ends. Call close
 * to unregister it and stop the executor.
 */
class MediaRouterManager(
    private val systemDataSource: SystemModel
) : MediaRouteController {

    companion object {
        private val logger by lazy { WelnezaLogger("MediaRouterManagerModel") }

        // Media route type to audio output device type
        private val routeTypeToDeviceId = mapOf(
            0 to 0,
            1 to 1,
            2 to 2,
            3 to 4,
            4 to 8,
            11 to 67108864,
            22 to 67108864,
            8 to 128,
            25 to 32768,
            9 to 1024
        )

        /**
         * Orders routes by the string form of their names. Elements must be non-null, because a
         * null argument throws through the !! operator. The selectable and available comparators
         * below use the same order.
         */
        private class TransferableRouteComparator : Comparator<MediaRoute2Info> {
            override fun compare(a: MediaRoute2Info?, b: MediaRoute2Info?): Int =
                a!!.name.toString().compareTo(b!!.name.toString())
        }

        /**
         * Orders by isRemoteGroup alone, with false before true. sortRoutes uses the stable
         * sortedWith, so running this after a name sort keeps name order inside each part.
         * Example: [A(group), B, C(group)] becomes [B, A, C].
         */
        private class ChromeCastRouteComparator : Comparator<MediaRoute2Info> {
            override fun compare(a: MediaRoute2Info?, b: MediaRoute2Info?): Int =
                compareValues(a!!.isRemoteGroup, b!!.isRemoteGroup)
        }

        private class SelectableRouteComparator : Comparator<MediaRoute2Info> {
            override fun compare(a: MediaRoute2Info?, b: MediaRoute2Info?): Int =
                a!!.name.toString().compareTo(b!!.name.toString())
        }

        private class AvailableRouteComparator : Comparator<MediaRoute2Info> {
            override fun compare(a: MediaRoute2Info?, b: MediaRoute2Info?): Int =
                a!!.name.toString().compareTo(b!!.name.toString())
        }
    }

    /**
     * The platform router that every query and action in this class goes through.
     */
    private val routerManager = systemDataSource.mediaRouterManager
    /**
     * Keys of a recent group still waiting to be selected. transferToRecentRoutes fills it, and
     * onSessionUpdated and selectRecentRoutes drain it. It is cleared when a session is released
     * or when no matching selectable route remains. It is copy-on-write because the callback
     * thread, the timer thread and callers all touch it.
     */
    private val remainedRecentRoutes by lazy { CopyOnWriteArrayList<String>() }
    /**
     * A single thread, so router callbacks never run at the same time as each other. close shuts
     * it down.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()
    /**
     * A marker route id. When transferSession receives exactly this string, it transfers to the
     * stored recent group instead of to a single route.
     */
    private val recentSpeakersDir = "${systemDataSource.packageName}/RecentSpeakers"
    /**
     * Loaded once, on first use, from the "prefRecentGroupKey" string set. The set is empty when
     * preferences are null or the key is absent. After that it lives in memory, and
     * setRecentRoutes writes it back.
     */
    private val recentSpeakerIds by lazy {
        (systemDataSource.defaultPreferences?.getStringSet("prefRecentGroupKey", mutableSetOf())
            ?: mutableSetOf()).toMutableList()
    }
    /**
     * Copy-on-write, so adding or removing a callback during a forEach dispatch on the callback
     * thread does not disturb that dispatch.
     */
    private val callbacks = CopyOnWriteArrayList<MediaRouteController.RoutingSessionCallback>()
    /**
     * Name of the last remote-group route chosen by transferSession, or null. onSessionUpdated
     * does not save a session with this name as a recent group.
     */
    private var transferredRouteName: String? = null

    /**
     * Runs on callbackExecutor. Most handlers pass the event to every callback in callbacks before
     * they change recent-route state.
     */
    private val routerCallback = object : SemMediaRouterManager.Callback {
        override fun onDiscoveryPreferenceChanged(
            packageName: String,
            discoveryPreference: RouteDiscoveryPreference
        ) {
            logger.info("onDiscoveryPreferenceChanged($packageName) - $discoveryPreference")
        }

        override fun onPreferredFeaturesChanged(
            packageName: String,
            preferredFeatures: List<String>
        ) {
            logger.info("onPreferredFeaturesChanged($packageName) - PreferredFeatures : $preferredFeatures")
            // A change in preferred features reaches listeners as the removal of that package's
            // route.
            this@MediaRouterManager.callbacks.forEach { it.onRouteRemoved(packageName) }
        }

        override fun onRequestFailed(reason: Int) {
            logger.error("onRequestFailed() - reason = $reason")
        }

        // Raises setupObservable when any non-system route is known. This happens only while
        // turnOffJitTips has not yet set the "show_jit_tips" preference to true.
        override fun onRoutesUpdated() {
            super.onRoutesUpdated()
            logger.info("onRoutesUpdated()")
            if (!shouldShowJitTips()) {
                val routes: List<MediaRoute2Info> = routerManager.allRoutes
                val requestJitTips = routes.any { route -> !route.isSystemRoute }
                if (requestJitTips) {
                    systemDataSource.setupObservable.set(true)
                    logger.info("itemInfoList() - requestJitTips $requestJitTips")
                }
            }
        }

        // Clearing remainedRecentRoutes after notifying listeners stops any recent-group selection
        // chain still pending for the released session.
        override fun onSessionReleased(session: RoutingSessionInfo) {
            logger.info("onSessionReleased() - session = $session")
            this@MediaRouterManager.callbacks.forEach {
                it.onSessionReleased(session)
            }
            remainedRecentRoutes.clear()
        }

        // Listeners are told first. The recent-group bookkeeping below runs only for sessions with
        // a non-empty client package name.
        override fun onSessionUpdated(session: RoutingSessionInfo) {
            logger.info("onSessionUpdated() - session = $session")
            this@MediaRouterManager.callbacks.forEach {
                it.onSessionUpdated(session)
            }
            if (session.clientPackageName.isEmpty()) {
                return
            }
            // Each selected route id is removed from the pending list, so a speaker that already
            // joined is not selected again.
            session.selectedRoutes.forEach {
                remainedRecentRoutes.remove(it)
            }
            // While keys are pending and the session can still add routes, the next recent route
            // is selected; otherwise the current selection is saved as the recent group. Example:
            // pending [a, b] and the session selects a, so pending becomes [b] and b is selected
            // after a timer. The next update selects b, pending is empty, and [a, b] is saved. A
            // session named like transferredRouteName saves an empty group instead.
            if (remainedRecentRoutes.isNotEmpty()
                && session.selectableRoutes.isNotEmpty()
            ) {
                selectRecentRoutes(session)
            } else {
                setRecentRoutes(
                    if (session.name == transferredRouteName) listOf() else session.selectedRoutes
                )
            }
        }

        // A failed transfer reaches listeners as a route change for that session, and the session
        // is then released.
        override fun onTransferFailed(session: RoutingSessionInfo, route: MediaRoute2Info) {
            logger.error("onTransferFailed() - session = $session, route = $route")
            this@MediaRouterManager.callbacks.forEach { it.onRouteChanged(session, route) }
            routerManager.releaseSession(session)
        }

        override fun onTransferred(
            oldSession: RoutingSessionInfo,
            newSession: RoutingSessionInfo
        ) {
            logger.info("onTransferred() - oldSession = $oldSession")
            logger.info("onTransferred() - newSession = $newSession")
            this@MediaRouterManager.callbacks.forEach { it.onSessionChanged(oldSession, newSession) }
            if (newSession.selectedRoutes.isEmpty()) {
            }
        }

        private fun selectRecentRoutes(session: RoutingSessionInfo) {
            fun selectRecentRoute(
                session: RoutingSessionInfo
            ) {
                // Selectable routes are read again when the timer fires, so routes added since the
                // update are seen. The first non-system route whose key is pending is chosen.
                val routes = routerManager.getSelectableRoutes(session)
                val recentRoute = routes.find {
                    !it.isSystemRoute && it.getRouteKeyOf() in remainedRecentRoutes
                }
                if (recentRoute != null) {
                    logger.info("selectRecentRoutes(): selectRoute = $recentRoute")
                    routerManager.selectRoute(session, recentRoute)
                } else {
                    logger.info("There is no Selectable Routes / RecentRoutesId: $recentSpeakerIds")
                    // No pending key can be matched, so clearing the list ends the chain.
                    remainedRecentRoutes.clear()
                }
            }

            logger.info("selectRecentRoutes() : ${session.selectedRoutes}")
            // The wait is 600 ms when the session holds exactly one selected route, otherwise 100
            // ms, so the router can settle before the next selection.
            var duration = 100L
            if (session.selectedRoutes.size == 1) {
                duration = 600L
            }
            // Completable.timer runs on RxJava's computation scheduler by default, so the
            // selection happens off callbackExecutor. The returned Disposable is not kept.
            Completable.timer(duration, TimeUnit.MILLISECONDS)
                .doOnComplete {
                selectRecentRoute(session)
            }.subscribe()
        }
    }

    /**
     * callbacks is still empty here, so events that arrive before the first addSessionCallback
     * reach no listener.
     */
    init {
        routerManager.registerCallback(
            callbackExecutor,
            routerCallback
        )
    }

    override fun addSessionCallback(callback: MediaRouteController.RoutingSessionCallback) {
        callbacks.add(callback)
    }

    /**
     * Routes of type 26 are keyed by their router address, or by their id when that address is
     * null. All other routes use their id. recentSpeakerIds, remainedRecentRoutes and the routeId
     * parameters are matched against these keys.
     */
    private fun MediaRoute2Info.getRouteKeyOf(): String =
        if (routerManager.getRouteType(this) == 26) {
            routerManager.getRouteAddress(this) ?: id
        } else {
            id
        }

    override fun getMediaController(routerPackageName: String): MediaController? {
        return getSessionInfo(routerPackageName)?.let {
            routerManager.getMediaControllerForRoutingSession(it)
        }
    }

    /**
     * Returns a copy of the pending recent-group keys, not route objects.
     */
    override fun getAvailableRoutes(): List<String> {
        return remainedRecentRoutes.toList()
    }

    /**
     * Offers the stored recent group only when the package has no remote session and at least two
     * of its transferable routes match stored keys. A single match gives an empty list.
     */
    override fun getRouteDevices(routerPackageName: String): List<MediaRoute2Info> {
        if (routerManager.remoteSessions.isNotEmpty()) {
            logger.info("getRecentItems() - RemoteSession is not Empty - ${routerManager.remoteSessions}")
            return emptyList()
        }
        return routerManager.getTransferableRoutes(routerPackageName)
            .filter { it.getRouteKeyOf() in recentSpeakerIds }
            .run {
                if (size <= 1) {
                    emptyList()
                } else this
            }
    }

    override fun getRouteFeatures(routerPackageName: String): List<MediaRoute2Info> {
        return (getSessionInfo(routerPackageName)
            ?.let {
                routerManager.getSelectableRoutes(it)
            } ?: emptyList())
    }

    /**
     * Available routes for the package, sorted by name and then stably with non-group routes
     * before remote groups.
     */
    override fun getRouteGroups(routerPackageName: String): List<MediaRoute2Info> {
        logger.info("getAvailableRoutes() - routerPackageName = $routerPackageName")
        val availableRoutes = routerManager.getAvailableRoutes(routerPackageName)
        availableRoutes.forEach {
            logger.info("\tgetAvailableRoutes() - availableRoute: $it")
        }
        return availableRoutes
            .sortRoutes(AvailableRouteComparator())
            .sortRoutes(ChromeCastRouteComparator())
    }

    override fun getRouteInfo(routeId: String): MediaRoute2Info? {
        return routerManager.findRouteById(routeId)
    }

    /**
     * Builds the member list of the package's single session from its selectable and transferable
     * routes, any route with the session's own name, and its selected routes, merged into one set.
     * Returns empty when the package has zero sessions or several.
     */
    override fun getRouteMembers(routerPackageName: String): List<MediaRoute2Info> {
        val sessionInfo = getSessionInfo(routerPackageName) ?: return emptyList()
        val selectableRoutes = routerManager.getSelectableRoutes(sessionInfo)
        val transferableRoutes = routerManager.getTransferableRoutes(routerPackageName)
        val selectableAndTransferableRoutes = selectableRoutes + transferableRoutes
        val selectableRoutesAndSelectedRoutes = selectableAndTransferableRoutes.filter {
            it.name == sessionInfo.name
        } + routerManager.getSelectedRoutes(sessionInfo)
        // Grouping by name keeps the sorted order of first appearance. Within a group, routes of
        // type 8 or 26 are keyed by name, so only the first survives, while other routes are keyed
        // by the route object. Example: two type 8 routes named "Den" leave one, but a type 8
        // route and a type 2 route named "Den" both stay.
        val members = (selectableAndTransferableRoutes.toSet() union selectableRoutesAndSelectedRoutes.toSet())
            .toList()
            .sortRoutes(SelectableRouteComparator())
            .sortRoutes(ChromeCastRouteComparator())
            .groupBy {
                it.name
            }
            .mapValues { routesGroupedByName ->
                // Routes of these types count as duplicates when they share a name
                val routeKeys = HashSet<Any?>()
                routesGroupedByName.value.filter { route: MediaRoute2Info ->
                    var routeName: Any? = route
                    if (routerManager.getRouteType(route) in listOf(8, 26)) {
                        routeName = route.name
                    }
                    return@filter routeKeys.add(routeName)
                }
            }.values
            .flatten()
            .filter {
                // Remote groups are dropped unless they are also system routes.
                !it.isRemoteGroup
                        || it.isSystemRoute
            }

        return members
    }

    /**
     * Selected routes of the package's single session, or empty when it has none or several.
     */
    override fun getRoutes(routerPackageName: String): List<MediaRoute2Info> {
        return getSessionInfo(routerPackageName)
            ?.let {
                routerManager.getSelectedRoutes(it)
            } ?: emptyList()
    }

    /**
     * Remote sessions whose client package equals the given name.
     */
    override fun getRouteSessions(routerPackageName: String): List<RoutingSessionInfo> =
        routerManager.getRouteSessions(routerPackageName)

    override fun getSelectedRoutes(): List<RoutingSessionInfo> {
        return routerManager.remoteSessions
    }

    /**
     * Returns a session only when the package has exactly one remote session. With several, each
     * is logged and isRouteSelected runs once per session, and each run releases every session of
     * the package; null is then returned.
     */
    override fun getSessionInfo(routerPackageName: String): RoutingSessionInfo? {
        val itemList = routerManager.getRouteSessions(routerPackageName)
        if (itemList.size > 1) {
            logger.error("itemInfoList() - routingSessionInfo size > 1, packageName = $routerPackageName")
            itemList.forEach {
                logger.error("itemInfoList() - routingSessionInfo: $it")
                isRouteSelected(routerPackageName)
            }
        }
        return itemList.run {
            if (itemList.size == 1) {
                firstOrNull()
            } else null
        }
    }

    /**
     * Non-system transferable routes, sorted the same way as in getRouteGroups.
     */
    override fun getTransferableRoutes(routerPackageName: String): List<MediaRoute2Info> {
        logger.info("getTransferableRoutes() - routerPackageName = $routerPackageName")
        val transferableRoutes = routerManager.getTransferableRoutes(routerPackageName)
        transferableRoutes.forEach { route ->
            logger.info("\tgetTransferableRoutes() - transferableRoute: $route")
        }
        return transferableRoutes
            .filterNot { it.isSystemRoute }
            .sortRoutes(TransferableRouteComparator())
            .sortRoutes(ChromeCastRouteComparator())
    }

    /**
     * Removes routeId from the package's sessions that can deselect it, and reports whether any
     * such session was found. mediaPackageName is not read.
     */
    override fun isTransferable(
        routeId: String,
        mediaPackageName: String,
        routerPackageName: String
    ): Boolean {
        fun deselect(routeId: String): Boolean {
            logger.info("deselect() - routeId = ${routeId.formatAddress()}")
            val sessionRoutes = routerManager
                .getRouteSessions(routerPackageName)
                .filterNot {
                    // Sessions with no deselectable routes are skipped before the router is asked
                    // which routes it can deselect.
                    it.deselectableRoutes.isEmpty()
                }.mapNotNull {
                    it to routerManager.getDeselectableRoutes(it)
                }.map { sessionAndRoutes: Pair<RoutingSessionInfo, List<MediaRoute2Info>> ->
                    // Find out which sessions have the specific route.
                    sessionAndRoutes.first to sessionAndRoutes.second
                        .filter {
                            routeId == it.getRouteKeyOf()
                        }
                }.filter { sessionAndRoutes ->
                    sessionAndRoutes.second.isNotEmpty()
                }
            if (sessionRoutes.size > 1) logger.error("deselect() - $routeId, $sessionRoutes")
            return if (sessionRoutes.isNotEmpty()) {
                sessionRoutes.forEach {
                    val (session, routes) = it
                    // A session with exactly one deselectable route is released as a whole instead
                    // of having that route deselected.
                    if (session.deselectableRoutes.size == 1) {
                        logger.info("deselect() - releaseSession : $session")
                        Logging.EventLog(
                                eventId = "Medi218",
                                details = session.clientPackageName
                            ).send()
                        routerManager.releaseSession(session)
                    } else {
                        routes.forEach {
                            logger.info("deselect() - deselectRoute : $it")
                            // The logged value is the selection size after this removal; for
                            // example, 3 selected routes log 2.
                            Logging.EventLog(
                                    eventId = "Medi226",
                                    details = session.clientPackageName,
                                    value = (session.selectedRoutes.size - 1).toLong()
                                ).send()
                            // Only routes still in the router's current selection are deselected,
                            // so a route already removed is skipped.
                            if (routerManager.getSelectedRoutes(session).contains(it)) {
                                routerManager.deselectRoute(session, it)
                            }
                        }
                    }
                }
                true
            } else {
                logger.info("deselect() - can't find routing session")
                // No session holds the route, so every session of the package is released and
                // false is returned.
                isRouteSelected(routerPackageName)
                return false
            }
        }
        return deselect(routeId)
    }

    /**
     * Stops route discovery and tells the receiver in the target package that scanning stopped.
     */
    override fun refreshRoutes() {
        logger.info("stopScan()")
        sendMediaRouterScanBroadcast(false)
        routerManager.stopScan()
    }

    override fun removeSessionCallback(callback: MediaRouteController.RoutingSessionCallback) {
        callbacks.remove(callback)
    }

    /**
     * Picks the audio output for a route. It maps the route type to a device id through
     * routeTypeToDeviceId (0 for unlisted types), resolves an address, and passes both to
     * audioManagerModel.getStringParameter. Example: route type 3 maps to 4, and the address comes
     * from the audio device whose internalType is 4, or "" if there is none.
     */
    override fun selectRoute(mediaRoute: MediaRoute2Info) {
        logger.info("audioManagerSetDevice() - mediaRoute = $mediaRoute")
        val routeType = routerManager.getRouteType(mediaRoute)
        val deviceId: Int = routeTypeToDeviceId.getOrDefault(routeType, 0)
        val address = mediaRoute.resolveAddress(deviceId)
        logger.info("audioManagerSetDevice($routeType) / DeviceId($deviceId) / address(${address.formatAddress()})")
        systemDataSource.audioManagerModel.getStringParameter(deviceId, address)
    }

    /**
     * Releases every remote session of the package and always returns true.
     */
    override fun isRouteSelected(routerPackageName: String): Boolean {
        routerManager.getRouteSessions(routerPackageName).forEach { session ->
            logger.info("release() - $session")
            routerManager.releaseSession(session)
        }
        return true
    }

    /**
     * Moves the package's playback to routeId, which may be a route id, a route address or the
     * recentSpeakersDir marker. The first call sets the jit-tips flag through turnOffJitTips.
     */
    override fun transferSession(
        routeId: String,
        mediaPackageName: String,
        routerPackageName: String
    ) {
        if (!shouldShowJitTips()) {
            turnOffJitTips()
        }
        logger.info("transfer() - routeId : ${routeId.formatAddress()}, mediaPackageName: $mediaPackageName, routerPackageName: $routerPackageName")
        if (routeId == recentSpeakersDir) {
            transferToRecentRoutes(routeId, mediaPackageName, routerPackageName)
        } else {
            // A transfer to a single non-system route clears the stored recent group.
            routerManager.findRouteById(routeId)?.let {
                if (!it.isSystemRoute) {
                    setRecentRoutes(emptyList())
                }
            }
            val systemSession = routerManager.getSystemRoutingSession(routerPackageName)
            // Set only when the target is a remote group, so the next onSessionUpdated for a
            // session with that name does not save it as a recent group.
            val routeName = routerManager.allRoutes.find {
                it.getRouteKeyOf() == routeId
            }?.let {
                if (it.isRemoteGroup) {
                    it.name?.toString()
                } else null
            }
            transferredRouteName = routeName
            // With a remote session, the target is looked up among that session's transferable
            // routes. Without one, the system session's transferable routes are used below.
            routerManager.getRouteSessions(routerPackageName)
                .firstOrNull()
                ?.let { remoteSession ->
                    logger.info("transfer() - RemoteSession = $remoteSession")
                    val transferableRoutes = routerManager
                        .getTransferableRoutes(remoteSession)
                    val route = transferableRoutes.find {
                        routeId == it.getRouteKeyOf()
                    }
                    route?.let {
                        logger.info("transfer() to ${it.name}")
                        // Going back to a system route transfers to the system session's selected
                        // route with routeCategory 0 when there is one, or else to the route
                        // itself. selectRoute then sets the matching audio device.
                        if (it.isSystemRoute) {
                            val selectedRoute = routerManager.getSelectedRoutes(systemSession)?.firstOrNull {
                                it.routeCategory == 0
                            }
                            logger.info("transfer() - Back to Phone : $it / selectedRoute: $selectedRoute")
                            Logging.EventLog(
                                    eventId = "Medi223",
                                    details = "${routerManager.getRouteType(it)}"
                                ).send()
                            routerManager.transfer(remoteSession, selectedRoute ?: it)
                            selectRoute(it)
                        } else {
                            transferSession(routerPackageName, remoteSession, it)
                        }
                    } ?: kotlin.run {
                        // Used when the first remote session cannot reach the route: the first
                        // session of the package, in router order, whose transferable routes
                        // contain the key is used.
                        routerManager.getRoutingSessions(routerPackageName).flatMap { session ->
                            routerManager.getTransferableRoutes(session)
                                .filter { routeId == it.getRouteKeyOf() }
                                .map { session to it }
                        }.firstOrNull()?.let { pair ->
                            val (session, route) = pair
                            logger.info("transfer(RoutingSession) - $session")
                            logger.info("transfer(MediaRoute) - $route")
                            transferSession(routerPackageName, session, route)
                        } ?: run {
                            logger.error("transfer(RoutingSession) - can't find TransferableRoutes for $routeId")
                        }
                    }
                } ?: kotlin.run {
                // With no remote session, the transfer starts from the system session of the
                // package.
                systemSession.let { routingSessionInfo ->
                    routerManager.getTransferableRoutes(routingSessionInfo).let { transferableRoutes ->
                        transferableRoutes.find {
                            routeId == it.getRouteKeyOf()
                        }.let { targetRoute ->
                            targetRoute?.let { route ->
                                transferSession(routerPackageName, routingSessionInfo, route, mediaPackageName)
                            } ?: kotlin.run {
                                logger.error("transfer(SystemSession) - can't find TransferableRoutes for $routeId")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the route's own volume when the route is found and its volumeHandling is
     * PLAYBACK_VOLUME_VARIABLE. When the route is not found or is not variable, the else null
     * makes the elvis branch run, and the volume goes to the package's variable-volume sessions
     * instead.
     */
    override fun setSessionVolume(routeId: String, volume: Int, routerPackageName: String) {
        routerManager.findRouteById(routeId)?.let {
            if (it.isFixedVolume()) {
                logger.info("setRouteVolume(vol- $volume) - MediaRoute: $it")
                routerManager.setRouteVolume(it, volume)
            } else null
        } ?: run {
            logger.error("setRouteVolume() - can't get MediaRoute - $routeId")
            setRouteVolume(routerPackageName, volume)
        }
    }

    /**
     * Adds routeId to each of the package's sessions that list it as selectable, logging the new
     * selection size. If no session can select it, the method falls back to transferSession and
     * still returns true.
     */
    override fun canTransfer(routeId: String, mediaPackageName: String, routerPackageName: String): Boolean {
        fun select(routeId: String): Boolean {
            val routingSessions = routerManager
                .getRouteSessions(routerPackageName)
                .mapNotNull {
                    it to routerManager.getSelectableRoutes(it)
                }.map { sessionAndRoutes ->
                    sessionAndRoutes.first to sessionAndRoutes.second
                        .filter {
                            routeId == it.getRouteKeyOf()
                        }
                }.filter { sessionAndRoutes ->
                    sessionAndRoutes.second.isNotEmpty()
                }
            if (routingSessions.size > 1) logger.error("select() - $routeId, $routingSessions")
            return if (routingSessions.isNotEmpty()) {
                routingSessions.forEach { session ->
                    val (routingSession, routes) = session
                    routes.forEach {
                        Logging.EventLog(
                                eventId = "Medi225",
                                details = routingSession.clientPackageName,
                                value = (routingSession.selectedRoutes.size + 1).toLong()
                            ).send()
                        routerManager.selectRoute(routingSession, it)
                    }
                }
                true
            } else {
                logger.error("select() - can't find routingSessionInfo for $routeId")
                transferSession(routeId, mediaPackageName, routerPackageName)
                return true
            }
        }

        // Runs before select, so the flag is set even when select falls back to transferSession.
        if (!shouldShowJitTips()) {
            turnOffJitTips()
        }
        return select(routeId)
    }

    /**
     * Starts route discovery: it broadcasts the scan start, starts the audio mirroring service,
     * and then starts the router scan.
     */
    override fun disconnectAll() {
        logger.info("startScan()")
        sendMediaRouterScanBroadcast(true)
        startAudioMirroringService()
        routerManager.startScan()
    }

    /**
     * Listeners are cleared and routerCallback is unregistered before the executor shuts down.
     * shutdown lets callbacks already queued finish but accepts no new ones.
     */
    override fun close() {
        callbacks.clear()
        routerManager.unregisterCallback(routerCallback)
        callbackExecutor.shutdown()
    }

    // Wired, HDMI and USB routes take the address of the matching audio output device
    private fun MediaRoute2Info.resolveAddress(deviceId: Int): String {
        // Types in the first branch take the address of the audio device matched by deviceId, or
        // "" when none matches. Type 25 always gets "0", and all others take the router address.
        return when (routerManager.getRouteType(this)) {
            2, 3, 4, 9, 22, 11, 12 -> {
                systemDataSource.audioManagerModel.getAudioDevices()
                    .find { it.internalType == deviceId }?.address
                    ?: ""
            }
            25 -> "0"
            else -> {
                routerManager.getRouteAddress(this)
            }
        }
    }

    /**
     * Copies every stored key into remainedRecentRoutes, then transfers from the system session to
     * the first transferable route whose key is stored; onSessionUpdated then adds the rest one by
     * one. routeId is only logged. Returns true even when nothing matches.
     */
    private fun transferToRecentRoutes(
        routeId: String,
        mediaPackageName: String,
        routerPackageName: String
    ): Boolean {
        logger.info("transferToRecentRoutes() - routeId : ${routeId.formatAddress()}, mediaPackageName: $mediaPackageName, routerPackageName: $routerPackageName")
        routerManager.getSystemRoutingSession(routerPackageName)
            .let { routingSessionInfo ->
                routerManager.getTransferableRoutes(routingSessionInfo).let { transferableRoutes ->
                    transferableRoutes.find {
                        recentSpeakerIds.contains(it.getRouteKeyOf())
                    }.let { targetRoute ->
                        targetRoute?.let { route ->
                            remainedRecentRoutes.addAll(recentSpeakerIds)
                            transferSession(routerPackageName, routingSessionInfo, route, mediaPackageName)
                        } ?: kotlin.run {
                            logger.error("transfer() - can't find TransferableRoutes for $routeId")
                        }
                    }
                }
            }

        return true
    }

    /**
     * Replaces the stored recent group with the given route ids. Unknown ids and remote-video
     * routes are dropped, and the group is kept only if more than one route remains; otherwise the
     * stored group becomes empty. Example: three ids with one unknown and one remote-video route
     * leave one route, so the stored set becomes empty.
     */
    private fun setRecentRoutes(list: List<String>) {
        logger.info("setRecentRoutes() - size: ${list.size} - $list")
        recentSpeakerIds.clear()
        list.mapNotNull {
            routerManager.findRouteById(it)
        }.excludeRemoteVideoRoutes()
            .takeIf {
                it.size > 1
            }?.map {
                it.getRouteKeyOf()
            }?.let {
                recentSpeakerIds.addAll(it)
            }
        // Writes the same keys under "prefRecentGroupKey" so the lazy load in recentSpeakerIds
        // finds them next time. Nothing is written when preferences are null.
        systemDataSource.defaultPreferences
            ?.edit()
            ?.putStringSet("prefRecentGroupKey", recentSpeakerIds.toMutableSet())
            ?.apply()
    }

    /**
     * Reads "show_jit_tips", which is false when unset, and returns true when preferences are
     * null. Callers act only while it reads false.
     */
    private fun shouldShowJitTips() =
        systemDataSource.defaultPreferences?.getBoolean("show_jit_tips", false)
            ?: true

    /**
     * Every transfer in this class except the back-to-phone case passes through here and logs
     * eventId "Medi217" with the router package.
     */
    private fun transferSession(
        routerPackageName: String,
        session: RoutingSessionInfo,
        route: MediaRoute2Info,
        mediaPackageName: String? = null
    ) {
        logger.info("transfer() - Router: $route > Session: $session")
        Logging.EventLog(eventId = "Medi217",
            details = routerPackageName).send()
        routerManager.transfer(session, route)
    }

    /**
     * Sets "show_jit_tips" to true, so later shouldShowJitTips calls return true and skip the tips
     * logic, and lowers setupObservable.
     */
    private fun turnOffJitTips() {
        systemDataSource.defaultPreferences
            ?.edit()
            ?.putBoolean("show_jit_tips", true)
            ?.apply()
        systemDataSource.setupObservable.set(false)
        logger.info("turnOffJitTips() - requestJitTips false")
    }

    /**
     * sortedWith is stable, and the chained sorts in this class rely on that.
     */
    private fun List<MediaRoute2Info>.sortRoutes(comparator: Comparator<MediaRoute2Info>) = sortedWith(comparator)

    /**
     * Used only by setRecentRoutes, so remote video routes never enter the stored group.
     */
    private fun List<MediaRoute2Info>.excludeRemoteVideoRoutes() = this.filterNot {
        it.features.contains(MediaRoute2Info.FEATURE_REMOTE_VIDEO_PLAYBACK)
    }

    /**
     * True when the route's volumeHandling is PLAYBACK_VOLUME_VARIABLE. setSessionVolume uses it
     * to decide whether to set the route's own volume.
     */
    private fun MediaRoute2Info.isFixedVolume() = volumeHandling == MediaRoute2Info.PLAYBACK_VOLUME_VARIABLE

    private fun RoutingSessionInfo.isFixedVolume() =
        volumeHandling == MediaRoute2Info.PLAYBACK_VOLUME_VARIABLE

    /**
     * Remote sessions filtered by client package. Callers treat an empty result as the package
     * having no remote session.
     */
    private fun SemMediaRouterManager.getRouteSessions(packageName: String) =
        remoteSessions.filter { it.clientPackageName == packageName }

    /**
     * Matches by id first, then by router address, so callers may pass either form of key.
     */
    private fun SemMediaRouterManager.findRouteById(id: String): MediaRoute2Info? {
        return allRoutes.find {
            it.id == id
        } ?: allRoutes.find {
            id == getRouteAddress(it)
        }
    }

    /**
     * Applies the volume to every remote session of the package whose volume is variable, and logs
     * an error when there are none.
     */
    override fun setRouteVolume(routerPackageName: String, volume: Int) {
        routerManager.getRouteSessions(routerPackageName)
            .filter { session ->
                session.isFixedVolume()
            }.let {
                if (it.isNotEmpty()) {
                    it.forEach { session ->
                        logger.info("setSessionInfoVolume(vol- $volume) - RoutingSession: $session")
                        routerManager.setSessionVolume(session, volume)
                    }
                } else {
                    logger.error("setSessionInfoVolume() - can't get RemoteSessions ")
                }
            }
    }

    /**
     * The intent names an explicit package, so only that package's service can receive the start
     * action.
     */
    private fun startAudioMirroringService() {

        val intent = Intent("com.samsung.android.audiomirroring.service.START_AUDIO_CAST")
        intent.setPackage("com.samsung.android.audiomirroring")
        logger.info("startAudioMirroringService() - intent: $intent / extra: ${intent.extras}")
        systemDataSource.startService(intent)
    }

    /**
     * The broadcast goes only to the named package, with a start or stop action chosen by isStart.
     */
    private fun sendMediaRouterScanBroadcast(isStart: Boolean) {
        val action = if (isStart) "com.samsung.android.mdx.welneza.action.ACTION_MEDIA_ROUTER_SCAN_START"
        else "com.samsung.android.mdx.welneza.action.ACTION_MEDIA_ROUTER_SCAN_STOP"
        val intent = Intent(action).apply {
            setPackage("com.android.systemui")
        }
        logger.info("sendMediaRouterScanBroadcast() - intent: $intent")
        systemDataSource.sendBroadcastIntent(intent)
    }
}
