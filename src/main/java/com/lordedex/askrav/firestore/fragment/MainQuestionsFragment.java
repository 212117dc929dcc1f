/*
 * Hosts the question lists in a tabbed ViewPager with a search bar that swaps in an Algolia search
 * fragment. The pager is built by setupViewPager only once a Firebase user exists: at creation if
 * one does, otherwise after the anonymous sign-in started in onStart or after a successful result
 * from either sign-in activity. Sign-in and sign-out are offered from the search bar's popup menu
 * and the options menu, and a view-model flag keeps an open sign-in activity from being followed
 * by a second anonymous sign-in. Selecting a question opens its conversation.
 */
package com.lordedex.askrav.firestore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.firebase.ui.auth.AuthUI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.R;
import com.lordedex.app.BaseMainFragment;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.activity.SignInAdminActivity;
import com.lordedex.askrav.activity.SignInUserActivity;
import com.lordedex.askrav.algolia.fragment.AlgoliaSearchFragment;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.askrav.firestore.activity.ConversationActivity;
import com.lordedex.askrav.firestore.activity.NewQuestionActivity;
import com.lordedex.askrav.firestore.adapter.QuestionsPagerAdapter;
import com.lordedex.askrav.firestore.viewmodel.MainActivityViewModel;
import com.lordedex.utils.LongClick;
import com.lordedex.views.search.SearchView;

