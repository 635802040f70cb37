package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records a voice note from the microphone (AAC in an MPEG-4 container) into the given file.
 */
public class AudioRecorder {
    private MediaRecorder recorder;

    public void start(String path) throws IOException {
        stop();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
    }

    /** Ends the recording, if any; a recording too short to hold data leaves the file unusable. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stop() throws when nothing was recorded yet
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
