/*
 * Holds the signed-in user that Gson builds from the login reply by matching JSON keys to the
 * private field names; callers then use the getters and setters. The ids are primitive ints, so a
 * key the reply lacks reads as 0. The three isAllow flags read false when absent.
 */
package com.solvirix.scientificstudy.Base.Model;

/** The signed-in user, as the server's login reply gives it. roleTitle: "Admin", "Teacher", "Parent". */
public class UserModel {
    private int userId;
    private int schoolId;
    /** For a Parent: the id of the selected child; otherwise 0. */
    private int studentId;
    private int academicyearId;
    private String firstName;
    private String lastName;
    private String roleTitle;
    /**
     * The JSON keys for these flags are the field names (isAllowExam and the others), not the
     * accessor names, because Gson binds to fields.
     */
    private boolean isAllowExam;
    private boolean isAllowOnlineClass;
    private boolean isAllowUploadImages;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getAcademicyearId() {
        return academicyearId;
    }

    public void setAcademicyearId(int academicyearId) {
        this.academicyearId = academicyearId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Never returns null. A missing role reads as the empty string, so a comparison against
     * "Admin", "Teacher" or "Parent" needs no null guard.
     */
    public String getRoleTitle() {
        return roleTitle == null ? "" : roleTitle;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public boolean isAllowExam() {
        return isAllowExam;
    }

    public void setAllowExam(boolean allowExam) {
        isAllowExam = allowExam;
    }

    public boolean isAllowOnlineClass() {
        return isAllowOnlineClass;
    }

    public void setAllowOnlineClass(boolean allowOnlineClass) {
        isAllowOnlineClass = allowOnlineClass;
    }

    public boolean isAllowUploadImages() {
        return isAllowUploadImages;
    }

    public void setAllowUploadImages(boolean allowUploadImages) {
        isAllowUploadImages = allowUploadImages;
    }
}
