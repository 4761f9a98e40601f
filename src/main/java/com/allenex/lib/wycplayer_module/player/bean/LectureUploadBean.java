/*
 * Wraps the list of per-lecture study logs that are sent together in one study-record upload.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import java.util.List;

//学习记录上传
public class LectureUploadBean {

    //讲次上传信息
    List<LectureStudyLog> cllList;

    public List<LectureStudyLog> getCllList() {
        return cllList;
    }

    public void setCllList(List<LectureStudyLog> cllList) {
        this.cllList = cllList;
    }


}
