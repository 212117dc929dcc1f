// Stand-in for Firebase Auth's FirebaseAuthException (not served here), on the real FirebaseException.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * Firebase's constructor also takes an error code.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
