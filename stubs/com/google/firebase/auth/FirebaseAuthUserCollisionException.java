// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (not served here): the email already has an account.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