public class MainQuestionsFragment extends Fragment implements
        OnQuestionSelectedListener {

    private static final String TAG = "MainQuestionsFragment";

    /**
     * Two request codes that launch different activities; onActivityResult treats both the same.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_ADMIN_SIGN_IN = 9002;

    /**
     * Replaced by a new QuestionsPagerAdapter on every setupViewPager call.
     */
    private FragmentPagerAdapter mPagerAdapter;

    private MainActivityViewModel mViewModel;
    private ProgressBar mProgressBar;
    private TabLayout mTabLayout;
    private SearchView mSearchView;
    private View searchSpace;
    private View mSearchFragment;
    ViewPager viewPager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a plain event and a screen view each time the fragment is created; tab changes are
        // logged separately in setupViewPager.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("AskRabbi", null);
        final Bundle screenData = new Bundle();
        screenData.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainQuestions");
        screenData.putString(FirebaseAnalytics.Param.SCREEN_CLASS, MainQuestionsFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenData);
        setHasOptionsMenu(true);
        final NotificationsPermissionManager notificationsPermissionManager = new NotificationsPermissionManager(this);
        notificationsPermissionManager.checkAndLaunch();
        // Tied to this fragment's lifecycle. Back first closes an open search, judged by the
        // search fragment's visibility, and only otherwise navigates up. It reads mSearchFragment,
        // which onViewCreated sets.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(mSearchFragment.getVisibility() == View.VISIBLE){
                    mSearchView.close(true);
                } else {
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_activity_main).navigateUp();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_ask_rav, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseMainFragment.onViewCreated(this, view);

        // Scoped to this fragment, so its signing-in flag survives configuration changes and is
        // separate from NewQuestionActivity's flag.
        mViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        View fab = view.findViewById(R.id.fab_new_question);
        // A tap opens the question form; the LongClick listener given 10000L opens admin sign-in,
        // whose result is handled like the user sign-in.
        fab.setOnClickListener(v -> startActivity(new Intent(requireContext(), NewQuestionActivity.class)));
        fab.setOnTouchListener(new LongClick(10000L, v -> {
            Intent intent = new Intent(requireContext(), SignInAdminActivity.class);
            startActivityForResult(intent, REQUEST_ADMIN_SIGN_IN);
        }));

        viewPager = view.findViewById(R.id.container);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTabLayout = view.findViewById(R.id.tabs);
        mSearchView = view.findViewById(R.id.search_view);
        searchSpace = view.findViewById(R.id.search_space);
        mSearchFragment = view.findViewById(R.id.search_fragment);

        mSearchView.setOnChangesListener(new SearchView.OnChangesListener() {

            // Set on each open and removed on close, so onClose and onTextChanged work on the
            // fragment of the current open.
            private AlgoliaSearchFragment mAlgoliaSearchFragment;

            @Override
            public void onOpen() {
                mTabLayout.setVisibility(View.GONE);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mSearchView.getLayoutParams();
                // Zero scroll flags pin the search bar while searching; onClose restores scroll
                // with enter-always.
                params.setScrollFlags(0);
                mSearchFragment.setVisibility(View.VISIBLE);
                searchSpace.setVisibility(View.VISIBLE);
                mAlgoliaSearchFragment = new AlgoliaSearchFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.search_fragment, mAlgoliaSearchFragment).commit();
            }

            @Override
            public void onClose() {
                mTabLayout.setVisibility(View.VISIBLE);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mSearchView.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                mSearchFragment.setVisibility(View.GONE);
                searchSpace.setVisibility(View.GONE);
                // Allows state loss so closing after the fragment's state was saved does not
                // throw.
                getChildFragmentManager().beginTransaction().remove(mAlgoliaSearchFragment).commitAllowingStateLoss();
            }

            @Override
            public void onTextChanged(Editable s) {
                // Text changes are forwarded only while open, when mAlgoliaSearchFragment has been
                // set.
                if(mSearchView.isOpen()) {
                    mAlgoliaSearchFragment.search(s.toString());
                }
            }

            @Override
            public void onMenuClick(View v) {
                showPopupMenu(v);
            }
        });

        // Enable Firestore logging
        FirebaseFirestore.setLoggingEnabled(true);

        // Start sign in if necessary
        if (shouldStartSignIn()) {
            // Hide them until signIn is completed and, in any case, can set them later
        } else {
            // Reached only when a user exists or a sign-in activity is already underway; otherwise
            // the pager waits for onStart's anonymous sign-in to build it.
            setupViewPager(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sign-in codes clear the flag; only RESULT_OK rebuilds the pager, which then
        // re-reads the admin state for its middle tab.
        if (requestCode == RC_SIGN_IN || requestCode == REQUEST_ADMIN_SIGN_IN) {
            mViewModel.setIsSigningIn(false);
            if (resultCode == Activity.RESULT_OK) {
                setupViewPager(0);
            } else if (null != data) {
                data.getStringExtra("CANCEL_REASON_EXTRA");
            }
        }
    }

    private void setupViewPager(int tabSelection) {
        // Sign-in and sign-out completions call this asynchronously, so it can run after the
        // fragment has left its activity.
        if(!isAdded()){
            // Activity is about to be destroyed, so we should not perform any action now
            // Otherwise getChildFragmentManager() is null or may crash
            return;
        }
        // Set up the ViewPager with the sections adapter.
        mPagerAdapter = new QuestionsPagerAdapter(getChildFragmentManager(), requireContext());
        // Each call makes a new adapter, and QuestionsPagerAdapter reads UserManagement.isAdmin in
        // its constructor, so after a sign-in or sign-out the middle tab switches between
        // unanswered questions and the user's own.
        viewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(viewPager);
        if(tabSelection != 0){
            viewPager.setCurrentItem(tabSelection);
        }

        // setOnPageChangeListener holds a single listener, so each rebuild replaces the previous
        // one instead of stacking them. A page change closes any open search and logs the new tab
        // title as a screen view.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSearchView.isOpen()) {
                    mSearchView.close(true);
                }
                Bundle screenData = new Bundle();
                screenData.putString(FirebaseAnalytics.Param.SCREEN_NAME, mPagerAdapter.getPageTitle(position).toString());
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenData);
            }
        });
        // The listener is attached after the tab is chosen, so the first tab's screen view is
        // logged here.
        Bundle screenData = new Bundle();
        screenData.putString(FirebaseAnalytics.Param.SCREEN_NAME, mPagerAdapter.getPageTitle(tabSelection).toString());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenData);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start sign in if necessary
        if (shouldStartSignIn()) {
            // Runs on each start but only acts while no Firebase user exists and no sign-in
            // activity is pending; the search bar and tabs stay hidden until the anonymous sign-in
            // finishes.
            mProgressBar.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnCompleteListener(task -> {
                        if(!isAdded()){
                            // Activity is about to be destroyed, so we should not perform any action now
                            // Otherwise getChildFragmentManager() is null or may crash
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signUp:success");
                            mSearchView.setVisibility(View.VISIBLE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            setupViewPager(0);
                        } else {
                            // A network failure gets its own message and any other error a generic
                            // one; the lists stay unbuilt until a later start tries again.
                            if (task.getException() instanceof FirebaseNetworkException) {
                                Toast.makeText(requireContext(), R.string.message_no_network, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(requireContext(), R.string.error_occurred, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    private boolean shouldStartSignIn() {
        // Looks at FirebaseAuth's current user, so a signed-in anonymous user counts as signed in
        // here.
        return (!mViewModel.getIsSigningIn() && FirebaseAuth.getInstance().getCurrentUser() == null);
    }

    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(requireContext(), v);
        // The menu file follows UserManagement.isAnonymous, offering sign-in to anonymous users
        // and sign-out to others.
        popup.getMenuInflater().inflate(UserManagement.isAnonymous() ? R.menu.menu_ask_rav_sign_in : R.menu.menu_ask_rav_sign_out, popup.getMenu());
        popup.setOnMenuItemClickListener(this::handleMenuSelected);
        popup.show();
    }

    /**
     * Shared by the popup and the options menu; ids other than sign-in and sign-out return false
     * so other handlers can take them.
     */
    private boolean handleMenuSelected(MenuItem menuItem){
        switch (menuItem.getItemId()) {
            case R.id.menu_sign_in:
                startSignIn();
                return true;
            case R.id.menu_sign_out:
                signOut();
                return true;
            default:
                return false;
        }
    }

    private void startSignIn() {
        Intent intent = new Intent(requireContext(), SignInUserActivity.class);
        intent.putExtra("METHOD_EXTRA", MainQuestionsFragment.class.getSimpleName());
        startActivityForResult(intent, RC_SIGN_IN);
        // Set after launch so onStart does not start an anonymous sign-in while this activity is
        // open; onActivityResult clears it.
        mViewModel.setIsSigningIn(true);
    }

    /**
     * The pager is rebuilt when the sign-out task completes, whether or not it succeeded.
     */
    private void signOut() {
        // Once signed out, the pager is rebuilt for nobody, as a successful sign-in rebuilds it.
        AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener(task -> setupViewPager(0));
    }

    @Override
    public void onQuestionSelected(String questionKey) {
        // Launch Question Details
        Intent intent = new Intent(requireContext(), ConversationActivity.class);
        // Passes the question's document id under the key question_key.
        intent.putExtra("question_key", questionKey);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds one item, sign-in or sign-out, by the same anonymity test as the popup menu; both
        // route to handleMenuSelected.
        if(UserManagement.isAnonymous()) {
            menu.add(Menu.NONE, R.id.menu_sign_in, 1, R.string.sign_in);
        } else {
            menu.add(Menu.NONE, R.id.menu_sign_out, 1, R.string.sign_out);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item is consumed without action; everything else goes through
        // handleMenuSelected.
        if (itemId == android.R.id.home) {
            return true;
        }
        return handleMenuSelected(item);
    }
}
