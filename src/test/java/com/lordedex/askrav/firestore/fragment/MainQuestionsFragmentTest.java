/*
 * Exercises the ask-the-rabbi board that the launcher reaches through its bottom navigation. It
 * covers the tab sets for anonymous, admin and signed-out users, ads placed above the recent list
 * up to a remote-config count, and the popup menu's sign-in and sign-out. It also covers the
 * search panel served by a local Algolia test server and its back handling, the
 * notification-prompt counter, and the long hold on the new-question button. open() rebuilds
 * MainActivity and replaces both fields each time, so every check after a reopen reads views again
 * through view(). tearDown resets Firestore, Auth, Realtime Database and Remote Config so no test
 * sees another's data, user or config values.
 */
package com.lordedex.askrav.firestore.fragment;

import com.lordedex.testing.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.algolia.search.server.AlgoliaSearchServer;
import com.lordedex.R;
import com.lordedex.app.MainActivity;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.activity.SignInAdminActivity;
import com.lordedex.askrav.activity.SignInUserActivity;
import com.lordedex.askrav.algolia.fragment.AlgoliaSearchFragment;
import com.lordedex.askrav.firestore.activity.ConversationActivity;
import com.lordedex.askrav.firestore.activity.NewQuestionActivity;
import com.lordedex.askrav.model.Question;
import com.lordedex.hakdasha.model.Post;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

