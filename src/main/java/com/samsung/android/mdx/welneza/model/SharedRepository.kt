/*
 * Keeps one process-wide set of model and controller objects, each in its own nullable field and
 * exposed through a getter and setter pair. Every setter goes through replaceDataSource, which
 * closes and unregisters the previous holder before registering the new one, so the closeables
 * list tracks what must be closed. close() closes everything in that list, then discards the
 * singleton, so the next getOrCreateInstance() builds an empty repository. Getters return null
 * until their setter has run.
 */
package com.samsung.android.mdx.welneza.model

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathModel
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathState
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothaudio.BluetoothAudioDataSource
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothAudioController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothPolicyController
import com.samsung.android.mdx.welneza.model.disconnecteda2dp.A2dpDisconnectController
import com.samsung.android.mdx.welneza.model.mediacast.MediaCastController
import com.samsung.android.mdx.welneza.model.mediacast.MediaRouteController
import com.samsung.android.mdx.welneza.model.mediacontroller.MediaPlaybackController
import com.samsung.android.mdx.welneza.model.mediacontroller.SessionControllerManager
import com.samsung.android.mdx.welneza.model.mirroring.MirroringController
import com.samsung.android.mdx.welneza.model.policyupdate.PolicyUpdateController
import com.samsung.android.mdx.welneza.model.showmybuds.ShowMyBudsModel
import com.samsung.android.mdx.welneza.model.system.SystemModel
import datasource.CloseableDataSource
import feature.AuxiliaryModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The private constructor means instances come only from getOrCreateInstance().
 */
internal class SharedRepository private constructor() {

    companion object {
        private val log by lazy { WelnezaLogger("SharedRepository") }

        /**
         * Null before the first getOrCreateInstance() and again after close().
         */
        private var instance: SharedRepository? = null

        private fun setInstance(sharedRepository: SharedRepository?) {
            instance = sharedRepository
        }

        fun getOrCreateInstance(): SharedRepository {
            // Double-checked: the outer check skips the lock once an instance exists, and the
            // inner check keeps two threads that both saw null from creating two repositories.
            return instance ?: synchronized(SharedRepository::class.java) {
                instance ?: SharedRepository().also { instance = it }
            }
        }

        /**
         * Only close() calls this, after all sources have been closed.
         */
        private fun clearInstance() = setInstance(null)
    }

    /**
     * A copy-on-write list, so iteration in closeAllSharedAutoClosableList works on a snapshot
     * while setters on other threads add or remove entries.
     */
    private val closeables = CopyOnWriteArrayList<CloseableDataSource>()

    /**
     * One field per source; each non-null field matches an entry that its setter added to
     * closeables.
     */
    private var bluetoothDataSource: BluetoothController? = null
    private var bluetoothProfileDataSource: BluetoothAudioController? = null
    private var bluetoothCastDataSource: BluetoothCastController? = null
    private var bluetoothInfoSyncDataSource: BluetoothPolicyController? = null
    private var bluetoothLeBroadcastDataSource: LeAssistantModel? = null
    private var bluetoothA2dpDataSource: A2dpController? = null
    private var bluetoothAudioDataSource: BluetoothAudioDataSource? = null
    private var mirroringDataSource: MirroringController? = null
    private var musicShareDataSource: AudioPathState? = null
    private var audioOutputDataSource: AudioPathModel? = null
    private var localMediaDataSource: MediaPlaybackController? = null
    private var budsAlwaysDataSource: ShowMyBudsModel? = null

    private var disconnectedA2dpDataSource : A2dpDisconnectController? = null

    private var sessionControllerManager: SessionControllerManager? = null
    /**
     * Same type as localMediaDataSource but a separate slot with its own setter and getter.
     */
    private var chromecastMediaDataSource: MediaPlaybackController? = null

    private var mediaCastDataSource: MediaCastController? = null
    private var chromeCastDataSource: MediaCastController? = null
    private var mediaRouterDataSource: MediaRouteController? = null

    private var systemDataSource: SystemModel? = null
    private var policyUpdateDataSource: PolicyUpdateController? = null
    private var featureDataSource: AuxiliaryModel? = null

    /**
     * Order matters: the old source is closed and unregistered first, then the new one is added; a
     * null old source (the first set) goes straight to the add.
     */
    private fun replaceDataSource(
        oldSource: CloseableDataSource?,
        newSource: CloseableDataSource
    ) {
        removeCloseable(oldSource)
        closeables.add(newSource)
    }

