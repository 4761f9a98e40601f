/*
 * Data holder for one class of a class course: an id and a display name, both text, null when
 * absent.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A class of a class course (key classList).
 */
public class ClassBean {
    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
