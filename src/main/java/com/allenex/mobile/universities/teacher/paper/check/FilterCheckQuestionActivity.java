/*
 * Lists the questions a teacher has chosen for a task and lets them open one read-only, add more,
 * remove one, and then save or publish the set. The selection and task state live in the shared
 * FilterQuestionUtils singleton, which this activity observes. Each change refreshes the bottom
 * bar and either reloads the list or, when the update carries a non-null argument, deletes the
 * task. When nothing is selected yet, the presenter fetches the selection, fills the singleton and
 * calls AdapterNotify. Saving also goes through the presenter, and saveSuccess then opens the
 * publish or configure screen according to the recorded bottom-bar click type.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.lib.teacherbase_module.view.ReleaseWorkImp;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@Route(path = "/teacher/teacher_check_question")
public class FilterCheckQuestionActivity extends BaseMvpActivity<FilterCheckdQuestionPresenter, FilterCheckdQuestionContract.FilterCheckdQuestionContractView> implements FilterCheckdQuestionContract.FilterCheckdQuestionContractView, Observer, ReleaseItemClickListener {

    private FilterQuestionUtils filterQuestionUtils;
    private List<QuestionBean> questionBeanList = new ArrayList<>();
    private PageAdapter mAdapter;
    private BaseImageView filter_check_add_iv;
    private FilterQuestionBottomView filter_bottom_view;
    /**
     * Only turns the add button on in AdapterNotify; nothing here hides it again.
     */
    private boolean isHaveAddImg;
    /**
     * Request code for the question detail screen; onActivityResult ignores any other code.
     */
    private int REQUEST_CODE = 1;

    /**
     * The last bottom-bar click type, set before saving and read in saveSuccess to choose between
     * publish and save.
     */
    private int type;
    /**
     * True between onResume and onPause, so deleteSuccess only goes back while this screen is in
     * front.
     */
    private boolean isShow;
    /**
     * Set once the server delete succeeds, letting onBackPressed skip the discard dialog after
     * everything was removed.
     */
    private boolean isDeleted;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_filter_check_question;
    }

    @Override
    public void initView() {
        // Must run first, because it assigns filterQuestionUtils, which the following lines
        // dereference.
        initIntentData();
        getToolbarTitle().setText(getResources().getString(R.string.filter_question_choosed));
        filter_check_add_iv = findViewById(R.id.filter_check_add_iv);
        filter_check_add_iv.setOnClickListener(v -> {
            // Teachers on a cc plan pick questions by their plan id; everyone else picks by goods
            // id.
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                RouterUtils.goReleaseChooseQuestionSource(BaseSp.getInstance().getTeacherCcPlanId(), false);
            } else {
                RouterUtils.goReleaseChooseSource(BaseSp.getInstance().getGoodsId());
            }
        });
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        // FILTER_QUESTION_RELEASE_QUESTION is the code that saveSuccess treats as "publish".
        filter_bottom_view.setReleaseItemClickListener(this, ReleaseWorkImp.FILTER_QUESTION_RELEASE_QUESTION);

        // When the screen is entered as waiting to release, there is nothing to save or publish
        // here, so the bottom bar is hidden.
        if (filterQuestionUtils.isWaitReleaseIn()) {
            filter_bottom_view.setVisibility(View.GONE);
        }

        RecyclerView view = findViewById(R.id.filter_check_rv);
        view.setLayoutManager(new LinearLayoutManager(this));
        initEmptyViewLayout(R.id.ll_content);
        // Registered here and removed in onDestroy so the singleton stops calling update on a dead
        // activity.
        filterQuestionUtils.addObserver(this);
        // The adapter and its single footer are created only once, even if initView runs again.
        if (mAdapter == null) {
            View footView = View.inflate(this, R.layout.teacher_activity_filter_check_question_footview, null);
            mAdapter = new PageAdapter();
            mAdapter.addFooterView(footView);
        }
        view.setAdapter(mAdapter);

    }

    /**
     * 检查是否由发布页面进入
     */
    private void initIntentData() {
        //初始化筛选题组
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // The singleton is re-initialised for a task only when a non-empty taskId extra is
        // present; otherwise its current state is kept.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("taskId"))) {
            String taskId = getIntent().getStringExtra("taskId");
            String paperId = getIntent().getStringExtra("paperId");
            String courseId = getIntent().getStringExtra("courseId");
            String formMode = getIntent().getStringExtra("formMode");
            filterQuestionUtils.goUnAutoInitExam(taskId, paperId, courseId, formMode);
            // Any non-empty firstIn extra marks the entry as waiting to release.
            if (!StringUtil.isEmpty(getIntent().getStringExtra("firstIn"))) {
                filterQuestionUtils.setWaitReleaseIn();
            }
        }
    }


    @Override
    public void initData() {
        initChooseQuestion();
    }

    /**
     * 初始化试题筛选
     */
    private void initChooseQuestion() {
        // First entry with a selection shows no add button, a later entry with a selection shows
        // it, and with no selection the list is fetched from the server, showing the add button
        // unless waiting to release or auto-made.
        if (filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
            //第一次初始化
            isHaveAddImg = false;
            AdapterNotify();
        } else if (!filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
            //二次进入时，如果有数据则从本地获取
            isHaveAddImg = true;
            AdapterNotify();
        } else {
            isHaveAddImg = !filterQuestionUtils.isWaitReleaseIn() && !filterQuestionUtils.isAutoMakeQuestion();
            mPresenter.getChoosedQuestion();
        }
    }

    /**
     * 适配器刷新
     */
    @Override
    public void AdapterNotify() {
        if (isHaveAddImg) {
            filter_check_add_iv.setVisibility(View.VISIBLE);
        }
        // The adapter was built on this same list instance, so it is refilled in place rather than
        // replaced.
        questionBeanList.clear();
        questionBeanList.addAll(filterQuestionUtils.getChoosedQuestions());
        mAdapter.notifyDataSetChanged();
        // An empty selection leaves the screen on first entry; on later entries it deletes the
        // task on the server instead.
        if (questionBeanList.size() == 0 && filterQuestionUtils.isFirstIn()) {
            onBackPressed();
        } else if (questionBeanList.size() == 0 && !filterQuestionUtils.isFirstIn()) {
            deleteTask();
        }
    }

    @Override
    public void deleteSuccess() {
        filterQuestionUtils.deleteSuccess();
        isDeleted = true;
        // If the screen is in the background, only isDeleted is recorded and the back handling
        // happens later.
        if (isShow) onBackPressed();
    }

    @Override
    public void releaseItemTypeClick(int type, String content) {
        this.type = type;
        // Saving or publishing an empty selection is refused with a toast before any request.
        if (!filterQuestionUtils.hasSeleceQuestion()) {
            showToast(getResources().getString(R.string.release_add_question_please));
        } else {
            mPresenter.saveChoosedQuestion();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        filter_bottom_view.updateView();
        // A non-null argument means the task should be deleted; null means the selection changed
        // and the list is reloaded.
        if (arg != null) {
            deleteTask();
        } else {
            AdapterNotify();
        }
    }

    /**
     * 注入Presenter
     */
    @Nullable
    @Override
    protected FilterCheckdQuestionPresenter initPresenter() {
        // The presenter gets the same singleton, so both sides read and write one shared
        // selection.
        return new FilterCheckdQuestionPresenter(BaseSp.getInstance(), OkHttpUtils.getRetrofit().create(ReleaseApiService.class), FilterQuestionUtils.getInstance());
    }

    @Override
    public void saveSuccess(SaveResultBean bean) {
        // Stores the task id returned by the server so later saves and deletes refer to it.
        filterQuestionUtils.setTaskId(bean.getTaskId());
        if (type == ReleaseWorkImp.FILTER_QUESTION_RELEASE_QUESTION) {
            //发布作业
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                // For cc plans the plan id replaces the goods id before routing to the publish
                // screen.
                bean.setGoodsId(BaseSp.getInstance().getTeacherCcPlanId());
            }
            RouterUtils.goReleaseWork(bean.getGoodsId(), bean.getTaskId());
        } else {
            //保存作业
            showToast("保存成功");
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
            } else {
                RouterUtils.goConfigTaskActivity(bean.getGoodsId());
            }
            // Updated before onBackPressed, which branches on the first-in state.
            filterQuestionUtils.setFirstIn(0);
            onBackPressed();

        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }


    /**
     * Backed directly by questionBeanList, so refreshing that list and calling
     * notifyDataSetChanged updates the rows.
     */
    protected class PageAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

        PageAdapter() {
            super(R.layout.teacher_item_filter_question, questionBeanList);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionBean item) {
            convertItem(helper, item);
        }
    }

    private void convertItem(BaseViewHolder holder, QuestionBean bean) {
        SelectedQuestionCenterView view = holder.getView(R.id.filter_question_sqcv);
        view.setQuestionData(bean);
        view.setIsFromCheck(true);
        // Tapping either the rendered question text or the row opens the same detail screen.
        view.setHtmlTextClick(v -> goExamInfo(holder, bean));
        holder.itemView.setOnClickListener(v -> goExamInfo(holder, bean));
    }

    /**
     * 跳转展示界面
     */
    private void goExamInfo(BaseViewHolder holder, QuestionBean bean) {
        ExamProviderImp examProvider = ExamProviderImp.getExamProvider();
        // Builds the exam provider's paper from the whole list, each question pre-answered with
        // its right answer prefix, answers locked and analysis shown. The tapped row's layout
        // position is passed as the starting index.
        examProvider.getPaperBean().initWrongListPaper(questionBeanList, bean1 -> {
            bean1.setHideAnalysisYourAnswer(true);
            bean1.setOptioned(bean1.getRightAnswerPrefix());
            bean1.setCanSelectAnswer(false);//答案不可选
            bean1.setShowAnalysis(true);
            bean1.setShowAnalysisRightAnswer(examProvider.isShowRightAnswerAndUserAnswer());
        });
        QuestionDetailsActivity.startQuestionInfoCheckActivity(this, REQUEST_CODE, holder.getLayoutPosition(), filterQuestionUtils.isChoosed(bean));
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying after an error repeats the server fetch of the chosen questions.
        mPresenter.getChoosedQuestion();
    }

    /**
     * 删除任务
     */
    private void deleteTask() {
        // Deletion is skipped while the singleton flags the release-choose screen as active;
        // onResume clears that flag.
        if (!FilterQuestionUtils.getInstance().isInReleaseChooseActivity) {
            mPresenter.deleteTask();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            QuestionBean questionBean = null;
            // A null data intent or a failed cast is swallowed here, leaving questionBean null so
            // nothing is removed.
            try {
                questionBean = (QuestionBean) data.getSerializableExtra("question");
            } catch (Exception e) {
            }
            if (questionBean != null) {
                filterQuestionUtils.remove(questionBean);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // Clears the flag so deleteTask works again once this screen is back in front.
        FilterQuestionUtils.getInstance().isInReleaseChooseActivity = false;
    }

    @Override
    public void onBackPressed() {
        // First entry or an unchanged selection just leaves. After changes, it leaves directly if
        // everything was deleted and the server delete finished, asks about deleting the task if
        // nothing is selected, and otherwise asks whether to discard the changes.
        if (filterQuestionUtils.isFirstIn()) {
            super.onBackPressed();
        } else if (filterQuestionUtils.isChangedQuestion()) {
            //如果试题被改变过
            if (filterQuestionUtils.isDeleteAll() && isDeleted) {
                super.onBackPressed();
                return;
            } else if (!filterQuestionUtils.isFirstIn() && !filterQuestionUtils.hasSeleceQuestion()) {
                isDeleteTask();
                return;
            }

            DialogUtils.showCommentDialog(this, getResources().getString(R.string.give_up_modify),
                    getResources().getString(R.string.content_modify),
                    getResources().getString(R.string.give_up),
                    () -> super.onBackPressed());

        } else {
            super.onBackPressed();
        }
    }

    /**
     * 是否删除任务
     */
    private void isDeleteTask() {
        // Confirming runs deleteTask; deleteSuccess then closes the screen if it is still shown.
        String text = getString(R.string.question_is_delete_task);
        DialogUtils.showCommentDialog(
                this,
                getResources().getString(R.string.question_is_delete_task_title),
                text,
                getResources().getString(R.string.sure),
                () -> deleteTask()
        );
    }

    @Override
    protected void onDestroy() {
        // Guarded because the field is only assigned in initView.
        if (filterQuestionUtils != null) {
            filterQuestionUtils.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
