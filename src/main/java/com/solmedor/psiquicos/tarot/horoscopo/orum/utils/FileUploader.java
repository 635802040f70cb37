/*
 * Uploads an array of files strictly one after another and collects the server-returned path for
 * each. uploadFiles starts uploadNext at index 0. Each successful reply stores its path in the
 * shared responses array and calls uploadNext for the next index. Reaching the end of the array
 * delivers onFinish. ProgressRequestBody reports percent per file, which uploadNext converts into
 * a batch-wide figure. The first failure stops the chain.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.AWSApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitAWSClient;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads voice notes (upload/audio) or video notes (upload/video) one file after another through
 * the upload API, and hands back the stored path of each file (the reply's "path"). Callbacks run on
 * the main thread.
 */
public class FileUploader {

    public interface FileUploaderCallback {
        void onError(String msg);

        void onFinish(String[] responses);

        /**
         * currentpercent covers the file being sent, totalpercent covers the whole batch, and
         * filenumber counts from 1.
         */
        void onProgressUpdate(int currentpercent, int totalpercent, int filenumber);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AWSApiService service = RetrofitAWSClient.getInstance().create(AWSApiService.class);

    public void uploadFiles(String partName, File[] files, boolean isVideo, FileUploaderCallback callback) {
        // An empty array calls onFinish immediately, on the calling thread, with an empty result.
        uploadNext(partName, files, isVideo, new String[files.length], 0, callback);
    }

    private void uploadNext(String partName, File[] files, boolean isVideo, String[] responses, int index, FileUploaderCallback callback) {
        if (index == files.length) {
            callback.onFinish(responses);
            return;
        }
        File file = files[index];
        RequestBody body = new ProgressRequestBody(file, MediaType.parse(isVideo ? "video/mp4" : "audio/mp4"), percent -> {
            // Each file counts equally whatever its size. With 4 files, the file at index 1
            // reaching 50 percent gives (100+50)/4 = 37.
            int total = (index * 100 + percent) / files.length;
            mainHandler.post(() -> callback.onProgressUpdate(percent, total, index + 1));
        });
        MultipartBody.Part part = MultipartBody.Part.createFormData(partName, file.getName(), body);
        Call<JsonObject> call = isVideo ? service.uploadVideoFile(part) : service.uploadAudioFile(part);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body or a missing "path" field both fail the check below.
                JsonElement path = response.body() == null ? null : response.body().get("path");
                mainHandler.post(() -> {
                    // An HTTP error, or a reply without a usable path, ends the batch with the
                    // status code in the message.
                    if (!response.isSuccessful() || path == null || path.isJsonNull()) {
                        callback.onError("Upload failed (" + response.code() + ")");
                        return;
                    }
                    responses[index] = path.getAsString();
                    // Starting the next upload only here keeps uploads sequential and fills
                    // responses in order.
                    uploadNext(partName, files, isVideo, responses, index + 1, callback);
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mainHandler.post(() -> callback.onError(t.getMessage()));
            }
        });
    }

    private interface ProgressListener {
        void onProgress(int percent);
    }

    /** A file body that reports how much of it has been written, in percent. */
    private static class ProgressRequestBody extends RequestBody {
        private final File file;
        private final MediaType mediaType;
        private final ProgressListener listener;

        ProgressRequestBody(File file, MediaType mediaType, ProgressListener listener) {
            this.file = file;
            this.mediaType = mediaType;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            int lastPercent = -1;
            try (Source source = Okio.source(file)) {
                long read;
                // Reads at most 8192 bytes at a time straight into the sink's buffer and flushes
                // after each read, so progress follows the bytes handed on.
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    // An empty file reports 100, which avoids dividing by zero. Otherwise, for
                    // example, 4096 of 10000 bytes gives 40.
                    int percent = total == 0 ? 100 : (int) (written * 100 / total);
                    // Reports only changes in percent, so one file produces at most 101 updates.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
        }
    }
}
