/*
 * Collects an email and password, plus a name for sign-up, validates them, and passes the
 * resulting auth task to one completion handler. On success it runs onSignedIn, which subclasses
 * override to add checks before the result is set. On failure it shows the exception's message in
 * the header text. The binding, validate, onSignedIn and showError are protected, so a subclass
 * can change both the form and the outcome.
 */
package com.lordedex.askrav.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.lordedex.R;
import com.lordedex.databinding.ActivitySignInBinding;

/**
 * Email and password sign-in or sign-up for the board. Finishes with RESULT_OK once signed in; going
 * back finishes with RESULT_CANCELED and CANCEL_REASON_EXTRA.
 */
public class SignInUserActivity extends AppCompatActivity {
    public static final String METHOD_EXTRA = "METHOD_EXTRA";
    public static final String CANCEL_REASON_EXTRA = "CANCEL_REASON_EXTRA";
    public static final String CANCEL_REASON_BACK = "back_pressed";

    /**
     * Set in onCreate; subclasses may use it only after calling super.onCreate.
     */
    protected ActivitySignInBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySignInBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.icon.setImageResource(R.mipmap.ic_launcher);
        mBinding.fieldDescription.setVisibility(View.GONE);
        mBinding.accessCode.setVisibility(View.GONE);
        mBinding.buttonSignIn.setOnClickListener(v -> {
            if (validate(false))
                onSignInResult(FirebaseAuth.getInstance().signInWithEmailAndPassword(email(), password()));
        });
        mBinding.buttonSignUp.setOnClickListener(v -> {
            if (validate(true))
                onSignInResult(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email(), password(),
                        mBinding.fieldName.getText().toString().trim()));
        });
    }

    protected String email() {
        return mBinding.fieldEmail.getText().toString().trim();
    }

    protected String password() {
        return mBinding.fieldPassword.getText().toString();
    }

    /**
     * Marks every empty field rather than stopping at the first one, so all errors show at once.
     * The email and name are trimmed, but the password is checked as typed.
     */
    protected boolean validate(boolean needName) {
        boolean valid = true;
        if (needName && TextUtils.isEmpty(mBinding.fieldName.getText().toString().trim())) {
            mBinding.fieldName.setError(getString(R.string.required));
            valid = false;
        }
        if (TextUtils.isEmpty(email())) {
            mBinding.fieldEmail.setError(getString(R.string.required));
            valid = false;
        }
        if (TextUtils.isEmpty(password())) {
            mBinding.fieldPassword.setError(getString(R.string.required));
            valid = false;
        }
        return valid;
    }

    private void onSignInResult(Task<AuthResult> task) {
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        task.addOnCompleteListener(this, t -> {
            if (t.isSuccessful()) {
                onSignedIn();
            } else {
                // Falls back to a generic message when the task failed without an exception.
                showError(t.getException() != null ? t.getException().getMessage() : getString(R.string.error_occurred));
            }
        });
    }

    /**
     * Subclasses override this to check more before finishing, and call it to finish with
     * RESULT_OK.
     */
    protected void onSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    protected void showError(String message) {
        mBinding.text.setText(message);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, so the intent carries the reason when the activity
        // finishes.
        setResult(RESULT_CANCELED, new Intent().putExtra(CANCEL_REASON_EXTRA, CANCEL_REASON_BACK));
        super.onBackPressed();
    }
}
