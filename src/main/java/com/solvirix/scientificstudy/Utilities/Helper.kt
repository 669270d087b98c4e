/*
 * A stateless set of Android helpers: regex checks for HTML markup and YouTube links, span styling
 * applied to one substring of a TextView's current text, height animations that open and close a
 * view, an image base URL built from stored preferences, share and file-picker intents, and
 * copying a picked content Uri into the app's external Downloads folder. Each span helper builds a
 * Spannable from the view's current text, styles the first occurrence of the target, and writes it
 * back to the same view. File import is a two-step flow. openFile launches the picker through the
 * caller's launcher, and the Uri returned to that launcher goes to getCopyFilePath, which checks
 * the destination path and then copies the bytes with createFileFromStream. The only shared value
 * is the precompiled htmlPattern.
 */
package com.solvirix.scientificstudy.Utilities

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.solvirix.scientificstudy.Base.Constants
import com.solvirix.scientificstudy.Preference.UserPreference
import com.solvirix.scientificstudy.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

/**
 * A Kotlin object, so there is a single instance and callers use members as Helper.name.
 */
object Helper {
    /**
     * Matches an opening tag with a word name and optional attributes whose values may be
     * double-quoted, single-quoted or bare, for example <a href="x"> or <p>.
     */
    const val TAG_START =
        "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>"

    /**
     * Matches a closing tag such as </b>; htmlPattern only uses it after a start tag.
     */
    const val TAG_END = "</\\w+>"
    /**
     * Same attribute grammar as TAG_START but ending in "/>", for example <br/> or <img src='a'/>.
     */
    const val TAG_SELF_CLOSING =
        "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/>"
    /**
     * Only named entities match, because a letter must follow "&", so a numeric form like "&#39;"
     * is not counted.
     */
    const val HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;"
    /**
     * DOTALL lets ".*" cross newlines, so a start tag and end tag on different lines still match.
     * An entity needs at least two characters after "&": "&amp;" matches, "&a;" does not.
     */
    val htmlPattern: Pattern = Pattern.compile(
        "(" + TAG_START + ".*" + TAG_END + ")|(" + TAG_SELF_CLOSING
                + ")|(" + HTML_ENTITY + ")", Pattern.DOTALL
    )

    /**
     * Returns a new array without the element at index, for example ["a","b","c"] with index 1
     * gives ["a","c"]; an out-of-range index returns the same array instance, not a copy.
     */
    fun remove(arr: Array<String>, index: Int): Array<String> {
        // If the array is empty
        // or the index is not in array range
        // return the original array
        if (index < 0 || index >= arr.size) {
            return arr
        }

        // Copy into a list and drop the element at the index
        var newarr = arr.toMutableList()
        newarr.removeAt(index)
        return newarr.toTypedArray()
    }

    /**
     * Accepts any View and switches every focus, click and enabled flag together, so the view
     * cannot be reached by touch or focus while disabled; the cursor flag exists only on EditText.
     */
    fun enableDisableEditText(enable: Boolean, editText: View) {
        editText.isFocusable = enable
        editText.isFocusableInTouchMode = enable
        editText.isClickable = enable
        editText.isLongClickable = enable
        editText.isEnabled = enable
        if (editText is EditText) editText.isCursorVisible = enable
    }

    /**
     * Uses find(), so markup anywhere in the string counts: "Text <b>bold</b> end" gives true,
     * while "a < b" gives false, and null gives false without touching the pattern.
     */
    fun isHtml(htmlString: String?): Boolean {
        return htmlString != null && htmlPattern.matcher(htmlString).find()
    }

    /**
     * Colors only the first occurrence of replaceString with colorAccent; the context is
     * force-unwrapped, so it must not be null.
     */
    fun changeColor(context: Context?, editText: TextView, replaceString: String) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        // The span covers indexOf to indexOf plus length, for example "Read more here" with "more"
        // gives 5 to 9.
        val strend: Int = strstart + replaceString.length
        // The factory copies the current text together with any spans it already has, so earlier
        // styling stays on the new text.
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        val color: Int = ContextCompat.getColor(context!!, R.color.colorAccent)
        spanString.setSpan(ForegroundColorSpan(color), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.text = spanString
    }

