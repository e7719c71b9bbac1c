/*
 * Holds a proxy to the LE broadcast assistant profile and turns its events into a Unit event
 * stream and an ObservableBoolean. When the profile is supported, construction registers an
 * adapter listener and requests the proxy; the proxy arrives asynchronously in the profile
 * listener, which stores it, registers the callback and publishes an event. Turning the adapter on
 * requests the proxy again, and turning it off closes it. Readiness is derived on demand from the
 * sync data of each connected sink, and close detaches the listener, callback and proxy.
 */
package com.samsung.android.mdx.welneza.model.bluetoothleassistant

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.databinding.ObservableBoolean
import com.samsung.android.bluetooth.SemLeBroadcastAssistant
import com.samsung.android.bluetooth.SemLeBroadcastAssistantSyncData
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import datasource.CloseableDataSource
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.Executors

@SuppressLint("MissingPermission")
class BluetoothLeAssistantModel(
    private val context: Context,
    private val bluetoothDataSource: BluetoothController
) : LeAssistantModel, CloseableDataSource {
    companion object {
        private val log by lazy { WelnezaLogger("BluetoothLeAssistantModel") }
    }

    private var assistant: SemLeBroadcastAssistant? = null

    private val callbackExecutor = Executors.newSingleThreadExecutor()

    /**
     * A PublishSubject replays nothing, so subscribers receive only events emitted after they
     * subscribe.
     */
    private val subject: Lazy<PublishSubject<Unit>> = lazy { PublishSubject.create() }

    private val bluetoothStateListener = object : BluetoothController.AdapterStateListener {
        override fun onChanged(enabled: Boolean) {
            log.info("onStateChanged : $enabled")

            if (enabled) {
                // Requests a new proxy, whose result replaces assistant in onServiceConnected.
                registerProxy()
            } else {
                // Closes the proxy but keeps the reference, so getDevices and isReady still query
                // it until it is replaced or cleared.
                assistant?.closeProxy()
            }
        }
    }

    private val profileListener = object : SemLeBroadcastAssistant.LeBroadcastAssistantProfileListener {
        override fun onServiceConnected(assistant: SemLeBroadcastAssistant?) {
            log.info("onServiceConnected() - SemLeBroadcastAssistantProfile is ready")

            this@BluetoothLeAssistantModel.assistant = assistant
            // The delivered proxy may be null; then no callback is registered, but subscribers are
            // still notified below.
            if (this@BluetoothLeAssistantModel.assistant != null) {
                registerCallback(callback)
                getDevices().forEach {
                    log.info(
                        "deviceName: ${it.name}, address ${it.address}, type: ${it.type}"
                    )
                }
                // Needed because the initial value was computed during construction, when no
                // assistant was held, and is therefore false.
                audioActiveState.set(isReady())
            }
            subject.value.onNext(Unit)
        }

        override fun onServiceDisconnected() {
            log.info("onServiceDisconnected() - SemLeBroadcastAssistantProfile")

            assistant?.closeProxy()
            assistant = null
            subject.value.onNext(Unit)
        }
    }

    /**
     * Initialized before init requests the proxy, while assistant is still null, so this always
     * starts false.
     */
    private val audioActiveState = ObservableBoolean(isReady())

    private val callback = object : SemLeBroadcastAssistant.Callback {
        override fun onAudioStateChanged(
            sink: BluetoothDevice, state: Int
        ) {
            log.info("onAudioStateChanged() - sink: $sink, state: $state")
            subject.value.onNext(Unit)
            audioActiveState.set(isReady())
        }

        override fun onBroadcastNameChanged(
            source: BluetoothDevice, broadcastName: String?
        ) {
            log.info("onBroadcastNameChanged() - source: $source, broadcastName: $broadcastName")
        }

        override fun onConnectionStateChanged(
            sink: BluetoothDevice, state: Int
        ) {
            log.info("onConnectionStateChanged() - sink: $sink, state: $state")
            // Unlike an audio state change, this publishes an event but leaves audioActiveState
            // unchanged.
            subject.value.onNext(Unit)
        }

        override fun onProgramInfoChanged(
            sink: BluetoothDevice, programInfo: String?
        ) {
            log.info("onProgramInfoChanged - sink: $sink, programInfo: $programInfo")
        }
    }

    init {
        if (isSupported()) {
            bluetoothDataSource.addAdapterStateListener(bluetoothStateListener)
            registerProxy()
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so callers cannot push events into it.
     */
    override fun getState() = subject.value.hide()

    fun leaveBroadcast(device: BluetoothDevice) {
        assistant?.leaveBroadcast(device)
    }

    fun registerCallback(callback: SemLeBroadcastAssistant.Callback) {
        // All calls share one single-thread executor, so callbacks run on that thread, not the
        // caller's.
        assistant?.registerCallback(
            callbackExecutor,
            callback
        )
    }


    fun registerProxy() {
        log.info("register")
        // Returns immediately; the proxy is delivered later through
        // profileListener.onServiceConnected.
        SemLeBroadcastAssistant.getProxy(context, profileListener)
    }

    fun isSupported(): Boolean {
        return SemLeBroadcastAssistant.isLeBroadcastAssistantSupported()
    }

    fun unregisterCallback(callback: SemLeBroadcastAssistant.Callback) {
        assistant?.unregisterCallback(callback)
    }

    fun getSyncData(device: BluetoothDevice): SemLeBroadcastAssistantSyncData? {
        // Null is returned both when no proxy is held and when the device has no current sync
        // data.
        if (assistant == null) return null

        assistant!!.getCurrentSyncData(device)?.let {
            log.info("getCurrentSyncData() - " + it.broadcastName + ", " + it.programInfo)
            return it
        } ?: return null
    }

    override fun close() {
        super<CloseableDataSource>.close()
        // Subscribers are notified synchronously, while assistant is still set, so a handler that
        // reads the state on this thread still sees the current devices.
        subject.value.onNext(Unit)
        bluetoothDataSource.removeAdapterStateListener(bluetoothStateListener)
        // Must run before the proxy is cleared, because unregisterCallback does nothing once
        // assistant is null.
        unregisterCallback(callback)
        assistant?.closeProxy()
        assistant = null
    }

    fun getCallback() = callback

    override fun getDevices(): List<BluetoothDevice> {
        return assistant?.connectedDevices ?: emptyList()
    }

    // Leaves the broadcast on every connected sink.
    override fun refresh() {
        if (!isSupported()) return
        getDevices().forEach {
            // The alias is preferred and the name is the fallback; either is used only in the log
            // line.
            val deviceName = if (null != it.alias) {
                it.alias
            } else {
                it.name
            }
            log.info("leaveAllBroadcasts - Device:$deviceName")
            leaveBroadcast(it)
        }
    }

    override fun getEnabledObservable(): ObservableBoolean {
        return audioActiveState
    }

    // True when any connected sink reports a non-zero audio state.
    override fun isReady(): Boolean {
        val syncDataList = mutableListOf<SemLeBroadcastAssistantSyncData>()
        getDevices().forEach { device -> getSyncData(device)?.let { syncDataList.add(it) } }
        // With no connected sinks, or no sink returning sync data, the result is false. For
        // example, audio states 0 and 2 return true at the second entry, while states 0 and 0 fall
        // through to false.
        if (syncDataList.isEmpty()) return false
        for (syncData in syncDataList) {
            if (syncData.audioState != 0) return true
        }
        return false
    }
}