/** The ask-the-rabbi board, opened from the bottom navigation of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainQuestionsFragmentTest {
    /**
     * The MainActivity built by the latest open(); each call replaces it, so intents are read from
     * this instance only.
     */
    private FragmentActivity activity;
    /**
     * The board fragment found by the latest open(); after a reopen the earlier one is no longer
     * the one on screen.
     */
    private MainQuestionsFragment board;

    @After
    public void tearDown() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().reset();
        FirebaseRemoteConfig.getInstance().reset();
    }

    private void open() {
        // the home screen, where the app starts, would otherwise ask for the location first
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity to resumed, where it shows its start destination.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.mainQuestionsFragment);
        // The idle lets the navigation started by selecting the bottom item commit, so the board
        // fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The board is the primary navigation fragment inside the NavHostFragment's child fragment
        // manager.
        board = (MainQuestionsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends View> T view(int id) {
        // requireView() throws if the board has no view yet, which makes a failed navigation fail
        // loudly here.
        return board.requireView().findViewById(id);
    }

    private static void write(String id, int minute, boolean isPublic) {
        Question q = new Question("someone", "Name", "a@b.c", "ashkenaz", "title " + id, "body", false, true);
        q.display_public = isPublic;
        // The timestamp is minute × 60,000 ms after the epoch, so a higher minute is a newer
        // question.
        q.setTimestamp(new Timestamp(new Date(minute * 60_000L)));
        FirebaseFirestore.getInstance().collection(DataBase.QUESTIONS).document(id).set(q);
    }

    private String tabTitles() {
        TabLayout tabs = view(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        // Each tab title is followed by '|', so three tabs give a string such as "Recent|My
        // questions|Interesting|".
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        return titles.toString();
    }

    private FragmentPagerAdapter pagerAdapter() {
        return (FragmentPagerAdapter) ((ViewPager) view(R.id.container)).getAdapter();
    }

    /** Makes the signed-in user an admin and lets the admin check finish. */
    private static void makeAdmin() {
        FirebaseFirestore.getInstance().collection(UserManagement.ADMINS)
                .document(UserManagement.getUid()).set(Collections.singletonMap("access_code", "c"));
        // The returned value is ignored; the call starts the admin lookup, and the idle below
        // delivers its answer.
        UserManagement.isAdmin();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the tab at index, laid out tall enough for every row. */
    private RecyclerView tabList(int index, Class<? extends Fragment> type) {
        // FragmentPagerAdapter tags each attached page "android:switcher:<container id>:<item
        // id>", so this finds the fragment actually on screen.
        Fragment tab = board.getChildFragmentManager().findFragmentByTag( // the one the pager shows
                "android:switcher:" + R.id.container + ":" + pagerAdapter().getItemId(index));
        assertEquals(type, tab.getClass());
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerQuestions);
        // Measuring 480 by 4000 px and laying out makes the RecyclerView create child views;
        // without a layout pass it would report no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.question_title);
        // Ad rows have no question_title view and are reported as "ad", which lets the ads test
        // tell them from question rows.
        return title == null ? "ad" : title.getText().toString();
    }

    @Test
    public void firstOpenSignsInAnonymouslyAndTheTabsListTheStoredQuestions() {
        // Three stored questions, one private; for a non-admin the recent tab shows only new
        // (minute 3) and old (minute 1), newest first.
        write("old", 1, true);
        write("private", 2, false);
        write("new", 3, true);
        open();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(View.VISIBLE, view(R.id.tabs).getVisibility());
        assertEquals(View.GONE, view(R.id.progress_bar).getVisibility());
        assertEquals("Recent|My questions|Interesting|", tabTitles());
        RecyclerView list = tabList(0, RecentQuestionsListFragment.class);
        assertEquals(2, list.getChildCount());
        assertEquals("title new", title(list.getChildAt(0)));
        assertEquals("title old", title(list.getChildAt(1)));
        list.getChildAt(0).performClick();
        // Clicking a row starts ConversationActivity with the row's document id as "question_key".
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("new", conversation.getStringExtra("question_key"));
        // nothing asked by this user yet
        assertEquals(View.GONE, tabList(1, MyQuestionsListFragment.class).getVisibility());
        assertEquals(View.VISIBLE, pagerAdapter().getItem(1).requireView().findViewById(R.id.viewEmpty).getVisibility());

        // an admin's middle tab holds the questions not answered yet
        makeAdmin();
        open();
        assertEquals("Recent|Not answered|Interesting|", tabTitles());
        // The admin's list includes the private question, so all three stored questions, none
        // marked answered, appear.
        assertEquals(3, tabList(1, NotAnsweredQuestions.class).getChildCount());
    }

    @Test
    public void upToTheRemoteCountOfAdsShowAboveTheQuestionsAndNoneWhenItIsZero() {
        write("q", 1, true);
        // Three ad posts are written to the Realtime Database under en/posts; only as many as the
        // remote count allows are shown.
        for (int i = 0; i < 3; i++) {
            Post post = new Post();
            post.title = "ad " + i;
            post.linkToWebsite = "https://example.org/" + i;
            post.timeToShow = 5;
            FirebaseDatabase.getInstance().getReference().child("en/posts/" + i).setValue(post);
        }
        FirebaseRemoteConfig.getInstance().setRemoteValue("ads_max_count_in_ask_rav", 2);
        // The value is activated before open() so the list built by that open reads 2; the result
        // is two ad rows above the one question.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        open();
        RecyclerView list = tabList(0, RecentQuestionsListFragment.class);
        assertEquals(3, list.getChildCount());
        assertEquals("ad", title(list.getChildAt(0)));
        assertEquals("ad", title(list.getChildAt(1)));
        assertEquals("title q", title(list.getChildAt(2)));

        FirebaseRemoteConfig.getInstance().setRemoteValue("ads_max_count_in_ask_rav", 0);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // The reopen rebuilds the list with the new count of 0, leaving just the question row.
        open();
        list = tabList(0, RecentQuestionsListFragment.class);
        assertEquals(1, list.getChildCount());
        assertEquals("title q", title(list.getChildAt(0)));
    }

    @Test
    public void thePopupMenuOffersSignInToAnonymousUsersAndSignOutToOthers() {
        open();
        view(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // An anonymous user gets a one-item menu whose item is sign-in, and choosing it starts
        // SignInUserActivity.
        assertEquals(1, popup.getMenu().size());
        assertEquals(R.id.menu_sign_in, popup.getMenu().getItem(0).getItemId());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(SignInUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signing in with an account and becoming an admin, then reopening, replaces the menu item
        // with sign-out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@example.org", "secret");
        makeAdmin();
        open();
        assertEquals("Recent|Not answered|Interesting|", tabTitles());
        view(R.id.menu).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(R.id.menu_sign_out, popup.getMenu().getItem(0).getItemId());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // Choosing sign-out leaves no current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // the admin's tabs give way to a user's, the middle one a fresh list for the device (as a phone has an id)
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device");
        // The idle lets the board react to the sign-out, after which it shows the user tabs again,
        // with the middle list rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recent|My questions|Interesting|", tabTitles());
        tabList(1, MyQuestionsListFragment.class);
    }

    @Test
    public void theSearchPanelFindsIndexedQuestionsAndBackClosesIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A local search server is set up with the app's own id, key, index name and port, so the
        // search panel's requests reach it.
        AlgoliaSearchServer server = new AlgoliaSearchServer(app.getString(R.string.algolia_app_id), app.getString(R.string.algolia_api_key));
        server.saveObject(app.getString(R.string.algolia_questions_index), new JSONObject().put("objectID", "q7")
                .put("title", "Shabbat candles").put("question", "When do we light them?"));
        server.start(Integer.parseInt(app.getString(R.string.algolia_port)));
        // as on a phone: out of touch mode the cleared field would take the focus back and reopen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        open();
        // Tapping the search view shows the search panel, hides the tabs and attaches an
        // AlgoliaSearchFragment to the panel.
        view(R.id.jjsearch_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.search_fragment).getVisibility());
        assertEquals(View.GONE, view(R.id.tabs).getVisibility());
        assertTrue(board.getChildFragmentManager().findFragmentById(R.id.search_fragment) instanceof AlgoliaSearchFragment);
        ((TextView) view(R.id.textCurrentSearch)).setText("candles");
        RecyclerView hits = view(R.id.search_fragment).findViewById(R.id.messages_list);
        // The hits arrive from the server on other threads, so the test polls for up to 5000 ms
        // until a row appears.
        Await.until(5000, () -> hits.getChildCount() > 0);
        // The server can stop here because the click needs only the hit already shown.
        server.stop();
        hits.getChildAt(0).performClick();
        // Clicking a hit starts the conversation with the object's objectID, q7, as
        // "question_key".
        assertEquals("q7", shadowOf(activity).getNextStartedActivity().getStringExtra("question_key"));

        // The first back closes the panel and removes its fragment while the board stays; the
        // second back leaves the board for mainFragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.search_fragment).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tabs).getVisibility());
        assertNull(board.getChildFragmentManager().findFragmentById(R.id.search_fragment));
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mainFragment, Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId());
    }

    @Test
    public void theNotificationPromptCountsOpeningsWhileThePermissionIsMissing() {
        Application app = ApplicationProvider.getApplicationContext();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        open();
        // The counter reads 1 when absent; the first open stores 2.
        assertEquals(2, prefs.getInt("notificationsPermissionRequestCount", 1));
        // The shown-dialog list grows across the whole test, so later counts are compared with
        // this baseline.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open();
        // The open at count 2 shows no new dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        prefs.edit().putInt("notificationsPermissionRequestCount", 5).apply();
        open();
        // With the counter set to 5, the open shows one dialog; its positive button leads to a
        // POST_NOTIFICATIONS request.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        prefs.edit().putInt("notificationsPermissionRequestCount", 15).apply();
        open();
        // The new activity from this open made the request, with the counter set to 15.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open();
        // From 15, the open at 550 left 16, and the open after the grant left it at 16, so no
        // count is added once permission is held.
        assertEquals(16, prefs.getInt("notificationsPermissionRequestCount", 1));
    }

    @Test
    public void holdingTheNewQuestionButtonTenSecondsOpensAdminSignIn() {
        open();
        View fab = view(R.id.fab_new_question);
        // A plain click opens NewQuestionActivity.
        fab.performClick();
        assertEquals(NewQuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        long now = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Every event carries the same timestamps; only the looper clock moves, which is what the
        // hold timer measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // a cancelled press opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)); // the press before is dropped
        // The hold is timed from the latest ACTION_DOWN: nothing has opened 9 s after it, and at
        // the 10th second SignInAdminActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SignInAdminActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
