/*
 * Runs a text search against an Algolia index over HTTP and lists the hits. search reads the
 * request settings from string resources on the main thread and sends the request on a shared
 * background thread. The JSON answer is parsed into an AlgoliaResult, and the hits are posted back
 * to the main thread, where a search counter drops stale answers. The adapter shows each hit's
 * highlighted title and question. A click passes the hit's objectID to the parent fragment, which
 * must implement OnQuestionSelectedListener.
 */
package com.lordedex.askrav.algolia.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.R;
import com.lordedex.askrav.algolia.AlgoliaResult;
import com.lordedex.askrav.algolia.AlgoliaResult.HitsBean;
import com.lordedex.askrav.algolia.AlgoliaResult.HitsBean.HighlightResultBean;
import com.lordedex.askrav.algolia.AlgoliaResult.HitsBean.HighlightResultBean.ResultBean;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.databinding.FragmentAllQuestionsBinding;
import com.lordedex.databinding.IncludeQuestionTextBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Search results of the questions board, from the Algolia questions index at the host, application id and key
 * of the settings. A click on a hit opens its question through the parent's OnQuestionSelectedListener.
 */
public class AlgoliaSearchFragment extends Fragment {

    private static final String TAG = "AlgoliaSearchFragment";
    /**
     * One static thread shared by every instance runs the requests one after another, so quick
     * successive searches queue up rather than overlap.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Answers from the background thread are handed back to the UI thread through this handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HitsAdapter mAdapter = new HitsAdapter();
    private FragmentAllQuestionsBinding mBinding;
    /**
     * Kept apart from the binding, so the empty-view state survives the view being destroyed and
     * recreated.
     */
    private boolean mNoHits;
    // Counts searches, so a response that comes after a newer search is dropped.
    private int mSearchCount;

    public AlgoliaSearchFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAllQuestionsBinding.inflate(inflater, container, false);
        mBinding.buttonSignIn.setVisibility(View.GONE);
        mBinding.messagesList.setAdapter(mAdapter);
        showEmptyView();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    /** Lists the hits of the query (the first page); an empty query clears the list. */
    public void search(String query) {
        // The counter is taken before any return, so a blank query also makes any answer still in
        // flight stale.
        int search = ++mSearchCount;
        // A blank query shows an empty list without the "no hits" view and sends no request.
        if (query.trim().isEmpty()) {
            show(Collections.emptyList(), false);
            return;
        }
        // Settings are read here, so the background task needs only plain strings and not the
        // fragment. requireContext throws if the fragment is detached.
        Context context = requireContext().getApplicationContext();
        // The host resource is a format string that takes the port resource as its argument.
        String host = context.getString(R.string.algolia_host, context.getString(R.string.algolia_port));
        // The index name is URL-encoded into the path of the query endpoint.
        String url = host + "/1/indexes/" + Uri.encode(context.getString(R.string.algolia_questions_index)) + "/query";
        String appId = context.getString(R.string.algolia_app_id);
        String apiKey = context.getString(R.string.algolia_api_key);
        // A failed request or a bad answer is only logged, and the previous list stays on screen.
        EXECUTOR.execute(() -> {
            try {
                AlgoliaResult result = query(url, appId, apiKey, query, 0);
                mMainHandler.post(() -> {
                    // Only the newest search may update the list. If searches 1 and 2 are sent and
                    // 1 answers after 2, its count no longer equals mSearchCount and it is
                    // dropped.
                    if (search == mSearchCount) show(result.getHits(), result.getHits().isEmpty());
                });
            } catch (IOException | JSONException e) {
                Log.w(TAG, "search failed", e);
            }
        });
    }

    private void show(List<HitsBean> hits, boolean noHits) {
        mAdapter.setHits(hits);
        mNoHits = noHits;
        showEmptyView();
    }

