/*
 * Holds proxies for the headset, A2DP and hearing aid Bluetooth profiles, plus LE Audio on API 33
 * and later, and answers BluetoothAudioController queries through them. Construction requests the
 * proxies on an io thread. The service listener stores each proxy through setProfile as it arrives
 * and, if that profile already has connected devices, emits the profile id on statusSubject, which
 * getDeviceInfo exposes. Until a proxy arrives its field is null, and queries fall back to an
 * empty list, false, null or -1. refresh closes the proxies through the adapter.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothHearingAid
import android.bluetooth.BluetoothLeAudio
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import com.samsung.android.bluetooth.semGetHeadsetSetting
import com.samsung.android.bluetooth.semIsDualPlayMode
import com.samsung.android.bluetooth.semSetDualPlayMode
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.lang.reflect.Method
import util.AddressFormatter

class BluetoothProfileModel(
    private val context: Context,
    systemDataSource: SystemModel,
) : BluetoothAudioController {
    companion object {
        private val log by lazy { WelnezaLogger("BluetoothProfileModel") }
    }

    private val adapter: BluetoothAdapter? = systemDataSource.bluetoothAdapter

    private var headset: BluetoothHeadset? = null

    private var hearingAid: BluetoothHearingAid? = null

    private var a2dp: BluetoothA2dp? = null

    private var leAudio: BluetoothLeAudio? = null

    /**
     * A PublishSubject does not replay, so a subscriber only sees profile ids emitted after it
     * subscribes.
     */
    private val statusSubject: Subject<Int> by lazy { PublishSubject.create() }

    private val serviceListener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            log.debug("onServiceConnected() - profile = $profile")
            if (proxy == null) {
                log.error("proxy - null")
                return
            }
            // setProfile returns the stored proxy, or null for an unknown profile id, so unknown
            // ids never emit.
            setProfile(profile, proxy)?.connectedDevices?.let {
                if (it.isNotEmpty()) {
                    statusSubject.onNext(profile)
                }
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            log.debug("onServiceDisconnected - $profile")
            // Clearing the field makes later queries for this profile return their fallback
            // values.
            setProfile(profile, null)
        }
    }

    /**
     * hide() keeps callers from casting back to Subject and pushing values, and observeOn delivers
     * emissions on io scheduler threads.
     */
    private val statusObservable: Observable<Int> =
        statusSubject.hide().observeOn(Schedulers.io())

    // Looked up by reflection because getActiveDevices is not available on every platform version
    private val activeDevicesMethod: Method? =
        runCatching {
            // If the lookup fails the method stays null and getAllDevices always returns an empty
            // list.
            Class.forName("android.bluetooth.BluetoothLeAudio").getMethod("getActiveDevices")
        }.onFailure { t ->
            log.error("getLeActiveDevices - $t")
        }.getOrNull()

    init {
        // Runs requestProfileProxies on an io thread instead of the constructing thread; the
        // returned Disposable is discarded.
        Completable.complete().subscribeOn(Schedulers.io()).subscribe { requestProfileProxies() }
    }

    override fun getDevicesByProfile(profile: Int): List<BluetoothDevice> = getProfile(profile)?.connectedDevices ?: listOf()

    override fun getAllDevices(): List<BluetoothDevice> = activeDevicesMethod?.let { method ->
        runCatching {
            // With leAudio still null, invoking an instance method throws; runCatching logs this
            // and getAllDevices returns an empty list.
            method.invoke(leAudio)
        }.onFailure { t ->
            log.error("getLeActiveDevices - $t")
        }.getOrNull()?.let { ret ->
            if (ret is List<*>) {
                // Elements that are not BluetoothDevice are dropped, and a non-list result also
                // ends as an empty list.
                ret.mapNotNull { it as? BluetoothDevice }
            } else {
                null
            }
        }
    } ?: listOf()

    override fun getDeviceState(device: BluetoothDevice?): Int {
        return runCatching {
            headset?.semGetHeadsetSetting(device, 2)
        }.onFailure { t ->
            log.error("getHeadsetBattery - $t")
        }.getOrNull()?.let {
            // Only values 0 to 100 pass through, so 85 returns 85, while 101, a null headset or a
            // thrown error all return -1.
            if (it in 0..100) {
                it
            } else {
                null
            }
        } ?: -1
    }

    fun closeProfile(profileType: Int) {
        val proxy = getProfile(profileType)
        adapter?.closeProfileProxy(profileType, proxy)
        log.debug("unsupported profile type")
    }

    override fun isAudioConnected(device: BluetoothDevice): Boolean {
        log.info("connectAll - ")
        // The non-short-circuit or makes both the HEADSET and the A2DP connect calls run even when
        // the first one succeeds.
        return updateDeviceState(BluetoothProfile.HEADSET, device) or updateDeviceState(
            BluetoothProfile.A2DP,
            device
        )
    }

    override fun updateDeviceState(profileType: Int, device: BluetoothDevice): Boolean {
        log.info("connect() - $profileType")
        // The result is null when that profile's proxy has not arrived yet, and this becomes false
        // on return.
        val result: Boolean? = when (profileType) {
            BluetoothProfile.HEADSET -> headset?.connect(device)

            BluetoothProfile.A2DP -> a2dp?.connect(device)

            else -> {
                log.debug("unsupported profile type to connect - $profileType")
                false
            }
        }
        log.debug("connect() : $result")
        return result ?: false
    }

    override fun isActiveDevice(device: BluetoothDevice?): Boolean = a2dp?.isA2dpPlaying(device) ?: false

    fun getProfile(profileType: Int): BluetoothProfile? = when (profileType) {
        BluetoothProfile.HEADSET -> headset
        BluetoothProfile.HEARING_AID -> hearingAid
        BluetoothProfile.A2DP -> a2dp
        BluetoothProfile.LE_AUDIO -> leAudio
        else -> {
            log.debug("unsupported profile type - $profileType")
            null
        }
    }

    /**
     * A device connected on several profiles appears once per profile, because duplicates are not
     * removed.
     */
    override fun getConnectedAudioDevices(): List<BluetoothDevice> = mutableListOf<BluetoothDevice>().apply {
        addAll(getDevicesByProfile(BluetoothProfile.HEADSET))
        addAll(getDevicesByProfile(BluetoothProfile.A2DP))
        addAll(getDevicesByProfile(BluetoothProfile.HEARING_AID))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            addAll(getDevicesByProfile(BluetoothProfile.LE_AUDIO))
        }
    }

    /**
     * Returns the A2DP dual play mode flag, or false when a2dp is null or the call throws.
     */
    override fun isBluetoothEnabled(): Boolean = runCatching {
        a2dp?.semIsDualPlayMode()
    }.onFailure { throwable ->
        log.error("isDualPlayMode - semIsDualPlayMode -$throwable")
    }.getOrNull() ?: false

    override fun setScanning(enabled: Boolean) {
        a2dp?.semSetDualPlayMode(enabled)
    }

    override fun getDeviceProfile(bluetoothDevice: BluetoothDevice): Int {
        // Only SDK 33 and 34 exactly query the group id; every other version, and a missing LE
        // Audio proxy, gives -1.
        val leAudioGroupId: Int = when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.TIRAMISU -> leAudio?.getGroupId(bluetoothDevice)
            Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> leAudio?.getGroupId(bluetoothDevice)
            else -> null
        } ?: -1
        log.info("getLeAudioGroupId() - ${bluetoothDevice.alias}[${AddressFormatter.format(bluetoothDevice.address)}] GroupId: $leAudioGroupId")
        return leAudioGroupId
    }

    override fun getDeviceAt(profile: Int): BluetoothDevice? {
        // The profile argument is passed on as an LE Audio group id, and the method returns null
        // below API 33 or without the proxy.
        val connectedLeadDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            leAudio?.getConnectedGroupLeadDevice(profile)
        } else {
            null
        }
        log.info("getConnectedGroupLeadDevice(GroupId : ${profile}) - BluetoothDevice: ${AddressFormatter.format(connectedLeadDevice?.address)}")
        return connectedLeadDevice
    }

    /**
     * The nullable casts accept null to clear a field, but throw ClassCastException if a proxy of
     * another class arrives under this id.
     */
    fun setProfile(profileType: Int, profile: BluetoothProfile?): BluetoothProfile? = when (profileType) {
        BluetoothProfile.HEADSET -> {
            headset = profile as BluetoothHeadset?
            profile
        }

        BluetoothProfile.A2DP -> {
            a2dp = profile as BluetoothA2dp?
            profile
        }

        BluetoothProfile.HEARING_AID -> {
            hearingAid = profile as BluetoothHearingAid?
            profile
        }

        BluetoothProfile.LE_AUDIO -> {
            leAudio = profile as BluetoothLeAudio?
            profile
        }

        else -> {
            log.debug("unsupported profile type - $profileType")
            null
        }
    }

    /**
     * With dual play on, this returns the addresses of all A2DP connected devices, for example two
     * sinks give two addresses. Otherwise, or when a2dp is null, it falls back to the single
     * active device, or to an empty list.
     */
    override fun getRecentDevices(): List<String> {
        val ret: MutableList<String>?
        if (isBluetoothEnabled()) {
            ret = a2dp?.connectedDevices?.let {
                mutableListOf<String>().apply {
                    it.onEach { device ->
                        add(device.address)
                    }
                }
            }
            if (ret != null) {
                return ret
            }
        }
        a2dp?.activeDevice?.let {
            return listOf(it.address)
        }
        return listOf()
    }

    override fun getActiveDeviceAddress(): String? = a2dp?.activeDevice?.address

    override fun getDeviceInfo(): Observable<Int> = statusObservable

    /**
     * Any state other than STATE_CONNECTED, or a missing proxy, gives false.
     */
    override fun setDeviceEnabled(profileType: Int, device: BluetoothDevice?): Boolean = getProfile(profileType)?.let {
        BluetoothProfile.STATE_CONNECTED == it.getConnectionState(device)
    } ?: false

    /**
     * Each request returns at once, and its proxy arrives later through serviceListener; LE Audio
     * is requested only where getConnectedAudioDevices also reads it.
     */
    private fun requestProfileProxies() {
        adapter?.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET)
        adapter?.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP)
        adapter?.getProfileProxy(context, serviceListener, BluetoothProfile.HEARING_AID)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            adapter?.getProfileProxy(context, serviceListener, BluetoothProfile.LE_AUDIO)
        }
    }

    /**
     * closeProfile hands over whatever proxy is currently stored, which may still be null.
     */
    override fun refresh() {
        log.debug("onCleared")
        closeProfile(BluetoothProfile.HEADSET)
        closeProfile(BluetoothProfile.A2DP)
        closeProfile(BluetoothProfile.HEARING_AID)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            closeProfile(BluetoothProfile.LE_AUDIO)
        }
    }
}