    fun close() {
        log.info("close() - start")

        // Sources are closed before the singleton is dropped; this instance's fields are not
        // reset, but callers that fetch a new instance see nulls.
        closeAllSharedAutoClosableList()
        clearInstance()

        log.info("close() - finish")
    }

    private fun closeAllSharedAutoClosableList() {
        // A failure in one close() is logged and the loop moves on, so one throwing source does
        // not keep the rest open.
        closeables.forEach { closeable ->
            try {
                closeable.close()
            } catch (e: Throwable) {
                log.error("closeAllSharedAutoClosableList() - Exception during close: $e")
            }
        }
        // Cleared after the loop so every entry has had its close() attempted first.
        closeables.clear()
    }

    /**
     * Public, and also used by every setter; it only edits the list, so the matching field keeps
     * its reference until a setter overwrites it.
     */
    fun removeCloseable(closeable: CloseableDataSource?) {
        if (closeable == null) return

        // Matching uses equals, so every list entry equal to the argument is closed and removed;
        // for example, the same object set as both localMediaDataSource and
        // chromecastMediaDataSource appears twice, and both entries go.
        val itemsToRemove = closeables.filter { it == closeable }
        itemsToRemove.forEach { closeableItem ->
            try {
                closeableItem.close()
            } catch (e: Exception) {
                log.error("removeCloseableIfExist() - Exception during close: $e")
            }
            // Removal happens even when close() throws an Exception, so a failing source still
            // leaves the list.
            closeables.remove(closeableItem)
        }
    }

    /**
     * Getters return the current field: null before the matching setter has run, or for a
     * repository created after close().
     */
    fun getBluetoothDataSource() = bluetoothDataSource

    fun getBluetoothProfileDataSource() = bluetoothProfileDataSource

    fun getBluetoothCastDataSource() = bluetoothCastDataSource

    fun getBluetoothInfoSyncDataSource() = bluetoothInfoSyncDataSource

    fun getBluetoothLeBroadcastDataSource() = bluetoothLeBroadcastDataSource

    fun getBluetoothA2dpDataSource() = bluetoothA2dpDataSource

    fun getBluetoothAudioDataSource() = bluetoothAudioDataSource

    fun getMusicShareDataSource() = musicShareDataSource

    fun getAudioOutputDataSource() = audioOutputDataSource

    fun getLocalMediaDataSource() = localMediaDataSource

    fun getChromecastMediaDataSource() = chromecastMediaDataSource

    fun getSessionControllerManager() = sessionControllerManager

    fun getSystemDataSource() = systemDataSource

    fun getPolicyUpdateDataSource() = policyUpdateDataSource

    fun getMediaCastDataSource() = mediaCastDataSource

    fun getChromeCastDataSource() = chromeCastDataSource

    fun getMediaRouterDataSource() = mediaRouterDataSource

    fun getMirroringDataSource() = mirroringDataSource

    fun getFeatureDataSource() = featureDataSource

    fun getBudsAlwaysDataSource() = budsAlwaysDataSource

    fun getDisconnectedA2dpDataSource() = disconnectedA2dpDataSource

    /**
     * Each setter passes the old field before overwriting it; assigning first would leave the
     * previous source open and still in closeables.
     */
    fun setBluetoothDataSource(bluetoothDataSource: BluetoothController) {
        replaceDataSource(this.bluetoothDataSource, bluetoothDataSource)
        this.bluetoothDataSource = bluetoothDataSource
    }

    fun setBluetoothProfileDataSource(bluetoothProfileDataSource: BluetoothAudioController) {
        replaceDataSource(this.bluetoothProfileDataSource, bluetoothProfileDataSource)
        this.bluetoothProfileDataSource = bluetoothProfileDataSource
    }

    fun setBluetoothCastDataSource(bluetoothCastDataSource: BluetoothCastController) {
        replaceDataSource(this.bluetoothCastDataSource, bluetoothCastDataSource)
        this.bluetoothCastDataSource = bluetoothCastDataSource
    }

    fun setBluetoothInfoSyncDataSource(bluetoothInfoSyncDataSource: BluetoothPolicyController) {
        replaceDataSource(this.bluetoothInfoSyncDataSource, bluetoothInfoSyncDataSource)
        this.bluetoothInfoSyncDataSource = bluetoothInfoSyncDataSource
    }

