// Stand-in for the Realtime Database's ValueEventListener (not served here): gets a location's data now and on every change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
