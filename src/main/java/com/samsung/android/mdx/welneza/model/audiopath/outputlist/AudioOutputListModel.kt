/*
 * Builds the list of audio outputs shown for one stream and marks which of them are active.
 * getListByType drives the work in a fixed order: device outputs from the audio manager are added
 * first, then cast outputs, then BROADCAST entries are removed, and only after that is the active
 * state set. The later passes for app sound, badges and dual audio read the enabled, type and
 * label values that the earlier steps wrote onto the same AudioOutput objects.
 * isEnhancedDualAudioFeature is read once at construction and changes how dual audio is merged and
 * how buds-together is handled.
 */
package com.samsung.android.mdx.welneza.model.audiopath.outputlist

import android.media.AudioDeviceInfo
import com.samsung.android.bluetooth.SemBluetoothCastDevice
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.audiopath.outputlist.AudioDeviceTypes.accepts
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.bluetootha2dp.A2dpController
import com.samsung.android.mdx.welneza.model.bluetoothleassistant.LeAssistantModel
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothCastController
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothController
import com.samsung.android.mdx.welneza.model.entity.AudioOutput
import com.samsung.android.mdx.welneza.model.system.SystemModel
import com.samsung.android.mdx.welneza.model.system.audiomanager.AudioManagerModel
import app.mediaui.ResourceImageData
import app.mediaui.ResourceTextData
import util.AddressFormatter

