/*
 * Tests that AdsAdapter rows start the intent that matches their link scheme, that each click
 * writes a PostReport to the Firestore "ads" collection, and that HakdashaReportManager leaves the
 * location out when none is known. The test listens on that collection and keys the reports it
 * receives by action type, so the click loop can wait for each row's report in turn. Both tests
 * depend on static state: the signed-in user and SiddurUtils.sLocation. tearDown resets both.
 */
package com.lordedex.hakdasha;

import com.lordedex.testing.Await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.hakdasha.model.Post;
import com.lordedex.hakdasha.model.PostReport;
import com.lordedex.lib.SiddurUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsAdapterTest {

    @After
    public void tearDown() {
        // Clears the local Firestore cache and signs out so that one test's reports and user do
        // not reach the next test; sLocation is static and would otherwise leak a location into
        // the no-location test.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        SiddurUtils.sLocation = null;
    }

    /**
     * Shared with HakdashaManagerTest, which overrides timeToShow for its own posts.
     */
    static Post post(String link) {
        Post post = new Post();
        post.linkToWebsite = link;
        post.timeToShow = 5;
        return post;
    }

    @Test
    public void eachLinkTypeOpensItsIntentAndReportsItsActionAndAPostWithNoLinkOpensTheForm() throws Exception {
        // Starts with no user, so the first click must sign in anonymously before its report can
        // carry a uid.
        FirebaseAuth.getInstance().signOut();
        Location location = new Location("gps");
        location.setLatitude(31.77);
        location.setLongitude(35.21);
        SiddurUtils.sLocation = location;
        Map<Integer, PostReport> reports = new HashMap<>();
        // Keyed by actionType, so a later report of the same type replaces the earlier one; the
        // final size of 4 therefore counts distinct action types.
        FirebaseFirestore.getInstance().collection("ads").addSnapshotListener((snapshot, e) -> {
            for (DocumentSnapshot doc : snapshot.getDocuments()) {
                PostReport report = doc.toObject(PostReport.class);
                reports.put(report.actionType, report);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AdsAdapter adapter = new AdsAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Five rows: four link schemes plus an empty link, which the test expects to open the form
        // rather than an intent.
        adapter.submitList(List.of(post("https://example.org/a"), post("tel:025551234"),
                post("mailto:a@example.org"), post("whatsapp:972501234567"), post("")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());

        String[][] expected = {
                {Intent.ACTION_VIEW, "https://example.org/a"},
                {Intent.ACTION_DIAL, "tel:025551234"},
                {Intent.ACTION_SENDTO, "mailto:a@example.org"},
                {Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=972501234567"}};
        for (int i = 0; i < expected.length; i++) {
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][0], intent.getAction());
            assertEquals(expected[i][1], intent.getDataString());
            // the first click has no user yet: the anonymous sign-in runs first, on its own thread
            int type = 6 + i;
            Await.until(2000, () -> reports.containsKey(type));
            PostReport report = reports.get(6 + i);
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            assertEquals(uid, report.uid);
            // The intent uses the api.whatsapp.com form, but the report keeps the post's own
            // whatsapp: link, so the expected value is mapped back.
            assertEquals(expected[i][1].replace("https://api.whatsapp.com/send?phone=", "whatsapp:"),
                    report.post.linkToWebsite);
            assertEquals(uid, report.locationItem.uid);
            // The latitude comes from the sLocation set at the start of the test, compared within
            // 1e-9.
            assertEquals(31.77, report.locationItem.latitude, 1e-9);
        }

        // The fifth row has an empty link; after idling, the report count still being 4 shows that
        // opening the form sends no report.
        list.getChildAt(4).performClick();
        assertEquals(NewHakdashaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, reports.size());
    }

    @Test
    public void withNoKnownLocationTheReportHasNoLocationItem() {
        // sLocation is null here, as tearDown leaves it, so the report must carry no locationItem.
        FirebaseAuth.getInstance().signInAnonymously();
        HakdashaReportManager.sendHakdasha(post("https://example.org/a"), 6);
        List<PostReport> reports = new java.util.ArrayList<>();
        FirebaseFirestore.getInstance().collection("ads").addSnapshotListener((snapshot, e) -> {
            for (DocumentSnapshot doc : snapshot.getDocuments()) reports.add(doc.toObject(PostReport.class));
        });
        // Idling the main looper delivers the snapshot; exactly one document with action type 6 is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
        assertNull(reports.get(0).locationItem);
        assertEquals(6, reports.get(0).actionType);
    }
}
