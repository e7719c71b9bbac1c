/*
 * Turns a Bundle into a one-line string of key=value pairs, in the key set's iteration order, or
 * "empty" for a null bundle.
 */
package com.samsung.android.mdx.welneza.common.util;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.ranges.RangesKt;

public final class BundleFormatter {
    public static final BundleFormatter INSTANCE = new BundleFormatter();

    public final String format(Bundle bundle) {
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null) {
                // Sizes the map from the key count through Kotlin's mapCapacity, never below 16,
                // so it need not rehash while filling.
                int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10)), 16);
                Map<String, Object> map = new LinkedHashMap<>(capacity);
                for (String key : keys) {
                    Pair<String, Object> pair = new Pair<>(key, bundle.get(key));
                    map.put(pair.getFirst(), pair.getSecond());
                }
                String string = map.toString();
                if (string != null) {
                    return string;
                }
            }
        }
        // Only a null bundle or a null key set reaches this line; an empty bundle gives "{}"
        // instead.
        return "empty";
    }
}
