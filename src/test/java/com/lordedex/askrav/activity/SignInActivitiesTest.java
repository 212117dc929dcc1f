/*
 * Tests the user and admin sign-in screens against FirebaseAuth and Firestore. setUp creates a new
 * account for each test and signs it out. signIn fills the form, clicks the button and runs the
 * main looper, so the auth and database callbacks finish before the checks. A screen that stays
 * open with no current user means a refused sign-in. A finishing screen with RESULT_OK means
 * success, which the tests confirm through UserManagement.
 */
package com.lordedex.askrav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.R;
import com.lordedex.askrav.UserManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignInActivitiesTest {
    // Accounts outlive a test in the Auth stand-in, so each test has its own address.
    private static final String EMAIL = "rav%d@example.com";
    private static int sRun;
    private String email;
    private String uid;

    @Before
    public void setUp() {
        email = String.format(EMAIL, sRun++);
        // getResult() is read at once, so the task returned here must already be complete. "Rav"
        // is the display name that UserManagement.getName later reports.
        uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1", "Rav").getResult().getUser().getUid();
        // Signing out leaves each test to start from a signed-out state.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        // Clearing persistence drops Firestore records such as the admin record, so no test sees
        // data written by an earlier one.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Empty strings fill the fields a test has nothing to put in. The looper is run after the
     * click because sign-in completes through queued callbacks.
     */
    private Activity signIn(Class<? extends Activity> cls, String password, String code) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        type(a, R.id.field_email, email);
        type(a, R.id.field_password, password);
        type(a, R.id.access_code, code);
        a.findViewById(R.id.button_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void userSignsInWithPasswordAndStaysOnWrongOne() {
        // A wrong password keeps the screen open, leaves nobody signed in and shows the error
        // text.
        Activity wrong = signIn(SignInUserActivity.class, "nope", "");
        assertFalse(wrong.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("The email address or password is invalid.", ((TextView) wrong.findViewById(R.id.text)).getText().toString());

        Activity right = signIn(SignInUserActivity.class, "secret1", "");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertEquals(uid, UserManagement.getUid());
        assertEquals("Rav", UserManagement.getName());
        assertFalse(UserManagement.isAnonymous());
    }

    @Test
    public void adminNeedsTheAccessCodeOfTheAdminRecord() {
        // The admin record is keyed by the account's uid. The correct password alone is not
        // enough: only the code stored in access_code lets the admin sign-in finish.
        FirebaseFirestore.getInstance().collection(UserManagement.ADMINS).document(uid)
                .set(Collections.singletonMap("access_code", "4711"));
        Activity wrong = signIn(SignInAdminActivity.class, "secret1", "1234");
        assertFalse(wrong.isFinishing());
        // After a rejected code no user stays signed in, even though the password was right.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        Activity right = signIn(SignInAdminActivity.class, "secret1", "4711");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        // The looper is run again so callbacks queued after the screen finished can update the
        // admin status before isAdmin is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManagement.isAdmin());
    }
}
