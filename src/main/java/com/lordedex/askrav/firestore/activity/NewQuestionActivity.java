/*
 * Lets a user compose a question and store it in Firestore. On creation the activity wires its
 * views and, when UserManagement reports an anonymous user and the view model shows no sign-in
 * underway, starts SignInUserActivity for a result. Submitting validates both fields, signs in
 * anonymously first if FirebaseAuth has no current user, then fetches an instance ID token. It
 * then writes the question, its first conversation entry and, if a token exists, the push token in
 * one transaction. The ViewFlipper shows child 1 on success or child 2 on failure.
 */
package com.lordedex.askrav.firestore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.activity.SignInUserActivity;
import com.lordedex.askrav.firestore.viewmodel.MainActivityViewModel;
import com.lordedex.askrav.model.Conversation;
import com.lordedex.askrav.model.Question;
import com.lordedex.askrav.model.StatusType;
import com.lordedex.lib.BaseActivity;
import com.lordedex.utils.IntentUtils;
import com.lordedex.utils.NetworkValidatorKt;

import java.util.HashMap;

import kotlin.Unit;

public class NewQuestionActivity extends BaseActivity {

    private static final String TAG = "NewQuestionActivity";
    /**
     * Multiline pattern that removes whitespace at the start of each line, any non-newline
     * whitespace followed by more whitespace or a line end, and whitespace at the end of input.
     * Traced on "  a   b  \n\n c ": the leading spaces go, the three spaces shrink to the last
     * one, the spaces before the newline go, "\n " at the blank line's start goes and the final
     * space goes, leaving "a b\nc".
     */
    private final static String REMOVE_EXTRA_SPACES_AND_LINES_REGEX = "(?m)(^\\s+|[\\s&&[^\\n]](?=\\s|$)|\\s+\\z)";
    /**
     * Request code that onActivityResult matches to recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    private MainActivityViewModel mViewModel;

    private FirebaseFirestore mDatabase;

    private FirebaseAuth mAuth;

    /**
     * Filled from resources in onCreate, before initViews attaches the submit listener that leads
     * to allFieldsAreValid, which uses it as the error text.
     */
    private static String REQUIRED;

    /**
     * Shared by the back and done buttons; both simply close the activity.
     */
    private View.OnClickListener finishListener = v -> finish();

    private EditText fieldSubject;
    private EditText fieldContent;
    private View mSubmitButton;
    private ViewFlipper mViewFlipper;
    private CheckBox urgentQuestion;
    private CheckBox publishIt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        REQUIRED = getString(R.string.required);

        // Initialize Database
        mDatabase = FirebaseFirestore.getInstance();

        // Initialize Auth
        mAuth = FirebaseAuth.getInstance();

        setContentView(R.layout.ask_rav_new_question);

        // The signing-in flag lives in the view model, which ViewModelProvider keeps across
        // configuration changes, so a recreated activity does not launch sign-in a second time.
        mViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        initViews();

        if(shouldStartSignIn()) {
            startSignIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag on any result, success or not, lets a later onCreate start sign-in
        // again while the user is still anonymous.
        if (requestCode == RC_SIGN_IN) {
            mViewModel.setIsSigningIn(false);
            if (resultCode != RESULT_OK && null != data) {
                data.getStringExtra("CANCEL_REASON_EXTRA");
            }
        }
    }

    private void startSignIn() {
        Intent intent = new Intent(this, SignInUserActivity.class);
        intent.putExtra("METHOD_EXTRA", NewQuestionActivity.class.getSimpleName());
        startActivityForResult(intent, RC_SIGN_IN);
        // Set after launching so shouldStartSignIn returns false until onActivityResult clears it.
        mViewModel.setIsSigningIn(true);
    }

    private boolean shouldStartSignIn() {
        return (!mViewModel.getIsSigningIn() && UserManagement.isAnonymous());
    }

