// Stand-in for Firebase Storage's StorageReference (not served here): a path to one stored object (a file).
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path; // "" for the root, else "photos/key/name.jpg"

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies the file (file: or content: Uri) into storage at once; a missing file fails the task. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            if (path.isEmpty()) {
                throw new IOException("Cannot upload to the root reference.");
            }
            File sourceFile = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
            File target = file(sourceFile);
            try (InputStream in = open(uri, sourceFile)) {
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            source.setResult(new UploadTask.TaskSnapshot(this));
        } catch (IOException e) {
            source.setException(new StorageException("Upload of " + uri + " to " + getPath() + " failed.", e));
        }
        return new UploadTask(source.getTask());
    }

    /** A file:// Uri of the stored object. */
    public Task<Uri> getDownloadUrl() {
        File f = file(null);
        return f != null && f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.forException(notFound());
    }

    public Task<Void> delete() {
        File f = file(null);
        return f != null && f.isFile() && f.delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
    }

    private File file(File uploadedFile) {
        File root = storage.root(uploadedFile);
        return root == null ? null : new File(root, path);
    }

    private static InputStream open(Uri uri, File sourceFile) throws IOException {
        if (sourceFile != null) {
            return new FileInputStream(sourceFile);
        }
        Context context = FirebaseStorage.context();
        if (context == null) {
            throw new FileNotFoundException("No context to read " + uri);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot read " + uri);
        }
        return in;
    }

    /**
     * Firebase marks this case with the error code ERROR_OBJECT_NOT_FOUND, but this stub's
     * exception carries only a message and cause.
     */
    private StorageException notFound() {
        return new StorageException("Object does not exist at location " + getPath() + ".", null);
    }
}
