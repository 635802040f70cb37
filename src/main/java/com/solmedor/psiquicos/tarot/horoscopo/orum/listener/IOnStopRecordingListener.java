/*
 * Five callbacks for recording events. recordingStop is the only one with an argument, a stopped
 * flag.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

public interface IOnStopRecordingListener {
    void startTimer();
    void recordingStop(boolean stopped);
    void recordingState();
    void videoPrepared();
    void onFailure();
}
