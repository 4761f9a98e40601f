/*
 * Pages through the paper held by ExamProviderImp in a ViewPager, starting at the position extra,
 * and lets the teacher toggle whether the shown question is in the FilterQuestionUtils selection.
 * initView reads the extras, the paper and the views; initData calls bindView only for a
 * non-negative position; bindView creates or refreshes the ExamAdapter and records the starting
 * question on the paper. Each page change updates the type label, the paper's current question and
 * the bar's checked state, and child-page changes inside a parent question come through
 * onViewPageChangeListener. In check mode a toggle removes the shown question from both the
 * selection and the paper list, renumbers the rest and closes the screen once nothing is selected.
 */
package com.allenex.mobile.universities.teacher.question_details;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.view.ItemDetailsBottomView;

import java.util.List;

/**文件描述：试题详情
 *
 */
public class QuestionDetailsActivity extends BaseActivity
        implements BaseQuestionFragment.OnDataChangeListener, ItemDetailsBottomView.OnSelectListener
        , OptionsLayout.OnOptionChoiceListener, QuestionParentsFragment.OnViewPageChangeListener, ViewPager.OnPageChangeListener {
    private ItemDetailsBottomView bottomView;
    private boolean isFromCheck;
    private boolean isSelected;
    private ViewPager mQuestionViewPager;
    private ExamProviderImp examProviderImp;
    private PaperBean paperBean;
    private int position;
    private ExamAdapter examAdapter;
    private TextView tv_question_type;

    /**
     * Fragment starter sets isFromCheck false, so toggles add to or remove from the selection
     * without touching the paper list.
     */
    public static void startQuestionInfoCheckActivity(Fragment fragment, int requestCode, int position, boolean isSelected) {
        Intent intent = new Intent(fragment.getContext(), QuestionDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isSelected", isSelected);
        intent.putExtra("isFromCheck", false);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity starter sets isFromCheck true, so toggles delete the current question from the
     * paper list.
     */
    public static void startQuestionInfoCheckActivity(Activity activity, int requestCode, int position, boolean isSelected) {
        Intent intent = new Intent(activity, QuestionDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isSelected", isSelected);
        intent.putExtra("isFromCheck", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_question_details;
    }

    @Override
    public void initView() {
        isFromCheck = getIntent().getBooleanExtra("isFromCheck", false);
        isSelected = getIntent().getBooleanExtra("isSelected", false);
        // The default -1 makes initData skip binding.
        position = getIntent().getIntExtra("position", -1);
        examProviderImp = ExamProviderImp.getExamProvider();
        paperBean = examProviderImp.getPaperBean();
        setToolBarTitle("试题详情");
        bottomView = findViewById(R.id.question_info_bottom);
        mQuestionViewPager = findViewById(R.id.vp_question_details);
        tv_question_type = findViewById(R.id.question_info_type);
        // FilterQuestionUtils's wait-release and auto-make modes hide the bar; its state and
        // listener are still set below.
        if (FilterQuestionUtils.getInstance().isWaitReleaseIn() || FilterQuestionUtils.getInstance().isAutoMakeQuestion()) {
            bottomView.setVisibility(View.GONE);
        }

        bottomView.setFromCheck(isFromCheck);
        bottomView.setChecked(isSelected);
        bottomView.setOnSelectListener(QuestionDetailsActivity.this);
        // Page changes reach onPageSelected, which keeps the label, current question and bar in
        // step with the pager.
        mQuestionViewPager.addOnPageChangeListener(QuestionDetailsActivity.this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(QuestionDetailsActivity.this);
        }
    }

    @Override
    public void initData() {
        // A negative position binds nothing, leaving the pager without an adapter.
        if (position >= 0) {
            bindView(examProviderImp.getPaperBean(), position);
        }

    }

    /**
     * The adapter is built once over the paper's list; later calls only notify it. The total
     * question count is pushed to the provider on every call.
     */
    public void bindView(PaperBean paperBean, int position) {
        this.paperBean = paperBean;
        List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
        if (examAdapter == null) {
            examAdapter = new ExamAdapter(getSupportFragmentManager(), questionBeanList);
            mQuestionViewPager.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        examProviderImp.setTotalQuestionSize(paperBean.getQuestionBeanList().size());
        // Position 0 or one past the list end starts on item 0 without moving the pager, e.g.
        // position 5 with 3 questions shows the first.
        if (position>0&&questionBeanList.size()>position){
            mQuestionViewPager.setCurrentItem(position);
            initFirst(questionBeanList,position);
        }else {
            initFirst(questionBeanList,0);
        }
    }

    @Override
    public QuestionBean getQuestion(int currentItem) {
        return paperBean.getQuestionBeanList().get(currentItem);
    }

    @Override
    public void onOptionChoice(QuestionBean option) {

    }

    @Override
    public void onSelect(boolean isChecked) {
        setResult(bottomView.isChecked() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
        if (isFromCheck) {
            if (FilterQuestionUtils.getInstance().hasSeleceQuestion()) {
                notifyView(isChecked);

            } else {
                if(BaseSp.getInstance().isTeacherCcPlan()){
                    RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
                }else{
                    RouterUtils.goConfigTaskActivity(FilterQuestionUtils.getInstance().getGoodId());
                }

            }
        } else {
            notifyView(isChecked);
        }
    }

    private void notifyView(boolean isChecked) {
        QuestionBean mQuestion = getQuestion(mQuestionViewPager.getCurrentItem());
        if (isFromCheck) {
            FilterQuestionUtils.getInstance().remove(mQuestion);
            // Removes by pager index; afterwards that index points at the question that followed.
            paperBean.getQuestionBeanList().remove(mQuestionViewPager.getCurrentItem());
            // Renumbers self positions, and the parent positions of children, after a removal so
            // they keep matching list indexes, which onViewPageChangeListener uses to look up questions.
            for (int i = 0; i < paperBean.getQuestionBeanList().size(); i++) {
                QuestionBean question = paperBean.getQuestionBeanList().get(i);
                question.setSelf_position(i);
                if (ExamUtils.isParentQuestion(question)) {
                    for (QuestionBean child : question.getQuestionList()) {
                        child.setParent_position(i);
                    }
                }
            }
            // Refreshes the pager so the removed page disappears.
            examAdapter.notifyDataSetChanged();
            // Removing the last selected question closes the screen.
            if (!FilterQuestionUtils.getInstance().hasSeleceQuestion()) {
                onBackPressed();
            }
        } else {
            // Outside check mode, checking adds the current question to the selection and
            // unchecking removes it.
            if (isChecked) {
                FilterQuestionUtils.getInstance().add(mQuestion);
            } else {
                FilterQuestionUtils.getInstance().remove(mQuestion);
            }

        }
    }

    /**
     * Sets the type label, then makes the paper's current question the given one, or for a parent
     * question its first child.
     */
    private void initFirst(List<QuestionBean> QuestionBeanList, int position) {
        QuestionBean firstQuestionTemp = QuestionBeanList.get(position);
        setQuestionTypeName(firstQuestionTemp);
        if (ExamUtils.isParentQuestion(firstQuestionTemp)) {
            QuestionBean childQuestion = firstQuestionTemp.getQuestionList().get(0);
            bindItemView(childQuestion);
        } else {
            bindItemView(firstQuestionTemp);
        }
    }
    /**
     * Only updates the paper's current question; nothing on screen changes here.
     */
    private void bindItemView(QuestionBean question) {
        paperBean.setCurrentQuestion(question);
    }

    private void setQuestionTypeName(@NonNull QuestionBean mQuestion) {
        String questypeName = mQuestion.getQuestypeName();
        tv_question_type.setText(questypeName);
    }

    @Override
    public void onViewPageChangeListener(int parentPosition, int childPosition) {
        QuestionBean currentQuestion;
        if (parentPosition == -1) {
            currentQuestion = paperBean.getQuestionBeanList().get(childPosition);
        } else {
            currentQuestion = paperBean.getQuestionBeanList().get(parentPosition).getQuestionList().get(childPosition);
        }
        // Skips null list entries so the paper's current question is left unchanged.
        if (currentQuestion==null){
            return;
        }
        bindItemView(currentQuestion);
    }

    @Override
    protected void onDestroy() {
        if (bottomView!=null){
            bottomView.setOnSelectListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages past the list end return before indexing, e.g. page 3 of a 3-item list.
        this.position = position;
        if (position>paperBean.getQuestionBeanList().size()-1) {
            return;
        }
        QuestionBean positionQuestion = paperBean.getQuestionBeanList().get(position);
        setQuestionTypeName(positionQuestion);
        if (ExamUtils.isParentQuestion(positionQuestion)) {
            // For a parent question, the child shown in its inner pager becomes current using that
            // child's stored parent and self positions.
            Fragment fragment = examAdapter.getFragment(position);
            if (fragment instanceof QuestionParentsFragment) {
                int viewPagerPosition = ((QuestionParentsFragment) fragment).getViewPagerPosition();
                QuestionBean questionBean = positionQuestion.getQuestionList().get(viewPagerPosition);
                onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
            }
        } else {
            onViewPageChangeListener(positionQuestion.getParent_position(), positionQuestion.getSelf_position());
        }
        // The bar shows whether this page's question is in the selection.
        bottomView.setChecked(FilterQuestionUtils.getInstance().isChoosed(positionQuestion));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
