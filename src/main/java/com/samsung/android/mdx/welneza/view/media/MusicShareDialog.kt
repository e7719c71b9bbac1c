/*
 * Shows a dialog listing music-share devices and sends taps on them to the view model to connect
 * or disconnect. The constructor inflates two bound layouts, wires observable fields into them and
 * sets placeholder buttons. show() creates the dialog, registers view-model callbacks, starts a
 * scan when Bluetooth is on and attaches the real button handlers; the dismiss listener undoes
 * this. While Bluetooth is off, a subscription to the Bluetooth state restores the normal list
 * once it reports on. Anything that reads alertDialog needs show() to have run first, because the
 * field is lateinit.
 */
package com.samsung.android.mdx.welneza.view.media

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.mdx.welneza.common.biggdata.Logging
import com.samsung.android.mdx.welneza.common.biggdata.Logging.BaseLog.Companion.send
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.common.util.DeviceUtils
import com.samsung.android.mdx.welneza.common.util.OneUiVersion
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.packagemanager.PackageManagerModel
import com.samsung.android.mdx.welneza.view.R
import com.samsung.android.mdx.welneza.viewmodel.MusicShareViewModel
import app.welneza.databinding.MusicShareBinding
import app.welneza.databinding.ProgressBindingBase
import app.mediaui.ItemInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.samsung.android.sem.semSetAnchor
import util.formatAddress

