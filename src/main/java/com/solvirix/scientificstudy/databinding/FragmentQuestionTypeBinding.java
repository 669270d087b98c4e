/*
 * Holds typed references to the six question-type cards in an inflated fragment_question_type
 * tree. All inflate and bind paths build the binding through the constructor, which resolves the
 * cards once through mapBindings. The layout has no variables, so the dirty flag only tracks
 * whether a rebind is pending, and executeBindings writes nothing.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

/**
 * Binds fragment_question_type: one card per question type.
 */
public class FragmentQuestionTypeBinding extends ViewDataBinding {
    /**
     * Null because no other binding layout is included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot map for mapBindings. Slot 0 is reserved for the root, so the cards take 1 to 6,
     * and the constructor reads them back by these same numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView cardDescriptive;
    @NonNull
    public final CardView cardFillInTheBlank;
    @NonNull
    public final CardView cardMultipleChoice;
    @NonNull
    public final CardView cardMultipleSelection;
    @NonNull
    public final CardView cardShortAnswer;
    @NonNull
    public final CardView cardTrueFalse;
    @NonNull
    private final LinearLayoutCompat mboundView0;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardTrueFalse, 1);
        sViewsWithIds.put(R.id.cardMultipleChoice, 2);
        sViewsWithIds.put(R.id.cardMultipleSelection, 3);
        sViewsWithIds.put(R.id.cardShortAnswer, 4);
        sViewsWithIds.put(R.id.cardDescriptive, 5);
        sViewsWithIds.put(R.id.cardFillInTheBlank, 6);
    }

    /**
     * The array size of 7 is the highest slot, 6, plus one. Adding a card means adding a slot
     * here, a cast below and a larger count.
     */
    public FragmentQuestionTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // The root's layout tag is cleared here, before setRootTag links this binding to the root.
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.cardTrueFalse = (CardView) bindings[1];
        this.cardMultipleChoice = (CardView) bindings[2];
        this.cardMultipleSelection = (CardView) bindings[3];
        this.cardShortAnswer = (CardView) bindings[4];
        this.cardDescriptive = (CardView) bindings[5];
        this.cardFillInTheBlank = (CardView) bindings[6];
        setRootTag(root);
        // Leaves a full rebind pending, so hasPendingBindings stays true until executeBindings
        // runs.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock, then requests the rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Always false, because the binding observes no fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags atomically under the lock. A later invalidateAll therefore sets a fresh
     * flag that is not lost, and no view is written.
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
    public static FragmentQuestionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is added to root only when attachToRoot is true and root is non-null.
     */
    @NonNull
    public static FragmentQuestionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentQuestionTypeBinding>inflate(inflater, R.layout.fragment_question_type, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentQuestionTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuestionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_question_type, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentQuestionTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuestionTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a tag from any other layout throws; calling equals on the literal avoids a
        // NullPointerException.
        if (!"layout/fragment_question_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuestionTypeBinding(bindingComponent, view);
    }
}
