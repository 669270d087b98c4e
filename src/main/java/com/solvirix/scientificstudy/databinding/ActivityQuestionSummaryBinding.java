/*
 * Holds typed references to the question summary layout's views and keeps two included
 * sub-layouts, a header and a no-record panel, in step with the outer binding. The static tables
 * tell mapBindings which array slot each view or include fills. The constructor reads those slots,
 * registers both includes as contained bindings and marks everything dirty. Invalidation,
 * pending-binding checks, lifecycle owner and execution are each forwarded to both includes, while
 * mDirtyFlags tracks changes under the instance lock. The static inflate and bind methods create
 * instances.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

public class ActivityQuestionSummaryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardAnswer;
    @Nullable
    public final ActivityNoRecordBinding includeBinding;
    @Nullable
    public final com.solvirix.scientificstudy.databinding.ActivityHeaderBinding includeHeader;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Bit 0x1 marks a header change, 0x2 a no-record change and 0x4 a full invalidation. The
     * starting value of -1 sets every bit until the constructor's invalidateAll overwrites it with
     * 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    public final ProgressBar prQuestion;
    @NonNull
    public final ProgressBar prStudent;
    @NonNull
    public final RecyclerView rvQueDetail;
    @NonNull
    public final RecyclerView rvQuesSummary;
    @NonNull
    public final RecyclerView rvUser;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtBtnRefresh;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtBtnSaveMarks;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtLbl;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtUserChooseOption;

    static {
        // There are sixteen slots in all. Slot 1, the toolbar, holds the activity_header include
        // in slot 3, and slot 2, the RelativeLayout, holds activity_no_record in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, new String[] {"activity_header"}, new int[] {3}, new int[] {R.layout.activity_header});
        sIncludes.setIncludes(2, 
            new String[] {"activity_no_record"}, 
            new int[] {4}, 
            new int[] {R.layout.activity_no_record});
        // Views found by id rather than by tag fill slots 5 to 15. They are plain references with
        // no expressions bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 5);
        sViewsWithIds.put(R.id.rvQueDetail, 6);
        sViewsWithIds.put(R.id.cardAnswer, 7);
        sViewsWithIds.put(R.id.txtLbl, 8);
        sViewsWithIds.put(R.id.txtUserChooseOption, 9);
        sViewsWithIds.put(R.id.prQuestion, 10);
        sViewsWithIds.put(R.id.rvQuesSummary, 11);
        sViewsWithIds.put(R.id.txtBtnSaveMarks, 12);
        sViewsWithIds.put(R.id.txtBtnRefresh, 13);
        sViewsWithIds.put(R.id.prStudent, 14);
        sViewsWithIds.put(R.id.rvUser, 15);
    }

    public ActivityQuestionSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 reserves local field ids 0 and 1, which onFieldChange uses for the header
        // and the no-record include.
        super(bindingComponent, root, 2);
        // Returns an array indexed by slot number, so each cast below must match the view type at
        // that slot in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[5];
        this.cardAnswer = (MaterialCardView) bindings[7];
        this.includeBinding = (ActivityNoRecordBinding) bindings[4];
        // Registering the include as a contained binding lets its changes reach onFieldChange and
        // lets executeBindingsOn drive it.
        setContainedBinding(this.includeBinding);
        this.includeHeader = (ActivityHeaderBinding) bindings[3];
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // mapBindings used the layout tags to locate slots 0, 1 and 2; clearing them leaves these
        // views' tags free for other use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.prQuestion = (ProgressBar) bindings[10];
        this.prStudent = (ProgressBar) bindings[14];
        this.rvQueDetail = (RecyclerView) bindings[6];
        this.rvQuesSummary = (RecyclerView) bindings[11];
        this.rvUser = (RecyclerView) bindings[15];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.txtBtnRefresh = (AppCompatTextView) bindings[13];
        this.txtBtnSaveMarks = (AppCompatTextView) bindings[12];
        this.txtLbl = (AppCompatTextView) bindings[8];
        this.txtUserChooseOption = (AppCompatTextView) bindings[9];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending 0x1 or 0x2 bits are replaced by
                // the full-rebind bit, which covers them.
                mDirtyFlags = 4L;
        }
        // The includes are reset as well, so that a full rebind also reaches their views.
        includeHeader.invalidateAll();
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
        // The outer flags are checked first; after them, either include with pending work also
        // makes this binding report pending.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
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
        // Passing the same owner down lets the includes observe data under the same lifecycle as
        // the outer layout.
        includeHeader.setLifecycleOwner(lifecycleOwner);
        includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 or 1 falls through and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeHeader((com.solvirix.scientificstudy.databinding.ActivityHeaderBinding) object, fieldId);
            case 1 :
                return onChangeIncludeBinding((ActivityNoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeHeader(com.solvirix.scientificstudy.databinding.ActivityHeaderBinding IncludeHeader, int fieldId) {
        // Only whole-object changes (BR._all) mark the outer binding dirty. For example, if the
        // header notifies _all while mDirtyFlags is 0, the flags become 0x1, the method returns
        // true and hasPendingBindings reports true. Any other field id changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeBinding(ActivityNoRecordBinding IncludeBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during
            // execution sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expressions of its own are bound, so execution only pushes pending work into the
        // includes, header first.
        executeBindingsOn(includeHeader);
        executeBindingsOn(includeBinding);
    }
    @NonNull
    public static ActivityQuestionSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityQuestionSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Parent-aware inflation goes through DataBindingUtil, which inflates the layout and
        // builds this binding for it.
        return DataBindingUtil.<ActivityQuestionSummaryBinding>inflate(inflater, R.layout.activity_question_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityQuestionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityQuestionSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the view through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_question_summary, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityQuestionSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityQuestionSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose root tag does not name this layout, for example a view
        // inflated from another layout.
        if (!"layout/activity_question_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQuestionSummaryBinding(bindingComponent, view);
    }
}
