/*
 * Wraps one Android media session, found by its token, and copies its metadata, playback state,
 * custom actions and output routes into a single lazily built MediaItem for display. The
 * constructor registers a MediaController.Callback on the main thread, runs a first update() and
 * starts color work on an io thread. Each later callback rewrites the item and then tells the
 * Listener. User commands go the other way, as media key presses, custom actions or seeks sent
 * through the same controller. While the session plays or buffers, a 100 ms timer copies its
 * position into the item, and release() unregisters the callback and stops that timer.
 */
package com.samsung.android.mdx.welneza.model.mediacontroller

import android.app.WallpaperColors
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.RoutingSessionInfo
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.view.KeyEvent
import android.support.v4.media.MediaMetadataCompat
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.color.ColorScheme
import com.samsung.android.mdx.welneza.common.color.Style
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil
import com.samsung.android.mdx.welneza.model.mediacast.ChromeCastUtil.queryMediaPackageName
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.mediaui.DrawableImageData
import app.mediaui.MediaCustomAction
import app.mediaui.MediaItem
import app.mediaui.MediaItem.MediaItemUpdater.updateArtist
import app.mediaui.MediaItem.MediaItemUpdater.updateContentTitle
import app.mediaui.MediaItem.MediaItemUpdater.updateCpDisplayNameRes
import app.mediaui.MediaItem.MediaItemUpdater.updateCpDisplayNameText
import app.mediaui.MediaItem.MediaItemUpdater.updateCpIconModel
import app.mediaui.MediaItem.MediaItemUpdater.updateCpIconRes
import app.mediaui.MediaItem.MediaItemUpdater.updateDeviceNameText
import app.mediaui.MediaItem.MediaItemUpdater.updatePlaybackState

/**
 * Holds one controller per token. The item, routes, timer and flags below are shared between
 * main-thread callbacks and the io-thread work started in init.
 */
