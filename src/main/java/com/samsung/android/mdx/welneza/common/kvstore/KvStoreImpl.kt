/*
 * Keeps string-keyed settings in an in-memory map and persists it by Java serialization, with a
 * sibling ".bak" file guarding against an interrupted save. The constructor restores any leftover
 * backup, loads cache and builds one save task over that same map. Each put or remove changes
 * cache under lock and posts saveTask to the background handler, which snapshots the map and
 * rewrites the file. Strings pass through KeyStoreCipher under the packageName key; booleans are
 * stored as they are.
 */
package com.samsung.android.mdx.welneza.common.kvstore

import com.samsung.android.mdx.welneza.common.bgtask.BgTaskHandler
import com.samsung.android.mdx.welneza.common.log.WelnezaLogger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.ProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * KeyValueStore implementation backed by file persistence.
 */

internal class KvStoreImpl : KeyValueStore {
    companion object {
        private val log by lazy { WelnezaLogger("KvStoreImpl") }

        /**
         * Example: a store file kv gets the backup kv.bak.
         */
        private fun backupFile(file: File) = File(file.path + ".bak")
    }

    /**
     * Names the KeyStoreCipher key used for every string encrypted or decrypted here.
     */
    private val packageName = "com.samsung.android.mdx.welneza"
    private val taskHandler = BgTaskHandler.getDefault()
    /**
     * Guards cache and is shared with saveTask, so a save snapshot never overlaps a change.
     */
    private val lock = Any()
    private val path: String
    private val cache: HashMap<String, Any?>
    private val saveTask: KvStoreSaveTask

    /**
     * cache must be loaded before saveTask is built, because the task keeps this same map and
     * saves whatever it holds when it runs.
     */
    constructor(file: File) {
        this.path = file.path
        val backupFile = backupFile(file)
        this.cache = HashMap(loadFromFile(file, backupFile))
        this.saveTask = KvStoreSaveTask(file, backupFile, cache, lock)
    }

