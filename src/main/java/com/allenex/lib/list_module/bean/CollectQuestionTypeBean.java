/*
 * Describes one question-type entry of a collection by adding kpIds, a type name, a type code and
 * a count to the lecture fields inherited from CourseRecordBean. All four added fields are Strings
 * that stay null until set, and count is held as text rather than a number.
 */
package com.allenex.lib.list_module.bean;

public class CollectQuestionTypeBean extends CourseRecordBean {

    private String kpIds;
    private String questypeName;
    private String questypeCode;
    private String count;

    public String getKpIds() {
        return kpIds;
    }

    public void setKpIds(String kpIds) {
        this.kpIds = kpIds;
    }

    public String getQuestypeName() {
        return questypeName;
    }

    public void setQuestypeName(String questypeName) {
        this.questypeName = questypeName;
    }

    public String getQuestypeCode() {
        return questypeCode;
    }

    public void setQuestypeCode(String questypeCode) {
        this.questypeCode = questypeCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


}
