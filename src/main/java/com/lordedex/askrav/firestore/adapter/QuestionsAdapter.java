/*
 * Adapter that turns the snapshots of a Firestore query, held by FirestoreAdapter, into question
 * rows: each snapshot is mapped to a Question and bound with its document id and the selection
 * listener. The admin flag and uid are handed to each QuestionViewHolder when it is created.
 */
package com.lordedex.askrav.firestore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.lordedex.R;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.askrav.model.Question;
import com.lordedex.askrav.viewholder.QuestionViewHolder;

public class QuestionsAdapter extends FirestoreAdapter<QuestionViewHolder> {

    private OnQuestionSelectedListener mListener;
    private boolean isAdmin;
    private String uid;

    public QuestionsAdapter(Query query, OnQuestionSelectedListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Holders take isAdmin and uid at creation, so setAdmin and setUid affect only holders
        // made after the call.
        return new QuestionViewHolder(inflater.inflate(R.layout.item_question, parent, false), isAdmin, uid);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        DocumentSnapshot snapshot = getSnapshot(position);
        holder.bind(snapshot.toObject(Question.class), snapshot.getId(), mListener);
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, the layout id.
        return R.layout.item_question;
    }
}
