/*
 * Enumerates sixteen device categories, from DEFAULT to UNDEFINED, and offers an array holding all
 * of them.
 */
package com.samsung.android.mdx.welneza.model.entity;

/**
 * Describes what kind of devices there are available in the market.
 */
public enum BluetoothDeviceType {
    DEFAULT,
    PHONE,
    WEARABLE,
    TABLET,
    LAPTOP,
    ACCESSORY_INPUT,
    ACCESSORY_OUTPUT,
    ACCESSORY_MONO,
    ACCESSORY_KEYBOARD,
    ACCESSORY_MOUSE,
    ACCESSORY_GAMEPAD,
    TV,
    CAMERA,
    PRINTER,
    CAR,
    UNDEFINED;
    
    /**
     * Builds a new array on every call with all sixteen constants in declaration order, matching
     * values(), so one caller can change its copy without affecting another.
     */
    public static BluetoothDeviceType[] getAllTypes() {
        return new BluetoothDeviceType[]{
            DEFAULT,
            PHONE,
            WEARABLE,
            TABLET,
            LAPTOP,
            ACCESSORY_INPUT,
            ACCESSORY_OUTPUT,
            ACCESSORY_MONO,
            ACCESSORY_KEYBOARD,
            ACCESSORY_MOUSE,
            ACCESSORY_GAMEPAD,
            TV,
            CAMERA,
            PRINTER,
            CAR,
            UNDEFINED
        };
    }
}
