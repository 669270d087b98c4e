package com.solvirix.scientificstudy.Base.manager

import android.content.Context
import com.solvirix.scientificstudy.databinding.LayoutAudioBinding

/** Plays a question's audio and shows play/pause on the audio row (layout_audio) it is bound to. */
class MediaManagerForQueAns(context: Context) {

    private val mediaManager = MediaManager(context)
    private var boundView: LayoutAudioBinding? = null

    /** Makes [binding] the row that shows the player state; a previously bound row shows "paused". */
    fun bindPlayerView(binding: LayoutAudioBinding, position: Long) {
        val previous = boundView
        if (previous != null && previous !== binding) showPlaying(previous, false)
        boundView = binding
    }

    /** Plays [url] from [position] ms, or pauses/resumes it when it is the one already loaded. */
    fun playMedia(binding: LayoutAudioBinding, position: Long, url: String) {
        boundView = binding
        mediaManager.playOrPause(url, position) { playing ->
            boundView?.let { showPlaying(it, playing) }
        }
    }

    private fun showPlaying(binding: LayoutAudioBinding, playing: Boolean) {
        binding.checkPlayPause.isSelected = playing
        binding.checkPlayPause.isChecked = playing
    }
}
