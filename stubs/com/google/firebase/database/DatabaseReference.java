/*
 * Stand-in for the Firebase Realtime Database's reference: a path in the local database of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Slashes are collapsed and trimmed, but no character is rejected; Firebase throws on '.',
        // '#', '$', '[' or ']' in a path.
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, joined);
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // The key is "-" plus 16 hex digits of a millisecond count kept above the last one, so
            // pushes in one millisecond still differ; Firebase push IDs are 20 characters.
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            return child(String.format("-%016x", lastPushTime));
        }
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is local: there is nothing to keep in sync.
    }

    /** Stores strings, numbers, booleans, maps and beans (by their fields); null removes the node. */
    public Task<Void> setValue(Object value) {
        // Beans are read by field, not by getter as in Firebase, and the returned task is already
        // complete.
        Object stored = toStored(value);
        synchronized (database) {
            TreeMap<String, Object> parent = database.root;
            String[] keys = path.split("/");
            if (path.isEmpty()) {
                parent.clear();
                if (stored instanceof Map) {
                    parent.putAll((TreeMap<String, Object>) stored);
                }
                return Tasks.forResult(null);
            }
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = parent.get(keys[i]);
                if (!(next instanceof TreeMap)) {
                    if (stored == null) {
                        return Tasks.forResult(null);
                    }
                    next = new TreeMap<String, Object>();
                    parent.put(keys[i], next);
                }
                parent = (TreeMap<String, Object>) next;
            }
            if (stored == null) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.put(keys[keys.length - 1], stored);
            }
        }
        return Tasks.forResult(null);
    }

    /** Delivers a snapshot of the current value once, posted to the main thread like the real SDK. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            Object node = database.root;
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
                }
            }
            snapshot = new DataSnapshot(toStored(node));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** A deep copy of the value as the database holds it. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
        } else {
            try {
                for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            node.put(field.getName(), toStored(field.get(value)));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        node.values().removeIf(v -> v == null);
        return node.isEmpty() ? null : node;
    }
}
