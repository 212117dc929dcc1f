/*
 * Drives NewQuestionActivity under Robolectric against the Firestore and Auth instances. One test
 * walks a new user through the sign-in redirect, the form's blank-field checks and the stored
 * question with its first conversation entry. The other test checks the contact-us mail intent and
 * the snackbar shown when the network is lost. setUp and tearDown bracket every test so that no
 * app instance, document or signed-in user carries over. The static helpers idle, await and read
 * let a test wait for main-looper work and take a single snapshot of a query.
 */
package com.lordedex.askrav.firestore.activity;

import com.lordedex.testing.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.activity.SignInUserActivity;
import com.lordedex.askrav.model.Conversation;
import com.lordedex.askrav.model.Question;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionActivityTest {

    /** FirebaseInitProvider does this at app start; Robolectric installs no content providers. */
    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        // Drops every document written during the test, which the first test's count of exactly
        // one stored question depends on.
        FirebaseFirestore.getInstance().clearPersistence();
        // Leaves no current user, so a later test's activity takes the sign-in path unless that
        // test creates an account first, as the second test does.
        FirebaseAuth.getInstance().signOut();
    }

    static void idle() {
        // Runs every task already queued on the paused main looper, which is where click handlers
        // and snapshot listeners deliver their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: Instance ID answers from its own threads. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        Await.until(5000, done);
    }

    static QuerySnapshot read(Query query) {
        // A one-element array lets the lambda store the snapshot, since a lambda cannot assign a
        // local variable; the helper returns null if no snapshot arrived while idling.
        QuerySnapshot[] result = new QuerySnapshot[1];
        ListenerRegistration registration = query.addSnapshotListener((snapshot, e) -> result[0] = snapshot);
        idle();
        // Removing the listener after the idle keeps later writes from overwriting the result and
        // leaves no listener registered for the next read.
        registration.remove();
        return result[0];
    }

    @Test
    public void newUserSignsInThenAsksAndTheQuestionIsStored() throws Exception {
        // setup() takes the activity to resumed; with nobody signed in it starts
        // SignInUserActivity for a result instead of showing the form.
        Activity a = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignInUserActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The account is created before the result is delivered, so a user is already current when
        // the activity handles RESULT_OK.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asker@example.com", "secret1", "Asker");
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());

        EditText subject = a.findViewById(R.id.field_subject);
        EditText content = a.findViewById(R.id.field_content);
        // A subject of spaces only counts as empty: the click marks it "Required" and stores
        // nothing, as the single stored question below confirms.
        subject.setText("   ");
        a.findViewById(R.id.send_form).performClick();
        assertEquals("Required", subject.getError().toString());
        // The stored title comes back as "Shabbat candles": the outer spaces are trimmed and the
        // inner run of three spaces becomes one.
        subject.setText("  Shabbat   candles ");
        content.setText(" \n ");
        a.findViewById(R.id.send_form).performClick();
        assertEquals("Required", content.getError().toString());
        // The stored body comes back as "When do we\nlight them?": the double space collapses, the
        // blank line and the next line's leading space go, and the trailing space is trimmed.
        content.setText("When  do we\n\n light them? ");
        a.findViewById(R.id.send_form).performClick();

        ViewFlipper flipper = a.findViewById(R.id.container);
        // The flipper moving to child 1 marks that the send has finished; polling is needed
        // because part of that work completes on other threads.
        await(() -> flipper.getDisplayedChild() == 1);
        QuerySnapshot questions = read(FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS));
        assertEquals(1, questions.size());
        Question q = questions.getDocuments().get(0).toObject(Question.class);
        assertEquals("Shabbat candles", q.title);
        assertEquals("When do we\nlight them?", q.question);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), q.uid);
        // The question's document id is the key of the conversation subcollection, whose first
        // message repeats the normalized body.
        String key = questions.getDocuments().get(0).getId();
        QuerySnapshot first = read(FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS).document(key)
                .collection(DataBase.CONVERSATIONS));
        assertEquals("When do we\nlight them?", first.getDocuments().get(0).toObject(Conversation.class).message);
        // No Play services here: no token, so no push-notification entry.
        assertTrue(read(FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS).document(key)
                .collection(DataBase.PUSH_NOTIFICATIONS)).isEmpty());
    }

    @Test
    public void contactUsOpensMailAndLostNetworkShowsSnackbar() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mail@example.com", "secret1", "Mail");
        Activity a = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) {
            c.onLost(ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNotNull(a.findViewById(com.google.android.material.R.id.snackbar_text));

        a.findViewById(R.id.contact_us).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(a.isFinishing());
    }
}
