/*
 * Lists questions whose answered field is false, oldest timestamp first, so the questions that
 * have waited longest appear at the top.
 */
package com.lordedex.askrav.firestore.fragment;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.lordedex.askrav.model.Question;

public class NotAnsweredQuestions extends QuestionsListFragment {

    @Override
    protected Query getQuery(CollectionReference collection) {
        return collection
                .whereEqualTo(Question.FIELD_ANSWERED, false)
                .orderBy(Question.FIELD_TIMESTAMP, Query.Direction.ASCENDING);
    }
}
