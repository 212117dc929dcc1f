// Stand-in for Firebase Firestore's QuerySnapshot (not served here): a query's result and its changes since the last one.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

/**
 * Not Iterable here, unlike Firestore's; loop over getDocuments().
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = Collections.unmodifiableList(documents);
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }
}
