/*
 * Keeps a live Firebase Realtime Database query result for a subclass and hands it over as a plain
 * list. The subclass supplies the query through getQuery and gets each full refresh through
 * onDataChanged(List); single child events are not passed on. Listening starts only after register
 * and stops with unregister, while getItem and getItemCount read the same snapshot array.
 */
package com.lordedex.hakdasha;

import android.util.Log;

import com.firebase.ui.common.ChangeEventType;
import com.firebase.ui.database.ChangeEventListener;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.ObservableSnapshotArray;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseManager<T> implements ChangeEventListener {

    private final DatabaseReference mDatabase;
    private ObservableSnapshotArray<T> mSnapshots;
    private Class<T> mModelClass;

    public DatabaseManager(Class<T> modelClass) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mModelClass = modelClass;
        // getQuery is called from this constructor, so a subclass override runs before that
        // subclass's own field initializers and constructor body.
        Query query = getQuery(mDatabase);
        FirebaseRecyclerOptions<T> options =
                new FirebaseRecyclerOptions.Builder<T>()
                        .setQuery(query, mModelClass)
                        .build();

        mSnapshots = options.getSnapshots();
    }

    public void register() {
        // The isListening check stops repeated register calls from adding this listener twice,
        // which would deliver every event twice.
        if (!mSnapshots.isListening(this)) {
            mSnapshots.addChangeEventListener(this);
        }
    }


    public void unregister() {
        mSnapshots.removeChangeEventListener(this);
    }

    public int getItemCount() {
        return mSnapshots.size();
    }


    public T getItem(int position) {
        return mSnapshots.get(position);
    }

    @Override
    public void onChildChanged(ChangeEventType type, DataSnapshot snapshot, int newIndex, int oldIndex) {

    }

    @Override
    public void onDataChanged() {
        Log.d("DatabaseManager", "onDataChanged");
        // Copies the snapshot array into a new list in query order, so the subclass receives a
        // list rather than the live array.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < mSnapshots.size(); i++) {
            list.add(getItem(i));
        }
        onDataChanged(list);
    }

    protected abstract void onDataChanged(List<T> list);

    @Override
    public void onError(DatabaseError databaseError) {

    }

    protected abstract Query getQuery(DatabaseReference databaseReference);
}
