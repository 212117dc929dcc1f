/*
 * Lists the questions whose uid field equals getUid(), newest timestamp first, with no limit on
 * count.
 */
package com.lordedex.askrav.firestore.fragment;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;

public class MyQuestionsListFragment extends QuestionsListFragment {

    @Override
    protected Query getQuery(CollectionReference collectionReference) {
        return collectionReference
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .whereEqualTo("uid", getUid());
    }

}
