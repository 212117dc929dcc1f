/*
 * Tests HakdashaViewModel's additions LiveData. It must hold only the posts under "en/additions",
 * in stored key order, and update when a new child is written. Posts in another language and under
 * the "posts" node are also written, to show they are left out.
 */
package com.lordedex.hakdasha.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.lordedex.hakdasha.model.Post;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostLiveDataTest {

    @After
    public void tearDown() {
        FirebaseDatabase.getInstance().reset();
    }

    private static Post post(String title) {
        Post post = new Post();
        post.title = title;
        post.linkToWebsite = "https://example.org/" + title;
        post.timeToShow = 5;
        return post;
    }

    private static List<String> titles(List<Post> posts) {
        List<String> titles = new ArrayList<>();
        for (Post post : posts) titles.add(post.title);
        return titles;
    }

    @Test
    public void additionsOfTheLanguageArriveInStoredOrderAndFollowChanges() {
        // Keys 1 and 2 sort in that order, which is the order the titles are expected in.
        DatabaseReference additions = FirebaseDatabase.getInstance().getReference().child("en/additions");
        additions.child("1").setValue(post("first"));
        additions.child("2").setValue(post("second"));
        FirebaseDatabase.getInstance().getReference().child("he/additions/1").setValue(post("other language"));
        FirebaseDatabase.getInstance().getReference().child("en/posts/1").setValue(post("an ad"));

        LiveData<List<Post>> liveData = new HakdashaViewModel().getAdditionsLiveData("en");
        Observer<List<Post>> observer = posts -> { };
        // observeForever makes the LiveData active, so its value follows the database until the
        // observer is removed at the end.
        liveData.observeForever(observer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second"), titles(liveData.getValue()));

        // A later write shows the value follows changes, not only the first read.
        additions.child("3").setValue(post("third"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second", "third"), titles(liveData.getValue()));
        liveData.removeObserver(observer);
    }
}
