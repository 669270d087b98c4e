/*
 * Binds one r_online_class card and fills two of its texts from a ClassModel set as the teacher
 * variable. setTeacher or setVariable stores the model and marks bit 0x1. invalidateAll, which the
 * constructor calls, marks 0x2. Either bit makes the next executeBindings write the class name and
 * student count into the two views that have no id. All other views are only resolved once through
 * mapBindings for the caller to fill in.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.Base.Model.ClassModel;
import com.solvirix.scientificstudy.R;

/**
 * Binds r_online_class, one class row. The variable teacher (the row's ClassModel) fills the class
 * name and the student count, as the layout expressions @{teacher.Name} and
 * @{String.valueOf(teacher.totalNoStudents)} would.
 */
public class ROnlineClassBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageView chatIc;
    @NonNull
    public final AppCompatTextView classMonitorLbl;
    @NonNull
    public final AppCompatImageView classTeacherImg;
    @NonNull
    public final AppCompatTextView classTeacherName;
    @NonNull
    public final AppCompatTextView firstLetter;
    @NonNull
    public final AppCompatImageView imgMore;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    public final AppCompatTextView noClassTeacher;
    @NonNull
    public final LinearLayoutCompat rowClass;
    @NonNull
    public final AppCompatTextView studentLbl;
    /**
     * The last model passed to setTeacher, possibly null. executeBindings reads it, and writes
     * nothing back to it.
     */
    @Nullable
    protected ClassModel mTeacher;
    /**
     * 0x1 is teacher, 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are found by mapBindings through their binding tags, so the id slots start
        // at 3. The highest slot, 11, is why the array size is 12.
        sViewsWithIds.put(R.id.rowClass, 3);
        sViewsWithIds.put(R.id.classTeacherImg, 4);
        sViewsWithIds.put(R.id.firstLetter, 5);
        sViewsWithIds.put(R.id.classTeacherName, 6);
        sViewsWithIds.put(R.id.noClassTeacher, 7);
        sViewsWithIds.put(R.id.studentLbl, 8);
        sViewsWithIds.put(R.id.classMonitorLbl, 9);
        sViewsWithIds.put(R.id.chatIc, 10);
        sViewsWithIds.put(R.id.imgMore, 11);
    }

    public ROnlineClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 to 2 are the tagged views, the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears each tagged view's marker once it is resolved, after the same step on the root.
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rowClass = (LinearLayoutCompat) bindings[3];
        this.classTeacherImg = (AppCompatImageView) bindings[4];
        this.firstLetter = (AppCompatTextView) bindings[5];
        this.classTeacherName = (AppCompatTextView) bindings[6];
        this.noClassTeacher = (AppCompatTextView) bindings[7];
        this.studentLbl = (AppCompatTextView) bindings[8];
        this.classMonitorLbl = (AppCompatTextView) bindings[9];
        this.chatIc = (AppCompatImageView) bindings[10];
        this.imgMore = (AppCompatImageView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 asks executeBindings for a full write even if no teacher has been set.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Returns false for any other id. A value that is not a ClassModel makes the cast throw a
        // ClassCastException.
        if (BR.teacher == variableId) {
            setTeacher((ClassModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the model and marks it dirty. The views change on the next executeBindings, not
     * inside this call.
     */
    public void setTeacher(@Nullable ClassModel teacher) {
        this.mTeacher = teacher;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.teacher);
        super.requestRebind();
    }

    @Nullable
    public ClassModel getTeacher() {
        return mTeacher;
    }

    /**
     * Always false, so changing fields of the current ClassModel does not update the row. Call
     * setTeacher again or invalidateAll to show new values.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClassModel teacher = mTeacher;
        String teacherName = null;
        String teacherTotalNoStudents = null;
        // The mask covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the texts are written. After setTeacher the 0x1 bit does the same. When the flags are 0,
        // nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            // When teacher is null, both locals stay null, so both texts are set to null and the
            // views are cleared.
            if (teacher != null) {
                teacherName = teacher.Name;
                // The count is turned into text, so a value of 12 is shown as "12".
                teacherTotalNoStudents = String.valueOf(teacher.totalNoStudents);
            }
            this.mboundView1.setText(teacherName);
            this.mboundView2.setText(teacherTotalNoStudents);
        }
    }

    @NonNull
    public static ROnlineClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The card is added to root only when attachToRoot is true and root is non-null.
     */
    @NonNull
    public static ROnlineClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ROnlineClassBinding>inflate(inflater, R.layout.r_online_class, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ROnlineClassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent, then checks the root's tag in bind.
     */
    @NonNull
    public static ROnlineClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.r_online_class, null, false), bindingComponent);
    }

    @NonNull
    public static ROnlineClassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ROnlineClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag throws before any binding is built.
        if (!"layout/r_online_class_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ROnlineClassBinding(bindingComponent, view);
    }
}
