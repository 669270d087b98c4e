/*
 * Binds one r_activity_data row, giving typed access to its sub header, description text, link
 * container and link text. All inflate and bind paths reach the constructor, which resolves the
 * four views plus the root once through mapBindings. The layout declares no variables, so callers
 * set the texts themselves. The dirty flag only tracks a pending rebind that writes nothing.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

/**
 * Binds r_activity_data, one activity row: sub header, description and link.
 */
public class RActivityDataBinding extends ViewDataBinding {
    /**
     * Null because the row includes no other binding layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 4, in the order the constructor reads them. Slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayoutCompat linLink;
    /**
     * The root LinearLayoutCompat; outside code reaches it through getRoot().
     */
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    public final AppCompatTextView txtDis;
    @NonNull
    public final AppCompatTextView txtLink;
    @NonNull
    public final AppCompatTextView txtSubheader;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtSubheader, 1);
        sViewsWithIds.put(R.id.txtDis, 2);
        sViewsWithIds.put(R.id.linLink, 3);
        sViewsWithIds.put(R.id.txtLink, 4);
    }

    /**
     * Asks for 5 slots, which is the highest slot, 4, plus one. Each cast must match the layout's
     * view type for that id.
     */
    public RActivityDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clears the root's layout tag before setRootTag links this binding to the root.
        this.mboundView0.setTag(null);
        this.txtSubheader = (AppCompatTextView) bindings[1];
        this.txtDis = (AppCompatTextView) bindings[2];
        this.linLink = (LinearLayoutCompat) bindings[3];
        this.txtLink = (AppCompatTextView) bindings[4];
        setRootTag(root);
        // A new binding therefore reports pending bindings until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock and calls requestRebind after releasing it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No child bindings exist, so only this object's flags decide the result.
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
     * Always false, because nothing is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock. A flag set afterwards survives until the next
     * run.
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
    public static RActivityDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil does the inflation; the row joins root only when attachToRoot is true and
     * root is non-null.
     */
    @NonNull
    public static RActivityDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RActivityDataBinding>inflate(inflater, R.layout.r_activity_data, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RActivityDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses a null parent and no attachment, then passes the row through the tag check in bind.
     */
    @NonNull
    public static RActivityDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.r_activity_data, null, false), bindingComponent);
    }

    @NonNull
    public static RActivityDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RActivityDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, makes bind throw instead of building a
        // binding.
        if (!"layout/r_activity_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RActivityDataBinding(bindingComponent, view);
    }
}
