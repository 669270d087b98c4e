/*
 * Turns the view tree inflated from the fragment_practice_question layout into typed view
 * references. The tree is scanned once into an array of 33 slots, and each slot is cast into a
 * field. The binding has no variables of its own; its only bound content is six nested bindings
 * for included layouts: five of custom_for_practise and one of activity_no_record. A long of dirty
 * bits, guarded by the instance lock, records which nested binding reported a change. The
 * invalidation, pending, lifecycle and execute methods each forward to all six nested bindings in
 * the same fixed order. Instances come from the static inflate and bind methods, which accept only
 * a root view carrying this layout's tag.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;

public class FragmentPracticeQuestionBinding extends ViewDataBinding {
    /**
     * Describes which slots are containers of included layouts, and which slots and layout
     * resources those includes occupy.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot that mapBindings fills for it; slots 9 through 32 come from
     * here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageView btnFilter;
    @NonNull
    public final AppCompatImageView btnSorting;
    @NonNull
    public final MaterialCardView clStatus;
    @NonNull
    public final AppCompatImageView imgFilterTopic;
    /**
     * Filled from slot 8, the activity_no_record include that sits inside the container at slot 2.
     */
    @Nullable
    public final ActivityNoRecordBinding includeBinding;
    @Nullable
    public final CustomForPractiseBinding includeHelp;
    @Nullable
    public final CustomForPractiseBinding includeHowToUse;
    @Nullable
    public final CustomForPractiseBinding includeNoteBook;
    @Nullable
    public final CustomForPractiseBinding includePractice;
    @Nullable
    public final CustomForPractiseBinding includeRevise;
    @NonNull
    public final LinearLayoutCompat linFilter;
    @NonNull
    public final LinearLayoutCompat linShowAnswer;
    /**
     * Bits 1, 2, 4, 8, 16 and 32 mark a change in one nested binding, keyed by its local field id
     * 0 to 5; 0x40 marks a full invalidation. Reads and writes happen inside synchronized(this).
     */
    private long mDirtyFlags;
    /**
     * Slot 1, the container that holds the five custom_for_practise includes.
     */
    @NonNull
    private final LinearLayoutCompat mboundView1;
    /**
     * Slot 2, the container that holds the activity_no_record include.
     */
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    public final CircularProgressIndicator progress;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final RelativeLayout relTopicFilter;
    @NonNull
    public final RecyclerView rvPracticeStatus;
    @NonNull
    public final Spinner spTopic;
    @NonNull
    public final SwitchCompat swOnOff;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView txtFilterName;
    @NonNull
    public final AppCompatTextView txtLblNotAns;
    @NonNull
    public final AppCompatTextView txtLblRightAns;
    @NonNull
    public final AppCompatTextView txtLblTopic;
    @NonNull
    public final AppCompatTextView txtLblWromgAns;
    @NonNull
    public final AppCompatTextView txtNotAns;
    @NonNull
    public final AppCompatTextView txtPercentage;
    @NonNull
    public final AppCompatTextView txtRightAns;
    @NonNull
    public final AppCompatTextView txtStatusName;
    @NonNull
    public final AppCompatTextView txtTotalQue;
    @NonNull
    public final AppCompatTextView txtWromgAns;

    static {
        // 33 slots in total: 0 is the root, 1 and 2 are include containers, 3 to 8 are nested
        // bindings and 9 to 32 are views with ids.
        sIncludes = new IncludedLayouts(33);
        // Container slot 2 gets a single include, bound into slot 8.
        sIncludes.setIncludes(2, new String[]{"activity_no_record"}, new int[]{8}, new int[]{R.layout.activity_no_record});
        // Container slot 1 gets five includes in slots 3 to 7; the constructor reads them as 3
        // NoteBook, 4 Revise, 5 Practice, 6 Help and 7 HowToUse.
        sIncludes.setIncludes(1, new String[]{"custom_for_practise", "custom_for_practise", "custom_for_practise", "custom_for_practise", "custom_for_practise"}, new int[]{3, 4, 5, 6, 7}, new int[]{R.layout.custom_for_practise, R.layout.custom_for_practise, R.layout.custom_for_practise, R.layout.custom_for_practise, R.layout.custom_for_practise});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clStatus, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.txtPercentage, 12);
        sViewsWithIds.put(R.id.txtStatusName, 13);
        sViewsWithIds.put(R.id.rvPracticeStatus, 14);
        sViewsWithIds.put(R.id.txtRightAns, 15);
        sViewsWithIds.put(R.id.txtLblRightAns, 16);
        sViewsWithIds.put(R.id.txtWromgAns, 17);
        sViewsWithIds.put(R.id.txtLblWromgAns, 18);
        sViewsWithIds.put(R.id.txtNotAns, 19);
        sViewsWithIds.put(R.id.txtLblNotAns, 20);
        sViewsWithIds.put(R.id.txtTotalQue, 21);
        sViewsWithIds.put(R.id.btnSorting, 22);
        sViewsWithIds.put(R.id.linFilter, 23);
        sViewsWithIds.put(R.id.btnFilter, 24);
        sViewsWithIds.put(R.id.txtFilterName, 25);
        sViewsWithIds.put(R.id.relTopicFilter, 26);
        sViewsWithIds.put(R.id.imgFilterTopic, 27);
        sViewsWithIds.put(R.id.txtLblTopic, 28);
        sViewsWithIds.put(R.id.spTopic, 29);
        sViewsWithIds.put(R.id.linShowAnswer, 30);
        sViewsWithIds.put(R.id.swOnOff, 31);
        sViewsWithIds.put(R.id.recyclerview, 32);
    }

    public FragmentPracticeQuestionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the count of locally observed fields, matching the localFieldId cases 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // Sets every bit at first; invalidateAll at the end of the constructor replaces this with
        // 0x40.
        this.mDirtyFlags = -1;
        // Walks the root once and returns the 33-slot array that every cast below indexes into.
        Object[] mapBindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.btnFilter = (AppCompatImageView) mapBindings[24];
        this.btnSorting = (AppCompatImageView) mapBindings[22];
        this.clStatus = (MaterialCardView) mapBindings[9];
        this.imgFilterTopic = (AppCompatImageView) mapBindings[27];
        this.includeBinding = (ActivityNoRecordBinding) mapBindings[8];
        // Registers the nested binding with this one as its container, so it is driven through
        // this binding's rebinds. Each include is registered the same way.
        setContainedBinding(this.includeBinding);
        this.includeHelp = (CustomForPractiseBinding) mapBindings[6];
        setContainedBinding(this.includeHelp);
        this.includeHowToUse = (CustomForPractiseBinding) mapBindings[7];
        setContainedBinding(this.includeHowToUse);
        this.includeNoteBook = (CustomForPractiseBinding) mapBindings[3];
        setContainedBinding(this.includeNoteBook);
        this.includePractice = (CustomForPractiseBinding) mapBindings[5];
        setContainedBinding(this.includePractice);
        this.includeRevise = (CustomForPractiseBinding) mapBindings[4];
        setContainedBinding(this.includeRevise);
        this.linFilter = (LinearLayoutCompat) mapBindings[23];
        this.linShowAnswer = (LinearLayoutCompat) mapBindings[30];
        this.mboundView1 = (LinearLayoutCompat) mapBindings[1];
        // Clears the tag that mapping used to locate this container; the same is done for slot 2
        // and the root.
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) mapBindings[2];
        this.mboundView2.setTag(null);
        this.progress = (CircularProgressIndicator) mapBindings[11];
        this.recyclerview = (RecyclerView) mapBindings[32];
        this.relTopicFilter = (RelativeLayout) mapBindings[26];
        this.rvPracticeStatus = (RecyclerView) mapBindings[14];
        this.spTopic = (Spinner) mapBindings[29];
        this.swOnOff = (SwitchCompat) mapBindings[31];
        // Slot 0 is the root of the layout.
        this.swipeRefresh = (SwipeRefreshLayout) mapBindings[0];
        this.swipeRefresh.setTag(null);
        this.title = (AppCompatTextView) mapBindings[10];
        this.txtFilterName = (AppCompatTextView) mapBindings[25];
        this.txtLblNotAns = (AppCompatTextView) mapBindings[20];
        this.txtLblRightAns = (AppCompatTextView) mapBindings[16];
        this.txtLblTopic = (AppCompatTextView) mapBindings[28];
        this.txtLblWromgAns = (AppCompatTextView) mapBindings[18];
        this.txtNotAns = (AppCompatTextView) mapBindings[19];
        this.txtPercentage = (AppCompatTextView) mapBindings[12];
        this.txtRightAns = (AppCompatTextView) mapBindings[15];
        this.txtStatusName = (AppCompatTextView) mapBindings[13];
        this.txtTotalQue = (AppCompatTextView) mapBindings[21];
        this.txtWromgAns = (AppCompatTextView) mapBindings[17];
        // Associates the root view with this binding instance.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x40 rather than OR-ing it in. It then invalidates all six nested
     * bindings and schedules a rebind, which ends in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x40L;
        }
        this.includeNoteBook.invalidateAll();
        this.includeRevise.invalidateAll();
        this.includePractice.invalidateAll();
        this.includeHelp.invalidateAll();
        this.includeHowToUse.invalidateAll();
        this.includeBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flags under the lock first, then each nested binding in turn. It returns true
     * at the first one with work pending, and false only when all seven are clean.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeNoteBook.hasPendingBindings()) {
            return true;
        }
        if (this.includeRevise.hasPendingBindings()) {
            return true;
        }
        if (this.includePractice.hasPendingBindings()) {
            return true;
        }
        if (this.includeHelp.hasPendingBindings()) {
            return true;
        }
        if (this.includeHowToUse.hasPendingBindings()) {
            return true;
        }
        if (this.includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the same owner to each nested binding, so all six follow this binding's lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeNoteBook.setLifecycleOwner(lifecycleOwner);
        this.includeRevise.setLifecycleOwner(lifecycleOwner);
        this.includePractice.setLifecycleOwner(lifecycleOwner);
        this.includeHelp.setLifecycleOwner(lifecycleOwner);
        this.includeHowToUse.setLifecycleOwner(lifecycleOwner);
        this.includeBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores nothing and reports every variable id as accepted.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Routes a change report by local field id to the handler for that include. The id order
     * differs from the slot order: for example, id 1 is Practice (bit 2) and id 2 is Revise (bit
     * 4), while their slots are 5 and 4. Unknown ids return false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onChangeIncludeNoteBook((CustomForPractiseBinding) object, fieldId);
            case 1:
                return onChangeIncludePractice((CustomForPractiseBinding) object, fieldId);
            case 2:
                return onChangeIncludeRevise((CustomForPractiseBinding) object, fieldId);
            case 3:
                return onChangeIncludeBinding((ActivityNoRecordBinding) object, fieldId);
            case 4:
                return onChangeIncludeHowToUse((CustomForPractiseBinding) object, fieldId);
            case 5:
                return onChangeIncludeHelp((CustomForPractiseBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a whole-object change (BR._all) counts; any other field id returns false and sets no
     * bit. The five handlers below follow the same rule with their own bits.
     */
    private boolean onChangeIncludeNoteBook(CustomForPractiseBinding customForPractiseBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeIncludePractice(CustomForPractiseBinding customForPractiseBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeIncludeRevise(CustomForPractiseBinding customForPractiseBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeIncludeBinding(ActivityNoRecordBinding activityNoRecordBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeIncludeHowToUse(CustomForPractiseBinding customForPractiseBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeIncludeHelp(CustomForPractiseBinding customForPractiseBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Copies and zeroes the flags in one locked step, so changes arriving during the pass set
     * fresh bits for the next pass. Every pass then executes all six nested bindings, whichever
     * bits were set.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.includeNoteBook);
        executeBindingsOn(this.includeRevise);
        executeBindingsOn(this.includePractice);
        executeBindingsOn(this.includeHelp);
        executeBindingsOn(this.includeHowToUse);
        executeBindingsOn(this.includeBinding);
    }

    @NonNull
    public static FragmentPracticeQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPracticeQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Inflates through DataBindingUtil under the given parent; attachToRoot decides whether
        // the new tree is added to that parent.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_practice_question, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPracticeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPracticeQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and unattached, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_practice_question, null, false), component);
    }

    @NonNull
    public static FragmentPracticeQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPracticeQuestionBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root tagged "layout/fragment_practice_question_0" is accepted. Any other tag,
        // including null, throws a RuntimeException that names the tag found.
        if ("layout/fragment_practice_question_0".equals(view.getTag())) {
            return new FragmentPracticeQuestionBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
