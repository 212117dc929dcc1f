// Stand-in for Firebase Firestore's DocumentChange (not served here): one change between two results of a query.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final DocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    DocumentChange(Type type, DocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }

    /** Index before this change (applying the earlier changes of the same snapshot in order), or -1 when ADDED. */
    public int getOldIndex() {
        return oldIndex;
    }

    /** Index after this change, or -1 when REMOVED. */
    public int getNewIndex() {
        return newIndex;
    }
}
