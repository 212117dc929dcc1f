/*
 * Shows a live list of question documents from the questions collection, with the query supplied
 * by each subclass through getQuery. onAttach takes the listener from the parent fragment.
 * onViewCreated then builds a snapshot-driven adapter over that query and wraps it in a
 * ConcatAdapter, so an ads adapter can be put in front of it for non-premium users. It then shows
 * the progress bar and starts listening. Each data change switches between the list and the empty
 * view, and onDestroyView stops listening.
 */
package com.lordedex.askrav.firestore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lordedex.R;
import com.lordedex.app.BillingFragment;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.askrav.firestore.adapter.QuestionsAdapter;
import com.lordedex.hakdasha.AdsAdapter;
import com.lordedex.hakdasha.viewmodel.HakdashaViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class QuestionsListFragment extends BillingFragment {
    /**
     * Set in onAttach, which runs before onViewCreated, so it is already set when the adapter is
     * built; it is null when there is no parent fragment.
     */
    private OnQuestionSelectedListener mListener;

    private QuestionsAdapter mAdapter;
    private MaterialProgressBar mProgressBar;
    private RecyclerView mRecyclerQuestions;
    private View mEmptyView;
    private FirebaseFirestore mFirestore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain recyclerQuestions, viewEmpty and top_progress_bar, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.questions_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirestore = FirebaseFirestore.getInstance();

        // Recycler View
        mRecyclerQuestions = view.findViewById(R.id.recyclerQuestions);
        mRecyclerQuestions.setLayoutManager(new LinearLayoutManager(getContext()));
        // When the user starts dragging the list, the soft keyboard is hidden if a text field has
        // focus.
        mRecyclerQuestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });

        mEmptyView = view.findViewById(R.id.viewEmpty);
        mProgressBar = view.findViewById(R.id.top_progress_bar);

        // The subclass query is built here, once per view, and rows report selections to
        // mListener; the adapter calls the two overrides below as snapshots or errors arrive.
        mAdapter = new QuestionsAdapter(getQuery(mFirestore.collection(DataBase.QUESTIONS)), mListener) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // getItemCount here is the questions adapter's own count, so with zero
                    // questions the whole recycler is hidden, including any ads placed in front of
                    // it.
                    mRecyclerQuestions.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerQuestions.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }

                // The first successful snapshot ends the loading state that was started just
                // before startListening.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // On failure the progress bar is hidden and the error is logged and shown. The list
                // and empty view keep whatever state they had.
                mProgressBar.setVisibility(View.GONE);
                Log.w("QuestionsListFragment", "onError", e);
                Toast.makeText(requireContext(), R.string.error_occurred, Toast.LENGTH_LONG).show();
            }

        };
        // Admin status and the uid are handed to the adapter once, when the view is created.
        mAdapter.setAdmin(UserManagement.isAdmin());

        // getUid falls back to the device id when nobody is signed in.
        mAdapter.setUid(getUid());

        // The ConcatAdapter lets an ads adapter be inserted ahead of the questions later without
        // changing QuestionsAdapter.
        final ConcatAdapter adapter = new ConcatAdapter(mAdapter);
        mRecyclerQuestions.setAdapter(adapter);

        // This comes from remote config; zero or less turns off ads in this list and skips
        // observing the premium state.
        long maxAds = FirebaseRemoteConfig.getInstance().getLong("ads_max_count_in_ask_rav");
        if (maxAds > 0) {
            // The observer is tied to the view lifecycle, so it goes away together with the views
            // it changes.
            getMainBillingViewModel().isPremiumLiveData().observe(getViewLifecycleOwner(), (isPremium) -> {
                if (!isPremium) {
                    // A size of 1 means only the questions adapter is present, so repeated
                    // non-premium emissions add the ads adapter at most once.
                    if (adapter.getAdapters().size() == 1) {
                        final AdsAdapter adsAdapter = new AdsAdapter();
                        // The ads list is cut to maxAds: with maxAds 3, five ads show the first
                        // three and two ads show both.
                        new ViewModelProvider(this).get(HakdashaViewModel.class).
                                getAdsLiveData(getString(R.string.language)).
                                observe(getViewLifecycleOwner(), (dilim) -> adsAdapter.submitList(dilim.subList(0, Math.min((int) maxAds, dilim.size()))));
                        // Index 0 places the ads above the first question.
                        adapter.addAdapter(0, adsAdapter);
                    }
                }
            });
        }

        if (mAdapter != null) {
            // The progress bar stays visible until onDataChanged or onError hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            mAdapter.startListening();
        }
    }


    /**
     * Acts only when the focused view is an EditText: focus is cleared first, and the keyboard is
     * hidden 250 ms later through that view's window token.
     */
    private void hideKeyboard() {
        final View view = getActivity().getCurrentFocus();
        if (view != null) {
            if (view instanceof EditText) {
                view.clearFocus();
                view.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }, 250);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // This pairs with startListening in onViewCreated, so each new view gets a fresh
            // listener and the old one stops updating views that have been torn down.
            mAdapter.stopListening();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement OnQuestionSelectedListener, or this cast throws
        // ClassCastException; a null parent gives a null listener.
        mListener = (OnQuestionSelectedListener) getParentFragment();
    }

    /**
     * Called once per onViewCreated with the questions collection; the returned query decides
     * which questions appear and in what order.
     */
    protected abstract Query getQuery(CollectionReference collectionReference);

    /**
     * Returns the signed-in Firebase user's uid, or the device's ANDROID_ID when nobody is signed
     * in, so anonymous users still have an identifier.
     */
    protected String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() :
                Settings.Secure.getString(
                        getContext().getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID).toString();
    }

}