class AudioOutputListModel(
    private val audioManagerDataSource: AudioManagerModel,
    private val bluetoothDataSource: BluetoothController,
    private val systemDataSource: SystemModel,
    private val bluetoothA2dpDataSource: A2dpController,
    private val bluetoothCastDataSource: BluetoothCastController?,
    private val bluetoothLeAssistantDataSource: LeAssistantModel,
) : OutputListProvider {
    /**
     * Read only once, from isScanning(), when the object is built. It decides whether two
     * Bluetooth outputs are merged, whether an existing dual-audio output blocks buds-together,
     * and whether dual play mode is turned off when two Bluetooth outputs are present.
     */
    private val isEnhancedDualAudioFeature = bluetoothDataSource.isScanning()

    /**
     * The factory gets device data through this callback. When there is no cast controller,
     * getVolume returns -1 and getCastDevices returns an empty list. getCastIcon looks a device up
     * by its cast address, falling back to its deviceName and then to "unknown".
     */
    private val audioOutputFactory = AudioOutputFactory(object : AudioOutputFactory.AudioOutputCallback {
        override fun getDeviceName(address: String) =
            bluetoothA2dpDataSource.getDeviceType(address)

        override fun getVolume(castDeviceAddress: String) =
            bluetoothCastDataSource?.getDeviceVolume(castDeviceAddress) ?: -1

        override fun getDeviceIcon(address: String) = bluetoothA2dpDataSource.connectDevice(address, true)

        override fun getCastIcon(castDevice: SemBluetoothCastDevice) =
            bluetoothA2dpDataSource.findDevice(
                bluetoothCastDataSource?.getCastDeviceAddress(castDevice) ?: castDevice.deviceName ?: "unknown",
                true
            )

        override fun getCastDevices(): List<SemBluetoothCastDevice> =
            bluetoothCastDataSource?.getCastDevices() ?: emptyList()

        override fun hasDualDisplay(): Boolean {
            return systemDataSource.isTabletBuild()
        }
    })

    companion object {
        private val log by lazy { WelnezaLogger("AudioOutputListModel") }

        // Both BT and BLE outputs count as Bluetooth here. This affects dual-audio merging, the
        // address check in isActive, the badge pass and the counts in
        // updateDualAudioAndBudsTogetherMode.
        private val AudioOutput.isBluetoothOutput get() = type == AudioOutput.Type.BT || type == AudioOutput.Type.BLE
        private val AudioOutput.isMusicShareOutput get() = AudioOutput.isMusicShareType(this)
        private val AudioOutput.isSupportedOutput get() = AudioOutput.isSharable(this)
    }

    init {
        log.info("init() - isEnhancedDualAudioFeature = $isEnhancedDualAudioFeature")
    }

    override fun getListByType(stream: Int): List<AudioOutput> {
        log.info("updateList() - stream = $stream")
        val audioOutputList = mutableListOf<AudioOutput>()

        audioOutputList.addWiredAudioOutputs()
        audioOutputList.addMusicShareAudioOutputs()

        // removeIf returns true when at least one BROADCAST entry was present. Those entries are
        // dropped, but the flag sends updateActiveAudioOutput down its LE-assistant path. The
        // flag, or an LE assistant that is ready, also skips the three decoration passes below.
        val containBroadcast = audioOutputList.removeIf { it.type == AudioOutput.Type.BROADCAST }
        updateActiveAudioOutput(audioOutputList, stream, containBroadcast)
        if (!containBroadcast && !bluetoothLeAssistantDataSource.isReady()) {
            updateSeparateAppSound(audioOutputList)
            updateMusicShareBadgeIcon(audioOutputList)
            updateDualAudioAndBudsTogetherMode(audioOutputList)
        }
        return audioOutputList
    }

    fun MutableList<AudioOutput>.addMusicShareAudioOutputs() {
        log.info("addMusicShareAudioOutput()")
        // A cast device is skipped when its address is null or empty, or when an output with that
        // deviceKey is already listed. Before the new cast outputs are appended, any entry sharing
        // a deviceKey with one of them is removed. When the controller is null or nothing is left,
        // the elvis branch only logs.
        bluetoothCastDataSource?.getCastDevices()?.filter { bluetoothCastDevice ->
            !bluetoothCastDevice.address.isNullOrEmpty()
        }?.filter { castDevice ->
            none { output -> output.deviceKey == castDevice.address }
        }?.mapNotNull { bluetoothCastDevice ->
            audioOutputFactory.createOutputFor(bluetoothCastDevice)
        }?.takeIf { it.isNotEmpty() }?.let { btCastOutputList ->
            val ids = btCastOutputList.map { it.deviceKey }
            removeIf { it.deviceKey in ids }
            addAll(btCastOutputList)
            log.info("addMusicShareAudioOutput() - add new bt casting device : $btCastOutputList")
        } ?: log.info("addMusicShareAudioOutput() - btCastDevices is null or empty")
    }

    fun MutableList<AudioOutput>.addWiredAudioOutputs() {
        val isMuted = audioManagerDataSource.isMuted

        log.info("addWiredAudioOutput() - isWired : $isMuted / isEnhancedDualAudioFeature : $isEnhancedDualAudioFeature")

        // The run block logs every device and then returns the same list unchanged, so the
        // filtering continues on the full device list.
        val devicesOutputs = audioManagerDataSource.getAudioDevices()
            .run {
                log.info("getDevicesOutputs() : $size")
                map { "   Id: ${it.id}, Type: ${it.type}, ProductName: ${it.productName}, Address: ${AddressFormatter.format(it.address)}" }
                    .forEach { log.info(it) }
                this
            }.filter { it.accepts(isMuted) }
            .mapNotNull { audioOutputFactory.createOutputFor(it) }
            .filter {
                // isDuplicatedMyDevice runs against the list being built, not against
                // devicesOutputs. As a side effect it can remove a "MyDevice" entry from that
                // list.
                !(it.isSupportedOutput && isDuplicatedMyDevice(it))
            }.toMutableList()

        if (devicesOutputs.isNotEmpty()) {
            if (!isEnhancedDualAudioFeature && bluetoothDataSource.isAvailable()) {
                devicesOutputs.filter { it.isBluetoothOutput }.apply {
                    // A merge happens only with exactly two Bluetooth outputs. The first absorbs
                    // both labels, for example "A" and "B" become "A/B", and becomes a BT
                    // dual-audio entry. The second is removed. With one or three Bluetooth outputs
                    // the list is left as it is.
                    if (size == 2) {
                        get(0).apply {
                            setLabelValue(mapNotNull { it.label?.text }.joinToString("/"))
                            isDualAudio = true
                            type = AudioOutput.Type.BT
                            item = ResourceImageData(ActionKind.DUAL_AUDIO)
                        }
                        devicesOutputs.remove(get(1))
                    }
                }
            }
            addAll(devicesOutputs)
        } else log.error("audioManagerDataSource.getDevicesOutputs() is null or empty AudioOutputs")
    }

    /**
     * With a real deviceId (not -1) the output must match it by internalType. Otherwise minVolume
     * is compared with deviceInfoType. Bluetooth outputs must also appear in currentBtAddresses.
     * For example, deviceId 8 and internalType 8 with an address that is not listed gives false.
     */
    fun isActive(audioOutput: AudioOutput, deviceId: Int, currentBtAddresses: List<String>): Boolean =
        if (deviceId != -1) {
            deviceId == audioOutput.internalType
        } else {
            audioManagerDataSource.minVolume == audioOutput.deviceInfoType
        } && (!audioOutput.isBluetoothOutput || currentBtAddresses.contains(audioOutput.address))

    /**
     * Every call first syncs dual play mode from isCastStreaming(). A built-in speaker type always
     * yields false and remote submix keeps the AudioManager result. For any other type, the result
     * is isDualPlayMode() when a cast controller exists, or otherwise the output's enabled value
     * as it stood before this update assigns it.
     */
    fun isActiveByMusicShare(audioOutput: AudioOutput, isActiveByAudioManager: Boolean): Boolean {
        val deviceType = audioManagerDataSource.minVolume
        log.info("isActiveByMusicShare() - address = ${AddressFormatter.format(audioOutput.address)}, deviceType = $deviceType, isActiveByAudioManager = $isActiveByAudioManager")

        bluetoothCastDataSource?.apply {
            setDualPlayMode(isCastStreaming())
            log.info("isActiveByMusicShare() - setDualPlayMode with isAudioSharingEnabled: \$${isDualPlayMode()}")
        }

        return when (deviceType) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> false
            AudioDeviceInfo.TYPE_REMOTE_SUBMIX -> isActiveByAudioManager
            else -> {
                // Active if AudioSharing is enabled
                bluetoothCastDataSource?.apply {
                    log.info("AudioSharingEnabled > set MusicShare Active true")
                }?.isDualPlayMode() ?: audioOutput.enabled
            }
        }
    }

    /**
     * For music-share outputs the answer is isDeviceCasting, or false without a controller. The
     * let then returns a non-null Boolean, so the run branch is reached only for other outputs,
     * which need both an audio-device check and a valid address.
     */
    fun AudioOutput.isBtCastActive() =
        (takeIf { it.isMusicShareOutput }?.let {
            bluetoothCastDataSource?.isDeviceCasting(it.address) ?: false
        } ?: run {
            bluetoothDataSource.isAudioDevice(address) &&
                bluetoothDataSource.isAddressValid(address)
        })

    /**
     * Requires a cast controller that is both enabled and streaming. When the enhanced feature is
     * off, any dual-audio output in the list also blocks buds-together.
     */
    fun isBudsTogetherAvailable(list: List<AudioOutput>): Boolean =
        with(bluetoothCastDataSource) {
            if (this == null || !isCastEnabled() || !isCastStreaming()) {
                log.info("isBudsTogetherAvailable() Doesn't support AudioSharing or AudioSharing is not enabled")
                false
            } else if (!isEnhancedDualAudioFeature && list.any { it.isDualAudio }) {
                log.info("Dual AudioOutput is existed. Buds Together is not available")
                false
            } else {
                true
            }
        }

    /**
     * Returns false when the list has no "MyDevice" entry. When that entry's type differs from the
     * incoming output, the entry is removed and false is returned. A matching type returns true,
     * so the caller drops the incoming output instead.
     */
    fun MutableList<AudioOutput>.isDuplicatedMyDevice(audioOutput: AudioOutput): Boolean {
        val myDevice = firstOrNull { it.typeName == "MyDevice" } ?: return false
        return if (myDevice.type != audioOutput.type) {
            remove(myDevice)
            log.info("isDuplicatedMyDevice() - false, different type : ${myDevice.type}/${audioOutput.type}")
            false
        } else {
            log.info("isDuplicatedMyDevice() - true : ${audioOutput.type}")
            true
        }
    }

    /**
     * The cast volume is scaled by 10 and applied only when the result is within 0..150, which
     * means a raw volume of 0..15. A raw -1 becomes -10 and is skipped. The error branch runs only
     * when the controller is null, because apply returns its non-null receiver.
     */
    fun setBudsTogetherAsActive(audioOutput: AudioOutput) {
        bluetoothCastDataSource?.apply {
            setDualPlayMode(true)

            val address = audioOutput.address
            isDeviceBonded(address)
            val stereoVolume = getDeviceVolume(address) * 10
            log.info("setBudsTogetherAsActive : ${AddressFormatter.format(address)} / Volume : $stereoVolume")

            if (stereoVolume in 0..150) {
                audioOutput.applyVolume(stereoVolume)
            }
        } ?: log.error("bluetoothCastDataSource or audioOutput is null")
    }

    fun updateActiveAudioOutput(
        list: MutableList<AudioOutput>,
        stream: Int,
        containBroadcast: Boolean,
    ) {
        // The stream's getStreamVolume result is used as the deviceId that isActive compares
        // against internalType, where -1 selects the minVolume path.
        val deviceId = audioManagerDataSource.getStreamVolume(stream)
        val currentBtAddresses = bluetoothDataSource.devices
        log.info("updateActiveAudioOutput() - deviceId:$deviceId, stream:$stream, a2dp active:${currentBtAddresses.map { AddressFormatter.format(it) }} +Active audio device type = ${audioManagerDataSource.minVolume}")

        // In the broadcast path, outputs whose address matches an LE-assistant device are enabled
        // and get the MUSIC_SHARE icon. If nothing in the list ends up enabled, "MyDevice" entries
        // get the icon but stay disabled.
        if (containBroadcast) {
            val leDevices = bluetoothLeAssistantDataSource.devices
            list.filter { output ->
                leDevices.any { it.address == output.address }
            }.forEach { audioOutput ->
                audioOutput.apply {
                    enabled = true
                    output = ResourceImageData(ActionKind.MUSIC_SHARE)
                }
            }
            if (list.none { it.enabled }) {
                list.filter {
                    it.typeName == "MyDevice"
                }.forEach {
                    it.apply { output = ResourceImageData(ActionKind.MUSIC_SHARE) }
                }
            }
        } else {
            // The right-hand side is evaluated before the assignment, so isActiveByMusicShare
            // still sees the previous enabled value.
            list.forEach { audioOutput ->
                audioOutput.enabled = isActive(audioOutput, deviceId, currentBtAddresses)
                    .run {
                        // Checking the activation through AudioManager
                        if (audioOutput.isMusicShareOutput) isActiveByMusicShare(
                            audioOutput,
                            this
                        ) else this
                    }
            }
        }
    }

    /**
     * Each branch depends on how many BT or BLE outputs remain after the merge above.
     */
    fun updateDualAudioAndBudsTogetherMode(list: List<AudioOutput>) {
        val a2dpSize = list.count { it.isBluetoothOutput }
        log.info("updateDualAudioAndBudsTogetherMode() - isA2dp size = $a2dpSize")
        when (a2dpSize) {
            1 -> {
                // With one Bluetooth output, buds-together needs at least two outputs that count
                // as cast-active. Only the music-share ones among them are switched over.
                val enabledAudioOutputSize = list.count { it.isBtCastActive() }
                if (isBudsTogetherAvailable(list) && enabledAudioOutputSize >= 2) {
                    log.info("isBudsTogetherAvailable() return true >> changeBudsTogetherAudioType")
                    list.filter { it.isBtCastActive() }.forEach { output ->
                        output.takeIf { it.isMusicShareOutput }?.let {
                            log.info("Enable BudsTogether() - ${AddressFormatter.format(output.deviceKey)}")
                            setBudsTogetherAsActive(it)
                        }
                    }
                }
            }

            2 -> {
                if (isEnhancedDualAudioFeature) {
                    log.info("getA2dpAudioOutputsSize() == 2 >> changeA2dpToDualAudioType")
                    // With two Bluetooth outputs and the enhanced feature on, dual play mode is
                    // turned off.
                    bluetoothCastDataSource?.setDualPlayMode(false)
                }
            }

            else -> {}
        }
    }

    fun updateMusicShareBadgeIcon(list: MutableList<AudioOutput>) {
        log.info("updateMusicShareBadgeIcon()")
        val btCastDataSource = bluetoothCastDataSource ?: return
        // The chosen device is the first cast device whose localDeviceRole and connectionState
        // both equal 2.
        val device = btCastDataSource.getCastDevices().filter {
            it.localDeviceRole == 2
        }.find { btDevice ->
            btDevice.connectionState == 2
        }

        val peerDeviceName = device?.peerName
        // The address is resolved through the adapter's getRemoteDevice. It falls back to an empty
        // string when there is no such device or no adapter.
        val peerAddress = device?.let {
            bluetoothDataSource.getAdapter()?.getRemoteDevice(device.address)?.address
        } ?: ""

        list.filter { it.isBluetoothOutput }.forEach { output ->
            if (peerAddress.isEmpty()) {
                output.apply {
                    this.output = null
                    extraSubtitle = null
                    selected = false
                }
            } else if (peerAddress == output.address) {
                output.apply {
                    this.output = ResourceImageData(ActionKind.BUDS_TOGETHER)
                    // The subtitle is set only when the peer name is non-empty. Otherwise it
                    // becomes null.
                    extraSubtitle = peerDeviceName.takeIf {
                        it?.isNotEmpty() == true
                    }?.let {
                        ResourceTextData(ConnectionState.CONNECTED_PEER, it)
                    }
                    selected = true
                }
            }
        }
    }

    fun updateSeparateAppSound(list: MutableList<AudioOutput>) {
        audioManagerDataSource.run {
            // Pinned apps and main-output flags are left untouched when isMusicActive is false.
            if (isMusicActive.not()) {
                log.info("updateSeparateAppSound() - isMultiSoundOn is false")
                return
            }

            log.info("updateSeparateAppSound()")
            val currentA2dpAddresses = bluetoothDataSource.devices
            // Music-share outputs are skipped. A Bluetooth output gets apps only when its address
            // is among the current devices.
            list.filter { it.isMusicShareOutput.not() }
                .forEach { audioOutput ->
                    val apps = when {
                        audioOutput.isBluetoothOutput ->
                            if (currentA2dpAddresses.contains(audioOutput.address)) {
                                this
                            } else null

                        else -> this
                    }?.getDevicesByType(audioOutput.deviceInfoType)
                        ?.takeIf { it.isNotEmpty() }
                        ?.joinToString("${systemDataSource.getStringById(ConnectionState.AUDIO_SHARING_PREFIX)} ")
                        ?.let { listOf(it) }
                        ?: emptyList()

                    audioOutput.pinnedApps = apps
                    // An output is main when its deviceInfoType differs from ringerMode and at
                    // least one current device address exists.
                    audioOutput.isMainAudioOutput = audioManagerDataSource.ringerMode !=
                            audioOutput.deviceInfoType && currentA2dpAddresses.isNotEmpty()
                }
        }
    }
}