    private void showEmptyView() {
        // The view may be gone when a late answer arrives; the flag is still stored and applied
        // again in onCreateView.
        if (mBinding != null) mBinding.emptyView.setVisibility(mNoHits ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends one POST with the application id and key as headers. The JSON body's params field
     * holds the URL-encoded query and the page number; for a query of "a b" on page 0, params is
     * "query=a%20b&page=0". Any status other than 200 becomes an IOException, and the connection
     * is disconnected on every path.
     */
    private static AlgoliaResult query(String url, String appId, String apiKey, String query, int page)
            throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("X-Algolia-Application-Id", appId);
            connection.setRequestProperty("X-Algolia-API-Key", apiKey);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            String params = "query=" + Uri.encode(query) + "&page=" + page;
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("params", params).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("search answered " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies the body in chunks of up to 8192 bytes until read reports the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 and must be a JSON object.
            return parse(new JSONObject(body.toString("UTF-8")));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * nbHits, page, nbPages, hitsPerPage and the objectID of each hit are required, and a missing
     * one throws JSONException. All other fields fall back to defaults.
     */
    private static AlgoliaResult parse(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("hits");
        List<HitsBean> hits = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject hit = array.getJSONObject(i);
            JSONObject h = hit.optJSONObject("_highlightResult");
            // A hit without highlight data gets an empty object, so every attribute reads as
            // unmatched.
            if (h == null) h = new JSONObject();
            // A missing question or title becomes an empty string through optString.
            hits.add(new HitsBean(hit.optString("question"), hit.optString("title"), hit.getString("objectID"),
                    new HighlightResultBean(resultBean(h, "email"), resultBean(h, "name"), resultBean(h, "nusach"),
                            resultBean(h, "question"), resultBean(h, "questionedAt"), resultBean(h, "title"),
                            resultBean(h, "uid"))));
        }
        return new AlgoliaResult(json.getInt("nbHits"), json.getInt("page"), json.getInt("nbPages"),
                json.getInt("hitsPerPage"), json.optInt("processingTimeMS"), json.optBoolean("exhaustiveNbHits"),
                json.optString("query"), json.optString("params"), hits);
    }

    /** An attribute the record lacks reads as an empty, unmatched one. */
    private static ResultBean resultBean(JSONObject highlights, String attribute) {
        JSONObject r = highlights.optJSONObject(attribute);
        if (r == null) r = new JSONObject();
        List<String> words = new ArrayList<>();
        JSONArray matched = r.optJSONArray("matchedWords");
        // A missing matchedWords array leaves the word list empty.
        for (int i = 0; matched != null && i < matched.length(); i++) words.add(matched.optString(i));
        // The value defaults to an empty string and matchLevel defaults to "none".
        return new ResultBean(r.optString("value"), r.optString("matchLevel", "none"),
                r.optBoolean("fullyHighlighted"), words);
    }

    private class HitsAdapter extends RecyclerView.Adapter<HitHolder> {
        /**
         * Starts empty, so getItemCount works before the first search.
         */
        private List<HitsBean> mHits = Collections.emptyList();

        void setHits(List<HitsBean> hits) {
            mHits = hits;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HitHolder(IncludeQuestionTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HitHolder holder, int position) {
            HitsBean hit = mHits.get(position);
            // Highlighted values mark the matched words with <em>.
            holder.binding.questionTitle.setText(HtmlCompat.fromHtml(hit.getHighlightResult().getTitle().getValue(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            holder.binding.questionBody.setText(HtmlCompat.fromHtml(hit.getHighlightResult().getQuestion().getValue(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // requireParentFragment throws if this fragment isn't nested, and the cast fails if
            // the parent doesn't implement the listener.
            holder.itemView.setOnClickListener(v ->
                    ((OnQuestionSelectedListener) requireParentFragment()).onQuestionSelected(hit.getObjectID()));
        }

        @Override
        public int getItemCount() {
            return mHits.size();
        }
    }

    private static class HitHolder extends RecyclerView.ViewHolder {
        final IncludeQuestionTextBinding binding;

        HitHolder(IncludeQuestionTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
