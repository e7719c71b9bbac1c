/*
 * Turns the devices reported by an AudioPathState into the flat ItemInfo list exposed through
 * items, and passes scan and connect requests on to that source. The source's listener callbacks
 * and its events stream both end in notifyChanged, which rebuilds the whole list. Buds-together
 * entries come first, then the remaining devices, split by isDeviceSelectable into a connected
 * section and an available section, each behind a header. createViewItem later maps each entry to
 * a header or empty-row object, or to the device state held by the source. setMusicShareSource
 * must be called first; until then most methods return false, an empty list or null.
 */
package com.samsung.android.mdx.welneza.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.Observable
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.OneUiVersion
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathModel
import com.samsung.android.mdx.welneza.model.audiopath.AudioPathState
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import util.AddressFormatter
import app.mediaui.ItemInfo
import app.mediaui.MusicShareItemData
import app.mediaui.ResourceTextData
import app.mediaui.StringTextData

/**
 * Builds the music share list as ItemInfo entries (headers, placeholders, devices) and exposes
 * connected and isScanning for binding.
 */
class MusicShareViewModel : BaseViewModel() {
    /**
     * Set true by onAttached, and false by onDetached, by onChanged and at the start of
     * connectByGuest.
     */
    val connected = ObservableBoolean(false)
    /**
     * Follows the source's discovery state through setDiscovering: true after onReset, false after
     * onChanged. startScan and cancelDiscovery read it to avoid duplicate start or stop calls, and
     * notifyChanged reads it to choose the empty-row kind.
     */
    val isScanning = ObservableBoolean(false)
    /**
     * Holds the events subscription and is disposed in onCleared; RxJava disposes anything added
     * to it after that straight away.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    private var musicShareSource: AudioPathState? = null
    /**
     * Kept so the current subscription can be taken out of compositeDisposable when the source is
     * swapped.
     */
    private var eventsDisposable: Disposable? = null
    /**
     * Replaced as a whole by notifyChanged, and set to null while no source is present.
     */
    val items = ObservableField<List<ItemInfo>?>()

    private var bluetoothSource: BluetoothController? = null
    private var audioOutputSource: AudioPathModel? = null
    private var systemSource: SystemModel? = null


    /**
     * Added to whichever source setMusicShareSource installs, and removed on a swap and in
     * onCleared.
     */
    private val listener = object : AudioPathState.AudioPathListener {
        // Called when a music share device is connected
        override fun onAttached() {
            log.info("MusicShare onConnected()")
            notifyChanged()
            connected.set(true)
        }

        // Called when a music share device is disconnected
        override fun onDetached() {
            log.info("MusicShare onDisconnected()")
            notifyChanged()
            connected.set(false)
        }

        // isScanning is set before the rebuild, so an empty available section gets the none row
        // rather than no_devices.
        override fun onReset() {
            log.info("MusicShare onScanStarted()")
            setDiscovering(true)
            notifyChanged()
        }

        // With Bluetooth off, the source is asked to refresh instead of the list being rebuilt
        // here. Otherwise the rebuild runs with isScanning already false, so an empty available
        // section shows no_devices.
        override fun onChanged() {
            log.info("MusicShare onScanFinished()")
            setDiscovering(false)
            if (!isBluetoothEnabled) {
                log.info("onScanFinished() Bluetooth is OFF, clear itemInfoList")
                musicShareSource?.refresh()
            } else {
                notifyChanged()
            }
            connected.set(false)
        }
    }

    fun setBluetoothSource(bluetoothSource: BluetoothController) {
        this.bluetoothSource = bluetoothSource
    }

    fun setMusicShareSource(audioPathSource: AudioPathState?) {
        // Passing the same instance again does nothing, so the listener is never added twice and
        // the events stream is never subscribed twice.
        if (musicShareSource != audioPathSource) {
            musicShareSource?.removeListener(listener)
            musicShareSource = audioPathSource
            musicShareSource?.addListener(listener)
            // The previous source's subscription is disposed and one is made for the new source;
            // onCleared disposes whatever remains.
            eventsDisposable?.let { compositeDisposable.remove(it) }
            // With a null source or null events, eventsDisposable becomes null and no subscription
            // remains.
            eventsDisposable = audioPathSource?.events?.subscribe { data ->
                this@MusicShareViewModel.onDataChanged(data)
            }?.also { disposable ->
                this.compositeDisposable.add(disposable)
            }
        }
    }

