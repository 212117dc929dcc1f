/*
 * Handles uploads started with ACTION_UPLOAD intents. Each intent names a file Uri and a question
 * key, and these two together with the file's last path segment form the storage path. The upload
 * is chained to a download-URL request. Either outcome is sent as a local broadcast, which
 * receivers can match with getIntentFilter. Each start calls stopSelf with its own startId when it
 * ends, and that stops the service only if no later start has arrived.
 */
package com.lordedex.askrav.firebasestorage;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Uploads a file to Storage at photos/&lt;question key&gt;/&lt;file name&gt; and tells the app through a
 * local broadcast: upload_completed with the download URL, or upload_error without one. Both carry
 * the file Uri.
 */
public class MyUploadService extends Service {

    private static final String TAG = "MyUploadService";

    public static final String ACTION_UPLOAD = "action_upload";
    public static final String UPLOAD_COMPLETED = "upload_completed";
    public static final String UPLOAD_ERROR = "upload_error";
    public static final String EXTRA_FILE_URI = "extra_file_uri";
    public static final String EXTRA_QUESTION_KEY = "extra_question_key";
    public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPLOAD_COMPLETED);
        filter.addAction(UPLOAD_ERROR);
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action is stopped at once under its own start id.
        if (intent != null && ACTION_UPLOAD.equals(intent.getAction())) {
            Uri fileUri = intent.getParcelableExtra(EXTRA_FILE_URI);
            uploadFromUri(fileUri, intent.getStringExtra(EXTRA_QUESTION_KEY), startId);
        } else {
            stopSelf(startId);
        }
        // If the process is killed before stopSelf, the system restarts the service with the same
        // intent, which runs the upload again.
        return START_REDELIVER_INTENT;
    }

    private void uploadFromUri(final Uri fileUri, String questionKey, final int startId) {
        Log.d(TAG, "uploadFromUri:src:" + fileUri);
        // questionKey and the Uri's last path segment become path parts, so they must not be null.
        final StorageReference photoRef = FirebaseStorage.getInstance().getReference()
                .child("photos").child(questionKey).child(fileUri.getLastPathSegment());
        photoRef.putFile(fileUri)
                .continueWithTask(task -> {
                    if (!task.isSuccessful()) {
                        // Rethrowing passes the upload failure down the chain, so the completion
                        // listener sees the failure instead of a URL request being made.
                        throw task.getException();
                    }
                    return photoRef.getDownloadUrl();
                })
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        broadcastUploadFinished(task.getResult(), fileUri);
                    } else {
                        Log.w(TAG, "uploadFromUri:onFailure", task.getException());
                        // A null URL selects UPLOAD_ERROR in broadcastUploadFinished.
                        broadcastUploadFinished(null, fileUri);
                    }
                    stopSelf(startId);
                });
    }

    private void broadcastUploadFinished(Uri downloadUrl, Uri fileUri) {
        // The action depends on whether a URL is present; on error, the download URL extra is
        // still put, as null.
        Intent broadcast = new Intent(downloadUrl != null ? UPLOAD_COMPLETED : UPLOAD_ERROR)
                .putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)
                .putExtra(EXTRA_FILE_URI, fileUri);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
    }
}
