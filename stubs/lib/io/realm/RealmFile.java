/*
 * STAND-IN part of the Realm Java replacement (see io.realm.d_2): the table of one file, shared by every
 * open instance of that file (as Realm shares one database). The file holds the objects as JSON
 * ({"model class": [objects]}), sealed with AES-256-GCM under the first 32 bytes of the configuration's
 * 64-byte key: iv(12) || ciphertext || tag(16). A wrong key fails to open, as in Realm.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps one shared set of in-memory tables per file path, with a reference count: acquire loads
 * and decrypts the file on first use and rejects a different key, release drops the entry when the
 * count reaches zero, and delete refuses while any instance is open. A write runs between begin
 * and commit or cancel on the thread that holds the write lock. Commit encrypts all the tables
 * under a fresh random 12-byte IV into a temporary file, moves it over the real one, unlocks, and
 * then runs every listener. Cancel reloads the file before unlocking, so changes that were never
 * saved are dropped. Objects are rebuilt by Gson from the class names stored as JSON keys.
 */
public final class RealmFile {
    public static final Gson GSON = new Gson();
    private static final Map<String, RealmFile> OPEN = new HashMap<>();

    final e0_2 config;
    private int refs;
    private final Map<Class<?>, List<j0_2>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private RealmFile(e0_2 config) {
        this.config = config;
    }

    static synchronized RealmFile acquire(e0_2 config) {
        RealmFile f = OPEN.get(config.getPath());
        if (f == null) {
            f = new RealmFile(config);
            f.load();
            OPEN.put(config.getPath(), f);
        } else if (!Arrays.equals(f.config.key, config.key)) {
            throw new IllegalArgumentException("Wrong key used to decrypt Realm.");
        }
        f.refs++;
        return f;
    }

    static synchronized void release(RealmFile f) {
        if (--f.refs == 0) {
            OPEN.remove(f.config.getPath());
        }
    }

    static synchronized boolean delete(e0_2 config) {
        RealmFile f = OPEN.get(config.getPath());
        if (f != null) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remaining open instances: " + f.refs);
        }
        return !config.file.exists() || config.file.delete();
    }

    public synchronized List<j0_2> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, k -> new ArrayList<>());
    }

    synchronized void add(j0_2 obj) {
        obj.realmFile = this;
        table(obj.getClass()).add(obj);
    }

    public synchronized void remove(j0_2 obj) {
        table(obj.getClass()).remove(obj);
        obj.realmFile = null;
    }

    void begin() {
        writeLock.lock();
    }

    public boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void commit() {
        checkInTransaction();
        try {
            save();
        } finally {
            writeLock.unlock();
        }
        for (Runnable l : listeners) {
            l.run();
        }
    }

    public void cancel() {
        checkInTransaction();
        try {
            load();
        } finally {
            writeLock.unlock();
        }
    }

    /** The value of a model's field by its name, or its primary key field when name is null. */
    public static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != j0_2.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (name == null ? f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class) : f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    private synchronized void load() {
        tables.clear();
        if (!config.file.exists()) {
            return;
        }
        try {
            byte[] box = Files.readAllBytes(config.file.toPath());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.key, 0, 32, "AES"), new GCMParameterSpec(128, box, 0, 12));
            String json = new String(cipher.doFinal(box, 12, box.length - 12), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                Class<?> cls = Class.forName(e.getKey(), true, j0_2.class.getClassLoader());
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    add((j0_2) GSON.fromJson(o, cls));
                }
            }
        } catch (IOException | GeneralSecurityException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Realm file decryption failed: " + config.getPath(), e);
        }
    }

    private synchronized void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<j0_2>> e : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (j0_2 o : e.getValue()) {
                rows.add(GSON.toJsonTree(o));
            }
            root.add(e.getKey().getName(), rows);
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(config.key, 0, 32, "AES"), new GCMParameterSpec(128, iv));
            byte[] ct = cipher.doFinal(root.toString().getBytes(StandardCharsets.UTF_8));
            byte[] box = new byte[12 + ct.length];
            System.arraycopy(iv, 0, box, 0, 12);
            System.arraycopy(ct, 0, box, 12, ct.length);
            File tmp = new File(config.file.getPath() + ".tmp");
            Files.write(tmp.toPath(), box);
            Files.move(tmp.toPath(), config.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Realm file write failed: " + config.getPath(), e);
        }
    }
}