    fun setAudioOutputSource(dataSource: AudioPathModel) {
        audioOutputSource = dataSource
    }

    fun setSystemSource(dataSource: SystemModel) {
        systemSource = dataSource
    }

    /**
     * The payload is ignored, and any emission triggers a full rebuild.
     */
    private fun onDataChanged(data: Any?) {
        notifyChanged()
    }

    fun clearDevices() {
        musicShareSource?.refresh()
    }

    /**
     * Returns one type-34 entry, keeping the device id, for each source device for which
     * isDeviceConnected is true. It returns empty when the source is missing, has no devices, or
     * is not both available and running.
     */
    fun getBudsTogetherItems(): List<ItemInfo> {
        log.debug("getBudsTogetherItemInfoList()")
        if (musicShareSource == null) {
            log.info("MusicShareDataSource is null. Buds together is not supported")
            return emptyList()
        }
        if (musicShareSource?.getDevices().isNullOrEmpty()) {
            log.info("MusicShareDataSource items is Empty")
            return emptyList()
        }

        // Comparing with != true makes a missing source count as not available.
        if (musicShareSource?.isAvailable != true || musicShareSource?.isRunning != true) {
            log.info("Buds together >> Buds together is not Supported or Buds is not connected")
            return emptyList()
        }

        // getDevices is read again here, so the list that gets filtered is the source's current
        // one, not the one checked for emptiness.
        return musicShareSource?.getDevices()?.filter { itemInfo ->
            musicShareSource?.isDeviceConnected(itemInfo) ?: false
        }?.map { itemInfo ->
            // 34: buds together device item
            ItemInfo(itemInfo.id, 34)
        } ?: emptyList()
    }

    fun startScan() {
        log.info("startMusicShareDiscovery()")
        // Below version 60101, discovery is skipped while systemSource reports isLocked; a missing
        // systemSource does not block it.
        if (OneUiVersion.getVersion() < 60101 && systemSource?.isLocked == true) {
            log.info("startMusicShareDiscovery - isKeyguardSecureLocked! > skip MusicShareDiscovery")
            return
        }

        // isScanning turns true only when the source calls onReset, not here, so it follows the
        // source's state.
        if (isScanning.get().not()) {
            musicShareSource?.start()
            return
        }
        log.debug("startMusicShareDiscovery - already started!")
    }

    /**
     * Called when the panel resumes with Bluetooth on: discovery, cancelled on pause, starts again.
     */
    fun refresh() = startScan()

    /**
     * stop is called only while isScanning is true. isScanning turns false later, through
     * onChanged, not here.
     */
    fun cancelDiscovery() {
        log.info("cancelMusicShareDiscovery()")

        if (isScanning.get()) {
            musicShareSource?.stop()
            return
        }
        log.debug("cancelMusicShareDiscovery - already stopped!")
    }

    /**
     * Clears connected, then returns the source's isDeviceSelected result for the item; returns
     * false with no source.
     */
    fun connectByGuest(musicShareItem: ItemInfo): Boolean {
        log.info("connectMusicShareByGuest() : ${AddressFormatter.format(musicShareItem.id)}")
        connected.set(false)
        return musicShareSource?.isDeviceSelected(musicShareItem) ?: false
    }

    /**
     * Returns the source's isPlaying result, or false with no source; the two single-item variants
     * below likewise return isDeviceActive and isDeviceReady.
     */
    fun disconnectAllByGuest(): Boolean {
        log.info("disconnectMusicShareByGuest() : All connected devices")
        return musicShareSource?.isPlaying() ?: false
    }

