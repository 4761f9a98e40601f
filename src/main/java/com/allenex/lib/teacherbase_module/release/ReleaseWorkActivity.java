/*
 * Drives the screen on which a teacher configures and publishes a task. initData reads goodsId and
 * taskId from the launching Intent and asks ReleaseWorkPresenter for the publishing rules. The
 * presenter answers through setReleaseRuler, which fills one ReleaseItemView per field. The submit
 * button runs releaseWork, which lets judgeUpload's checks gate the upload and then hands each
 * field's getWorkName() value to the presenter. After a successful upload, and also on back press,
 * the screen routes to a task-configuration page chosen by BaseSp's isTeacherCcPlan flag.
 */
package com.allenex.lib.teacherbase_module.release;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.KeyBoardUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.utils.DateUtils;
import com.allenex.lib.teacherbase_module.view.ReleaseItemView;
import com.allenex.lib.teacherbase_module.view.ReleaseWorkImp;

/**
 * @文件描述：布置任务
 */
@Route(path = "/teacherbase/teacher_release_work")
public class ReleaseWorkActivity extends BaseMvpActivity<ReleaseWorkPresenter, ReleaseWorkContract.ReleaseWorkContractView> implements ReleaseWorkContract.ReleaseWorkContractView {


    @Override
    public int getLayoutId() {
        return R.layout.activity_release_work;
    }

