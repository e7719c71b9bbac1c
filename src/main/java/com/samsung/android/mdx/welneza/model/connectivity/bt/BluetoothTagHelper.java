/*
 * Derives a short display tag from raw advertising bytes. parseTag is the null-safe entry point:
 * tryGetTag asks getEirLength for the declared length, which is -1 unless the header bytes match.
 * It keeps only lengths above 30 and passes them to getBluetoothTag, which either labels a device
 * type through SecDeviceType or copies text that follows a name. Index errors are logged and
 * become -1 or null.
 */
package com.samsung.android.mdx.welneza.model.connectivity.bt;

import com.samsung.android.mdx.welneza.common.log.WelnezaLogger;

import java.util.Optional;

public abstract class BluetoothTagHelper {
    private static final String TAG = "BluetoothTagHelper";

    public static int getEirLength(final byte[] eir) {
        int eirLength = -1;

        if (eir == null) {
            return eirLength;
        }

        try {
            // Byte 0 is signed, so a length above 127 comes back negative and later fails
            // isValidLength. An array shorter than six bytes throws here and is caught below.
            byte length = eir[0];
            if (eir[1] == -1 && eir[5] == 9) {
                eirLength = length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            WelnezaLogger.error(TAG, "getEirLength" + e);
        }

        return eirLength;
    }

    public static String getBluetoothTag(final byte[] eir, final int eirLength) {
        String tag = null;

        try {
            // Type branch: when bytes 5 and 7 and bit 0x04 of byte 8 match, byte 9 picks the type.
            // For example, 22 gives "[Speaker] " with a trailing space.
            if (eir[5] == 9 && eir[7] == 2 && (eir[8] & 0x04) == 4) {
                SecDeviceType deviceType = SecDeviceType.getSecTypeByValue((int) eir[9]);
                tag = "[" + deviceType.toString() + "] ";
            } else {
                // Text branch: byte 31 is a name length n, and the tag is the eirLength - (n + 31)
                // bytes starting at n + 32. For eirLength 40 and n 5 that is 4 bytes from index
                // 37, decoded with the default charset.
                int nameLength = eir[31];
                int tagLength = eirLength - (nameLength + 31);
                if (tagLength > 0) {
                    byte[] tagBuf = new byte[tagLength];
                    System.arraycopy(eir, nameLength + 32, tagBuf, 0, tagLength);
                    tag = new String(tagBuf);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            WelnezaLogger.error(TAG, "getBluetoothTag" + e);
        }

        // When the tag contains that phrase, the same bytes are reparsed and a primary flag of 2
        // picks the first fixed name. Any other flag, including the 0 left by an unmatched layout,
        // picks the second.
        if (tag != null && tag.contains("AI Speaker")) {
            BluetoothUtil.ManufacturerDataParser parser = new BluetoothUtil.ManufacturerDataParser(eir);

            byte primaryFlag = parser.getPrimaryFlag();
            if (primaryFlag == 2) {
                tag = "Galaxy Home Mini";
            } else {
                tag = "Galaxy Home";
            }

            WelnezaLogger.debug(TAG, "getBluetoothTag: " + tag);
        }

        return tag;
    }

    public static String parseTag(final byte[] eir) {
        return Optional.ofNullable(eir).flatMap(BluetoothTagHelper::tryGetTag).orElse(null);
    }

    public static String getTagOf(byte[] eir, Integer eirLength) {
        return getBluetoothTag(eir, eirLength);
    }

    public static boolean isValidLength(Integer eirLength) {
        return eirLength > 30;
    }

    public static Optional<String> tryGetTag(byte[] eir) {
        return Optional.of(getEirLength(eir))
                .filter(BluetoothTagHelper::isValidLength)
                .map(length -> getTagOf(eir, length));
    }

    public enum SecDeviceType {
        Unknown(0),

        Phone(1),
        Tablet(2),
        Wearable(3),
        PC(4),
        Accessory(5),

        TV(6),
        AV(7),
        Signage(8),

        Refrigerator(9),
        Washer(10),
        Dryer(11),
        FloorAC(12),
        RoomAC(13),
        SystemAC(14),
        AirPurifier(15),
        Oven(16),
        Range(17),
        RobotVacuum(18),
        SmartHome(19),
        Printer(20),
        Headphone(21),
        Speaker(22),
        Monitor(23),
        EBoard(24),
        IoT(25),

        Camera(26),
        Camcorder(27),

        Cooktop(28),
        DishWasher(29),
        Microwave(30),
        Hood(31),
        KimchiRefrigerator(32),

        Watch(33),
        Band(34),
        WifiHub(35),
        BD(36),
        Locator(37),

        Car(38),
        SteamCloset(39),
        AISpeaker(40),

        Display(41),

        Max(42);

        private final int value;

        SecDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static SecDeviceType[] getAllTypes() {
            return new SecDeviceType[]{Unknown, Phone, Tablet, Wearable, PC, Accessory,
                    TV, AV, Signage, Refrigerator, Washer, Dryer, FloorAC, RoomAC,
                    SystemAC, AirPurifier, Oven, Range, RobotVacuum, SmartHome,
                    Printer, Headphone, Speaker, Monitor, EBoard, IoT, Camera, Camcorder,
                    Cooktop, DishWasher, Microwave, Hood, KimchiRefrigerator, Watch, Band,
                    WifiHub, BD, Locator, Car, SteamCloset, AISpeaker, Display, Max};
        }

        public static SecDeviceType getSecTypeByValue(int value) {
            // Lookup indexes values() directly, so each constant's value must equal its
            // declaration position. -1 and values of 42 or more give Unknown; other negative
            // values throw ArrayIndexOutOfBoundsException.
            if (value != -1 && value < Max.getValue()) {
                return SecDeviceType.values()[value];
            } else {
                return SecDeviceType.values()[0];
            }
        }
    }
}
