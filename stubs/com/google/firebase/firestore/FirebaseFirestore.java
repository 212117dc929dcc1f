// Stand-in for Firebase Firestore (not served here): one shared in-memory document store with snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.standin.PojoMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * All documents live in this process's memory and every task returned is already finished, whereas
 * real Firestore keeps a local cache, talks to its server and finishes write tasks only when the
 * server accepts them.
 */
public class FirebaseFirestore {
    private static final String TAG = "FirebaseFirestore";
    private static FirebaseFirestore instance;
    private static volatile boolean loggingEnabled;

    /** Document path ("questions/abc/conversations/xyz") to its data; stored maps are never changed in place. */
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Kept but never read, and accepted at any time, whereas the real setter throws
        // IllegalStateException once the instance has been used.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function at once with the store locked, then applies its writes together; the task holds its result or its exception. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        TResult result;
        try {
            // The function runs just once, on the calling thread, with the store locked; real
            // Firestore runs it off the main thread and may run it again when documents it read
            // change before the commit.
            synchronized (this) {
                Transaction transaction = new Transaction(this);
                result = updateFunction.apply(transaction);
                commit(transaction.writes);
            }
        } catch (Exception e) {
            source.setException(e);
            return source.getTask();
        }
        source.setResult(result);
        return source.getTask();
    }

    /** Empties the store and detaches every listener (a fresh start, e.g. between tests). */
    public Task<Void> clearPersistence() {
        // Wipes all data and listeners at any moment, while the real call only clears the on-disk
        // cache and fails unless the instance is not yet in use.
        synchronized (this) {
            documents.clear();
            for (Watch w : watches) {
                w.active = false;
            }
            watches.clear();
        }
        return Tasks.forResult(null);
    }

    // ---- internals shared by the references, batches and transactions ----

    static final class Write {
        final String path;
        final Map<String, Object> data; // null deletes the document
        final boolean merge;

        Write(String path, Map<String, Object> data, boolean merge) {
            this.path = path;
            this.data = data;
            this.merge = merge;
        }
    }

    @SuppressWarnings("unchecked")
    static Write write(DocumentReference ref, Object data, SetOptions options) {
        Object plain = PojoMapper.toPlain(Objects.requireNonNull(data, "Provided data must not be null."));
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object, but it was " + data.getClass().getName());
        }
        return new Write(ref.path, (Map<String, Object>) plain, options != null);
    }

    synchronized Task<Void> commit(List<Write> writes) {
        // Server timestamps take the device clock at commit here, not the server's time as in real
        // Firestore.
        Timestamp now = Timestamp.now();
        for (Write w : writes) {
            if (w.data == null) {
                documents.remove(w.path);
            } else {
                documents.put(w.path, merge(w.merge ? documents.get(w.path) : null, w.data, now));
            }
            if (loggingEnabled) {
                Log.d(TAG, (w.data == null ? "delete " : w.merge ? "merge " : "set ") + w.path);
            }
        }
        for (Watch w : new ArrayList<>(watches)) {
            w.refresh(false);
        }
        return Tasks.forResult(null);
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(path, documents.get(path));
    }

    /** A copy of base with update laid over it; nested maps merge, transforms resolve against the value they replace. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> update, Timestamp now) {
        Map<String, Object> out = base == null ? new LinkedHashMap<>() : new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> e : update.entrySet()) {
            Object previous = out.get(e.getKey());
            Object v = e.getValue();
            if (v instanceof Map) {
                v = merge(previous instanceof Map ? (Map<String, Object>) previous : null, (Map<String, Object>) v, now);
            } else if (v instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) v) {
                    list.add(item instanceof Map ? merge(null, (Map<String, Object>) item, now) : item);
                }
                v = list;
            } else if (v instanceof FieldValue) {
                v = ((FieldValue) v).applyTo(previous);
            } else if (v == PojoMapper.SERVER_TIMESTAMP) {
                v = now;
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    synchronized ListenerRegistration listen(String documentPath, EventListener<DocumentSnapshot> listener) {
        return add(new Watch() {
            private Map<String, Object> last;

            @Override
            void refresh(boolean first) {
                Map<String, Object> now = documents.get(documentPath);
                if (!first && Objects.equals(now, last)) {
                    return;
                }
                last = now;
                deliver(listener, new DocumentSnapshot(documentPath, now));
            }
        });
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        return add(new Watch() {
            private List<DocumentSnapshot> last = Collections.emptyList();

            @Override
            void refresh(boolean first) {
                List<DocumentSnapshot> now = query.run(documents);
                List<DocumentChange> changes = changes(query, last, now);
                if (!first && changes.isEmpty()) {
                    return;
                }
                last = now;
                deliver(listener, new QuerySnapshot(now, changes));
            }
        });
    }

    /**
     * The changes from one result to the next: REMOVED first, then ADDED, then MODIFIED, each with indexes into
     * the list as it stands after the changes before it.
     */
    private static List<DocumentChange> changes(Query query, List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
        Map<String, DocumentSnapshot> oldById = new HashMap<>();
        Map<String, DocumentSnapshot> newById = new HashMap<>();
        for (DocumentSnapshot d : before) oldById.put(d.getId(), d);
        for (DocumentSnapshot d : after) newById.put(d.getId(), d);
        List<DocumentSnapshot> current = new ArrayList<>(before);
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot d : before) {
            if (!newById.containsKey(d.getId())) {
                int i = indexOf(current, d.getId());
                current.remove(i);
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, d, i, -1));
            }
        }
        for (DocumentSnapshot d : after) {
            if (!oldById.containsKey(d.getId())) {
                int i = insertionIndex(query, current, d);
                current.add(i, d);
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, d, -1, i));
            }
        }
        for (DocumentSnapshot d : after) {
            DocumentSnapshot old = oldById.get(d.getId());
            if (old != null && !old.data().equals(d.data())) {
                int from = indexOf(current, d.getId());
                current.remove(from);
                int to = insertionIndex(query, current, d);
                current.add(to, d);
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d, from, to));
            }
        }
        return changes;
    }

    private static int indexOf(List<DocumentSnapshot> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) return i;
        }
        throw new IllegalStateException("missing " + id);
    }

    private static int insertionIndex(Query query, List<DocumentSnapshot> list, DocumentSnapshot d) {
        int i = 0;
        while (i < list.size() && query.compare(list.get(i), d) < 0) i++;
        return i;
    }

    private ListenerRegistration add(Watch watch) {
        watches.add(watch);
        watch.refresh(true);
        return watch;
    }

    private abstract class Watch implements ListenerRegistration {
        volatile boolean active = true;

        /** Called with the store locked after every commit (and once on registration). */
        abstract void refresh(boolean first);

        <T> void deliver(EventListener<T> listener, T snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    // The error argument is always null here, whereas real Firestore passes an
                    // exception, such as a permission failure, when a listen fails.
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
