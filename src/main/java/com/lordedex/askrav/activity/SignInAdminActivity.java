/*
 * Reuses the user sign-in screen and flow, but hides the name and sign-up controls and shows the
 * access code field, which validation then also requires. After the base class reports a
 * successful password sign-in, onSignedIn reads the user's admin document once. It then either
 * completes through the base class or signs the user out and shows an error.
 */
package com.lordedex.askrav.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.lordedex.R;
import com.lordedex.askrav.UserManagement;

import java.util.Map;

/**
 * Admin sign-in: email and password, then the access code must match the "access_code" field of
 * the user's record in the board's "admins" collection. Otherwise the user is signed out again.
 */
public class SignInAdminActivity extends SignInUserActivity {

    /**
     * Held so that the one-shot read can remove itself, and so that onDestroy can drop it if no
     * snapshot has arrived.
     */
    private ListenerRegistration mAdminRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding.text.setText(R.string.admin_sign_in);
        mBinding.fieldName.setVisibility(View.GONE);
        mBinding.buttonSignUp.setVisibility(View.GONE);
        mBinding.accessCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean validate(boolean needName) {
        // Runs the base checks first so that every empty field is marked, then adds the access
        // code check.
        boolean valid = super.validate(needName);
        if (TextUtils.isEmpty(mBinding.accessCode.getText().toString().trim())) {
            mBinding.accessCode.setError(getString(R.string.required));
            valid = false;
        }
        return valid;
    }

    @Override
    protected void onSignedIn() {
        final String code = mBinding.accessCode.getText().toString().trim();
        final String uid = UserManagement.getUid();
        mAdminRecord = FirebaseFirestore.getInstance().collection(UserManagement.ADMINS).document(uid)
                .addSnapshotListener((snapshot, e) -> {
                    // Only the first snapshot is used; removing the registration here turns the
                    // listener into a single read.
                    mAdminRecord.remove();
                    // An error, a null snapshot or a missing document gives no record, which leads
                    // to sign-out.
                    Map<?, ?> record = snapshot != null ? snapshot.toObject(Map.class) : null;
                    if (record != null && code.equals(record.get("access_code"))) {
                        // Starts following the admin record before the board reads it.
                        UserManagement.isAdmin();
                        super.onSignedIn();
                    } else {
                        FirebaseAuth.getInstance().signOut();
                        showError(getString(R.string.wrong_access_code));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the read if the screen closes before it answers.
        if (mAdminRecord != null) mAdminRecord.remove();
        super.onDestroy();
    }
}
