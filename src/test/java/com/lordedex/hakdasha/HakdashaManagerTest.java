/*
 * Tests how HakdashaManager rotates posts inside the ad container. Each post stays for its
 * timeToShow seconds, driven by the paused main looper's clock, and after setEnable(false) only
 * posts with forceDisplay stay in the rotation. The shown post is read by clicking the container
 * and taking the link of the activity that click starts.
 */
package com.lordedex.hakdasha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.R;
import com.lordedex.hakdasha.model.Post;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HakdashaManagerTest {
    private Activity activity;
    private View view;

    @After
    public void tearDown() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    /** The shown post is the one whose link a click opens. */
    private String shown() {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Moves the paused main looper's clock forward, running any delayed rotation messages that
     * fall due.
     */
    private static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void postsRotateByTheirTimeToShowAndPremiumKeepsOnlyForcedPosts() {
        FirebaseAuth.getInstance().signInAnonymously();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.ads_layout);
        view = activity.findViewById(R.id.ad_container);
        HakdashaManager manager = new HakdashaManager(view);
        Post first = AdsAdapterTest.post("https://example.org/1");
        first.timeToShow = 2;
        Post second = AdsAdapterTest.post("https://example.org/2");
        second.timeToShow = 7;
        second.forceDisplay = true;

        // Trace: first shows for 2 seconds (0 to 2) and second for 7 (2 to 9). At 1 second first
        // is still shown, at 2 second appears, at 8 it is still second, and at 9 first returns.
        manager.setPosts(List.of(first, second));
        assertEquals("https://example.org/1", shown());
        advance(1);
        assertEquals("https://example.org/1", shown());
        advance(1);
        assertEquals("https://example.org/2", shown());
        advance(6);
        assertEquals("https://example.org/2", shown());
        advance(1);
        assertEquals("https://example.org/1", shown());

        // Disabled, the container stays visible while a forced post remains; second is the only
        // forced post, so it is shown at every 7-second step.
        manager.setEnable(false);
        assertEquals(View.VISIBLE, view.getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals("https://example.org/2", shown());
            advance(7);
        }
        // A list with no forced post leaves nothing to show while disabled, so the container is
        // hidden.
        manager.setPosts(List.of(first));
        assertEquals(View.GONE, view.getVisibility());
    }
}
