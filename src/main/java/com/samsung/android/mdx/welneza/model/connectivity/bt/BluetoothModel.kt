/*
 * Turns Android Bluetooth broadcasts and the profile and device managers into A2dpDevice status
 * events for registered listeners, and answers queries about devices, battery levels and the
 * adapter. On construction it subscribes to the profile source's readiness stream and registers a
 * broadcast listener. Each broadcast callback routes by action string to a handler, which updates
 * the device manager and then calls dispatchStatus or the A2DP connect and disconnect dispatchers.
 * Adapter on and off changes go both to AdapterStateListeners and to a one-shot Single from
 * getConnectionState. close() undoes the subscription and the receiver registration and drops all
 * listeners.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import app.mediaui.A2dpDevice
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Build
import com.samsung.android.bluetooth.semGetManufacturerData
import com.samsung.android.bluetooth.semGetMetadata
import com.samsung.android.bluetooth.semIsDualPlaySupported
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.displayName
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.isAudioOutputOrTv
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.isGear
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.isLeDevice
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothHelper.nameOrEmpty
import com.samsung.android.mdx.welneza.model.entity.MacAddressType
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import model.A2dpDeviceModel.DeviceEventListener
import util.AddressFormatter

class BluetoothModel(
    private val context: Context,
    private val profileDataSource: BluetoothAudioController,
    private val deviceDataSource: BluetoothDeviceManager,
    private val eventDataSource: BluetoothReceiverManager,
    private val systemDataSource: SystemModel
) : BluetoothController {
    /**
     * Copy-on-write lists let the dispatch loops iterate over a snapshot while listeners are added
     * or removed from other threads, without a ConcurrentModificationException.
     */
    private val a2dpListeners = CopyOnWriteArrayList<DeviceEventListener>()
    private val stateListeners = CopyOnWriteArrayList<BluetoothController.AdapterStateListener>()
    /**
     * This is a var because getConnectionState swaps in a new subject once this one has
     * terminated; this class itself only ever calls onNext on it.
     */
    private var adapterStateSubject = PublishSubject.create<Boolean>()

    private val disposables = CompositeDisposable()
    /**
     * The adapter is queried once, on first use; if it is null at that moment, false is cached for
     * the life of this instance.
     */
    private val isDualAudioSupportedLazy = lazy { getAdapter()?.semIsDualPlaySupported() ?: false }
    /**
     * Every profile emitted by getDeviceInfo() is forwarded to onReady.
     */
    private val readySubscription = Consumer<Int> { onReady(it) }

    /**
     * Each callback picks its branch by action string, and an action that a callback does not list
     * is dropped without any log.
     */
    private val bluetoothEventReceiver = object : BluetoothReceiverManager.BluetoothEventListener {
        override fun onBondStateChanged(action: String, device: BluetoothDevice, intent: Intent) {
            when (action) {
                "android.bluetooth.device.action.BOND_STATE_CHANGED" -> {
                    // Only BOND_BONDED and BOND_NONE are handled, so a device that is still
                    // bonding produces no event.
                    when (device.bondState) {
                        BluetoothDevice.BOND_BONDED -> {
                            // Only LE devices trigger the paired event on bonding, and they get a
                            // Connected status only if they already appear among the connected
                            // audio devices.
                            if (device.isLeDevice()) {
                                onBondedDevice(device)
                                if (isDeviceUsable(device)) {
                                    dispatchStatus(device, "Connected")
                                }
                            }
                        }

                        BluetoothDevice.BOND_NONE -> handleUnpaired(device)
                    }
                }
            }
        }

        override fun onDisconnected(action: String, device: BluetoothDevice, intent: Intent) {
            when (action) {
                "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {
                    // The default of -1 marks a missing extra, and the range check rejects it. The
                    // level itself is not passed on, because the status event only carries the
                    // status string.
                    val batteryLevel =
                        intent.getIntExtra("android.bluetooth.device.extra.BATTERY_LEVEL", -1)
                    if (batteryLevel in 0..100) {
                        dispatchStatus(device, "BatteryStatus")
                    }
                }

                "android.bluetooth.device.action.ALIAS_CHANGED" -> dispatchStatus(
                    device,
                    "AliasChanged"
                )
            }
        }

        override fun onConnected(action: String, device: BluetoothDevice, intent: Intent) {
            when (action) {
                "android.bluetooth.device.action.ACL_CONNECTED" -> {
                    // Gear devices and devices whose UUIDs are not yet known are only logged, so
                    // listeners get no Connected event for them.
                    if (device.isGear() || device.uuids == null) {
                        logger.info("BluetoothStateListener(ACTION_ACL_CONNECTED) - isGear or no Uuids")
                    } else {
                        dispatchStatus(device, "Connected")
                    }
                }

                "android.bluetooth.device.action.ACL_DISCONNECTED" -> dispatchStatus(
                    device,
                    "Paired"
                )
            }
        }

        override fun onNameChanged(action: String, device: BluetoothDevice, intent: Intent) {
            // This is -1 when the extra is absent, which matches no branch below.
            val connectionState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)
            when (action) {
                "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED" -> logger.debug("BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED : $connectionState")
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> handleHeadsetConnectionState(
                    device,
                    connectionState
                )
            }
        }

        override fun onUuidChanged(action: String, device: BluetoothDevice, intent: Intent) {
            val connectionState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)
            when (action) {
                // 10: playing, 11: not playing
                "android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED" -> when (connectionState) {
                    // Paused is reported only when isBonded(address) returns true, while Playing
                    // is reported without that check.
                    11 -> if (isBonded(device.address)) {
                        dispatchStatus(device, "Paused")
                    }

                    10 -> dispatchStatus(device, "Playing")
                }

                "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED" -> when (connectionState) {
                    // These are the same three transitions handleHeadsetConnectionState routes,
                    // except that state 0 goes to the A2DP-specific disconnect handler.
                    0 -> handleA2dpDisconnected(device)
                    1 -> handleConnecting(device)
                    2 -> handleConnected(device)
                }
            }
        }

        override fun onOtherEvent(action: String, intent: Intent) {
            if (action == "android.bluetooth.adapter.action.STATE_CHANGED") {
                // Int.MIN_VALUE cannot match 12 or 10, so an intent without this extra notifies
                // nobody. Any other state value is also ignored.
                val adapterState =
                    intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE)
                logger.info("BluetoothAdapter.ACTION_STATE_CHANGED - state : $adapterState")
                when (adapterState) {
                    12 -> notifyAdapterState(true)
                    10 -> notifyAdapterState(false)
                }
            }
        }
    }

    init {
        // The disposable is kept so that close() can stop the readiness subscription.
        disposables.add(profileDataSource.getDeviceInfo().subscribe(readySubscription))
        // The receiver is registered with the same context that close() later passes to
        // unregisterReceiver.
        eventDataSource.registerReceiver(context, bluetoothEventReceiver)
    }

    /**
     * For every device of the emitted profile, this sends Connected, then Playing if the device is
     * active, and for profile 1 a BatteryStatus when getDeviceState returns 0 or more. A null
     * profile returns early.
     */
    private fun onReady(integer: Int?) {
        logger.debug("onReady - $integer")
        val profile = integer ?: return
        profileDataSource.getDevicesByProfile(profile).forEach { device ->
            deviceDataSource.disconnectDevice(device)
            dispatchStatus(device, "Connected")
            if (profileDataSource.isActiveDevice(device)) {
                dispatchStatus(device, "Playing")
            }
            if (profile == 1) {
                profileDataSource.getDeviceState(device)
                    .takeIf { it >= 0 }
                    ?.let { battery ->
                        logger.info("headset battery - $battery")
                        dispatchStatus(device, "BatteryStatus")
                    }
            }
        }
    }

    override fun getConnectionState(): Single<Boolean> {
        // A PublishSubject that has completed or failed would end every new subscriber at once, so
        // it is replaced. firstOrError then waits for the next value from notifyAdapterState,
        // because earlier values are not replayed.
        if (adapterStateSubject.hasComplete() || adapterStateSubject.hasThrowable()) {
            adapterStateSubject = PublishSubject.create<Boolean>()
        }
        return adapterStateSubject.firstOrError()
    }

    override fun getPairedDevices(): List<BluetoothDevice> {
        // Below API 33 no devices are returned, which also makes the first check in isConnectedTo
        // always fail there.
        return if (Build.VERSION.SDK_INT < 33) {
            emptyList()
        } else {
            profileDataSource.getDevicesByProfile(22)
        }
    }

    override fun isDeviceConnected(address: String): Boolean {
        return deviceDataSource.findDevice(address)?.let {
            it.isAudioOutputOrTv()
        } ?: false
    }

    /**
     * Anything below -1 is clamped, so a value of -5 becomes -1 while 40 stays 40.
     */
    fun getClassicBatteryLevel(bluetoothDevice: BluetoothDevice): Int {
        return profileDataSource.getDeviceState(bluetoothDevice).coerceAtLeast(-1)
    }

    override fun getConnectedDevices(): List<A2dpDevice> {
        // Every device is labelled "Paired" whatever its real state is.
        return deviceDataSource.getConnectedDevices().map { bluetoothDevice ->
            createDeviceInfo(
                bluetoothDevice,
                "Paired"
            )
        }
    }

    override fun getBatteryLevelByAddress(address: String): Int {
        val bluetoothDevice = deviceDataSource.findDevice(address) ?: return -1
        // An unknown address gives -1. Buds are detected from manufacturer data and take the LE
        // path, which falls back to the classic level itself.
        return if (isAudioDevice(address)) {
            getLeBatteryLevel(bluetoothDevice)
        } else {
            getClassicBatteryLevel(bluetoothDevice)
        }
    }

    override fun isSupportedAddress(address: String): Boolean {
        return deviceDataSource.findDevice(address)?.let {
            profileDataSource.updateDeviceState(2, it)
        } ?: false
    }

    override fun isDeviceAudioConnected(a2dpDevice: A2dpDevice): Boolean {
        // The device manager is tried first, then the adapter's remote-device lookup by id, and
        // the result is false if both give null.
        val device = getDevice(a2dpDevice)
            ?: BluetoothHelper.getRemoteDeviceByAddress(getAdapter(), a2dpDevice.id)
        return device?.let {
            profileDataSource.isAudioConnected(it)
        } ?: false
    }

    /**
     * The result is true when BluetoothHelper finds the device in the current list of connected
     * audio devices.
     */
    fun isDeviceUsable(device: BluetoothDevice): Boolean {
        return BluetoothHelper.isConnected(device, profileDataSource.getConnectedAudioDevices())
    }

    override fun getBondedDevices(): List<BluetoothDevice> =
        profileDataSource.getDevicesByProfile(2)

    override fun getKnownDevices(): List<BluetoothDevice> = deviceDataSource.getBondedDevices()

    fun dispatchA2dpConnected(a2dpDevice: A2dpDevice) {
        for (listener in a2dpListeners) {
            listener.onConnected(a2dpDevice)
        }
    }

    fun dispatchA2dpDisconnected(a2dpDevice: A2dpDevice) {
        for (listener in a2dpListeners) {
            listener.onDisconnected(a2dpDevice)
        }
    }

    fun onBondedDevice(device: BluetoothDevice) {
        // Unsupported devices are skipped entirely.
        if (!BluetoothHelper.isUnsupportedDevice(device)) {
            deviceDataSource.disconnectDevice(device)
            dispatchA2dpConnected(createDeviceInfo(device, "Paired"))
        }
    }

    fun handleConnected(device: BluetoothDevice) {
        deviceDataSource.forgetDevice(device.address)
        if (!deviceDataSource.isBonded(device.address)) {
            deviceDataSource.disconnectDevice(device)
            dispatchStatus(device, "Connected")
        }
    }

    fun handleConnecting(device: BluetoothDevice) {
        if (!deviceDataSource.isBonded(device.address)) {
            dispatchStatus(device, "Connecting")
        }
        deviceDataSource.removeDevice(device.address)
    }

    override fun removeAdapterStateListener(listener: BluetoothController.AdapterStateListener) {
        stateListeners.remove(listener)
    }

    override fun getDevice(device: A2dpDevice): BluetoothDevice? {
        return deviceDataSource.findDevice(device.id)
    }

    override fun isScanning(): Boolean = isDualAudioSupportedLazy.value

    override fun isAudioDevice(budsAddress: String): Boolean {
        return deviceDataSource.findDevice(budsAddress)
            ?.let { BluetoothUtil.isBudsDevices(it.semGetManufacturerData()) } ?: false
    }

    override fun isAvailable(): Boolean = profileDataSource.isBluetoothEnabled()

    override fun addAdapterStateListener(listener: BluetoothController.AdapterStateListener) {
        // Registering the same listener twice keeps a single entry, so it is called only once per
        // event.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        profileDataSource.setScanning(enabled)
    }

    override fun getDeviceAlias(address: String): String? {
        return deviceDataSource.findDevice(address)?.let {
            it.nameOrEmpty
        }
    }

    override fun findDeviceByAddress(address: String): BluetoothDevice? {
        // firstOrNull() returns null when no device in the list has this address.
        return profileDataSource.getDevicesByProfile(21).firstOrNull { it.address == address }
    }

    /**
     * The MAC address is used both as the id and as the BLUETOOTH MAC entry, and getDevice and
     * isConnectedTo later look it up by these values.
     */
    fun createDeviceInfo(device: BluetoothDevice, status: String): A2dpDevice {
        return A2dpDevice(device.address, device.displayName).apply {
            setMacAddress(MacAddressType.BLUETOOTH, device.address)
            deviceType = BluetoothHelper.getDeviceCategory(device)
            bluetoothType = BluetoothHelper.getDeviceType(device)
            address = device.nameOrEmpty
            connectionState = status
            peerName = BluetoothUtil.getModelName(
                device.semGetManufacturerData(),
                device.displayName
            )
        }
    }

    override fun getAdapter(): BluetoothAdapter? = systemDataSource.bluetoothAdapter

    override fun isEnabled(): Boolean = getAdapter()?.isEnabled ?: false

    override fun getRssi(bluetoothDevice: BluetoothDevice): Int {
        return profileDataSource.getDeviceProfile(bluetoothDevice)
    }

    override fun isDiscovering(): Boolean {
        return getAdapter()?.enable() ?: false
    }

    override fun isBonded(address: String): Boolean {
        return deviceDataSource.findDevice(address)?.let {
            profileDataSource.setDeviceEnabled(2, it)
        } ?: false
    }

    override fun getDeviceAt(i: Int): BluetoothDevice {
        return profileDataSource.getDeviceAt(i)
    }

    override fun isConnectedTo(a2dpDevice: A2dpDevice): Boolean {
        val currentDeviceAddress = a2dpDevice.getMacAddress(MacAddressType.BLUETOOTH)

        // The first check is a direct address match among the paired devices.
        if (getPairedDevices().any { it.address == currentDeviceAddress }) {
            return true
        }

        // The fallback compares the known device's getRssi value with the values of the paired
        // devices. For example, a value of 3 against paired values {1, 3} gives true, and an
        // address that is not known gives false.
        val knownDevice = getKnownDevices().firstOrNull { it.address == currentDeviceAddress }
        val currentRssi = knownDevice?.let { getRssi(it) }

        return currentRssi?.let { rssi ->
            getPairedDevices().map { getRssi(it) }.toSet().contains(rssi)
        } ?: false
    }

    override fun getConnectedA2dpDevices(): List<A2dpDevice> {
        val connectedAudioDevices = profileDataSource.getConnectedAudioDevices()
        // Unsupported devices are dropped, the active device is labelled "Playing", and the rest
        // are labelled "Connected".
        val connectedDevices = connectedAudioDevices
            .filter { !BluetoothHelper.isUnsupportedDevice(it) }
            .map { device ->
                createDeviceInfo(
                    device = device,
                    status = if (profileDataSource.isActiveDevice(device)) {
                        "Playing"
                    } else {
                        "Connected"
                    }
                )
            }

        logger.debug("getConnectedDevices - added: ${connectedDevices.joinToString { it.id }}")
        return connectedDevices
    }

    fun getLeBatteryLevel(bluetoothDevice: BluetoothDevice): Int {
        // When the metadata is missing or the parsed value is -1, the classic level is used, so
        // the result is never below -1.
        val budsBattery: Int? = bluetoothDevice.semGetMetadata(BluetoothUtil.EIR_PATTERN)?.let {
            BluetoothUtil.getBudsBattery(it)
        }
        return if (budsBattery == null || budsBattery == -1) {
            getClassicBatteryLevel(bluetoothDevice)
        } else {
            budsBattery
        }
    }

    override fun getDevices(): List<String> = profileDataSource.getRecentDevices()

    override fun getLocalName(): String? = profileDataSource.getActiveDeviceAddress()

    override fun getBatteryLevel(device: BluetoothDevice?): Int {
        if (device == null) {
            return -1
        }
        // This is the same buds test as isAudioDevice, applied to the device directly instead of
        // an address lookup.
        return if (BluetoothUtil.isBudsDevices(device.semGetManufacturerData())) {
            logger.info("getLeDeviceBattery - device ${AddressFormatter.format(device.address)}")
            getLeBatteryLevel(device)
        } else {
            getClassicBatteryLevel(device)
        }
    }

    fun handleUnpaired(device: BluetoothDevice) {
        // Nothing happens unless the device manager still reports the address as connected.
        if (deviceDataSource.isConnected(device.address)) {
            dispatchA2dpDisconnected(createDeviceInfo(device, "Unpaired"))
            deviceDataSource.connectDevice(device)
        }
    }

    fun handleHeadsetConnectionState(device: BluetoothDevice, state: Int) {
        // Any other state value, such as disconnecting, is ignored.
        when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> handleDisconnected(device)
            BluetoothProfile.STATE_CONNECTED -> handleConnected(device)
            BluetoothProfile.STATE_CONNECTING -> handleConnecting(device)
        }
    }

    fun handleDisconnected(device: BluetoothDevice) {
        deviceDataSource.forgetDevice(device.address)
        // Paired is sent only when the device is neither bonded nor still in the connected audio
        // list.
        if (!deviceDataSource.isBonded(device.address) && !isDeviceUsable(device)) {
            dispatchStatus(device, "Paired")
        }
    }

    override fun close() {
        // The subscription and both listener lists are dropped first, so a broadcast that arrives
        // before unregisterReceiver finds no one to notify.
        disposables.dispose()
        a2dpListeners.clear()
        stateListeners.clear()
        profileDataSource.refresh()
        eventDataSource.unregisterReceiver(context)
    }

    override fun isAddressValid(address: String): Boolean =
        deviceDataSource.findDevice(address)?.let { isDeviceUsable(it) } ?: false

    override fun addDeviceEventListener(listener: DeviceEventListener) {
        if (!a2dpListeners.contains(listener)) {
            a2dpListeners.add(listener)
        }
    }

    override fun removeDeviceEventListener(listener: DeviceEventListener) {
        a2dpListeners.remove(listener)
    }

    fun dispatchStatus(device: BluetoothDevice, status: String) {
        // Every status event in this class passes through this check. The device must be connected
        // according to the device manager and must not be unsupported, otherwise the event is only
        // logged as an error. dispatchA2dpConnected and dispatchA2dpDisconnected skip this check.
        if (deviceDataSource.isConnected(device.address) && !BluetoothHelper.isUnsupportedDevice(
                device
            )
        ) {
            val createDeviceInfo = createDeviceInfo(device, status)
            for (listener in a2dpListeners) {
                listener.onStatusChanged(createDeviceInfo)
            }
            return
        }
        logger.error("onStatusChanged - not available device : ${device.address} status: $status")
    }

    fun handleA2dpDisconnected(device: BluetoothDevice) {
        deviceDataSource.forgetDevice(device.address)
        // A device that is not bonded is reported as Connected if it is still in the connected
        // audio list, and as Paired otherwise.
        if (!deviceDataSource.isBonded(device.address)) {
            if (isDeviceUsable(device)) {
                dispatchStatus(device, "Connected")
            } else {
                dispatchStatus(device, "Paired")
            }
        }
    }

    fun notifyAdapterState(enabled: Boolean) {
        // Listeners are called synchronously before the subject. The subject gets a value only
        // when a getConnectionState Single is waiting, since a PublishSubject keeps nothing for
        // later subscribers.
        stateListeners.forEach { it.onChanged(enabled) }
        if (adapterStateSubject.hasObservers()) {
            adapterStateSubject.onNext(enabled)
        }
    }

    companion object {
        /**
         * A single logger is created on first use and shared by all instances.
         */
        private val logLazy = lazy { WelnezaLogger("BluetoothModel") }
        private val logger: WelnezaLogger get() = logLazy.value
    }
}
