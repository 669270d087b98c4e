// Small replacement for the listener of AsynctaskCoffee's VoiceRecorder (com.asynctaskcoffee:audiorecorder),
// which no registry here serves.
package com.asynctaskcoffee.audiorecorder.worker;

public interface AudioRecordListener {
    void onAudioReady(String audioUri);

    void onReadyForRecord();

    void onRecordFailed(String errorMessage);
}
