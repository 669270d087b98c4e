/*
 * Answers the data binding library's lookups for this app's layouts. The static block registers
 * each layout once, under the tag of its root view, with its layout id and a binding constructor.
 * getDataBinder checks that a view's tag belongs to the requested layout before building its
 * binding, and getLayoutId maps a tag back to its id. Unregistered layouts give null or 0, while a
 * registered layout with a missing or mismatched tag throws.
 */
package com.solvirix.scientificstudy;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvirix.scientificstudy.databinding.*;

import java.util.HashMap;

/**
 * Written by hand in place of the generated app mapper: finds the binding class of a layout by its
 * root's tag "layout/<name>_0". R values are not compile-time constants here, so the layout ids are
 * read into a table when the class loads instead of being switched on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Matches each binding class's constructor taking a component and a root view, so that method
     * references can fill the table.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View view);
    }

    /**
     * Filled once in the static block and only read afterwards. The values are R.layout ids.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    private static final HashMap<String, Factory> FACTORIES = new HashMap<>();

    /**
     * Both maps use the same tag as key, so a hit in LAYOUT_IDS means FACTORIES also has a
     * factory. Adding a name twice keeps only the last entry.
     */
    private static void add(String name, int layoutId, Factory factory) {
        String tag = "layout/" + name + "_0";
        LAYOUT_IDS.put(tag, layoutId);
        FACTORIES.put(tag, factory);
    }

    static {
        add("activity_question_summary", R.layout.activity_question_summary, ActivityQuestionSummaryBinding::new);
        add("activity_template", R.layout.activity_template, ActivityTemplateBinding::new);
        add("fragment_lib_folder", R.layout.fragment_lib_folder, FragmentLibFolderBinding::new);
        add("fragment_lib_que_collection", R.layout.fragment_lib_que_collection, FragmentLibQueCollectionBinding::new);
        add("fragment_lib_question", R.layout.fragment_lib_question, FragmentLibQuestionBinding::new);
        add("fragment_pass_fail_result", R.layout.fragment_pass_fail_result, FragmentPassFailResultBinding::new);
        add("fragment_practice_question", R.layout.fragment_practice_question, FragmentPracticeQuestionBinding::new);
        add("r_activity_exam", R.layout.r_activity_exam, RActivityExamBinding::new);
        add("r_folder_child", R.layout.r_folder_child, RFolderChildBinding::new);
        add("r_lib_questions", R.layout.r_lib_questions, RLibQuestionsBinding::new);
        add("r_que_discriptive_answer", R.layout.r_que_discriptive_answer, RQueDiscriptiveAnswerBinding::new);
        add("r_student_summary", R.layout.r_student_summary, RStudentSummaryBinding::new);
        add("small_no_record", R.layout.small_no_record, SmallNoRecordBinding::new);
        add("activity_no_record", R.layout.activity_no_record, ActivityNoRecordBinding::new);
        add("activity_header", R.layout.activity_header, ActivityHeaderBinding::new);
        add("custom_for_practise", R.layout.custom_for_practise, CustomForPractiseBinding::new);
        add("layout_audio", R.layout.layout_audio, LayoutAudioBinding::new);
        add("activity_auth", R.layout.activity_auth, ActivityAuthBinding::new);
        add("activity_discussion_question", R.layout.activity_discussion_question, ActivityDiscussionQuestionBinding::new);
        add("custom_add_edit_text_content", R.layout.custom_add_edit_text_content, CustomAddEditTextContentBinding::new);
        add("fragment_class_room", R.layout.fragment_class_room, FragmentClassRoomBinding::new);
        add("fragment_class_room_option", R.layout.fragment_class_room_option, FragmentClassRoomOptionBinding::new);
        add("fragment_learning_material", R.layout.fragment_learning_material, FragmentLearningMaterialBinding::new);
        add("fragment_question_type", R.layout.fragment_question_type, FragmentQuestionTypeBinding::new);
        add("r_activity_data", R.layout.r_activity_data, RActivityDataBinding::new);
        add("r_assigned_child", R.layout.r_assigned_child, RAssignedChildBinding::new);
        add("r_assigned_group", R.layout.r_assigned_group, RAssignedGroupBinding::new);
        add("r_online_class", R.layout.r_online_class, ROnlineClassBinding::new);
        add("r_radio_button", R.layout.r_radio_button, RRadioButtonBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Whether the id is registered decides below between throwing and returning null.
        // containsValue scans every entry on each call.
        boolean known = LAYOUT_IDS.containsValue(layoutId);
        Object tag = view.getTag();
        if (tag == null) {
            if (known) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        // A tag that is not a registered string, including a tag of another type, gives null here.
        Integer tagLayoutId = LAYOUT_IDS.get(tag);
        // The tag must name this very layout. A view tagged for r_folder_child but requested as
        // r_lib_questions is rejected rather than built with the wrong binding class.
        if (tagLayoutId != null && tagLayoutId == layoutId) {
            return FACTORIES.get(tag).create(component, view);
        }
        if (known) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a <merge> root, so there are never several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A null tag and any unregistered tag both give 0.
        Integer layoutId = LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only these two BR ids have names; any other id gives null.
        if (localId == BR._all) {
            return "_all";
        }
        if (localId == BR.teacher) {
            return "teacher";
        }
        return null;
    }
}
