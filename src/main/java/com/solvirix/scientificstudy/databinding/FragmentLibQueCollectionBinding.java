/*
 * Binds the views of the fragment_lib_que_collection layout to typed fields, and passes rebinding
 * work on to one included activity_no_record binding. A static block maps view ids to slots in an
 * eight-entry array. The constructor has mapBindings fill that array from the inflated tree, then
 * casts each slot into a field. A long of dirty bits records pending work: invalidateAll and
 * changes reported by the included binding set bits, and executeBindings clears them and runs the
 * included binding's pending bindings. Instances come from the static inflate and bind methods,
 * and bind rejects a view whose tag does not name this layout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

public class FragmentLibQueCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageView imgHelp;
    @Nullable
    public final ActivityNoRecordBinding includeBinding;
    @NonNull
    public final LinearLayoutCompat lin;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView rvMenu;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Bit 2 marks a full invalidation and bit 1 a change in the included binding. Starting at -1
     * sets every bit until the constructor's invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView1;

    public FragmentLibQueCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed local field, id 0, which onFieldChange routes to
        // the included binding.
        super(bindingComponent, root, 1);
        // Slot 0 is the root SwipeRefreshLayout, slot 1 the RelativeLayout that holds the include,
        // slot 2 the included binding, and slots 3 to 7 the views listed in sViewsWithIds. For
        // example, R.id.rvMenu maps to 5, so rvMenu is cast from bindings[5].
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgHelp = (AppCompatImageView) bindings[4];
        this.includeBinding = (ActivityNoRecordBinding) bindings[2];
        // Makes this binding the container of the included one, so rebinding and lifecycle work
        // for the child go through this binding.
        this.setContainedBinding(this.includeBinding);
        this.lin = (LinearLayoutCompat) bindings[3];
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Clears the tag that marked this view for mapping, now that the view is held in a field.
        this.mboundView1.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.recyclerView = (RecyclerView) bindings[6];
        this.rvMenu = (RecyclerView) bindings[5];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets only the full-invalidation bit, invalidates the included binding as well, and then
     * schedules a rebind, so both bindings refresh on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.includeBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set here or the included binding still has
     * pending bindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.includeBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands the same owner to the included binding so that its observers follow the same
     * lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores nothing and reports true for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Local field 0 is the included binding; every other id is reported as unchanged.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeIncludeBinding((ActivityNoRecordBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a change reported for all fields (BR._all) sets bit 1. For example, flags of 2 become
     * 3, and executeBindings later clears both bits. Any other field id returns false and marks
     * nothing.
     */
    private boolean onChangeIncludeBinding(ActivityNoRecordBinding IncludeBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes and clears the dirty bits under the lock, so a change that arrives during the pass
     * sets fresh bits for the next one. The included binding's pending bindings are then executed.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ViewDataBinding.executeBindingsOn(this.includeBinding);
    }

    @NonNull
    public static FragmentLibQueCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQueCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent and an attach choice, creation goes through DataBindingUtil for
        // R.layout.fragment_lib_que_collection.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_lib_que_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLibQueCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQueCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the new view to bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.fragment_lib_que_collection, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLibQueCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQueCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check stops a view from another layout from being cast into these fields; on a
        // mismatch it throws with the tag it found.
        if (!"layout/fragment_lib_que_collection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentLibQueCollectionBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Records that the view in slot 1 holds one activity_no_record include, whose binding goes
        // into slot 2.
        sIncludes.setIncludes(1, new String[]{"activity_no_record"}, new int[]{2}, new int[]{R.layout.activity_no_record});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads back, 3 to 7 in order.
        sViewsWithIds.put(R.id.lin, 3);
        sViewsWithIds.put(R.id.imgHelp, 4);
        sViewsWithIds.put(R.id.rvMenu, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
}
