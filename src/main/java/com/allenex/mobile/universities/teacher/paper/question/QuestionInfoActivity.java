/*
 * Shows one question, passed in the launching Intent, in review mode with its right answer filled
 * in, its analysis shown and answering turned off. initView reads the extras and sets up the
 * bottom selection bar, and initData then relies on the mQuestion that initView stored. initData
 * builds a parent fragment for a question with children, or a single-question fragment otherwise,
 * and adds it to fl_main. Each question fragment attached here uses this activity as its data
 * listener, and getQuestion hands it mQuestion. A toggle of the bottom bar sets the activity
 * result and, when launched in check mode, either goes back or opens a task-config screen.
 */
package com.allenex.mobile.universities.teacher.paper.question;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.view.ItemDetailsBottomView;

import java.io.Serializable;

/**文件描述：试题详情
 *
 */
public class QuestionInfoActivity extends BaseActivity
        implements BaseQuestionFragment.OnDataChangeListener, ItemDetailsBottomView.OnSelectListener, OptionsLayout.OnOptionChoiceListener, QuestionParentsFragment.OnViewPageChangeListener {
    private QuestionBean mQuestion;
    private BaseQuestionFragment fragment;
    private ItemDetailsBottomView bottomView;
    private boolean isFromCheck;
    private boolean isSelected;

    /**
     * Starts from a fragment for a result; no isFromCheck extra is put, so initView reads it as
     * false.
     */
    public static void startQuestionInfoActivity(Fragment fragment, int requestCode, Serializable questionBean, boolean isSelected) {
        Intent intent = new Intent(fragment.getContext(), QuestionInfoActivity.class);
        intent.putExtra("question", questionBean);
        intent.putExtra("isSelected", isSelected);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras plus isFromCheck true, which makes onSelect go back or navigate after each
     * toggle.
     */
    public static void startQuestionInfoCheckActivity(FragmentActivity activity, int requestCode, Serializable questionBean, boolean isSelected) {
        Intent intent = new Intent(activity, QuestionInfoActivity.class);
        intent.putExtra("question", questionBean);
        intent.putExtra("isSelected", isSelected);
        intent.putExtra("isFromCheck", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_question_info;
    }

    @Override
    public void initView() {
        mQuestion = (QuestionBean) getIntent().getSerializableExtra("question");
        isFromCheck = getIntent().getBooleanExtra("isFromCheck", false);
        isSelected = getIntent().getBooleanExtra("isSelected", false);
        // Missing question data shows a toast and finishes the activity.
        if (mQuestion == null) {
            ToastUtils.showSingleToast("试题数据错误");
            finish();
        }
        setToolBarTitle("试题详情");
        bottomView = findViewById(R.id.question_info_bottom);
        // FilterQuestionUtils's wait-release and auto-make modes hide the bar, but it still gets
        // its state and listener below.
        if (FilterQuestionUtils.getInstance().isWaitReleaseIn() || FilterQuestionUtils.getInstance().isAutoMakeQuestion()) {
            bottomView.setVisibility(View.GONE);
        }
        bottomView.setFromCheck(isFromCheck);
        bottomView.setChecked(isSelected);
        bottomView.setOnSelectListener(QuestionInfoActivity.this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(QuestionInfoActivity.this);
        }
    }

    @Override
    public void initData() {

        TextView tv_question_type = findViewById(R.id.question_info_type);
        tv_question_type.setText(mQuestion.getQuestypeName());

        // A parent question's children are each prepared like a single question and numbered by
        // index, so three children get positions 0, 1 and 2.
        if (ExamUtils.isParentQuestion(mQuestion)) {
            mQuestion.setChildQuestionSize(mQuestion.getQuestionList().size());
            for (int i = 0; i < mQuestion.getQuestionList().size(); i++) {
                QuestionBean question = mQuestion.getQuestionList().get(i);
                initQuestion(question);
                question.setSelf_position(i);
                question.setShowQuestionPosition(i);
            }
            fragment = QuestionParentsFragment.newInstance(0);
        } else {
            initQuestion(mQuestion);
            fragment = QuestionFragment.newInstance(-1, 0);
        }
        // Adds only when fl_main is empty, so a fragment already there after recreation is not
        // added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
        }

    }

    /**
     * Sets the chosen options to the right-answer prefix, builds display data, shows analysis and
     * blocks answer selection.
     */
    private void initQuestion(QuestionBean bean) {
        bean.setOptioned(bean.getRightAnswerPrefix());
        bean.initShowDataQuestion();
        bean.setShowAnalysis(true);
        bean.setCanSelectAnswer(false);
    }

    @Override
    public QuestionBean getQuestion(int currentItem) {
        return mQuestion;
    }


    @Override
    public void onOptionChoice(QuestionBean option) {

    }

    @Override
    public void onSelect(boolean isChecked) {
        setResult(bottomView.isChecked() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
        if (isFromCheck) {
            if (FilterQuestionUtils.getInstance().hasSeleceQuestion()) {
                onBackPressed();
            } else {
                if(BaseSp.getInstance().isTeacherCcPlan()){
                    RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherCcPlanId());
                }else{
                    RouterUtils.goConfigTaskActivity(FilterQuestionUtils.getInstance().getGoodId());
                }
            }
        }
    }

    @Override
    public void onViewPageChangeListener(int parentPosition, int childPosition) {
    }
}