class MediaSessionController(
    private val token: MediaSession.Token,
    private val systemDataSource: SystemModel,
    private val callback: Listener
) : MediaItemProvider {

    /**
     * Receives change notices. Each call passes this controller, so the listener can read the
     * updated item or the session's state from it.
     */
    interface Listener {
        fun onPlaybackChanged(item: MediaSessionController)
        fun onAudioInfoChanged(item: MediaSessionController)
        fun onSessionDestroyed(item: MediaSessionController)
    }

    companion object {
        private val logger by lazy { WelnezaLogger("MediaSessionController") }

        /**
         * Sends a down event and then an up event with the same key code, so the session receives
         * one complete press of that media key.
         */
        fun sendMediaKey(controller: MediaController, keyCode: Int) {
            controller.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            controller.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }

        enum class FilterType {
            PlayBackTypeRemote,
            ActionId
        }

        /**
         * With zero or one sessions the list is returned as is. With two or more, only the
         * matching ones remain, and that result can be empty. For example, if two sessions are
         * given and only one plays remotely, PlayBackTypeRemote keeps that one. ActionId keeps
         * sessions whose active queue item id is known. A missing playback info or state counts as
         * no match.
         */
        fun List<MediaSessionController>.filterSessions(filterType: FilterType): List<MediaSessionController> {
            return when {
                size > 1 -> when(filterType) {
                    FilterType.PlayBackTypeRemote -> filter { s ->
                        s.getPlaybackInfo()?.let { it.playbackType == MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE } ?: false
                    }
                    FilterType.ActionId -> filter { s ->
                        (s.getPlaybackState()?.activeQueueItemId ?: MediaSession.QueueItem.UNKNOWN_ID.toLong()) != MediaSession.QueueItem.UNKNOWN_ID.toLong()
                    }
                }
                else -> this
            }.toList()
        }

        /**
         * Takes the first bitmap present, in the order album art, art, display icon, and returns
         * null when none of the three is set.
         */
        fun getThumbnail(metaData: MediaMetadata): Bitmap? =
            metaData.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
                ?: metaData.getBitmap(MediaMetadata.METADATA_KEY_ART)
                ?: metaData.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)
    }

    /**
     * Current output routes of this session. Reads and writes lock on the list itself.
     */
    private val routingSessions = ArrayList<RoutingSessionInfo>()
    private val packageManager: PackageManagerModel = systemDataSource.packageManagerModel

    /**
     * Built on first read, which the update() at the end of construction triggers. For Bluetooth
     * packages, inProgress takes the controller's boolean extra. When it is true the icon and name
     * are PLAY and CONNECTED; when it is false or absent they are STOP and DISCONNECTED. Other
     * packages take their app icon and label, with an empty label when no app info is found.
     */
    private val _mediaItem: MediaItem by lazy {
        MediaItem(id = packageName, cpPackageName = packageName).apply {
            when {
                MediaItemProvider.isBluetoothPackage(id) -> {
                    inProgress = getMediaController().extras?.getBoolean("auracast_assistant_notification_channel") ?: false
                    when {
                        inProgress -> {
                            this.updateCpIconRes(ActionKind.PLAY)
                            this.updateCpDisplayNameRes(ConnectionState.CONNECTED)
                        }
                        else -> {
                            this.updateCpIconRes(ActionKind.STOP)
                            this.updateCpDisplayNameRes(ConnectionState.DISCONNECTED)
                        }
                    }
                }
                else -> {
                    this.updateCpIconModel(DrawableImageData(systemDataSource.getAppIcon(id)))
                    packageManager.getAppInfo(id, 0).let { app ->
                        this.updateCpDisplayNameText(
                            app?.let { packageManager.getAppLabel(it).toString() } ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles session changes. Since it is registered from the main thread, these calls arrive on
     * the main thread's looper.
     */
    private val controllerCallback = object : MediaController.Callback() {
        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            logger.info("onAudioInfoChanged() - token = $token, info = $info")

            if (info == null) return

            // The listener is told first, and the route subtitle is refreshed after.
            callback.onAudioInfoChanged(this@MediaSessionController)

            updateSubtitle()
        }

        override fun onExtrasChanged(extras: Bundle?) {
            logger.debug("onExtrasChanged() - token = $token, extras = $extras")
        }

        override fun onMetadataChanged(metadata: MediaMetadata?) {
            logger.info("onMetadataChanged() - token = $token, metadata = ${metadata?.description}")

            // A null metadata leaves the item as it is rather than clearing it.
            if (metadata == null) return

            updateMetadata(mediaItem, metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            logger.info("onPlaybackStateChanged() - token = $token, state = $state")

            if (state == null) return

            if (state.state == PlaybackState.STATE_PLAYING) {
                // Each PLAYING report stamps the wall-clock time, which getUserSelectedTime()
                // returns.
                setUserSelectedTime(System.currentTimeMillis())
            }

            // The item takes the new state before the listeners hear of it, so they read it.
            updatePlaybackState(mediaItem, state)

            callback.onPlaybackChanged(this@MediaSessionController)
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            logger.debug("onQueueChanged() - token = $token, queue = $queue")
        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            logger.debug("onQueueTitleChanged() - token = $token, title = $title")
        }

        override fun onSessionDestroyed() {
            logger.info("onSessionDestroyed() - token = $token, packageName = $packageName")

            // Only the listener is told here; unregistering and stopping the timer happen when
            // release() is called.
            callback.onSessionDestroyed(this@MediaSessionController)
        }

        override fun onSessionEvent(event: String, extras: Bundle?) {
            logger.debug("onSessionEvent() - token = $token, event = $event, extras = $extras")
        }
    }

    /**
     * Live while the session plays or buffers; null or disposed otherwise.
     */
    private var positionTimer: Disposable? = null
    /**
     * Pending main-thread registration. Disposing it in release() keeps a registration that has
     * not run yet from happening.
     */
    private var registerTask: Disposable? = null
    /**
     * Takes each new thumbnail, while pendingThumbnail holds the latest one, so the io chain in
     * init works on the newest bitmap.
     */
    val thumbnailColorExtractor: PublishSubject<Bitmap> by lazy { PublishSubject.create() }
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Wall-clock ms of the last PLAYING report, 0 until one arrives.
     */
    private var userSelectedTime: Long = 0L
    private var pendingThumbnail: Bitmap? = null
    /**
     * Set by seekTo(), so the next timer tick skips one poll.
     */
    private var seeking: Boolean = false
    /**
     * Counts consecutive metadata updates without any artwork.
     */
    private var missingThumbnailCount: Int = 0

    private val mediaController: MediaController = systemDataSource.getMediaController(token)

    /**
     * Read once, at construction.
     */
    val packageName: String = mediaController.packageName

    init {
        logger.info(
            "init() - token = $token, " +
                    "packageName = $packageName, " +
                    "extras = ${getMediaController().extras}"
        )

        // Registration is deferred to the main thread, so the callback binds to its looper.
        registerTask = AndroidSchedulers.mainThread().scheduleDirect {
            registerCallbackOnChange()
        }

        // The color chain runs on an io thread. An event is dropped if pendingThumbnail was
        // already taken; otherwise the pending bitmap is taken and cleared and its WallpaperColors
        // computed. A repeat of the same bitmap object with equal colors is skipped before
        // applyColors writes the icon and scheme. Example: if onNext is called for A and then B
        // before the chain runs, pendingThumbnail ends at B. The first event then uses B and the
        // second is filtered out.
        thumbnailColorExtractor
            .observeOn(Schedulers.io())
            .filter { pendingThumbnail != null }
            .map { bitmap -> pendingThumbnail?.also { pendingThumbnail = null } ?: bitmap }
            .map { b -> b to WallpaperColors.fromBitmap(b) }
            .distinctUntilChanged { p1, p2 -> p1.first === p2.first && p1.second == p2.second }
            .doOnNext { applyColors(this@MediaSessionController, it) }
            .subscribe()
            .let { disposable -> compositeDisposable.add(disposable) }

        // Fills the item from the controller's current state at once, without waiting for a
        // callback.
        update()

        // Computes the app-icon theme scheme once, on an io thread.
        Completable.complete()
            .subscribeOn(Schedulers.io())
            .doOnComplete { extractColorScheme(this@MediaSessionController) }
            .subscribe()
            .let { compositeDisposable.add(it) }
    }


    fun getMediaController(): MediaController = mediaController

    /**
     * These three getters return null and print the stack trace if the controller call throws.
     */
    fun getMetadata(): MediaMetadata? = runCatching { getMediaController().metadata }.getOrElse { it.printStackTrace(); null }

    fun getPlaybackInfo(): MediaController.PlaybackInfo? = runCatching { getMediaController().playbackInfo }.getOrElse { it.printStackTrace(); null }

    fun getPlaybackState(): PlaybackState? = runCatching { getMediaController().playbackState }.getOrElse { it.printStackTrace(); null }

    fun getToken(): MediaSession.Token = token

    fun getUserSelectedTime(): Long = userSelectedTime

    /**
     * True only when some route belongs to the fixed client package and this session's package
     * matches the one returned by the content resolver query.
     */
    fun hasCastSession(): Boolean =
        routingSessions.any { it.clientPackageName == "com.samsung.android.audiomirroring" }
                && packageName == systemDataSource.contentResolver.queryMediaPackageName()

    /**
     * Locks the list, so it is not read while setRoutingSessionInfo changes entries.
     */
    fun hasRoutingSessions(): Boolean = synchronized(routingSessions) { routingSessions.isNotEmpty() }

    /**
     * Maps a PlaybackState action constant to a media key, then logs an event whose id and value
     * depend on the action: value 2 for play, 1 for pause, none otherwise. A missing playback
     * state is only logged; the key is still sent.
     */
    override fun performMediaAction(mediaAction: Long, loggingDetail: String) {
        logger.info("doMediaAction() - token = $token, mediaAction = $mediaAction")

        if (getPlaybackState() == null) logger.error("doMediaAction() - playbackState is null")

        val controller = getMediaController()

        // Holds the event id and value for the log event at the end.
        val id = when (mediaAction) {
            PlaybackState.ACTION_PLAY -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PLAY)
                "Medi012" to 2L
            }
            PlaybackState.ACTION_PAUSE -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PAUSE)
                "Medi012" to 1L
            }
            PlaybackState.ACTION_SKIP_TO_NEXT -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_NEXT)
                "Medi013" to null
            }
            PlaybackState.ACTION_SKIP_TO_PREVIOUS -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                "Medi011" to null
            }
            PlaybackState.ACTION_REWIND -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_REWIND)
                "Medi015" to null
            }
            PlaybackState.ACTION_FAST_FORWARD -> {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
                "Medi016" to null
            }
            // -1 and -2 stand for the first and second custom action of the session
            -1L, -2L -> {
                val index = when (mediaAction) {
                    -1L -> 0
                    else -> 1
                }
                // Looks up the custom action at that index on the current state. If the state, its
                // actions or that index is missing, nothing is sent. Both this branch and the
                // unsupported branch return before the event log.
                controller.playbackState?.customActions?.getOrNull(index)?.apply {
                    getMediaController().transportControls.sendCustomAction(this, this.extras)
                }
                return
            }
            else -> {
                logger.error("doMediaAction() - unsupported mediaAction")
                return
            }
        }

        Logging.EventLog(
                    details = loggingDetail,
                    eventId = id.first,
                    value = id.second
                ).send()
    }

    /**
     * Called on PLAYING reports, and also open to other callers.
     */
    fun setUserSelectedTime(time: Long) {
        userSelectedTime = time
        logger.info("setUserSelectedTime() - token = $token, packageName = $packageName, timeStamp = $time")
    }

    /**
     * Replaces the route list by a diff and returns whether anything changed, calling update()
     * when it did. Example: with current routes A and B and a new list B and C, added is C and
     * removed is A. The list becomes B and C, true is returned and the item is refreshed. Passing
     * the same list twice returns false the second time.
     */
    @Synchronized
    fun setRoutingSessionInfo(newList: List<RoutingSessionInfo>): Boolean {
        // Membership uses RoutingSessionInfo equality, so an entry equal to a stored one counts as
        // unchanged.
        fun retainRoutingSessions(newSessions: List<RoutingSessionInfo>): Pair<List<RoutingSessionInfo>, List<RoutingSessionInfo>> =
            newSessions.filter { it !in routingSessions } to
                    routingSessions.filter { it !in newSessions }

        fun logChanges(changes: List<RoutingSessionInfo>, title: String) {
            changes.map { it.name }.takeIf { it.isNotEmpty() }?.let {
                logger.info("setRoutingSessionInfo - token = $token, $title = $it")
            }
        }

        val (added, removed) = retainRoutingSessions(newList)
        logChanges(added, "added")
        logChanges(removed, "removed")

        // Also locks the list, since hasRoutingSessions and updateSubtitle lock it rather than
        // this object.
        synchronized(routingSessions) {
            if (removed.isNotEmpty()) routingSessions.removeAll(removed)
            if (added.isNotEmpty()) routingSessions.addAll(added)
        }

        return (removed.isNotEmpty() || added.isNotEmpty()).also { isChanged ->
            if (isChanged) update()
        }
    }

    /**
     * Refreshes metadata, playback state and route subtitle from the controller's current values,
     * in that order.
     */
    override fun update() {
        logger.info("update() - token = $token, packageName = $packageName")

        updateMetadata(mediaItem, getMetadata())

        updatePlaybackState(mediaItem, getPlaybackState())

        updateSubtitle()
    }

    /**
     * Writes title, artist, artwork, duration and media URI into the item. A null metadata yields
     * fallbacks throughout.
     */
    fun updateMetadata(item: MediaItem, metadata: MediaMetadata?) {
        logger.info(
            "update() - token = $token, packageName = $packageName, " +
                    "${metadata?.describe(this)}"
        )

        // Title order: first a non-empty METADATA_KEY_TITLE, except that "Not Provided" from a
        // Bluetooth package becomes an empty title. Next comes the description title, and last the
        // NO_TITLE string.
        item.updateContentTitle(
            metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)?.takeIf { it.isNotEmpty() }?.let {
                if (it == "Not Provided" && MediaItemProvider.isBluetoothPackage(item.id)) ""
                else it
            } ?: metadata?.description?.title?.toString() ?: systemDataSource.getStringById(ConnectionState.NO_TITLE)
        )

        item.updateArtist(
            metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST)?.takeIf { it.isNotEmpty() } ?: ""
        )

        // A thumbnail resets the miss count and feeds the color chain; the icon itself is set
        // later by applyColors.
        metadata?.let { getThumbnail(it) }?.let { thumbnail ->
            pendingThumbnail = thumbnail
            thumbnailColorExtractor.onNext(thumbnail)
            missingThumbnailCount = 0
        } ?: run {
            logger.info("thumbnail is null")
            // The icon is cleared only on the third update in a row without artwork: counts 1 and
            // 2 keep the old icon, and 3 clears it.
            if (++missingThumbnailCount > 2) item.icon = null
        }

        // MediaMetadata.getLong gives 0 for an absent key, so -1 here means no metadata at all.
        item.duration = metadata?.getLong(MediaMetadata.METADATA_KEY_DURATION)?.toInt() ?: -1

        item.mediaUri = metadata?.getString(MediaMetadata.METADATA_KEY_MEDIA_URI) ?: ""
    }

    /**
     * Copies position, play or pause state, action flags and custom actions into the item, and
     * starts or stops the position timer to match.
     */
    fun updatePlaybackState(item: MediaItem, state: PlaybackState?) {
        // The position in ms is stored in the item's position, with 0 when there is no state.
        item.position = state?.position?.toInt() ?: 0

        // PLAYING and BUFFERING both show as playing and keep one timer running. Every other
        // state, or no state, shows as paused and stops the timer.
        val seekingState = when (state?.state) {
            PlaybackState.STATE_PLAYING, PlaybackState.STATE_BUFFERING -> {
                if (positionTimer?.takeUnless { it.isDisposed } == null) startPositionTimer()
                PlaybackState.STATE_PLAYING
            }
            else -> {
                stopPositionTimer()
                PlaybackState.STATE_PAUSED
            }
        }
        item.updatePlaybackState(seekingState)

        // The action bitmask, or 0 when there is no state.
        item.flags = state?.actions ?: 0L

        // Each custom action's icon id is resolved against the session package's resources and
        // paired with its name, or with its action string when the name is null. Actions whose
        // drawable fails to load are dropped, which shifts later ones forward. With no custom
        // actions or no resources, the item's actions stay as they were.
        state?.customActions?.let { customActions ->
            systemDataSource.packageManagerModel.getResourcesForPackage(packageName)?.let { res ->
                val actions = customActions
                    .map { action -> action.icon to (action.name?.toString() ?: action.action) }
                    .mapNotNull { (icon, name) ->
                        runCatching { ResourcesCompat.getDrawable(res, icon, null) to name }
                            .getOrElse { it.printStackTrace(); null }
                    }
                    .map { (drawable, name) -> DrawableImageData(drawable, name) }

                when {
                    // An in-progress item uses the first action as its secondary action only;
                    // otherwise the first two actions become primary and secondary. The ids -1 and
                    // -2 are the values performMediaAction receives back for custom actions.
                    mediaItem.inProgress ->
                        mediaItem.secondaryAction = actions.getOrNull(0)?.let { MediaCustomAction(-1L, it) }
                    else -> {
                        mediaItem.primaryAction = actions.getOrNull(0)?.let { MediaCustomAction(-1L, it) }
                        mediaItem.secondaryAction = actions.getOrNull(1)?.let { MediaCustomAction(-2L, it) }
                    }
                }
            }
        }

        logger.info("update() - token = $token, packageName = $packageName, playbackState = $state, PlaybackState.actions = ${state?.actions}" +
                "playbackType = ${getPlaybackInfo()?.playbackType}, " +
                "playbackVolumeControlType = ${getPlaybackInfo()?.volumeControl}"
        )
    }

    /**
     * With routes, shows the SWITCH icon and the route names joined by "/". Routes named "TV" and
     * "Speaker" give "TV/Speaker", and unnamed routes are skipped. Without routes, the item's
     * defaults are applied.
     */
    fun updateSubtitle() {
        val item = mediaItem

        synchronized(routingSessions) {
            when {
                routingSessions.isNotEmpty() -> {
                    item.updateCpIconRes(ActionKind.SWITCH)
                    item.updateDeviceNameText(
                        routingSessions.mapNotNull { it.name }.joinToString("/")
                    )
                }
                else -> item.applyDefaults(systemDataSource)
            }
        }
    }

    override val mediaItem: MediaItem
        get() = _mediaItem

    override fun toString(): String = "packageName = $packageName, mediaController = [" +
            "metadata = ${getMetadata()}, " +
            "playbackState = ${getPlaybackState()}]"

    /**
     * Cancels the pending registration, unregisters the callback and stops the timer.
     */
    override fun release() {
        logger.info("close() - token = $token, packageName = $packageName")

        registerTask?.dispose()
        getMediaController().unregisterCallback(controllerCallback)

        stopPositionTimer()
    }

    /**
     * Stops the timer and sets seeking before asking the session to seek. The timer starts again
     * on the next PLAYING or BUFFERING state, and its first tick is then skipped.
     */
    override fun seekTo(position: Long) {
        logger.info("seekTo() - position = $position")

        stopPositionTimer()

        seeking = true

        getMediaController().transportControls.seekTo(position)
    }

    /**
     * Runs on the io thread of the color chain. Sets the icon from the bitmap and a color scheme
     * from its colors, or a null scheme if building it throws.
     */
    private fun applyColors(item: MediaSessionController, p: Pair<Bitmap, WallpaperColors>) {
        val (bitmap, wallpaperColors) = p
        item.mediaItem.icon = DrawableImageData(BitmapDrawable(item.systemDataSource.getResources(), bitmap))
        item.mediaItem.colorScheme = (
            runCatching {
                ColorScheme(wallpaperColors, true, Style.CONTENT)
            }.getOrElse { it.printStackTrace(); null }
        )
    }

    /**
     * Builds the theme scheme from the app's package icon. It is null for an in-progress item,
     * when the icon is missing, or when building the scheme throws.
     */
    private fun extractColorScheme(item: MediaSessionController) {
        item.mediaItem.themeColorScheme = (
            if (item.mediaItem.inProgress) null
            else
                item.packageManager
                    .getPackageIcon(item.packageName)
                    ?.let { WallpaperColors.fromDrawable(it) }
                    ?.let { colors ->
                        runCatching {
                            ColorScheme(colors, true, Style.CONTENT)
                        }.getOrElse { it.printStackTrace(); null }
                    }
        )
    }

    /**
     * Builds the log text for a metadata update. Absent long keys print as 0 and absent bitmaps as
     * null.
     */
    private fun MediaMetadata.describe(item: MediaSessionController): String =
        "Title:${getString(MediaMetadata.METADATA_KEY_TITLE)}, " +
                "Artist:${getString(MediaMetadata.METADATA_KEY_ARTIST)}, " +
                "Writer:${getString(MediaMetadata.METADATA_KEY_WRITER)}, " +
                "Duration:${getLong(MediaMetadata.METADATA_KEY_DURATION)}, " +
                "Advertise:${getLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT)}, " +
                "show control:${getLong("samsung.android.video.metadata.DISABLE_MEDIA_CONTROLLER")}, " +
                "package: ${item.packageName}" +
                " ,METADATA_KEY_ALBUM_ART: ${getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)}" +
                ", METADATA_KEY_ART: ${getBitmap(MediaMetadata.METADATA_KEY_ART)}" +
                " ,METADATA_KEY_DISPLAY_ICON: ${getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)}"

    private fun registerCallbackOnChange() =
        mediaController.registerCallback(controllerCallback)

    /**
     * Polls the session every 100 ms on an io thread and writes its position in ms, or -1 when
     * there is no state.
     */
    private fun startPositionTimer() {
        positionTimer = Observable.interval(100, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .doOnNext {
                when {
                    // The first tick after seekTo() only clears the flag, so the position from
                    // before the seek does not overwrite the new one.
                    seeking -> seeking = false
                    else -> mediaItem.position = getPlaybackState()?.position?.toInt() ?: -1
                }
            }
            .subscribe()
    }

    /**
     * Nulls the field, so updatePlaybackState sees no timer and starts a new one.
     */
    private fun stopPositionTimer() {
        positionTimer?.dispose()
        positionTimer = null
    }
}
