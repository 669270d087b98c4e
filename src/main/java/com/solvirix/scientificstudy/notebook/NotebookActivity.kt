/*
 * In onCreate, loads the current user's notes from a private preferences file and shows them in a
 * plain ListView. Each add appends a trimmed, non-empty note to the in-memory list and rewrites
 * the whole list as JSON under the user's key. The ArrayAdapter wraps that same list, so appending
 * to it and then calling notifyDataSetChanged refreshes the rows. No step here removes or edits a
 * note.
 */
package com.solvirix.scientificstudy.notebook

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.Utilities.Utility

/** The user's own notes, kept on the device in SharedPreferences (one JSON list per user). */
class NotebookActivity : AppCompatActivity() {

    private lateinit var edtNote: EditText
    private lateinit var txtEmpty: TextView
    private lateinit var adapter: ArrayAdapter<String>
    private val notes = ArrayList<String>()
    private val gson = Gson()

    /**
     * Computed on every access: user 42 gives notes_42, and when there is no user data or no
     * userId it falls back to notes_0.
     */
    private val key: String
        get() = "notes_" + (UserPreference.getInstance(this).userData?.userId ?: 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notebook)
        edtNote = findViewById(R.id.edtNote)
        txtEmpty = findViewById(R.id.txtEmpty)
        val stored = prefs().getString(key, null)
        // A missing key leaves the list empty. The TypeToken keeps the element type so that Gson
        // builds a list of strings.
        if (stored != null) notes.addAll(gson.fromJson<List<String>>(stored, object : TypeToken<List<String>>() {}.type))
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, notes)
        findViewById<ListView>(R.id.listNotes).adapter = adapter
        findViewById<Button>(R.id.btnAdd).setOnClickListener { addNote() }
        showEmpty()
    }

    private fun prefs() = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private fun addNote() {
        val note = edtNote.text.toString().trim()
        // Whitespace-only input is trimmed to empty and rejected with a toast, without saving
        // anything.
        if (note.isEmpty()) {
            Utility.showToast(this, getString(R.string.msg_enter_note))
            return
        }
        notes.add(note)
        // The whole list is saved, not just the new note, and apply queues the write to disk in
        // the background.
        prefs().edit().putString(key, gson.toJson(notes)).apply()
        adapter.notifyDataSetChanged()
        edtNote.setText("")
        showEmpty()
    }

    /**
     * Shows the empty-state text only while the list holds no notes.
     */
    private fun showEmpty() {
        txtEmpty.visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val PREF_NAME = "notebook"
    }
}
