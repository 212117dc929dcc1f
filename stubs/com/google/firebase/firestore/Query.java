// Stand-in for Firebase Firestore's Query (not served here): equality filters, ordering and a limit over one collection.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.firebase.standin.PojoMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final Object MISSING = new Object();

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, List.of(), List.of(), List.of(), List.of(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> filterFields, List<Object> filterValues,
                  List<String> orderFields, List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(firestore, collectionPath, plus(filterFields, field), plus(filterValues, PojoMapper.toPlain(value)),
                orderFields, orderDirections, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, filterFields, filterValues, plus(orderFields, field),
                plus(orderDirections, direction), limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filterFields, filterValues, orderFields, orderDirections, limit);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    private static <E> List<E> plus(List<E> list, E item) {
        List<E> out = new ArrayList<>(list);
        out.add(item);
        return Collections.unmodifiableList(out);
    }

    /** The matching documents directly in this collection, filtered, ordered and limited. */
    List<DocumentSnapshot> run(Map<String, Map<String, Object>> documents) {
        String prefix = collectionPath + "/";
        List<DocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String path = e.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0 && matches(e.getValue())) {
                out.add(new DocumentSnapshot(path, e.getValue()));
            }
        }
        out.sort(this::compare);
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            Object v = field(data, filterFields.get(i));
            if (v == MISSING || compareValues(v, filterValues.get(i)) != 0) {
                return false;
            }
        }
        for (String f : orderFields) {
            if (field(data, f) == MISSING) {
                return false; // ordering by a field leaves out documents without it
            }
        }
        return true;
    }

    int compare(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            int c = compareValues(field(a.data(), orderFields.get(i)), field(b.data(), orderFields.get(i)));
            if (c != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        boolean descending = !orderDirections.isEmpty() && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
        return descending ? -c : c;
    }

    private static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String part : path.split("\\.")) {
            if (!(v instanceof Map) || !((Map<?, ?>) v).containsKey(part)) {
                return MISSING;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    /**
     * Bytes, references and geo points, which real Firestore ranks between strings and arrays,
     * fall into the last rank together with maps here.
     */
    private static int typeRank(Object v) {
        if (v == null || v == MISSING) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int ra = typeRank(a);
        int rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN above every number, where real Firestore orders NaN below them
        // all.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        // Lists and maps fall back to hash order here, while real Firestore compares them element
        // by element and key by key.
        return Objects.equals(a, b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }
}
