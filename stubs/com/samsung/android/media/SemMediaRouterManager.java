// Stands in for Samsung's SemMediaRouterManager (its wrapper of MediaRouter2Manager): keeps the media routes (added by a test or the start host), each app's system session and remote routing sessions, with their selection, transfer, release and volumes, and tells the registered callbacks.
package com.samsung.android.media;

import android.content.Context;
import android.media.MediaRoute2Info;
import android.media.RouteDiscoveryPreference;
import android.media.RoutingSessionInfo;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SemMediaRouterManager {

    public interface Callback {
        default void onRoutesUpdated() {}
        default void onSessionUpdated(RoutingSessionInfo session) {}
        default void onSessionReleased(RoutingSessionInfo session) {}
        default void onTransferred(RoutingSessionInfo oldSession, RoutingSessionInfo newSession) {}
        default void onTransferFailed(RoutingSessionInfo session, MediaRoute2Info route) {}
        default void onPreferredFeaturesChanged(String packageName, List<String> preferredFeatures) {}
        default void onDiscoveryPreferenceChanged(String packageName, RouteDiscoveryPreference discoveryPreference) {}
        default void onRequestFailed(int reason) {}
    }

    private static SemMediaRouterManager instance;

    private final Context context;
    private final Map<String, MediaRoute2Info> routes = new LinkedHashMap<>();
    private final Map<String, RoutingSessionInfo> remoteSessions = new LinkedHashMap<>();
    private final Map<Callback, Executor> callbacks = new LinkedHashMap<>();
    private String systemRouteId = "DEVICE_ROUTE";
    private int sessionCount;
    private boolean scanning;

    private SemMediaRouterManager(Context context) {
        this.context = context;
    }

    /** One manager per application, as the platform service is one per device. */
    public static synchronized SemMediaRouterManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new SemMediaRouterManager(app);
        return instance;
    }

    /** The device side: a route appears (or changes, by id). */
    public void addRoute(MediaRoute2Info route) {
        synchronized (this) {
            routes.put(route.getId(), route);
            if (route.isSystemRoute() && !routes.containsKey(systemRouteId)) systemRouteId = route.getId();
        }
        notifyCallbacks(Callback::onRoutesUpdated);
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    /**
     * Only the scanning flag is set. MediaRouter2Manager's startScan asks the router service to
     * discover routes. Here, routes appear only through addRoute.
     */
    public synchronized void startScan() {
        scanning = true;
    }

    public synchronized void stopScan() {
        scanning = false;
    }

    public synchronized void registerCallback(Executor executor, Callback callback) {
        callbacks.put(callback, executor);
    }

    public synchronized void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public int getRouteType(MediaRoute2Info route) {
        return route.getType();
    }

    public String getRouteAddress(MediaRoute2Info route) {
        return route.getAddress();
    }

    public synchronized List<MediaRoute2Info> getAllRoutes() {
        return new ArrayList<>(routes.values());
    }

    /**
     * The package name is ignored here, and every known route is returned. In MediaRouter2Manager,
     * available routes are filtered by the discovery preference that package has set.
     */
    public synchronized List<MediaRoute2Info> getAvailableRoutes(String packageName) {
        return getAllRoutes();
    }

    /** Routes the package's current session (remote if it has one, else the system one) can move to. */
    public synchronized List<MediaRoute2Info> getTransferableRoutes(String packageName) {
        List<RoutingSessionInfo> sessions = getRoutingSessions(packageName);
        return getTransferableRoutes(sessions.get(sessions.size() - 1));
    }

    public synchronized List<MediaRoute2Info> getTransferableRoutes(RoutingSessionInfo session) {
        return routesOf(current(session).getTransferableRoutes());
    }

    public synchronized List<MediaRoute2Info> getSelectedRoutes(RoutingSessionInfo session) {
        return routesOf(current(session).getSelectedRoutes());
    }

    public synchronized List<MediaRoute2Info> getSelectableRoutes(RoutingSessionInfo session) {
        return routesOf(current(session).getSelectableRoutes());
    }

    public synchronized List<MediaRoute2Info> getDeselectableRoutes(RoutingSessionInfo session) {
        return routesOf(current(session).getDeselectableRoutes());
    }

    public synchronized RoutingSessionInfo getSystemRoutingSession(String packageName) {
        MediaRoute2Info route = routes.get(systemRouteId);
        RoutingSessionInfo.Builder builder = new RoutingSessionInfo.Builder("SYSTEM_SESSION",
                packageName == null ? "" : packageName)
                .setSystemSession(true)
                .setName(route == null ? "" : route.getName())
                .addSelectedRoute(systemRouteId);
        for (String id : routes.keySet()) {
            if (!id.equals(systemRouteId)) builder.addTransferableRoute(id);
        }
        return builder.build();
    }

    public synchronized List<RoutingSessionInfo> getRoutingSessions(String packageName) {
        List<RoutingSessionInfo> sessions = new ArrayList<>();
        sessions.add(getSystemRoutingSession(packageName));
        for (RoutingSessionInfo session : remoteSessions.values()) {
            if (session.getClientPackageName().equals(packageName)) sessions.add(session);
        }
        return sessions;
    }

    public synchronized List<RoutingSessionInfo> getRemoteSessions() {
        return new ArrayList<>(remoteSessions.values());
    }

    public void selectRoute(RoutingSessionInfo session, MediaRoute2Info route) {
        RoutingSessionInfo updated;
        synchronized (this) {
            RoutingSessionInfo known = remoteSessions.get(session.getId());
            if (known == null || known.getSelectedRoutes().contains(route.getId())) return;
            List<String> selected = new ArrayList<>(known.getSelectedRoutes());
            selected.add(route.getId());
            updated = remote(known.getId(), known.getClientPackageName(), known.getName(), selected, known.getVolume());
        }
        notifyCallbacks(callback -> callback.onSessionUpdated(updated));
    }

    public void deselectRoute(RoutingSessionInfo session, MediaRoute2Info route) {
        RoutingSessionInfo updated;
        synchronized (this) {
            RoutingSessionInfo known = remoteSessions.get(session.getId());
            if (known == null || !known.getDeselectableRoutes().contains(route.getId())) return;
            List<String> selected = new ArrayList<>(known.getSelectedRoutes());
            selected.remove(route.getId());
            updated = remote(known.getId(), known.getClientPackageName(), known.getName(), selected, known.getVolume());
        }
        notifyCallbacks(callback -> callback.onSessionUpdated(updated));
    }

    public void releaseSession(RoutingSessionInfo session) {
        RoutingSessionInfo released;
        synchronized (this) {
            released = remoteSessions.remove(session.getId());
        }
        if (released != null) notifyCallbacks(callback -> callback.onSessionReleased(released));
    }

    /** A system route takes the package back to the device; any other route moves it into a remote session. */
    public void transfer(RoutingSessionInfo session, MediaRoute2Info route) {
        RoutingSessionInfo transferred;
        String packageName = session.getClientPackageName();
        synchronized (this) {
            if (!routes.containsKey(route.getId())) {
                notifyCallbacks(callback -> callback.onTransferFailed(session, route));
                return;
            }
            if (route.isSystemRoute()) {
                remoteSessions.remove(session.getId());
                systemRouteId = route.getId();
                transferred = getSystemRoutingSession(packageName);
            } else {
                String id = session.isSystemSession() ? "REMOTE_SESSION_" + ++sessionCount : session.getId();
                List<String> selected = new ArrayList<>();
                selected.add(route.getId());
                transferred = remote(id, packageName, route.getName(), selected, route.getVolume());
            }
        }
        notifyCallbacks(callback -> callback.onTransferred(session, transferred));
    }

    public void setRouteVolume(MediaRoute2Info route, int volume) {
        synchronized (this) {
            if (!routes.containsKey(route.getId())) return;
            routes.put(route.getId(), new MediaRoute2Info.Builder(routes.get(route.getId())).setVolume(volume).build());
        }
        notifyCallbacks(Callback::onRoutesUpdated);
    }

    public void setSessionVolume(RoutingSessionInfo session, int volume) {
        RoutingSessionInfo updated;
        synchronized (this) {
            RoutingSessionInfo known = remoteSessions.get(session.getId());
            if (known == null) return;
            updated = new RoutingSessionInfo.Builder(known).setVolume(volume).build();
            remoteSessions.put(updated.getId(), updated);
        }
        notifyCallbacks(callback -> callback.onSessionUpdated(updated));
    }

    /** The active media session of the app that owns the routing session, if it has one. */
    public MediaController getMediaControllerForRoutingSession(RoutingSessionInfo session) {
        MediaSessionManager manager = context.getSystemService(MediaSessionManager.class);
        // In this stub, a controller is matched to the routing session only by the owning app's
        // package name. MediaRouter2Manager compares each controller's playback info with the
        // session: a remote session needs a remote controller whose volume control id is that
        // session's id, and a system session needs local playback.
        for (MediaController controller : manager.getActiveSessions(null)) {
            if (controller.getPackageName().equals(session.getClientPackageName())) return controller;
        }
        return null;
    }

    private RoutingSessionInfo current(RoutingSessionInfo session) {
        if (session.isSystemSession()) return getSystemRoutingSession(session.getClientPackageName());
        RoutingSessionInfo known = remoteSessions.get(session.getId());
        return known == null ? session : known;
    }

    private List<MediaRoute2Info> routesOf(List<String> ids) {
        List<MediaRoute2Info> found = new ArrayList<>();
        for (String id : ids) {
            if (routes.containsKey(id)) found.add(routes.get(id));
        }
        return found;
    }

    /** Builds a remote session from its selected routes and keeps it. */
    private RoutingSessionInfo remote(String id, String packageName, CharSequence name, List<String> selected, int volume) {
        RoutingSessionInfo.Builder builder = new RoutingSessionInfo.Builder(id, packageName)
                .setName(name)
                .setVolumeHandling(MediaRoute2Info.PLAYBACK_VOLUME_VARIABLE)
                .setVolumeMax(100)
                .setVolume(volume);
        for (String route : selected) {
            builder.addSelectedRoute(route);
            if (selected.size() > 1) builder.addDeselectableRoute(route);
        }
        for (MediaRoute2Info route : routes.values()) {
            if (selected.contains(route.getId())) continue;
            builder.addTransferableRoute(route.getId());
            if (!route.isSystemRoute()) builder.addSelectableRoute(route.getId());
        }
        RoutingSessionInfo session = builder.build();
        remoteSessions.put(id, session);
        return session;
    }

    private void notifyCallbacks(Consumer<Callback> call) {
        Map<Callback, Executor> registered;
        synchronized (this) {
            registered = new LinkedHashMap<>(callbacks);
        }
        registered.forEach((callback, executor) -> executor.execute(() -> call.accept(callback)));
    }
}
