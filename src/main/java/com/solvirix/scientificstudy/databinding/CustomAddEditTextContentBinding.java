/*
 * Holds typed references to the custom_add_edit_text_content layout: a row of formatting buttons,
 * an Editor view from the irshulx library, and negative and positive dialog buttons. Each factory
 * method leads to the constructor, which fills 19 slots through mapBindings and casts each slot to
 * its field. The slot order fixed in the static block must match the casts in the constructor. The
 * layout has no variables or expressions, so the binding cycle only toggles mDirtyFlags. All view
 * fields are final and are assigned once.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.irshulx.Editor;
import com.solvirix.scientificstudy.R;

/**
 * Binds custom_add_edit_text_content, the rich-text dialog: formatting toolbar, editor and the two
 * dialog buttons.
 */
public class CustomAddEditTextContentBinding extends ViewDataBinding {
    /**
     * Null because the layout nests no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the id-to-slot table filled in the static block, 18 entries numbered 1 to 18.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageButton actionBlockquote;
    @NonNull
    public final AppCompatImageButton actionBold;
    @NonNull
    public final AppCompatImageButton actionBulleted;
    @NonNull
    public final AppCompatImageButton actionColor;
    @NonNull
    public final AppCompatImageButton actionErase;
    @NonNull
    public final AppCompatButton actionH1;
    @NonNull
    public final AppCompatButton actionH2;
    @NonNull
    public final AppCompatButton actionH3;
    @NonNull
    public final AppCompatImageButton actionHr;
    @NonNull
    public final AppCompatImageButton actionIndent;
    @NonNull
    public final AppCompatImageButton actionInsertImage;
    @NonNull
    public final AppCompatImageButton actionInsertLink;
    @NonNull
    public final AppCompatImageButton actionItalic;
    @NonNull
    public final AppCompatImageButton actionOutdent;
    @NonNull
    public final AppCompatImageButton actionUnorderedNumbered;
    @NonNull
    public final Editor editor;
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    public final AppCompatButton negativeBtn;
    @NonNull
    public final AppCompatButton positiveBtn;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        // The slots run from the heading buttons, through the text and list formatting buttons, to
        // the editor and then the two dialog buttons. The constructor reads them back by the same
        // numbers.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_h1, 1);
        sViewsWithIds.put(R.id.action_h2, 2);
        sViewsWithIds.put(R.id.action_h3, 3);
        sViewsWithIds.put(R.id.action_bold, 4);
        sViewsWithIds.put(R.id.action_Italic, 5);
        sViewsWithIds.put(R.id.action_indent, 6);
        sViewsWithIds.put(R.id.action_outdent, 7);
        sViewsWithIds.put(R.id.action_blockquote, 8);
        sViewsWithIds.put(R.id.action_color, 9);
        sViewsWithIds.put(R.id.action_bulleted, 10);
        sViewsWithIds.put(R.id.action_unordered_numbered, 11);
        sViewsWithIds.put(R.id.action_hr, 12);
        sViewsWithIds.put(R.id.action_insert_image, 13);
        sViewsWithIds.put(R.id.action_insert_link, 14);
        sViewsWithIds.put(R.id.action_erase, 15);
        // The editor takes slot 16, after all 15 toolbar actions, and before the buttons in slots
        // 17 and 18.
        sViewsWithIds.put(R.id.editor, 16);
        sViewsWithIds.put(R.id.negativeBtn, 17);
        sViewsWithIds.put(R.id.positiveBtn, 18);
    }

    public CustomAddEditTextContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields are passed up, matching the false result of onFieldChange.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clearing the root's layout tag makes a repeated bind on this root fail the tag check.
        this.mboundView0.setTag(null);
        // Slots 1 to 3 are cast to AppCompatButton, while slots 4 to 15 are cast to
        // AppCompatImageButton. If a view's type in the layout differs from its cast here,
        // construction ends with a ClassCastException.
        this.actionH1 = (AppCompatButton) bindings[1];
        this.actionH2 = (AppCompatButton) bindings[2];
        this.actionH3 = (AppCompatButton) bindings[3];
        this.actionBold = (AppCompatImageButton) bindings[4];
        this.actionItalic = (AppCompatImageButton) bindings[5];
        this.actionIndent = (AppCompatImageButton) bindings[6];
        this.actionOutdent = (AppCompatImageButton) bindings[7];
        this.actionBlockquote = (AppCompatImageButton) bindings[8];
        this.actionColor = (AppCompatImageButton) bindings[9];
        this.actionBulleted = (AppCompatImageButton) bindings[10];
        this.actionUnorderedNumbered = (AppCompatImageButton) bindings[11];
        this.actionHr = (AppCompatImageButton) bindings[12];
        this.actionInsertImage = (AppCompatImageButton) bindings[13];
        this.actionInsertLink = (AppCompatImageButton) bindings[14];
        this.actionErase = (AppCompatImageButton) bindings[15];
        // The editor's class is used as-is, so the layout must declare that exact view type at
        // R.id.editor.
        this.editor = (Editor) bindings[16];
        this.negativeBtn = (AppCompatButton) bindings[17];
        this.positiveBtn = (AppCompatButton) bindings[18];
        setRootTag(root);
        // The flags start at -1, and this call narrows them to 0x1 and schedules a binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from creation until the first executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and nothing is stored, since the dialog layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and reset share the lock with invalidateAll, so a concurrent invalidation
            // is not lost. No view is updated, because nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CustomAddEditTextContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAddEditTextContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated layout is attached to root before the binding is
        // returned.
        return DataBindingUtil.<CustomAddEditTextContentBinding>inflate(inflater, R.layout.custom_add_edit_text_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CustomAddEditTextContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAddEditTextContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, so the root's layout parameters from XML are not
        // applied, and then bind checks its tag.
        return bind(inflater.inflate(R.layout.custom_add_edit_text_content, null, false), bindingComponent);
    }

    @NonNull
    public static CustomAddEditTextContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomAddEditTextContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected root tag is "layout/custom_add_edit_text_content_0". Any other value,
        // including null, throws with the actual tag in the message.
        if (!"layout/custom_add_edit_text_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomAddEditTextContentBinding(bindingComponent, view);
    }
}
