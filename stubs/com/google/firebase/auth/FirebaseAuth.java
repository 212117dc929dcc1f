// Stand-in for Firebase Auth (not served here): accounts and the signed-in user kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private static final class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }

    /**
     * Accounts and the signed-in user live only in this process's memory, so they are gone after a
     * restart, unlike Firebase Auth, which persists the session.
     */
    private final Map<String, Account> accounts = new HashMap<>(); // by lower-case email
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps an anonymous user already signed in; otherwise signs in a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(newUid(), null, null);
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return createUserWithEmailAndPassword(email, password, null);
    }

    /** Stand-in only: creates the account with its display name (there is no profile update here) and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password, String displayName) {
        // Only blank input is rejected; Firebase Auth also rejects malformed emails and passwords
        // shorter than six characters.
        if (isBlank(email) || isBlank(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address or password is empty."));
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email.trim(), displayName);
        accounts.put(key, new Account(password, user));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = isBlank(email) ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null || !account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address or password is invalid."));
        }
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
