/*
 * Binds the r_student_summary layout, a row with student name, date, link, rank field, status
 * image, an expandable answer list and a media list, to typed fields. The static inflate and bind
 * methods check the root tag and construct the binding, and the constructor maps the view tree
 * into an 11-slot array. No variables or observed fields exist, so the single dirty bit only marks
 * that an initial or forced bind pass is due.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solvirix.scientificstudy.R;

import pokercc.android.expandablerecyclerview.ExpandableRecyclerView;

public class RStudentSummaryBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ten id-bearing views to slots 1 through 10; slot 0 is the untagged root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ExpandableRecyclerView exRvAnswer;
    @NonNull
    public final AppCompatImageView idImageArrow;
    @NonNull
    public final AppCompatImageView imgQueStatus;
    @NonNull
    public final LinearLayoutCompat linLink;
    @NonNull
    public final LinearLayoutCompat mainRow;
    /**
     * Root row at slot 0, located by its binding tag since it has no entry in sViewsWithIds.
     */
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    public final RecyclerView rvMedia;
    @NonNull
    public final AppCompatTextView txtDate;
    @NonNull
    public final AppCompatTextView txtLink;
    @NonNull
    public final AppCompatEditText txtRank;
    @NonNull
    public final AppCompatTextView txtStudentName;

    /**
     * Starts as -1 (all bits dirty); invalidateAll narrows it to 0x1, the only flag used here.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainRow, 1);
        sViewsWithIds.put(R.id.txtStudentName, 2);
        sViewsWithIds.put(R.id.txtDate, 3);
        sViewsWithIds.put(R.id.linLink, 4);
        sViewsWithIds.put(R.id.txtLink, 5);
        sViewsWithIds.put(R.id.idImageArrow, 6);
        sViewsWithIds.put(R.id.txtRank, 7);
        sViewsWithIds.put(R.id.imgQueStatus, 8);
        sViewsWithIds.put(R.id.exRvAnswer, 9);
        sViewsWithIds.put(R.id.rvMedia, 10);
    }

    public RStudentSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means there are no observed-field slots, which is why onFieldChange handles no
        // ids.
        super(bindingComponent, root, 0);
        // The 11 slots cover index 0 for the root and 1 to 10 for the views listed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.exRvAnswer = (pokercc.android.expandablerecyclerview.ExpandableRecyclerView) bindings[9];
        this.idImageArrow = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.imgQueStatus = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.linLink = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.mainRow = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag used to locate the root, so the tag is free once the binding is stored by
        // setRootTag.
        this.mboundView0.setTag(null);
        this.rvMedia = (androidx.recyclerview.widget.RecyclerView) bindings[10];
        this.txtDate = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.txtLink = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.txtRank = (androidx.appcompat.widget.AppCompatEditText) bindings[7];
        this.txtStudentName = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single full-rebind bit and schedules a pass; hasPendingBindings then
                // reports true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: every change notification returns false, so none triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is the whole pass, since no view here has a bound
        // expression.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @NonNull
    public static RStudentSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RStudentSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RStudentSummaryBinding>inflate(inflater, R.layout.r_student_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RStudentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RStudentSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.r_student_summary, null, false), bindingComponent);
    }
    @NonNull
    public static RStudentSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RStudentSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/r_student_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RStudentSummaryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
