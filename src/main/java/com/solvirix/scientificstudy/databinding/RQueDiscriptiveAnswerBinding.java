/*
 * Binds the views of the r_que_discriptive_answer layout to typed fields: question header texts
 * and images, audio controls, a YouTube player view, a link preview, a rich-text Editor with its
 * formatting buttons, a solution block, an attachment list and a submit button. It also nests the
 * binding of the included layout_audio layout. The static inflate and bind methods create an
 * instance, and the constructor maps the view tree into a 42-slot array and copies each slot into
 * its field. Dirty bits in mDirtyFlags, read and written under the instance lock, record pending
 * work. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each also act on
 * the included audio binding, so the two stay in step.
 */
package com.solvirix.scientificstudy.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.irshulx.Editor;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.solvirix.scientificstudy.BR;
import com.solvirix.scientificstudy.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.github.ponnamkarthik.richlinkpreview.RichLinkView;

public class RQueDiscriptiveAnswerBinding extends ViewDataBinding {
    /**
     * Describes which tagged view hosts which included layout; mapBindings reads it in the
     * constructor to place the audio binding at slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, so mapBindings can store views that
     * carry an id rather than a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatImageButton actionBlockquote;
    @NonNull
    public final AppCompatImageButton actionBold;
    @NonNull
    public final AppCompatImageButton actionBulleted;
    @NonNull
    public final AppCompatImageButton actionColor;
    @NonNull
    public final AppCompatImageButton actionErase;
    @NonNull
    public final AppCompatButton actionH1;
    @NonNull
    public final AppCompatButton actionH2;
    @NonNull
    public final AppCompatButton actionH3;
    @NonNull
    public final AppCompatImageButton actionHr;
    @NonNull
    public final AppCompatImageButton actionIndent;
    @NonNull
    public final AppCompatImageButton actionInsertImage;
    @NonNull
    public final AppCompatImageButton actionInsertLink;
    @NonNull
    public final AppCompatImageButton actionItalic;
    @NonNull
    public final AppCompatImageButton actionOutdent;
    @NonNull
    public final AppCompatImageButton actionUnorderedNumbered;
    @NonNull
    public final MaterialButton btnSubmit;
    @NonNull
    public final Editor editor;
    @NonNull
    public final AppCompatImageView imgMainTheme;
    @NonNull
    public final AppCompatImageView imgPlay;
    @NonNull
    public final AppCompatImageView imgQuestion;
    /**
     * Binding of the included layout_audio layout, taken from slot 2; its changes are tracked as
     * dirty bit 0 (0x1).
     */
    @Nullable
    public final LayoutAudioBinding includeAudio;
    @NonNull
    public final RelativeLayout main;
    /**
     * Root card of the layout at slot 0; it has no id in sViewsWithIds, so it is found by its
     * binding tag.
     */
    @NonNull
    private final MaterialCardView mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout relAudio;
    @NonNull
    public final LinearLayoutCompat relDesAttachement;
    @NonNull
    public final LinearLayoutCompat relSolution;
    /**
     * Container at slot 1 that holds the audio include; like the root, it is found by tag rather
     * than id.
     */
    @NonNull
    public final LinearLayoutCompat relativeLayout;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final HorizontalScrollView tools;
    @NonNull
    public final AppCompatTextView txtAddContent;
    @NonNull
    public final AppCompatTextView txtHintForAnswer;
    @NonNull
    public final AppCompatTextView txtLblSolution;
    @NonNull
    public final AppCompatTextView txtPoints;
    @NonNull
    public final AppCompatTextView txtQueTitle;
    @NonNull
    public final AppCompatTextView txtQueType;
    @NonNull
    public final RichLinkView txtRichTextView;
    @NonNull
    public final AppCompatTextView txtSolution;
    @NonNull
    public final AppCompatTextView txtTimer;
    @NonNull
    public final AppCompatTextView txtTopic;
    @NonNull
    public final YouTubePlayerView youtubePlayer;

