/*
 * Lists the 50 most opened questions, highest times_opened_count first. Users who are not admins
 * see only documents whose display_public is true; admins see all of them.
 */
package com.lordedex.askrav.firestore.fragment;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Query;
import com.lordedex.askrav.UserManagement;

public class InterestingQuestionsListFragment extends QuestionsListFragment {

    @Override
    protected Query getQuery(CollectionReference collectionReference) {
        Query mostOpened = collectionReference
                .orderBy("times_opened_count", Query.Direction.DESCENDING);
        Query visible;
        if(!UserManagement.isAdmin()){
            visible = mostOpened.whereEqualTo("display_public", true);
        } else {
            visible = mostOpened;
        }
        return visible.limit(50);
    }

}
