/*
 * Holds typed references to the library folder fragment's views, rooted in a SwipeRefreshLayout,
 * and embeds one included activity_no_record layout. It observes that include's binding and
 * forwards work to it. The static tables drive mapBindings into fifteen slots, and the constructor
 * reads them, registers the include and starts with a full invalidation. mDirtyFlags is guarded by
 * the instance lock: bit 0x1 records a change in the include and bit 0x2 a full rebind. Rebinds,
 * pending checks and the lifecycle owner all pass on to the include after the outer state is
 * handled.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

import pokercc.android.expandablerecyclerview.ExpandableRecyclerView;

public class FragmentLibFolderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatSpinner appCompatSpinner;
    @NonNull
    public final AppCompatEditText edtSearch;
    @NonNull
    public final ExpandableRecyclerView exFolderOne;
    @NonNull
    public final AppCompatImageView imgFilter;
    @NonNull
    public final AppCompatImageView imgHelp;
    @Nullable
    public final ActivityNoRecordBinding includeBinding;
    @NonNull
    public final LinearLayout linearFolder;
    @NonNull
    public final RelativeLayout linearLayout;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RecyclerView rvMyLibrary;
    @NonNull
    public final NestedScrollView svForFolder;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatTextView txtBulkAssignment;
    @NonNull
    public final AppCompatTextView txtFolder;
    @NonNull
    public final AppCompatTextView txtMyLib;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll overwrites it with
     * 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 1, the RelativeLayout held in linearLayout, contains the activity_no_record
        // include, whose binding fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"activity_no_record"}, 
            new int[] {2}, 
            new int[] {R.layout.activity_no_record});
        // Views located by id fill slots 3 to 14; slot 0 is the tagged root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearFolder, 3);
        sViewsWithIds.put(R.id.edtSearch, 4);
        sViewsWithIds.put(R.id.relativeLayout, 5);
        sViewsWithIds.put(R.id.imgFilter, 6);
        sViewsWithIds.put(R.id.appCompatSpinner, 7);
        sViewsWithIds.put(R.id.svForFolder, 8);
        sViewsWithIds.put(R.id.txtMyLib, 9);
        sViewsWithIds.put(R.id.rvMyLibrary, 10);
        sViewsWithIds.put(R.id.txtFolder, 11);
        sViewsWithIds.put(R.id.imgHelp, 12);
        sViewsWithIds.put(R.id.txtBulkAssignment, 13);
        sViewsWithIds.put(R.id.exFolderOne, 14);
    }

    public FragmentLibFolderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0, reserved for the included no-record binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.appCompatSpinner = (AppCompatSpinner) bindings[7];
        this.edtSearch = (AppCompatEditText) bindings[4];
        this.exFolderOne = (ExpandableRecyclerView) bindings[14];
        this.imgFilter = (AppCompatImageView) bindings[6];
        this.imgHelp = (AppCompatImageView) bindings[12];
        this.includeBinding = (ActivityNoRecordBinding) bindings[2];
        // Links the include so its change notifications reach onFieldChange and executeBindingsOn
        // can run its bindings.
        setContainedBinding(this.includeBinding);
        this.linearFolder = (LinearLayout) bindings[3];
        this.linearLayout = (RelativeLayout) bindings[1];
        // Clears the layout tags that mapBindings used to find slots 1 and 0, leaving these tags
        // free for other use.
        this.linearLayout.setTag(null);
        this.relativeLayout = (RelativeLayout) bindings[5];
        this.rvMyLibrary = (RecyclerView) bindings[10];
        this.svForFolder = (NestedScrollView) bindings[8];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        this.txtBulkAssignment = (AppCompatTextView) bindings[13];
        this.txtFolder = (AppCompatTextView) bindings[11];
        this.txtMyLib = (AppCompatTextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so a pending 0x1 bit is replaced by the
                // full-rebind bit, which covers it.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so that a full rebind also refreshes its views.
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
        // Even when the outer flags are clear, pending work inside the include makes this binding
        // report pending.
        if (includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include receives the same lifecycle owner, so its observed data follows the
        // fragment's lifecycle.
        includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the include registered in the constructor; any other id reports
                // no change.
                return onChangeIncludeBinding((ActivityNoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBinding(ActivityNoRecordBinding IncludeBinding, int fieldId) {
        // Only a BR._all notification sets the include bit. For example, flags at 0x2 become 0x3,
        // and a later executeBindings clears both bits. Other field ids leave the flags alone and
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen under the lock, so a notification arriving during
            // execution sets new bits for the next pass.
            mDirtyFlags = 0;
        }
        // The outer layout binds no expressions, so execution consists only of running the
        // include's bindings.
        executeBindingsOn(includeBinding);
    }
    @NonNull
    public static FragmentLibFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLibFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent and returns the binding built
        // for it.
        return DataBindingUtil.<FragmentLibFolderBinding>inflate(inflater, R.layout.fragment_lib_folder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLibFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLibFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated unattached with no parent, and bind then verifies its tag.
        return bind(inflater.inflate(R.layout.fragment_lib_folder, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLibFolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLibFolderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root tag names fragment_lib_folder, so a view from any other layout is
        // rejected before mapping.
        if (!"layout/fragment_lib_folder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLibFolderBinding(bindingComponent, view);
    }
}
