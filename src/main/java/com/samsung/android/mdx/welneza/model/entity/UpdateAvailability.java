/*
 * Enumerates three update availability states, each carrying a string equal to its constant name,
 * which getValue and toString both return.
 */
package com.samsung.android.mdx.welneza.model.entity;

public enum UpdateAvailability {
    UNKNOWN("UNKNOWN"), 
    AVAILABLE("AVAILABLE"), 
    NOT_AVAILABLE("NOT_AVAILABLE");

    private final String value;

    private UpdateAvailability(String str) {
        this.value = str;
    }

    public static UpdateAvailability[] getAllValues() {
        return new UpdateAvailability[]{UNKNOWN, AVAILABLE, NOT_AVAILABLE};
    }

    public final String getValue() {
        return this.value;
    }

    public String toString() {
        return this.value;
    }
}