    private void initViews() {
        mViewFlipper = findViewById(R.id.container);

        fieldSubject = findViewById(R.id.field_subject);
        fieldContent = findViewById(R.id.field_content);
        urgentQuestion = findViewById(R.id.urgent_question);
        publishIt = findViewById(R.id.publish_it);
        mSubmitButton = findViewById(R.id.send_form);

        // A failed validation does nothing beyond the field errors it sets. With a FirebaseAuth
        // user the form is sent right away; otherwise signIn creates an anonymous user and sends
        // afterwards.
        mSubmitButton.setOnClickListener(v -> {
            if(allFieldsAreValid()) {
                if(mAuth.getCurrentUser() != null) {
                    showProgressDialog();
                    sendForm();
                } else {
                    signIn();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(finishListener);
        findViewById(R.id.done).setOnClickListener(finishListener);

        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.contactMe(view.getContext());
                finish();
            }
        });

        View root = findViewById(R.id.ask_rav_container);
        // The network callbacks are only registered on API 21 and later. The first callback, on
        // connection, does nothing; the second, on loss, posts a long snackbar with a retry action
        // 400 ms later on the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkValidatorKt.registerNetworkChanges(this,
                    () -> null,
                    () -> {
                        root.postDelayed(() -> {
                            Snackbar.make(root,
                                    R.string.network_eror,
                                    Snackbar.LENGTH_LONG)
                                    .setAction(R.string.retry, a-> Log.d("Network error", "Retry"))
                                    .setActionTextColor(ContextCompat.getColor(root.getContext(), R.color.gold))
                                    .show();
                        }, 400);
                        System.out.println("not connected");
                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * Keeps the progress dialog up through the anonymous sign-in and into sendForm, which hides it
     * when the transaction finishes; a failed sign-in hides it in showErrorView.
     */
    private void signIn() {
        // Sign in anonymously. Authentication is required to read or write from Firebase.
        showProgressDialog();
        // [START sign_in_anonymously]
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signUp:success");

                            sendForm();
                        } else {
                            showErrorView(task);
                        }
                    }
                });
        // [END sign_in_anonymously]
    }

    private void showErrorView(Task<AuthResult> task) {
        hideProgressDialog();
        Log.e(TAG, "signIn:failure", task.getException());
        // Child 2 of the flipper is the error page, the same one sendForm shows for a failed
        // transaction.
        mViewFlipper.setDisplayedChild(2);
    }

    private void sendForm() {
        // Get token
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // Stays empty when fetching the instance ID fails; the question is still
                    // saved, only the push token write is skipped.
                    String token = "";
                    if (task.isSuccessful()) {
                        // Get new Instance ID token
                        token = task.getResult().getToken();
                        Log.d(TAG, getString(R.string.msg_token_fmt, token));
                    }

                    // Get a reference to a Question
                    final DocumentReference questionRef = mDatabase.collection(DataBase.QUESTIONS).document();

                    final String pushToken = token;
                    // The writes run in one transaction, so the question, its conversation entry
                    // and the token either all commit or none do; returning null is the
                    // transaction's result.
                    mDatabase.runTransaction(transaction -> {
                        final String uid = UserManagement.getUid();
                        final String userEmail = UserManagement.getEmail();
                        final String userName = UserManagement.getName();
                        // Content is cleaned once and used by both the conversation and the
                        // question, so both hold the same text.
                        final String content = fieldContent.getText().toString().replaceAll(REMOVE_EXTRA_SPACES_AND_LINES_REGEX, "");
                        Conversation conversation = new Conversation(uid, StatusType.UNREAD, 0, userName, content);
                        Question question = new Question(uid, userName, userEmail, getString(R.string.nusach),
                                fieldSubject.getText().toString().replaceAll(REMOVE_EXTRA_SPACES_AND_LINES_REGEX, ""),
                                content, urgentQuestion.isChecked(), publishIt.isChecked());
                        // Save to the Questions collection
                        transaction.set(questionRef, question);

                        // Save in conversations subcollection
                        transaction.set(questionRef.collection(DataBase.CONVERSATIONS).document(), conversation);

                        // Save deviceToken to PushNotifications collection
                        if (!TextUtils.isEmpty(pushToken)) {
                            HashMap<String, String> pushMap = new HashMap<>();
                            pushMap.put("PushToken", pushToken);
                            // Stored under the new question, with the asker's uid as the document
                            // id.
                            transaction.set(questionRef.collection(DataBase.PUSH_NOTIFICATIONS).document(uid), pushMap);
                        }
                        // Success
                        return null;
                    }).addOnCompleteListener(this, transactionTask -> {
                        // The success page once stored; the error page if the transaction fails.
                        hideProgressDialog();
                        mViewFlipper.setDisplayedChild(transactionTask.isSuccessful() ? 1 : 2);
                    });
                });
    }

    /**
     * Emptiness is checked after trimming, so a subject or question made only of spaces is refused.
     */
    private boolean allFieldsAreValid() {
        // Subject is checked first; when both are empty only the subject gets an error and the
        // content stays unmarked until the next submit.
        if (TextUtils.isEmpty(fieldSubject.getText().toString().trim())) {
            fieldSubject.setError(REQUIRED);
            return false;
        }

        if (TextUtils.isEmpty(fieldContent.getText().toString().trim())) {
            fieldContent.setError(REQUIRED);
            return false;
        }
        return true;
    }
}
