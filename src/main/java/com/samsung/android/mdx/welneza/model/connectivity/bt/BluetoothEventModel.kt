package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger

/**
 * A dedicated class to manage the registration and handling of Bluetooth-related broadcast events.
 * This class encapsulates the logic for listening to system-level Bluetooth states, device bonding states,
 * and peripheral connection changes.
 */
class BluetoothEventModel : BluetoothReceiverManager {

    // The listener interface to notify the caller of received events.
    private var bluetoothEventListener: BluetoothReceiverManager.BluetoothEventListener? = null

    // A map to hold the event type for each relevant Bluetooth action string.
    private val lastConnectionType: MutableMap<String, Int> = mutableMapOf()

    /**
     * This must stay below the lastConnectionType declaration. Property initializers and init
     * blocks run in source order, so moving it up would fill a map that is not yet created.
     */
    init {
        addDefaultActions()
    }

    // --- BroadcastReceiver Instances ---

    /**
     * A BroadcastReceiver to listen for changes in the overall state of the Bluetooth adapter
     * (e.g., from ON to OFF).
     */
    private val mBluetoothStateReceiver = object : BroadcastReceiver() {
        // Only ACTION_STATE_CHANGED is forwarded. Any other action that reaches this receiver is
        // just logged.
        override fun onReceive(context: Context, intent: Intent) {
            log.info("onReceive() - action: ${intent.action}")
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    bluetoothEventListener?.onOtherEvent(BluetoothAdapter.ACTION_STATE_CHANGED, intent)
                }

                else -> {}
            }
        }
    }

    /**
     * A BroadcastReceiver to listen for changes in the bonding state of a remote Bluetooth device
     * (e.g., from unpaired to paired).
     */
    private val mBluetoothBondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action or without a BluetoothDevice extra are dropped before
            // the listener sees them.
            val action = intent.action ?: return
            val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                ?: return

            log.info("onBondStateChanged() - action: ${intent.action}")
            // Notify the listener about the bond state change.
            bluetoothEventListener?.onBondStateChanged(action, device, intent)
        }
    }

    /**
     * A BroadcastReceiver to listen for various connection-related events for peripherals
     * (ACL link, profile, battery level and alias changes).
     */
    private val mBluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                ?: return

            // Look up the event type based on the action string.
            val type: Int = lastConnectionType[action] ?: -1

            log.info("onEventStateChanged() - action: ${intent.action}, type: $type")

            // Notify the listener based on the event type.
            notifyListener(type, action, device, intent)
        }
    }

    /**
     * Registers all receivers to begin listening for Bluetooth events.
     * @param context The context used for registration.
     * @param listener The listener to receive callbacks.
     */
    override fun registerReceiver(
        context: Context,
        listener: BluetoothReceiverManager.BluetoothEventListener,
    ) {
        // The listener is set before registering, so the first broadcast delivered to any of the
        // receivers below finds it.
        this.bluetoothEventListener = listener
        // Register receiver for overall adapter state changes.
        context.registerReceiver(mBluetoothStateReceiver, BluetoothHelper.createStateChangedFilter())
        // Register receiver for device bonding state changes.
        context.registerReceiver(mBluetoothBondStateReceiver, BluetoothHelper.createBondStateFilter())
        // Register receiver for peripheral connection events.
        context.registerReceiver(mBluetoothReceiver, BluetoothHelper.createBluetoothFilter())
    }

    /**
     * Unregisters all receivers and drops the listener.
     */
    override fun unregisterReceiver(context: Context) {
        // Each call throws IllegalArgumentException for a receiver that is not registered, so this
        // must only follow registerReceiver. A throw here leaves the later receivers registered
        // and the listener still set.
        context.unregisterReceiver(mBluetoothStateReceiver)
        context.unregisterReceiver(mBluetoothBondStateReceiver)
        context.unregisterReceiver(mBluetoothReceiver)
        bluetoothEventListener = null
    }

    fun addAliasAction() {
        // This shares type 1 with the battery action, so alias changes also reach onDisconnected.
        lastConnectionType["android.bluetooth.device.action.ALIAS_CHANGED"] = 1
    }

    fun addBatteryAction() {
        lastConnectionType["android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"] = 1
    }

    /**
     * All helpers write into one map, so an action key written twice keeps the type from the later
     * call. Order only matters if two helpers share an action.
     */
    fun addDefaultActions() {
        addAclActions()
        addProfileActions()
        addBatteryAction()
        addAliasAction()
    }

    fun addAclActions() {
        // Add actions for ACL (Asynchronous Connection-Less) link changes.
        lastConnectionType[BluetoothDevice.ACTION_ACL_CONNECTED] = 0
        lastConnectionType[BluetoothDevice.ACTION_ACL_DISCONNECTED] = 0
    }

    fun addProfileActions() {
        // A2DP (Audio) profile changes are event type 3.
        lastConnectionType[BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED] = 3
        lastConnectionType[BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED] = 3
        // Headset/Hands-free profile changes are event type 2.
        lastConnectionType[BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED] = 2
        lastConnectionType[BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED] = 2
    }

    /**
     * Notifies the registered listener with a device and the corresponding event.
     * This method maps the internal event type ID to the appropriate callback method
     * on the [BluetoothReceiverManager.BluetoothEventListener] interface.
     *
     * @param type The integer representation of the event type.
     * @param action The action string from the broadcast intent.
     * @param device The BluetoothDevice associated with the event.
     * @param intent The intent that triggered the event.
     */
    fun notifyListener(type: Int, action: String, device: BluetoothDevice, intent: Intent) {
        // With no listener, including after unregisterReceiver, events are dropped without being
        // logged.
        bluetoothEventListener?.let { mListener ->
            when (type) {
                // ACL connect/disconnect.
                0 -> mListener.onConnected(action, device, intent)
                // Battery level and alias changes.
                1 -> mListener.onDisconnected(action, device, intent)
                // Headset profile changes.
                2 -> mListener.onNameChanged(action, device, intent)
                // A2DP profile changes.
                3 -> mListener.onUuidChanged(action, device, intent)

                else -> log.info("not supported action: $action")
            }
        }
    }

    companion object {
        private val log by lazy { WelnezaLogger("BluetoothEventModel") }
    }
}
