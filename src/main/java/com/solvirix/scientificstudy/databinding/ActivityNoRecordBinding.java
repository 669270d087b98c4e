/*
 * Holds typed references to the activity_no_record layout, whose root ConstraintLayout is exposed
 * publicly as noRecord along with the message text view inside it. Construction runs through the
 * inflate or bind factories into the constructor, which resolves both views from a two-slot array.
 * No variables or expressions exist in the layout. As a result, the rebind cycle of invalidateAll,
 * requestRebind and executeBindings only moves mDirtyFlags between 0x1 and 0. Both view fields are
 * final and are set once.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

/**
 * Binds activity_no_record, the empty-list message included by list screens. The root
 * ConstraintLayout itself is exposed as noRecord.
 */
public class ActivityNoRecordBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only noRecordMsg is listed, in slot 1. With the root in slot 0, mapBindings is asked for 2
     * slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout noRecord;
    @NonNull
    public final AppCompatTextView noRecordMsg;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.noRecordMsg, 1);
    }

    public ActivityNoRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields are registered, which is why onFieldChange can return false
        // unconditionally.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.noRecord = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared, so handing the same root to bind again throws instead
        // of creating a second binding.
        this.noRecord.setTag(null);
        this.noRecordMsg = (AppCompatTextView) bindings[1];
        // This stores the binding on the root view so that the view can later be mapped back to
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Rebinding only re-runs executeBindings, which clears the flag and sets no view state.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag field starts at -1, so this is true even before the constructor's
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, storing nothing, because no variables are declared.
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
            // The swap happens under the same lock as invalidateAll and hasPendingBindings, so the
            // flag never drops a concurrent invalidation.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityNoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Takes the parent-aware path through DataBindingUtil, so the root's layout parameters are
        // resolved against root when root is given.
        return DataBindingUtil.<ActivityNoRecordBinding>inflate(inflater, R.layout.activity_no_record, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNoRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so XML layout parameters on the root are not applied. The view is
        // then checked and bound by bind.
        return bind(inflater.inflate(R.layout.activity_no_record, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityNoRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly "layout/activity_no_record_0" passes. A null tag or
        // another layout's tag throws.
        if (!"layout/activity_no_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNoRecordBinding(bindingComponent, view);
    }
}
