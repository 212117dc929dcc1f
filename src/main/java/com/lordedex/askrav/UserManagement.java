package com.lordedex.askrav;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

/**
 * The signed-in user of the board. Admin status is the board's own data: a user is an admin while
 * the document "admins/&lt;uid&gt;" exists. It is followed by a snapshot listener, so the first
 * call for a new user answers false until the record has loaded.
 */
public class UserManagement {
    public static final String ADMINS = "admins";

    private static String sAdminUid;
    private static ListenerRegistration sAdminListener;
    private static boolean sAdmin;

    public static boolean isAdmin() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return false;
        final String uid = user.getUid();
        // A new uid, or the first call, replaces the listener, so one user's admin state never
        // carries over to the next.
        if (!uid.equals(sAdminUid)) {
            if (sAdminListener != null) sAdminListener.remove();
            sAdminUid = uid;
            // Reset before the first snapshot arrives, so the answer is false until the record
            // loads.
            sAdmin = false;
            sAdminListener = FirebaseFirestore.getInstance().collection(ADMINS).document(uid)
                    .addSnapshotListener((snapshot, e) -> {
                        // Events for a uid that is no longer current are ignored. On an error, the
                        // last known value stays.
                        if (uid.equals(sAdminUid) && e == null) sAdmin = snapshot.exists();
                    });
        }
        // Reflects the last snapshot received, not a fresh read.
        return sAdmin;
    }

    /** No user, or one signed in anonymously. */
    public static boolean isAnonymous() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null || user.isAnonymous();
    }

    /** The signed-in uid, or "" when nobody is signed in. */
    public static String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // An empty string rather than null, so callers need no null check.
        return user != null ? user.getUid() : "";
    }

    public static String getEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getEmail() : null;
    }

    public static String getName() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getDisplayName() : null;
    }
}
