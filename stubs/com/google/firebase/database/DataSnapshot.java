/*
 * Stand-in for the Firebase Realtime Database's snapshot: a copy of one node's value.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order; none for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** The leaf value, or a Map for a node, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** The node mapped onto a new instance of the class by field name. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || !(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T instance = valueType.getDeclaredConstructor().newInstance();
            // Each key sets the field of that name, even a private one, with no number conversion;
            // Firebase uses setters and public fields, converts numbers, and throws
            // DatabaseException on a mismatch.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                for (Class<?> c = valueType; c != Object.class; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField((String) entry.getKey());
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(instance, entry.getValue());
                        }
                        break;
                    } catch (NoSuchFieldException e) {
                        // look in the superclass
                    }
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't map the node onto " + valueType, e);
        }
    }
}
