/*
 * Loads the signed-in user's classes with one getClassList request when the sheet's view is
 * created, then fills a list with them or shows an empty message when there are none or the
 * request fails. The tapped class reaches the host activity only if that activity implements
 * ClassListListener, as checked in onAttach. A tap always closes the sheet, and each result gets a
 * newly built adapter.
 */
package com.solvirix.scientificstudy.Dashboard.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Dashboard.adapter.ClassListAdapter
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.classroom.model.DataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bottom sheet listing the user's classes; a tapped class goes to the host's ClassListListener.
 */
class BSClassListFragment : BottomSheetDialogFragment() {

    interface ClassListListener {
        fun onClassListRowClick(itemData: ClassModel)
    }

    private var listener: ClassListListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtEmpty: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host activity is checked. A parent fragment implementing the interface is not
        // picked up, and in that case taps just close the sheet.
        if (context is ClassListListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_shell_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        txtEmpty = view.findViewById(R.id.txtEmpty)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        loadClasses()
    }

    private fun loadClasses() {
        // With no stored user, no request is made and no adapter is set, so the list stays blank.
        val user = UserPreference.getInstance(requireContext()).userData ?: return
        DataRepo(IService::class.java, context).service
            .getClassList(user.userId, user.schoolId, user.studentId)
            .enqueue(object : Callback<DataBean<ArrayList<ClassModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<ClassModel>>>,
                    response: Response<DataBean<ArrayList<ClassModel>>>
                ) {
                    // The reply is dropped once the view is gone, because showClasses touches the
                    // views and needs an attached context.
                    if (view == null) return
                    // A response with no body, as with an HTTP error status, or with null data is
                    // shown as an empty list.
                    showClasses(response.body()?.data ?: ArrayList())
                }

                override fun onFailure(call: Call<DataBean<ArrayList<ClassModel>>>, t: Throwable) {
                    Log.e("BSClassListFragment", "Class list failed", t)
                    if (view == null) return
                    showClasses(ArrayList())
                }
            })
    }

    private fun showClasses(list: ArrayList<ClassModel>) {
        txtEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        txtEmpty.setText(R.string.msg_no_class)
        val adapter = ClassListAdapter(requireContext(), list)
        adapter.setOnItemClickListener(object : ClassListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                // The listener is told before dismiss(), so it receives the class while the sheet
                // is still attached.
                listener?.onClassListRowClick(adapter.getItemData(position))
                dismiss()
            }
        })
        recyclerView.adapter = adapter
    }

    companion object {
        @JvmStatic
        fun newInstance() = BSClassListFragment()
    }
}
