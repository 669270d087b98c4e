/*
 * Wraps one inflated fragment_learning_material view tree and gives typed references to its title
 * and topic fields, formatting buttons, rich text editor, link row, attachment list and progress
 * bar. Every inflate and bind path ends in the constructor. The constructor resolves each view
 * once through mapBindings and keeps it in a final field, so callers reach views through this
 * object rather than by searching the tree. The layout has no variables, so the dirty-flag cycle
 * of invalidateAll, hasPendingBindings and executeBindings only records and clears a pending
 * rebind and writes nothing to any view.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.irshulx.Editor;
import com.solvirix.scientificstudy.R;

/**
 * Binds fragment_learning_material: title, topic, the description editor with its toolbar, the
 * link entry, the attachment list and a progress bar.
 */
public class FragmentLearningMaterialBinding extends ViewDataBinding {
    /**
     * Null because no other binding layout is included; it is passed to mapBindings unchanged.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The constructor reads
     * the slots back by the same numbers, so the two lists must change together.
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
    public final AppCompatEditText edtQueTitle;
    @NonNull
    public final AppCompatEditText edtTopic;
    @NonNull
    public final AppCompatEditText edtVideoLink;
    @NonNull
    public final AppCompatImageView imgDone;
    /**
     * The root RelativeLayout, held in slot 0. Code outside this class reaches it through
     * getRoot() of the base class.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout relYoutubeLinkAttachment;
    @NonNull
    public final AppCompatTextView txtAttachment;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 is the root. The highest slot, 24, is why the
        // constructor asks for an array of 25.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtQueTitle, 1);
        sViewsWithIds.put(R.id.edtTopic, 2);
        sViewsWithIds.put(R.id.action_h1, 3);
        sViewsWithIds.put(R.id.action_h2, 4);
        sViewsWithIds.put(R.id.action_h3, 5);
        sViewsWithIds.put(R.id.action_bold, 6);
        sViewsWithIds.put(R.id.action_Italic, 7);
        sViewsWithIds.put(R.id.action_indent, 8);
        sViewsWithIds.put(R.id.action_outdent, 9);
        sViewsWithIds.put(R.id.action_blockquote, 10);
        sViewsWithIds.put(R.id.action_color, 11);
        sViewsWithIds.put(R.id.action_bulleted, 12);
        sViewsWithIds.put(R.id.action_unordered_numbered, 13);
        sViewsWithIds.put(R.id.action_hr, 14);
        sViewsWithIds.put(R.id.action_insert_image, 15);
        sViewsWithIds.put(R.id.action_insert_link, 16);
        sViewsWithIds.put(R.id.action_erase, 17);
        sViewsWithIds.put(R.id.editor, 18);
        sViewsWithIds.put(R.id.txtAttachment, 19);
        sViewsWithIds.put(R.id.relYoutubeLinkAttachment, 20);
        sViewsWithIds.put(R.id.edtVideoLink, 21);
        sViewsWithIds.put(R.id.imgDone, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
        sViewsWithIds.put(R.id.progressBar, 24);
    }

    /**
     * Each cast below must match the view type the layout declares for that id, or a
     * ClassCastException is thrown here. The tag check on the root happens in bind, not here.
     */
    public FragmentLearningMaterialBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        // Clearing the root's tag removes the layout marker that bind checked, before setRootTag
        // links this binding to the root.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.edtQueTitle = (AppCompatEditText) bindings[1];
        this.edtTopic = (AppCompatEditText) bindings[2];
        this.actionH1 = (AppCompatButton) bindings[3];
        this.actionH2 = (AppCompatButton) bindings[4];
        this.actionH3 = (AppCompatButton) bindings[5];
        this.actionBold = (AppCompatImageButton) bindings[6];
        this.actionItalic = (AppCompatImageButton) bindings[7];
        this.actionIndent = (AppCompatImageButton) bindings[8];
        this.actionOutdent = (AppCompatImageButton) bindings[9];
        this.actionBlockquote = (AppCompatImageButton) bindings[10];
        this.actionColor = (AppCompatImageButton) bindings[11];
        this.actionBulleted = (AppCompatImageButton) bindings[12];
        this.actionUnorderedNumbered = (AppCompatImageButton) bindings[13];
        this.actionHr = (AppCompatImageButton) bindings[14];
        this.actionInsertImage = (AppCompatImageButton) bindings[15];
        this.actionInsertLink = (AppCompatImageButton) bindings[16];
        this.actionErase = (AppCompatImageButton) bindings[17];
        this.editor = (Editor) bindings[18];
        this.txtAttachment = (AppCompatTextView) bindings[19];
        this.relYoutubeLinkAttachment = (RelativeLayout) bindings[20];
        this.edtVideoLink = (AppCompatEditText) bindings[21];
        this.imgDone = (AppCompatImageView) bindings[22];
        this.recyclerView = (RecyclerView) bindings[23];
        this.progressBar = (ProgressBar) bindings[24];
        setRootTag(root);
        // Because of this call, hasPendingBindings reports true from construction until the first
        // executeBindings run.
        invalidateAll();
    }

    /**
     * The flag is set inside the lock and requestRebind is called outside it, so the rebind
     * request never runs while this object's monitor is held.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags are checked, because there are no included child bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * With no observed fields, no change reported here can ever mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are read and cleared under the lock, so a flag that invalidateAll sets afterwards
     * is kept for the next run. No expressions exist, so no view is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentLearningMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout and returns its binding. When attachToRoot is true and
     * root is non-null, the new view is added to root.
     */
    @NonNull
    public static FragmentLearningMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentLearningMaterialBinding>inflate(inflater, R.layout.fragment_learning_material, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLearningMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and goes through bind, so the tag check runs on the new root and
     * the view gets no parent layout params.
     */
    @NonNull
    public static FragmentLearningMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_learning_material, null, false), bindingComponent);
    }

    /**
     * For a view that already exists; uses the default component.
     */
    @NonNull
    public static FragmentLearningMaterialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLearningMaterialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a null tag fails the check without a
        // NullPointerException. A root inflated from any other layout throws here.
        if (!"layout/fragment_learning_material_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLearningMaterialBinding(bindingComponent, view);
    }
}
