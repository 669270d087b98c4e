/*
 * Binds the views of the fragment_lib_question layout to typed fields: a search field, two
 * spinners, filter images, two lists, a progress bar, and one included activity_no_record binding.
 * A static block assigns sixteen slots. The constructor has mapBindings fill those slots from the
 * inflated tree and casts each one into its field. Rebinding is tracked in a long of dirty bits:
 * invalidateAll and changes reported by the included binding set bits, and executeBindings clears
 * them and runs the included binding's pending bindings. Callers get instances from inflate or
 * bind, and bind throws unless the view's tag names this layout.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

public class FragmentLibQuestionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatSpinner appCompatSpinner;
    @NonNull
    public final AppCompatEditText edtSearch;
    @NonNull
    public final AppCompatImageView imgFilter;
    @NonNull
    public final AppCompatImageView imgFilterTopic;
    @NonNull
    public final AppCompatImageView imgHelp;
    @Nullable
    public final ActivityNoRecordBinding includeBinding;
    @NonNull
    public final LinearLayout linearFolder;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout relTopicFilter;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RecyclerView rvMenu;
    @NonNull
    public final Spinner spTopic;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatTextView txtLblTopic;

    /**
     * Bit 2 means everything is invalid and bit 1 means the included binding changed. The initial
     * -1 holds every bit until the constructor's invalidateAll sets the value to 2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout mboundView1;

    public FragmentLibQuestionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field is reserved; id 0 is the included binding, as onFieldChange
        // shows.
        super(bindingComponent, root, 1);
        // Fills sixteen slots. Slot 0 is the root SwipeRefreshLayout, slot 1 the RelativeLayout
        // wrapping the include, slot 2 the included binding, and slots 3 to 15 the id'd views. For
        // example, R.id.spTopic maps to 13, so spTopic is cast from bindings[13].
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);

        this.appCompatSpinner = (AppCompatSpinner) bindings[9];
        this.edtSearch = (AppCompatEditText) bindings[6];
        this.imgFilter = (AppCompatImageView) bindings[8];
        this.imgFilterTopic = (AppCompatImageView) bindings[11];
        this.imgHelp = (AppCompatImageView) bindings[4];
        this.includeBinding = (ActivityNoRecordBinding) bindings[2];
        // Links the included binding to this one as its container, so the child's rebind and
        // lifecycle work go through this binding.
        this.setContainedBinding(this.includeBinding);
        this.linearFolder = (LinearLayout) bindings[3];
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Drops the tag that let mapBindings locate this view.
        this.mboundView1.setTag(null);
        this.progressBar = (ProgressBar) bindings[15];
        this.recyclerView = (RecyclerView) bindings[14];
        this.relTopicFilter = (RelativeLayout) bindings[10];
        this.relativeLayout = (RelativeLayout) bindings[7];
        this.rvMenu = (RecyclerView) bindings[5];
        // spTopic is typed as a plain Spinner, while appCompatSpinner in slot 9 is typed as an
        // AppCompatSpinner.
        this.spTopic = (Spinner) bindings[13];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        this.txtLblTopic = (AppCompatTextView) bindings[12];
        // Attaches this binding to the root view so that it can be retrieved from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Writes 2 over any pending bits, invalidates the included binding too, then schedules a
     * rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.includeBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * True if this binding has any dirty bit or the included binding reports pending work; false
     * only when both are clear.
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
     * Passes the owner down so that the included binding's observers follow the same lifecycle as
     * this one.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Keeps nothing and answers true for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Only local field 0, the included binding, is routed; other ids return false.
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
     * A BR._all change sets bit 1, so flags of 2 become 3 and executeBindings clears both.
     * Narrower field ids are ignored and return false.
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
     * Swaps the dirty bits to zero under the lock, so later changes set new bits for the next
     * pass. The included binding's pending bindings are then executed.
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
    public static FragmentLibQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil handle the parent and the attach choice for
        // R.layout.fragment_lib_question.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_lib_question, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLibQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and without a parent, then binds the result, so the tag check in bind
        // applies.
        return bind(inflater.inflate(R.layout.fragment_lib_question, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLibQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibQuestionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout throws, which keeps a foreign tree from being
        // cast into these fields.
        if (!"layout/fragment_lib_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentLibQuestionBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The view in slot 1 holds one activity_no_record include, and its binding is placed in
        // slot 2.
        sIncludes.setIncludes(1, new String[]{"activity_no_record"}, new int[]{2}, new int[]{R.layout.activity_no_record});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 3 to 15 in order; the constructor reads each slot back into the
        // matching field.
        sViewsWithIds.put(R.id.linearFolder, 3);
        sViewsWithIds.put(R.id.imgHelp, 4);
        sViewsWithIds.put(R.id.rvMenu, 5);
        sViewsWithIds.put(R.id.edtSearch, 6);
        sViewsWithIds.put(R.id.relativeLayout, 7);
        sViewsWithIds.put(R.id.imgFilter, 8);
        sViewsWithIds.put(R.id.appCompatSpinner, 9);
        sViewsWithIds.put(R.id.relTopicFilter, 10);
        sViewsWithIds.put(R.id.imgFilterTopic, 11);
        sViewsWithIds.put(R.id.txtLblTopic, 12);
        sViewsWithIds.put(R.id.spTopic, 13);
        sViewsWithIds.put(R.id.recyclerView, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
    }
}
