/*
 * Checks Helper's string and array functions and its copy of a picked file from a content URI,
 * under Robolectric. The copy case registers stream content on the shadow content resolver. For
 * the refused case it also installs NamedPicker under the authority named, so the copy reads its
 * display name from that provider's cursor.
 */
package com.solvirix.scientificstudy.Utilities

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.os.Environment
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.appcompat.widget.AppCompatTextView
import com.solvirix.scientificstudy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelperTest {

    @Test
    fun htmlAndYoutubeLinksAreRecognised() {
        assertTrue(Helper.isHtml("<p>Water <b>boils</b></p>"))
        assertTrue(Helper.isHtml("line<br/>break"))
        assertTrue(Helper.isHtml("salt &amp; water"))
        // Bare angle brackets and an ampersand with no entity name do not count as HTML, while a
        // tag, a self-closing br or &amp; each do; null gives false.
        assertFalse(Helper.isHtml("5 < 6 and 7 > 3 & so on"))
        assertFalse(Helper.isHtml(null))

        val watch = "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=10s"
        val short = "https://youtu.be/dQw4w9WgXcQ?t=5"
        val other = "https://vimeo.com/123456"
        assertTrue(Helper.isYoutubeUrl(watch))
        assertTrue(Helper.isYoutubeUrl(short))
        assertFalse(Helper.isYoutubeUrl(other))
        assertEquals("dQw4w9WgXcQ", Helper.extractYTId(watch))
        assertEquals("dQw4w9WgXcQ", Helper.extractYTId(short))
        // A non-YouTube link yields an empty id, not null.
        assertEquals("", Helper.extractYTId(other))
    }

    @Test
    fun changeTextStylesAKeywordWhateverItsCase() {
        val view = AppCompatTextView(RuntimeEnvironment.getApplication()).apply { text = "Plants need Light and water" }
        // The keyword is in lower case while the text has it capitalised; "Plants need " is 12
        // characters long, so the match spans 12 to 17.
        Helper.changeText(view.context, view, arrayOf("light"), R.color.red)
        val spans = (view.text as Spanned).getSpans(0, view.text.length, StyleSpan::class.java)
        // Two StyleSpans are expected, both on that same range.
        assertEquals(listOf(12 to 17, 12 to 17), spans.map { (view.text as Spanned).getSpanStart(it) to (view.text as Spanned).getSpanEnd(it) })
    }

    @Test
    fun removeDropsOnlyAnIndexInRange() {
        val tabs = arrayOf("Online Classes", "Exam", "Members")
        assertEquals(listOf("Online Classes", "Members"), Helper.remove(tabs, 1).toList())
        // Out-of-range indexes, below zero or equal to the length, hand back the very same array
        // instance, which assertSame checks; an index in range returns the elements without that
        // one.
        assertSame(tabs, Helper.remove(tabs, -1))
        assertSame(tabs, Helper.remove(tabs, 3))
    }

    @Test
    fun copyFilePathStaysInsideDownloads() {
        val context = RuntimeEnvironment.getApplication()
        val resolver = shadowOf(context.contentResolver)
        val good = Uri.parse("content://picker/docs/notes.txt")
        resolver.registerInputStream(good, "photosynthesis".byteInputStream())
        // The test expects the copy at Downloads/notes.txt, the URI's last path segment, holding
        // the registered stream's text.
        val path = Helper.getCopyFilePath(context, good)
        val downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        assertEquals(File(downloads, "notes.txt").canonicalPath, File(path).canonicalPath)
        assertEquals("photosynthesis", File(path).readText())

        // A picked file whose display name climbs out of Downloads is refused with the message.
        Robolectric.setupContentProvider(NamedPicker::class.java, "named")
        val escape = Uri.parse("content://named/docs/1")
        resolver.registerInputStream(escape, "x".byteInputStream())
        // For a name that leaves Downloads, the result is an empty path, a toast is shown and
        // nothing is written in the parent of Downloads.
        assertEquals("", Helper.getCopyFilePath(context, escape))
        assertEquals("File access not allowed", ShadowToast.getTextOfLatestToast())
        assertFalse(File(downloads.parentFile, "escape.txt").exists())
    }

    /** A document provider that names every file "../escape.txt". */
    class NamedPicker : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its projection or selection, returns one row whose display name
         * climbs to the parent directory; the other operations do nothing.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("../escape.txt")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
