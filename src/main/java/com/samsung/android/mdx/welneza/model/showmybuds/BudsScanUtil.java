/*
 * Decodes buds BLE advertisements. A payload is taken from manufacturer data for company ID 117,
 * or else rebuilt from the 0xFDDB service data. It is then checked for length and a flag bit, and
 * the real device address is unmasked from it. resolveAddress runs that path through
 * getManufacturerOrServiceData, isValidPayload, extractBytes, reverse, parseMacAddress and
 * formatMacAddress. Separately, getManufacturerId and isBudsDevice accept a device only if a
 * version read from its data falls in a fixed range. All members are static and share no state.
 */
package com.samsung.android.mdx.welneza.model.showmybuds;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import app.mediaui.ImageSource;
import app.mediaui.ResourceImageData;

import com.samsung.android.bluetooth.SemBluetooth;
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger;
import com.samsung.android.mdx.welneza.model.ActionKind;
import com.samsung.android.mdx.welneza.model.connectivity.bt.BluetoothUtil;

import java.util.Optional;

public abstract class BudsScanUtil {
    private static final String TAG = "BudsAlwaysUtil";

    /**
     * Falls back to the advertised address unless the payload passes isValidPayload and holds at
     * least 31 bytes, since the masked copy sits at bytes 25 to 30. Example: with an advertised
     * address starting AA and a first reversed byte of 0x01, the first resolved byte is AB.
     */
    public static String resolveAddress(ScanResult scanResult) {
        String address = scanResult.getDevice().getAddress();
        byte[] manufacturerOrServiceData = getManufacturerOrServiceData(scanResult);
        if (!isValidPayload(manufacturerOrServiceData) || manufacturerOrServiceData.length < 31) {
            return address;
        }
        byte[] addressBytes = parseMacAddress(address);
        byte[] maskedAddress = extractBytes(manufacturerOrServiceData, 25, 6);
        byte[] resolvedAddress = new byte[6];
        // The advertised bytes are stored reversed and XOR-masked with the device address
        reverse(maskedAddress);
        int i = 0;
        int j = 0;
        for (byte b : maskedAddress) {
            resolvedAddress[i] = (byte) (b ^ addressBytes[j]);
            i++;
            j++;
        }
        return formatMacAddress(resolvedAddress);
    }

    /**
     * Walks the raw record as length-type-data structures. Each length byte counts the type byte
     * plus the data, so it is decremented to get the data length, and the next structure starts
     * right after that data. The UUID is compared in little-endian order, 0xDB then 0xFD. Example:
     * for 05 16 DB FD 11 22 the data length is 4 and the bytes kept are 11 22.
     */
    public static byte[] extractServiceData(ScanRecord scanRecord) {
        byte[] serviceDataPrefix = null;
        byte[] bytes = scanRecord.getBytes();
        int length = bytes.length;
        int fieldLength;
        int offset;
        for (int position = 0; position < length; position = fieldLength + offset) {
            int typePosition = position + 1;
            fieldLength = bytes[position] & 255;
            // A zero length byte or a missing type byte ends the walk, so trailing zero padding or
            // a truncated last structure is never read.
            if (fieldLength == 0 || typePosition >= length) {
                break;
            }
            fieldLength--;
            offset = typePosition + 1;
            // Service data AD structure carrying the 16-bit UUID 0xFDDB
            if ((bytes[typePosition] & 255) == 22 && fieldLength >= 2) {
                byte[] uuidBytes = extractBytes(bytes, offset, 2);
                if (uuidBytes[0] == -37 && uuidBytes[1] == -3) {
                    offset += 2;
                    serviceDataPrefix = extractBytes(bytes, offset, fieldLength - 2);
                    // Moving offset to the array end stops the loop, so the first matching
                    // structure wins.
                    offset = bytes.length;
                } else {
                    WelnezaLogger.debug(TAG, ((int) uuidBytes[0]) + " " + ((int) uuidBytes[1]));
                }
            }
        }
        // Returns null if no structure matched or the parsed record lacks data for SERVICE_UUID.
        // Otherwise the raw bytes come first, followed by the parsed service data.
        if (serviceDataPrefix == null) {
            return null;
        }
        byte[] serviceData = scanRecord.getServiceData(BudsConstants.SERVICE_UUID);
        if (serviceData == null) {
            return null;
        }
        byte[] result = new byte[(serviceData.length + serviceDataPrefix.length)];
        System.arraycopy(serviceDataPrefix, 0, result, 0, serviceDataPrefix.length);
        System.arraycopy(serviceData, 0, result, serviceDataPrefix.length, serviceData.length);
        return result;
    }

