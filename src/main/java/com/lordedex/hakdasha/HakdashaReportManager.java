/*
 * Records a user action on a post as a new document in the Firestore "ads" collection. The report
 * holds the post, the action code, the user's uid and, when a location is known, a location item.
 * If nobody is signed in, it signs in anonymously first and sends the report once sign-in
 * succeeds.
 */
package com.lordedex.hakdasha;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.hakdasha.model.Post;
import com.lordedex.hakdasha.model.PostReport;
import com.lordedex.lib.SiddurUtils;
import com.lordedex.location.LocationReportManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HakdashaReportManager {
    private static String TAG = "HakdashaManager";
    /**
     * Single-thread executor that runs the anonymous sign-in callback, so reports sent after
     * sign-in are built one at a time off the main thread.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void sendHakdasha(Post post, int actionType){
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null){
            sendHakdasha(user, post, actionType);
        } else {
            signIn(post, actionType);
        }
    }

    private static void sendHakdasha(FirebaseUser user, Post post, int actionType) {
        DocumentReference reportReference = FirebaseFirestore.getInstance().collection("ads")
                .document();
        PostReport postReport = new PostReport();
        postReport.post = post;
        // Location is optional; without SiddurUtils.sLocation the report is written with no
        // location item.
        if(SiddurUtils.sLocation != null) {
            postReport.locationItem = LocationReportManager.fromLocation(SiddurUtils.sLocation);
            postReport.locationItem.uid = user.getUid();
        }
        postReport.nusach = 1;
        postReport.uid = user.getUid();
        postReport.actionType = actionType;

        reportReference.set(postReport)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "location:success");
                    } else {
                        Log.d(TAG, "location:failed");
                    }
                });
    }

    private static void signIn(Post post, int actionType) {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(EXECUTOR, task -> {
                    // When sign-in fails, the report is not sent.
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signUp:success");
                        FirebaseUser user = task.getResult().getUser();
                        sendHakdasha(user, post, actionType);
                    }
                });
    }

}
