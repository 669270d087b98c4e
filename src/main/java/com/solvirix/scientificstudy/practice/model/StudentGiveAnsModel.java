/*
 * Holds a titled group of a student's answers, with a plain getter and setter for each field.
 */
package com.solvirix.scientificstudy.practice.model;

import com.solvirix.scientificstudy.question.model.Answer;

import java.util.List;

/** One group of a student's answers (the children) under a title. */
public class StudentGiveAnsModel {
    private String title;
    private List<Answer> answer;

    public StudentGiveAnsModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getAnswer.
     */
    public void setAnswer(List<Answer> answer) {
        this.answer = answer;
    }
}
