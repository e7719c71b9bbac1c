/*
 * Controls Bluetooth audio casting through two platform proxies, a cast adapter used for discovery
 * and an audio cast profile used for every device query, volume, connect and disconnect call. Both
 * proxies arrive asynchronously through listener callbacks, are requested at construction only if
 * Bluetooth is already on, and are re-requested or closed as the adapter state listener reports
 * changes. Connected devices are looked up by exact address, and volume and active-device calls
 * also re-check platform audio sharing support on each call. Shared mutable state is the two
 * nullable proxies, the pending-scan flag and the dual play flag. close() undoes the
 * construction-time registrations.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothProfile
import android.content.Context
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.bluetooth.SemBluetoothCastProfile
import com.samsung.android.bluetooth.semGetManufacturerData
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import app.mediaui.CastDevice
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController.BluetoothCastListener
import util.AddressFormatter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A call that reaches a missing proxy through a safe call falls back to false, -1, an empty list
 * or STATE_DISCONNECTED instead of failing.
 */
class BluetoothCastModel(
    private val context: Context,
    private val bluetoothDataSource: BluetoothController
) : BluetoothCastController {
    /**
     * A mode of 0 clears dual play, which through setMuted(false) also turns audio sharing off if
     * it is on. The receiver is registered in init and unregistered in close().
     */
    private val broadcastReceiver = BluetoothCastBroadcastReceiver(object :
        BluetoothCastBroadcastReceiver.AudioSharingCallback {
        override fun onModeChanged(mode: Int) {
            if (mode == 0) {
                setDualPlayMode(false)
            }
        }
    })

    /**
     * Only startScan() and stopScan() use this proxy; it is null until the adapter listener
     * connects.
     */
    private var semBluetoothCastAdapter: SemBluetoothCastAdapter? = null

    /**
     * Every device query, volume, connect and disconnect call goes through this proxy.
     */
    private var semBluetoothAudioCast: SemBluetoothAudioCast? = null

    private var hasAudioSharingFeature: Boolean = false

    /**
     * True means a discovery request is still pending, either because the adapter proxy was
     * missing or because startDiscovery threw.
     */
    private var isScan: Boolean = false

    /**
     * Assigned in init and kept as a field so close() can remove the same instance it added.
     */
    private val adapterStateListener: BluetoothController.AdapterStateListener

    /**
     * Atomic so setDualPlayMode can test and flip the flag in one step.
     */
    private val isBluetoothCastDualPlayMode = AtomicBoolean(false)

    private val semBluetoothAudioCastListener = object : SemBluetoothCastProfile.BluetoothCastProfileListener {

        override fun onServiceConnected(proxy: SemBluetoothCastProfile) {
            log.debug("onServiceConnected() - SemBluetoothCastProfile is ready")
            // The safe cast leaves the field null if the delivered proxy is not a
            // SemBluetoothAudioCast.
            semBluetoothAudioCast = proxy as? SemBluetoothAudioCast
        }

        override fun onServiceDisconnected() {
            log.debug("onServiceDisconnected() - SemBluetoothCastProfile")
            semBluetoothAudioCast?.closeProxy()
            semBluetoothAudioCast = null
        }
    }

    private val bluetoothCastAdapterListener = object : SemBluetoothCastAdapter.BluetoothCastAdapterListener {
        override fun onServiceConnected(proxy: SemBluetoothCastAdapter) {
            log.debug("onServiceConnected() - SemBluetoothCastAdapter is ready")
            semBluetoothCastAdapter = proxy
            // If startScan() ran before this proxy arrived, isScan is still true, so the discovery
            // request is retried here.
            if (isScan) {
                startScan()
            }
        }

        override fun onServiceDisconnected() {
            log.debug("onServiceDisconnected() - SemBluetoothCastAdapter")
            semBluetoothCastAdapter?.closeProxy()
            semBluetoothCastAdapter = null
        }
    }

    /**
     * Only a true result is cached, so while the feature is reported missing, every call queries
     * the platform again.
     */
    override fun isCastEnabled(): Boolean {
        return if (!hasAudioSharingFeature) {
            hasAudioSharingFeature = BluetoothUtil.isAudioSharingSupported()
            log.debug("Check hasAudioSharingFeature is false >> $hasAudioSharingFeature")
            hasAudioSharingFeature
        } else {
            hasAudioSharingFeature
        }
    }

    override fun addListener(listener: BluetoothCastListener) {
        broadcastReceiver.addListener(listener)
    }

    /**
     * Returns false for an empty address, an address not in the connected list, missing platform
     * support or a missing proxy; otherwise it returns the proxy's result.
     */
    override fun setDeviceVolume(castDeviceAddress: String, value: Int): Boolean {
        if (castDeviceAddress.isEmpty()) {
            log.debug("setCastDeviceVolume() : Address is empty")
            return false
        }
        // Support is queried fresh here rather than through the cached isCastEnabled() flag.
        return findConnectedDevice(castDeviceAddress)?.takeIf {
            BluetoothUtil.isAudioSharingSupported()
        }?.let {
            log.debug("setCastDeviceVolume : ${AddressFormatter.format(it.getAddress())} / volume : $value")
            setAudioSharingDeviceVolume(it, value)
        } ?: false
    }

    override fun getDeviceState(bluetoothCastOutput: CastDevice): Int {
        val device = bluetoothCastOutput.bluetoothCastDevice
        return semBluetoothAudioCast?.getConnectionState(device) ?: BluetoothProfile.STATE_DISCONNECTED
    }

    /**
     * On a connected, supported match this makes the device active and returns that call's result,
     * with false when there is no match.
     */
    override fun isDeviceBonded(castDeviceAddress: String): Boolean {
        return findConnectedDevice(castDeviceAddress)?.let {
            it.takeIf { BluetoothUtil.isAudioSharingSupported() }
        }?.let {
            log.debug("setActiveDevice : ${AddressFormatter.format(it.getAddress())}")
            setActiveDevice(it)
        } ?: false
    }

    /**
     * False when the proxy is missing or audio sharing is unsupported, so setMuted treats both as
     * not streaming.
     */
    override fun isCastStreaming(): Boolean {
        val isEnabled = semBluetoothAudioCast?.takeIf { BluetoothUtil.isAudioSharingSupported() }
            ?.isAudioSharingEnabled ?: false
        log.debug("semBluetoothAudioCast isAudioSharingEnabled() : $isEnabled")
        return isEnabled
    }

    /**
     * Uses -1 for every failure: empty address, no connected match, unsupported platform or
     * missing proxy.
     */
    override fun getDeviceVolume(castDeviceAddress: String): Int {
        if (castDeviceAddress.isEmpty()) {
            log.debug("getCastDeviceVolume() : Address is empty")
            return -1
        }
        return findConnectedDevice(castDeviceAddress)?.takeIf {
            BluetoothUtil.isAudioSharingSupported()
        }?.let {
            log.debug("getCastDeviceVolume : ${AddressFormatter.format(it.getAddress())}")
            getAudioSharingDeviceVolume(it)
        } ?: -1
    }

    /**
     * Answers from the static platform check alone, so it works before any proxy connects.
     */
    override fun isCastConnected(): Boolean {
        return SemBluetoothCastAdapter.isBluetoothCastSupported()
    }

    /**
     * Returns false when casting is unsupported or no connected device has role 2; otherwise it
     * disconnects that guest and returns the call's result.
     */
    override fun isCastAvailable(): Boolean {
        log.debug("disconnectBluetoothCastByHost()")
        if (isCastConnected().not()) {
            log.debug("hasMusicShareHostFeature is NOT supported")
            return false
        }

        // find stops at the first device with role 2, so at most one guest is disconnected per
        // call.
        return semBluetoothAudioCast?.connectedDevices?.find {
            it.localDeviceRole == 2
        }?.let {
            log.debug("disconnectGuest() - ${AddressFormatter.format(it.getAddress())}")
            runCatching {
                semBluetoothAudioCast?.disconnectGuest(it) ?: false
            }.onFailure {
                // An exception from disconnectGuest is logged and turned into false instead of
                // propagating.
                log.error("Fail to disconnectGuest() - $it")
            }.getOrDefault(false)
        } ?: run {
            log.debug("Host SemBluetoothCastDevice is NULL")
            false
        }
    }

    override fun getCastDeviceAddress(bluetoothCastDevice: SemBluetoothCastDevice): String {
        return BluetoothUtil.getCastModel(bluetoothCastDevice)
    }

    override fun connectCastDevice(bluetoothCastDevice: SemBluetoothCastDevice): Boolean {
        // True only when the owner account state equals 2.
        return bluetoothCastDevice.getOwnerAccountState() == 2
    }

    override fun isDeviceConnected(bluetoothCastOutput: CastDevice): Boolean {
        log.debug("disconnectBluetoothCastByGuest()")
        // Dual play is cleared before the disconnect request, even if the proxy then turns out to
        // be missing.
        setDualPlayMode(false)
        return semBluetoothAudioCast?.disconnect(bluetoothCastOutput.bluetoothCastDevice) ?: run {
            log.error("disconnectBluetoothCastByGuest() - mBluetoothAudioCast is null")
            false
        }
    }

    /**
     * Order matters: the listener goes first so no state change can re-request proxies while they
     * are being closed.
     */
    override fun close() {
        log.debug("close()")
        bluetoothDataSource.removeAdapterStateListener(adapterStateListener)
        // Clearing isScan through stopScan() before the proxies close keeps a later adapter
        // connection from restarting discovery.
        stopScan()
        broadcastReceiver.unregister(context)
        // The fields keep their references here; only the onServiceDisconnected callbacks set them
        // to null.
        semBluetoothCastAdapter?.closeProxy()
        semBluetoothAudioCast?.closeProxy()
    }

    override fun isDualPlayMode(): Boolean {
        return isBluetoothCastDualPlayMode.get()
    }

    override fun setDualPlayMode(enable: Boolean) {
        log.info("setDualPlayMode(): ${isBluetoothCastDualPlayMode.get()} >> $enable")
        // compareAndSet(!enable, enable) flips the flag only when it holds the opposite value;
        // from false with enable true it becomes true, and a repeat call only logs.
        if (isBluetoothCastDualPlayMode.compareAndSet(!enable, enable).not()) {
            log.debug("setDualPlayMode() update same mBluetoothCastDualPlayMode state : $enable")
        }
        // Runs whether or not the flag changed, so audio sharing is driven toward enable on every
        // call.
        val result = setMuted(enable)
        log.debug("setAudioSharingEnabled return : $result")
    }

    override fun removeListener(listener: BluetoothCastListener) {
        broadcastReceiver.removeListener(listener)
    }

    /**
     * Returns the Buds check from disconnectCastDevice for a connected match; no disconnect
     * request is made.
     */
    override fun isDeviceCasting(castDeviceAddress: String): Boolean {
        if (castDeviceAddress.isEmpty()) {
            log.debug("isBudsDevices() : Address is empty")
            return false
        }
        return findConnectedDevice(castDeviceAddress)?.let {
            log.debug("isBudsAudioCastConnected : ${AddressFormatter.format(it.getAddress())}")
            disconnectCastDevice(it)
        } ?: false
    }

    override fun isScanning(): Boolean {
        // An empty list from a missing proxy yields false.
        return getCastDevices().any { it.localDeviceRole == 2 }
    }

    /**
     * A null adapter or bonded set returns false early; an empty set also gives false.
     */
    override fun isReady(): Boolean {
        val bondedDevices = bluetoothDataSource.adapter?.bondedDevices ?: run {
            log.debug("There is no bonded Devices")
            return false
        }
        return bondedDevices.filter { bluetoothDataSource.isAddressValid(it.address) }
            .filter { it.semGetManufacturerData() != null }
            .find { BluetoothUtil.isBudsDevices(it.semGetManufacturerData()) }?.apply {
                log.debug("Buds is connected : ${AddressFormatter.format(address)}")
            } != null
    }

    /**
     * Disconnects each connected device with role 1 and state 2, then returns true whenever the
     * proxy and its list exist, even with no matches or failed disconnects.
     */
    override fun isMuted(): Boolean {
        log.debug("disconnectBluetoothCastByGuest()")
        return semBluetoothAudioCast?.connectedDevices?.filter {
            it.localDeviceRole == 1
        }?.filter {
            it.connectionState == 2
        }?.onEach {
            val result = semBluetoothAudioCast?.disconnect(it)
            log.debug("disconnect: $result / ${it.getDeviceName()}")
        } != null
    }

    override fun setMuted(bMute: Boolean): Boolean {
        val isEnabled = isCastStreaming()
        // Example: streaming true and bMute false differ, so setAudioSharingEnabled(false) is
        // called; when they already match, true is returned without touching the proxy.
        return if (isEnabled != bMute) {
            log.debug("setAudioSharingEnabled() : $bMute")
            semBluetoothAudioCast?.takeIf { BluetoothUtil.isAudioSharingSupported() }
                ?.setAudioSharingEnabled(bMute) ?: false
        } else {
            log.debug("isAudioSharingEnabled is already $isEnabled")
            true
        }
    }

    /**
     * Only inspects manufacturer data; it sends nothing to the device and logs only non-Buds
     * devices.
     */
    override fun disconnectCastDevice(bluetoothCastDevice: SemBluetoothCastDevice): Boolean {
        val isBuds = BluetoothUtil.isBudsDevices(bluetoothCastDevice.getManufacturerData())
        if (!isBuds) {
            log.debug("${AddressFormatter.format(bluetoothCastDevice.getAddress())} is not Buds")
        }
        return isBuds
    }

    override fun getCastDevices(): List<SemBluetoothCastDevice> {
        return semBluetoothAudioCast?.connectedDevices ?: listOf()
    }

    /**
     * Address matching is an exact string comparison against the connected list, taking the first
     * match.
     */
    private fun findConnectedDevice(address: String?): SemBluetoothCastDevice? {
        address ?: return null
        return getCastDevices().find { address == it.getAddress() }
    }

    /**
     * Results come back only through the listener callbacks, so the field stays null until
     * onServiceConnected runs.
     */
    private fun requestAudioCastProxy() {
        SemBluetoothAudioCast.getProxy(context, semBluetoothAudioCastListener)
    }

    private fun requestAdapterProxy() {
        SemBluetoothCastAdapter.getProxy(context, bluetoothCastAdapterListener)
    }

    private fun setActiveDevice(device: SemBluetoothCastDevice): Boolean {
        return semBluetoothAudioCast?.setActiveDevice(device) ?: false
    }

    private fun getAudioSharingDeviceVolume(device: SemBluetoothCastDevice): Int {
        return semBluetoothAudioCast?.getAudioSharingDeviceVolume(device) ?: -1
    }

    private fun setAudioSharingDeviceVolume(device: SemBluetoothCastDevice, volume: Int): Boolean {
        return semBluetoothAudioCast?.setAudioSharingDeviceVolume(device, volume) ?: false
    }

    override fun startScan() {
        // Stays true when discovery could not be started, so it is retried once the adapter connects
        isScan = semBluetoothCastAdapter?.runCatching {
            log.debug("startDiscovery()")
            startDiscovery()
            // Reaching this line means startDiscovery returned normally, so nothing is pending; an
            // exception makes getOrDefault yield true instead.
            false
        }?.getOrDefault(true) ?: run { log.debug("startDiscovery() - adaptor is null"); true }
    }

    override fun stopScan() {
        log.debug("cancelDiscovery()")
        // Cleared even without an adapter, which cancels a pending retry.
        isScan = false
        semBluetoothCastAdapter?.cancelDiscovery()
    }

    init {
        // With Bluetooth off at construction, the proxies wait for the first onChanged(true).
        if (bluetoothDataSource.isEnabled) {
            requestAdapterProxy()
                requestAudioCastProxy()
        }
        broadcastReceiver.register(context)

        adapterStateListener = object : BluetoothController.AdapterStateListener {
            override fun onChanged(bEnable: Boolean) {
                if (bEnable) {
                    log.debug("BluetoothAdapter.STATE_ON >> register Bluetooth CastAdapter / AudioCast")
                    requestAdapterProxy()
                        requestAudioCastProxy()
                } else {
                    log.debug("BluetoothAdapter.STATE_OFF")
                    // The fields are not nulled here, so calls keep using them until the
                    // disconnect callbacks run.
                    semBluetoothCastAdapter?.closeProxy()
                    semBluetoothAudioCast?.closeProxy()
                }
            }
        }
        bluetoothDataSource.addAdapterStateListener(adapterStateListener)
    }

    override fun isDeviceSupported(bluetoothCastOutput: CastDevice): Boolean {
        log.debug("connectBluetoothCastByGuest()")
        // Requests a connection to the device and returns the proxy's result; a missing proxy logs
        // an error and returns false.
        return semBluetoothAudioCast?.connect(bluetoothCastOutput.bluetoothCastDevice) ?: run {
            log.error("connectBluetoothCastByGuest() - mBluetoothAudioCast is null")
            false
        }
    }

    companion object {
        /**
         * Created lazily on first use and shared by every instance through the companion object.
         */
        private val log: WelnezaLogger by lazy { WelnezaLogger("BluetoothCastModel") }
    }
}
