package com.solvirix.scientificstudy.Base.Model;

/**
 * The school a key names (userPref.schoolData). Callers read both schoolData.SubDomain and
 * schoolData.subDomain, hence the public field and its getter.
 */
public class SchoolModel {
    public Integer Id;
    public String Name;
    public String SubDomain;

    public String getSubDomain() {
        return SubDomain;
    }
}
