/*
 * Declares string-keyed reads and writes of booleans and strings, with a default on each read,
 * plus removal of a key.
 */
package com.samsung.android.mdx.welneza.common.kvstore;

public interface KeyValueStore {
    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void remove(String key);
}
