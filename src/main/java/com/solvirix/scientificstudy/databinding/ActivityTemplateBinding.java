/*
 * Holds typed references to the template layout's views under a LinearLayout root: an app bar with
 * its toolbar, a cancel image, three text views, tabs and a CustomViewPager. It has no includes,
 * no variables and no observed fields. Its binding state is therefore a single dirty bit that
 * invalidateAll sets and executeBindings clears. The static inflate and bind methods create
 * instances, and bind rejects a view whose tag does not match this layout.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solvirix.scientificstudy.R;
import com.solvirix.scientificstudy.widget.CustomViewPager;

public class ActivityTemplateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgCancel;
    @NonNull
    public final LinearLayout linearFolder;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtDis;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtQuestionsType;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtSave;
    @NonNull
    public final CustomViewPager viewPager;
    /**
     * Only bit 0x1 is used, as the full-rebind marker. The value -1 holds until the constructor's
     * invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;

    static {
        // With no included layouts, mapBindings receives null and fills only tagged and id-mapped
        // views.
        sIncludes = null;
        // Slots 1 to 8 are located by id, and slot 0 is the tagged root, giving nine slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.imgCancel, 3);
        sViewsWithIds.put(R.id.txtQuestionsType, 4);
        sViewsWithIds.put(R.id.txtDis, 5);
        sViewsWithIds.put(R.id.txtSave, 6);
        sViewsWithIds.put(R.id.tabs, 7);
        sViewsWithIds.put(R.id.viewPager, 8);
    }

    public ActivityTemplateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so no object can ever report a change through onFieldChange.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.imgCancel = (AppCompatImageView) bindings[3];
        this.linearFolder = (LinearLayout) bindings[0];
        // The root's layout tag has served its purpose for mapBindings and is cleared.
        this.linearFolder.setTag(null);
        this.tabs = (TabLayout) bindings[7];
        this.toolbar = (Toolbar) bindings[2];
        this.txtDis = (AppCompatTextView) bindings[5];
        this.txtQuestionsType = (AppCompatTextView) bindings[4];
        this.txtSave = (AppCompatTextView) bindings[6];
        this.viewPager = (CustomViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single rebind bit; requestRebind then schedules a pass that will clear
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With nothing included, this binding's own flag alone decides whether work is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no fields are observed, so every id returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // No expressions are bound, so executeBindings does nothing beyond resetting the flag
            // and ending the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated unattached with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.activity_template, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Parent-aware inflation lets DataBindingUtil build the binding and attach it to root when
        // attachToRoot is true.
        return DataBindingUtil.<ActivityTemplateBinding>inflate(inflater, R.layout.activity_template, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTemplateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTemplateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag does not name activity_template makes this throw before any slot
        // is read.
        if (!"layout/activity_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTemplateBinding(bindingComponent, view);
    }
}
