// Stand-in for Firebase Storage (com.google.firebase:firebase-storage): one object, stored as a file on this machine.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class StorageReference {

    private static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        String joined = (this.path + "/" + path).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(joined);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(new File(ROOT, path), () -> bytes);
    }

    /** Reads file:// and plain paths directly, other schemes through the app's ContentResolver. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(ROOT, path), () -> {
            try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath())
                    : ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null)).getContentResolver().openInputStream(uri)) {
                return in.readAllBytes();
            }
        });
    }

    /** A file:// Uri of the stored object, so image loaders and media players can open it. */
    public Task<Uri> getDownloadUrl() {
        File file = new File(ROOT, path);
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (file.isFile()) source.setResult(Uri.fromFile(file));
            else source.setException(new FirebaseException("Object does not exist at location."));
        });
        return source.getTask();
    }
}
