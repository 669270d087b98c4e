/*
 * Binds the audio attachment row: its root layout and the play/pause check box. All inflate and
 * bind paths reach the constructor, which resolves both views once through mapBindings. No
 * variables are bound, so the dirty flag only marks a pending rebind that executeBindings clears
 * without touching the views.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.R;

/**
 * Binds layout_audio, the audio attachment row. The root RelativeLayout itself is exposed as
 * relAudioAttachment.
 */
public class LayoutAudioBinding extends ViewDataBinding {
    /**
     * Null because nothing is included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the check box slot 1; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatCheckBox checkPlayPause;
    @NonNull
    public final RelativeLayout relAudioAttachment;
    /**
     * Only 0x1 is used, and it means a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkPlayPause, 1);
    }

    /**
     * The array size of 2 is the highest slot plus one. The check box must be an AppCompatCheckBox
     * in the layout, or the cast throws.
     */
    public LayoutAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.relAudioAttachment = (RelativeLayout) bindings[0];
        // Clears the layout marker on the root before setRootTag links this binding to it.
        this.relAudioAttachment.setTag(null);
        this.checkPlayPause = (AppCompatCheckBox) bindings[1];
        setRootTag(root);
        // Starts with a full rebind pending.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock and requests the rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flags.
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
     * False for every change, because no fields are observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the flags in one locked step and binds nothing to the views.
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
    public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes root and attachToRoot on to DataBindingUtil; the row is added to root only when both
     * allow it.
     */
    @NonNull
    public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutAudioBinding>inflate(inflater, R.layout.layout_audio, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent, so the row is not attached, then checks its tag through bind.
     */
    @NonNull
    public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_audio, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutAudioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view with a null tag or a tag from another layout by throwing a
        // RuntimeException.
        if (!"layout/layout_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAudioBinding(bindingComponent, view);
    }
}
