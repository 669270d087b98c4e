/*
 * Holds direct references to the views of the r_activity_exam layout: a card at the root, three
 * text views and a RecyclerView. The static inflate overloads either inflate through
 * DataBindingUtil or inflate the layout detached and hand it to bind, which checks the root's
 * layout tag before the constructor copies the mapped views into fields. No variables or
 * expressions are bound, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears that state.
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

import com.solvirix.scientificstudy.R;

public class RActivityExamBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Each slot number must
     * match a cast in the constructor, e.g. rvActivity is slot 4 and is read from bindings[4].
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtName, 1);
        sViewsWithIds.put(R.id.txtCardType, 2);
        sViewsWithIds.put(R.id.txtLink, 3);
        sViewsWithIds.put(R.id.rvActivity, 4);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvActivity;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtCardType;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtLink;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtName;

    public RActivityExamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns 5 slots: slot 0 for the tagged view and one slot
        // for each id above. If a layout edit changes one of these view types, the matching cast
        // fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the layout marker tag that was read during mapping; setRootTag then attaches this
        // binding to the root.
        this.cardView.setTag(null);
        this.rvActivity = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.txtCardType = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.txtLink = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.txtName = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag and maps to no variable. Any non-zero value makes
                // hasPendingBindings report true until executeBindings runs.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist, so the value is not stored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset under the same lock as invalidateAll, so a request made
            // during this call is not lost. Nothing else is written because the layout has no
            // expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static RActivityExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RActivityExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds in one step, honours attachToRoot and
        // takes layout params from the parent.
        return DataBindingUtil.<RActivityExamBinding>inflate(inflater, com.solvirix.scientificstudy.R.layout.r_activity_exam, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RActivityExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no parent layout params,
        // then passes through the tag check in bind.
        return bind(inflater.inflate(com.solvirix.scientificstudy.R.layout.r_activity_exam, null, false), bindingComponent);
    }
    @NonNull
    public static RActivityExamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RActivityExamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs, or is null, throws here before any field is assigned.
        if (!"layout/r_activity_exam_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RActivityExamBinding(bindingComponent, view);
    }
}
