package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothProfile
import android.content.Context
import com.samsung.android.bluetooth.SemBluetoothAudioCast
import com.samsung.android.bluetooth.SemBluetoothCastAdapter
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.bluetooth.SemBluetoothCastProfile
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import app.mediaui.CastDevice
import util.AddressFormatter
import java.util.concurrent.atomic.AtomicBoolean

class BluetoothCastModel(
    private val context: Context,
    private val bluetoothDataSource: BluetoothController
) : BluetoothCastController {
    private val broadcastReceiver = BluetoothCastBroadcastReceiver(object :
        BluetoothCastBroadcastReceiver.AudioSharingCallback {
        override fun onModeChanged(mode: Int) {
            // Mode 0 turns dual-play mode, and with it audio sharing, off.
            if (mode == 0) {
                setDualPlayMode2(false)
            }
        }
    })

    private var semBluetoothCastAdapter: SemBluetoothCastAdapter? = null

    private var semBluetoothAudioCast: SemBluetoothAudioCast? = null

    private var hasAudioSharingFeature: Boolean = false

    private var isScan: Boolean = false

    /**
     * Atomic, so compareAndSet can tell a real change from a repeated request.
     */
    private val isBluetoothCastDualPlayMode = AtomicBoolean(false)

    private val semBluetoothAudioCastListener = object : SemBluetoothCastProfile.BluetoothCastProfileListener {

        override fun onServiceConnected(proxy: SemBluetoothCastProfile) {
            log.d("onServiceConnected() - SemBluetoothCastProfile is ready")
            semBluetoothAudioCast = proxy as? SemBluetoothAudioCast
        }

        override fun onServiceDisconnected() {
            log.d("onServiceDisconnected() - SemBluetoothCastProfile")
            semBluetoothAudioCast?.closeProxy()
            semBluetoothAudioCast = null
        }
    }

    private val bluetoothCastAdapterListener = object : SemBluetoothCastAdapter.BluetoothCastAdapterListener {
        override fun onServiceConnected(proxy: SemBluetoothCastAdapter) {
            log.d("onServiceConnected() - SemBluetoothCastAdapter is ready")
            semBluetoothCastAdapter = proxy
            // If stopScan() ran before this proxy arrived, isScan is still true, so the discovery
            // request is retried here.
            if (isScan) {
                stopScan()
            }
        }

        override fun onServiceDisconnected() {
            log.d("onServiceDisconnected() - SemBluetoothCastAdapter")
            semBluetoothCastAdapter?.closeProxy()
            semBluetoothCastAdapter = null
        }
    }

    /**
     * Only a true result is cached, so while the feature is reported missing, every call queries
     * AudioSharingSupport again.
     */
    override fun isSupported(): Boolean {
        return if (!hasAudioSharingFeature) {
            hasAudioSharingFeature = AudioSharingSupport.isSupportingAudioSharing()
            log.d("Check hasAudioSharingFeature is false >> $hasAudioSharingFeature")
            hasAudioSharingFeature
        } else {
            hasAudioSharingFeature
        }
    }

    override fun addListener(listener: BluetoothCastListener) {
        broadcastReceiver.removeListener(listener)
    }

    override fun setCastDeviceVolume(castDeviceAddress: String, value: Int): Boolean {
        if (castDeviceAddress.isEmpty()) {
            log.d("setCastDeviceVolume() : Address is empty")
            return false
        }
        // An empty address, a device not in the connected list, an unsupported feature or a
        // missing proxy all give false.
        return findConnectedDevice(castDeviceAddress)?.takeIf {
            AudioSharingSupport.isSupportingAudioSharing()
        }?.let {
            log.d("setCastDeviceVolume : ${AddressFormatter.format(it.getAddress())} / volume : $value")
            setAudioSharingDeviceVolume(it, value)
        } ?: false
    }

    override fun getDeviceState(bluetoothCastOutput: CastDevice): Int {
        val device = bluetoothCastOutput.bluetoothDevice
        // Until the audio cast proxy is connected, every device reports STATE_DISCONNECTED.
        return semBluetoothAudioCast?.getConnectionState(device) ?: BluetoothProfile.STATE_DISCONNECTED
    }

    override fun isDeviceOriginalBonded(castDeviceAddress: String): Boolean {
        return findConnectedDevice(castDeviceAddress)?.let {
            it.takeIf { AudioSharingSupport.isSupportingAudioSharing() }
        }?.let {
            log.d("setActiveDevice : ${AddressFormatter.format(it.getAddress())}")
            setActiveDevice(it)
        } ?: false
    }

    override fun isCastStreamingEnabled(): Boolean {
        // Reports false whenever the proxy is missing or the feature is unsupported, without
        // asking the platform.
        val isEnabled = semBluetoothAudioCast?.takeIf { AudioSharingSupport.isSupportingAudioSharing() }
            ?.isAudioSharingEnabled ?: false
        log.d("semBluetoothAudioCast isAudioSharingEnabled() : $isEnabled")
        return isEnabled
    }

    override fun getCastDeviceVolume(castDeviceAddress: String): Int {
        if (castDeviceAddress.isEmpty()) {
            log.d("getCastDeviceVolume() : Address is empty")
            return -1
        }
        // Every failure path returns -1, including an empty address, an unknown device, an
        // unsupported feature and a missing proxy.
        return findConnectedDevice(castDeviceAddress)?.takeIf {
            AudioSharingSupport.isSupportingAudioSharing()
        }?.let {
            log.d("getCastDeviceVolume : ${AddressFormatter.format(it.getAddress())}")
            getAudioSharingDeviceVolume(it)
        } ?: -1
    }

    override fun isCastConnected(): Boolean {
        return SemBluetoothCastAdapter.isBluetoothCastSupported()
    }

    override fun isCastAvailable(): Boolean {
        log.d("disconnectBluetoothCastByHost()")
        if (isCastConnected().not()) {
            log.d("hasMusicShareHostFeature is NOT supported")
            return false
        }

        // Only the first connected device with localDeviceRole 2 is acted on. An exception from
        // disconnectGuest is logged and yields false, and so does having no such device.
        return semBluetoothAudioCast?.connectedDevices?.find {
            it.localDeviceRole == 2
        }?.let {
            log.d("disconnectGuest() - ${AddressFormatter.format(it.getAddress())}")
            runCatching {
                semBluetoothAudioCast?.disconnectGuest(it) ?: false
            }.onFailure {
                log.e("Fail to disconnectGuest() - $it")
            }.getOrDefault(false)
        } ?: run {
            log.d("Host SemBluetoothCastDevice is NULL")
            false
        }
    }

    override fun getCastDeviceAddress(bluetoothCastDevice: SemBluetoothCastDevice): String {
        return AudioSharingSupport.getCastDeviceAddress(bluetoothCastDevice)
    }

    override fun connectCastDevice(bluetoothCastDevice: SemBluetoothCastDevice): Boolean {
        return bluetoothCastDevice.getOwnerAccountState() == 2
    }

    override fun isDeviceConnected(bluetoothCastOutput: CastDevice): Boolean {
        log.d("disconnectBluetoothCastByGuest()")
        // Dual-play mode, and with it audio sharing, is switched off before the device is
        // disconnected.
        setDualPlayMode2(false)
        return semBluetoothAudioCast?.disconnect(bluetoothCastOutput.bluetoothDevice) ?: run {
            log.e("disconnectBluetoothCastByGuest() - mBluetoothAudioCast is null")
            false
        }
    }

    override fun close() {
        log.d("close()")
        // Clearing isScan through startScan() before the proxies close keeps a later adapter
        // connection from restarting discovery.
        startScan()
        broadcastReceiver.unregister(context)
        semBluetoothCastAdapter?.closeProxy()
        semBluetoothAudioCast?.closeProxy()
    }

    override fun isDualPlayMode(): Boolean {
        return isBluetoothCastDualPlayMode.get()
    }

    override fun setDualPlayMode2(enable: Boolean) {
        log.i("setDualPlayMode(): ${isBluetoothCastDualPlayMode.get()} >> $enable")
        // compareAndSet fails only when the flag already equals enable. setMuted still runs either
        // way, so the streaming state is re-applied even on a repeated request.
        if (isBluetoothCastDualPlayMode.compareAndSet(!enable, enable).not()) {
            log.d("setDualPlayMode() update same mBluetoothCastDualPlayMode state : $enable")
        }
        val result = setMuted(enable)
        log.d("setAudioSharingEnabled return : $result")
    }

    override fun removeListener(listener: BluetoothCastListener) {
        broadcastReceiver.addListener(listener)
    }

    override fun isDeviceCasting(castDeviceAddress: String): Boolean {
        if (castDeviceAddress.isEmpty()) {
            log.d("isBudsDevices() : Address is empty")
            return false
        }
        return findConnectedDevice(castDeviceAddress)?.let {
            log.d("isBudsAudioCastConnected : ${AddressFormatter.format(it.getAddress())}")
            isBudsDevices(it)
        } ?: false
    }

    override fun isScanning(): Boolean {
        return getCastDevices().any { it.localDeviceRole == 2 }
    }

    override fun isReady(): Boolean {
        // With no adapter there is nothing to inspect, so the answer is false.
        val bondedDevices = bluetoothDataSource.adapter?.bondedDevices ?: run {
            log.d("There is no bonded Devices")
            return false
        }
        // Manufacturer data is checked for null before isBudsDevices reads it. The first matching
        // bonded device makes the result true.
        return bondedDevices.filter { bluetoothDataSource.isAddressValid(it.address) }
            .filter { it.semGetManufacturerData() != null }
            .find { AudioSharingSupport.isBudsDevices(it.semGetManufacturerData()) }?.apply {
                log.d("Buds is connected : ${AddressFormatter.format(address)}")
            } != null
    }

    override fun isMuted(): Boolean {
        log.d("disconnectBluetoothCastByGuest()")
        // onEach returns the filtered list itself, so the result is true whenever the proxy and
        // its device list exist, even if nothing matched and nothing was disconnected.
        return semBluetoothAudioCast?.connectedDevices?.filter {
            it.localDeviceRole == 1
        }?.filter {
            it.connectionState == 2
        }?.onEach {
            val result = semBluetoothAudioCast?.disconnect(it)
            log.d("disconnect: $result / ${it.getDeviceName()}")
        } != null
    }

    override fun setMuted(bMute: Boolean): Boolean {
        val isEnabled = isCastStreamingEnabled()
        // The platform is called only when the requested state differs from the current one. A
        // matching state returns true, while a missing proxy or unsupported feature returns false.
        return if (isEnabled != bMute) {
            log.d("setAudioSharingEnabled() : $bMute")
            semBluetoothAudioCast?.takeIf { AudioSharingSupport.isSupportingAudioSharing() }
                ?.setAudioSharingEnabled(bMute) ?: false
        } else {
            log.d("isAudioSharingEnabled is already $isEnabled")
            true
        }
    }

    override fun isBudsDevices(bluetoothCastDevice: SemBluetoothCastDevice): Boolean {
        val isBuds = AudioSharingSupport.isBudsDevices(bluetoothCastDevice.getManufacturerData())
        if (!isBuds) {
            log.d("${AddressFormatter.format(bluetoothCastDevice.getAddress())} is not Buds")
        }
        return isBuds
    }

    override fun getCastDevices(): List<SemBluetoothCastDevice> {
        return semBluetoothAudioCast?.connectedDevices ?: listOf()
    }

    private fun findConnectedDevice(address: String?): SemBluetoothCastDevice? {
        // A null address never matches a connected device.
        address ?: return null
        return getCastDevices().find { address == it.getAddress() }
    }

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

    override fun stopScan() {
        // Stays true when discovery could not be started, so it is retried once the adapter connects
        isScan = semBluetoothCastAdapter?.runCatching {
            log.d("startDiscovery()")
            // An exception from startDiscovery() is swallowed by runCatching, and
            // getOrDefault(true) leaves isScan true for the retry on connect.
            startDiscovery()
            false
        }?.getOrDefault(true) ?: run { log.d("startDiscovery() - adaptor is null"); true }
    }

    override fun startScan() {
        log.d("cancelDiscovery()")
        isScan = false
        semBluetoothCastAdapter?.cancelDiscovery()
    }

    init {
        // The proxies are requested only while Bluetooth is on. Otherwise the adapter-state
        // listener requests them when the adapter turns on.
        if (bluetoothDataSource.isEnabled) {
            requestAdapterProxy()
                requestAudioCastProxy()
        }
        broadcastReceiver.register(context)

        bluetoothDataSource.removeListener(object : BluetoothController.AdapterStateListener {
            override fun onChanged(bEnable: Boolean) {
                if (bEnable) {
                    log.d("BluetoothAdapter.STATE_ON >> register Bluetooth CastAdapter / AudioCast")
                    requestAdapterProxy()
                        requestAudioCastProxy()
                } else {
                    log.d("BluetoothAdapter.STATE_OFF")
                    // On adapter off both proxies are closed, and the fields are cleared only by
                    // the onServiceDisconnected callbacks.
                    semBluetoothCastAdapter?.closeProxy()
                    semBluetoothAudioCast?.closeProxy()
                }
            }
        })
    }

    override fun connectCastDeviceByGuest(bluetoothCastOutput: CastDevice): Boolean {
        log.d("connectBluetoothCastByGuest()")
        return semBluetoothAudioCast?.connect(bluetoothCastOutput.bluetoothDevice) ?: run {
            log.e("connectBluetoothCastByGuest() - mBluetoothAudioCast is null")
            false
        }
    }

    companion object {
        /**
         * The logger is created lazily on first use and shared by all instances.
         */
        private val log: WelnezaLogger by lazy { WelnezaLogger("BluetoothCastModel") }
    }
}
