/*
 * Lists up to 80 questions, newest timestamp first; non-admins see only questions marked
 * display_public, while admins see every question.
 */
package com.lordedex.askrav.firestore.fragment;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.model.Question;

public class RecentQuestionsListFragment extends QuestionsListFragment {

    @Override
    protected Query getQuery(CollectionReference collection) {
        Query query = collection.orderBy(Question.FIELD_TIMESTAMP, Query.Direction.DESCENDING);

        if (!UserManagement.isAdmin())
            query = query.whereEqualTo(Question.FIELD_DISPLAY_PUBLIC, true);


        // The limit applies after the filter, so non-admins still get up to 80 public questions.
        return query.limit(80);
    }
}
