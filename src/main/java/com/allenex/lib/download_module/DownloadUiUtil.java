/*
 * Marks which chapters and lectures can still be picked for caching: a lecture is choosable only
 * if DBManager says it has not been added, and a chapter is choosable if any of its lectures is.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download_module.bean.ChapterBean;

import java.util.List;

public class DownloadUiUtil {
  private DownloadUiUtil() {
  }

  public static void initChoice(List<ChapterBean> mList, DBManager dbManager) {
    for (ChapterBean chapterBean : mList) {
      List<ChapterBean.LectureListBean> lectureList = chapterBean.getLectureList();
      // The chapter starts unchoosable, so one with no lectures, or with all lectures added, stays
      // so.
      chapterBean.setChoiceAble(false);
      for (ChapterBean.LectureListBean lectureListBean : lectureList) {
        if (dbManager.isAddDownload(lectureListBean.getLectureId())) {
          lectureListBean.setChoiceAble(false);
        } else {
          lectureListBean.setChoiceAble(true);
          chapterBean.setChoiceAble(true);
        }
      }
    }
  }
}
