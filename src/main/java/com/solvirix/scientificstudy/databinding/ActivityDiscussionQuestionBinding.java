/*
 * Typed view holder for activity_discussion_question, built on ViewDataBinding. The layout has no
 * variables, so binding work is only dirty-flag bookkeeping. The static table gives the eight id
 * views slots 1 to 8, and mapBindings returns nine slots with the root in slot 0. The constructor
 * casts each slot to its field and keeps the root private as mboundView0. The inflate overloads
 * end either in DataBindingUtil.inflate or in bind, which checks the layout tag before
 * constructing.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solvirix.scientificstudy.R;

/**
 * Binds activity_discussion_question: toolbar with title and close icon, help text, the numbered
 * tab strip and the paged question list.
 */
public class ActivityDiscussionQuestionBinding extends ViewDataBinding {
    /**
     * Null because no included layouts are bound in this file.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These indexes fix the casts in the constructor: slot 7 is rvQuestionDiscussion and slot 8 is
     * btnSubmit. Changing one side without the other breaks the cast.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatButton btnSubmit;
    @NonNull
    public final AppCompatImageView imgClose;
    @NonNull
    public final LinearLayoutCompat linearLayoutTab;
    /**
     * The root sits in slot 0 and is not published as a field, unlike parent in
     * ActivityAuthBinding.
     */
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    public final RecyclerView rvQuestionDiscussion;
    @NonNull
    public final RecyclerView rvTab;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppCompatTextView txtCollectionName;
    @NonNull
    public final AppCompatTextView txtHelpMessage;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtCollectionName, 2);
        sViewsWithIds.put(R.id.imgClose, 3);
        sViewsWithIds.put(R.id.txtHelpMessage, 4);
        sViewsWithIds.put(R.id.linearLayoutTab, 5);
        sViewsWithIds.put(R.id.rvTab, 6);
        sViewsWithIds.put(R.id.rvQuestionDiscussion, 7);
        sViewsWithIds.put(R.id.btnSubmit, 8);
    }

    public ActivityDiscussionQuestionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields. mapBindings below is asked for nine slots:
        // the root plus the eight ids in the table.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clears the tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.txtCollectionName = (AppCompatTextView) bindings[2];
        this.imgClose = (AppCompatImageView) bindings[3];
        this.txtHelpMessage = (AppCompatTextView) bindings[4];
        this.linearLayoutTab = (LinearLayoutCompat) bindings[5];
        this.rvTab = (RecyclerView) bindings[6];
        this.rvQuestionDiscussion = (RecyclerView) bindings[7];
        this.btnSubmit = (AppCompatButton) bindings[8];
        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind, which changes no view here.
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
            // Nonzero flags mean a bind is pending. That holds from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copy that is read is never used; only the reset matters, because it ends the pending
        // state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true, as LayoutInflater does.
        return DataBindingUtil.<ActivityDiscussionQuestionBinding>inflate(inflater, R.layout.activity_discussion_question, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and bound in bind.
        return bind(inflater.inflate(R.layout.activity_discussion_question, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDiscussionQuestionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout, including a null tag, with a
        // RuntimeException naming the tag it found.
        if (!"layout/activity_discussion_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDiscussionQuestionBinding(bindingComponent, view);
    }
}
