package com.allenex.lib.teacherbase_module.bean;

import java.util.List;

/**
 * The publish form's data of a saved task (getRuleAndClassInfo): its name, the classes it may go
 * to, and the option and answer display rules to choose from.
 */
public class ReleaseWorkBean {
    private String taskName;
    private List<ClassListBean> classList;
    private List<ShowModeListBean> showModeList;
    private List<ShowModeListBean> showAnswerWayList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public List<ShowModeListBean> getShowModeList() {
        return showModeList;
    }

    public void setShowModeList(List<ShowModeListBean> showModeList) {
        this.showModeList = showModeList;
    }

    public List<ShowModeListBean> getShowAnswerWayList() {
        return showAnswerWayList;
    }

    public void setShowAnswerWayList(List<ShowModeListBean> showAnswerWayList) {
        this.showAnswerWayList = showAnswerWayList;
    }

    public static class ClassListBean {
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
}
