// Stands in for Samsung's android.os.SemSystemProperties (system property reads). Holds the
// properties in memory: none is set by default, as on a plain non-Samsung device; a test or the
// start command sets them with set().
package android.os;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SemSystemProperties {
    private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();

    private SemSystemProperties() {
    }

    /** Sets a property; a null value clears it. */
    public static void set(String key, String value) {
        if (value == null) {
            PROPERTIES.remove(key);
        } else {
            PROPERTIES.put(key, value);
        }
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return PROPERTIES.getOrDefault(key, def);
    }

    /** The default also when the value is not a number. */
    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Two-letter country code of the device's sales region, "" when unset. */
    public static String getCountryIso() {
        return get("ro.csc.countryiso_code");
    }

    /** Sales code of the device's region, "" when unset. */
    public static String getSalesCode() {
        return get("ro.csc.sales_code");
    }
}
