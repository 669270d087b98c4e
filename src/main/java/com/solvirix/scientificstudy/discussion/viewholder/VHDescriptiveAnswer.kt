/*
 * Binds one descriptive question into a reused list row: its title, type, image, theme, hint,
 * video, audio and attached media, plus a rich-text editor where the answer is typed. Each bind
 * call wires the editor toolbar and listener again for the current item, renders any stored
 * answer, and sets visibility from the user's role title and the holder's moduleType and
 * queViewMode. Text changes, the add-content tap and the submit tap all turn the editor content
 * into HTML and store it in the first entry of the question's answer list, with isAnswered set
 * from whether that HTML is non-empty. The taps then report the adapter position to the shared
 * OnItemClickListener. The media managers are created on first use and kept for the holder's
 * lifetime, while the countdown timer is replaced on each bind.
 */
package com.solvirix.scientificstudy.discussion.viewholder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.github.irshulx.EditorListener
import com.google.gson.Gson
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.manager.MediaManager
import com.solvirix.scientificstudy.Base.manager.MediaManagerForQueAns
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.databinding.RQueDiscriptiveAnswerBinding
import com.solvirix.scientificstudy.library.OnItemClickListener
import com.solvirix.scientificstudy.material.adapter.MaterialMediaAdapter
import com.solvirix.scientificstudy.question.model.QueDetailRes
import com.solvirix.scientificstudy.question.model.ThemeDataModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import io.github.ponnamkarthik.richlinkpreview.ViewListener
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * moduleType and queViewMode are fixed for each holder. For the "Parent" role, queViewMode 4 shows
 * the timer, points and topic and hides the solution, and the submit button shows only when
 * moduleType is also 2. Modes 1 and 2 render the stored answer again at the end of bind.
 */
