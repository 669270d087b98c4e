package com.solvirix.scientificstudy.Utilities

import android.media.MediaRecorder
import android.os.ParcelFileDescriptor
import android.util.Log

/** Records the microphone as AAC/MPEG-4 into the given file descriptor. */
class AudioRecorder(private val descriptor: ParcelFileDescriptor) {

    private var recorder: MediaRecorder? = null

    fun start() {
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(descriptor.fileDescriptor)
            r.prepare()
            r.start()
            recorder = r
        } catch (e: Exception) {
            Log.e("AudioRecorder", "cannot record", e)
            r.release()
        }
    }

    fun stop() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                Log.e("AudioRecorder", "nothing recorded", e)
            }
            it.release()
        }
        recorder = null
        try {
            descriptor.close()
        } catch (ignore: Exception) {
        }
    }
}
