package com.lordedex.askrav.firestore.fragment;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.lordedex.askrav.UserManagement;

public class InterestingQuestionsListFragment extends QuestionsListFragment {

    @Override
    protected Query getQuery(CollectionReference collectionReference) {
        // Most-opened questions first, capped at 50. Non-admins see only questions marked public.
        Query step1 = collectionReference
                .orderBy("times_opened_count", Query.Direction.DESCENDING);
        Query step2;
        if(!UserManagement.isAdmin()){
            step2 = step1.whereEqualTo("display_public", true);
        } else {
            step2 = step1;
        }
        return step2.limit(50);
    }

}
