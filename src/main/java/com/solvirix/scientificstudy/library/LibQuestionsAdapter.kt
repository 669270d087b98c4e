/*
 * Shows library questions as rows, each with a title, a type/points/difficulty line, an
 * author/date line, action buttons and a nested list of the classes the question is assigned to.
 * Which actions a row offers depends on the stored user role and on whether the user created the
 * question or may edit it. Every row action reports the adapter position and the clicked view to
 * one OnItemClickListener, and clicks in the nested list go to AssignAdapterListener. modifyList
 * keeps a full copy of the questions so that the title filter and deleteItemData work on it while
 * the shown list may be a filtered subset; deleteItemData needs modifyList to have run first.
 */
package com.solvirix.scientificstudy.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvirix.scientificstudy.Base.BaseViewHolder
import com.solvirix.scientificstudy.Base.adapter.BaseListAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.RLibQuestionsBinding
import com.solvirix.scientificstudy.library.adapter.AssignedAdapter
import com.solvirix.scientificstudy.library.model.AssignModel
import com.solvirix.scientificstudy.library.model.question.QuestionModel
import java.util.Locale

class LibQuestionsAdapter (context: Context)
    : BaseListAdapter<QuestionModel, LibQuestionsAdapter.MyViewHolder>(QuestionModel.DIFF_CALLBACK) {

    /**
     * Gets clicks from the nested assigned-class lists; while it is null those clicks are dropped.
     */
    var assignAdapterListener: AssignAdapterListener? = null
    /**
     * Read on every bind, so a change to the stored role or ids shows up the next time a row is
     * bound.
     */
    var userPref: UserPreference = UserPreference.getInstance(context)
    private var listener: OnItemClickListener? = null
    /**
     * The full question list set by modifyList; currentList holds only what is shown, which after
     * filtering can be fewer items.
     */
    private var unfilteredList: ArrayList<QuestionModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.r_lib_questions, parent, false))
    }

    override fun bind(viewHolder: MyViewHolder, position: Int, item: QuestionModel)  {
        viewHolder.bindViewHolder(item)
    }

    /**
     * Reads from the shown list, so a position from a click callback maps to the row the user saw,
     * even while a filter is active.
     */
    fun getItemData(position: Int): QuestionModel? {
        return getItem(position)
    }
    override fun getViewHolder(view: View, viewType: Int): MyViewHolder {
        return MyViewHolder(view)
    }
    /**
     * The data binding is created once per inflated view in init and reused on every bind of a
     * recycled row.
     */
    inner class MyViewHolder(v: View)
        : BaseViewHolder<QuestionModel>(v), View.OnClickListener{

        var binding: RLibQuestionsBinding? = null
        init {
            binding = DataBindingUtil.bind(itemView)
        }

        override fun onClick(v: View) {
            listener?.onItemClick(absoluteAdapterPosition, v)
        }

        /**
         * Each bind resets all row views and listeners from the item and the current user, because
         * recycled views keep state from earlier items.
         */
        override fun bindViewHolder(item: QuestionModel) {
            val userData = userPref.userData
            val roleTitle = userData.roleTitle
            binding!!.txtQueTitle.text = item.title
            // For example quesType "MCQ", mark 2 and diffLevel "Easy" give "MCQ, Point: 2,
            // Difficulty: Easy".
            binding!!.txtQuestionDetail.text = item.quesType + ", Point: "+ item.mark + ", Difficulty: "+item.diffLevel
            binding!!.imgMore.visibility = View.VISIBLE
            var isViewOnly: Boolean
            var name = ""
            var on = ""

            // Each part stays empty when its field is null or empty, so the text is "By X", " On
            // Y", both joined, or empty.
            if (!item.createdByName.isNullOrEmpty()) {
                name = "By ${item.createdByName}"
            }
            if (!item.createdOnString.isNullOrEmpty()) {
                on = " On ${item.createdOnString}"
            }
            binding!!.txtIncludeMedia.text = name + on
            // A Parent acts for a student, so ownership compares the creator's student id with the
            // stored studentId; other roles compare creator and user ids.
            val createdBy = if (roleTitle == "Parent") {
                item.createdByStudentId
            } else {
                item.createdBy
            }

            val user = if (roleTitle == "Parent") {
                userData.studentId
            } else {
                userData.userId
            }
            // true when the user may only view the question, not edit or delete it
            isViewOnly = !(createdBy == user || item.isAllowEdit)
            // Delete and Edit show only for the creator or when editing is allowed; View takes
            // Edit's place otherwise, so exactly one of View and Edit is visible.
            binding!!.txtDelete.visibility = if (isViewOnly) View.GONE else View.VISIBLE
            // Every handler reads absoluteAdapterPosition at click time rather than at bind time,
            // and the listener tells the actions apart by the view it receives.
            binding!!.txtDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.onItemClick(absoluteAdapterPosition, view)
                }
            })

            binding!!.txtView.visibility = if (isViewOnly) View.VISIBLE else View.GONE
            binding!!.txtEdit.visibility = if (isViewOnly) View.GONE else View.VISIBLE

            if (isViewOnly) {
                binding!!.txtView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener!!.onItemClick(absoluteAdapterPosition, view)
                    }
                })
            } else {
                binding!!.txtEdit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener!!.onItemClick(absoluteAdapterPosition, view)
                    }
                })
            }

            // A Parent sees Preview under the same rule as editing, Teacher and Admin always see
            // it, and other roles leave its visibility as it was.
            when (roleTitle) {
                "Parent" -> {
                    binding!!.txtPreview.visibility = if (createdBy == user || item.isAllowEdit) View.VISIBLE else View.GONE
                }
                "Teacher", "Admin" -> binding!!.txtPreview.visibility =  View.VISIBLE
            }

            binding!!.txtShare.text = when (userData.roleTitle) {
                "Parent" -> "Practice with class"
                else -> "Assign to class"
            }

            binding!!.txtShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.onItemClick(absoluteAdapterPosition, view)
                }
            })
            binding!!.txtPreview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.onItemClick(absoluteAdapterPosition, view)
                }
            })
            binding!!.imgMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.onItemClick(absoluteAdapterPosition, view)
                }
            })
            binding!!.txtShareApp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.onItemClick(absoluteAdapterPosition, view)
                }
            })

            // The question's assignClassSubject list is wrapped in one AssignModel, so the nested
            // adapter gets exactly one group, which expandAllGroup opens.
            val assignModel = AssignModel()
            assignModel.assignClassSubject = item.assignClassSubject!!
            val assignList = assignModel.assignClassSubject
            if (assignList != null) {
                // An empty assignment list swaps the nested list for a prompt to share the
                // question.
                if (assignList.isEmpty()){
                    setEmptyMessage()
                } else {
                    hideEmptyMessage()

                    val context = itemView.context
                    val nestList = arrayListOf(assignModel)
                    // A new nested adapter and layout manager are built on every bind of a row
                    // with assignments.
                    val assignedAdapter = AssignedAdapter(context, nestList)
                    assignedAdapter.setEnableAnimation(true)
                    assignedAdapter.adapterListener = object : AssignedAdapter.AdapterListener {
                        override fun onItemClick(position: Int, view: View?) {
                            // Forwards the outer row position, two fixed zeros and the child
                            // position, so the receiver can find both the question and the
                            // assigned entry.
                            assignAdapterListener?.onChildClick(absoluteAdapterPosition, 0, 0, position, view!!)
                        }
                    }
                    assignedAdapter.expandAllGroup()
                    val rvAssigned = binding!!.rvAssigned
                    rvAssigned.layoutManager = LinearLayoutManager(itemView.context)
                    // Nested scrolling is off so the inner list scrolls with the outer list
                    // instead of on its own.
                    rvAssigned.isNestedScrollingEnabled = false
                    rvAssigned.adapter = assignedAdapter
                }
            }
        }
        /**
         * This and setEmptyMessage toggle between the nested list and the message; exactly one of
         * the two is visible.
         */
        private fun hideEmptyMessage() {
            binding!!.includeBinding!!.noRecord.visibility = View.GONE
            binding!!.rvAssigned!!.visibility = View.VISIBLE
            binding!!.includeBinding!!.noRecordMsg.text = ""
        }

        private fun setEmptyMessage() {
            binding!!.includeBinding!!.noRecord.visibility = View.VISIBLE
            binding!!.rvAssigned!!.visibility = View.GONE
            binding!!.includeBinding!!.noRecordMsg.text = "Not assigned to classes. Please share"
        }
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not reach
     * filtering; it does not change what is shown, which needs submitList.
     */
    fun modifyList(list: List<QuestionModel>) {
        unfilteredList = ArrayList()
        unfilteredList!!.addAll(list)
    }

    fun deleteItemData(data: QuestionModel?) {
        val tempList = unfilteredList!!.toMutableList()
        // Items are matched by id, so every copy with that id goes; with a null data only items
        // whose id is null match.
        tempList.removeAll(unfilteredList!!.filter { v -> v.id == data?.id })
        // The filter source keeps the shortened list, and the shown list, which is read-only, is
        // replaced by a copy without the item.
        unfilteredList = ArrayList(tempList)
        submitList(currentList.filter { v -> v.id != data?.id })
        // Redraws every row in addition to the diff-based update started by submitList.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    /**
     * Matches the query as a substring of each title, ignoring case under Locale.ROOT; "cell"
     * matches "Plant Cells". An empty query brings back the full list, and with no list from
     * modifyList the result is empty.
     */
    fun getFilter(): Filter? {

        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val query = constraint.toString()
                val filterList = ArrayList<QuestionModel>()
                val results = FilterResults()

                if (query.isNotEmpty()) {
                    unfilteredList?.let {
                        for (item in it) {
                            if (item.title!!.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                                filterList.add(item)
                            }
                        }
                    }
                } else {
                    unfilteredList?.let { filterList.addAll(it) }
                }
                results.values = filterList
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Android runs this on the main thread with the list from performFiltering, which
                // replaces the shown rows.
                val list = filterResults.values as MutableList<QuestionModel>?
                submitList(list)
            }
        }
    }

    /**
     * The same row layout that onCreateViewHolder inflates.
     */
    override fun getRowLayoutId(viewType: Int): Int {
        return R.layout.r_lib_questions
    }
}
