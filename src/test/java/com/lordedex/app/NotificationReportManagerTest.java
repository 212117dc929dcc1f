/*
 * Checks the counters Firestore keeps for a notification report. NotificationReportManager signs
 * in anonymously when there is no user, then increments a summary document and two subcollection
 * documents for the same topic. The test clears Firestore and signs out first, so the first report
 * has to sign in. It waits for that first write, sends a second report with the user now known,
 * and expects every counter to read 2.
 */
package com.lordedex.app;

import com.lordedex.testing.Await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationReportManagerTest {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Reads the document in a transaction and returns its fields as a map, or null when the
     * document doesn't exist.
     */
    private Map<?, ?> read(DocumentReference doc) {
        return db.runTransaction(t -> t.get(doc).toObject(Map.class)).getResult();
    }

    @Test
    public void countsTotalPerDayNusachUserAndHour() throws Exception {
        db.clearPersistence();
        FirebaseAuth.getInstance().signOut();
        // The day key is yyyy-MM-dd and the hour key is the 0-23 hour without padding, both in the
        // default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // The report for "daily.omer/1" is expected under the document id "daily_omer_1".
        DocumentReference doc = db.collection("notifications_statistic").document("daily_omer_1");

        // no user: the anonymous sign-in runs first, on its own thread
        NotificationReportManager.INSTANCE.reportNotification("daily.omer/1");
        // Waits up to 2 seconds for the first write, because the sign-in before it runs on another
        // thread.
        Await.until(2000, () -> read(doc) != null);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        NotificationReportManager.INSTANCE.reportNotification("daily.omer/1");
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> totals = read(doc);
        assertEquals(2L, totals.get("count"));
        assertEquals(2L, ((Map<?, ?>) totals.get("per_day")).get(day));
        assertEquals(2L, ((Map<?, ?>) totals.get("per_nusach")).get("1"));
        assertEquals(2L, read(doc.collection("per_user").document(uid)).get("count"));
        // Per-hour counts sit in the day's document under the hour key.
        assertEquals(2L, read(doc.collection("per_day").document(day)).get(hour));
    }
}
