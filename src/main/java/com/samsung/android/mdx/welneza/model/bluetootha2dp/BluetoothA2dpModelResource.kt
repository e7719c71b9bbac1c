/*
 * Maps Bluetooth device names, device types and connection-state labels to integer constants from
 * ActionKind and ConnectionState. A device name is resolved in two steps. First, findImageKey
 * scans deviceNameToImageKey in insertion order for the first key that occurs in the name and
 * returns its image key, or "UNDEFINED". Then getDeviceImage looks that key up in imageByKey and
 * falls back to fallbackImage. The image properties feed imageByKey, so they must be declared, and
 * therefore initialized, before it.
 */
package com.samsung.android.mdx.welneza.model.bluetootha2dp

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import com.samsung.android.mdx.welneza.model.ConnectionState
import com.samsung.android.mdx.welneza.model.entity.BluetoothDeviceType

class BluetoothA2dpModelResource {
    /**
     * Pairs each image state with a fixed integer, which value() reads back.
     */
    enum class ImageType(private val value: Int) {
        IMAGE_ON(0),
        IMAGE_OFF(1);

        fun value(): Int {
            return this.value
        }
    }

    /**
     * Looks up a ConnectionState constant by its display label; keys match exactly, so "connected"
     * finds nothing.
     */
    val stateLabels: Map<String, Int> = mutableMapOf(
        "Paired" to ConnectionState.PAIRED,
        "Connecting" to ConnectionState.CONNECTING,
        "Connected" to ConnectionState.CONNECTED,
        "Playing" to ConnectionState.PLAYING,
        "Paused" to ConnectionState.PAUSED,
        "On" to ConnectionState.ON,
        "Off" to ConnectionState.OFF,
        "Dex" to ConnectionState.DEX,
        "Mirroring" to ConnectionState.MIRRORING
    )

    /**
     * Each image property holds an ActionKind constant; several share one value, so distinct keys
     * in imageByKey can resolve to the same image.
     */
    val buds3Image: Int = ActionKind.BUDS3
    /**
     * Aliases read properties declared above them; if moved above their source, they would read
     * the Int default of 0 during construction.
     */
    val buds3ProImage: Int = this.buds3Image
    val samsungTwsImage: Int = ActionKind.SAMSUNG_TWS
    val budsLiveImage: Int = ActionKind.BUDS_LIVE
    val budsImage: Int = ActionKind.BUDS
    val aiSpeakerLuxMiniImage: Int = ActionKind.AI_SPEAKER_LUX_MINI
    val aiSpeakerLuxImage: Int = ActionKind.AI_SPEAKER_LUX
    val phoneImage: Int = ActionKind.PHONE
    val speakersImage: Int = ActionKind.SPEAKERS
    val levelUImage: Int = ActionKind.LEVEL_U
    val portlandImage: Int = ActionKind.PORTLAND
    val tvImage: Int = ActionKind.TV
    val defaultImage: Int = ActionKind.GENERAL
    val laptopImage: Int = ActionKind.LAPTOP
    val pcImage: Int = ActionKind.PC
    val tabletImage: Int = ActionKind.TABLET
    val gearCircleImage: Int = ActionKind.GEAR_CIRCLE
    val bandImage: Int = ActionKind.BAND
    val watchImage: Int = ActionKind.WATCH
    val kimchiRefrigeratorImage: Int = ActionKind.KIMCHI_REFRIGERATOR
    val refrigeratorImage: Int = ActionKind.REFRIGERATOR
    val soundBarImage: Int = ActionKind.SOUND_BAR
    val carImage: Int = ActionKind.CAR
    val fallbackImage: Int = this.defaultImage
    val accessoryInputImage: Int = ActionKind.ACCESSORY_INPUT
    /**
     * Resolves through fallbackImage to defaultImage, so it equals ActionKind.GENERAL.
     */
    val soundAccessoryImage: Int = this.fallbackImage
    val accessoryMonoImage: Int = ActionKind.ACCESSORY_MONO

    /**
     * Key order decides the result, because findImageKey takes the first key contained in the
     * name. For example, "Galaxy Buds Live" contains both "Galaxy Buds Live" and "Galaxy Buds",
     * and it maps to IC_BUDS_LIVE rather than IC_BUDS only because the longer key comes first.
     * Likewise, "PCM" precedes "PC" and "Galaxy Home Mini" precedes "Galaxy Home". Every value
     * here has an entry in imageByKey.
     */
    val deviceNameToImageKey: Map<String, String> = mapOf(
        "Samsung TWS" to "IC_SAMSUNG_TWS",
        "Galaxy Buds2" to "IC_SAMSUNG_TWS",
        "Galaxy Buds Pro" to "IC_SAMSUNG_TWS",
        "Galaxy Buds2 Pro" to "IC_SAMSUNG_TWS",
        "Galaxy Buds 3" to "IC_BUDS3",
        "Galaxy Buds3 Pro" to "IC_BUDS3_PRO",
        "Galaxy Buds Live" to "IC_BUDS_LIVE",
        "Galaxy Bean" to "IC_BUDS_LIVE",
        "Galaxy Buds" to "IC_BUDS",
        "Gear IconX" to "IC_BUDS",
        "Galaxy Home Mini" to "IC_AI_SPEAKER_LUX_MINI",
        "Galaxy Home" to "IC_AI_SPEAKER_LUX",
        "Galaxy S" to "IC_PHONE",
        "Level Box" to "IC_SPEAKERS",
        "Speaker" to "IC_SPEAKERS",
        "Samsung Level" to "IC_LEVELU",
        "Samsung U" to "IC_LEVELU",
        "Level U" to "IC_LEVELU",
        "The Sero" to "IC_PORTLAND",
        "TV" to "IC_TV",
        "BRAVIA" to "IC_TV",
        "PCM" to "IC_SOUND_ACCESSORY",
        "Laptop" to "IC_LAPTOP",
        "PC" to "IC_PC",
        "SideSync" to "IC_PC",
        "Tablet" to "IC_TABLET",
        "Gear Circle" to "IC_GEAR_CIRCLE",
        "Gear Fit2" to "IC_BAND",
        "Galaxy Fit" to "IC_BAND",
        "Gear" to "IC_WATCH",
        "Watch" to "IC_WATCH",
        "KimchiRef" to "IC_KIMCHI_REFRIGERATOR",
        "Refrigerator" to "IC_REFRIGERATOR",
        "Fridge" to "IC_REFRIGERATOR",
        "AV" to "IC_SOUND_BAR",
        "Soundbar" to "IC_SOUND_BAR",
        "Headphone" to "IC_LEVELU"
    )

