/*
 * Copies the bytes behind a Uri into a new file in the app's cache directory. from names the
 * target as the current time in milliseconds, an underscore and getFileName's result, then streams
 * the content across in 8 KB chunks. For content Uris, getFileName asks the content resolver for
 * the display name; otherwise, or when no name comes back, it falls back to the Uri's last path
 * segment.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked content (content:// or file:// Uri) into the app's cache so it can be read as a File.
 */
public class FileUtil {

    public static File from(Context context, Uri uri) throws IOException {
        // The millisecond prefix keeps two copies of the same picked name apart. For example, a
        // display name a/b.jpg becomes <millis>_a_b.jpg.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + getFileName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. Turning that into an IOException gives callers one
            // failure type instead of a NullPointerException inside the copy loop.
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream. Only the first read bytes of each chunk are
            // written, so a short last chunk adds no stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Slashes become underscores, so the name stays one file directly under the cache
        // directory and not a path. With no name from either source, "file" is used.
        return name == null ? "file" : name.replace('/', '_');
    }
}
