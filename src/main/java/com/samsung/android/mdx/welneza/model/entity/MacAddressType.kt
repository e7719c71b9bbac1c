/*
 * Maps codes 0, 1 and 2 to BLUETOOTH, BLE and P2P; fromCode returns null for any other code.
 */
package com.samsung.android.mdx.welneza.model.entity

enum class MacAddressType {
    BLUETOOTH, BLE, P2P;

    companion object {
        fun fromCode(code: Int): MacAddressType? {
            when (code) {
                0 -> return BLUETOOTH
                1 -> return BLE
                2 -> return P2P
            }
            return null
        }
    }
}
