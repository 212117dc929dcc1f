package com.lordedex.askrav.firestore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.askrav.model.Question;
import com.lordedex.hakdasha.model.Post;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A tab fragment inside a parent fragment that takes the question clicks. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListFragmentTest {

    public static class Parent extends Fragment implements OnQuestionSelectedListener {
        static Fragment tab;
        final List<String> selected = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(requireContext());
            frame.setId(R.id.container);
            return frame;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            getChildFragmentManager().beginTransaction().add(R.id.container, tab).commitNow();
        }

        @Override
        public void onQuestionSelected(String questionKey) {
            selected.add(questionKey);
        }
    }

    @After
    public void tearDown() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().reset();
        FirebaseRemoteConfig.getInstance().reset();
    }

    private static void write(String id, int minute, boolean isPublic, String uid) {
        Question q = new Question(uid, "Name", "a@b.c", "ashkenaz", "title " + id, "body", false, true);
        q.display_public = isPublic;
        q.setTimestamp(new Timestamp(new Date(minute * 60_000L)));
        FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS).document(id).set(q);
    }

    private static Parent open(Fragment tab) {
        Parent.tab = tab;
        Parent parent = new Parent();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return parent;
    }

    private static RecyclerView list(Parent parent) {
        RecyclerView list = parent.requireView().findViewById(R.id.recyclerQuestions);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.question_title);
        return title == null ? "ad" : title.getText().toString();
    }

    @Test
    public void recentTabListsPublicQuestionsNewestFirstAndPassesClicksToTheParent() {
        FirebaseAuth.getInstance().signInAnonymously();
        write("old", 1, true, "someone");
        write("private", 2, false, "someone");
        write("new", 3, true, "someone");
        Parent parent = open(new RecentQuestionsListFragment());
        RecyclerView list = list(parent);
        assertEquals(2, list.getChildCount());
        assertEquals("title new", title(list.getChildAt(0)));
        assertEquals("title old", title(list.getChildAt(1)));
        assertEquals(View.GONE, parent.requireView().findViewById(R.id.top_progress_bar).getVisibility());
        assertEquals(View.GONE, parent.requireView().findViewById(R.id.viewEmpty).getVisibility());

        list.getChildAt(1).performClick();
        assertEquals(List.of("old"), parent.selected);
    }

    @Test
    public void myQuestionsTabShowsTheEmptyViewUntilTheUserAsks() {
        FirebaseAuth.getInstance().signInAnonymously();
        write("theirs", 1, true, "someone");
        Parent parent = open(new MyQuestionsListFragment());
        assertEquals(View.VISIBLE, parent.requireView().findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(View.GONE, list(parent).getVisibility());

        write("mine", 2, false, FirebaseAuth.getInstance().getCurrentUser().getUid());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(parent);
        assertEquals(View.GONE, parent.requireView().findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("title mine", title(list.getChildAt(0)));
    }

    @Test
    public void upToTheRemoteCountOfAdsShowAboveTheQuestionsAndNoneWhenItIsZero() {
        FirebaseAuth.getInstance().signInAnonymously();
        write("q", 1, true, "someone");
        for (int i = 0; i < 3; i++) {
            Post post = new Post();
            post.title = "ad " + i;
            post.linkToWebsite = "https://example.org/" + i;
            post.timeToShow = 5;
            FirebaseDatabase.getInstance().getReference().child("en/posts/" + i).setValue(post);
        }
        FirebaseRemoteConfig.getInstance().setRemoteValue("ads_max_count_in_ask_rav", 2);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        RecyclerView list = list(open(new InterestingQuestionsListFragment()));
        assertEquals(3, list.getChildCount());
        assertEquals("ad", title(list.getChildAt(0)));
        assertEquals("ad", title(list.getChildAt(1)));
        assertEquals("title q", title(list.getChildAt(2)));

        FirebaseRemoteConfig.getInstance().setRemoteValue("ads_max_count_in_ask_rav", 0);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        list = list(open(new InterestingQuestionsListFragment()));
        assertEquals(1, list.getChildCount());
        assertEquals("title q", title(list.getChildAt(0)));
    }
}
