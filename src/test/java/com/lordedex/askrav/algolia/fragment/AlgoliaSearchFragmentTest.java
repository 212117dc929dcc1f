/*
 * Runs AlgoliaSearchFragment against a local AlgoliaSearchServer that is seeded with three
 * question records and listens on the port named in the resources. The fragment is hosted as a
 * child of ParentFragment, which stands where the real parent does. Each test calls search() and
 * then polls with Await.until, because hits arrive asynchronously. The tests check the adapter
 * count, the highlighted titles, the forwarding of clicks to the parent's listener, and the empty
 * view.
 */
package com.lordedex.askrav.algolia.fragment;

import com.lordedex.testing.Await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.algolia.search.server.AlgoliaSearchServer;
import com.lordedex.R;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlgoliaSearchFragmentTest {

    /** Stands where MainQuestionsFragment hosts the search panel. */
    public static class ParentFragment extends Fragment implements OnQuestionSelectedListener {
        /**
         * The keys are kept in click order.
         */
        final List<String> selected = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(requireContext());
            // This id is the container that the child transaction in setUp replaces into.
            frame.setId(R.id.search_fragment);
            return frame;
        }

        @Override
        public void onQuestionSelected(String questionKey) {
            selected.add(questionKey);
        }
    }

    private AlgoliaSearchServer server;
    private ParentFragment parent;
    private AlgoliaSearchFragment search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The server takes its app id and key from the app's string resources. The records are
        // saved before start, so they can be found by the first query.
        server = new AlgoliaSearchServer(context.getString(R.string.algolia_app_id), context.getString(R.string.algolia_api_key));
        String index = context.getString(R.string.algolia_questions_index);
        server.saveObject(index, record("q1", "Shabbat candles", "When do we light candles on Friday?"));
        server.saveObject(index, record("q2", "Tefillin on Chol Hamoed", "Do we put on tefillin during the festival?"));
        server.saveObject(index, record("q3", "Chanukah", "How many candles on the third night?"));
        // The port is kept as a string resource and parsed here.
        server.start(Integer.parseInt(context.getString(R.string.algolia_port)));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        parent = new ParentFragment();
        // commitNow builds the parent's view immediately, so the child transaction below finds the
        // search_fragment container. The child's own commitNow lets requireView work on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        search = new AlgoliaSearchFragment();
        parent.getChildFragmentManager().beginTransaction().replace(R.id.search_fragment, search).commitNow();
        list = search.requireView().findViewById(R.id.messages_list);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * objectID is the key that reaches onQuestionSelected, as the click check below shows for q3.
     * The other fields fill the row's title, body and asker.
     */
    private static JSONObject record(String key, String title, String question) throws Exception {
        return new JSONObject().put("objectID", key).put("title", title).put("question", question)
                .put("uid", "u-" + key).put("name", "Asker").put("nusach", "Sefard");
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void searchListsHighlightedHitsAndOpensTheClickedQuestion() throws Exception {
        // "candl" is a prefix of "candles", which appears in q1 and q3 but not in q2, so two hits
        // are expected, q1 first.
        search.search("candl");
        Await.until(5000, () -> count() == 2);
        // View holders exist only after the list is measured and laid out, so the list is given a
        // fixed 480 by 800 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Spanned title = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_title)).getText();
        // The first StyleSpan marks the highlight. Joining the text at its end with "|" gives
        // "Shabbat candl|es", so only the matched prefix is emphasised.
        StyleSpan em = title.getSpans(0, title.length(), StyleSpan.class)[0];
        assertEquals("Shabbat candl|es", title.subSequence(0, title.getSpanEnd(em)) + "|" + title.subSequence(title.getSpanEnd(em), title.length()));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chanukah", ((TextView) second.findViewById(R.id.question_title)).getText().toString());
        assertEquals("How many candles on the third night?", ((TextView) second.findViewById(R.id.question_body)).getText().toString());
        // Clicking the second row must pass its objectID to the parent.
        second.performClick();
        assertEquals(List.of("q3"), parent.selected);

        // Every word must match: only q1 has both.
        search.search("light candles");
        // Only q1 contains both "light" and "candles", so the list settles at one row.
        Await.until(5000, () -> count() == 1);
    }

    @Test
    public void emptyQueryClearsAndNoHitShowsTheEmptyView() throws Exception {
        View emptyView = search.requireView().findViewById(R.id.emptyView);
        search.search("tefillin");
        Await.until(5000, () -> count() == 1);
        // A blank query empties the list at once, with no wait, and keeps the empty view hidden.
        search.search(" ");
        assertEquals(0, count());
        assertEquals(View.GONE, emptyView.getVisibility());

        // "etrog" is in no record, so the list stays empty and the empty view appears once the
        // answer arrives.
        search.search("etrog");
        Await.until(5000, () -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, count());
    }
}