    fun disconnectByGuest(musicShareItem: ItemInfo): Boolean {
        log.info("disconnectMusicShareByGuest() : ${AddressFormatter.format(musicShareItem.id)}")
        return musicShareSource?.isDeviceActive(musicShareItem) ?: false
    }

    fun disconnectByHost(musicShareItem: ItemInfo): Boolean {
        log.info("disconnectMusicShareByHost() : ${AddressFormatter.format(musicShareItem.id)}")
        return musicShareSource?.isDeviceReady(musicShareItem) ?: false
    }

    /**
     * Gives the controller's connection state only while it isDiscovering; otherwise, or with no
     * controller, a Single of false.
     */
    fun getBluetoothStateObservable(): Single<Boolean> {
        return bluetoothSource?.takeIf { it.isDiscovering }?.getConnectionState()
            ?: Single.just(false)
    }

    val deviceName: String get() {
        return musicShareSource?.currentName ?: ""
    }

    fun isDataSourceReady(): Boolean {
        return musicShareSource?.hasAudioPath() ?: false
    }

    val isBluetoothEnabled: Boolean
        get() {
            return bluetoothSource?.isEnabled ?: false
        }

    /**
     * Example: source devices B, A and C, where B passes isDeviceConnected and B and A pass
     * isDeviceSelectable. deviceList becomes [B(34), A, C]. connected becomes [connected header,
     * B, A] and available becomes [available header, C], so items holds 5 entries. If C were also
     * selectable, available would hold only its header, and a none or no_devices row would follow.
     */
    fun notifyChanged() {
        log.info("notifyChanged() previous items size() : ${items.get()?.size}")

        // Source devices whose id already appears among the buds-together entries are dropped, so
        // those ids are not repeated in the second part.
        val deviceList: List<ItemInfo> = buildList {
            val budsTogetherList = getBudsTogetherItems()
            addAll(budsTogetherList)
            log.info("budsTogetherList  >> List size ${budsTogetherList.size}")
            musicShareSource?.getDevices()?.filter { !containsSameItem(budsTogetherList, it) }?.also {
                addAll(it)
            }
        }

        // With no source, the result is null and items is set to null, not to an empty list.
        val result = musicShareSource?.let { audioPathState ->
            val connectedList = deviceList.filter { audioPathState.isDeviceSelectable(it) }.toMutableList()
            val availableList = deviceList.filterNot { audioPathState.isDeviceSelectable(it) }.toMutableList()

            // set items selected
            setItemsSelected(audioPathState, connectedList = connectedList, availableList = availableList)

            log.info("connectedList size() : ${connectedList.size}")
            log.info("availableList size() : ${availableList.size}")

            // add headers (type 32) and concat the lists
            if (connectedList.isNotEmpty()) {
                connectedList.add(
                    0,
                    ItemInfo("connected", 32)
                )
            }
            // The available header is always added, while the connected header appears only when
            // that section has devices; this is why a size of 1 below means no available devices.
            availableList.add(
                0,
                ItemInfo("available", 32)
            )

            val resultList = ArrayList<ItemInfo>()
            resultList.addAll(connectedList)
            resultList.addAll(availableList)

            // only the header is in the available list: add an empty item (type 33)
            if (availableList.size == 1) {
                if (isScanning.get()) {
                    resultList.add(ItemInfo("none", 33))
                } else {
                    resultList.add(ItemInfo("no_devices", 33))
                }
            }

            log.info("result size() : ${resultList.size}")
            resultList
        }

        log.info("notifyChanged() updated items size() : ${result?.size}")
        items.set(result)
    }

    /**
     * The per-list rule is applied to each non-empty list separately, so each list has its own
     * inactive first device.
     */
    fun setItemsSelected(
        dataSource: AudioPathState,
        connectedList: List<ItemInfo>,
        availableList: List<ItemInfo>
    ) {
        // set flags on the connected list
        if (connectedList.isNotEmpty()) {
            setItemsSelected(dataSource, connectedList)
        }

        // set flags on the available list
        if (availableList.isNotEmpty()) {
            setItemsSelected(dataSource, availableList)
        }
    }

