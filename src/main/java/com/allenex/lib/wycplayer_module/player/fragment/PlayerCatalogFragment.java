/*
 * Shows a course's lecture catalogue inside the player screen and tells the host PlayerActivity
 * which lecture to play. initView copies the course and lecture ids from the activity, and
 * initData asks the presenter for the course. setCourseBean then receives the chapters, builds one
 * of two adapters depending on whether the course has chapters, starts the chosen lecture and
 * scrolls to it. Later playback changes arrive through the setCurrentLecture overloads, which
 * highlight the lecture in whichever adapter exists. ccCourseId is saved and restored when the
 * fragment is recreated.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;

import java.util.List;

/**
 * 课件目录
 */
public class PlayerCatalogFragment extends BaseMvpFragment<PlayerCatalogFragmentPresenter, PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView> implements PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView, RecyclerClickTypeListener {
    private RecyclerView catalog_rv;
    private CourseBean courseBean;
    private List<MultiItemEntity> chaptureList;
    private CatalogAdapter catalogAdapter;
    private PlayerActivity playerActivity;
    private String cwCourseId;
    private PlayerCatalogAdapter playerCatalogAdapter;
    public String courseName = "";

    public String ccCourseId;
    private String lectureId;


    public static PlayerCatalogFragment getInstance() {
        PlayerCatalogFragment playerCatalogFragment = new PlayerCatalogFragment();
        playerCatalogFragment.setArguments(new Bundle());
        return playerCatalogFragment;
    }

    /**
     * Both getters return an empty string rather than null, for example before setCourseBean has
     * run or after a restore that held no value.
     */
    public String getCcCourseId() {
        String ccCouseId = this.ccCourseId;
        if (ccCouseId == null) {
            ccCouseId = "";
        }
        return ccCouseId;
    }

    public String getCourseName() {
        String courseName = this.courseName;
        if (courseName == null) {
            courseName = "";
        }
        return courseName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player_catalog_fragment;
    }


    @Override
    public void initView() {
        //使用activity中的cwCourseId和lectureId
        playerActivity = (PlayerActivity) getActivity();
        // getActivity returns null when the fragment is not attached; both ids then become empty
        // strings.
        cwCourseId = playerActivity != null ? playerActivity.cwCourseId : "";
        lectureId = playerActivity != null ? playerActivity.lectureId : "";
        catalog_rv = mView.findViewById(R.id.catalog_rv);
        catalog_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyViewLayout(mView.findViewById(R.id.player_cv));
    }

    @Override
    public void initData() {
        // The presenter answers later, either through setCourseBean or through the empty and error
        // views.
        mPresenter.getData(cwCourseId);
    }

    @Nullable
    @Override
    protected PlayerCatalogFragmentPresenter initPresenter() {
        // cwCourseId is passed as it stands when the presenter is created; getData later replaces
        // it with the id given there.
        return new PlayerCatalogFragmentPresenter(BaseSp.getInstance(), PlayerProviderImp.getInstance().getOkhttpUtils(), cwCourseId);
    }

    @Override
    public void setCourseBean(CourseBean courseBean, List<MultiItemEntity> chaptureList) {
        this.courseBean = courseBean;
        this.chaptureList = chaptureList;
        courseName = courseBean.getCourseName();
        //ccCourseId为空时使用cwCourseId
        if (!StringUtil.isEmpty(courseBean.getCcCourseId())) {
            ccCourseId = courseBean.getCcCourseId();
        } else {
            ccCourseId = cwCourseId;
        }

        // isContainChapter must be set before initAdapter runs, because it decides which adapter
        // is built and where later clicks and highlights go.
        playerActivity.setContainChapter(courseBean.getIsHaveChapter() == 1);
        playerActivity.setCourseList(chaptureList);
        initAdapter();
        //指定播放某个课件
        if (lectureId != null)
            courseBean.setLastListenLectureId(lectureId);

        LectureBean item = PlayUtils.getLastPlayLecture(courseBean);

        // For chaptered courses the presenter set mainPosition to the lecture's chapter index, so
        // a lecture in the third chapter gives 2.
        int mainPostion = item.getMainPosition();
        // Playback and highlighting happen only when the course has at least one chapter; the
        // scroll below runs either way.
        if (courseBean.getChapterList().size() > 0) {
            //播放item课件
            playerActivity.playItemLecture(item);
            if (playerActivity.isContainChapter) {
                playerCatalogAdapter.setPlayingLecture(item);
                // Only the chapter holding the playing lecture is expanded, shifted by any header
                // rows the adapter has.
                expandPositionCollpseAll(mainPostion);
            } else {
                catalogAdapter.setCurrentCourse(item);
            }
        }

        //获取正在播放的课件位置，再把列表滚动到列表位置
        int lectruePostion = PlayUtils.getPlayingLecturePosition(chaptureList, item.getLectureId(), playerActivity.isContainChapter);
        ((LinearLayoutManager) catalog_rv.getLayoutManager()).scrollToPositionWithOffset(lectruePostion, 0);
    }

