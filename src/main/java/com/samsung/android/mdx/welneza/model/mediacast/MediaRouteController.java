/*
 * Declares a closeable source over platform media routing: it lists routes and sessions, selects
 * and transfers them, disconnects all, sets route and session volumes, and reports changes to
 * registered RoutingSessionCallback listeners.
 */
package com.samsung.android.mdx.welneza.model.mediacast;

import android.media.MediaRoute2Info;
import android.media.RoutingSessionInfo;
import android.media.session.MediaController;

import java.util.List;

import datasource.CloseableDataSource;

public interface MediaRouteController extends CloseableDataSource {
    /**
     * Listener for route and session changes; onSessionChanged receives the session before and
     * after the change, while onRouteRemoved receives only an id string.
     */
    public interface RoutingSessionCallback {
        public abstract void onRouteChanged(RoutingSessionInfo routingSessionInfo, MediaRoute2Info mediaRoute2Info);

        public abstract void onSessionChanged(RoutingSessionInfo oldSession, RoutingSessionInfo newSession);

        public abstract void onRouteRemoved(String id);

        public abstract void onSessionReleased(RoutingSessionInfo routingSessionInfo);

        public abstract void onSessionUpdated(RoutingSessionInfo routingSessionInfo);
    }

    /**
     * Registers a listener; removeSessionCallback takes the same object to unregister it.
     */
    public abstract void addSessionCallback(RoutingSessionCallback routingSessionCallback);

    public abstract void disconnectAll();

    public abstract List<String> getAvailableRoutes();

    public abstract RoutingSessionInfo getSessionInfo(String id);

    public abstract List<MediaRoute2Info> getRouteDevices(String address);

    public abstract List<MediaRoute2Info> getRouteFeatures(String id);

    public abstract List<RoutingSessionInfo> getRouteSessions(String address);

    public abstract MediaRoute2Info getRouteInfo(String id);

    public abstract List<MediaRoute2Info> getRoutes(String address);

    public abstract List<RoutingSessionInfo> getSelectedRoutes();

    public abstract List<MediaRoute2Info> getTransferableRoutes(String address);

    public abstract boolean isRouteSelected(String address);

    /**
     * Takes the session id, then the source id, then the target id; canTransfer and
     * transferSession use the same order.
     */
    public abstract boolean isTransferable(String sessionId, String fromId, String toId);

    public abstract boolean canTransfer(String sessionId, String fromId, String toId);

    /**
     * Takes the session id, the volume, then a further id, whereas setRouteVolume takes only an id
     * and a volume.
     */
    public abstract void setSessionVolume(String sessionId, int volume, String id);

    public abstract void transferSession(String sessionId, String fromId, String toId);

    public abstract void refreshRoutes();

    public abstract void removeSessionCallback(RoutingSessionCallback routingSessionCallback);

    public abstract void setRouteVolume(String id, int volume);

    public abstract void selectRoute(MediaRoute2Info mediaRoute2Info);

    public abstract List<MediaRoute2Info> getRouteMembers(String address);

    public abstract List<MediaRoute2Info> getRouteGroups(String address);

    /**
     * Returns a platform MediaController looked up by package name.
     */
    public abstract MediaController getMediaController(String packageName);
}
