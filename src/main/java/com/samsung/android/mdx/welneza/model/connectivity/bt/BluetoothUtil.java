/*
 * Classifies devices from raw manufacturer data. ManufacturerDataParser picks one of three layouts
 * from bytes 5 to 7 and extracts a two-byte payload and two flag bytes. getProductId reads the
 * payload as a big-endian id, and each is* check builds its own parser and tests that id against
 * fixed ranges. getModelName chains those checks into a name, falling back to
 * BluetoothTagHelper.parseTag and then to the passed device name.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.bluetooth.SemBluetooth;
import com.samsung.android.bluetooth.SemBluetoothAudioCast;
import com.samsung.android.bluetooth.SemBluetoothCastDevice;
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger;
import com.samsung.android.sem.SemBuildVersion;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public abstract class BluetoothUtil {
    private static final String TAG = "BluetoothUtil";

    public static final List<Integer> FIRST_ID_RANGE = Arrays.asList(0x0101, 0x0102, 0x0103, 0x0104, 0x0105, 0x0106, 0x0107, 0x0108, 0x0109, 0x010A, 0x010B, 0x010C, 0x010D, 0x010E, 0x010F, 0x0110, 0x0111, 0x0112, 0x0113, 0x0114, 0x0115);
    public static final List<Integer> SECOND_ID_RANGE = Arrays.asList(0x0116, 0x0117, 0x0118, 0x0119, 0x011A, 0x011B, 0x011C, 0x011D, 0x011E, 0x011F, 0x0120, 0x0121, 0x0122, 0x0123, 0x0124, 0x0125, 0x0126, 0x0127, 0x0128, 0x0129);
    public static final byte[] EIR_PATTERN = {8, 2, 9, 2, 10, 2};

    /**
     * The constructor's order matters: setData must run before the parse methods because hasBit
     * reads data. detectMode must also run before them because it sets mode and, in mode 3, the
     * field offsets they use. In mode 0 the payload stays two zero bytes and both flags stay 0.
     */
    public static class ManufacturerDataParser {
        public final byte BIT_1 = 1;
        public final byte BIT_2 = 2;
        public final byte BIT_4 = 4;
        public final byte BIT_8 = 8;
        public final byte BIT_16 = 16;

        public int mode = 0;
        public byte primaryFlag;
        public byte secondaryFlag;

        public byte[] data = null;
        public byte[] payload = new byte[2];

        public int typeOffset = 10;
        public int subtypeOffset = 11;
        public int typeLength = 1;

        public int lengthOffset = 5;
        public int typeDataOffset = 7;

        public int sizeOffset = 5;
        public int sizeDataOffset = 7;

        public int payloadOffset = 31;
        public int payloadLength = 1;

        public int flagsOffset = 8;

        /**
         * Each field offset defaults to 8, the flags byte position, and detectMode overwrites only
         * those whose bit is set; every field length except the fifth is fixed.
         */
        public int firstFieldOffset = 8;
        public int secondFieldOffset = 8;
        public int thirdFieldOffset = 8;
        public int fourthFieldOffset = 8;
        public int fifthFieldOffset = 8;

        public int lengthPrefix = 1;
        public int firstFieldLength = 1;
        public int secondFieldLength = 2;
        public int thirdFieldLength = 6;
        public int fourthFieldLength = 18;
        public int fifthFieldLength = 5;

        public ManufacturerDataParser(byte[] manufacturerData) {
            this.setData(manufacturerData);
            this.detectMode(manufacturerData);
            this.parseSegment(manufacturerData);
            this.parseSecondary(manufacturerData);
            this.parsePrimary(manufacturerData);
        }

        public byte getPrimaryFlag() {
            return this.primaryFlag;
        }

        public byte[] getPayload() {
            return this.payload;
        }

        /**
         * False outside mode 3 or with no data; in mode 3 it tests the given bit of the flags byte
         * at index 8.
         */
        public final boolean hasBit(byte bit) {
            return this.mode == 3 && this.data != null && (this.data[this.flagsOffset]&bit) == bit;
        }

        /**
         * Mode 2 takes byte 10; mode 3 takes the third field's first byte when bit 4 is set. Other
         * modes and out-of-range offsets leave secondaryFlag at 0.
         */
        public final void parseSecondary(byte[] manufacturerData) {
            byte primaryFlags = 0;

            switch (this.mode) {
                case 1:
                    break;
                case 2:
                    if (!inRange(manufacturerData, this.typeOffset, 1)) {
                        break;
                    }
                    primaryFlags = manufacturerData[this.typeOffset];
                    this.secondaryFlag = primaryFlags;
                    break;
                case 3:
                    if (hasBit(BIT_4) && inRange(manufacturerData, this.thirdFieldOffset, 1)) {
                        primaryFlags = manufacturerData[this.thirdFieldOffset];
                        this.secondaryFlag = primaryFlags;
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Mode 2 reads byte 11; mode 3 reads the byte after the third field's first byte. For
         * example, flags 0x14 put the third field at 9, so primaryFlag is byte 10.
         */
        public final void parsePrimary(byte[] manufacturerData) {
            int flagOffset = 0;

            switch (this.mode) {
                case 1:
                    break;
                case 2:
                    flagOffset = this.subtypeOffset;
                    if (inRange(manufacturerData, flagOffset, 1)) {
                        this.primaryFlag = manufacturerData[flagOffset];
                    }
                    break;
                case 3:
                    if (hasBit(BIT_4)) {
                        flagOffset = this.thirdFieldOffset + this.typeLength;
                        if (inRange(manufacturerData, flagOffset, 1)) {
                            this.primaryFlag = manufacturerData[flagOffset];
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Mode 1 copies from index 7. Mode 2 reads an unsigned length L at 31 and, if L > 0 and
         * the array is longer than 31 + L, copies from 32; length 40 with L 3 gives bytes 32 and
         * 33. Mode 3 skips the fifth field's length byte, so a field at 15 gives bytes 16 and 17.
         */
        public final void parseSegment(byte[] manufacturerData) {
            int payloadLength = 0;
            int payloadOffset = 0;

            switch (this.mode) {
                case 1:
                    payloadOffset = this.typeDataOffset;
                    copyPayload(manufacturerData, payloadOffset);
                    break;
                case 2:
                    payloadOffset = this.payloadOffset;
                    if (!inRange(manufacturerData, payloadOffset, 1)) {
                        break;
                    }
                    payloadLength = manufacturerData[payloadOffset] & 0xff;
                    if (payloadLength > 0 && manufacturerData.length > payloadOffset + payloadLength) {
                        payloadOffset = this.payloadOffset + this.payloadLength;
                        copyPayload(manufacturerData, payloadOffset);
                    }

                    break;
                case 3:
                    if (hasBit(BIT_16)) {
                        payloadOffset = this.fifthFieldOffset + this.lengthPrefix;
                        copyPayload(manufacturerData, payloadOffset);
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * Leaves the payload untouched unless two bytes are available from the offset, so a short
         * array keeps the zero payload.
         */
        public final void copyPayload(final byte[] manufacturerData, int payloadOffset) {
            if (!inRange(manufacturerData, payloadOffset, 2)) {
                return;
            }
            System.arraycopy(manufacturerData, payloadOffset, this.payload, 0, 2);
        }

        private static boolean inRange(final byte[] bytes, int offset, int length) {
            // Compares offset with bytes.length - length instead of adding offset + length, which
            // avoids int overflow for large offsets.
            return bytes != null && offset >= 0 && length >= 0 && offset <= bytes.length - length;
        }

        public final void setData(final byte[] manufacturerData) {
            this.data = manufacturerData;
        }

        public final void detectMode(final byte[] manufacturerData) {
            // Fewer than 9 bytes is mode 0, which also keeps the reads of indexes 5 to 8 below in
            // bounds.
            if (manufacturerData == null || manufacturerData.length < 9) {
                this.mode = 0;
            } else if (manufacturerData[this.lengthOffset] == 0 && manufacturerData[this.lengthOffset + 1] == 2) {
                this.mode = 1;
            } else if (manufacturerData[this.sizeOffset] == 9 && manufacturerData[this.sizeDataOffset] == 0) {
                this.mode = 2;
            } else {
                if (manufacturerData[this.sizeOffset] == 9 && manufacturerData[this.sizeDataOffset] == 2) {
                    this.mode = 3;
                    byte dataFlag = manufacturerData[this.flagsOffset];
                    // Fields start right after the flags byte, at 9, and each set bit advances
                    // fieldOffset by its field's size. For example, flags 0x14 place the third
                    // field at 9 and the fifth at 15.
                    int fieldOffset = this.flagsOffset + 1;

                    // Each set bit of the flags byte announces a field; the fields follow one another.
                    for (int bit = 0; bit < 5; bit++) {
                        byte enabledFlag = (byte) ((byte) (1 << bit) & dataFlag);
                        switch (enabledFlag) {
                            case BIT_1:
                                this.firstFieldOffset = fieldOffset;
                                fieldOffset += this.firstFieldLength;
                                break;
                            case BIT_2:
                                this.secondFieldOffset = fieldOffset;
                                fieldOffset += this.secondFieldLength;
                                break;
                            case BIT_4:
                                this.thirdFieldOffset = fieldOffset;
                                fieldOffset += this.thirdFieldLength;
                                break;
                            case BIT_8:
                                this.fourthFieldOffset = fieldOffset;
                                fieldOffset += this.fourthFieldLength;
                                break;
                            case BIT_16:
                                this.fifthFieldOffset = fieldOffset;
                                if (!inRange(manufacturerData, fieldOffset, 1)) {
                                    break;
                                }
                                // The fifth field's first byte gives its size less one for the
                                // prefix itself. If that byte lies past the end, the offset is
                                // still recorded and the length keeps its default.
                                this.fifthFieldLength = manufacturerData[fieldOffset] + 1;
                                fieldOffset += this.fifthFieldLength;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    this.mode = 0;
                }
            }
        }
    }

    /**
     * With FIRST_ID_RANGE (257 to 277) and SECOND_ID_RANGE (278 to 297), these ranges tile 257 to
     * 511 without overlap: other takes 298 to 332 and 345 to 511, A takes 333 to 339 and B takes
     * 340 to 344.
     */
    public static boolean isBudsRangeA(int id) {
        return id >= 333 && id <= 339;
    }

    public static boolean isBudsRangeB(int id) {
        return id >= 340 && id <= 344;
    }

    public static boolean isOtherRange(int id) {
        return (id >= 298 && id <= 332) || (id >= 345 && id <= 511);
    }

    public static boolean isSecondIdRange(int id) {
        return BluetoothUtil.SECOND_ID_RANGE.contains(id);
    }

    /**
     * Reads three 4-byte records at 0, 4 and 8. Each holds a little-endian id in its first two
     * bytes and a value in its fourth, and ids 520, 521 and 522 fill l, r and c.
     */
    public static int getBudsBattery(byte[] manufacturerData) {
        if (manufacturerData.length < 12) {
            return -1;
        } else {
            byte loc = 12;
            byte battery_l = -1;
            byte battery_r = -1;
            byte battery_c = -1;

            for(int i = 0; i < loc; i += 4) {
                int target = manufacturerData[i] & 255 | (manufacturerData[i + 1] & 255) << 8;
                if (target == 520) {
                    battery_l = manufacturerData[i + 3];
                } else if (target == 521) {
                    battery_r = manufacturerData[i + 3];
                } else if (target == 522) {
                    battery_c = manufacturerData[i + 3];
                }
            }

            WelnezaLogger.info(TAG, "getBudsBattery() battery - l:" + battery_l + " r:" + battery_r + " c:" + battery_c);
            // Packs l into bits 8 to 15, r into bits 16 to 23 and c, floored at 0, into the low
            // byte; returns -1 if l or r is negative. For example, l 80, r 90 and c -1 give
            // 5918720.
            return battery_r >= 0 && battery_l >= 0 ? battery_l << 8 | battery_r << 16 | Math.max(battery_c, 0) : -1;
        }
    }

    public static int getProductId(byte[] manufacturerData) {
        // Big-endian over the first two bytes; {0x01, 0x4D} gives 333.
        return (manufacturerData[0] & 255) << 8 | manufacturerData[1] & 255;
    }

    public static Boolean matchBuds3(byte[] manufacturerData, byte[] selfData) {
        // The parser's payload is the two-byte array it was built with, so the result rests on the
        // range filter; a mode 0 payload of zeros gives id 0 and false.
        return Optional.ofNullable(new BluetoothUtil.ManufacturerDataParser(manufacturerData).getPayload())
                .map(BluetoothUtil::getProductId)
                .filter(BluetoothUtil::isBudsRangeA)
                .isPresent();
    }

    public static boolean isBuds3(byte[] manufacturerData) {
        return Optional.ofNullable(manufacturerData).map(it -> matchBuds3(manufacturerData, it)).orElse(false);
    }

    public static Boolean matchBuds3Pro(byte[] manufacturerData, byte[] selfData) {
        return Optional.ofNullable(new BluetoothUtil.ManufacturerDataParser(manufacturerData).getPayload())
                .map(BluetoothUtil::getProductId)
                .filter(BluetoothUtil::isBudsRangeB)
                .isPresent();
    }

    public static boolean isBuds3Pro(byte[] manufacturerData) {
        return Optional.ofNullable(manufacturerData).map(it -> matchBuds3Pro(manufacturerData, it)).orElse(false);
    }

    public static Boolean matchBudsLive(byte[] manufacturerData, byte[] selfData) {
        return Optional.ofNullable(new BluetoothUtil.ManufacturerDataParser(manufacturerData).getPayload())
                .map(BluetoothUtil::getProductId)
                .filter(BluetoothUtil::isSecondIdRange)
                .isPresent();
    }

    public static Boolean matchTws(byte[] manufacturerData, byte[] selfData) {
        return Optional.ofNullable(new BluetoothUtil.ManufacturerDataParser(manufacturerData).getPayload())
                .map(BluetoothUtil::getProductId)
                .filter(BluetoothUtil::isOtherRange)
                .isPresent();
    }

    public static boolean isBudsLive(byte[] manufacturerData) {
        return Optional.ofNullable(manufacturerData).map(it -> matchBudsLive(manufacturerData, it)).orElse(false);
    }

    public static boolean isSamsungTws(byte[] manufacturerData) {
        return Optional.ofNullable(manufacturerData).map(it -> matchTws(manufacturerData, it)).orElse(false);
    }

    /**
     * isBudsDevices comes last among the id checks because it accepts every id the earlier ones
     * accept, and those earlier ranges are disjoint. Id 335 fails the second-range and other-range
     * tests and is named by the isBuds3 branch. Each check reparses the bytes.
     */
    public static String getModelName(final byte[] manufacturerData, final String deviceName) {
        if (manufacturerData == null) {
            return deviceName;
        }

        if (isBudsLive(manufacturerData)) {
            return "Galaxy Buds Live";
        } else if (isSamsungTws(manufacturerData)) {
            return "Samsung TWS";
        } else if (isBuds3(manufacturerData)) {
            return "Galaxy Buds 3";
        } else if (isBuds3Pro(manufacturerData)) {
            return "Galaxy Buds3 Pro";
        } else if (isBudsDevices(manufacturerData)) {
            return "Galaxy Buds";
        } else {
            return Optional.ofNullable(BluetoothTagHelper.parseTag(manufacturerData))
                    .orElse(deviceName);
        }
    }

    /**
     * Reads the manufacturer data through the platform Bluetooth extension and passes the name
     * from BluetoothHelper as the fallback.
     */
    public static String getBudsModel(BluetoothDevice device) {
        return getModelName(SemBluetooth.semGetManufacturerData(device), BluetoothHelper.getNameOrEmpty(device));
    }

    public static String getCastModel(SemBluetoothCastDevice device) {
        return getModelName(device.getManufacturerData(), device.getDeviceName());
    }

    public static boolean isBudsDevices(byte[] manufacturerData) {
        if (manufacturerData == null) {
            WelnezaLogger.error(TAG, "isBudsDevices() : manufacturerData is Null");
            return false;
        }

        ManufacturerDataParser parser = new ManufacturerDataParser(manufacturerData);
        int id = getProductId(parser.getPayload());

        // The listed ranges cover 257 to 511 and the fallback covers 257 to 1023, so the result is
        // true exactly for ids 257 to 1023; 700 passes only through the fallback.
        boolean ret = (BluetoothUtil.FIRST_ID_RANGE.contains(id) || isSecondIdRange(id) || isOtherRange(id) || isBudsRangeA(id) || isBudsRangeB(id));
        if (!ret) {
            ret = id >= 257 && id <= 1023;
        }

        return ret;
    }

    public static boolean isAudioSharingSupported() {
        // && short-circuits, so the audio-cast query runs only when SEM_INT is at least 2903.
        return SemBuildVersion.SEM_INT >= 2903 && SemBluetoothAudioCast.isAudioSharingSupported();
    }

    public static byte[] hexToBytes(String hex) {
        // Null or fewer than two characters give null. The length must be even, because an odd
        // length makes charAt(i + 1) run past the end and throw.
        if (hex == null || hex.length() < 2) {
            return null;
        } else {
            int len = hex.length();
            byte[] data = new byte[len / 2];

            for (int i = 0; i < len; i += 2) {
                // Characters i and i + 1 fill byte i / 2, the first as the high four bits; "1f"
                // gives 0x1F.
                data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 17) << 4) + Character.digit(hex.charAt(i + 1), 16));
            }

            return data;
        }
    }
}
