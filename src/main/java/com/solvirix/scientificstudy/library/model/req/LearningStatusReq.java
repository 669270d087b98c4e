/*
 * Values are filled only through setters, and there are no getters, so a serialiser has to read
 * the private fields directly. Strings that are never set stay null.
 */
package com.solvirix.scientificstudy.library.model.req;

/** Body of markUserLearningStatus: the favourite flag and/or status of one learning item. */
public class LearningStatusReq {
    /**
     * Stays false when setIsFavorite is never called, so a status-only request still holds false
     * here.
     */
    private boolean isFavorite;
    private String learningTeachingStatus;
    private String referenceActionType;
    private String studentId;
    private String referenceId;

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLearningTeachingStatus(String learningTeachingStatus) {
        this.learningTeachingStatus = learningTeachingStatus;
    }

    public void setReferenceActionType(String referenceActionType) {
        this.referenceActionType = referenceActionType;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
