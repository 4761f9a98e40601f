/*
 * Groups the ARouter service interfaces that modules call on one another by route path. Each
 * extends BaseProvider, and therefore IProvider, adding isDebug to its own methods.
 * BaseApplication keeps the exam and download instances; the other providers are only created
 * there.
 */
package com.allenex.lib.arouter_module;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The services modules offer each other through ARouter; BaseApplication creates each one by its
 * path at start.
 */
public class Providers {

    private Providers() {
    }

    /**
     * Common root, so every provider can report its debug state.
     */
    public interface BaseProvider extends IProvider {
        boolean isDebug();
    }

    public interface IUserInfoProvider extends BaseProvider {
    }

    public interface ILoginProvider extends BaseProvider {
        boolean isLogin();
    }

    public interface IPlayerProvider extends BaseProvider {
        void addPlayRecord();
    }

    public interface IDownloadProvider extends BaseProvider {
        /**
         * Every download lookup returns a String, keyed by a course, lecture, video or media id.
         */
        String getLectureDownloadParentPath(String courseId, String lectureId);

        String getM3u8Path(String videoId);

        String getHandout(String lectureId);

        String getCipherKeyVoStr(String mediaKey);

        void updateDataBase(String courseId, String courseJson);
    }

    /**
     * The exam session the screens of the exam module share: what to load and how to show it.
     */
    public interface IExamProvider extends BaseProvider {
        /**
         * String identifiers of what the exam screens load.
         */
        void setUserGoodsId(String userGoodsId);

        void setUserPlanId(String userPlanId);

        void setPaperId(String paperId);

        void setPaperUsed(String paperUsed);

        void setShowType(String showType);

        void setPersonPaperScoreId(String personPaperScoreId);

        void setSeasonId(String seasonId);

        void setKpId(String kpId);

        void setTaskId(String taskId);

        /**
         * Boolean flags that control answering and what the question and report screens show.
         */
        void setCanAnswer(boolean canAnswer);

        void setQuestionShowAnalysis(boolean showAnalysis);

        void setQuestionShowAnalysisButton(boolean showAnalysisButton);

        void setReportShowAnalysis(boolean showAnalysis);

        void setShowRightAnswerAndUserAnswer(boolean showRightAnswerAndUserAnswer);

        void setDataFrom(int dataFrom);

        /**
         * Time limit and deadline are longs; their units are not fixed by this interface.
         */
        void setTimeLimit(long timeLimit);

        void setDeadLine(long deadLine);

        void clear();
    }
}