    /**
     * Both ids come from the Intent in initData. They are reused for the retry in
     * errorButtonListener and for the return route, and taskId is also sent with the upload;
     * either is null if its extra is absent.
     */
    String goodsId;
    String taskId;
    private ReleaseItemView release_place_riv;
    private Button release_work_btn;
    private ReleaseItemView release_answer_ruler_riv;
    private ReleaseItemView release_end_time_riv;
    private ReleaseItemView release_start_time_riv;
    private ReleaseItemView release_work_name_riv;
    private ReleaseItemView release_work_time_riv;
    private ReleaseItemView release_option_ruler_riv;

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.release_content_ll);
        getToolbarTitle().setText(getResources().getString(R.string.release_work));
        release_work_name_riv = findViewById(R.id.release_work_name_riv);
        release_start_time_riv = findViewById(R.id.release_start_time_riv);
        release_end_time_riv = findViewById(R.id.release_end_time_riv);
        release_work_time_riv = findViewById(R.id.release_work_time_riv);
        release_answer_ruler_riv = findViewById(R.id.release_answer_ruler_riv);
        release_option_ruler_riv = findViewById(R.id.release_option_ruler_riv);
        release_place_riv = findViewById(R.id.release_place_riv);
        release_work_btn = findViewById(R.id.release_work_btn);
        // Clicks only reach the presenter through releaseWork, which validates every required
        // field first.
        release_work_btn.setOnClickListener(view->releaseWork());
    }


    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra("goodsId");
        taskId = getIntent().getStringExtra("taskId");
        // The rules arrive asynchronously in setReleaseRuler, which writes to the views bound in
        // initView, so those fields must already be set by then.
        mPresenter.getReleaseRuler(goodsId, taskId);
    }

    @Nullable
    @Override
    protected ReleaseWorkPresenter initPresenter() {
        // The presenter gets the BaseSp instance and the HTTP service from ReleaseProviderImp;
        // both its fetch and its upload pick an endpoint by BaseSp's isTeacherCcPlan flag.
        return new ReleaseWorkPresenter(BaseSp.getInstance(), ReleaseProviderImp.getInstance().getOkhttpUtils());
    }

    /**
     * 布置作业提交方法
     */
    public void releaseWork() {
        if (judgeUpload()) {
            // Arguments follow the contract's order: name, taskId, start, end, answer duration,
            // answer rule, option rule, class. The class value is read even when setReleaseRuler
            // has hidden that row, and judgeUpload does not require it.
            mPresenter.uploadReleaseRuler(release_work_name_riv.getWorkName(), taskId, release_start_time_riv.getWorkName(), release_end_time_riv.getWorkName(), release_work_time_riv.getWorkName(), release_answer_ruler_riv.getWorkName(),
                    release_option_ruler_riv.getWorkName(), release_place_riv.getWorkName());
        }
    }

    /**
     * 判断作业信息是否包含关键数据
     */
    private boolean judgeUpload() {
        // && short-circuits, so only the first failing check shows a toast. judgeTime and
        // judgeNameLength run only once all six fields are non-empty; release_place_riv is never
        // required.
        return couldUpload(release_work_name_riv, getResources().getString(R.string.release_type_work_name))
                && couldUpload(release_start_time_riv, getResources().getString(R.string.release_type_work_start))
                && couldUpload(release_end_time_riv, getResources().getString(R.string.release_type_work_end))
                && couldUpload(release_work_time_riv, getResources().getString(R.string.release_type_work_time))
                && couldUpload(release_answer_ruler_riv, getResources().getString(R.string.release_type_work_answer_rule))
                && couldUpload(release_option_ruler_riv, getResources().getString(R.string.release_type_work_option_rule))
                && judgeTime() && judgeNameLength();
    }

    /**
     * 判断作业名称长度
     */
    private boolean judgeNameLength() {
        // Uses String.length(), so a 2-character name passes and a 21-character name fails.
        if (release_work_name_riv.getWorkName().length() < 2 || release_work_name_riv.getWorkName().length() > 20) {
            showToast("作业名称必须2-20个字");
            return false;
        }
        return true;
    }

    /**
     * 判断开始结束时间，和答题时间
     */
    private boolean judgeTime() {
        String time = release_work_time_riv.getWorkName();
        // An empty duration falls back to 0, which the answerTime < 1 check below then rejects.
        int answerTime = Integer.valueOf(StringUtil.isEmpty(time) ? "0" : time);
        long start = DateUtils.convertTimeToLong(release_start_time_riv.getWorkName());
        long end = DateUtils.convertTimeToLong(release_end_time_riv.getWorkName());
        // Compares whole minutes since the epoch, so a start inside the current minute passes: at
        // 10:00:45, a start of 10:00:00 gives 0, which is not negative.
        if (start / (1000 * 60) - System.currentTimeMillis() / (1000 * 60) < 0) {
            showToast("开始时间不能小于当前时间");
            return false;
        }
        // Requires at least 60000 ms between start and end.
        if ((end - start) < (1000 * 60)) {
            showToast("截止时间大于开始时间1分钟");
            return false;
        }
        // The 60L makes the product a long. For example, 10:00 to 10:30 is 1,800,000 ms, so an
        // answer time of 45 minutes (2,700,000 ms) fails while 30 minutes passes.
        if ((end - start) < (answerTime * 60L * 1000)) {
            showToast("答题时间不能大于起止时间");
            return false;
        }
        if (answerTime < 1) {
            showToast("答题时间不能小于1分钟");
            return false;
        }
        return true;
    }

    /**
     * 判断不能为空
     */
    private boolean couldUpload(ReleaseItemView item, String message) {
        // A field counts as missing when StringUtil.isEmpty holds for its getWorkName(). The toast
        // names the field with the label that judgeUpload passes in.
        if (StringUtil.isEmpty(item.getWorkName())) {
            showToast(message + "不能为空");
            return false;
        }
        return true;
    }


    @Override
    public void showMsg(String message) {
        ToastUtils.showSingleToast(message);
    }

    @Override
    public void hideOtherLoading() {

    }

    @Override
    public void setReleaseRuler(ReleaseWorkBean bean) {
        // Each view receives the whole bean plus a ReleaseWorkImp type constant that selects which
        // field it shows.
        release_work_name_riv.setData(ReleaseWorkImp.RELEASE_TYPE_WORK_NAME, bean);
        release_start_time_riv.setData(ReleaseWorkImp.RELEASE_TYPE_START_TIME, bean);
        release_end_time_riv.setData(ReleaseWorkImp.RELEASE_TYPE_END_TIME, bean);
        release_work_time_riv.setData(ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME, bean);
        release_answer_ruler_riv.setData(ReleaseWorkImp.RELEASE_TYPE_ANSWER_RULE, bean);
        release_option_ruler_riv.setData(ReleaseWorkImp.RELEASE_TYPE_OPTION_RULE, bean);
        // With a null or empty class list the class row is hidden instead of filled.
        if (bean.getClassList() == null || bean.getClassList().size() == 0) {
            release_place_riv.setVisibility(View.GONE);
        } else {
            release_place_riv.setVisibility(View.VISIBLE);
            release_place_riv.setData(ReleaseWorkImp.RELEASE_TYPE_RELEASE_CLASS, bean);
        }
    }


    @Override
    public void uploadSuccess() {
        showToast(getResources().getString(R.string.release_success));
        // This uses the same destination choice as onBackPressed: the CC plan routes by the
        // teacher's class CC id, otherwise by goodsId.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
        } else {
            RouterUtils.goConfigTaskActivity(goodsId);
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retries the rule fetch with the same ids when the error state's button is pressed.
        mPresenter.getReleaseRuler(goodsId, taskId);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard, passing the name field's view, before navigating away.
        hideKeyboard(release_work_name_riv);
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
        } else {
            RouterUtils.goConfigTaskActivity(goodsId);
        }
        showToast(getResources().getString(R.string.release_back_tip));
        // super.onBackPressed() runs last, after the route and the toast.
        super.onBackPressed();
    }

    private void hideKeyboard(View view) {
        KeyBoardUtils.hideSoftInput(view);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
