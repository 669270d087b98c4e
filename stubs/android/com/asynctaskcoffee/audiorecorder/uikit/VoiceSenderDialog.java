// Small replacement for VoiceSenderDialog of AsynctaskCoffee's VoiceRecorder (com.asynctaskcoffee:audiorecorder),
// which no registry here serves: a dialog with one Record/Stop button that records the microphone with
// MediaRecorder into the cache folder and hands the file's path to the listener.
package com.asynctaskcoffee.audiorecorder.uikit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.asynctaskcoffee.audiorecorder.worker.AudioRecordListener;

import java.io.File;

public class VoiceSenderDialog extends DialogFragment {
    private AudioRecordListener listener;
    private boolean beepEnabled;
    private MediaRecorder recorder;
    private File file;
    private TextView status;
    private Button button;

    /** For the fragment manager only; a dialog restored this way has no listener and closes. */
    public VoiceSenderDialog() {
    }

    public VoiceSenderDialog(AudioRecordListener listener) {
        this.listener = listener;
    }

    public void setBeepEnabled(boolean enabled) {
        beepEnabled = enabled;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        status = new TextView(requireContext());
        status.setText("Tap Record to start");
        button = new Button(requireContext());
        button.setText("Record");
        button.setOnClickListener(v -> {
            if (recorder == null) start();
            else stop();
        });
        root.addView(status);
        root.addView(button);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null) dismiss();
        else listener.onReadyForRecord();
    }

    private void start() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            status.setText("Allow the microphone, then tap Record");
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        file = new File(requireContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(requireContext()) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            beep();
            recorder.start();
        } catch (Exception e) {
            fail(e);
            return;
        }
        status.setText("Recording…");
        button.setText("Stop");
    }

    private void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        recorder.release();
        recorder = null;
        beep();
        listener.onAudioReady(file.getAbsolutePath());
        dismiss();
    }

    private void fail(Exception e) {
        release();
        status.setText("Recording failed");
        button.setText("Record");
        listener.onRecordFailed(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    /** Drops an unfinished recording. */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (file != null) file.delete();
    }

    private void beep() {
        if (!beepEnabled) return;
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
        } catch (RuntimeException ignored) {
            // no tone on this device
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (recorder != null) release();
        super.onDismiss(dialog);
    }
}
