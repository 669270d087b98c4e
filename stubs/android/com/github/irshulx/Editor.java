// Small replacement for the irshulx rich-text editor (com.github.irshulx:laser-native-editor), which no
// registry here serves: one EditText with spans, read and written as HTML (the serialized form is the HTML
// itself). Lists, indents and the divider are plain text, so they survive the HTML round trip.
package com.github.irshulx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.irshulx.models.EditorTextStyle;

import java.util.Map;

public class Editor extends LinearLayout {
    private static final String INDENT = "    ";
    private static final String DIVIDER = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";

    private final EditText editText;
    private EditorListener listener;
    private Typeface headingTypeface;

    public Editor(Context context) {
        this(context, null);
    }

    public Editor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Editor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (listener != null) listener.onTextChanged(editText, s);
            }
        });
        attach();
    }

    /** Shows html (null or empty clears). The text field comes back if removeAllViews() took it out. */
    public void render(String html) {
        attach();
        if (html == null || html.isEmpty()) {
            editText.setText("");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        text.delete(end, text.length());
        editText.setText(text);
    }

    /** The content as HTML; "" when there is no visible text. */
    public String getContentAsSerialized() {
        Editable text = editText.getText();
        if (text.toString().trim().isEmpty()) return "";
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public String getContentAsHTML(String serialized) {
        return serialized == null ? "" : serialized;
    }

    /** Styles the selection, or the paragraph at the cursor when nothing is selected. Headings and quotes
     *  take the whole paragraph and grow with text added at either end (list and indent prefixes). */
    public void updateTextStyle(EditorTextStyle style) {
        Editable text = editText.getText();
        int[] p = paragraph();
        int[] r = selection(p);
        switch (style) {
            case BOLD:
                toggle(text, r, Typeface.BOLD);
                break;
            case ITALIC:
                toggle(text, r, Typeface.ITALIC);
                break;
            case H1:
            case H2:
            case H3: {
                boolean same = false;
                for (Heading h : text.getSpans(p[0], p[1], Heading.class)) {
                    same |= h.level == style;
                    text.removeSpan(h);
                }
                float size = style == EditorTextStyle.H1 ? 2f : style == EditorTextStyle.H2 ? 1.5f : 1.25f;
                if (!same && p[0] < p[1]) {
                    text.setSpan(new Heading(size, style, headingTypeface), p[0], p[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                break;
            }
            case BLOCKQUOTE: {
                QuoteSpan[] quotes = text.getSpans(p[0], p[1], QuoteSpan.class);
                for (QuoteSpan q : quotes) text.removeSpan(q);
                if (quotes.length == 0 && p[0] < p[1]) {
                    text.setSpan(new QuoteSpan(), p[0], p[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                break;
            }
            case INDENT:
                text.insert(p[0], INDENT);
                break;
            case OUTDENT: {
                int n = 0;
                while (n < INDENT.length() && p[0] + n < text.length()
                        && (text.charAt(p[0] + n) == ' ' || text.charAt(p[0] + n) == '\u00a0')) n++;
                text.delete(p[0], p[0] + n);
                break;
            }
        }
    }

    /** Starts a list item at the cursor's paragraph: "• " or the next number. */
    public void insertList(boolean isOrdered) {
        Editable text = editText.getText();
        int start = paragraph()[0];
        String marker = "\u2022 ";
        if (isOrdered) {
            int number = 1;
            if (start > 0) {
                String s = text.toString();
                String previous = s.substring(s.lastIndexOf('\n', start - 2) + 1, start - 1);
                int dot = previous.indexOf(". ");
                if (dot > 0 && previous.substring(0, dot).matches("\\d+")) number = Integer.parseInt(previous.substring(0, dot)) + 1;
            }
            marker = number + ". ";
        }
        text.insert(start, marker);
    }

    /** Puts a divider line on its own at the cursor. */
    public void insertDivider() {
        Editable text = editText.getText();
        int at = Math.max(editText.getSelectionEnd(), 0);
        String before = at > 0 && text.charAt(at - 1) != '\n' ? "\n" : "";
        text.insert(at, before + DIVIDER + "\n");
    }

    /** Makes the selected text a link to itself when it is a web address. */
    public void insertLink() {
        Editable text = editText.getText();
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start >= end) return;
        String url = text.subSequence(start, end).toString().trim();
        if (!Patterns.WEB_URL.matcher(url).matches()) return;
        if (!url.contains("://")) url = "http://" + url;
        for (URLSpan old : text.getSpans(start, end, URLSpan.class)) text.removeSpan(old);
        text.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void clearAllContents() {
        attach();
        editText.setText("");
    }

    /** Colours the selection, or the paragraph at the cursor; hex is like "#1A2B3C". */
    public void updateTextColor(String hex) {
        Editable text = editText.getText();
        int[] r = selection(paragraph());
        if (r[0] >= r[1]) return;
        for (ForegroundColorSpan old : text.getSpans(r[0], r[1], ForegroundColorSpan.class)) {
            if (text.getSpanStart(old) >= r[0] && text.getSpanEnd(old) <= r[1]) text.removeSpan(old);
        }
        text.setSpan(new ForegroundColorSpan(Color.parseColor(hex)), r[0], r[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /** Font assets by Typeface style; the NORMAL one is used for headings. */
    public void setHeadingTypeface(Map<Integer, String> typefaces) {
        headingTypeface = load(typefaces);
    }

    /** Font assets by Typeface style; the NORMAL one is used for the text. */
    public void setContentTypeface(Map<Integer, String> typefaces) {
        Typeface face = load(typefaces);
        if (face != null) editText.setTypeface(face);
    }

    // Dividers and list items are text here, and images are not inserted: these layouts are not needed.
    public void setDividerLayout(int layout) {
    }

    public void setEditorImageLayout(int layout) {
    }

    public void setListItemLayout(int layout) {
    }

    /** Text size in sp. */
    public void setNormalTextSize(int size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setEditorTextColor(String hex) {
        editText.setTextColor(Color.parseColor(hex));
    }

    public void setEditorListener(EditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    private void attach() {
        if (editText.getParent() == null) addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private Typeface load(Map<Integer, String> typefaces) {
        String path = typefaces == null ? null : typefaces.get(Typeface.NORMAL);
        if (path == null) return null;
        try {
            return Typeface.createFromAsset(getContext().getAssets(), path);
        } catch (RuntimeException missing) {
            return null;
        }
    }

    /** Start and end (without its line break) of the paragraph holding the cursor. */
    private int[] paragraph() {
        String s = editText.getText().toString();
        int at = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int to = Math.max(editText.getSelectionEnd(), at);
        int start = at == 0 ? 0 : s.lastIndexOf('\n', at - 1) + 1;
        int end = s.indexOf('\n', to);
        return new int[]{start, end < 0 ? s.length() : end};
    }

    private int[] selection(int[] paragraph) {
        int a = editText.getSelectionStart(), b = editText.getSelectionEnd();
        if (a < 0 || a == b) return paragraph;
        return new int[]{Math.min(a, b), Math.max(a, b)};
    }

    private static void toggle(Editable text, int[] r, int style) {
        if (r[0] >= r[1]) return;
        boolean had = false;
        for (StyleSpan span : text.getSpans(r[0], r[1], StyleSpan.class)) {
            if (span.getStyle() == style) {
                had = true;
                text.removeSpan(span);
            }
        }
        if (!had) text.setSpan(new StyleSpan(style), r[0], r[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /** A heading: larger, in the heading font (or bold); written to HTML as a font-size span. */
    private static final class Heading extends RelativeSizeSpan {
        final EditorTextStyle level;
        final Typeface face;

        Heading(float size, EditorTextStyle level, Typeface face) {
            super(size);
            this.level = level;
            this.face = face;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            style(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            super.updateMeasureState(paint);
            style(paint);
        }

        private void style(TextPaint paint) {
            if (face != null) paint.setTypeface(face);
            else paint.setFakeBoldText(true);
        }
    }
}
