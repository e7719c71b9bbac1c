/*
 * Persists policy update state in two stores. Revision, poll period and the two timestamps live in
 * SharedPreferences taken from SystemModel. The PolicyUpdateData object is Java-serialized,
 * Base64-encoded and kept as a string in KeyValueStore. cachedPolicy memoizes that object:
 * loadPolicyInfo reads storage only while it is null, and storePolicyInfo replaces it first. A
 * failed deserialization drops the stored string and sets the last-check time to 0.
 */
package policy.cache;

import android.content.SharedPreferences;

import com.samsung.android.mdx.welneza.common.kvstore.KeyValueStore;
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger;
import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyUpdateData;
import com.samsung.android.mdx.welneza.model.system.SystemModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.Optional;

public class PolicyCacheKvStore implements PolicyCache {
    public final KeyValueStore kvStore;
    /**
     * Every access goes through Optional in readInt, readLong, writeInt and writeLong. When this
     * is null, reads return their defaults and writes do nothing.
     */
    public final SharedPreferences preferences;
    /**
     * Once set, this copy is served by loadPolicyInfo without reading storage again.
     */
    public PolicyUpdateData cachedPolicy = null;

    public PolicyCacheKvStore(SystemModel systemModel, KeyValueStore keyValueStore) {
        this.preferences = systemModel.getDefaultPreferences();
        this.kvStore = keyValueStore;
    }

    /**
     * Returns a boxed Integer so it can serve as the Optional.map step in readInt. i is the value
     * returned when key is absent.
     */
    public static Integer readIntPref(String key, int i, SharedPreferences sharedPreferences) {
        return sharedPreferences.getInt(key, i);
    }

    public static Long readLongPref(String key, long defaultValue, SharedPreferences sharedPreferences) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * apply() makes the value visible to later reads on this SharedPreferences at once and writes
     * it to disk in the background, without reporting failure.
     */
    public static void writeIntPref(String key, int i, SharedPreferences.Editor editor) {
        editor.putInt(key, i);
        editor.apply();
    }

    public static void writeLongPref(String key, long value, SharedPreferences.Editor editor) {
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public long getLastUpdateCheckTime() {
        return readLong("policy_last_update_check_time", 0L);
    }

    @Override
    public void setLastUpdateCheckTime(long value) {
        writeLong("policy_last_update_check_time", value);
    }

    @Override
    public long getLastModifiedTimestamp() {
        return readLong("policy_last_modified_timestamp", 0L);
    }

    @Override
    public int getRevision() {
        return readInt("policy_revision", 0);
    }

    @Override
    public void setRevision(int i) {
        writeInt("policy_revision", i);
    }

    @Override
    public int getPollPeriodHour() {
        // Defaults to 24 when no period has been stored.
        return readInt("policy_poll_period_hour", 24);
    }

    @Override
    public void setPollPeriodHour(int i) {
        writeInt("policy_poll_period_hour", i);
    }

    @Override
    public PolicyUpdateData loadPolicyInfo() {
        if (this.cachedPolicy != null) {
            WelnezaLogger.debug("PolicyCacheKvStore", "loadPolicyInfo() - PolicyUpdateDataCache is already loaded in memory");
            return this.cachedPolicy;
        }
        // A null result means nothing is stored. Null is returned and cachedPolicy stays null, so
        // the next call reads storage again.
        String encoded = this.kvStore.getString("policy_secure_cache", null);
        if (encoded == null) {
            return null;
        }
        byte[] decode = Base64.getDecoder().decode(encoded);
        try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decode))) {
            this.cachedPolicy = (PolicyUpdateData) objectInputStream.readObject();
            WelnezaLogger.debug("PolicyCacheKvStore", "loadPolicyInfo() - load from disk");
            return this.cachedPolicy;
        } catch (Exception e) {
            // Unreadable cache: drop it and force a fresh update check
            WelnezaLogger.error("PolicyCacheKvStore", "loadPolicyInfo() - failed to deserialize, e = " + e);
            // Removing the entry makes later loads stop at the null check above instead of failing
            // again. The timer reset makes getLastUpdateCheckTime read 0.
            this.kvStore.remove("policy_secure_cache");
            resetLastUpdateCheckTime();
            WelnezaLogger.error("PolicyCacheKvStore", "loadPolicyInfo() - cache and timer have been reset.");
            return null;
        }
    }

    @Override
    public void storePolicyInfo(PolicyUpdateData policyUpdateData) {
        // Set before serializing. If serialization fails, this instance still serves the new
        // object from memory while storage keeps the previous one.
        this.cachedPolicy = policyUpdateData;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(policyUpdateData);
            // Reached only after writeObject succeeds, so a failed serialization leaves both the
            // policy_cache and policy_secure_cache entries as they were.
            this.kvStore.remove("policy_cache");
            this.kvStore.putString("policy_secure_cache", Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray()));
        } catch (Exception e) {
            WelnezaLogger.error("PolicyCacheKvStore", "storePolicyInfo() - failed to serialize, e = " + e);
        }
    }

    public final void resetLastUpdateCheckTime() {
        setLastUpdateCheckTime(0L);
    }

    @Override
    public void setLastModifiedTimestamp(long value) {
        writeLong("policy_last_modified_timestamp", value);
    }

    /**
     * Example: with preferences null, readInt("policy_poll_period_hour", 24) returns 24 via
     * orElse. With preferences present but the key absent, getInt also yields 24.
     */
    public final int readInt(String key, int i) {
        return Optional.ofNullable(this.preferences)
                .map(sharedPreferences -> readIntPref(key, i, sharedPreferences))
                .orElse(i);
    }

    public final long readLong(String key, long defaultValue) {
        return Optional.ofNullable(this.preferences)
                .map(sharedPreferences -> readLongPref(key, defaultValue, sharedPreferences))
                .orElse(defaultValue);
    }

    public final void writeInt(String key, int i) {
        Optional.ofNullable(this.preferences)
                .map(SharedPreferences::edit)
                .ifPresent(editor -> writeIntPref(key, i, editor));
    }

    public final void writeLong(String key, long value) {
        Optional.ofNullable(this.preferences)
                .map(SharedPreferences::edit)
                .ifPresent(editor -> writeLongPref(key, value, editor));
    }
}
