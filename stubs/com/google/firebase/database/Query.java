// Stand-in for the Realtime Database's Query (not served here): a location whose value can be listened to.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path; // "" for the root, else "a/b/c"

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }
}
