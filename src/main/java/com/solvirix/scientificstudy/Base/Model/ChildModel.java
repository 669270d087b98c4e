package com.solvirix.scientificstudy.Base.Model;

/** A Parent's child (userPref.selectedChild). Public fields read by their capitalised names. */
public class ChildModel {
    public Integer Id;
    public Integer StudentId;
    public String Name;
}
