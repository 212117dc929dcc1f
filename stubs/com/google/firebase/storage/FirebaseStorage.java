// Stand-in for Firebase Storage (not served here): objects kept as files under the app's files directory.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    /** Used when no default FirebaseApp exists: "storage" beside the first uploaded file. */
    private File fallbackRoot;

    private FirebaseStorage() {
    }

    /**
     * Works without a FirebaseApp, unlike Firebase Storage, which throws.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The application context of the default FirebaseApp, or null when none is initialized. */
    static Context context() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** Where objects live, or null when nothing tells yet (no FirebaseApp and no upload so far). */
    synchronized File root(File uploadedFile) {
        Context context = context();
        if (context != null) {
            return new File(context.getFilesDir(), "firebase-storage");
        }
        if (fallbackRoot == null && uploadedFile != null) {
            fallbackRoot = new File(uploadedFile.getAbsoluteFile().getParentFile(), "storage");
        }
        return fallbackRoot;
    }
}
