package com.solvirix.scientificstudy.Base.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.solvirix.scientificstudy.Utilities.Utility

/**
 * Plays one audio source (URL, content Uri or file path) at a time with MediaPlayer. Asking for
 * the source that is playing pauses it, asking again resumes it; another source stops the first.
 */
class MediaManager(private val context: Context) {

    private var player: MediaPlayer? = null
    private var currentSource: String? = null
    private var listener: ((Boolean) -> Unit)? = null
    private var prepared = false

    /** Plays or pauses [source] (from [startMs]); [onStateChange] hears true when playing, false when not. */
    @JvmOverloads
    fun playOrPause(source: String, startMs: Long = 0L, onStateChange: ((Boolean) -> Unit)? = null) {
        val p = player
        if (p != null && source == currentSource) {
            if (onStateChange != null) listener = onStateChange
            if (!prepared) return
            if (p.isPlaying) {
                p.pause()
                listener?.invoke(false)
            } else {
                p.start()
                listener?.invoke(true)
            }
            return
        }
        stop()
        currentSource = source
        listener = onStateChange
        val newPlayer = MediaPlayer()
        player = newPlayer
        try {
            newPlayer.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            newPlayer.setDataSource(context, Uri.parse(source))
            newPlayer.setOnPreparedListener {
                prepared = true
                if (startMs > 0) it.seekTo(startMs.toInt())
                it.start()
                listener?.invoke(true)
            }
            newPlayer.setOnCompletionListener { listener?.invoke(false) }
            newPlayer.setOnErrorListener { _, _, _ ->
                stop()
                true
            }
            newPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.e("MediaManager", "cannot play $source", e)
            stop()
            Utility.showToast(context, "Cannot play this audio")
        }
    }

    fun isPlaying(source: String): Boolean =
        source == currentSource && (player?.isPlaying ?: false)

    /** Stops and releases the player. */
    fun stop() {
        val p = player ?: return
        player = null
        currentSource = null
        prepared = false
        try {
            if (p.isPlaying) p.stop()
        } catch (ignore: IllegalStateException) {
        }
        p.release()
        val l = listener
        listener = null
        l?.invoke(false)
    }
}