    /**
     * Reads the first two bytes big-endian and unsigned, so {0x01, 0x02} gives 258. The array must
     * hold at least two bytes.
     */
    public static int readUint16(byte[] data) {
        return ((data[0] & 255) << 8) | (data[1] & 255);
    }

    public static void reverse(byte[] data) {
        int length = data.length;
        for (int i = 0; i < length / 2; i++) {
            byte b = data[i];
            data[i] = data[(length - 1) - i];
            data[(length - 1) - i] = b;
        }
    }

    /**
     * Never returns null. A negative length gives an empty array. A failed copy is logged and
     * returns the zero-filled array of the requested length, so missing bytes look like zeros.
     */
    public static byte[] extractBytes(byte[] source, int offset, int length) {
        if (length < 0) {
            WelnezaLogger.error(TAG, "extractBytes() - invalid length : " + length);
            return new byte[0];
        }
        byte[] result = new byte[length];
        try {
            System.arraycopy(source, offset, result, 0, length);
        } catch (IndexOutOfBoundsException | ArrayStoreException | NullPointerException e) {
            WelnezaLogger.error(TAG, "extractBytes() - arraycopy exception : " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns null unless exactly six bytes are given. %02X prints a negative Byte unsigned and in
     * upper case, so -1 becomes FF.
     */
    public static String formatMacAddress(byte[] address) {
        if (address == null || address.length != 6) {
            return null;
        }
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", new Object[]{Byte.valueOf(address[0]), Byte.valueOf(address[1]), Byte.valueOf(address[2]), Byte.valueOf(address[3]), Byte.valueOf(address[4]), Byte.valueOf(address[5])});
    }

    /**
     * Each non-colon character starts a two-digit hex pair, and the extra increment skips the
     * pair's second digit. Fewer than six pairs leave zero bytes at the end; more than six
     * overflow the array.
     */
    public static byte[] parseMacAddress(String address) {
        byte[] bytes = new byte[6];
        int byteIndex = 0;
        for (int charIndex = 0; charIndex < address.length(); charIndex++) {
            if (address.charAt(charIndex) != ':') {
                bytes[byteIndex] = (byte) Integer.parseInt(address.substring(charIndex, charIndex + 2), 16);
                byteIndex++;
                charIndex++;
            }
        }
        return bytes;
    }

    /**
     * A missing record, or one with neither kind of data, gives an empty array. extractServiceData
     * can still return null, which isValidPayload tolerates.
     */
    public static byte[] getManufacturerOrServiceData(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            WelnezaLogger.error(TAG, "getManuOrServiceData :: ScanRecord is null");
            return new byte[0];
        }
        byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData(117);
        if (manufacturerSpecificData == null) {
            if (scanRecord.getServiceData(BudsConstants.SERVICE_UUID) == null) {
                WelnezaLogger.error(TAG, "getManuOrServiceData :: service data of scanRecord is null");
                return new byte[0];
            }
            byte[] extractServiceData = extractServiceData(scanRecord);
            WelnezaLogger.info(TAG, "getManuOrServiceData :: service data is being used");
            manufacturerSpecificData = extractServiceData;
        }
        return manufacturerSpecificData;
    }

    /**
     * Tests bit value 8 of byte 15, so the data needs at least 16 bytes; isValidPayload checks
     * hasMinLength first.
     */
    public static boolean isPairingFlagSet(byte[] data) {
        return (data[15] & 8) != 0;
    }

    /**
     * Ranges are tested in this order, so an id in several ranges gets the first match, and an id
     * in none gets the fallback image.
     */
    public static ImageSource getModelForId(int id) {
        WelnezaLogger.info(TAG, "id - " + id);
        if (BluetoothUtil.isSecondIdRange(id)) {
            return new ResourceImageData(ActionKind.SECOND_ID_RANGE_ACTION, true);
        }
        if (BluetoothUtil.isOtherRange(id)) {
            return new ResourceImageData(ActionKind.OTHER_RANGE_ACTION, true);
        }
        if (BluetoothUtil.isBudsRangeA(id) || BluetoothUtil.isBudsRangeB(id)) {
            return new ResourceImageData(ActionKind.FIRST_RANGE_ACTION, true);
        }
        return new ResourceImageData(ActionKind.FALLBACK_ACTION, true);
    }

    /**
     * Returns -1 when there is no manufacturer data or the version falls outside 258 to 1023. A
     * null device throws, because Optional.of rejects null.
     */
    public static int getManufacturerId(BluetoothDevice bluetoothDevice) {
        return (Integer) Optional.of(bluetoothDevice).map(SemBluetooth::semGetManufacturerData).flatMap(BudsScanUtil::parseVersion).orElse(-1);
    }

    /**
     * True only when the name is not exactly "Buds" (a null name counts as not) and an in-range
     * version was found. isPositive rejects just the -1 sentinel.
     */
    public static boolean isBudsDevice(BluetoothDevice bluetoothDevice) {
        return Optional.of(bluetoothDevice).filter(BudsScanUtil::isNotBuds).map(BudsScanUtil::getManufacturerId).filter(BudsScanUtil::isPositive).isPresent();
    }

    public static boolean isPositive(Integer num) {
        return num.intValue() > -1;
    }

    public static boolean isNotBuds(BluetoothDevice bluetoothDevice) {
        return !Optional.ofNullable(bluetoothDevice.getName()).filter(BudsScanUtil::isBudsName).isPresent();
    }

    public static boolean isBudsName(String name) {
        return name.equals("Buds");
    }

    /**
     * Keeps the big-endian value only between 258 and 1023 inclusive. For example, 0x01 0x02 (258)
     * passes and 0x04 0x00 (1024) is dropped.
     */
    public static Optional parseVersion(byte[] manufacturerData) {
        return Optional.ofNullable(new BluetoothUtil.ManufacturerDataParser(manufacturerData).getPayload()).map(BudsScanUtil::readUint16).filter(BudsScanUtil::isMinVersion).filter(BudsScanUtil::isMaxVersion);
    }

    public static boolean isMaxVersion(Integer num) {
        return num.intValue() <= 1023;
    }

    public static boolean isMinVersion(Integer num) {
        return num.intValue() >= 258;
    }

    public static boolean isValidPayload(byte[] data) {
        return Optional.ofNullable(data).filter(BudsScanUtil::hasMinLength).filter(BudsScanUtil::isPairingFlagSet).isPresent();
    }

    public static boolean hasMinLength(byte[] data) {
        return data.length > 15;
    }

    /**
     * Requires manufacturer data for company ID 117 of at least ten bytes, with both bits 0x40 and
     * 0x80 of byte 9 set.
     */
    public static boolean hasBothFlags(ScanRecord scanRecord) {
        byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData(117);
        if (manufacturerSpecificData == null || manufacturerSpecificData.length < 10) {
            return false;
        }
        byte b = manufacturerSpecificData[9];
        return (b & 64) != 0 && (b & 128) != 0;
    }
}
