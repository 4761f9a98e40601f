/*
 * Vertical list of answer options for one question. bindView picks a single-choice, judge or
 * multiple-choice row view for each option from the question's type code. It reuses row views
 * cached per kind by index, and marks each row selected if the question's optioned string contains
 * its prefix. A tap goes through onClick, which hands an AspectJ closure to ActionAspect; when the
 * aspect proceeds, onClick_aroundBody0 updates the question's answer and the row states, then
 * notifies OnOptionChoiceListener. bindView(QuestionBean) must run before any tap, since the click
 * body reads mQuestion and mOptionList.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;
import com.allenex.lib.question_base.view.option.IOptionItem;
import com.allenex.lib.question_base.view.option.JudgeChoiceView;
import com.allenex.lib.question_base.view.option.MultipleChoiceView;
import com.allenex.lib.question_base.view.option.SingleChoiceView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OptionsLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static join-point description for onClick, built once in the static initializer and reused
     * for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Copy of the bound option list. Each row's tag is its index into this list.
     */
    private List<QuestionBean.OptionListBean> mOptionList;

    /**
     * Row view caches, one per kind, kept across bindings so a new question reuses the views at
     * the same indexes. A cache can hold more views than the current question has options.
     */
    private List<BaseOptionItemLayout> singleChoices;
    private List<BaseOptionItemLayout> multipleChoices;
    private List<BaseOptionItemLayout> judgeChoices;
    private String type;
    private OnOptionChoiceListener optionChoiceListener;
    private QuestionBean mQuestion;

    static {
        ajc$preClinit();
    }

    // join point for the click tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("OptionsLayout.java", OptionsLayout.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.allenex.lib.question_base.view.OptionsLayout",
                        "android.view.View", "choiceView", "", "void"), 185);
    }

    public void setOptionChoiceListener(OnOptionChoiceListener optionChoiceListener) {
        this.optionChoiceListener = optionChoiceListener;
    }

    public OptionsLayout(Context context) {
        super(context);
        init(context);
    }

    public OptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindView(QuestionBean questionBean) {
        mQuestion = questionBean;
        // mQuestion is set first because the private overload reads its optioned string. The type
        // code must be non-null, since the factory switches on it.
        bindView(questionBean.getOptionList(), questionBean.getQuestypeCode());
    }

    private void bindView(List<QuestionBean.OptionListBean> optionList, String type) {
        this.type = type;
        if (mOptionList == null) {
            mOptionList = new ArrayList<>(optionList.size());
        } else {
            mOptionList.clear();
        }
        mOptionList.addAll(optionList);
        // All rows are removed before any are added. This matters because cached views are
        // re-added here, and Android refuses to add a view that still has a parent.
        removeAllViews();
        for (int i = 0; i < mOptionList.size(); i++) {
            BaseOptionItemLayout choice = choiceFactory(i, mOptionList.get(i));
            // The click handler uses this index tag to find the tapped option.
            choice.setTag(i);
            // Containment check on the prefix: optioned "AC" selects the rows with prefixes A and
            // C and clears B. The prefix was set by setChoiceData inside choiceFactory just above.
            String optioned = mQuestion.getOptioned();
            if (!StringUtil.isEmpty(optioned)) {
                if (optioned.contains(choice.getRealityPre())) {
                    choice.setSelected();
                } else {
                    choice.setUnSelected();
                }
            } else {
                choice.setUnSelected();
            }
            choice.setOnClickListener(this);
            addView(choice);
        }
    }

    private BaseOptionItemLayout choiceFactory(int position, QuestionBean.OptionListBean optionListBean) {
        // Codes 1004 and 1006 map to multiple- and single-choice views as shown, and any unlisted
        // code gets a single-choice view. A null type throws NullPointerException, because a
        // String switch calls hashCode.
        switch (type) {
            case "1001"://单选
                return getSingleChoice(position, optionListBean);
            case "1003"://判断
                return getJudge(position, optionListBean);
            case "1002"://多选
                return getMultipleChoice(position, optionListBean);
            case "1004":
                return getMultipleChoice(position, optionListBean);
            case "1006":
                return getSingleChoice(position, optionListBean);
            default:
                return getSingleChoice(position, optionListBean);
        }
    }

    private BaseOptionItemLayout getJudge(int position, QuestionBean.OptionListBean optionListBean) {
        if (judgeChoices == null) {
            judgeChoices = new ArrayList<>(mOptionList.size());
        }
        // A cached view at this index is reused, and setChoiceData runs again so it shows this
        // question's option.
        if (judgeChoices.size() <= position) {
            JudgeChoiceView judgeChoiceView = new JudgeChoiceView(getContext());
            setChoiceData(optionListBean, judgeChoiceView);
            judgeChoices.add(judgeChoiceView);
            return judgeChoiceView;
        } else {
            BaseOptionItemLayout choiceView = judgeChoices.get(position);
            setChoiceData(optionListBean, choiceView);
            return choiceView;
        }
    }

    private BaseOptionItemLayout getSingleChoice(int position, QuestionBean.OptionListBean optionListBean) {
        if (singleChoices == null) {
            singleChoices = new ArrayList<>();
        }
        if (singleChoices.size() <= position) {
            SingleChoiceView singleChoiceView = new SingleChoiceView(getContext());
            setChoiceData(optionListBean, singleChoiceView);
            singleChoices.add(singleChoiceView);
            return singleChoiceView;
        } else {
            BaseOptionItemLayout choiceView = singleChoices.get(position);
            setChoiceData(optionListBean, choiceView);
            return choiceView;
        }
    }

    private BaseOptionItemLayout getMultipleChoice(int position, QuestionBean.OptionListBean optionListBean) {
        if (multipleChoices == null) {
            multipleChoices = new ArrayList<>(mOptionList.size());
        }
        if (multipleChoices.size() <= position) {
            MultipleChoiceView multipleChoiceView = new MultipleChoiceView(getContext());
            setChoiceData(optionListBean, multipleChoiceView);
            multipleChoices.add(multipleChoiceView);
            return multipleChoiceView;
        } else {
            BaseOptionItemLayout choiceView = multipleChoices.get(position);
            setChoiceData(optionListBean, choiceView);
            return choiceView;
        }
    }

    /**
     * The prefix stored here is what bindView compares against the question's optioned string.
     */
    private void setChoiceData(QuestionBean.OptionListBean optionListBean, IOptionItem optionItem) {
        optionItem.setContent(optionListBean.getQuesOptionContent());
        optionItem.setShowPreIcon(optionListBean.getShowOption());
        optionItem.setRealityPre(optionListBean.getOptionPrefix());
    }

    /**
     * Body of onClick, reached only through the closure's run. It does nothing while the question
     * disallows answering; otherwise the view's tag index locates the option.
     */
    static final void onClick_aroundBody0(OptionsLayout layout, View choiceView, JoinPoint joinPoint) {
        if (!layout.mQuestion.isCanSelectAnswer()) {//题目不能选择答案 直接返回
            return;
        }
        if (choiceView instanceof BaseOptionItemLayout) {
            int index = (int) choiceView.getTag();
            QuestionBean.OptionListBean optionListBean = layout.mOptionList.get(index);
            String optioned = layout.mQuestion.getOptioned();
            String realityPre = optionListBean.getOptionPrefix();
            // Single and judge: tapping an unselected option clears the stored answer and its
            // shown form, unselects every cached row of the same kind, then records and selects
            // this option. Tapping the already chosen option changes nothing.
            if (choiceView instanceof SingleChoiceView || choiceView instanceof JudgeChoiceView) {//单选、判断
                if (!StringUtil.isEmpty(optioned)) {
                    if (!optioned.contains(realityPre)) {//未选 去选
                        layout.mQuestion.setOptioned("");
                        layout.mQuestion.setShowOptioned("");
                        if (choiceView instanceof SingleChoiceView) {
                            if (layout.singleChoices != null) {
                                for (BaseOptionItemLayout singleChoice : layout.singleChoices) {
                                    singleChoice.setUnSelected();
                                }
                            }
                        }
                        if (choiceView instanceof JudgeChoiceView) {
                            if (layout.judgeChoices != null) {
                                for (BaseOptionItemLayout judgeChoice : layout.judgeChoices) {
                                    judgeChoice.setUnSelected();
                                }
                            }
                        }
                        layout.mQuestion.addUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) choiceView).setSelected();
                    }
                } else {
                    layout.mQuestion.addUserAnswer(optionListBean);
                    ((BaseOptionItemLayout) choiceView).setSelected();
                }
            } else {//多选
                // Multiple choice toggles each option. With optioned "AB", tapping B removes it
                // and unselects the row, while tapping C adds it.
                if (!StringUtil.isEmpty(optioned)) {
                    if (optioned.contains(realityPre)) {//已选 取消
                        layout.mQuestion.removeUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) choiceView).setUnSelected();
                    } else {//未选 去选
                        layout.mQuestion.addUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) choiceView).setSelected();
                    }
                } else {
                    layout.mQuestion.addUserAnswer(optionListBean);
                    ((BaseOptionItemLayout) choiceView).setSelected();
                }
            }

            // Fires after every accepted tap, including a tap on an already chosen single option
            // that changed nothing.
            if (layout.optionChoiceListener != null) {
                layout.optionChoiceListener.onOptionChoice(layout.mQuestion);
            }
        }
    }

    /**
     * Wraps the real body as a join point and closure, so ActionAspect's around advice runs first
     * and decides when the body executes.
     */
    @Override
    public void onClick(View choiceView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, choiceView);
            ActionAspect aspect = ActionAspect.aspectOf();
            Object[] args = {this, choiceView, joinPoint};
            aspect.onClickMethodAround(new OptionsLayout$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked throwable escape without a throws clause or any wrapping.
     * The method never returns; its RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnOptionChoiceListener {
        void onOptionChoice(QuestionBean questionBean);
    }
}
