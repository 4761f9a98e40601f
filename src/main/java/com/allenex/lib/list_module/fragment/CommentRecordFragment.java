package com.allenex.lib.list_module.fragment;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CourseRecordBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;
import com.allenex.lib.list_module.utils.Utils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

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
        helper.setText(R.id.list_tv_course_record_time, "已听 " + Utils.mSec2hms(item.getLastListenTime() * 1000L)
                + " / " + Utils.mSec2hms(item.getTotalTime() * 1000L));
        // the class-plan player takes the plan id as its course id
        helper.itemView.setOnClickListener(v -> RouterUtils.goPlayerActivity(planId, menuName, item.getLectureId(), true));
    }
}
