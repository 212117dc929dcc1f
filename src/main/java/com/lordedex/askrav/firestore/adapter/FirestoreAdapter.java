/*
 * Keeps a local list of document snapshots in step with a Firestore query and reports each change
 * to RecyclerView item by item. startListening registers the adapter itself as the query's
 * snapshot listener. onEvent applies each document change to the list, and stopListening
 * unregisters the listener and clears the list. Subclasses bind views through getSnapshot and may
 * override onError and onDataChanged.
 */
package com.lordedex.askrav.firestore.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * RecyclerView adapter over the documents of a Firestore query, kept in step with the query's
 * document changes between startListening and stopListening.
 */
public abstract class FirestoreAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements EventListener<QuerySnapshot> {

    private final Query mQuery;
    private ListenerRegistration mRegistration;
    /**
     * Kept in the order the query returns documents; the change indexes below refer to positions
     * in this list.
     */
    private final ArrayList<DocumentSnapshot> mSnapshots = new ArrayList<>();

    public FirestoreAdapter(Query query) {
        mQuery = query;
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        // On error the list stays as it was, and onDataChanged is not called.
        if (e != null) {
            onError(e);
            return;
        }
        // Changes are applied in the order given, so each index is valid for the list as the
        // previous change left it.
        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    mSnapshots.add(change.getNewIndex(), change.getDocument());
                    notifyItemInserted(change.getNewIndex());
                    break;
                case MODIFIED:
                    // A modified document that kept its position is replaced in place. Otherwise
                    // it is moved; for example, a move from 4 to 1 removes the document at 4 and
                    // inserts it at 1.
                    if (change.getOldIndex() == change.getNewIndex()) {
                        mSnapshots.set(change.getOldIndex(), change.getDocument());
                        notifyItemChanged(change.getOldIndex());
                    } else {
                        mSnapshots.remove(change.getOldIndex());
                        mSnapshots.add(change.getNewIndex(), change.getDocument());
                        notifyItemMoved(change.getOldIndex(), change.getNewIndex());
                    }
                    break;
                case REMOVED:
                    mSnapshots.remove(change.getOldIndex());
                    notifyItemRemoved(change.getOldIndex());
                    break;
            }
        }
        onDataChanged();
    }

    public void startListening() {
        // A second call while registered does nothing, so the listener is never added twice.
        if (mQuery != null && mRegistration == null) {
            mRegistration = mQuery.addSnapshotListener(this);
        }
    }

    public void stopListening() {
        if (mRegistration != null) {
            mRegistration.remove();
            mRegistration = null;
        }
        // The list is emptied, so a later startListening rebuilds it from the ADDED changes of the
        // first snapshot.
        mSnapshots.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    protected DocumentSnapshot getSnapshot(int index) {
        return mSnapshots.get(index);
    }

    protected void onError(FirebaseFirestoreException e) {
    }

    protected void onDataChanged() {
    }
}