    /**
     * Maps a BluetoothDeviceType to an image key; each value has an entry in imageByKey.
     */
    val deviceTypeToImageKey: Map<BluetoothDeviceType, String> = mapOf(
        BluetoothDeviceType.DEFAULT to "IC_GENERAL",
        BluetoothDeviceType.PHONE to "IC_PHONE",
        BluetoothDeviceType.WEARABLE to "IC_WATCH",
        BluetoothDeviceType.TABLET to "IC_TABLET",
        BluetoothDeviceType.LAPTOP to "IC_LAPTOP",
        BluetoothDeviceType.ACCESSORY_INPUT to "IC_ACCESSORY_INPUT",
        BluetoothDeviceType.ACCESSORY_OUTPUT to "IC_ACCESSORY_OUTPUT",
        BluetoothDeviceType.ACCESSORY_MONO to "IC_ACCESSORY_MONO",
        BluetoothDeviceType.TV to "IC_TV",
        BluetoothDeviceType.CAR to "IC_CAR"
    )

    /**
     * Always returns an image: an unmatched name becomes "UNDEFINED", which imageByKey maps to
     * soundAccessoryImage, and that equals fallbackImage, so the entry and the elvis fallback give
     * the same value.
     */
    fun getDeviceImage(deviceName: String): Int {
        log.info("getDeviceImage() - deviceName = $deviceName")

        val imageKey = findImageKey(deviceName)
        return imageByKey[imageKey] ?: fallbackImage
    }

    // First device-name fragment contained in the name decides the image key
    fun findImageKey(deviceName: String): String {
        // Matching is a case-sensitive substring search, so "Galaxy Buds3 Pro" passes over "Galaxy
        // Buds Pro" and "Galaxy Buds 3" and reaches IC_BUDS3_PRO; an empty name contains no key
        // and yields "UNDEFINED".
        return deviceNameToImageKey.keys.firstOrNull { name ->
            deviceName.contains(name, ignoreCase = false)
        }?.let { key ->
            deviceNameToImageKey[key]
        } ?: "UNDEFINED"
    }

    /**
     * IC_BUDS3 and IC_BUDS3_PRO both map to buds3ProImage, which equals buds3Image; IC_GENERAL,
     * IC_SOUND_ACCESSORY, IC_ACCESSORY_OUTPUT and UNDEFINED all resolve to ActionKind.GENERAL
     * through soundAccessoryImage.
     */
    val imageByKey: Map<String, Int> = mapOf(
        "IC_BUDS3" to buds3ProImage,
        "IC_BUDS3_PRO" to buds3ProImage,
        "IC_SAMSUNG_TWS" to samsungTwsImage,
        "IC_BUDS_LIVE" to budsLiveImage,
        "IC_BUDS" to budsImage,
        "IC_AI_SPEAKER_LUX" to aiSpeakerLuxImage,
        "IC_AI_SPEAKER_LUX_MINI" to aiSpeakerLuxMiniImage,
        "IC_PHONE" to phoneImage,
        "IC_SPEAKERS" to speakersImage,
        "IC_LEVELU" to levelUImage,
        "IC_PORTLAND" to portlandImage,
        "IC_TV" to tvImage,
        "IC_SOUND_ACCESSORY" to soundAccessoryImage,
        "IC_LAPTOP" to laptopImage,
        "IC_PC" to pcImage,
        "IC_TABLET" to tabletImage,
        "IC_GEAR_CIRCLE" to gearCircleImage,
        "IC_BAND" to bandImage,
        "IC_WATCH" to watchImage,
        "IC_KIMCHI_REFRIGERATOR" to kimchiRefrigeratorImage,
        "IC_REFRIGERATOR" to refrigeratorImage,
        "IC_SOUND_BAR" to soundBarImage,
        "IC_GENERAL" to soundAccessoryImage,
        "IC_ACCESSORY_INPUT" to accessoryInputImage,
        "IC_ACCESSORY_OUTPUT" to soundAccessoryImage,
        "IC_ACCESSORY_MONO" to accessoryMonoImage,
        "IC_CAR" to carImage,
        "UNDEFINED" to soundAccessoryImage
    )

    companion object {
        // Created on first use and shared by all instances.
        private val log by lazy { WelnezaLogger("BluetoothA2dpModelResource") }
    }
}
