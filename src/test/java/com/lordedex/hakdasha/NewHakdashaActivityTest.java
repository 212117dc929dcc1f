/*
 * Drives NewHakdashaActivity's form end to end. The title and start-date fields open popups, a
 * submission without a description is refused, and a complete submission appears in
 * HakdashaViewModel's ads LiveData for "en". observeForever keeps that LiveData active so
 * getValue() holds the latest posts. tearDown resets the Realtime Database so saved posts do not
 * reach other tests.
 */
package com.lordedex.hakdasha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.FirebaseDatabase;
import com.lordedex.R;
import com.lordedex.hakdasha.model.Post;
import com.lordedex.hakdasha.viewmodel.HakdashaViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewHakdashaActivityTest {

    @After
    public void tearDown() {
        FirebaseDatabase.getInstance().reset();
    }

    /**
     * Idles first so the popup opened by the previous step is shown, then presses its close view;
     * the assertions after each call show the field then holds the popup's first or current value.
     */
    private static void closeLatestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.close).performClick();
    }

    @Test
    public void theFormSavesAPostThatTheAdsThenDeliver() {
        LiveData<List<Post>> ads = new HakdashaViewModel().getAdsLiveData("en");
        ads.observeForever(posts -> { });
        NewHakdashaActivity activity = Robolectric.buildActivity(NewHakdashaActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.field_title);
        EditText description = activity.findViewById(R.id.field_description);
        EditText dateStart = activity.findViewById(R.id.date_start);
        ViewFlipper flipper = activity.findViewById(R.id.container);

        // the title opens the dedication type picker; its first type starts the title
        title.requestFocus();
        closeLatestPopup();
        assertEquals("בחסות ", title.getText().toString());
        title.append("Moshe");
        dateStart.performClick();
        closeLatestPopup();
        // The date picker defaults to today, written as day/month/year without padding; Calendar
        // months start at 0, hence the +1.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.YEAR), dateStart.getText().toString());

        // the description is required
        activity.findViewById(R.id.fab_submit_post).performClick();
        // The failed submit sets an error on the description, keeps the flipper on its first child
        // and saves nothing, so the ads list is still null or empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(description.getError());
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(ads.getValue() == null || ads.getValue().isEmpty());

        description.setText("A dedication");
        ((EditText) activity.findViewById(R.id.link_to_web)).setText("tel:025551234");
        // The preview views follow the fields as text is entered.
        assertEquals("בחסות Moshe", ((TextView) activity.findViewById(R.id.post_title)).getText().toString());
        assertEquals("A dedication", ((TextView) activity.findViewById(R.id.post_body)).getText().toString());
        activity.findViewById(R.id.fab_submit_post).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A saved post moves the flipper to its second child. The post read back from the database
        // keeps its title, body and link and has a positive display time.
        assertEquals(1, flipper.getDisplayedChild());
        Post post = ads.getValue().get(0);
        assertEquals(1, ads.getValue().size());
        assertEquals("בחסות Moshe", post.title);
        assertEquals("A dedication", post.body);
        assertEquals("tel:025551234", post.linkToWebsite);
        assertTrue(post.timeToShow > 0);
    }
}
