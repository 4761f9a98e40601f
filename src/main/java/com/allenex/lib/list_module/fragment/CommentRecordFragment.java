/*
 * Lists the lectures listened to in the selected plan and chapter, fetched by the base
 * RecordListFragment, with listened and total time shown as minutes and seconds. A tap reopens the
 * lecture in the class-plan player.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CourseRecordBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * Course record: the lectures of the chosen plan and chapter the student has listened to, with how
 * far; a tap plays the lecture on.
 */
public class CommentRecordFragment extends RecordListFragment<CourseRecordBean> {

    public static CommentRecordFragment newInstance() {
        return new CommentRecordFragment();
    }

    @Override
    protected Observable<List<CourseRecordBean>> request() {
        // menuId is the plan's course id, topId the chapter id
        return OkHttpUtils.getRetrofit().create(CollectRecordApiService.class).getListCourseRecord(menuId, topId)
                .compose(RxUtils.simpleListTransformer("list", CourseRecordBean.class));
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无课程记录,先去看看别的吧!";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_course_record;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CourseRecordBean item) {
        helper.setText(R.id.list_tv_course_record_name, item.getLectureName());
        // Both times are seconds, turned into mm:ss by minutes.
        helper.setText(R.id.list_tv_course_record_time, "已听 " + minutes(item.getLastListenTime()) + " / " + minutes(item.getTotalTime()));
        // the class-plan player takes the plan id as its course id
        helper.itemView.setOnClickListener(v -> RouterUtils.goPlayerActivity(planId, menuName, item.getLectureId(), true));
    }

    private static String minutes(int seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
        // Locale.ROOT keeps the digits ASCII whatever the device locale.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
