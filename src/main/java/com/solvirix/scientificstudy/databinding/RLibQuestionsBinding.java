/*
 * Binds the r_lib_questions layout: a card at the root, a relative container that hosts an
 * included small_no_record layout, and text, image and expandable-list views exposed as fields.
 * The include has its own binding, held in includeBinding and registered as local field 0, so a
 * change in it marks this binding dirty through onFieldChange. Invalidation, pending checks,
 * lifecycle owner and execution are all passed on to the include, so the card and its empty-state
 * part rebind together. The static inflate and bind overloads end in the constructor only after
 * the root's layout tag is checked.
 */
package com.solvirix.scientificstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

public class RLibQuestionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 15 slots: root 0, container 1, include 2, and ids 3 to 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // View slot 1 holds one include of small_no_record, whose binding is placed in slot 2.
        // That is why slot 2 has no id entry below.
        sIncludes.setIncludes(1, 
            new String[] {"small_no_record"},
            new int[] {2},
            new int[] {com.solvirix.scientificstudy.R.layout.small_no_record});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must agree with the constructor casts, e.g. txtDelete is slot 14 and is
        // read from bindings[14].
        sViewsWithIds.put(R.id.imgView, 3);
        sViewsWithIds.put(R.id.txtQueTitle, 4);
        sViewsWithIds.put(R.id.imgMore, 5);
        sViewsWithIds.put(R.id.txtQuestionDetail, 6);
        sViewsWithIds.put(R.id.rvAssigned, 7);
        sViewsWithIds.put(R.id.txtIncludeMedia, 8);
        sViewsWithIds.put(R.id.txtShare, 9);
        sViewsWithIds.put(R.id.txtShareApp, 10);
        sViewsWithIds.put(R.id.txtEdit, 11);
        sViewsWithIds.put(R.id.txtView, 12);
        sViewsWithIds.put(R.id.txtPreview, 13);
        sViewsWithIds.put(R.id.txtDelete, 14);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgMore;
    @NonNull
    public final android.widget.RelativeLayout imgView;
    /**
     * Binding of the included small_no_record layout, taken from slot 2 and observed as local
     * field 0.
     */
    @Nullable
    public final com.solvirix.scientificstudy.databinding.SmallNoRecordBinding includeBinding;
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    /**
     * Parent of the include, slot 1 in setIncludes.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final pokercc.android.expandablerecyclerview.ExpandableRecyclerView rvAssigned;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtDelete;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtIncludeMedia;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtPreview;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtQueTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtQuestionDetail;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtShare;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtShareApp;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtView;

    public RLibQuestionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the include binding, whose id 0 is the one onFieldChange
        // handles.
        super(bindingComponent, root, 1);
        // One tree walk fills 15 slots. Changing a view type in the layout without changing its
        // cast makes construction fail with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.imgMore = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.imgView = (android.widget.RelativeLayout) bindings[3];
        this.includeBinding = (com.solvirix.scientificstudy.databinding.SmallNoRecordBinding) bindings[2];
        // Makes the include a child binding, so its notifications arrive as local field 0.
        setContainedBinding(this.includeBinding);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // The root card and the container have their marker tags cleared once mapping has used
        // them; setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rvAssigned = (pokercc.android.expandablerecyclerview.ExpandableRecyclerView) bindings[7];
        this.txtDelete = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.txtEdit = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.txtIncludeMedia = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.txtPreview = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.txtQueTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.txtQuestionDetail = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.txtShare = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.txtShareApp = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.txtView = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), the full-refresh flag, then invalidates the include so it
                // also schedules work.
                mDirtyFlags = 0x2L;
        }
        includeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include's pending work keeps this binding pending even when its own flags are 0.
        if (includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable  LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner, so both bindings observe under one
        // lifecycle.
        includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the include, is known; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBinding((com.solvirix.scientificstudy.databinding.SmallNoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBinding(com.solvirix.scientificstudy.databinding.SmallNoRecordBinding IncludeBinding, int fieldId) {
        switch (fieldId) {
            // A whole-include change (BR._all) ORs flag 0 in, e.g. 0x2 becomes 0x3, and returns
            // true so a rebind is scheduled. Other field ids are ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are cleared under the lock that every writer uses, so a flag set concurrently
            // is not dropped between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Executes the include's pending bindings in the same pass.
        executeBindingsOn(includeBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBinding
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static RLibQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RLibQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Binds through DataBindingUtil, with the parent's layout params and attachToRoot
        // honoured.
        return DataBindingUtil.<RLibQuestionsBinding>inflate(inflater, com.solvirix.scientificstudy.R.layout.r_lib_questions, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RLibQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RLibQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, so the root has no parent layout params, then checks the tag in bind.
        return bind(inflater.inflate(com.solvirix.scientificstudy.R.layout.r_lib_questions, null, false), bindingComponent);
    }
    @NonNull
    public static RLibQuestionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RLibQuestionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that is not a root of r_lib_questions, including one whose tag is null, throws
        // before any field is assigned.
        if (!"layout/r_lib_questions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RLibQuestionsBinding(bindingComponent, view);
    }
}
