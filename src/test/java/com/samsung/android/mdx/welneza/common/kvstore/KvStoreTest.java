/*
 * Exercises the key-value stores: encryption at rest in the default store, recovery from a
 * leftover backup or an unreadable file, the store that keeps nothing, and caching by path. Setup
 * installs the keystore provider and creates the context provider before each test. awaitSaves
 * waits on the default background handler, where a put's save is expected to land. readRaw and
 * writeMap read and write the file as one serialized map, without going through the store, so
 * tests can see or fake exactly what lies on disk.
 */
package com.samsung.android.mdx.welneza.common.kvstore;

import static org.junit.Assert.*;

import androidkeystore.AndroidKeyStoreProvider;
import com.samsung.android.mdx.welneza.common.bgtask.BgTaskHandler;
import com.samsung.android.mdx.welneza.common.contextprovider.ContextProvider;
import java.io.*;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before public void setUp() {
        AndroidKeyStoreProvider.install();
        Robolectric.buildContentProvider(ContextProvider.class).create();
    }

    /**
     * Posts a latch countdown to the default background handler and waits up to 10 s for it to
     * run. If that handler runs tasks in posting order, a save queued before it has finished by
     * then.
     */
    private static void awaitSaves() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BgTaskHandler.Companion.getDefault().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Reads the whole file as one serialized Map and returns the value for the key exactly as
     * stored.
     */
    private static Object readRaw(File file, String key) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return ((Map<?, ?>) in.readObject()).get(key);
        }
    }

    /**
     * Writes a HashMap copy of the given map as a single serialized object, the layout readRaw
     * reads back.
     */
    private static void writeMap(File file, Map<String, Object> map) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new HashMap<>(map));
        }
    }

    @Test public void stringPutIsEncryptedAtRestAndReadBack() throws Exception {
        KvStores.getDefaultStore().putString("token", "secret");
        awaitSaves();
        File file = new File(KvStores.INSTANCE.getPersistentPath());
        // The default store's file is named default-1.
        assertEquals("default-1", file.getName());
        String raw = (String) readRaw(file, "token");
        // The at-rest value is Base64; its bytes are decoded as ISO-8859-1 so each byte maps to
        // one char, and the plaintext must not appear among them.
        assertFalse(new String(Base64.getDecoder().decode(raw), "ISO-8859-1").contains("secret"));
        // A new store opened on the same file must decrypt what the default store wrote.
        assertEquals("secret", new KvStoreImpl(file).getString("token", null));
    }

    @Test public void leftoverBackupReplacesUnfinishedSave() throws Exception {
        File file = tmp.newFile("store");
        // Only a .bak file holds values, beside an empty store file. Opening the store must load
        // the backup's values and then delete the backup.
        writeMap(new File(file.getPath() + ".bak"), Map.of("on", true, "plain", "not encrypted"));
        KvStoreImpl store = new KvStoreImpl(file);
        assertTrue(store.getBoolean("on", false));
        // a value not in the cipher's layout comes back as stored
        assertEquals("not encrypted", store.getString("plain", null));
        assertFalse(new File(file.getPath() + ".bak").exists());
    }

    @Test public void unreadableFileIsDroppedAndStoreStartsEmpty() throws Exception {
        File file = tmp.newFile("store");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("garbage".getBytes());
        }
        // Bytes that are not a serialized map leave the store empty, so the default comes back,
        // and the file itself is deleted.
        assertEquals("def", new KvStoreImpl(file).getString("any", "def"));
        assertFalse(file.exists());
    }

    @Test public void noPathGivesStoreThatKeepsNothing() {
        // A null path gives a store in which a put is not visible to a later get.
        KeyValueStore store = KvStores.INSTANCE.getStore(null);
        store.putBoolean("on", true);
        assertFalse(store.getBoolean("on", false));
        String path = new File(tmp.getRoot(), "s").getPath();
        // Two lookups with the same path return the very same instance, so stores are cached by
        // path.
        assertSame(KvStores.INSTANCE.getStore(path), KvStores.INSTANCE.getStore(path));
    }
}
