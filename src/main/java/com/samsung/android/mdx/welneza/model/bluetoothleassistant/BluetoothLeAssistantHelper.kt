/*
 * Wraps an optional BluetoothLeAssistantModel behind the LeAssistantModel interface, deciding once
 * at construction, from the system check, whether that model exists. Each interface call is
 * forwarded to the model when it is present, so callers can use this class without a platform
 * check of their own.
 */
package com.samsung.android.mdx.welneza.model.bluetoothleassistant

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.databinding.ObservableBoolean
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.system.SystemModel
import io.reactivex.rxjava3.core.Observable

class BluetoothLeAssistantHelper(
    context: Context, systemDataSource: SystemModel, bluetoothDataSource: BluetoothController
) : LeAssistantModel {
    companion object {
        private val log by lazy { WelnezaLogger("BluetoothLeAssistantHelper") }
    }

    /**
     * Assigned at most once, in init; when the system check fails it stays null for the object's
     * whole lifetime, so every forwarding call takes its fallback branch.
     */
    private var model: BluetoothLeAssistantModel? = null

    init {
        // The model is built only on One UI 6 or later; otherwise every method below returns a
        // neutral default: no events, not ready, no devices, no-op refresh.
        if (systemDataSource.isOneUi6OrLater()) {
            model = BluetoothLeAssistantModel(context, bluetoothDataSource)
        } else {
            log.error("BluetoothLeAssistant NOT SUPPORTED!")
        }
    }

    override fun getState(): Observable<Unit> {
        return model?.getState() ?: Observable.empty()
    }

    override fun isReady(): Boolean {
        return model?.isReady() ?: false
    }

    override fun getDevices(): List<BluetoothDevice> {
        return model?.getDevices() ?: emptyList()
    }

    override fun refresh() {
        model?.refresh()
    }

    override fun getEnabledObservable(): ObservableBoolean {
        // Without a model, each call returns a new ObservableBoolean, so a listener added to one
        // returned instance is never notified by this class.
        return model?.getEnabledObservable() ?: ObservableBoolean(false)
    }
}
