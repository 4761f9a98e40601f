/*
 * Pairs a kpIds string with a list of CollectQuestionTypeBean entries; the list is stored and
 * returned as the same reference and is null until setList is called.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

public class CollectQuestionBean {

    private String kpIds;
    private List<CollectQuestionTypeBean> list;

    public String getKpIds() {
        return kpIds;
    }

    public void setKpIds(String kpIds) {
        this.kpIds = kpIds;
    }

    public List<CollectQuestionTypeBean> getList() {
        return list;
    }

    public void setList(List<CollectQuestionTypeBean> list) {
        this.list = list;
    }

}
