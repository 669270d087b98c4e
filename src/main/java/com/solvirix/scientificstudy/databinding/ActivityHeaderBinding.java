/*
 * Holds typed references to the views of the activity_header layout: a root LinearLayoutCompat, a
 * title text view and a close image. Each inflate overload and each bind call ends in the
 * constructor, which finds the views through the sViewsWithIds slot table and stores this binding
 * on the root. The layout declares no variables or expressions. Because of that, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags. The public view
 * fields are final and are assigned once, in the constructor.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

/**
 * Binds activity_header, the title and close icon included in a screen's toolbar.
 */
public class ActivityHeaderBinding extends ViewDataBinding {
    /**
     * Null because the layout has no include tags, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. txtCollectionName goes
     * to slot 1 and imgClose to slot 2, which the constructor casts back in that order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageView imgClose;
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    public final AppCompatTextView txtCollectionName;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtCollectionName, 1);
        sViewsWithIds.put(R.id.imgClose, 2);
    }

    public ActivityHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observed local fields. None are kept, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // After the layout tag is cleared, a second bind on this same root finds a null tag and
        // throws, so one root gets one binding.
        this.mboundView0.setTag(null);
        this.txtCollectionName = (AppCompatTextView) bindings[1];
        this.imgClose = (AppCompatImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the only flag used, then asking for a rebind, makes executeBindings run on
            // the next binding pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting value of -1 is nonzero, so the binding already reports pending work
            // before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and true is returned without storing anything, since the
        // layout declares no variables.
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
            // The flags are copied and cleared under the lock so that an invalidateAll racing with
            // this call is not lost. The copy is then not read, because there is nothing to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHeaderBinding>inflate(inflater, R.layout.activity_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and no attaching, the root's layout_ attributes have no parent to be
        // resolved against. The inflated view then passes the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_header, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag "layout/activity_header_0". A view from another
        // layout, or a root already bound and cleared, throws here.
        if (!"layout/activity_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHeaderBinding(bindingComponent, view);
    }
}