class VHDescriptiveAnswer(val moduleType: Int, val queViewMode: Int, itemView: View, val listener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created on first use by getMediaManagerInstanceDes, then reused by every later bind of this
     * holder for the attached-media list.
     */
    private var mediaManagerForDes: MediaManager? = null

    /**
     * Created on first use by getMediaManagerInstance for the audio player, then reused in the
     * same way.
     */
    private var mediaManager: MediaManagerForQueAns? = null

    var binding: RQueDiscriptiveAnswerBinding? = null

    var userPref: UserPreference

    /**
     * Kept so the next bind can cancel the countdown this one started.
     */
    private var timer: BindTimer? = null

    init {

        // Binds to the row view that is already inflated rather than inflating a new one, so
        // itemView must come from the data-binding layout.
        binding = DataBindingUtil.bind<RQueDiscriptiveAnswerBinding>(itemView)
        userPref = UserPreference.getInstance(itemView.context);
    }


    /**
     * Views are set from this item's data. Several are hidden first, or in an else branch, so a
     * reused row does not keep the previous question's content.
     */
    fun bind(queDetailRes: QueDetailRes) {
        var yPlayer: YouTubePlayer? = null

        val roleTitle = userPref.userData.roleTitle
        // A recycled holder stops the previous question's countdown.
        timer?.cancel()
        // Called on every bind, not once, so the editor callbacks capture this queDetailRes and
        // write typed text into the current question rather than the one the row showed before.
        setUpTextContentEditor(binding, queDetailRes)

        queDetailRes.answer?.let {
            if (it!=null && it.isNotEmpty()){
                // Old views are removed first so a reused row does not stack this answerComment
                // under the previous question's content.
                binding?.editor?.removeAllViews()
                binding?.editor?.render(it[0]?.answerComment)
            }
        }

        queDetailRes.title?.let {
            // FROM_HTML_MODE_LEGACY needs API 24. Older versions use the single-argument form,
            // which behaves as legacy mode.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                binding!!.txtQueTitle.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding!!.txtQueTitle.text = Html.fromHtml(it)
            }
        }

        // The timer, points and topic views are set only inside this block, so they change only
        // when quesType is non-null and the user is a Parent in view mode 4.
        queDetailRes.quesType?.let {
            binding!!.txtQueType.text = it
            if (roleTitle.equals("Parent") && queViewMode==4) {
                // A null answer list or element counts as not answered.
                val isAnswered = queDetailRes.answer?.any { it?.isAnswered == true } == true
                queDetailRes.timerInSeconds?.let { num ->



                    if (num == 0) {
                        // A timer of 0 seconds hides the countdown and starts no new timer.
                        binding?.txtTimer?.visibility = View.GONE
                    } else {
                        binding?.txtTimer?.visibility = View.VISIBLE
                        // The timer value is in seconds. For example, 5 becomes 5000 ms, counted
                        // down in 1000 ms ticks.
                        val secInMili: Long = TimeUnit.SECONDS.toMillis(num.toLong())
                        timer = BindTimer(num, secInMili, 1000, this, roleTitle, queDetailRes).also { it.start() }
                    }
                }


                // isAnswered comes from the stored answers at bind time. An answered question with
                // mark 5 shows ", Points - 5, " then createdOnString, and an unanswered one shows
                // only ", " then createdOnString.
                binding!!.txtPoints.text = if (!isAnswered) ", ${queDetailRes.createdOnString}" else ", Points - ${queDetailRes.mark}, ${queDetailRes.createdOnString}"
                // A null topic and an empty topic both hide the topic line.
                queDetailRes.topicTitle?.let {
                    if (it.isNotEmpty()) {
                        binding!!.txtTopic.visibility = View.VISIBLE
                        binding!!.txtTopic.text = "Topic - $it"
                    } else {
                        binding!!.txtTopic.visibility = View.GONE
                    }
                } ?: run {
                    binding!!.txtTopic.visibility = View.GONE
                }
            }

        }
        // Hidden until an image is set below, so a recycled holder drops the previous image.
        binding!!.imgQuestion.visibility = View.GONE
        queDetailRes.imagePath?.let {
            if (it.isNotEmpty()) {
                // The URL joins the HTTPS prefix, the school's sub-domain, SUBDOMAIN and the
                // relative imagePath as they are, with no separator added here.
                val imageUrl = Constants.HTTPS + userPref.getSchoolData().subDomain.plus(Constants.SUBDOMAIN).plus(queDetailRes.imagePath)
                setImage(binding!!, imageUrl)
            }
        }

        // Submit button either visible / gone
        if (roleTitle.equals("Parent") && queViewMode==4 && moduleType==2) {
            binding!!.btnSubmit.setOnClickListener {
                listener.onItemClick(absoluteAdapterPosition, it)
            }
            binding!!.btnSubmit.visibility = View.VISIBLE
        } else {
            binding!!.btnSubmit.visibility = View.GONE
        }

        // The attachment area shows for the Parent role in every view mode.
        binding!!.relDesAttachement.visibility = when (roleTitle) {
            "Parent" -> View.VISIBLE
            else -> View.GONE
        }

        // The editor content is serialized and converted to HTML, then copied into the first
        // answer before the listener is told, so the receiver sees the updated answer.
        binding!!.txtAddContent.setOnClickListener {
            val serialized = binding!!.editor.contentAsSerialized
            val html = binding!!.editor.getContentAsHTML(serialized)
            // Only a first answer, when there is one, takes the HTML. isAnswered becomes true
            // only when the editor produces non-empty HTML.
            queDetailRes.answer?.firstOrNull()?.let { a -> a.isAnswered = html.isNotEmpty(); a.answerComment = html }
            listener.onItemClick(absoluteAdapterPosition, it)
        }

        // Each bind sets a new adapter over this question's own list, while the media manager
        // behind it is shared across binds.
        if (queDetailRes.descriptiveMediaList != null) {
            mediaManagerForDes = getMediaManagerInstanceDes()
            val adapter = MaterialMediaAdapter(itemView.context, queDetailRes.descriptiveMediaList!!, mediaManagerForDes)
            adapter.setOnItemClickListener(object : MaterialMediaAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, view: View?) {
                    // The item is removed from the question's descriptiveMediaList, so the removal
                    // stays in the model, and then the adapter is told which position went.
                    queDetailRes.descriptiveMediaList!!.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            })

            val recyclerView = binding!!.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            recyclerView.adapter = adapter
        }

        // Bind Theme Layout

        queDetailRes.designSettings?.let {
            if (it.isNotEmpty()) {

                // designSettings is a JSON string parsed into ThemeDataModel. Malformed JSON makes
                // Gson throw JsonSyntaxException out of bind.
                val themeModel = Gson().fromJson(queDetailRes.designSettings, ThemeDataModel::class.java)

                themeModel?.let { model ->
                    if (model.colorCodeHexa.isNotEmpty()) {
                        // colorCodeHexa is used without a leading '#', because createGradient adds
                        // one.
                        binding!!.main.background = createGradient(model)
                    }

                    if (model.themeName.isNotEmpty()) {
                        // The load depends on themeName being non-empty, but the URL that is
                        // loaded is imageUrl.
                        Glide.with(binding!!.root.context).load(model.imageUrl).into(binding!!.imgMainTheme)
                    }

                    // Theme image is shown only when the question has no image of its own
                    if (queDetailRes.imagePath.isNullOrEmpty() && !model.imageContentUrl.isNullOrEmpty()) {
                        setImage(binding!!, model.imageContentUrl!!)
                    }
                }
            }
        }

        // Solution Loading

        if (roleTitle.equals("Parent") && queViewMode==4) {
            // Parents in mode 4 never see the hint. In every other case a non-empty hint is shown.
            binding!!.relSolution.visibility = View.GONE
        } else {
            queDetailRes.hint?.let {
                binding!!.relSolution.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                binding!!.txtSolution.text = it
                // Tapping the label passes txtSolution, not the label, to the listener, so the
                // receiver gets the view that holds the hint text.
                binding!!.txtLblSolution.setOnClickListener { v -> listener.onItemClick(absoluteAdapterPosition, binding!!.txtSolution) }

            } ?: run { binding!!.relSolution.visibility = View.GONE }

        }

        queDetailRes.videoLink?.let {

            if (it.isNotEmpty()) {

                // A YouTube link shows the embedded player and hides the link preview. Any other
                // non-empty link does the reverse.
                binding!!.txtRichTextView.visibility = if (Helper.isYoutubeUrl(it)) View.GONE else View.VISIBLE
                binding!!.youtubePlayer.visibility = if (Helper.isYoutubeUrl(it)) View.VISIBLE else View.GONE

                if (Helper.isYoutubeUrl(it)) {
                    // Runs now when the player is ready, else once when it becomes ready, so a
                    // rebound holder cues its new item's video.
                    binding!!.youtubePlayer.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                        override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                            yPlayer = youTubePlayer
                            // The link is read again when the player is ready, which may happen
                            // after this bind call has returned.
                            queDetailRes.videoLink?.let {
                                if (!it.isNullOrEmpty()) {
                                    if (Helper.isYoutubeUrl(it)) {
                                        // Cues the video by its extracted id from 0 seconds, which
                                        // loads it without starting playback.
                                        yPlayer!!.cueVideo("${Helper.extractYTId(it)}", 0f)
                                    }
                                }
                            }
                        }
                    })
                } else {
                    // Both callbacks are empty, so a failed preview leaves the view as it is and
                    // shows no error.
                    binding!!.txtRichTextView.setLink(it, object : ViewListener {
                        override fun onSuccess(status: Boolean) {
                        }

                        override fun onError(e: Exception) {
                        }
                    })
                }
            }
        }

        queDetailRes.audioPath?.let {

            if (!it.isNullOrEmpty()) {

                // The include and its views are reached null-safely. Nothing plays until the
                // play/pause control is tapped.
                binding!!.includeAudio?.relAudioAttachment?.visibility = View.VISIBLE

                // Audio Player
                mediaManager = getMediaManagerInstance()
                // Built the same way as the question image URL.
                val audioPath = Constants.HTTPS + userPref.getSchoolData().subDomain.plus(Constants.SUBDOMAIN).plus(queDetailRes.audioPath)

                binding!!.includeAudio?.checkPlayPause?.setOnClickListener {
                    // Each tap binds the player controls to this row's include, then plays
                    // audioPath from position 0.
                    mediaManager?.bindPlayerView(binding!!.includeAudio!!, 0L)
                    mediaManager?.playMedia(binding!!.includeAudio!!, 0L, audioPath)
                }
            } else {
                binding!!.includeAudio?.relAudioAttachment?.visibility = View.GONE
            }
        } ?: run {
            binding!!.includeAudio?.relAudioAttachment?.visibility = View.GONE
        }

        // Modes 2 and 1 clear the editor before rendering, so the stored answer replaces
        // whatever was rendered earlier in this bind. A null or empty answer list renders null.
        if (queViewMode==2){
            binding!!.editor.clearAllContents()
            binding!!.editor.render(queDetailRes.answer?.firstOrNull()?.answer)
        }

        if (queViewMode==1){
            binding!!.editor.clearAllContents()
            binding!!.editor.render(queDetailRes.answer?.firstOrNull()?.answer)
        }


        // Like the add-content tap, this stores the editor's HTML in the first answer before
        // notifying. With a null or empty answer list nothing is stored, but the listener is still
        // called.
        binding!!.btnSubmit.setOnClickListener {
            val serialized = binding!!.editor.contentAsSerialized
            val html = binding!!.editor.getContentAsHTML(serialized)
            queDetailRes.answer?.firstOrNull()?.let { a -> a.isAnswered = html.isNotEmpty(); a.answerComment = html }
            listener.onItemClick(absoluteAdapterPosition, it)
        }
    }

    /**
     * Wires the formatting toolbar to the editor and sets fonts, block layouts, text size and
     * colour. Each lambda uses the binding passed in, so every button acts on this row's editor.
     */
    private fun setUpTextContentEditor(binding: RQueDiscriptiveAnswerBinding?, queDetailRes: QueDetailRes) {

        binding?.actionH1?.setOnClickListener{ binding.editor?.updateTextStyle(Constants.H1) }

        binding?.actionH2?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.H2)}

        binding?.actionH3?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.H3)}

        binding?.actionBold?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.BOLD)}

        binding?.actionItalic?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.ITALIC)}

        binding?.actionIndent?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.INDENT)}

        binding?.actionBlockquote?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.BLOCKQUOTE)}

        binding?.actionOutdent?.setOnClickListener{  binding.editor?.updateTextStyle(Constants.OUTDENT)}

        binding?.actionBulleted?.setOnClickListener{  binding.editor?.insertList(false)}

        binding?.actionUnorderedNumbered?.setOnClickListener{  binding.editor?.insertList(true)}

        binding?.actionHr?.setOnClickListener{  binding.editor?.insertDivider()}

        binding?.actionColor?.setOnClickListener{ view ->
        }

        // Image insertion is hidden in the toolbar, and onUpload below is empty.
        binding?.actionInsertImage?.visibility = View.GONE


        binding?.actionInsertLink?.setOnClickListener{  binding.editor?.insertLink()}

        // Erase clears every block in the editor, and not just the current selection.
        binding?.actionErase?.setOnClickListener{ binding.editor?.clearAllContents()}


        // Each map goes from a Typeface style constant to a font asset path. Headings and body
        // text use separate maps.
        val headingTypeface: Map<Int?, String?> = getHeadingTypeface()
        val contentface: Map<Int?, String?> = getContentface()

        // set typeface
        binding?.editor?.setHeadingTypeface(headingTypeface)
        binding?.editor?.setContentTypeface(contentface)


        // Layout resources that the editor inflates for dividers, images and list items.
        binding?.editor?.setDividerLayout(R.layout.tmpl_divider_layout)
        binding?.editor?.setEditorImageLayout(R.layout.tmpl_image_view)
        binding?.editor?.setListItemLayout(R.layout.tmpl_list_item)

        binding?.editor?.setNormalTextSize(19)

        binding?.editor?.setEditorTextColor("#022E5F")

        binding?.editor?.setEditorListener(object : EditorListener {

            override fun onRenderMacro(
                name: String?,
                props: Map<String?, Any?>?,
                index: Int
            ): View {
                // Every macro, whatever its name, props or index, renders as a new
                // layout_authored_by view inflated without a parent.
                return LayoutInflater.from(itemView.context)
                    .inflate(R.layout.layout_authored_by, null)
            }

            override fun onTextChanged(editText: EditText?, text: Editable?) {
                // Typed text is the page's answer, as the page's Submit makes it.
                val html = binding!!.editor.getContentAsHTML(binding.editor.contentAsSerialized)
                // Runs on each change, so the first answer holds the latest HTML even if no button
                // is tapped.
                queDetailRes.answer?.firstOrNull()?.let { it.isAnswered = html.isNotEmpty(); it.answerComment = html }
            }

            override fun onUpload(image: Bitmap?, uuid: String?) {
            }
        })

    }

    /**
     * Alpha is dropped. For example, 0xFF1A2B3C gives red 0x1A, green 0x2B and blue 0x3C, so the
     * result is "#1A2B3C".
     */
    fun colorHex(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return String.format(Locale.getDefault(), "#%02X%02X%02X", r, g, b)
    }

    /**
     * Headings use only the Bold and Heavy cuts. For example, NORMAL headings use the Bold file
     * and BOLD headings the Heavy one.
     */
    private fun getHeadingTypeface(): Map<Int?, String?> {
        val typefaceMap: MutableMap<Int?, String?> =
            HashMap()
        typefaceMap[Typeface.NORMAL] = "fonts/GreycliffCF-Bold.ttf"
        typefaceMap[Typeface.BOLD] = "fonts/GreycliffCF-Heavy.ttf"
        typefaceMap[Typeface.ITALIC] = "fonts/GreycliffCF-Heavy.ttf"
        typefaceMap[Typeface.BOLD_ITALIC] = "fonts/GreycliffCF-Bold.ttf"
        return typefaceMap
    }

    private fun getContentface(): Map<Int?, String?> {
        val typefaceMap: MutableMap<Int?, String?> =
            HashMap()
        typefaceMap[Typeface.NORMAL] = "fonts/Lato-Medium.ttf"
        typefaceMap[Typeface.BOLD] = "fonts/Lato-Bold.ttf"
        typefaceMap[Typeface.ITALIC] = "fonts/Lato-MediumItalic.ttf"
        typefaceMap[Typeface.BOLD_ITALIC] = "fonts/Lato-BoldItalic.ttf"
        return typefaceMap
    }

    private fun getMediaManagerInstance(): MediaManagerForQueAns? {
        // Only the first call creates the manager. Later calls return the same instance for the
        // holder's lifetime.
        if (mediaManager == null) {
            mediaManager = MediaManagerForQueAns(itemView.context)
        }
        return mediaManager
    }



    private fun getMediaManagerInstanceDes(): MediaManager? {
        if (mediaManagerForDes == null) {
            mediaManagerForDes = MediaManager(itemView.context)
        }
        return mediaManagerForDes
    }

    /**
     * Three colours are spread evenly from top to bottom: white at the top, white at the middle
     * and the theme colour at the bottom. The upper half is therefore plain white and the lower
     * half fades into the theme colour. Color.parseColor throws IllegalArgumentException if "#"
     * plus colorCodeHexa is not a colour it can parse.
     */
    private fun createGradient(themeModel: ThemeDataModel): GradientDrawable {
        val colors = intArrayOf(Color.WHITE, Color.WHITE, Color.parseColor("#" + themeModel.colorCodeHexa))

        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        gradientDrawable.cornerRadius = 0f

        return gradientDrawable
    }

    /**
     * Both callers pass the holder's own binding, so the parameter and this.binding refer to the
     * same views.
     */
    private fun setImage(binding: RQueDiscriptiveAnswerBinding, url: String) {

        this.binding!!.imgQuestion.visibility = View.VISIBLE
        // A tap passes the image view and the current adapter position to the shared listener.
        binding.imgQuestion.setOnClickListener {
            listener.onItemClick(absoluteAdapterPosition, it)
        }

        // The placeholder shows while the image loads. RoundedCorners(20) rounds the loaded
        // bitmap's corners by 20 pixels.
        Glide.with(binding.root.context)
                .load(url)
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.ic_launcher_background)
                                .transform(RoundedCorners(20))
                )
                .into(this.binding!!.imgQuestion)
    }
}