    fun setBluetoothLeBroadcastDataSource(bluetoothLeBroadcastDataSource: LeAssistantModel) {
        replaceDataSource(this.bluetoothLeBroadcastDataSource, bluetoothLeBroadcastDataSource)
        this.bluetoothLeBroadcastDataSource = bluetoothLeBroadcastDataSource
    }

    fun setBluetoothA2dpDataSource(bluetoothA2dpDataSource: A2dpController) {
        replaceDataSource(this.bluetoothA2dpDataSource, bluetoothA2dpDataSource)
        this.bluetoothA2dpDataSource = bluetoothA2dpDataSource
    }

    fun setBluetoothAudioDataSource(bluetoothAudioDataSource: BluetoothAudioDataSource) {
        replaceDataSource(this.bluetoothAudioDataSource, bluetoothAudioDataSource)
        this.bluetoothAudioDataSource = bluetoothAudioDataSource
    }

    fun setMusicShareDataSource(musicShareDataSource: AudioPathState) {
        replaceDataSource(this.musicShareDataSource, musicShareDataSource)
        this.musicShareDataSource = musicShareDataSource
    }

    fun setAudioOutputDataSource(audioOutputDataSource: AudioPathModel) {
        replaceDataSource(this.audioOutputDataSource, audioOutputDataSource)
        this.audioOutputDataSource = audioOutputDataSource
    }

    fun setLocalMediaDataSource(localMediaDataSource: MediaPlaybackController) {
        replaceDataSource(this.localMediaDataSource, localMediaDataSource)
        this.localMediaDataSource = localMediaDataSource
    }

    fun setChromecastMediaDataSource(chromecastMediaDataSource: MediaPlaybackController) {
        replaceDataSource(this.chromecastMediaDataSource, chromecastMediaDataSource)
        this.chromecastMediaDataSource = chromecastMediaDataSource
    }

    /**
     * SessionControllerManager goes through replaceDataSource like the data sources, so it is
     * registered and closed the same way.
     */
    fun setSessionControllerManager(sessionControllerManager: SessionControllerManager) {
        replaceDataSource(this.sessionControllerManager, sessionControllerManager)
        this.sessionControllerManager = sessionControllerManager
    }

    fun setSystemDataSource(systemDataSource: SystemModel) {
        replaceDataSource(this.systemDataSource, systemDataSource)
        this.systemDataSource = systemDataSource
    }

    fun setPolicyUpdateDataSource(policyUpdateDataSource: PolicyUpdateController) {
        replaceDataSource(this.policyUpdateDataSource, policyUpdateDataSource)
        this.policyUpdateDataSource = policyUpdateDataSource
    }

    fun setMediaCastDataSource(mediaCastDataSource: MediaCastController) {
        replaceDataSource(this.mediaCastDataSource, mediaCastDataSource)
        this.mediaCastDataSource = mediaCastDataSource
    }

    fun setChromeCastDataSource(chromeCastDataSource: MediaCastController) {
        replaceDataSource(this.chromeCastDataSource, chromeCastDataSource)
        this.chromeCastDataSource = chromeCastDataSource
    }

    fun setMediaRouterDataSource(mediaRouterDataSource: MediaRouteController) {
        replaceDataSource(this.mediaRouterDataSource, mediaRouterDataSource)
        this.mediaRouterDataSource = mediaRouterDataSource
    }

    fun setMirroringDataSource(mirroringDataSource: MirroringController) {
        replaceDataSource(this.mirroringDataSource, mirroringDataSource)
        this.mirroringDataSource = mirroringDataSource
    }

    fun setFeatureDataSource(featureDataSource: AuxiliaryModel) {
        replaceDataSource(this.featureDataSource, featureDataSource)
        this.featureDataSource = featureDataSource
    }

    fun setBudsAlwaysDataSource(budsAlwaysDataSource: ShowMyBudsModel) {
        replaceDataSource(this.budsAlwaysDataSource, budsAlwaysDataSource)
        this.budsAlwaysDataSource = budsAlwaysDataSource
    }

    /**
     * Same replace-then-assign pattern as the other setters; the new source stays registered until
     * it is replaced, removed or closed by close().
     */
    fun setDisconnectedA2dpDataSource(disconnectedA2dpDataSource: A2dpDisconnectController) {
        replaceDataSource(this.disconnectedA2dpDataSource, disconnectedA2dpDataSource)
        this.disconnectedA2dpDataSource = disconnectedA2dpDataSource
    }
}