    /**
     * Creates the cipher key if missing, encrypts the UTF-8 bytes and stores the result. On
     * UnrecoverableKeyException it recreates the key and stores the value as plain text; any other
     * listed exception leaves the old value in place.
     */
    override fun putString(key: String, value: String) {
        try {
            val crypto = KeyStoreCipher
            if (!crypto.hasKey(packageName)) {
                crypto.createKey(packageName)
            }
            val valueInByte = value.toByteArray()
            put(key, crypto.encrypt(valueInByte, packageName))
        } catch (e: UnrecoverableKeyException) {
            try {
                log.debug("UnrecoverableKeyException occurs, so recreate key")
                KeyStoreCipher.createKey(packageName)
            } catch (e1: NoSuchProviderException) {
                e1.printStackTrace()
            } catch (e1: NoSuchAlgorithmException) {
                e1.printStackTrace()
            } catch (e1: InvalidAlgorithmParameterException) {
                e1.printStackTrace()
            } catch (e1: ProviderException) {
                e1.printStackTrace()
            }

            put(key, value)
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        } catch (e: ProviderException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns defValue for a missing key; a key holding any non-Boolean value, such as a string,
     * makes the cast throw ClassCastException.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val value = getValue(key, defValue)
        return value as Boolean
    }

    /**
     * Any non-empty string from getValue is decrypted; empty strings and non-String values are
     * not, so a stored true comes back as null through the safe cast.
     */
    override fun getString(key: String, defValue: String?): String? {
        try {
            val crypto = KeyStoreCipher
            if (!crypto.hasKey(packageName)) {
                crypto.createKey(packageName)
            }
            var value = getValue(key, defValue)
            if (value is String && value.isNotEmpty()) {
                value = crypto.decryptString(value, packageName)
            }
            return value as? String
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            val value = getValue(key, defValue)
            return value as? String
        } catch (e: NegativeArraySizeException) {
            e.printStackTrace()
            val value = getValue(key, defValue)
            return value as? String
        } catch (e: UnrecoverableKeyException) {
            try {
                log.debug("UnrecoverableKeyException occurs, so recreate key")
                KeyStoreCipher.createKey(packageName)
            } catch (e1: NoSuchProviderException) {
                e1.printStackTrace()
            } catch (e1: NoSuchAlgorithmException) {
                e1.printStackTrace()
            } catch (e1: InvalidAlgorithmParameterException) {
                e1.printStackTrace()
            } catch (e1: ProviderException) {
                e1.printStackTrace()
            }
            // After the key is recreated, the stored value cannot be decrypted, so the default is returned.
            return defValue
        } catch (e: ProviderException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached after a ProviderException or any other Exception, which are only printed.
        return defValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        put(key, value)
    }

    /**
     * Reads one serialized object; anything that is not a map yields an empty map, while
     * IOException or ClassNotFoundException propagate to loadFromFile. The cast does not check key
     * or value types.
     */
    private fun readMap(file: File): Map<String, Any> {
        return FileInputStream(file).use { fis ->
            BufferedInputStream(fis).use { bis ->
                ObjectInputStream(bis).use { ois ->
                    @Suppress("UNCHECKED_CAST")
                    (ois.readObject() as? MutableMap<String, Any>) ?: mutableMapOf()
                }
            }
        }
    }

    /**
     * Holds both the instance monitor and lock. Because put never stores null, the elvis yields
     * def only for a missing key: an unknown key with def false gives false.
     */
    @Synchronized
    private fun getValue(key: String, def: Any?): Any? {
        val defValue = def
        synchronized(this@KvStoreImpl.lock) {
            return cache[key] ?: defValue
        }
    }

    /**
     * Only ClassNotFoundException and IOException count as a damaged store: both files are deleted
     * and loading goes on with an empty map. Any other Throwable is rethrown out of the
     * constructor.
     */
    private fun handleLoadError(t: Throwable, file: File, backupFile: File) {
        if (t !is ClassNotFoundException && t !is IOException) {
            log.error("loadFromFile() - error : ${t.message}")
            throw t
        }
        log.error("loadFromFile() - couldn't load preference from ${file.name} error : ${t.message}")
        if (file.exists() && file.delete()) {
            log.debug("loadFromFile() - delete master file for recovery")
        }
        if (backupFile.exists() && backupFile.delete()) {
            log.debug("loadFromFile() - delete backup file for recovery")
        }
    }

    /**
     * Restores a backup left by an unfinished save first: kv is deleted and kv.bak renamed to kv;
     * if that rename fails, kv is gone and an empty map is returned.
     */
    private fun loadFromFile(file: File, backupFile: File): Map<String, Any> {
        if (backupFile.exists()) {
            if (file.delete()) {
                log.debug("loadFromFile() - delete")
            }
            if (backupFile.renameTo(file)) {
                log.debug("loadFromFile() - restored backup")
            }
        }
        if (!file.exists()) {
            log.debug("loadFromFile() - ${file.path} doesn't exist.")
            return mutableMapOf()
        }

        // A rethrow inside onFailure skips getOrElse, so only the two recoverable errors end in an
        // empty map.
        return runCatching { readMap(file) }
            .onFailure { t -> handleLoadError(t, file, backupFile) }
            .getOrElse { mutableMapOf() }
    }

    @Synchronized
    private fun put(key: String, value: Any) {
        synchronized(lock) {
            cache[key] = value
        }
        scheduleSave()
    }

    /**
     * Each change re-posts the same saveTask, which always writes a fresh snapshot of cache, so a
     * save that runs after several changes includes them all.
     */
    private fun scheduleSave() {
        taskHandler.removeCallbacks(saveTask)
        taskHandler.post(saveTask)
    }

    @Synchronized
    override fun remove(key: String) {
        synchronized(lock) {
            cache.remove(key)
        }
        scheduleSave()
    }

    /**
     * sourceMap is the owning store's live cache, and lockObject must be the lock that store takes
     * for every change.
     */
    class KvStoreSaveTask(
        val file: File,
        val backupFile: File,
        val sourceMap: Map<String, Any?>,
        val lockObject: Any
    ) : Runnable {
        companion object {
            private val log by lazy { WelnezaLogger("KvStoreSaveTask") }
        }

        /**
         * Saves in three steps: rename kv to kv.bak, write the snapshot to a new kv, delete
         * kv.bak; a crash between them leaves kv.bak for loadFromFile to restore.
         */
        @Synchronized
        override fun run() {
            log.debug("run() - ${file.path}")

            // Copying under the lock lets the slow file write run without blocking puts and gets.
            val map = synchronized(lockObject) { sourceMap.toMutableMap() }

            // On the first save no file exists yet, so no backup is made.
            if (file.exists() && file.renameTo(backupFile)) {
                log.debug("run() - renameTo")
            }

            try {
                FileOutputStream(file).use { fos ->
                    BufferedOutputStream(fos).use { bos ->
                        ObjectOutputStream(bos).use { os ->
                            os.writeObject(map)
                            os.flush()
                            // Removed only after writeObject and flush, so a leftover backup marks an
                            // unfinished save.
                            if (backupFile.delete()) {
                                log.debug("run() - delete")
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // Only logged; a backup made above stays on disk, so the next load brings back the
                // previous contents.
                log.error("run()")
            }
        }
    }
}
