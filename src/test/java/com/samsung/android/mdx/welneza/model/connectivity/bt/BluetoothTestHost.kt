/*
 * Provides a Robolectric Bluetooth environment for model tests and builds the Bluetooth models on
 * top of it. start() comes first: it runs RxJava io work inline, grants the connect and scan
 * permissions and enables the shadow adapter. device() then registers shadow remote devices.
 * send() delivers a broadcast and drains the main looper so receivers have run before the test
 * asserts. stop() clears the scheduler hooks and waits for queued single-scheduler work, so tests
 * call it in teardown.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.SemBluetoothUuid
import android.content.Intent
import android.os.Looper
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.SystemRepository
import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileExternalStorage
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import testmode.SystemDeviceInfo

/** The Bluetooth host as the tests set it up, and the models built as Injection builds them. */
object BluetoothTestHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Enabled adapter with permissions granted; background work runs at once. */
    fun start(): BluetoothAdapter {
        // The trampoline scheduler runs each io task on the calling thread, so model work
        // subscribed on io finishes inside the call that triggers it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        return adapter().also { shadowOf(it).setEnabled(true) }
    }

    fun adapter(): BluetoothAdapter = app.getSystemService(BluetoothManager::class.java)!!.adapter

    fun system(): SystemModel = SystemRepository(app, StubFileExternalStorage(), SystemDeviceInfo())

    fun bluetoothModel(system: SystemModel = system()) =
        BluetoothModel(app, BluetoothProfileModel(app, system), BluetoothDeviceModel(system), BluetoothEventModel(), system)

    /** A classic audio device, bonded unless told otherwise. */
    fun device(address: String, name: String, bonded: Boolean = true): BluetoothDevice =
        adapter().getRemoteDevice(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
            shadowOf(it).setUuids(arrayOf(SemBluetoothUuid.AUDIO_SINK))
            shadowOf(it).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
                ClassParameter.from(Int::class.java, 0x240418))) // headphones
            if (bonded) {
                shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
                // Adds to the set the shadow already holds, so devices registered by earlier calls
                // stay bonded.
                shadowOf(adapter()).setBondedDevices(adapter().bondedDevices + it)
            }
        }

    fun send(action: String, device: BluetoothDevice? = null, vararg extras: Pair<String, Int>) {
        val intent = Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        app.sendBroadcast(intent)
        // Receivers, and anything they post to the main looper, have run by the time send()
        // returns.
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Also waits for the analytics logs queued on the single scheduler, so they log within the test. */
    fun stop() {
        RxJavaPlugins.reset()
        // The single scheduler runs its tasks one at a time in order, so an empty task observed
        // there completes only after all work queued before it.
        Completable.complete().observeOn(Schedulers.single()).blockingAwait()
    }
}
