/*
 * Picks an ActionKind icon for a mirroring target from three fixed lookup tables. getIcon first
 * parses a category number from the display's primaryDeviceType string and looks it up. If that
 * misses, it tries the display's deviceType. If that also misses, getIconByName matches substrings
 * of the device name and falls back to ICON_DEFAULT. The object holds only read-only maps and a
 * lazy logger, so calls need no order.
 */
package com.samsung.android.mdx.welneza.model.mirroring

import android.hardware.display.SemWifiDisplay
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import com.samsung.android.mdx.welneza.model.ActionKind
import util.formatAddress

object MirroringDeviceUtils {
    private val log by lazy { WelnezaLogger("MirroringDeviceUtils") }
    /**
     * Keys are the numbers returned by parsePrimaryDeviceType, and this table is checked first in
     * getIcon.
     */
    private val primaryTypeIcons = mapOf(
        0x0001 to ActionKind.ICON_PC,
        0x000b to ActionKind.ICON_SPEAKER,
        0x000c to ActionKind.ICON_REFRIGERATOR,
        0x0007 to ActionKind.ICON_TV,
        0x0008 to ActionKind.ICON_MULTIMEDIA,
        0x000a to ActionKind.ICON_PHONE,
    )
    /**
     * Keyed by SemWifiDisplay.deviceType and used only when the category lookup misses; several
     * keys share ICON_TV or ICON_PHONE.
     */
    private val deviceTypeIcons = mapOf(
        0x0004 to ActionKind.ICON_PC,
        0x0016 to ActionKind.ICON_SPEAKER,
        0x0009 to ActionKind.ICON_REFRIGERATOR,
        0x0006 to ActionKind.ICON_TV,
        0x0017 to ActionKind.ICON_TV,
        0x0008 to ActionKind.ICON_TV,
        0x0007 to ActionKind.ICON_MULTIMEDIA,
        0x0001 to ActionKind.ICON_PHONE,
        0x0013 to ActionKind.ICON_PHONE,
        0x0002 to ActionKind.ICON_TABLET,
    )
    /**
     * Matched as case-insensitive substrings in declaration order, which mapOf keeps, so the first
     * hit wins: "KimchiRef" is tried before "Refrigerator", and "My TV Laptop" gets ICON_TV.
     */
    private val nameIcons = mapOf(
        "The Sero" to ActionKind.ICON_SERO,
        "TV" to ActionKind.ICON_TV,
        "BRAVIA" to ActionKind.ICON_TV,
        "Laptop" to ActionKind.ICON_LAPTOP,
        "PC" to ActionKind.ICON_PC,
        "SideSync" to ActionKind.ICON_PC,
        "Tablet" to ActionKind.ICON_TABLET,
        "KimchiRef" to ActionKind.ICON_KIMCHI_REFRIGERATOR,
        "Refrigerator" to ActionKind.ICON_REFRIGERATOR,
        "Fridge" to ActionKind.ICON_REFRIGERATOR,
        "Speaker" to ActionKind.ICON_SPEAKER,
    )

    /**
     * With a null display, or a category the parser cannot read, both lookups get a null key and
     * miss, so the result comes from the name alone.
     */
    fun getIcon(display: SemWifiDisplay?, deviceName: String) = run {
        val primaryDeviceType = display?.primaryDeviceType?.let { parsePrimaryDeviceType(it) }
        log.info("getIcon() : semWifiDisplay: ${display?.describe()}")
        primaryTypeIcons[primaryDeviceType]
            ?: deviceTypeIcons[display?.deviceType]
            ?: getIconByName(deviceName)
    }

    /**
     * An empty name contains none of the keys, so it yields ICON_DEFAULT.
     */
    fun getIconByName(deviceName: String) = nameIcons.entries.find {
        deviceName.contains(it.key, ignoreCase = true)
    }?.value ?: ActionKind.ICON_DEFAULT

    // Category comes either before the first "-" or from the first four hex digits.
    private fun parsePrimaryDeviceType(primaryDeviceType: String) = run {
        // Example: "7-0050F204-1" gives 7 from the decimal part before the dash.
        if (primaryDeviceType.isNotEmpty() && primaryDeviceType.contains("-")) {
            primaryDeviceType.split("-").getOrNull(0)?.toIntOrNull()
        } else {
            null
        }
    } ?: if (primaryDeviceType.length < 4) {
        null
    } else {
        primaryDeviceType.substring(0, 4).toIntOrNull(16)
    }

    /**
     * Used only to build the log line in getIcon; the address goes through formatAddress before it
     * is printed.
     */
    private fun SemWifiDisplay.describe(): String {
        return "SemWifiDisplay: [deviceName] $deviceName, " +
                "[deviceAddress] ${deviceAddress.formatAddress()}, " +
                "[primaryDeviceType] $primaryDeviceType, " +
                "[deviceType] $deviceType"
    }
}
