/*
 * Checks that buds found by an LE scan are listed under their classic address and bonded when
 * tapped. The advertisement hides the classic address under the LE one in its last six bytes. The
 * classic address and its name are registered with the settings provider, and the scan result and
 * manufacturer data are fed to shadows, all before the model is built. Teardown clears the
 * provider and the manufacturer data, both shared across tests, and stops the Bluetooth host.
 */
package com.samsung.android.mdx.welneza.model.showmybuds

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import app.mediaui.ItemInfo
import app.mediaui.StringTextData
import com.samsung.android.bluetooth.manufacturerData
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothInfoSyncModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothTestHost
import com.samsung.bt.btservice.BtSettingsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BudsAlwaysModelTest {
    private val classic = "AA:BB:CC:DD:EE:FF"
    private val le = "11:22:33:44:55:66"

    @After fun stop() {
        BtSettingsProvider.clear()
        manufacturerData.clear()
        BluetoothTestHost.stop()
    }

    /** The buds' advertisement: pairing data with the classic address masked by the LE one. */
    private fun advertisement(): ScanRecord {
        val data = ByteArray(31)
        byteArrayOf(66, 9, 1, 2, 20).copyInto(data)
        data[15] = 12
        val c = BudsScanUtil.parseMacAddress(classic)
        val l = BudsScanUtil.parseMacAddress(le)
        // Byte k of the classic address XOR byte k of the LE address goes to index 30 - k, so
        // indices 30 down to 25 hold the masked address in reverse; XOR with the LE address again
        // recovers the classic one.
        for (k in 0 until 6) data[30 - k] = (c[k].toInt() xor l[k].toInt()).toByte()
        val record = byteArrayOf(34, -1, 117, 0) + data
        // parseFromBytes is not public platform API, so it is reached by reflection.
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes", ClassParameter.from(ByteArray::class.java, record))
    }

    @Test fun nearbyBudsAreListedAndBondedOnTap() {
        val adapter = BluetoothTestHost.start()
        Robolectric.setupContentProvider(BtSettingsProvider::class.java, BtSettingsProvider.AUTHORITY)
        BtSettingsProvider.addBondedDevice(classic, "Kim's Buds2", 1, null)
        val leDevice = adapter.getRemoteDevice(le)
        shadowOf(leDevice).setName("Galaxy Buds2")
        manufacturerData[le] = byteArrayOf(0, 0, 0, 0, 0, 0, 2, 1, 5)
        // Signal strength -40 and timestamp 0; the scanner shadow delivers this result to scans
        // the model starts.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(leDevice, advertisement(), -40, 0))
        val system = BluetoothTestHost.system()
        val model = BudsAlwaysModel(BluetoothTestHost.bluetoothModel(system), system, BluetoothInfoSyncModel(BluetoothTestHost.app))
        // Runs the model's startup work on the main looper before refresh().
        BluetoothTestHost.idle()

        model.refresh()

        val item = ItemInfo(classic, 23)
        assertEquals(listOf(item), model.devices)
        // The label is the name stored in the settings provider, not the LE device's name.
        assertEquals(StringTextData("Kim's Buds2"), model.toModel(item)!!.label)
        val buds = adapter.getRemoteDevice(classic)
        // Lets the shadow's createBond succeed, so update() can leave the device bonded.
        shadowOf(buds).setCreatedBond(true)
        model.update(item)
        assertEquals(BluetoothDevice.BOND_BONDED, buds.bondState)
    }
}