    @Override
    public Context getAPPContext() {
        return getActivity();
    }

    @Override
    public boolean isNewType() {
        return playerActivity.isNewType();
    }

    /**
     * Each adapter is created once and bound to the RecyclerView; later calls only refresh it. The
     * chapter adapter holds the same list object that the presenter clears and refills.
     */
    public void initAdapter() {
        if (playerActivity.isContainChapter) {
            if (playerCatalogAdapter == null) {
                playerCatalogAdapter = new PlayerCatalogAdapter(chaptureList);
                playerCatalogAdapter.setItemClick(this);
                playerCatalogAdapter.setIsFullScreen(false);
                catalog_rv.setAdapter(playerCatalogAdapter);
            } else {
                playerCatalogAdapter.notifyDataSetChanged();
            }
        } else {
            if (catalogAdapter == null) {
                // Without chapters, only the first ChapterBean's lecture list is shown.
                catalogAdapter = new CatalogAdapter(((ChapterBean) chaptureList.get(0)).getLectureList());
                catalogAdapter.setItemClickListener(this);
                catalog_rv.setAdapter(catalogAdapter);
            } else {
                catalogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the row at position is expanded; the loop changes no other rows.
     */
    private void expandPositionCollpseAll(int position) {
        for (int i = 0; i < chaptureList.size(); i++) {
            if (i == position) {
                playerCatalogAdapter.expand(i + playerCatalogAdapter.getHeaderLayoutCount(), false, false);
            }
        }
    }

    @Override
    public void clickPosition(int position, LectureBean lectureBean) {
        // Forwards the clicked lecture straight to the activity for playback.
        playerActivity.playItemLecture(lectureBean);
    }

    @Override
    public void recyclerItemClick(int mainPosition, int childPosition) {
        //点击最后一个item后 在点击它下面的空白
        if (childPosition>((ChapterBean) chaptureList.get(0)).getLectureList().size() - 1){
            return;
        }
        // childPosition indexes the first chapter's lectures. An index past the end returns above,
        // for example 5 with five lectures. A negative index is clamped to 0, so the first lecture
        // plays.
        if (childPosition < 0) childPosition = 0;
        playerActivity.playItemLecture(((ChapterBean) chaptureList.get(0)).getLectureList().get(childPosition));
    }

    public void setCurrentLecture(PlayInfoBean currentPlayInfo) {
        if (currentPlayInfo == null) return;
        if (playerActivity == null) return;
        // Nothing is highlighted until setCourseBean has built an adapter. In chapter mode the
        // chapter adapter takes the play info; otherwise the flat adapter does.
        if (playerCatalogAdapter == null && catalogAdapter == null) return;
        if (playerActivity.isContainChapter && playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayInfoBean(currentPlayInfo);
            return;
        }
        if (catalogAdapter == null) return;
        catalogAdapter.setCurrentPlayInfo(currentPlayInfo);
    }


    /**
     * Uses the same routing as the PlayInfoBean overload but passes the lecture itself to the
     * adapter's highlight method.
     */
    public void setCurrentLecture(LectureBean lectureBean) {
        if (lectureBean == null) return;
        if (playerActivity == null) return;
        if ((playerCatalogAdapter == null) && (catalogAdapter == null)) return;
        if (playerActivity.isContainChapter && playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayingLecture(lectureBean);
            return;
        }
        if (catalogAdapter == null) return;
        catalogAdapter.setCurrentCourse(lectureBean);
    }


    /**
     * Acts only after setCourseBean has stored the course. The stored last-listened id is
     * overwritten, so later lookups also resolve to this lecture, which is then highlighted and
     * played.
     */
    public void setCurrentLecture(String mId) {
        if (courseBean != null) {
            //设置当前课件的id
            courseBean.setLastListenLectureId(mId);
            //获取当前课件
            LectureBean item = PlayUtils.getLastPlayLecture(courseBean);
            setCurrentLecture(item);
            playerActivity.playItemLecture(item);
        }
    }


    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // A retry reloads with the same cwCourseId that initView took from the activity.
        mPresenter.getData(cwCourseId);
    }


    //重建时恢复之前保存的ccCourseId
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            Log.e("wyc:onViewCreated", savedInstanceState.toString());
        }
        super.onViewCreated(view, savedInstanceState);
        // The restored id is only a stopgap; setCourseBean replaces it when the course arrives
        // again.
        if (savedInstanceState != null) {
            ccCourseId = savedInstanceState.getString("ccCourseId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that getCcCourseId has a value before the course is reloaded after recreation.
        outState.putString("ccCourseId", ccCourseId);
    }

      @Override
    public void hideOtherLoading() {

    }


}
