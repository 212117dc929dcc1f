// Stand-in for Firebase Firestore's Transaction (not served here): reads the store and collects writes applied together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Unlike Firestore, this stub lets a read follow writes in the same transaction, which
     * Firestore rejects.
     */
    public DocumentSnapshot get(DocumentReference documentRef) {
        return firestore.read(documentRef.path);
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(FirebaseFirestore.write(documentRef, data, null));
        return this;
    }

    public Transaction set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(FirebaseFirestore.write(documentRef, data, options));
        return this;
    }
}
