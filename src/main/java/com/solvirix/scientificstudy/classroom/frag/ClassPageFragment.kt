/*
 * Base for the class room tabs. Each tab fetches one list for the chosen class and shows it in
 * fragment_shell_list. load takes an explicit class or the one stored in UserPreference, records
 * its id in loadedClassId and calls the subclass's request. The subclass enqueues with callback,
 * which passes data on only while the view exists, and then calls show with its adapter and
 * empty-state text. onResume compares the stored selection with loadedClassId and reloads when
 * they differ.
 */
package com.solvirix.scientificstudy.classroom.frag

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.Model.UserModel
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility
import com.solvirix.scientificstudy.classroom.model.DataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A class room page showing the selected class's data from the server (fragment_shell_list).
 * It loads when its view is made, and again on resume if another class was picked meanwhile.
 */
abstract class ClassPageFragment : Fragment() {

    protected lateinit var recyclerView: RecyclerView
    private lateinit var txtEmpty: TextView
    /**
     * Id of the class last handed to load, or null when none was selected; onResume compares the
     * stored selection against it.
     */
    private var loadedClassId: Int? = null

    /** Asks the server for the page's data of [classId]. */
    protected abstract fun request(service: IService, user: UserModel, classId: Int)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_shell_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        txtEmpty = view.findViewById(R.id.txtEmpty)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        load()
    }

    override fun onResume() {
        super.onResume()
        val selected = UserPreference.getInstance(requireContext()).classData?.Id
        // If class 5 was loaded and the user picked class 7 elsewhere, coming back reloads. If
        // both are still 5, nothing is fetched, and a null selection matching a null loadedClassId
        // also skips the load.
        if (selected != loadedClassId) load()
    }

    protected fun load(classData: ClassModel? = null) {
        // Before onViewCreated, or after the view is destroyed, there are no bound widgets, so
        // nothing is requested.
        if (view == null) return
        val pref = UserPreference.getInstance(requireContext())
        val selected = classData ?: pref.classData
        val user = pref.userData
        // Recorded before the null check, so a missing selection is not retried on each resume;
        // null equals null in onResume.
        loadedClassId = selected?.Id
        if (selected == null || user == null) {
            show(null, R.string.msg_select_class_first)
            return
        }
        // A null Id is passed to request as 0.
        request(DataRepo(IService::class.java, context).service, user, selected.Id ?: 0)
    }

    /** Shows [adapter], or [emptyMsg] when it is null or empty. */
    protected fun show(adapter: RecyclerView.Adapter<*>?, @StringRes emptyMsg: Int) {
        recyclerView.adapter = adapter
        // A null adapter clears the list and, like an empty one, shows emptyMsg.
        val empty = adapter == null || adapter.itemCount == 0
        txtEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        txtEmpty.setText(emptyMsg)
    }

    protected fun openLink(link: String) {
        Utility.openLinkInSystemBrowser(link, R.string.urlError, requireContext())
    }

    /** A callback handing the reply's data (null on failure) to [onData] while the view lives. */
    protected fun <T> callback(onData: (T?) -> Unit) = object : Callback<DataBean<T>> {
        override fun onResponse(call: Call<DataBean<T>>, response: Response<DataBean<T>>) {
            // A reply that arrives after the view is destroyed is dropped. A null body or null
            // data reaches onData as null.
            if (view != null) onData(response.body()?.data)
        }

        override fun onFailure(call: Call<DataBean<T>>, t: Throwable) {
            Log.e(javaClass.simpleName, "Request failed", t)
            if (view != null) onData(null)
        }
    }
}
