// Stand-in for the Firebase Realtime Database (not served here): one shared in-memory tree of maps with value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Everything stays in this process's memory: nothing reaches a server or disk, each write's task
 * comes back already complete, and onCancelled is never called, whereas the real database syncs
 * with its server, completes write tasks once the server commits them, and calls onCancelled when,
 * for example, security rules refuse a read.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Keys that are 32-bit integers come first in numeric order, then the others in string order. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    /** The whole tree: null, a leaf value, or a sorted map; never changed in place (writes copy the path they touch). */
    private Object root;
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Empties the tree and drops every listener (a fresh start, e.g. between tests). */
    public synchronized void reset() {
        root = null;
        for (Watch w : watches) {
            w.active = false;
        }
        watches.clear();
    }

    synchronized Task<Void> set(String path, Object plainValue) {
        root = setIn(root, path.isEmpty() ? new String[0] : path.split("/"), 0, normalize(plainValue));
        for (Watch w : new ArrayList<>(watches)) {
            w.refresh(false);
        }
        return Tasks.forResult(null);
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Watch w = new Watch(query.path, listener);
        watches.add(w);
        w.refresh(true);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Watch w : new ArrayList<>(watches)) {
            if (w.listener == listener && w.path.equals(query.path)) {
                w.active = false;
                watches.remove(w);
            }
        }
    }

    private Object valueAt(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String part : path.split("/")) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            }
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, String[] parts, int i, Object value) {
        if (i == parts.length) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = setIn(copy.get(parts[i]), parts, i + 1, value);
        if (child == null) {
            copy.remove(parts[i]);
        } else {
            copy.put(parts[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Stored form: sorted maps without null or empty children; lists become maps keyed "0", "1", ... */
    private static Object normalize(Object v) {
        if (v instanceof List) {
            Map<String, Object> indexed = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                indexed.put(String.valueOf(i), list.get(i));
            }
            v = indexed;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    out.put(String.valueOf(e.getKey()), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        return v;
    }

    private static Integer asInt(String s) {
        try {
            int n = Integer.parseInt(s);
            return String.valueOf(n).equals(s) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private final class Watch {
        final String path;
        final ValueEventListener listener;
        volatile boolean active = true;
        private Object last;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        /** Called with the tree locked after every write (and once on registration); delivers on the main thread. */
        void refresh(boolean first) {
            Object now = valueAt(path);
            if (!first && Objects.equals(now, last)) {
                return;
            }
            last = now;
            DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), now);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
