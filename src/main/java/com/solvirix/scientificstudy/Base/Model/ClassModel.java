package com.solvirix.scientificstudy.Base.Model;

/**
 * A class of the school. Public fields, because callers read the capitalised names (Name, Id)
 * directly; the JSON keys are the field names.
 */
public class ClassModel {
    public Integer Id;
    public String Name;
    public String ClassTeacherImage;
    public String classTeacher;
    public int totalNoStudents;
    public String classMonitor;
    /** The subject taught in this class (becomes userPref.subjectData when the class is picked). */
    public Integer SubjectId;
    public String SubjectName;
}
