// Stand-in for Firebase Realtime Database: the in-process data tree behind FirebaseDatabase.
// Nodes are null (absent), a leaf (String, Boolean, Long, Double) or an unmodifiable map of child
// key to node kept in Firebase key order. A write replaces the changed branch with new maps, so a
// snapshot can hold a node without copying it. If the system property "listwizard.database.file"
// names a file, the tree is loaded from it (JSON) on first use and written back after every change.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class LocalDatabase {
    static final String FILE_PROPERTY = "listwizard.database.file";

    private static final Object lock = new Object();
    private static boolean loaded;
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private LocalDatabase() {
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object lastValue;
        volatile boolean active = true;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    // ---- tree access ----

    static Object read(List<String> path) {
        synchronized (lock) {
            ensureLoaded();
            return nodeAt(root, path);
        }
    }

    /** Stores the node (null removes it), saves the file if one is named, and notifies listeners. */
    static void write(List<String> path, Object node) throws IOException {
        synchronized (lock) {
            ensureLoaded();
            // Every write is accepted: no security rules are checked, unlike Firebase, whose
            // server can reject a write.
            root = setIn(root, path, 0, node);
            for (Registration r : registrations) {
                Object value = nodeAt(root, r.path);
                if (!Objects.equals(value, r.lastValue)) {
                    r.lastValue = value;
                    post(r, value);
                }
            }
            save();
        }
    }

    static void addListener(List<String> path, ValueEventListener listener) {
        synchronized (lock) {
            ensureLoaded();
            Registration r = new Registration(path, listener);
            r.lastValue = nodeAt(root, path);
            registrations.add(r);
            post(r, r.lastValue);
        }
    }

    static void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.path.equals(path)) {
                    r.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    private static void post(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(lastKey(r.path), value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object setIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = newMap();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        String key = path.get(index);
        Object child = setIn(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    // ---- paths and keys ----

    private static final Pattern INVALID_KEY_CHARS = Pattern.compile("[.#$\\[\\]/\\x00-\\x1f\\x7f]");

    /** Splits "a/b//c/" into [a, b, c], rejecting the characters Firebase forbids in keys. */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                segments.add(checkKey(part, path));
            }
        }
        return segments;
    }

    static List<String> join(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        result.addAll(splitPath(path));
        return Collections.unmodifiableList(result);
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static String checkKey(String key, String where) {
        // Only the characters are checked; key length and nesting depth are not limited here,
        // while Firebase rejects keys longer than 768 bytes and data nested more than 32 levels
        // deep.
        if (key.isEmpty() || INVALID_KEY_CHARS.matcher(key).find()) {
            throw new DatabaseException("Invalid Firebase Database path or key: '" + where
                    + "'. Keys must not be empty or contain '/', '.', '#', '$', '[', or ']'");
        }
        return key;
    }

    /** Firebase order: keys that are 32-bit integers first, by value, then the rest as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    private static Integer intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    private static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    // ---- Java objects to nodes (setValue) ----

    static Object fromObject(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return fromNumber((Number) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> children = newMap();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                putChild(children, checkKey((String) e.getKey(), (String) e.getKey()), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(children, String.valueOf(i), list.get(i));
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            throw new DatabaseException("Serializing arrays and collections other than Lists is not supported");
        } else {
            addBeanProperties(children, value);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object node = fromObject(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    /** Public getters getX()/isX() give the key "x" (first letter lower-cased); getClass is skipped. */
    private static void addBeanProperties(Map<String, Object> children, Object bean) {
        // Only public getters are read: public fields are skipped and annotations such as @Exclude
        // or @PropertyName have no effect, whereas Firebase's own mapper also writes public fields
        // and honours those annotations.
        for (Method m : bean.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            String key = property.substring(0, 1).toLowerCase(Locale.ROOT) + property.substring(1);
            try {
                putChild(children, key, m.invoke(bean));
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new DatabaseException("Could not read property " + key + " of " + bean.getClass().getName(), e);
            }
        }
    }

    private static Object fromNumber(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            // Firebase gives back whole numbers as Long.
            if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE && !Double.isInfinite(d)) {
                return (long) d;
            }
            return d;
        }
        return n.longValue();
    }

    // ---- nodes to Java values (DataSnapshot.getValue) ----

    /** Leaves as they are, maps as HashMaps of plain values. */
    static Object toPlain(Object node) {
        // Every map becomes a HashMap, even when its keys are "0", "1", "2", ...; Firebase's
        // getValue() can instead give a List for such array-like children.
        if (node instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                result.put((String) e.getKey(), toPlain(e.getValue()));
            }
            return result;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        Object result;
        if (type == Object.class || (type == Map.class && node instanceof Map)) {
            result = toPlain(node);
        } else if (type == String.class && node instanceof String) {
            result = node;
        } else if ((type == Boolean.class || type == boolean.class) && node instanceof Boolean) {
            result = node;
        } else if (node instanceof Number && isNumberType(type)) {
            result = convertNumber((Number) node, type);
        } else {
            // Any other target type, such as an app class, ends here with an exception, while
            // Firebase's getValue(Class) also fills classes that have a public no-argument
            // constructor from the child values.
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                    + " to " + type.getName() + " (the stand-in maps only to String, Boolean, numbers and Map)");
        }
        return (T) result;
    }

    private static boolean isNumberType(Class<?> type) {
        return type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Double.class || type == double.class || type == Float.class || type == float.class
                || type == Short.class || type == short.class || type == Byte.class || type == byte.class;
    }

    private static Object convertNumber(Number n, Class<?> type) {
        if (type == Double.class || type == double.class) {
            return n.doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return n.floatValue();
        }
        if (type == Long.class || type == long.class) {
            return n.longValue();
        }
        double d = n.doubleValue();
        if (type == Integer.class || type == int.class) {
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
            }
            return n.intValue();
        }
        return type == Short.class || type == short.class ? (Object) n.shortValue() : (Object) n.byteValue();
    }

    // ---- file persistence ----

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null || name.isEmpty()) {
            return;
        }
        File file = new File(name);
        if (!file.isFile()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            root = fromJson(new Gson().fromJson(text, JsonElement.class));
        } catch (IOException | RuntimeException e) {
            throw new DatabaseException("Could not load the database file " + file, e);
        }
    }

    private static void save() throws IOException {
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null || name.isEmpty()) {
            return;
        }
        File file = new File(name);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        JsonElement json = root == null ? new JsonObject() : toJson(root);
        Files.write(file.toPath(), new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isString()) {
                return p.getAsString();
            }
            String text = p.getAsString();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return fromNumber(Double.parseDouble(text));
            }
        }
        Map<String, Object> children = newMap();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) {
                    children.put(e.getKey(), child);
                }
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static JsonElement toJson(Object node) {
        if (node == null) {
            return JsonNull.INSTANCE;
        }
        if (node instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                object.add((String) e.getKey(), toJson(e.getValue()));
            }
            return object;
        }
        if (node instanceof Boolean) {
            return new JsonPrimitive((Boolean) node);
        }
        if (node instanceof Number) {
            return new JsonPrimitive((Number) node);
        }
        return new JsonPrimitive(node.toString());
    }
}
