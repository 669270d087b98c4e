/*
 * Lists the school's classes from getClassList, lets the user filter them and opens an edit form
 * for a class. onViewCreated binds the views, shows the search box and adds a watcher that passes
 * each text change to the adapter's filter, then loads the list. refreshData fetches the classes,
 * and showClasses builds a new ClassListAdapter for each reply and stores it in adapter. The more
 * icon on a row opens a popup whose edit entry starts AddEditClassActivity through editLauncher,
 * and a RESULT_OK return reloads the list.
 */
package com.solvirix.scientificstudy.classroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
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

/** Every class of the school (ClassListAdapter), with a search box and an edit entry per class. */
class ClassesListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var txtEmpty: TextView
    private lateinit var edtSearch: EditText
    /**
     * Null until the first reply arrives, so text typed before then filters nothing until
     * showClasses applies it.
     */
    private var adapter: ClassListAdapter? = null

    /**
     * Registered as a property initializer, before the fragment is created, as
     * registerForActivityResult requires. Only RESULT_OK triggers a reload, so a cancelled edit
     * leaves the list as it is.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) refreshData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_shell_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        txtEmpty = view.findViewById(R.id.txtEmpty)
        edtSearch = view.findViewById(R.id.edtSearch)
        // This screen makes the shared layout's search box visible.
        edtSearch.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter?.filter?.filter(s.toString())
            }
        })
        refreshData()
    }

    fun refreshData() {
        // Also reached from the result launcher. Without a view there are no bound widgets to
        // fill, so nothing is requested.
        if (view == null) return
        // With no stored user no request is made, and the list keeps what it showed.
        val user = UserPreference.getInstance(requireContext()).userData ?: return
        DataRepo(IService::class.java, context).service
            .getClassList(user.userId, user.schoolId, user.studentId)
            .enqueue(object : Callback<DataBean<ArrayList<ClassModel>>> {
                override fun onResponse(
                    call: Call<DataBean<ArrayList<ClassModel>>>,
                    response: Response<DataBean<ArrayList<ClassModel>>>
                ) {
                    // The view may be gone by the time the reply arrives. A null body or null data
                    // shows the empty state.
                    if (view != null) showClasses(response.body()?.data ?: ArrayList())
                }

                override fun onFailure(call: Call<DataBean<ArrayList<ClassModel>>>, t: Throwable) {
                    Log.e("ClassesListFragment", "Class list failed", t)
                    // A failed request is shown the same way as an empty class list.
                    if (view != null) showClasses(ArrayList())
                }
            })
    }

    private fun showClasses(list: ArrayList<ClassModel>) {
        txtEmpty.setText(R.string.msg_no_class)
        txtEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Each load builds a new adapter, which replaces the old one and its click listener.
        val classAdapter = ClassListAdapter(requireContext(), list)
        classAdapter.setIsMoreMenu(true)
        classAdapter.setOnItemClickListener(object : ClassListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                // Only taps on imgMore open the menu; this listener ignores other taps on the row.
                if (view?.id == R.id.imgMore) showMoreMenu(view, classAdapter.getItemData(position))
            }
        })
        adapter = classAdapter
        recyclerView.adapter = classAdapter
        val query = edtSearch.text.toString()
        // Applies the current search text again, so a list typed down to "10" stays narrowed after
        // a reload.
        if (query.isNotEmpty()) classAdapter.filter.filter(query)
    }

    private fun showMoreMenu(anchor: View, classModel: ClassModel) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.inflate(R.menu.class_more_menu)
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_edit_class) {
                editLauncher.launch(
                    Intent(requireContext(), AddEditClassActivity::class.java)
                        .putExtra(AddEditClassActivity.EXTRA_CLASS_DATA, Gson().toJson(classModel))
                )
            }
            // Returns true for every menu item, so items other than edit also count as handled.
            true
        }
        popup.show()
    }
}