    fun changeColorUnderLine(context: Context?, editText: TextView, replaceString: String) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length

        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        val color: Int = ContextCompat.getColor(context!!, R.color.colorAccent)
        spanString.setSpan(ForegroundColorSpan(color), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(UnderlineSpan(), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE makes the view keep its text as a Spannable, so later helpers can
        // start from it again.
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Underlines only the first occurrence of replaceString, found case-sensitively.
     */
    fun setUnderLine(editText: TextView, replaceString: String) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        spanString.setSpan(UnderlineSpan(), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }
    /**
     * Underlines the whole text; empty text returns early, so no span is created.
     */
    fun setUnderLine(editText: TextView) {
        var str = editText.getText().toString()
        if (str.isEmpty())
            return
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        spanString.setSpan(UnderlineSpan(), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * The color is a resource id resolved through the context, unlike changeTextBoldSizeColor,
     * which takes an already resolved color int.
     */
    fun setColorAndUnderLine(
        context: Context?,
        replaceString: String,
        editText: TextView,
        @ColorRes color: Int
    ) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        val newColor: Int = ContextCompat.getColor(context!!, color)
        spanString.setSpan(ForegroundColorSpan(newColor), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(UnderlineSpan(), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Resolves the string resource and delegates, so both overloads style the same way.
     */
    fun setColorAndUnderLine(
        context: Context,
        @StringRes replaceString: Int,
        editText: TextView,
        @ColorRes color: Int
    ) {
        setColorAndUnderLine(context, context.getString(replaceString), editText, color)
    }

    /**
     * Makes the first occurrence bold and 1.2 times larger, for example 14sp text becomes 16.8sp
     * on that range.
     */
    fun changeTextBoldSize(editText: AppCompatTextView, replaceString: String) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        spanString.setSpan(
            StyleSpan(Typeface.BOLD),
            strstart,
            strend,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanString.setSpan(RelativeSizeSpan(1.2f), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same range lookup as changeTextBoldSize but without the size change.
     */
    fun changeTextBold(editText: AppCompatTextView, replaceString: String) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        spanString.setSpan(
            StyleSpan(Typeface.BOLD),
            strstart,
            strend,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Splits the text on single spaces and compares each entry of str with each word, ignoring
     * case, so a word with punctuation attached, such as "atom." in the text, does not match
     * "atom".
     */
    fun changeText(context: Context, editText: AppCompatTextView, str: Array<String>, @ColorRes color : Int ) {
        val wholetext = editText.text.toString()

        var matchedWords = ArrayList<String>()

        /* Split statement */
        val words: List<String> = wholetext.split(" ")
        val spanString = Spannable.Factory.getInstance().newSpannable(wholetext)

        for (i in str.indices) {
            for (j in words.indices) {
                if (str.get(i).equals(words[j], ignoreCase = true)) {
                    matchedWords.add(str.get(i))
                }
            }
        }

        // Built from the plain string, so any spans already on the view are dropped in the result.
        val outputSpan = SpannableString(wholetext)

        for (k in 0 until matchedWords.size) {

            // Each match styles the first occurrence of that word, found the same case-insensitive
            // way it was matched, so a word that repeats gets stacked spans on the same range.
            val wordStartIndex: Int = wholetext.indexOf(matchedWords.get(k), ignoreCase = true)
            outputSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                wordStartIndex, wordStartIndex + matchedWords.get(k).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            outputSpan.setSpan(
                StyleSpan(Typeface.ITALIC),
                wordStartIndex, wordStartIndex + matchedWords.get(k).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            outputSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, color)),
                wordStartIndex,
                wordStartIndex + matchedWords.get(k).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

        editText.text = outputSpan

    }

    /**
     * color is used directly in ForegroundColorSpan, so callers pass a resolved color value rather
     * than a resource id.
     */
    fun changeTextBoldSizeColor(editText: AppCompatTextView, replaceString: String, color: Int) {
        val strstart: Int = editText.getText().toString().indexOf(replaceString)
        val strend: Int = strstart + replaceString.length
        val spanString = Spannable.Factory.getInstance().newSpannable(editText.text)
        spanString.setSpan(
            StyleSpan(Typeface.BOLD),
            strstart,
            strend,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanString.setSpan(RelativeSizeSpan(1.2f), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        spanString.setSpan(ForegroundColorSpan(color), strstart, strend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Reads the whole asset as one string; use closes the reader, and an IOException, such as a
     * missing asset, is printed and turned into null.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        val jsonString: String
        try {
            jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }

    fun isYoutubeUrl(youTubeURl: String): Boolean {
        // The whole string must match and the scheme is optional; youtube.com may carry www. or
        // m., and "youtu\.?be" accepts both youtu.be and youtube hosts.
        val pattern = Pattern.compile("^(https?://)?((www\\.|m\\.)?youtube\\.com|youtu\\.?be)/.+$")
        val matcher = pattern.matcher(youTubeURl)
        return youTubeURl.length > 0 && pattern.matcher(youTubeURl).matches()
    }

    fun extractYTId(ytUrl: String?): String? {
        var vId = ""
        val pattern =
            Pattern.compile("http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(ytUrl)
        // find() lets the URL appear inside longer text, and CASE_INSENSITIVE accepts upper-case
        // hosts.
        if (matcher.find()) {
            vId = matcher.group(1)!!
        }
        return vId
    }

    fun getCurrentDate(): String {
        // Two-digit day, abbreviated month name in the default locale and four-digit year, joined
        // by hyphens.
        val sdf = SimpleDateFormat("dd-MMM-yyyy")
        val currentCal = Calendar.getInstance()
        return sdf.format(currentCal.time)
    }
    fun expand(v: View) {
        // Measures with the parent's exact width and an unspecified height, so measuredHeight is
        // the content's natural height at that width.
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight=v.measuredHeight

        // Start from a height of 1 so the animation is not cancelled
        v.getLayoutParams().height =1;
        v.visibility= View.VISIBLE;
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The final frame switches to WRAP_CONTENT, so the view can still resize after the
                // animation; earlier frames scale linearly toward the measured height.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    LinearLayout.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Tells the animation system that each frame changes the view's bounds.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // Runs for one millisecond per dp of height, for example 300px at density 2 gives 150ms.
        a.duration=(targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    fun collapse(v: View) {
        // Starts from the last measured height, so the view is expected to have been laid out
        // already.
        val initialHeight=v.measuredHeight;
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view is hidden with GONE, and its height stays at the last
                // interpolated value.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Shrinks linearly, for example 200px at interpolatedTime 0.5 gives 100px.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        a.duration= (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(a)
    }

    /**
     * Builds HTTPS plus the stored school SubDomain plus the SUBDOMAIN suffix. It falls back to
     * IMAGE_BASE_URL when there is no preference instance, no school data or no subdomain.
     */
    fun imageBaseUrl(context: Context): String {
        val userPreference = UserPreference.getInstance(context)
        if (userPreference != null) {
            val schoolData = userPreference.schoolData
            if (schoolData != null) {
                schoolData.SubDomain?.let {
                    return "${Constants.HTTPS}$it${Constants.SUBDOMAIN}"
                }?:run{
                    return Constants.IMAGE_BASE_URL
                }
            }
            return Constants.IMAGE_BASE_URL
        }
        return Constants.IMAGE_BASE_URL
    }

    /**
     * Opens a chooser for plain text; any exception from starting it, such as no matching
     * activity, is swallowed with no feedback.
     */
    fun showShareDialog(context: Context, message: String?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)
            context.startActivity(Intent.createChooser(shareIntent, "Share using ..."))
        } catch (ignore: java.lang.Exception) {
        }
    }

    /**
     * Any MIME type is allowed, and CATEGORY_OPENABLE limits results to items that can be opened
     * as a stream. The chosen Uri arrives in the launcher's callback.
     */
    fun openFile(listener: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        listener.launch(Intent.createChooser(intent, "Select a File to Upload"))
    }

    /**
     * Returns the absolute path of a copy in the app's external Downloads folder. Every failure
     * path shows a toast and returns "" instead of throwing.
     */
    fun getCopyFilePath(context: Context, selectedFileUri: Uri?): String {
        val fileName = Utility.getFileName(selectedFileUri, context)

        try {
            val inputStream = context.contentResolver.openInputStream(selectedFileUri!!)
            val baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val file = File(baseDir,  File.separator + fileName)

            // Rejects names whose canonical path leaves the base folder, such as one containing
            // "../", before anything is written.
            if (!isInsideDirectory(baseDir, file)) {
                inputStream?.close()
                Toast.makeText(context, "File access not allowed", Toast.LENGTH_SHORT).show()
                return ""
            }

            // Any existing file with the same name is deleted, so the new copy replaces it.
            if (file.exists())
                file.delete()
           return if(file.createNewFile()) {
                // use closes the input stream after copying.
                inputStream?.use { createFileFromStream(it, file.absoluteFile) }
                // createFileFromStream deletes the file when copying fails, so this existence
                // check detects a failed copy.
                if (file.exists())
                    file.absolutePath
                else{
                    Toast.makeText(context, "File access not allowed", Toast.LENGTH_SHORT).show()
                    ""
                }
            } else {
               inputStream?.close()
               Toast.makeText(context, "File access not allowed", Toast.LENGTH_SHORT).show()
               ""
            }
        }catch (e :Exception){
            e.printStackTrace()
            Toast.makeText(context, "File access not allowed", Toast.LENGTH_SHORT).show()
            return ""
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links; a null base is treated as the
     * filesystem root.
     */
    private fun isInsideDirectory(baseDir: File?, file: File): Boolean {
        val basePath = (baseDir ?: File(File.separator)).canonicalPath
        // The trailing separator stops a sibling such as ".../Download2" from matching a base of
        // ".../Download".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * Copies in 4096-byte chunks until read returns zero or less; the output is closed by use,
     * while the input stream is left for the caller to close.
     */
    fun createFileFromStream(ins: InputStream, destination: File?) {
        try {
            FileOutputStream(destination).use { os ->
                val buffer = ByteArray(4096)
                var length: Int
                while (ins.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)
                }
                os.flush()
            }
        } catch (ex: Exception ) {
            // Copy errors are logged, not rethrown, and the partial file is deleted, so the caller
            // sees that no file exists afterwards.
            Log.e("Save File", ex.message!!)
            ex.printStackTrace()
            destination?.delete()
        }
    }
}
