// Stand-in for the Realtime Database's DatabaseReference (not served here): a location in the in-memory tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.PojoMapper;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(part);
            }
        }
        return new DatabaseReference(database, joined.toString());
    }

    /** A child under a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        // Keys here are "-" plus 19 digits, not Firebase's 20-character push ids.
        return child(String.format(java.util.Locale.ROOT, "-%019d", nextPushId()));
    }

    private static long lastPush;

    private static synchronized long nextPushId() {
        return lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
    }

    /** Replaces the value here; null (or an empty map) removes it. */
    public Task<Void> setValue(Object value) {
        return database.set(path, PojoMapper.toPlain(value));
    }
}
