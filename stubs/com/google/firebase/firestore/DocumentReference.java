// Stand-in for Firebase Firestore's DocumentReference (not served here): the address of one document in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.List;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * Writes land at once and the task is already complete, unlike the real one, which waits for
     * the server.
     */
    public Task<Void> set(Object data) {
        return firestore.commit(List.of(FirebaseFirestore.write(this, data, null)));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.commit(List.of(FirebaseFirestore.write(this, data, options)));
    }

    public Task<Void> delete() {
        return firestore.commit(List.of(new FirebaseFirestore.Write(path, null, false)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }
}