class MusicShareDialog(
    context: Context,
    overlay: Boolean,
    private val musicShareViewModel: MusicShareViewModel,
    systemDataSource: SystemModel
) : MusicShareAlertBuilder(context, overlay) {

    private val packageManager: PackageManagerModel = systemDataSource.packageManagerModel

    /**
     * Kept lazy because itemListener is declared further down, and properties initialize in
     * textual order. When init first reads adapter, itemListener is already set.
     */
    private val adapterLazy = lazy {
        MusicShareAdapter(
            MusicShareItemProvider(musicShareViewModel),
            itemListener
        )
    }

    val adapter: MusicShareAdapter
        get() = adapterLazy.value

    /**
     * Two bulleted lines from the two string resources, for example "- A\n- B " with a trailing
     * space.
     */
    val summaryText: String = "- %s\n- %s ".format(context.getString(R.string.music_share_description_first), context.getString(R.string.music_share_description_second))
    /**
     * Holds either summaryText or the Bluetooth-off message, depending on the branch taken in
     * updateBluetoothState.
     */
    private val statusText = ObservableField<String>()
    private val bluetoothEnabled = ObservableBoolean(false)
    /**
     * Starts equal to bluetoothEnabled, turns true when Bluetooth comes on, and is reset to false
     * on dismiss.
     */
    private val progressVisible = ObservableBoolean(false)
    /**
     * Flipped to true 5 seconds after scheduleTipShow, and only if the guide package is installed.
     */
    private val showTips = ObservableBoolean(false)

    /**
     * Kept as one instance so the dismiss listener can remove exactly the callback that onSuccess
     * posted.
     */
    private val refreshRunnable = Runnable { musicShareViewModel.startScan() }
    /**
     * Collects the Bluetooth-state subscriptions; clearing them on dismiss disposes any that are
     * still pending.
     */
    private val disposables = CompositeDisposable()

    private val itemListener = object : MusicShareAdapter.ItemActionListener {
        override fun onItemClick(item: ItemInfo?) {
            if (item == null) {
                log.error("onMusicShareSelected() with Null ItemInfo")
                return
            }
            val connected = musicShareViewModel.isConnectedItem(item)
            log.info("onMusicShareSelected() : ${item.id.formatAddress()} / MusicShare Connected : $connected")
            // A connected item is disconnected. Otherwise buds-together is enabled before the
            // guest connect is requested.
            if (connected) {
                logEvent("Medi302", item)
                musicShareViewModel.disconnectByGuest(item)
            } else {
                logEvent("Medi301", item)
                musicShareViewModel.enableBudsTogether(item)
                musicShareViewModel.connectByGuest(item)
            }
        }

        // Opens a guide activity in another package. If the launch throws, the error is logged,
        // not rethrown.
        override fun onAllClick() {
            Logging.EventLog("Medi04", "Medi311").send()
            val intent = Intent()
            intent.flags = 335544320
            intent.setClassName(
                "com.samsung.android.net.wifi.wifiguider",
                "com.samsung.android.net.wifi.wifiguider.activity.bluetooth.BluetoothGuideActivity"
            )
            // The extra is added only when the reported version is at least this value.
            if (OneUiVersion.getVersion() >= 40101) {
                intent.putExtra("disableReason", "CONNECTION_FAILURE_MUSIC_SHARE")
            }
            try {
                log.info("onMusicShareTipsLinkClicked() : startBluetoothGuideActivity")
                context.startActivity(intent)
            } catch (th: Throwable) {
                log.error("onMusicShareTipsLinkClicked()  could not start BluetoothGuideActivity: ${th.message}")
            }
        }
    }

    private val bluetoothCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, i: Int) {
            // Only boolean senders are handled. A true value schedules dismissal 2 seconds later;
            // false does nothing.
            if (sender is ObservableBoolean) {
                val connected = sender.get()
                log.debug("dismissCallback: $connected")
                if (connected) {
                    log.info("dismiss MusicShareDialog after : 2000")
                    // If recyclerView is null, nothing is posted and the dialog stays open.
                    recyclerView?.postDelayed({ alertDialog.dismiss() }, 2000L)
                }
            }
        }
    }

    private lateinit var alertDialog: AlertDialog
    private var recyclerView: RecyclerView? = null
    /**
     * Relabels the negative button to Stop while discovery runs and to Scan otherwise; it reads
     * alertDialog, so it must fire only after show().
     */
    private val scanningCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, i: Int) {
            val button: Button?
            if (sender !is ObservableBoolean) {
                return
            }
            val discovering = sender.get()
            if (discovering) {
                button = alertDialog.getButton(-2)
                button?.text = context.getString(R.string.stop)
            } else {
                button = alertDialog.getButton(-2)
                button?.text = context.getString(R.string.scan)
            }
        }
    }
    var anchorView: View? = null

    init {
        Logging.ScreenLog("Medi04").send()
        bluetoothEnabled.set(musicShareViewModel.isBluetoothEnabled)
        // The progress flag starts from the Bluetooth state read just above.
        progressVisible.set(bluetoothEnabled.get())
        val inflater = LayoutInflater.from(context)
        val progressBindingBase = ProgressBindingBase.inflate(inflater)
        progressBindingBase.setViewModelFlag(musicShareViewModel.isScanning)
        val musicShareBinding = MusicShareBinding.inflate(inflater)
        musicShareBinding.setList(statusText)
        musicShareBinding.setEnabled(progressVisible)
        musicShareBinding.setEnabledFlag(bluetoothEnabled)
        musicShareBinding.setListener(itemListener)
        musicShareBinding.setLoading(showTips)
        musicShareBinding.setTitle(musicShareViewModel.items)
        val recyclerView = musicShareBinding.listView
        recyclerView.setAdapter(adapter)
        this.recyclerView = recyclerView
        // Runs after the adapter and recyclerView are set, because both branches may post work on
        // recyclerView.
        updateBluetoothState(bluetoothEnabled.get())
        setCustomTitle(progressBindingBase.root)
        setView(musicShareBinding.root)
        // Null listeners are placeholders. The on-show listener replaces them, so the negative
        // button can scan or stop without closing the dialog.
        setPositiveButton(R.string.cancel, null)
        setNegativeButton(if (musicShareViewModel.isScanning.get()) R.string.stop else R.string.scan, null)
    }

    override fun show(): AlertDialog {
        // Goes through MusicShareAlertBuilder.create, so overlay dialogs get their window type
        // before being shown.
        val alertDialog = super.create()
        this.alertDialog = alertDialog
        val anchorView = this.anchorView
        if (anchorView != null) {
            alertDialog.semSetAnchor(anchorView)
        } else {
            // Without an anchor, in landscape only, the systemBars bits are cleared from
            // fitInsetsTypes while every other inset type is kept.
            alertDialog.window?.takeIf { with(DeviceUtils) { context.isLandscape } }?.let { window ->
                val attrs = window.attributes
                attrs.fitInsetsTypes = attrs.fitInsetsTypes and WindowInsets.Type.systemBars().inv()
            }
        }
        // Registered on each show and removed in the dismiss listener, so callbacks are never left
        // attached after the dialog closes.
        musicShareViewModel.isScanning.addOnPropertyChangedCallback(scanningCallback)
        musicShareViewModel.connected.addOnPropertyChangedCallback(bluetoothCallback)
        if (musicShareViewModel.isBluetoothEnabled) {
            musicShareViewModel.startScan()
        }
        alertDialog.setOnShowListener {
            log.info("show() - setOnShowListener called.")
            alertDialog.getButton(-1)?.setOnClickListener {
                Logging.EventLog("Medi04", "Medi303").send()
                alertDialog.dismiss()
            }
            val negativeButton = alertDialog.getButton(-2)
            negativeButton?.let {
                // Re-reads isScanning, because scanning may have started after the constructor
                // chose the label.
                it.text = it.context.getString(
                    if (musicShareViewModel.isScanning.get()) R.string.stop else R.string.scan
                )
                it.setOnClickListener {
                    // The same button toggles: it cancels discovery while scanning, and otherwise
                    // clears the list before a fresh scan.
                    if (musicShareViewModel.isScanning.get()) {
                        Logging.EventLog("Medi04", "Medi309").send()
                        musicShareViewModel.cancelDiscovery()
                    } else {
                        Logging.EventLog("Medi04", "Medi310").send()
                        musicShareViewModel.clearDevices()
                        musicShareViewModel.startScan()
                    }
                }
            }
        }
        alertDialog.setOnDismissListener {
            log.info("show() - setOnDismissListener called.")
            progressVisible.set(false)
            disposables.clear()
            recyclerView?.removeCallbacks(refreshRunnable)
            musicShareViewModel.isScanning.removeOnPropertyChangedCallback(scanningCallback)
            musicShareViewModel.connected.removeOnPropertyChangedCallback(bluetoothCallback)
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        // With Bluetooth off, the negative button is hidden (8 is View.GONE) and the positive one
        // reads Cancel. onSuccess makes it visible again with 0.
        if (!bluetoothEnabled.get()) {
            setButtonText(8, context.getString(R.string.cancel))
        }
        return this.alertDialog
    }

    /**
     * Logs the state in both branches. When off, it also stops discovery, empties the list and
     * waits for the Bluetooth state to report on.
     */
    fun updateBluetoothState(bluetoothOn: Boolean) {
        if (bluetoothOn) {
            statusText.set(summaryText)
            scheduleTipShow()
        } else {
            statusText.set(context.getString(R.string.music_share_bluetooth_off))
            musicShareViewModel.cancelDiscovery()
            musicShareViewModel.clearDevices()
            val listener = object : SingleObserver<Boolean> {
                override fun onError(e: Throwable) {
                    log.error("enableBluetooth onError: ${e.message}")
                }

                override fun onSubscribe(d: Disposable) {
                    log.debug("enableBluetooth onSubscribe")
                    // Stored so that dismissing the dialog disposes a subscription that has not
                    // yet finished.
                    disposables.add(d)
                }

                override fun onSuccess(data: Boolean) {
                    log.info("enableBluetooth onSuccess : $data")
                    bluetoothEnabled.set(data)
                    // A false result only updates bluetoothEnabled; the off message and the hidden
                    // button stay as they are.
                    if (data) {
                        progressVisible.set(true)
                        bluetoothEnabled.set(true)
                        statusText.set(summaryText)
                        // Rescans after 1 second through refreshRunnable, which the dismiss
                        // listener can remove.
                        recyclerView?.postDelayed(refreshRunnable, 1000L)
                        setButtonText(0, context.getString(R.string.cancel))
                        scheduleTipShow()
                    }
                }
            }
            musicShareViewModel.getBluetoothStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener)
        }
        Logging.EventLog(
                "Medi04", "Medi300",
                if (bluetoothOn) "BT On" else "BT Off"
        ).send()
    }

    /**
     * Sets the negative button's visibility to the given View value and the positive button's
     * label. It needs show() to have assigned alertDialog.
     */
    private fun setButtonText(i: Int, text: String) {
        val negativeButton = alertDialog.getButton(-2)
        negativeButton?.setVisibility(i)
        val positiveButton = alertDialog.getButton(-1)
        positiveButton?.setText(text)
    }

    private fun logEvent(eventId: String, item: ItemInfo) {
        // The count sent is the current item list size, or 0 when the list is null; for example,
        // three items send 3.
        val value = if (item.isPrimaryType()) "Buds together" else "Music share"
        val items = musicShareViewModel.items.get()
        Logging.EventLog("Medi04", eventId, value, (items?.size ?: 0).toLong()).send()
    }

    private fun scheduleTipShow() {
        // Tips are shown only when the guide package is present, since the tip link launches an
        // activity from that package.
        if (packageManager.isPackageInstalled("com.samsung.android.net.wifi.wifiguider")) {
            recyclerView?.postDelayed({ showTips.set(true) }, 5000L)
        }
    }

    class MusicShareItemProvider(private val mMusicShareViewModel: MusicShareViewModel) : MusicShareAdapter.BindingProvider {
        /**
         * Each row's binding comes from the view model's view item for that ItemInfo, which may be
         * null.
         */
        override fun bindingFor(itemInfo: ItemInfo?): Observable? {
            return mMusicShareViewModel.createViewItem(itemInfo)
        }
    }

    companion object {
        private val log by lazy { WelnezaLogger("MusicShareDialog") }
    }
}
