/*
 * Drives ConversationActivity for the question q1 with three accounts: the asker, another user and
 * an admin. seed writes the question document, and message adds conversation documents whose
 * timestamps are given in seconds, which fixes their order in the list. signIn logs in as one
 * account and launch opens the screen. row, rows, body and pending read the RecyclerView after
 * forcing a layout. The tests cover which messages each role sees, how views are counted, the
 * admin's publish, lock and delete actions, and an image that goes through cropping,
 * MyUploadService and full-screen display.
 */
package com.lordedex.askrav.firestore.activity;

import static com.lordedex.askrav.firestore.activity.NewQuestionActivityTest.await;
import static com.lordedex.askrav.firestore.activity.NewQuestionActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.activity.FullScreenImageActivity;
import com.lordedex.askrav.firebasestorage.MyUploadService;
import com.lordedex.askrav.model.Conversation;
import com.lordedex.askrav.model.Question;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    /**
     * setUp increments the counter before creating accounts, and signIn rebuilds the current
     * test's addresses with sRun - 1. signIn is therefore only correct after setUp has run in the
     * same test.
     */
    private static int sRun;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final DocumentReference question = db.collection(DataBase.QUESTIONS).document("q1");
    private String asker, other, admin;

    @Before
    public void setUp() {
        // The Firebase app is initialised for each test and cleared again in tearDown.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        int run = sRun++;
        other = user("other" + run, "Other");
        admin = user("admin" + run, "Rav");
        // Writing a record under ADMINS keyed by the admin's uid is what gives that account admin
        // rights for the screen.
        db.collection(UserManagement.ADMINS).document(admin).set(Collections.singletonMap("access_code", "1"));
        asker = user("asker" + run, "Asker");
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        db.clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    private static String user(String name, String display) {
        return FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@example.com", "secret1", display)
                .getResult().getUser().getUid();
    }

    private static void signIn(String name) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(name + (sRun - 1) + "@example.com", "secret1");
        UserManagement.isAdmin(); // attaches the admin listener
        idle();
    }

    /**
     * The question belongs to the asker. answered and locked_discussion are the two states the
     * tests vary.
     */
    private Question seed(boolean answered, boolean locked) {
        Question q = new Question(asker, "Asker", "a@example.com", "Sefard", "Candles", "When?", false, true);
        q.answered = answered;
        q.locked_discussion = locked;
        question.set(q);
        return q;
    }

    private String message(String uid, boolean isPublic, int second, String text) {
        // The second constructor argument is 1 for the admin's messages and 0 for everyone else's.
        Conversation c = new Conversation(uid, uid.equals(admin) ? 1 : 0, 0, "n", text);
        c.display_public = isPublic;
        // The time is 1000L times the given second, so second 2 gives a timestamp 2000 ms after
        // the epoch. A message with a larger second sorts after one with a smaller second.
        c.setTimestamp(new Timestamp(new java.util.Date(second * 1000L)));
        // document() picks a fresh id, which is returned so a test can edit the message later.
        DocumentReference ref = question.collection(DataBase.CONVERSATIONS).document();
        ref.set(c);
        return ref.getId();
    }

    /**
     * The one-element array lets the listener store the snapshot. After idle() it holds the
     * document's current state, which is converted to the requested type.
     */
    private <T> T get(DocumentReference ref, Class<T> type) {
        DocumentSnapshot[] doc = new DocumentSnapshot[1];
        ref.addSnapshotListener((d, e) -> doc[0] = d);
        idle();
        return doc[0].toObject(type);
    }

    /**
     * This holds the controller of the last launch, so the image test can stop and start that
     * screen.
     */
    private static ActivityController<ConversationActivity> sLaunched;

    private static Activity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(BaseQuestionActivity.EXTRA_QUESTION_KEY, "q1");
        Activity a = (sLaunched = Robolectric.buildActivity(ConversationActivity.class, intent).setup()).get();
        idle();
        return a;
    }

    /**
     * A 1000 by 5000 layout is large enough that the rows the tests inspect get bound view
     * holders.
     */
    private static RecyclerView.ViewHolder row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recycler_conversations);
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler_conversations)).getAdapter().getItemCount();
    }

    private static String body(Activity a, int position) {
        return ((TextView) row(a, position).itemView.findViewById(R.id.conversation_body)).getText().toString();
    }

    /**
     * A visible pendingIcon marks a row as not yet published, as seen by the signed-in user.
     */
    private static boolean pending(Activity a, int position) {
        return row(a, position).itemView.findViewById(R.id.pendingIcon).getVisibility() == View.VISIBLE;
    }

    /**
     * Confirms the most recent AlertDialog with its positive button and lets the resulting work
     * finish.
     */
    private static void clickYes() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the screen's popup menu and calls its listener directly with the given item, the same
     * call a tap on that item would make.
     */
    private static void menu(Activity a, int item) {
        a.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /**
     * The asker sees his own hidden message and the admin's public one, but not the other user's
     * hidden note, so there are two rows. Only his own unpublished message is pending. The admin
     * menu is hidden from him.
     */
    @Test
    public void userSeesPublicAndOwnMessagesAndHisReplyReopensTheQuestion() throws Exception {
        seed(true, false);
        message(asker, false, 1, "When?");
        message(admin, true, 2, "At sunset");
        String hidden = message(other, false, 3, "Other's note");
        signIn("asker");
        Activity a = launch();
        assertEquals(2, rows(a));
        assertTrue(pending(a, 0));
        assertFalse(pending(a, 1));
        assertEquals(View.GONE, a.findViewById(R.id.menu).getVisibility());

        ((EditText) a.findViewById(R.id.field_conversation_text)).setText("Thanks");
        // His reply shows a dialog and makes the question unanswered again. Opening his own
        // question does not count as a view. The new row is pending.
        a.findViewById(R.id.button_response).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(get(question, Question.class).answered);
        assertEquals(0, get(question, Question.class).times_opened_count);
        assertEquals(3, rows(a));
        assertTrue(pending(a, 2));

        // The hidden message shows once published, in its place among the displayed ones.
        DocumentReference ref = question.collection(DataBase.CONVERSATIONS).document(hidden);
        Conversation c = get(ref, Conversation.class);
        c.display_public = true;
        ref.set(c);
        idle();
        assertEquals("Other's note", body(a, 2));
        assertEquals("Thanks", body(a, 3));
        c.display_public = false;
        ref.set(c);
        idle();
        assertEquals("Thanks", body(a, 2));
        c.message = "Other's note, edited"; // changed while it stays hidden: no row changes
        ref.set(c);
        idle();
        assertEquals(3, rows(a));
        assertEquals("Thanks", body(a, 2));

        // The donation link opens only after the user confirms the dialog.
        a.findViewById(R.id.donate).performClick();
        clickYes();
        assertEquals(a.getString(R.string.donate_url), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void someoneElsesQuestionCountsOneViewAndLockedHidesTheForm() {
        // The other user opens the question twice, but the count rises once and his uid is
        // recorded in times_opened. The locked discussion hides the reply form from him.
        seed(false, true);
        signIn("other");
        launch();
        Activity again = launch();
        Question q = get(question, Question.class);
        assertEquals(1, q.times_opened_count);
        assertTrue(q.times_opened.get(other));
        assertEquals(View.GONE, again.findViewById(R.id.response_form).getVisibility());
    }

    @Test
    public void adminPublishesAnswersLocksAndDeletes() {
        // Even though the discussion is locked, the admin still gets the reply form. His view of
        // an unpublished message shows no pending icon.
        seed(false, true);
        String first = message(asker, false, 1, "When?");
        signIn("admin");
        Activity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.response_form).getVisibility());
        CheckBox publish = row(a, 0).itemView.findViewById(R.id.publish_conversation);
        assertFalse(pending(a, 0));
        // Ticking a row's checkbox publishes that message. The publish_it checkbox publishes the
        // question itself.
        publish.performClick();
        idle();
        assertTrue(get(question.collection(DataBase.CONVERSATIONS).document(first), Conversation.class).display_public);
        ((CheckBox) a.findViewById(R.id.publish_it)).performClick();
        idle();
        assertTrue(get(question, Question.class).display_public);

        ((EditText) a.findViewById(R.id.field_conversation_text)).setText("At sunset");
        // An admin reply shows no dialog, marks the question answered and is published at once.
        a.findViewById(R.id.button_response).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(get(question, Question.class).answered);
        assertEquals(2, rows(a));
        assertTrue(((CheckBox) row(a, 1).itemView.findViewById(R.id.publish_conversation)).isChecked());

        menu(a, R.id.menu_mark_as_not_answered);
        assertFalse(get(question, Question.class).answered);
        menu(a, R.id.menu_unlock_discussion);
        assertFalse(get(question, Question.class).locked_discussion);

        // Deleting one message needs confirmation. Deleting the whole conversation from the menu
        // also needs confirmation, and then it closes the screen.
        row(a, 1).itemView.findViewById(R.id.delete_conversation).performClick();
        clickYes();
        assertEquals(1, rows(a));
        menu(a, R.id.menu_delete_conversation);
        clickYes();
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void adminSendsACroppedImageThatOpensFullScreenAndGoesWithItsMessage() throws Exception {
        seed(false, false);
        signIn("admin");
        Activity a = launch();

        // Upload failure: no download URL, so the error dialog.
        a.findViewById(R.id.button_camera).performClick();
        // This file is never written, so the upload that follows has nothing to send.
        Uri missing = Uri.fromFile(new File(a.getCacheDir(), "missing.jpg"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", missing));
        runUpload();
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Failed to upload the image", error.getText().toString());

        a.findViewById(R.id.button_camera).performClick();
        // The second attempt runs the real crop screen with the intent the activity sent. That
        // screen first asks for an image through GET_CONTENT.
        ShadowActivity.IntentForResult toCrop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, toCrop.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(a.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300 by 200 PNG is written to the cache and handed back as the picked content.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap square;
        try (java.io.InputStream in = new java.io.FileInputStream(CropImage.getActivityResult(cropped).getUri().getPath())) {
            square = BitmapFactory.decodeStream(in);
        }
        // The crop request turns the 300 by 200 picture into a 512 by 512 square.
        assertEquals(512, square.getWidth());
        assertEquals(512, square.getHeight());

        shadowOf(a).receiveResult(toCrop.intent, Activity.RESULT_OK, cropped);
        sLaunched.stop(); // the upload ends while the screen is in the background
        runUpload();
        // After the screen starts again and the looper runs, the sent message appears as the only
        // row.
        sLaunched.start();
        idle();
        assertEquals(1, rows(a));
        ImageView photo = row(a, 0).itemView.findViewById(R.id.conversation_photo);
        photo.performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        String url = full.getStringExtra(FullScreenImageActivity.PHOTO_URL_EXTRA);
        File stored = new File(Uri.parse(url).getPath());
        // The file is stored under photos/q1/, and the full-screen screen loads it into its view.
        assertTrue(stored.getPath().contains("photos/q1/"));
        assertTrue(stored.isFile());
        ImageView big = Robolectric.buildActivity(FullScreenImageActivity.class, full).setup().get()
                .findViewById(R.id.photo_view);
        await(() -> big.getDrawable() != null);

        // Deleting the message also removes the stored image file.
        row(a, 0).itemView.findViewById(R.id.delete_conversation).performClick();
        clickYes();
        assertEquals(0, rows(a));
        assertFalse(stored.exists());
    }

    /**
     * Finds the started service whose action is action_upload, then creates it and runs one start
     * command with flags 0 and start id 1, followed by idle().
     */
    private static void runUpload() {
        Intent upload; // firebase-analytics starts its measurement service too
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"action_upload".equals(upload.getAction()));
        Robolectric.buildService(MyUploadService.class, upload).create().startCommand(0, 1);
        idle();
    }
}
