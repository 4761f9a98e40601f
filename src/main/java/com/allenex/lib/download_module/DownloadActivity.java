/*
 * Screen for choosing which lectures of one course to cache, showing storage sizes, a quality
 * drop-down and two buttons whose label and listener follow the selection. initView reads course
 * and goods ids from the intent, and initData shows a CourseInfoByClassFragment with the same
 * extras. The fragment reports selections through onChoice. The four listener objects hold this
 * activity and read or change its package-visible fields (ids, playType, fragment,
 * chapterBeanList, choiceData), so those fields are the state the listeners share.
 * showSelectAllAndCheckDownloadBtn restores idle mode on resume, on an empty selection and after a
 * cancel or submit.
 */
package com.allenex.lib.download_module;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.lib.base_module.view.menu.MenuAdapter;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.PlayType;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.download.FileUtil;
import com.allenex.lib.download_module.bean.ChapterBean;
import com.allenex.lib.download_module.provider.DownloadProviderImp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Route(path = "/download/download_list_activity")
public class DownloadActivity
        extends BaseDropMenuActivity<BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<PlayType>, PlayType>,
        BaseDropMenuConstract.BaseDropMenuView<PlayType>, PlayType> implements CourseInfoByClassFragment.OnChoiceListener {

    private TextView tv_total_size;
    private TextView tv_available_size;
    String courseName;
    String cwCourseId;
    String goodsId;
    String goodsName;
    /**
     * Holds the last quality chosen in the drop-down; the submit listener reads its type for every
     * lecture it queues.
     */
    PlayType playType;
    private TextView download_cancel;
    private TextView download_submit;
    CourseInfoByClassFragment fragment;
    /**
     * The same set instance passed to onChoice; the cancel and submit listeners clear it in place,
     * so every holder of that set sees it emptied.
     */
    HashSet<ChapterBean.LectureListBean> choiceData;
    List<ChapterBean> chapterBeanList;
    boolean isNewType;
    /**
     * Created by field initializers before initView runs; each listener keeps a reference to this
     * activity.
     */
    private View.OnClickListener cancelChoiceListener = new CancelChoiceListener(this);
    private View.OnClickListener choiceAllListener = new ChoiceAllListener(this);
    private View.OnClickListener checkDownloadListener = new CheckDownloadListener(this);
    private View.OnClickListener submitDownloadTaskListener = new SubmitDownloadTaskListener(this);

    @Override
    protected MenuAdapter<PlayType> getMenuAdapter(List<PlayType> menuList) {
        MenuAdapter<PlayType> menuAdapter = super.getMenuAdapter(menuList);
        menuAdapter.TextViewShowStyle(Gravity.CENTER);
        return menuAdapter;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        goodsName = intent.getStringExtra("goodsName");
        cwCourseId = intent.getStringExtra("courseId");
        courseName = intent.getStringExtra("courseName");
        isNewType = intent.getBooleanExtra("isNewType", false);
        tv_total_size = (TextView) findViewById(R.id.tv_total_size);
        tv_available_size = (TextView) findViewById(R.id.tv_available_size);
        showSdcardSize();
        download_cancel = (TextView) findViewById(R.id.download_cancel);
        download_submit = (TextView) findViewById(R.id.download_submit);
        // showSelectAllAndCheckDownloadBtn later replaces this with the select-all listener.
        download_cancel.setOnClickListener(cancelChoiceListener);
    }

    private void showSdcardSize() {
        tv_total_size.setText(FileUtil.getTotalSizeStr(this));
        tv_available_size.setText(FileUtil.getAvailableSizeStr(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSelectAllAndCheckDownloadBtn();
    }

    /**
     * Idle mode: the left button becomes select-all, and the right opens the downloading screen
     * with the count of lectures stored for this user and course. Example: a stored course whose
     * chapters hold 3 and 2 lectures shows a count of 5; with no stored course, no count is shown.
     */
    final void showSelectAllAndCheckDownloadBtn() {
        DBManager dbManager = DownloadProviderImp.getInstance().getDbManager();
        Course course = dbManager.getCourse(BaseSp.getInstance().getUserId(), cwCourseId);
        download_cancel.setText("全选");
        download_cancel.setOnClickListener(choiceAllListener);
        if (course == null) {
            //未添加下载 显示全选和查看缓存
            download_submit.setText("查看缓存");
            download_submit.setOnClickListener(checkDownloadListener);
        } else {
            int lectureSize = 0;
            // A stored course keeps its lectures either under chapters or directly, and the count
            // is taken from whichever list its flag selects.
            if (course.getIsHaveChapter()) {
                for (Chapter chapter : course.getChapterList()) {
                    lectureSize += chapter.getLectureList().size();
                }
            } else {
                lectureSize = course.getLectureList().size();
            }
            download_submit.setText(Html.fromHtml("查看缓存 <font color='#FF8800'>(" + lectureSize + ")</font>"));
            download_submit.setOnClickListener(checkDownloadListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.download_activity;
    }

    @Override
    public void initData() {
        super.initData();
        fragment = new CourseInfoByClassFragment();
        // The fragment gets the same extras, so it sees the ids this activity read in initView.
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }


    @NonNull
    @Override
    protected IMenuChangeListener<PlayType> getMenuChangeListener() {
        return new IMenuChangeListener<PlayType>() {
            @Override
            public void onMenuChange(PlayType type) {
                // playType is stored before the fragment is told, so the submit listener and the
                // fragment use the same newly chosen quality.
                playType = type;
                fragment.onMenuChange(type);
            }
        };
    }

    @Override
    protected String showMenuText(PlayType bean) {
        return bean.getTypeName();
    }


    @Nullable
    @Override
    protected BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<PlayType>, PlayType> initPresenter() {
        return new BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<PlayType>, PlayType>() {
            @Override
            protected Observable<List<PlayType>> getMenuList() {
                // Three fixed quality options with types 0, 1 and 2, delivered through RxUtils
                // schedulers; getPosition returns 0 for any id.
                List<PlayType> list = new ArrayList<>();
                list.add(new PlayType(0, "清晰 480P"));
                list.add(new PlayType(1, "高清 720P"));
                list.add(new PlayType(2, "超清 1080P"));
                return Observable.just(list).compose(RxUtils.supportSchedulers());
            }

            @Override
            protected int getPosition(List<PlayType> list, String id) {
                return 0;
            }
        };
    }

    @Override
    public void onChoice(List<ChapterBean> mList, HashSet<ChapterBean.LectureListBean> choiceData) {
        this.chapterBeanList = mList;
        this.choiceData = choiceData;
        if (this.choiceData.size() > 0) {
            download_submit.setText(Html.fromHtml("确认缓存 <font color='#FF8800'>(" + choiceData.size() + ")</font>"));
            download_submit.setOnClickListener(submitDownloadTaskListener);
            download_cancel.setText("取消");
            download_cancel.setOnClickListener(cancelChoiceListener);
        } else {
            //没选择任何 恢复成全选 查看缓存
            showSelectAllAndCheckDownloadBtn();
        }
    }

    @Override
    public String getSelectedId() {
        return "";
    }
}
