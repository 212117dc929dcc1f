// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (not served here): wrong password, unknown or empty email.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
