/*
 * Defines the MVP contract for the player screen. The view side exposes playback state, course and
 * lecture ids, and download-storage lookups that the presenter reads, and it receives results:
 * play info, collect status, messages and the lecture to start. The presenter side handles stream
 * secrets, resume time, collecting, playback logs and play-info requests.
 */
package com.allenex.lib.wycplayer_module.player;

import android.content.Context;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;

public interface PlayerContract {
    interface PlayerContractView extends BaseContract.BaseView {

        void showMsg(String s);

        void setPlayInfoBean(PlayInfoBean infoBean);

        /**
         * PlayerActivity treats 1 as collected and any other value as not collected.
         */
        void changCollectionStatus(int collectionStatus);

        int getDefinitionType();

        /**
         * In PlayerActivity, a true flag means only the definition changed, and false means a
         * different lecture.
         */
        void playLecture(PlayInfoBean infoBean, boolean b);

        Context getContext();

        /**
         * 获取下载所需的id
         *
         * @return
         */
        String getDownloadId();

        /**
         * 获取当前播放课件的id
         *
         * @return
         */
        String getCurrentLectureId();

        String getCwCourseId();

        /**
         * 获取视频当前播放时长
         *
         * @return
         */
        long getCurrentPlayTime();

        LectureBean getCurrentLecture();

        /**
         * Chooses between the two id schemes: new-type courses use cwCourseId, others use goodsId
         * (see getDownloadId).
         */
        boolean isNewType();

        String getCcCourseId();

        /**
         * 获取下载所需信息，课程文件地址
         *
         * @return
         */
        String getDownloadPath(String cwCourseId, String lectureId);

        /**
         * 获取下载所需信息，课程m3u8的文件地址
         *
         * @return
         */
        String getDownloadM3u8Path(String s);

        /**
         * PlayerActivity resolves this through the download provider's handout lookup and returns
         * null if it throws.
         */
        String gewDownloadHandout(String s);

        /**
         * 获取下载所需信息，视频加解密加密的字符串
         *
         * @return
         */
        String getDownloadKey(String s);

        /**
         * 刷新讲义位置拿最新的视频位置
         */
        void synHandoutPosition();
    }

    interface PlayerContractPresenter extends BaseContract.BasePresenter<PlayerContractView> {

        void initSecret(PlayInfoBean infoBean);

        /**
         * PlayerActivity passes the resume point here in seconds.
         */
        void setStartTime(long startTime);
        /**
         * 收藏，取消收藏
         *
         * @param fromType
         */
        void collectLecture(String fromType, String ccCourseId);

        void saveLectureLog();

        /**
         * PlayerActivity calls this before switching lectures so the outgoing lecture's progress
         * is kept.
         */
        void addReportDB();

        /**
         * 获取视频详细参数
         *
         * @param lectureId    点播课讲座ID
         * @param mLectureBean 播放课件实体
         * @param ccCourseId   课程ID
         *                     <p>
         *                     获取课程播放信息
         */
        void getPlayLectureInfo(String lectureId, LectureBean mLectureBean, String fromType, String ccCourseId);
    }
}
