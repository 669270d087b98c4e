/*
 * Binds the three id'd views of the fragment_pass_fail_result layout, under a ConstraintLayout
 * root, to fields, with no included layouts and no observed fields. A static block maps the ids to
 * slots 1 to 3. The constructor fills a four-slot array through mapBindings and casts each slot.
 * One dirty bit is set by invalidateAll, and executeBindings only clears it. Instances come from
 * inflate or bind, and bind checks the view's tag first.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

public class FragmentPassFailResultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageView imgCancel;
    @NonNull
    public final AppCompatImageView imgPassFail;
    @NonNull
    public final AppCompatTextView txtMessage;
    /**
     * Holds a single meaningful bit, 1, for a full invalidation; the initial -1 lasts only until
     * the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentPassFailResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange is never given anything to route.
        super(bindingComponent, root, 0);
        // Slot 0 is the ConstraintLayout root and slots 1 to 3 come from sViewsWithIds, so
        // imgCancel is read from bindings[3].
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgCancel = (AppCompatImageView) bindings[3];
        this.imgPassFail = (AppCompatImageView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapping.
        this.mboundView0.setTag(null);
        this.txtMessage = (AppCompatTextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets the flag to 1 and schedules a rebind; there is no child binding to pass the
     * invalidation on to.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Only this binding's flag is checked, because there is no included binding.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores nothing and answers true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * With no observed fields, every change is reported as unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the flag under the lock. Nothing is bound, so the pass only resets pending
     * state and hasPendingBindings then returns false.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentPassFailResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPassFailResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation with a parent goes through DataBindingUtil for
        // R.layout.fragment_pass_fail_result.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_pass_fail_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPassFailResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPassFailResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the result, which checks its
        // tag.
        return bind(inflater.inflate(R.layout.fragment_pass_fail_result, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPassFailResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPassFailResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, throwing with the tag it found.
        if (!"layout/fragment_pass_fail_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentPassFailResultBinding(bindingComponent, view);
        }
    }

    static {
        // No included layouts, so only id'd views are mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPassFail, 1);
        sViewsWithIds.put(R.id.txtMessage, 2);
        sViewsWithIds.put(R.id.imgCancel, 3);
    }
}
