// Stand-in for FirebaseUI's ObservableSnapshotArray (not served here): the live, key-ordered children of a Realtime Database
// query, kept while it has listeners and reported to them as ADDED / CHANGED / REMOVED, then onDataChanged().
package com.firebase.ui.database;

import com.firebase.ui.common.ChangeEventType;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ObservableSnapshotArray<T> {
    private final Query query;
    private final Class<T> modelClass;
    private final List<ChangeEventListener> listeners = new ArrayList<>();
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private boolean loaded;

    private final ValueEventListener queryListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            update(snapshot);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            for (ChangeEventListener l : new ArrayList<>(listeners)) {
                l.onError(error);
            }
        }
    };

    ObservableSnapshotArray(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    /** A new listener first gets ADDED for each child already held (and onDataChanged() once loaded). */
    public ChangeEventListener addChangeEventListener(ChangeEventListener listener) {
        boolean first = listeners.isEmpty();
        listeners.add(listener);
        for (int i = 0; i < snapshots.size(); i++) {
            listener.onChildChanged(ChangeEventType.ADDED, snapshots.get(i), i, -1);
        }
        if (loaded) {
            listener.onDataChanged();
        }
        if (first) {
            query.addValueEventListener(queryListener);
        }
        return listener;
    }

    /** Removing the last listener stops listening and empties the array. */
    public void removeChangeEventListener(ChangeEventListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            query.removeEventListener(queryListener);
            snapshots.clear();
            loaded = false;
        }
    }

    public boolean isListening(ChangeEventListener listener) {
        return listeners.contains(listener);
    }

    public int size() {
        return snapshots.size();
    }

    public T get(int index) {
        return snapshots.get(index).getValue(modelClass);
    }

    /** REMOVED carries its index as newIndex (oldIndex -1), ADDED as newIndex (oldIndex -1), CHANGED as both. */
    private void update(DataSnapshot parent) {
        List<DataSnapshot> fresh = new ArrayList<>();
        Set<String> freshKeys = new HashSet<>();
        for (DataSnapshot child : parent.getChildren()) {
            fresh.add(child);
            freshKeys.add(child.getKey());
        }
        for (int i = 0; i < snapshots.size(); ) {
            if (freshKeys.contains(snapshots.get(i).getKey())) {
                i++;
            } else {
                notifyChange(ChangeEventType.REMOVED, snapshots.remove(i), i, -1);
            }
        }
        // What is left keeps key order, as does fresh, so one pass places every new child.
        for (int i = 0; i < fresh.size(); i++) {
            DataSnapshot child = fresh.get(i);
            if (i < snapshots.size() && snapshots.get(i).getKey().equals(child.getKey())) {
                if (!Objects.equals(snapshots.get(i).getValue(Object.class), child.getValue(Object.class))) {
                    snapshots.set(i, child);
                    notifyChange(ChangeEventType.CHANGED, child, i, i);
                }
            } else {
                snapshots.add(i, child);
                notifyChange(ChangeEventType.ADDED, child, i, -1);
            }
        }
        loaded = true;
        for (ChangeEventListener l : new ArrayList<>(listeners)) {
            l.onDataChanged();
        }
    }

    private void notifyChange(ChangeEventType type, DataSnapshot snapshot, int newIndex, int oldIndex) {
        for (ChangeEventListener l : new ArrayList<>(listeners)) {
            l.onChildChanged(type, snapshot, newIndex, oldIndex);
        }
    }
}
