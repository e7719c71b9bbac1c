/*
 * Caches bonded-device records read from a settings content provider, keyed by device address, so
 * callers can check whether an address is known and look up its name. A query is posted to the
 * main-looper handler at construction, and isScanning cancels any pending query and posts a fresh
 * one. Each query empties the cache before refilling it from the cursor. close cancels the pending
 * query and empties the cache.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import app.mediaui.BluetoothInfo
import util.AddressFormatter

class BluetoothInfoSyncModel(private val context: Context) :
    BluetoothPolicyController {

    // Bonded-device info keyed by device address.
    private val syncInfoByAddress = mutableMapOf<String, BluetoothInfo>()
    /**
     * Bound to the main looper, so every posted query runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // A single instance so that a pending query can be removed from the handler.
    private val queryRunnable = Runnable { queryBondDevices() }

    /**
     * Retrieves bonded-device information from the Bluetooth settings content provider
     * and populates the [syncInfoByAddress] cache.
     */
    fun queryBondDevices() {
        // Clearing first drops addresses no longer returned, and a null cursor or failure leaves
        // the cache empty or partly filled.
        syncInfoByAddress.clear()

        try {
            val uri = Uri.parse("content://com.samsung.bt.btservice.btsettingsprovider/bonddevice")
            val cursor = context.contentResolver.query(
                uri,
                null,
                "bond_state == 1 OR bond_state == 4",
                null,
                null
            )

            cursor ?: run {
                log.info("queryBondDevices() - cursor is null")
                return
            }

            // use closes the cursor even if reading a row throws.
            cursor.use { mCursor ->
                log.info("queryBondDevices() - cursorCount: ${mCursor.count}")

                while (mCursor.moveToNext()) {
                    // Rows with a null address (column 1) or name (column 2) are skipped.
                    val column1 = mCursor.getString(1) ?: continue
                    val column2 = mCursor.getString(2) ?: continue
                    log.info("queryBondDevices() add - address: ${AddressFormatter.format(column1)}, name: $column2")

                    val newData = BluetoothInfo(address = column1, name = column2)
                    newData.data = BluetoothUtil.hexToBytes(mCursor.getString(6))
                    putInfo(column1, newData)
                }
            }
        } catch (e: Exception) {
            // Rows stored before the failure stay in the cache.
            log.error("queryBondDevices() - e:${e.message}")
        }
    }

    init {
        handler.post(queryRunnable)
    }

    // --- Implementation of BluetoothPolicyController ---

    override fun isScanning(): Boolean {
        // Removing first means repeated calls leave at most one query pending; the result is
        // whether the new post was queued.
        handler.removeCallbacks(queryRunnable)
        return handler.post(queryRunnable)
    }

    override fun isDeviceSupported(address: String): Boolean {
        return syncInfoByAddress.containsKey(address)
    }

    override fun getDeviceTypeName(address: String): String? {
        return syncInfoByAddress[address]?.name
    }

    override fun close() {
        handler.removeCallbacks(queryRunnable)
        syncInfoByAddress.clear()
    }

    /**
     * A later row with the same address replaces the earlier one.
     */
    fun putInfo(address: String, bluetoothInfoSync: BluetoothInfo) {
        syncInfoByAddress[address] = bluetoothInfoSync
    }

    companion object {
        private val log by lazy { WelnezaLogger("BluetoothInfoSyncModel") }
    }
}
