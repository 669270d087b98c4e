/*
 * Shows one question's answers from many students, one row each, with name, date, an editable
 * marks field and a correct or wrong icon. Depending on the signed-in user's role and the question
 * type, a row can also show a nested list of the student's answers and a list for the first answer
 * file. BaseListAdapter asks for the layout and holder, then bind hands each item to
 * MyViewHolder.bindViewHolder. Each holder owns one MyCustomEditTextListener that writes typed
 * marks back into the item at that holder's position. setQueType should be called before rows
 * bind, because quesType decides what every row attaches.
 */
package com.solvirix.scientificstudy.practice.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Base.adapter.BaseListAdapter
import com.solvirix.scientificstudy.Base.manager.MediaManager
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Helper
import com.solvirix.scientificstudy.databinding.RStudentSummaryBinding
import com.solvirix.scientificstudy.material.adapter.MaterialMediaAdapter
import com.solvirix.scientificstudy.material.model.MaterialMediaModel
import com.solvirix.scientificstudy.practice.model.StudentGiveAnsModel
import com.solvirix.scientificstudy.practice.model.student.StudentAnswerResponse

class AllStudentAdapter(context: Context) : BaseListAdapter<StudentAnswerResponse, AllStudentAdapter.MyViewHolder>(
    StudentAnswerResponse.DIFF_CALLBACK
) {

    /**
     * Receives clicks on a row's media entries, reported with the row's position rather than the
     * media entry's position.
     */
    private var listener: OnItemClickListener? = null
    /**
     * Shared by every holder of this adapter: the first holder that needs it creates it, and later
     * holders reuse it.
     */
    private var mediaManager: MediaManager? = null
    var showResult = false
    /**
     * Stays empty until setQueType is called, and an empty type matches no branch in
     * bindViewHolder, so rows then attach nothing and keep marks read-only.
     */
    private var quesType = ""

    var userPref: UserPreference = UserPreference.getInstance(context)

    override fun getRowLayoutId(viewType: Int): Int {
        return R.layout.r_student_summary
    }

    override fun getViewHolder(view: View,viewType: Int): MyViewHolder {
        // The watcher is created once per holder and is reused across recycling; bindViewHolder
        // repoints it to the current row.
        return MyViewHolder(view, MyCustomEditTextListener())
    }

    override fun bind(viewHolder: MyViewHolder, position: Int, item: StudentAnswerResponse) {
        viewHolder.bindViewHolder(item)
    }

    fun getItemData(position: Int): StudentAnswerResponse? {
        return getItem(position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Passing null keeps the previously set type.
     */
    fun setQueType(quesType: String?) {
        quesType?.let {
            this.quesType = it
        }
    }

    inner class MyViewHolder(
        itemView: View
    ,val myCustomEditTextListener: MyCustomEditTextListener) : BaseViewHolder<StudentAnswerResponse>(itemView),
        View.OnClickListener {

        var binding = DataBindingUtil.bind<RStudentSummaryBinding>(itemView)

        override fun onClick(v: View?) {

        }

        override fun bindViewHolder(item: StudentAnswerResponse) {

            // Repoints the watcher before any setText below, so the text set here writes back into
            // this row's own item and not into the item the holder showed before.
            myCustomEditTextListener.updatePosition(absoluteAdapterPosition, binding)
            binding!!.txtRank.addTextChangedListener(myCustomEditTextListener)
            binding!!.imgQueStatus.visibility = View.VISIBLE
            binding!!.txtStudentName.text = item.studentName
            binding!!.txtDate.text = item.attemptedOnString

            // Zero marks show as an empty field with the hint "0"; the empty text is not written
            // back, because onTextChanged skips empty strings.
            if (item.obtainedMarks == 0) {
                // Clears a recycled row's marks so the hint shows.
                binding!!.txtRank.setText("")
                binding!!.txtRank.hint = item.obtainedMarks.toString()
            } else {
                binding!!.txtRank.setText(item.obtainedMarks.toString())
            }

            // A null isCorrectAnswered shows the red close icon, the same as false.
            if (item.isCorrectAnswered == true) {
                binding!!.imgQueStatus.setImageResource(R.drawable.ic_check_solid)
            } else {
                binding!!.imgQueStatus.setImageResource(R.drawable.ic_close_red)
            }

            // A recycled row drops the previous student's answers and files first. Roles other than
            // these attach no answer list.
            binding!!.exRvAnswer.setAdapter(null)
            binding!!.rvMedia.adapter = null
            // Roles are matched as exact strings. A Parent sees answers only on the row whose
            // studentId equals their own stored studentId.
            when(userPref.userData.roleTitle){
                "Teacher", "Admin" -> {
                    if (quesType == "Descriptive" || quesType == "Short Answer" || quesType == "Fill in the blanks") {
                        attachAnswerAdapter(item)
                    }
                }
                "Parent" -> {
                    if (item.studentId == userPref.userData.studentId && (quesType == "Descriptive" || quesType == "Short Answer" || quesType == "Fill in the blanks")) {
                        attachAnswerAdapter(item)
                    }
                }
            }

            when(userPref.userData.roleTitle){
                "Teacher", "Admin" -> {
                    if (quesType == "Descriptive") {
                        attachMediaAdapter(item)
                    }

                }
                "Parent" -> {
                    if (item.studentId == userPref.userData.studentId && quesType == "Descriptive") {
                        attachMediaAdapter(item)
                    }
                }
            }
            // Marks are editable only by teachers and admins on descriptive questions
            when(userPref.userData.roleTitle){
                "Teacher", "Admin" -> {
                    if (quesType == "Descriptive"){
                        Helper.enableDisableEditText(true, binding!!.txtRank)
                    }else{
                        Helper.enableDisableEditText(false, binding!!.txtRank)
                    }

                }
                "Parent" -> {
                    Helper.enableDisableEditText(false, binding!!.txtRank)
                }
                else -> {
                    Helper.enableDisableEditText(false, binding!!.txtRank)
                }
            }


        }

        /**
         * Wraps the answers as one expanded group. Nested scrolling is turned off so the inner
         * list scrolls with the outer one.
         */
        private fun attachAnswerAdapter(item: StudentAnswerResponse) {

            val list = ArrayList<StudentGiveAnsModel>()
            val model = StudentGiveAnsModel()

            // The answer list, empty when the student gave none, is the single entry of the list.
            model.setAnswer(item.answer ?: emptyList())
            list.add(model)

            val adapter = StudentGiveAnsAdapter(itemView.context, list)
            adapter.setEnableAnimation(true)
            adapter.expandAllGroup()
            binding!!.exRvAnswer.layoutManager = LinearLayoutManager(itemView.context)
            binding!!.exRvAnswer.setNestedScrollingEnabled(false)
            binding!!.exRvAnswer.setAdapter(adapter)

        }


        /**
         * Uses only the first answer's filePath. Nothing is attached when the answer list is null
         * or empty, or when that path is null or empty.
         */
        private fun attachMediaAdapter(item: StudentAnswerResponse) {
            val list = java.util.ArrayList<MaterialMediaModel>()
            val answerList = item.answer
            if (answerList != null) {
                if (answerList.isNotEmpty()) {
                    val fileName = answerList[0].filePath

                    fileName?.let {
                        if (it.isNotEmpty()) {
                            // Takes everything after the last dot, e.g. "files/a.b/photo.JPG"
                            // gives "JPG", matched as "jpg"; a path without a dot gives "".
                            val fileInitials =
                                it.substringAfterLast(".", "")
                            val extension = fileInitials.replace(".", "")

                            // The full URL is the scheme, the school's subdomain,
                            // Constants.SUBDOMAIN, a slash, then the relative path. Only non-image
                            // entries receive this URL; image entries keep the bare relative
                            // fileName.
                            val path = Constants.HTTPS + UserPreference.getInstance(itemView.context).schoolData.subDomain + Constants.SUBDOMAIN + "/" + fileName

                            Log.e("Path :", path)

                            // The match ignores case. A file without an extension falls to the
                            // else branch.
                            when (extension.lowercase()) {
                                "bmp", "cmx", "cod", "gif", "ico", "ief", "jpe", "jpg", "pbm", "pgm", "png", "pnm", "ras", "rgb", "svg", "tif", "xbm", "xpm", "xwd", "jfif", "jpeg", "tiff" -> {
                                    list.add(
                                        MaterialMediaModel(
                                            0,
                                            5,
                                            fileName,
                                            true,
                                            0
                                        )
                                    )
                                }
                                else -> {
                                    list.add(
                                        MaterialMediaModel(
                                            0,
                                            7,
                                            path,
                                            true,
                                            0
                                        )
                                    )
                                }
                            }

                            // getMediaManagerInstance already stores the manager in the field, so
                            // this assignment only repeats that.
                            mediaManager = getMediaManagerInstance()

                            val adapter =
                                MaterialMediaAdapter(itemView.context, list, mediaManager!!)
                            adapter.setMaterialType(1)

                            adapter.setOnItemClickListener(object :
                                MaterialMediaAdapter.OnItemClickListener {
                                // The media entry's own position is dropped, and the outer row's
                                // absoluteAdapterPosition is reported instead.
                                override fun onItemClick(position: Int, view: View?) {
                                    this@AllStudentAdapter.listener?.onItemClick(
                                        absoluteAdapterPosition,
                                        view
                                    )
                                }
                            })


                            binding!!.rvMedia.layoutManager = LinearLayoutManager(itemView.context)
                            binding!!.rvMedia.adapter = adapter
                        }
                    }

                }
            }
        }

        /**
         * Creates the manager with this holder's context only when the adapter-level field is
         * still null; otherwise it returns the existing one.
         */
        private fun getMediaManagerInstance(): MediaManager {
            mediaManager = if (mediaManager == null) {
                MediaManager(itemView.context)
            } else {
                mediaManager!!
            }
            return mediaManager as MediaManager
        }
    }

    inner class MyCustomEditTextListener : TextWatcher {
        /**
         * Both position and binding are set by updatePosition on every bind; they must be set
         * before any text change reaches this watcher.
         */
        private var position = 0
        private lateinit var binding: RStudentSummaryBinding
        private var editing = false

        /**
         * rowBinding must be non-null; it is the binding whose marks field this watcher edits.
         */
        fun updatePosition(position: Int, rowBinding: RStudentSummaryBinding?) {
            this.position = position
            // The !! throws if DataBindingUtil.bind returned null for the row view.
            binding = rowBinding!!
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * Writes typed marks straight into the list item at the stored position. For example,
         * typing "12" sets obtainedMarks to 12. Clearing the field keeps the last value. Text that
         * is not a whole number, such as "7.5", makes toInt throw NumberFormatException.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val markStr = s.toString()
            if (markStr.isNotEmpty()){
                getItem(position)?.obtainedMarks = markStr.toInt()
            }
        }

        /**
         * Strips any MetricAffectingSpan, for example bold or size styling from pasted text, and
         * then replaces the field's text with a trimmed copy.
         */
        override fun afterTextChanged(s: Editable) {
            // Removing all Spans from the text
            val spans = s.getSpans(0, s.length, MetricAffectingSpan::class.java)

            if (spans != null) {
                if (spans.isNotEmpty()) {
                    for (span in spans)
                        s.removeSpan(span)

                    // setText below triggers this watcher again. The flag makes that nested call
                    // return after removing spans, so it does not call setText again.
                    if (editing) return

                    editing = true
                    try {
                        binding.txtRank.setText(s.trim())
                    } finally {
                        editing = false
                    }
                }
            }
        }
    }

    /**
     * Callback for taps on a row's media entries.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }
}
