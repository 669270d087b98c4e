package com.solvirix.scientificstudy.Base.Model;

/** One row of a spinner: an id and its display text. */
public class DropDownModel {
    private int id;
    private String text;

    public DropDownModel(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