    /**
     * Items for which getDeviceState returns null are skipped. Example: [A, B, C] leaves A
     * inactive and B and C active; a one-item list only marks that item inactive.
     */
    fun setItemsSelected(dataSource: AudioPathState, listInfo: List<ItemInfo>) {
        // every item but the first is set active, the first one inactive
        listInfo
            .drop(1)
            .mapNotNull { itemInfo ->
                dataSource.getDeviceState(itemInfo)
            }.forEach { device ->
                device.active = true
            }
        listInfo.firstOrNull()?.let { itemInfo ->
            dataSource.getDeviceState(itemInfo)
        }?.active = false
    }

    /**
     * Types 32 and 33 carry the row kind in their id, so the id goes to createItemForType; types
     * 31 and 34 resolve to the source's device state; any other type, or a null item, gives null.
     */
    fun createViewItem(itemInfo: ItemInfo?): Observable? {
        if (itemInfo == null) {
            return null
        }
        return when (itemInfo.type) {
            // header and empty items
            32, 33 -> {
                createItemForType(itemInfo.id)
            }

            // device items
            31, 34 -> musicShareSource?.getDeviceState(itemInfo)

            else -> null
        }
    }

    /**
     * Any id other than the four handled here gives null.
     */
    fun createItemForType(type: String): Observable? {
        var result: Observable? = null
        when (type) {
            "available" -> {
                result = MusicShareItemData(ResourceTextData(ConnectionState.AVAILABLE))
            }

            "connected" -> {
                result = MusicShareItemData(ResourceTextData(ConnectionState.CONNECTED))
            }

            "none" -> {
                result = MusicShareItemData(StringTextData(""))
            }

            "no_devices" -> {
                result = MusicShareItemData(ResourceTextData(ConnectionState.NO_DEVICES))
            }
        }
        return result
    }


    /**
     * Matches by id only, whatever the item type.
     */
    fun containsSameItem(budsList: List<ItemInfo>, itemInfo: ItemInfo): Boolean {
        return budsList.any { it.id == itemInfo.id }
    }

    fun setDiscovering(isDiscovering: Boolean) {
        isScanning.set(isDiscovering)
    }

    /**
     * The listener is removed but musicShareSource stays set; disposing compositeDisposable ends
     * the events subscription.
     */
    public override fun onCleared() {
        log.info("onCleared")
        super.onCleared()
        musicShareSource?.removeListener(listener)
        compositeDisposable.dispose()
    }

    /**
     * With no source, the item is logged as an error and false is returned.
     */
    fun isConnectedItem(musicShareItem: ItemInfo): Boolean {
        return musicShareSource?.isDeviceSelectable(musicShareItem) ?: run {
            log.error("itemInfo is $musicShareItem")
            false
        }
    }

    /**
     * Returns false unless both sources are set, audioOutputSource.isSupported is false, the
     * source is running and the item is connected. Only then is the event log sent and the
     * source's isEnabled returned.
     */
    fun enableBudsTogether(itemInfo: ItemInfo): Boolean {
        if (musicShareSource == null || audioOutputSource == null) {
            log.error("enableBudsTogether() MusicShareDataSource or AudioOutputDataSource is null")
            return false
        }
        val isDualA2dpEnabled = audioOutputSource?.isSupported ?: false
        if (isDualA2dpEnabled) {
            log.info("isDualA2dpEnabled is true")
            return false
        }

        val musicShareReady = musicShareSource?.isRunning ?: false
        if (musicShareReady.not() || musicShareSource?.isDeviceConnected(itemInfo) != true) {
            log.info("My Buds is not connected or MusicShare ItemInfo is not Buds devices")
            return false
        }

        log.info("Enable BudsTogether before connectMusicShare")
        val logEvent = Logging.EventLog("Medi04", "Medi308")
        logEvent.send()

        return musicShareSource?.isEnabled ?: false
    }

    companion object {
        private val log: WelnezaLogger by lazy {
            WelnezaLogger("MusicShareViewModel")
        }
    }
}
