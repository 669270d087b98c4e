/*
 * Runs dashboard code under Robolectric with a fresh stub server per test. One test signs in as a
 * teacher, picks a class in the bottom sheet and checks it is stored and shown. The others check
 * the class filter and the binding of activity rows, laying lists out on a 1080x1920 screen so
 * their rows exist.
 */
package com.solvirix.scientificstudy.Dashboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.Model.ClassModel
import com.solvirix.scientificstudy.Base.activity.MainActivity
import com.solvirix.scientificstudy.Dashboard.adapter.ClassListAdapter
import com.solvirix.scientificstudy.Dashboard.fragment.BSClassListFragment
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.activity.ActivityDataAdapter
import com.solvirix.scientificstudy.activity.model.ActivityData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: StubServer

    /**
     * Each test starts its own server on a free port and stops it afterwards.
     */
    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    private val context get() = RuntimeEnvironment.getApplication()

    /** Lays a list out on a phone-sized screen so its rows are bound. */
    private fun layOut(list: RecyclerView) = list.apply {
        // A RecyclerView binds rows only when it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun pickingAClassStoresAndShowsIt() {
        // The cast fails the test if sign-in lands anywhere but MainActivity.
        val main = AppDriver.signIn("teacher", "teacher123") as MainActivity
        main.txtClassName.performClick()
        var adapter: ClassListAdapter? = null
        // The class list arrives from the server asynchronously, so this polls until the sheet
        // exists and its adapter has rows.
        AppDriver.idleUntil {
            val sheet = main.supportFragmentManager.findFragmentByTag("BSClassListFragment") as BSClassListFragment?
            adapter = sheet?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ClassListAdapter?
            (adapter?.itemCount ?: 0) > 0
        }
        // Laid out only after the data has arrived, so the bound rows include the loaded classes.
        val rows = layOut(main.supportFragmentManager.findFragmentByTag("BSClassListFragment")!!
            .requireView().findViewById(R.id.recyclerView))
        // Finds the row by name rather than position; first throws if no class is named 7-A.
        val row = (0 until adapter!!.itemCount).first { adapter!!.getItemData(it).Name == "7-A" }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.rowClass).performClick()
        AppDriver.idleUntil(1000)
        // The pick must reach both the stored preference and the dashboard header.
        assertEquals("7-A", UserPreference.getInstance(context).classData.Name)
        assertEquals("7-A", main.txtClassName.text.toString())
    }

    @Test
    fun classFilterNarrowsByNameAndEmptyRestoresAll() {
        // The null name checks that rows bind and filtering copes with a class that has no name.
        val classes = arrayListOf("6-A", "6-B", "7-A", null).map { n -> ClassModel().apply { Name = n } }
        val adapter = ClassListAdapter(context, ArrayList(classes))
        // Every row binds, the class without a name too.
        layOut(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })
        // "a" is expected to match "6-A" and "7-A" only, so matching is treated as
        // case-insensitive and the nameless class is dropped.
        adapter.filter.filter("a")
        // Filter results are published on the main looper, so the test waits for the count to
        // change.
        AppDriver.idleUntil { adapter.itemCount == 2 }
        assertEquals(listOf("6-A", "7-A"), (0 until adapter.itemCount).map { adapter.getItemData(it).Name })
        adapter.filter.filter("")
        AppDriver.idleUntil { adapter.itemCount == 4 }
        // An empty query brings back all four classes as the same objects, in their original
        // order.
        assertEquals(classes, (0 until adapter.itemCount).map { adapter.getItemData(it) })
    }

    @Test
    fun activityRowsShowSubHeaderTitleAndLink() {
        // One row has every field set and the other only a title, to check which parts are hidden.
        val full = ActivityData().apply { subHeader = "Unit 1"; title = "Plant cells"; link = "https://example.org/cells" }
        val bare = ActivityData().apply { title = "Revision" }
        val tapped = ArrayList<Int>()
        val rows = RecyclerView(context)
        rows.layoutManager = LinearLayoutManager(context)
        rows.adapter = ActivityDataAdapter(listOf(full, bare), object : ActivityDataAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) { tapped.add(position) }
        })
        layOut(rows)
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id)
        assertEquals(listOf("Unit 1", "Plant cells", "https://example.org/cells"),
            listOf(R.id.txtSubheader, R.id.txtDis, R.id.txtLink).map { text(0, it).text.toString() })
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.linLink).visibility)
        // A missing sub-header hides its view, and a missing link hides the whole link area.
        assertEquals(View.GONE, text(1, R.id.txtSubheader).visibility)
        assertEquals("Revision", text(1, R.id.txtDis).text.toString())
        assertEquals(View.VISIBLE, text(1, R.id.txtDis).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.linLink).visibility)
        // Tapping the link area reports the row's position to the listener.
        row(0).findViewById<View>(R.id.linLink).performClick()
        assertEquals(listOf(0), tapped)
    }
}