    /**
     * Bit 0 (0x1) means the audio include changed and bit 1 (0x2) means a full rebind; the initial
     * -1 marks every bit dirty until invalidateAll overwrites it.
     */
    private long mDirtyFlags = -1;

    static {
        // 42 slots give indices 0 to 41: 0 is the root card, 1 the container, 2 the include, and 3
        // through 41 are the 39 views listed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        // Inside the view at slot 1, the single include named layout_audio goes to slot 2 and is
        // inflated from R.layout.layout_audio.
        sIncludes.setIncludes(1, new String[] {"layout_audio"}, new int[] {2}, new int[] {R.layout.layout_audio});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 3);
        sViewsWithIds.put(R.id.imgMainTheme, 4);
        sViewsWithIds.put(R.id.txtQueType, 5);
        sViewsWithIds.put(R.id.txtPoints, 6);
        sViewsWithIds.put(R.id.txtTimer, 7);
        sViewsWithIds.put(R.id.txtTopic, 8);
        sViewsWithIds.put(R.id.txtQueTitle, 9);
        sViewsWithIds.put(R.id.imgQuestion, 10);
        sViewsWithIds.put(R.id.relAudio, 11);
        sViewsWithIds.put(R.id.imgPlay, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.seekBar, 14);
        sViewsWithIds.put(R.id.youtubePlayer, 15);
        sViewsWithIds.put(R.id.txtRichTextView, 16);
        sViewsWithIds.put(R.id.txtHintForAnswer, 17);
        sViewsWithIds.put(R.id.editor, 18);
        sViewsWithIds.put(R.id.tools, 19);
        sViewsWithIds.put(R.id.action_h1, 20);
        sViewsWithIds.put(R.id.action_h2, 21);
        sViewsWithIds.put(R.id.action_h3, 22);
        sViewsWithIds.put(R.id.action_bold, 23);
        sViewsWithIds.put(R.id.action_Italic, 24);
        sViewsWithIds.put(R.id.action_indent, 25);
        sViewsWithIds.put(R.id.action_outdent, 26);
        sViewsWithIds.put(R.id.action_blockquote, 27);
        sViewsWithIds.put(R.id.action_color, 28);
        sViewsWithIds.put(R.id.action_bulleted, 29);
        sViewsWithIds.put(R.id.action_unordered_numbered, 30);
        sViewsWithIds.put(R.id.action_hr, 31);
        sViewsWithIds.put(R.id.action_insert_image, 32);
        sViewsWithIds.put(R.id.action_insert_link, 33);
        sViewsWithIds.put(R.id.action_erase, 34);
        sViewsWithIds.put(R.id.relSolution, 35);
        sViewsWithIds.put(R.id.txtLblSolution, 36);
        sViewsWithIds.put(R.id.txtSolution, 37);
        sViewsWithIds.put(R.id.relDesAttachement, 38);
        sViewsWithIds.put(R.id.txtAddContent, 39);
        sViewsWithIds.put(R.id.recyclerView, 40);
        sViewsWithIds.put(R.id.btnSubmit, 41);
    }

    public RQueDiscriptiveAnswerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot; localFieldId 0 in onFieldChange refers to the
        // included audio binding.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills the array by slot number, so the casts below rely on
        // each slot holding the view type the layout declares.
        final Object[] bindings = mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds);
        this.actionBlockquote = (androidx.appcompat.widget.AppCompatImageButton) bindings[27];
        this.actionBold = (androidx.appcompat.widget.AppCompatImageButton) bindings[23];
        this.actionBulleted = (androidx.appcompat.widget.AppCompatImageButton) bindings[29];
        this.actionColor = (androidx.appcompat.widget.AppCompatImageButton) bindings[28];
        this.actionErase = (androidx.appcompat.widget.AppCompatImageButton) bindings[34];
        this.actionH1 = (androidx.appcompat.widget.AppCompatButton) bindings[20];
        this.actionH2 = (androidx.appcompat.widget.AppCompatButton) bindings[21];
        this.actionH3 = (androidx.appcompat.widget.AppCompatButton) bindings[22];
        this.actionHr = (androidx.appcompat.widget.AppCompatImageButton) bindings[31];
        this.actionIndent = (androidx.appcompat.widget.AppCompatImageButton) bindings[25];
        this.actionInsertImage = (androidx.appcompat.widget.AppCompatImageButton) bindings[32];
        this.actionInsertLink = (androidx.appcompat.widget.AppCompatImageButton) bindings[33];
        this.actionItalic = (androidx.appcompat.widget.AppCompatImageButton) bindings[24];
        this.actionOutdent = (androidx.appcompat.widget.AppCompatImageButton) bindings[26];
        this.actionUnorderedNumbered = (androidx.appcompat.widget.AppCompatImageButton) bindings[30];
        this.btnSubmit = (com.google.android.material.button.MaterialButton) bindings[41];
        this.editor = (com.github.irshulx.Editor) bindings[18];
        this.imgMainTheme = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.imgPlay = (androidx.appcompat.widget.AppCompatImageView) bindings[12];
        this.imgQuestion = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
        this.includeAudio = (com.solvirix.scientificstudy.databinding.LayoutAudioBinding) bindings[2];
        // Links the audio binding to this one as its container, so rebinds the child requests are
        // routed through this binding.
        setContainedBinding(this.includeAudio);
        this.main = (android.widget.RelativeLayout) bindings[3];
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the binding tag used to locate this view, leaving its tag unset for other uses.
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[13];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[40];
        this.relAudio = (android.widget.RelativeLayout) bindings[11];
        this.relDesAttachement = (androidx.appcompat.widget.LinearLayoutCompat) bindings[38];
        this.relSolution = (androidx.appcompat.widget.LinearLayoutCompat) bindings[35];
        this.relativeLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.relativeLayout.setTag(null);
        this.seekBar = (androidx.appcompat.widget.AppCompatSeekBar) bindings[14];
        this.tools = (android.widget.HorizontalScrollView) bindings[19];
        this.txtAddContent = (androidx.appcompat.widget.AppCompatTextView) bindings[39];
        this.txtHintForAnswer = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.txtLblSolution = (androidx.appcompat.widget.AppCompatTextView) bindings[36];
        this.txtPoints = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.txtQueTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.txtQueType = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.txtRichTextView = (io.github.ponnamkarthik.richlinkpreview.RichLinkView) bindings[16];
        this.txtSolution = (androidx.appcompat.widget.AppCompatTextView) bindings[37];
        this.txtTimer = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.txtTopic = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.youtubePlayer = (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[15];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind pass before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit, replacing the initial -1, so any pending
                // include-only bit is cleared as well.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the audio views.
        includeAudio.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeAudio.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the included audio binding observes the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        includeAudio.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeAudio((com.solvirix.scientificstudy.databinding.LayoutAudioBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeAudio(com.solvirix.scientificstudy.databinding.LayoutAudioBinding IncludeAudio, int fieldId) {
        // Only a BR._all notification counts: it sets bit 0 and returns true so a rebind follows,
        // while a specific field id returns false.
        switch (fieldId) {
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
        // Takes a copy of the flags and clears them under the lock, so a change that arrives
        // during the pass sets new bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so the pass consists of running the included
        // audio binding's pending bindings.
        executeBindingsOn(includeAudio);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @NonNull
    public static RQueDiscriptiveAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RQueDiscriptiveAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RQueDiscriptiveAnswerBinding>inflate(inflater, R.layout.r_que_discriptive_answer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RQueDiscriptiveAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RQueDiscriptiveAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.r_que_discriptive_answer, null, false), bindingComponent);
    }
    @NonNull
    public static RQueDiscriptiveAnswerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RQueDiscriptiveAnswerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/r_que_discriptive_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RQueDiscriptiveAnswerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): includeAudio
        flag 1 (0x2L): null
    flag mapping end*/
}
