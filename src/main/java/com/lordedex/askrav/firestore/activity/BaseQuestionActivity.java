/*
 * Shows one question document from Firestore and keeps it live while the activity is started.
 * onCreate reads the key from the intent and builds the document reference. setContentView caches
 * the title and answer views. onStart attaches a snapshot listener that fills the title and passes
 * the Question to the subclass through onDataChange, and onStop detaches it. Subclasses edit
 * documents through runTransaction, which reads an object, lets an Action change it, writes it
 * back and reports the outcome.
 */
package com.lordedex.askrav.firestore.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.model.Question;
import com.lordedex.lib.BaseActivity;

public abstract class BaseQuestionActivity extends BaseActivity {
    protected abstract void onDataChange(Question value);


    private static final String TAG = "BaseQuestionActivity";

    public static final String EXTRA_QUESTION_KEY = "question_key";

    protected String mQuestionKey;
    private TextView mTitleView;
    protected TextView mAnswerBody;

    protected DocumentReference mQuestionReference;

    protected FirebaseFirestore mFirestore;

    private ListenerRegistration mQuestionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get question key from intent
        mQuestionKey = getIntent().getStringExtra(EXTRA_QUESTION_KEY);
        // Failing early here matters because the document reference below cannot be built without
        // a key.
        if (mQuestionKey == null) {
            throw new IllegalArgumentException("Must pass EXTRA_QUESTION_KEY");
        }

        // Initialize Database
        mFirestore = FirebaseFirestore.getInstance();
        mQuestionReference = mFirestore.collection(DataBase.QUESTIONS)
                .document(mQuestionKey);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The views are looked up as soon as a subclass sets its layout, and they must exist
        // before onStart, because the listener writes to mTitleView.
        mTitleView = findViewById(R.id.question_title);
        mAnswerBody = findViewById(R.id.answer_body);
    }



    @Override
    public void onStart() {
        super.onStart();

        EventListener<DocumentSnapshot> eventListener = new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot doc, FirebaseFirestoreException e) {
                // On listener errors no snapshot is delivered
                if (doc == null) {
                    Log.w(TAG, "question listener failed", e);
                    return;
                }
                // Get Question object and use the values to update the UI
                Question question = doc.toObject(Question.class);
                // toObject returns null when the document does not exist, for example after it is
                // deleted, so the screen closes instead of showing stale data.
                if(question == null){
                    finish();
                    return;
                }
                mTitleView.setText(question.title);
                onDataChange(question);
            }
        };

        // The registration is kept so that onStop can remove it, and each onStart adds a fresh
        // listener.
        mQuestionListener = mQuestionReference.addSnapshotListener(eventListener);

    }


    /**
     * doTransaction changes the loaded value in place, and onComplete is optional and receives
     * true on success or false on failure.
     */
    interface Action<T>{
        void doTransaction(T value);
        default void onComplete(boolean success){}
    }
    protected void runTransaction(Action<Question> action){
        runTransaction(mQuestionReference, Question.class, action);
    }

    protected <T> void runTransaction(DocumentReference reference, Class<T> clazz, Action<T> action){
        mFirestore.runTransaction(transaction -> {
            Log.d("----", "runTransaction");
            // Firestore needs every read to come before the writes in a transaction, and it may
            // rerun this block on contention, so doTransaction can run more than once.
            T value = transaction.get(reference).toObject(clazz);

            action.doTransaction(value);

            // The same object is written back, which is how the changes made by doTransaction are
            // kept, and set replaces the whole document.
            transaction.set(reference, value);

            // Success
            return null;
        }).addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.d("----", "success");
                action.onComplete(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("----", "failed", e);
                action.onComplete(false);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Remove question snapshot listener
        if (mQuestionListener != null) {
            mQuestionListener.remove();
            mQuestionListener = null;
        }
    }

}
