/*
 * Robolectric tests that drive the learning-material screens against a StubServer, started before
 * each test and stopped after it. Each test opens a folder through Folders, adds or edits
 * attachments (links, rich-text items, camera, documents), saves, and then checks both the screen
 * and what the server stored. The stored data is read back through the app's own REST service in
 * detail(). attachments() must run before rows are tapped by index, and typeText() assumes the
 * text dialog is the latest one shown.
 */
package com.solvirix.scientificstudy.material

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.github.irshulx.Editor
import com.solvirix.scientificstudy.AppDriver
import com.solvirix.scientificstudy.Base.Repo.DataRepo
import com.solvirix.scientificstudy.Base.Repo.restService.IService
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.library.Folders
import com.solvirix.scientificstudy.material.adapter.MaterialMediaAdapter
import com.solvirix.scientificstudy.material.model.MaterialDetailData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class MaterialJobsTest {
    private lateinit var server: StubServer

    @Before fun start() { server = AppDriver.startServer() }
    @After fun stop() { server.stop() }

    /**
     * Fetches the material straight from the server with the signed-in user's ids from
     * UserPreference, so assertions see what was kept rather than what the screen shows; the !!
     * fail the test on a null body or data.
     */
    private fun detail(id: Int): MaterialDetailData {
        val app = RuntimeEnvironment.getApplication()
        val u = UserPreference.getInstance(app).userData
        return DataRepo(IService::class.java, app).service
            .getMaterialDetail(u.userId, u.schoolId, u.studentId, u.academicyearId, id).execute().body()!!.data!!
    }

    /**
     * Folders.idle repeats measure and layout at a fixed 1080 by 4000 size until the child count
     * equals the adapter's item count, so getChildAt(i) in the tests is adapter position i.
     */
    private fun attachments(screen: Activity): RecyclerView = screen.findViewById<RecyclerView>(R.id.recyclerView).also {
        Folders.idle { it.measure(0, 0); it.layout(0, 0, 1080, 4000); it.childCount == it.adapter!!.itemCount }
    }

    /**
     * Opens the attachment popup, picks Link, fills the link field and confirms it; the validation
     * outcome is read afterwards through Folders.dialogMessage().
     */
    private fun addLink(screen: Activity, link: String) {
        screen.findViewById<View>(R.id.txtAttachment).performClick()
        Folders.popupPick("Link")
        screen.findViewById<EditText>(R.id.edtVideoLink).setText(link)
        screen.findViewById<View>(R.id.imgDone).performClick()
    }

    /** Types [text] into the text item dialog last shown and confirms it. */
    private fun typeText(text: String) {
        // The cast fails the test if the latest dialog is not an AlertDialog. Child 0 of the
        // Editor is its only EditText, the one it adds to itself when built.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<Editor>(R.id.editor).getChildAt(0) as EditText).setText(text)
        dialog.findViewById<View>(R.id.positiveBtn).performClick()
        // Lets the confirmed text reach the adapter, and the server for saved items, before the
        // next assertion.
        Folders.idle()
    }

    @Test
    fun addMaterial() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        Folders.row(main, "Revision notes").findViewById<View>(R.id.imgMoreOption).performClick()
        Folders.popupPick("Add learning material")
        val add = AppDriver.nextActivity() as AddMaterialActivity
        // Saving with an empty title must stop at the title error dialog.
        add.mViewBinding.txtSave.performClick()
        assertEquals("Required material title", Folders.dialogMessage())

        addLink(add, "not a link")
        assertEquals("Please enter valid link", Folders.dialogMessage())
        addLink(add, "https://example.org/leaf")
        add.findViewById<View>(R.id.txtAttachment).performClick()
        Folders.popupPick("Text")
        typeText("Leaves are green")
        // One link and one text item: the invalid link added nothing.
        assertEquals(2, attachments(add).adapter!!.itemCount)
        // Without the camera right, the camera entry asks for it.
        add.findViewById<View>(R.id.txtAttachment).performClick()
        Folders.popupPick("Camera")
        assertTrue(Manifest.permission.CAMERA in shadowOf(add).lastRequestedPermission.requestedPermissions)

        add.findViewById<EditText>(R.id.edtQueTitle).setText("Leaf shapes")
        add.mViewBinding.txtSave.performClick()
        // Save finishes the screen only after the server accepted it, so the test waits for
        // isFinishing.
        assertTrue(Folders.idle { add.isFinishing })
        // The new material is stored under id 4, which detail(4) below also relies on.
        val item = Folders.serverItem(1, 1, 4)!!
        assertEquals("Leaf shapes", item.title)
        val kept = detail(4).itemAttachment
        // Types are kept in the order added: 1 for the link, then 8 for the text item, whose
        // stored content is the Editor's HTML holding the typed words.
        assertEquals(listOf(1, 8), kept.map { it.attachmentType })
        assertEquals("https://example.org/leaf", kept[0].attachment)
        assertTrue(kept[1].attachment!!.contains("Leaves are green"))
    }

    @Test
    fun viewAndEditMaterial() {
        // Another teacher's material opens read-only.
        val main = Folders.open("teacher", "Grade 6", "Mathematics")
        Folders.expand(main, "Numbers")
        Folders.row(main, "Halves and quarters").findViewById<View>(R.id.txtTitle).performClick()
        val view = AppDriver.nextActivity() as EditMaterialActivity
        // The detail loads asynchronously, so the test waits for the title before checking the
        // read-only state.
        Folders.idle { view.findViewById<EditText>(R.id.edtQueTitle).text.isNotEmpty() }
        assertEquals(View.GONE, view.mViewBinding.txtSave.visibility)
        assertFalse(view.findViewById<EditText>(R.id.edtQueTitle).isEnabled)
        view.finish()

        // Under Science, "Parts of a plant" is this teacher's own material, opened through its
        // edit checkbox instead of its title.
        Folders.pick(main, R.id.spMasterSubject, "Science")
        Folders.expand(main, "Plants")
        Folders.row(main, "Parts of a plant").findViewById<View>(R.id.cbEdit).performClick()
        val edit = AppDriver.nextActivity() as EditMaterialActivity
        assertEquals(View.VISIBLE, edit.mViewBinding.txtSave.visibility)
        val rv = attachments(edit)
        // The material starts with two attachments; position 1 is its saved text item.
        assertTrue(Folders.idle { attachments(edit).adapter!!.itemCount == 2 })
        rv.getChildAt(1).findViewById<View>(R.id.editor).performClick()
        typeText("Leaves make sugar")
        // Editing a saved text item reaches the server without pressing save; the test waits until
        // detail(1) shows the new words.
        assertTrue(Folders.idle { detail(1).itemAttachment[1].attachment!!.contains("Leaves make sugar") })
        // A text not yet saved is changed in place when edited.
        edit.findViewById<View>(R.id.txtAttachment).performClick()
        Folders.popupPick("Text")
        typeText("Roots drink")
        assertTrue(Folders.idle { attachments(edit).adapter!!.itemCount == 3 })
        rv.getChildAt(2).findViewById<View>(R.id.editor).performClick()
        typeText("Roots drink water")
        assertEquals(3, attachments(edit).adapter!!.itemCount)
        // The edited unsaved item keeps its position and type 8 instead of being added as a fourth
        // row.
        assertTrue((rv.adapter as MaterialMediaAdapter).getItemData(2).let { it.mediaType == 8 && "Roots drink water" in it.text })
        rv.getChildAt(2).findViewById<View>(R.id.imgDeleteImage).performClick()
        Folders.confirm()
        // Removes the unsaved text at position 2 and then the saved item at position 0, each
        // confirmed, leaving one row.
        rv.getChildAt(0).findViewById<View>(R.id.imgDeleteImage).performClick()
        Folders.confirm()
        assertTrue(Folders.idle { rv.adapter!!.itemCount == 1 })
        // The saved deletion is already on the server before any save, leaving only the type-8
        // text.
        assertEquals(listOf(8), detail(1).itemAttachment.map { it.attachmentType })

        // A document of one's own, from the system picker (a content Uri), is uploaded on save.
        val doc = Uri.parse("content://com.android.providers.downloads.documents/document/notes.pdf")
        // Robolectric's content resolver serves these bytes for the Uri, so the upload has a body
        // to read.
        shadowOf(edit.contentResolver).registerInputStream(doc, ByteArrayInputStream("%PDF-1.4".toByteArray()))
        shadowOf(edit.application).grantPermissions(Manifest.permission.CAMERA)
        edit.findViewById<View>(R.id.txtAttachment).performClick()
        Folders.popupPick("Document")
        // Answers the picker intent the screen started with RESULT_OK and the document Uri as
        // data, as the system picker would.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(doc))
        edit.mViewBinding.txtSave.performClick()
        assertTrue(Folders.idle { ShadowToast.getTextOfLatestToast() == "Learning material updated" })
        // The uploaded document is stored as type 3, after the remaining text item.
        assertEquals(listOf(8, 3), detail(1).itemAttachment.map { it.attachmentType })
    }

    @Test
    fun textItemsStopAtTen() {
        val main = Folders.open("teacher", "Grade 6", "Science")
        Folders.row(main, "Plants").findViewById<View>(R.id.imgMoreOption).performClick()
        Folders.popupPick("Add learning material")
        val add = AppDriver.nextActivity() as AddMaterialActivity
        // Eleven rounds: the first ten open the text dialog and are typed; the eleventh pick must
        // show the limit message instead, so typeText is skipped when it is 10.
        repeat(11) {
            add.findViewById<View>(R.id.txtAttachment).performClick()
            Folders.popupPick("Text")
            if (it < 10) typeText("Fact $it")
        }
        assertEquals("You can add 10 text value content in the material.", Folders.dialogMessage())
        assertEquals(10, attachments(add).adapter!!.itemCount)
    }
}
