/*
 * Drives SearchView through its search icon and records, in order, each callback that its
 * OnChangesListener receives.
 */
package com.lordedex.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.lordedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    @Test
    public void iconOpensAndClosesTheSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView searchView = new SearchView(activity);
        activity.setContentView(searchView);
        List<String> events = new ArrayList<>();
        searchView.setOnChangesListener(new SearchView.OnChangesListener() {
            public void onTextChanged(Editable newText) { events.add("text:" + newText); }
            public void onOpen() { events.add("open"); }
            public void onClose() { events.add("close"); }
            public void onMenuClick(View view) { events.add("menu"); }
        });
        // The same icon both opens and closes the search, so two clicks make one open-and-close
        // round.
        View icon = searchView.findViewById(R.id.jjsearch_view);

        icon.performClick();
        assertTrue(searchView.isOpen());
        ((android.widget.EditText) searchView.findViewById(R.id.textCurrentSearch)).setText("shabbat");
        icon.performClick();
        assertFalse(searchView.isOpen());
        // Closing clears the typed text before onClose runs, so the listener gets an empty text
        // change, "text:", ahead of "close".
        assertEquals(List.of("open", "text:shabbat", "text:", "close"), events);
    }
}
