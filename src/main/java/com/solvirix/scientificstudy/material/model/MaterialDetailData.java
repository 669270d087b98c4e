/*
 * Holds one learning material with its attachments as read from the server. Every field has a
 * getter, and the topic id is the only field with a setter, so it is the only one that can be
 * changed after parsing.
 */
package com.solvirix.scientificstudy.material.model;

import java.util.List;

/** A learning material with its attachments (getMaterialDetail). */
public class MaterialDetailData {
    private Integer id;
    private String title;
    private String description;
    private Integer eLearningOriginalFolderId;
    private Integer eLearningTopicId;
    private String eLearningTopicTitle;
    /**
     * Null when the data carries no attachment list, so callers need to check it before iterating.
     */
    private List<ItemAttachmentBean> itemAttachment;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<ItemAttachmentBean> getItemAttachment() {
        return itemAttachment;
    }

    public Integer getELearningOriginalFolderId() {
        return eLearningOriginalFolderId;
    }

    public Integer getELearningTopicId() {
        return eLearningTopicId;
    }

    /**
     * This is the only mutator, so callers can move a loaded material to another topic.
     */
    public void setELearningTopicId(Integer eLearningTopicId) {
        this.eLearningTopicId = eLearningTopicId;
    }

    public String getELearningTopicTitle() {
        return eLearningTopicTitle;
    }
}
