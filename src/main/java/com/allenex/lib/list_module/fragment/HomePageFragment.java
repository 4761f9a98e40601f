/*
 * Shows the student's tasks in one list and binds each row by its type code. Homework and tests
 * open the exam screen, sign-ins open a sign screen only while the sign window is open, and
 * lectures open the player. The presenter is an inline NoPageListPresenter that unwraps taskList.
 * status decides the sign window from the parsed start and end times and the current clock, and
 * millis turns the server's time text into epoch milliseconds for that check and for the sign
 * screen. Rows of any other type get only the course name.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.HomePageListBean;
import com.allenex.lib.list_module.http.HomePageApiService;
import com.allenex.lib.list_module.utils.Const;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The task tab: the student's homework, tests, sign-ins and lectures to attend; a tap does the
 * task.
 */
@Route(path = "/list/home_task_fragment")
public class HomePageFragment extends BaseNoPageListFragment<HomePageListBean, NoPageContract.NoPageListView<HomePageListBean>,
        NoPageListPresenter<HomePageListBean, NoPageContract.NoPageListView<HomePageListBean>>> {

    /**
     * Type codes are compared with equals, so a null type matches none of them.
     */
    static final String TYPE_HOMEWORK = "1";
    static final String TYPE_TEST = "2";
    static final String TYPE_SIGN = "3";
    static final String TYPE_LECTURE = "4";
    /**
     * Request code passed to both sign screens, which are started for a result.
     */
    private static final int REQUEST_SIGN = 1;

    @Override
    public void initData() {
        mPresenter.getData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("暂无任务,先去看看课程吧!");
    }

    @Nullable
    @Override
    protected NoPageListPresenter<HomePageListBean, NoPageContract.NoPageListView<HomePageListBean>> initPresenter() {
        return new NoPageListPresenter<HomePageListBean, NoPageContract.NoPageListView<HomePageListBean>>() {
            @Override
            public io.reactivex.Observable<NoPageInterface<HomePageListBean>> requestObservable() {
                // A new service is created on each load, and the list is unwrapped from the
                // taskList field.
                return OkHttpUtils.getRetrofit().create(HomePageApiService.class).getListTask()
                        .compose(RxUtils.simpleListTransformer("taskList", HomePageListBean.class))
                        .map(list -> (NoPageInterface<HomePageListBean>) () -> list);
            }
        };
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_home_task;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, HomePageListBean item) {
        String type = item.getType();
        // The plan name wins; the goods name is used when the plan name is empty.
        String course = StringUtil.isEmpty(item.getCcPlanName()) ? item.getGoodsName() : item.getCcPlanName();
        helper.setText(R.id.list_tv_home_task_course, course);
        if (TYPE_HOMEWORK.equals(type) || TYPE_TEST.equals(type)) {
            // Homework and tests share a layout and a route: homework shows the task name and
            // sends kind 1, a test shows the paper name and sends kind 2.
            boolean homework = TYPE_HOMEWORK.equals(type);
            helper.setText(R.id.list_tv_home_task_type, homework ? "作业" : "测试");
            helper.setText(R.id.list_tv_home_task_name, homework ? item.getTaskName() : item.getPaperName());
            helper.setText(R.id.list_tv_home_task_time, "截止 " + item.getEndTime());
            helper.setText(R.id.list_tv_home_task_status, "共" + item.getTotalCount() + "题");
            helper.itemView.setOnClickListener(v -> RouterUtils.goHomeAndTestExam(item.getUserGoodsId(), item.getUserPlanId(),
                    homework ? item.getTaskName() : item.getPaperName(), item.getPaperId(), item.getTaskId(), item.getPaperUsed(),
                    item.getExamTime(), item.getEndTime(), item.getShowMode(), item.getShowAnswer(), item.getShowAnswerWay(),
                    homework ? 1 : 2));
        } else if (TYPE_SIGN.equals(type)) {
            // Status is computed once at bind time and captured by the click listener, so a row
            // left on screen across the start or end time keeps its old status until it is
            // rebound.
            String status = status(item.getSignStartTime(), item.getSignEndTime(), System.currentTimeMillis());
            helper.setText(R.id.list_tv_home_task_type, "签到");
            helper.setText(R.id.list_tv_home_task_name, course);
            helper.setText(R.id.list_tv_home_task_time, item.getSignEndTimeWeek());
            helper.setText(R.id.list_tv_home_task_status, statusText(status, "签到"));
            helper.itemView.setOnClickListener(v -> {
                // Outside the window only a toast is shown, for example "签到未开始" before the start.
                if (!Const.DOING.equals(status)) {
                    showToast(statusText(status, "签到"));
                } else if (StringUtil.isEmpty(item.getCcPlanId())) {
                    RouterUtils.goStudentSignActivity(getActivity(), REQUEST_SIGN, item.getGoodsId(), item.getTeacherSignId(),
                            millis(item.getSignEndTime()), item.getSingKey());
                } else {
                    RouterUtils.goStudentCcPlanSignActivity(getActivity(), REQUEST_SIGN, item.getCcPlanId(), item.getCcCourseSignId(),
                            millis(item.getSignEndTime()), item.getSingKey());
                }
            });
        } else if (TYPE_LECTURE.equals(type)) {
            // Key takes precedence over self-study, so a lecture flagged as both is labelled 重点.
            helper.setText(R.id.list_tv_home_task_type, item.isKey() ? "重点" : item.isSelf() ? "自学" : "课程");
            helper.setText(R.id.list_tv_home_task_name, item.getLectureName());
            helper.setText(R.id.list_tv_home_task_time, item.getUploadTime());
            helper.setText(R.id.list_tv_home_task_status, "已听 " + item.getLectureListenTime() + " / " + item.getTotalVideoTime());
            // the class-plan player takes the plan id as its course id
            helper.itemView.setOnClickListener(v -> RouterUtils.goPlayerActivity(item.getCcPlanId(), item.getCcPlanName(), item.getLectureId(), true));
        }
    }

    /**
     * Const.UN_START before the start time, Const.DOING until the end time, Const.COMPLETE after.
     */
    static String status(String startTime, String endTime, long now) {
        // An unreadable start gives 0, so every current time is past it; an unreadable end also
        // gives 0, and the status becomes COMPLETE. The end is inclusive: a time equal to the end
        // still counts as DOING.
        if (now < millis(startTime)) {
            return Const.UN_START;
        }
        return now <= millis(endTime) ? Const.DOING : Const.COMPLETE;
    }

    private static String statusText(String status, String what) {
        // Anything that is neither UN_START nor DOING reads as ended.
        return what + (Const.UN_START.equals(status) ? "未开始" : Const.DOING.equals(status) ? "进行中" : "已结束");
    }

    /**
     * A time "yyyy-MM-dd HH:mm:ss" in epoch milliseconds; 0 when it cannot be read.
     */
    static long millis(String time) {
        try {
            // A new formatter is made on each call, so no instance is shared between calls. The
            // text is read in the device's default time zone, and parse(String) ignores any text
            // after the seconds. A null time throws NullPointerException and is caught here like a
            // parse failure.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
