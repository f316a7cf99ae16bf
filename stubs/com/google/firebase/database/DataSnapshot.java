// Stand-in for Firebase Realtime Database: DataSnapshot, an unchanging copy of the value at one
// location of the in-process tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        List<String> segments = LocalDatabase.splitPath(path);
        String childKey = segments.isEmpty() ? key : LocalDatabase.lastKey(segments);
        return new DataSnapshot(childKey, LocalDatabase.nodeAt(node, segments));
    }

    /** The direct children in Firebase key order (integer keys first, by value). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Boolean, Long or Double for a leaf, a Map for a node with children, or null. */
    public Object getValue() {
        return LocalDatabase.toPlain(node);
    }

    /**
     * The value as String, Boolean, a number type (Integer, Long, Double, ... or their primitives),
     * Map or Object; a value of another type throws DatabaseException, as Firebase does.
     */
    public <T> T getValue(Class<T> valueType) {
        return LocalDatabase.convert(node, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
