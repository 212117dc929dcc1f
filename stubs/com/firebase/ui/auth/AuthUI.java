// Stand-in for FirebaseUI's AuthUI (firebase-ui-auth, not served here): signs out of the Firebase Auth stand-in.
package com.firebase.ui.auth;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        // Unlike FirebaseUI, this signs out of nothing but Firebase Auth.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }
}
