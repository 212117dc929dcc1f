/*
 * Checks the Firestore queries built by the three question-list fragments and how QuestionsAdapter
 * follows them. write stores a question under a chosen id with a minute-based timestamp, a
 * visibility flag, an answered flag and an open count. recent, notAnswered and interesting borrow
 * each fragment's getQuery on the shared collection, and ids runs a query through a fresh adapter
 * to list the document ids in adapter order. The tests compare visibility, order and size limits
 * for a plain user and for an admin, then follow live additions, edits and deletions and the
 * binding of a row.
 */
package com.lordedex.askrav.firestore.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.firestore.fragment.InterestingQuestionsListFragment;
import com.lordedex.askrav.firestore.fragment.NotAnsweredQuestions;
import com.lordedex.askrav.firestore.fragment.RecentQuestionsListFragment;
import com.lordedex.askrav.model.Question;
import com.lordedex.askrav.viewholder.QuestionViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The tab fragments' queries through QuestionsAdapter. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAdapterTest {
    private CollectionReference questions;

    @Before
    public void setUp() {
        // The collection that write fills and every borrowed query reads; getQuery receives it as
        // its base.
        questions = FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS);
        // The anonymous sign-in gives UserManagement.getUid() a user, which the admin document in
        // the first test is keyed by.
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @After
    public void tearDown() {
        // Clearing stored documents keeps the 90 questions of one test from appearing in another
        // test's lists.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    private void write(String id, int minute, boolean isPublic, boolean answered, int opened) {
        Question q = new Question("asker", "Name", "a@b.c", "ashkenaz", "title " + id, "body", false, true);
        q.display_public = isPublic;
        q.answered = answered;
        q.times_opened_count = opened;
        // The timestamp is minute × 60,000 ms after the epoch, for example minute 3 gives 180,000
        // ms; the long suffix makes the product a long.
        q.setTimestamp(new Timestamp(new Date(minute * 60_000L)));
        // set replaces any document already stored under the id, so writing an id a second time
        // counts as a modification rather than an addition.
        questions.document(id).set(q);
    }

    private Query recent() {
        // The anonymous subclass only adds a method the test can call; the fragment is never
        // attached, and only its query building is used.
        return new RecentQuestionsListFragment() {
            Query query() { return getQuery(questions); }
        }.query();
    }

    private Query notAnswered() {
        return new NotAnsweredQuestions() {
            Query query() { return getQuery(questions); }
        }.query();
    }

    private Query interesting() {
        return new InterestingQuestionsListFragment() {
            Query query() { return getQuery(questions); }
        }.query();
    }

    private static List<String> ids(Query query) {
        // A fresh adapter per call; startListening plus an idle delivers the first snapshot, and
        // stopListening afterwards detaches it before the ids are returned.
        QuestionsAdapter adapter = new QuestionsAdapter(query, null);
        adapter.startListening();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getSnapshot(i).getId());
        adapter.stopListening();
        return ids;
    }

    @Test
    public void usersSeePublicQuestionsAdminsSeeAllAndUnansweredOldestFirst() {
        // For a plain user the private question is left out. Recent lists newest first (answered
        // at minute 3, then old at minute 1), and interesting gives the same two in the same
        // order.
        write("old", 1, true, false, 5);
        write("private", 2, false, false, 9);
        write("answered", 3, true, true, 7);
        assertEquals(List.of("answered", "old"), ids(recent()));
        assertEquals(List.of("answered", "old"), ids(interesting()));

        // Storing an admin document under the user's id makes that user an admin; the first
        // isAdmin() call starts the check, which the idle lets finish.
        FirebaseFirestore.getInstance().collection(UserManagement.ADMINS)
                .document(UserManagement.getUid()).set(Collections.singletonMap("access_code", "c"));
        UserManagement.isAdmin();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManagement.isAdmin());
        // Admins also see the private question. Recent orders by time (minutes 3, 2, 1),
        // interesting orders by opens (9, 7, 5), and not-answered leaves out the answered one and
        // lists oldest first (minute 1, then 2).
        assertEquals(List.of("answered", "private", "old"), ids(recent()));
        assertEquals(List.of("private", "answered", "old"), ids(interesting()));
        assertEquals(List.of("old", "private"), ids(notAnswered()));

        // Deleting the admin document and idling turns isAdmin() back to false, so admin status
        // follows the document rather than staying set.
        FirebaseFirestore.getInstance().collection(UserManagement.ADMINS).document(UserManagement.getUid()).delete();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManagement.isAdmin());
    }

    @Test
    public void recentStopsAtEightyAndInterestingAtFifty() {
        // 90 public questions at minutes 0–89 with 0–89 opens. Recent is cut to 80 starting with
        // the newest, q89, and interesting is cut to 50.
        for (int i = 0; i < 90; i++) write("q" + i, i, true, false, i);
        List<String> recent = ids(recent());
        assertEquals(80, recent.size());
        assertEquals("q89", recent.get(0));
        assertEquals(50, ids(interesting()).size());
    }

    @Test
    public void followsAddedModifiedAndRemovedQuestionsAndBindsRows() {
        write("a", 1, true, false, 0);
        write("b", 2, true, false, 0);
        QuestionsAdapter adapter = new QuestionsAdapter(recent(), null);
        adapter.setUid("viewer");
        adapter.startListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());

        // After these three changes, a (now minute 3) moves to the top, c (minute 0) goes to the
        // end and b is removed, so the count stays at 2.
        write("a", 3, true, false, 0); // modified and moved to the top
        write("c", 0, true, false, 0); // added at the end
        questions.document("b").delete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
        assertEquals("a", adapter.getSnapshot(0).getId());
        assertEquals("c", adapter.getSnapshot(1).getId());

        // A detached FrameLayout is enough as a parent for inflating a row through the adapter's
        // own view-holder path.
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        QuestionViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("title a", ((TextView) holder.itemView.findViewById(R.id.question_title)).getText().toString());

        // Once the adapter stops listening, the later write is not followed, and the adapter
        // reports no items at all.
        adapter.stopListening();
        write("d", 4, true, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
    }
}
