/*
 * Lists device kinds and groups them into fixed arrays. isSupported and isMirroringDevice test
 * membership by equality, so null or any kind outside the array gives false.
 */
package com.samsung.android.mdx.welneza.model.entity

enum class DeviceType {
    SCENE,
    DEVICE,
    DLNA,
    MIRRORING,
    BT,
    GEAR,
    BUDS,
    TV;

    companion object {
        @JvmField
        val connectableTypes = arrayOf(BT, GEAR, BUDS, TV)
        @JvmField
        val audioOrWearableTypes = arrayOf(BT, GEAR, BUDS)
        @JvmField
        val audioTypes = arrayOf(BT, BUDS)
        @JvmField
        val mirroringTypes = arrayOf(MIRRORING)
        fun isMirroringDevice(type: DeviceType?): Boolean {
            return mirroringTypes.contains(type)
        }

        fun isSupported(type: DeviceType?): Boolean {
            return connectableTypes.contains(type)
        }
    }
}
