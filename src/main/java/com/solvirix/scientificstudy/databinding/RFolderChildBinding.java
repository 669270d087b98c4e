/*
 * Binds the r_folder_child layout: a linear root, a relative container that hosts an included
 * small_no_record layout, and image, text, line and expandable-list views exposed as fields. The
 * included layout has its own binding, held in includeBinding and registered as local field 0, so
 * its changes reach this object through onFieldChange. Invalidation, pending-state checks, the
 * lifecycle owner and execution are each passed on to that include, so the two rebind together.
 * The static inflate overloads inflate r_folder_child either through DataBindingUtil or detached
 * and then through bind, which checks the root tag before constructing.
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

public class RFolderChildBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 slots: the root is 0, the container is 1, the include is 2, and the ids below take 3
        // to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Declares that view slot 1 contains one include of small_no_record, whose binding goes
        // into slot 2. That is why slot 2 is missing from the id map below.
        sIncludes.setIncludes(1, 
            new String[] {"small_no_record"},
            new int[] {2},
            new int[] {com.solvirix.scientificstudy.R.layout.small_no_record});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the slot that a constructor cast reads, e.g. txtStatusName is slot 17
        // and is read from bindings[17].
        sViewsWithIds.put(R.id.imgView, 3);
        sViewsWithIds.put(R.id.linLine, 4);
        sViewsWithIds.put(R.id.viewHorizontalLine, 5);
        sViewsWithIds.put(R.id.imgRound, 6);
        sViewsWithIds.put(R.id.imgMore, 7);
        sViewsWithIds.put(R.id.txtTitle, 8);
        sViewsWithIds.put(R.id.imgMoreOption, 9);
        sViewsWithIds.put(R.id.rvAssigned, 10);
        sViewsWithIds.put(R.id.cbEdit, 11);
        sViewsWithIds.put(R.id.imgShare, 12);
        sViewsWithIds.put(R.id.cbDiscussion, 13);
        sViewsWithIds.put(R.id.txtCommentCount, 14);
        sViewsWithIds.put(R.id.linStatus, 15);
        sViewsWithIds.put(R.id.cbStatus, 16);
        sViewsWithIds.put(R.id.txtStatusName, 17);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView cbDiscussion;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView cbEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView cbStatus;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat imgMore;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgMoreOption;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgRound;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgShare;
    @NonNull
    public final View imgView;
    /**
     * Binding of the included small_no_record layout, cast from slot 2 and observed as local field
     * 0.
     */
    @Nullable
    public final com.solvirix.scientificstudy.databinding.SmallNoRecordBinding includeBinding;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linLine;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat linStatus;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Container of the include, slot 1 in the setIncludes call above.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final pokercc.android.expandablerecyclerview.ExpandableRecyclerView rvAssigned;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView txtCommentCount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtStatusName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtTitle;
    @NonNull
    public final View viewHorizontalLine;

    public RFolderChildBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields. The only one is the include binding, and
        // its id 0 matches the switch in onFieldChange.
        super(bindingComponent, root, 1);
        // Fills all 18 slots in one tree walk. Each cast below must agree with the view type at
        // its slot, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.cbDiscussion = (androidx.appcompat.widget.AppCompatImageView) bindings[13];
        this.cbEdit = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
        this.cbStatus = (androidx.appcompat.widget.AppCompatImageView) bindings[16];
        this.imgMore = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.imgMoreOption = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.imgRound = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.imgShare = (androidx.appcompat.widget.AppCompatImageView) bindings[12];
        this.imgView = (android.view.View) bindings[3];
        this.includeBinding = (com.solvirix.scientificstudy.databinding.SmallNoRecordBinding) bindings[2];
        // Registers the include as a child binding, so its updates report here as local field 0.
        setContainedBinding(this.includeBinding);
        this.linLine = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.linStatus = (androidx.appcompat.widget.LinearLayoutCompat) bindings[15];
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Both unnamed containers have their layout marker tags cleared after mapping; setRootTag
        // then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rvAssigned = (pokercc.android.expandablerecyclerview.ExpandableRecyclerView) bindings[10];
        this.txtCommentCount = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
        this.txtStatusName = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.txtTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.viewHorizontalLine = (android.view.View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) stands for a full refresh, while flag 0 is left to the
                // include-change path. The include is invalidated as well, so both schedule a
                // rebind.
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
        // Pending work in the include counts as pending here even when this object's own flags are
        // 0.
        if (includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable  LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the include's observers follow the same lifecycle owner as this
        // binding.
        includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the include. Any other id returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBinding((com.solvirix.scientificstudy.databinding.SmallNoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBinding(com.solvirix.scientificstudy.databinding.SmallNoRecordBinding IncludeBinding, int fieldId) {
        switch (fieldId) {
            // Only a change to the whole include (BR._all) is handled. Flag 0 is ORed in, e.g. 0x0
            // becomes 0x1 or 0x2 becomes 0x3, and true asks for a rebind. Any other field id
            // returns false.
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
            // Flags are reset under the same lock as invalidateAll and onChangeIncludeBinding, so
            // a flag set concurrently is either seen here or survives until the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings as part of this pass, so the empty-state layout
        // updates together with this one.
        executeBindingsOn(includeBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBinding
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static RFolderChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RFolderChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the layout is inflated and bound in one step, attachToRoot is honoured,
        // and layout params come from the parent.
        return DataBindingUtil.<RFolderChildBinding>inflate(inflater, com.solvirix.scientificstudy.R.layout.r_folder_child, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RFolderChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RFolderChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent layout params, then takes the same tag check as any
        // view passed to bind.
        return bind(inflater.inflate(com.solvirix.scientificstudy.R.layout.r_folder_child, null, false), bindingComponent);
    }
    @NonNull
    public static RFolderChildBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RFolderChildBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that is not a root of r_folder_child, including one whose tag is null, throws
        // before any field is assigned.
        if (!"layout/r_folder_child_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RFolderChildBinding(bindingComponent, view);
    }
}
