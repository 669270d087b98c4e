package com.solvirix.scientificstudy.Preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvirix.scientificstudy.Base.Model.ChildModel;
import com.solvirix.scientificstudy.Base.Model.ClassModel;
import com.solvirix.scientificstudy.Base.Model.GradeModel;
import com.solvirix.scientificstudy.Base.Model.RemoteConfigModel;
import com.solvirix.scientificstudy.Base.Model.SchoolModel;
import com.solvirix.scientificstudy.Base.Model.SubjectModel;
import com.solvirix.scientificstudy.Base.Model.UserModel;
import com.solvirix.scientificstudy.library.model.LearningStatusBean;

/**
 * The app's stored state, in SharedPreferences; models are kept as JSON. Getters of models return
 * null when nothing is stored (learTechStatusData: an empty bean).
 */
public class UserPreference {

    private static final String PREF_NAME = "user_preference";
    private static final String KEY_USER = "userData";
    private static final String KEY_SCHOOL = "schoolData";
    private static final String KEY_CLASS = "classData";
    private static final String KEY_SUBJECT = "subjectData";
    private static final String KEY_CHILD = "selectedChild";
    private static final String KEY_MASTER_GRADE = "masterGradeData";
    private static final String KEY_MASTER_SUBJECT = "masterSubjectData";
    private static final String KEY_LEARN_STATUS = "learTechStatusData";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_SCHOOL_KEY = "isSchoolKeyAvailable";
    private static final String KEY_SCHOOL_CODE = "schoolCode";
    private static final String KEY_REMOTE_CONFIG = "remoteConfigData";

    private static UserPreference instance;

    private final Context appContext;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private UserPreference(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreference getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new UserPreference(app);
        }
        return instance;
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void write(String key, Object model) {
        if (model == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(model)).apply();
        }
    }

    public UserModel getUserData() {
        return read(KEY_USER, UserModel.class);
    }

    public void setUserData(UserModel userData) {
        write(KEY_USER, userData);
    }

    public SchoolModel getSchoolData() {
        return read(KEY_SCHOOL, SchoolModel.class);
    }

    public void setSchoolData(SchoolModel schoolData) {
        write(KEY_SCHOOL, schoolData);
    }

    public ClassModel getClassData() {
        return read(KEY_CLASS, ClassModel.class);
    }

    public void setClassData(ClassModel classData) {
        write(KEY_CLASS, classData);
    }

    public SubjectModel getSubjectData() {
        return read(KEY_SUBJECT, SubjectModel.class);
    }

    public void setSubjectData(SubjectModel subjectData) {
        write(KEY_SUBJECT, subjectData);
    }

    public ChildModel getSelectedChild() {
        return read(KEY_CHILD, ChildModel.class);
    }

    public void setSelectedChild(ChildModel selectedChild) {
        write(KEY_CHILD, selectedChild);
    }

    public GradeModel getMasterGradeData() {
        return read(KEY_MASTER_GRADE, GradeModel.class);
    }

    public void setMasterGradeData(GradeModel masterGradeData) {
        write(KEY_MASTER_GRADE, masterGradeData);
    }

    public SubjectModel getMasterSubjectData() {
        return read(KEY_MASTER_SUBJECT, SubjectModel.class);
    }

    public void setMasterSubjectData(SubjectModel masterSubjectData) {
        write(KEY_MASTER_SUBJECT, masterSubjectData);
    }

    public LearningStatusBean getLearTechStatusData() {
        LearningStatusBean bean = read(KEY_LEARN_STATUS, LearningStatusBean.class);
        return bean != null ? bean : new LearningStatusBean();
    }

    public void setLearTechStatusData(LearningStatusBean learTechStatusData) {
        write(KEY_LEARN_STATUS, learTechStatusData);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public boolean isSchoolKeyAvailable() {
        return preferences.getBoolean(KEY_SCHOOL_KEY, false);
    }

    public void setSchoolKeyAvailable(boolean schoolKeyAvailable) {
        preferences.edit().putBoolean(KEY_SCHOOL_KEY, schoolKeyAvailable).apply();
    }

    /** The school key typed at sign-in; "" when none. */
    public String getSchoolCode() {
        return preferences.getString(KEY_SCHOOL_CODE, "");
    }

    public void setSchoolCode(String schoolCode) {
        preferences.edit().putString(KEY_SCHOOL_CODE, schoolCode).apply();
    }

    public RemoteConfigModel getRemoteConfigData() {
        return read(KEY_REMOTE_CONFIG, RemoteConfigModel.class);
    }

    /** Stores the raw JSON of the remote-config key endpoint_configuration. */
    public void setRemoteConfigData(String json) {
        preferences.edit().putString(KEY_REMOTE_CONFIG, json).apply();
    }
}
