/*
 * Builds the option rows of one question in a teacher report and handles taps on them.
 * bindView(QuestionBean) stores the question, copies its options and asks choiceFactory for one
 * row per option. Rows are reused from a separate cache for each question kind, and a row is
 * marked selected when its prefix appears in the question's optioned string. A tap is wrapped in a
 * closure and handed to ActionAspect; the closure's run calls onClick_aroundBody0, which updates
 * the question's answers and the row styles and then notifies the listener. bindView must run
 * before any tap, because the tap path reads mQuestion without a null check.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportOptionsLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 题目数据
     */
    private QuestionBean mQuestion;
    /**
     * 选项列表
     */
    private List<QuestionBean.OptionListBean> mOptionList;
    /**
     * 单选填充布局
     */
    private List<BaseReportChoiceView> singleChoices;
    /**
     * 多选填充布局
     */
    private List<BaseReportChoiceView> multipleChoices;
    /**
     * 判断填充布局
     */
    private List<BaseReportChoiceView> judgeChoices;

    /**
     * 当前题目类型
     */
    private String type;

    /**
     * 用户选择选项监听
     */
    private OptionsLayout.OnOptionChoiceListener optionChoiceListener;

    /**
     * When this is null, taps still update the question and the row styles, but nobody is
     * notified.
     */
    public void setOptionChoiceListener(OptionsLayout.OnOptionChoiceListener optionChoiceListener) {
        this.optionChoiceListener = optionChoiceListener;
    }

    /**
     * Every constructor ends in init, so rows stack vertically however the view is created.
     */
    public ReportOptionsLayout(Context context) {
        super(context);
        init(context);
    }

    public ReportOptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportOptionsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        //设置垂直布局
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 绑定试题数据
     *
     * @param bean 试题数据
     */
    public void bindView(QuestionBean bean) {
        //设置当前题目为一个变量名，方便点击事件中使用
        this.mQuestion = bean;
        //绑定试题选项
        bindView(bean.getOptionList(), bean.getQuestypeCode());
    }

    /**
     * 绑定试题选项
     *
     * @param list     选项列表
     * @param typeCode 类型代码
     */
    private void bindView(List<QuestionBean.OptionListBean> list, String typeCode) {
        // This must be set before the loop because choiceFactory switches on it; a null type code
        // makes that String switch throw.
        type = typeCode;
        // The list is created once and cleared on later binds. It holds its own references, so row
        // tags index the options of the latest bind.
        if (mOptionList == null) {
            this.mOptionList = new ArrayList<>(list.size());
        } else {
            this.mOptionList.clear();
        }
        mOptionList.addAll(list);
        // Cached rows may still be children from the previous bind. Removing them all first lets
        // them be added again, because Android rejects adding a view that already has a parent.
        removeAllViews();
        for (int i = 0; i < mOptionList.size(); i++) {
            QuestionBean.OptionListBean optionListBean = mOptionList.get(i);
            BaseOptionItemLayout choiceView = choiceFactory(i, optionListBean);
            // The tag is the option index; onClick_aroundBody0 casts it back to int to look up the
            // option in mOptionList.
            choiceView.setTag(i);
            //判断是否选中 设置ui
            String realityPreList = mQuestion.getOptioned();
            if (StringUtil.isEmpty(realityPreList)) {
                choiceView.setUnSelected();
            } else {
                // A plain substring test: with optioned "AC", the rows with prefixes "A" and "C"
                // become selected and "B" does not.
                if (realityPreList.contains(choiceView.getRealityPre())) {
                    choiceView.setSelected();
                } else {
                    choiceView.setUnSelected();
                }
            }

            addView(choiceView);
        }
    }

    /**
     * 创建选项view的工厂
     *
     * @param i      对象坐标
     * @param bean   选项实体对象
     * @return Option的子类
     */
    private BaseOptionItemLayout choiceFactory(int i, QuestionBean.OptionListBean bean) {
        BaseOptionItemLayout choiceView;
        // Codes 1002 and 1004 share the multiple row, and any code not listed, 1006 included,
        // falls to the single row.
        switch (type) {
            //单选
            case "1001":
                choiceView = getSingleChoice(i, bean);
                break;
            //判断
            case "1003":
                choiceView = getJudge(i, bean);
                break;
            //多选
            case "1002":
            case "1004":
                choiceView = getMultipleChoice(i, bean);
                break;
            case "1006":
            default:
                choiceView = getSingleChoice(i, bean);
        }
        return choiceView;
    }

    /**
     * 获取判断布局
     *
     * @param i    对象坐标
     * @param bean 选项实体类
     */
    private BaseOptionItemLayout getJudge(int i, QuestionBean.OptionListBean bean) {
        // Each kind keeps its own cache indexed by option position. Rows past the current option
        // count stay cached but are not added to the layout.
        if (judgeChoices == null) {
            judgeChoices = new ArrayList<>(mOptionList.size());
        }
        BaseReportChoiceView choiceView;
        // A cached row is reused by index i, and setChoiceData runs for both new and reused rows,
        // so each row shows the current option's text and statistics.
        if (judgeChoices.size() <= i) {
            choiceView = new ReportJudgeChoiceView(getContext());
            setChoiceData(bean, choiceView);
            judgeChoices.add(choiceView);
        } else {
            choiceView = judgeChoices.get(i);
            setChoiceData(bean, choiceView);
        }
        return choiceView;
    }

    /**
     * 获取单选布局
     *
     * @param i    对象坐标
     * @param bean 选项实体类
     */
    private BaseOptionItemLayout getSingleChoice(int i, QuestionBean.OptionListBean bean) {
        if (singleChoices == null) {
            singleChoices = new ArrayList<>();
        }
        BaseReportChoiceView choiceView;
        // A new row is created only when the cache holds fewer than i+1 rows. Because the bind
        // loop asks for indexes 0, 1, 2 in order, the size is exactly i here and the cache grows
        // by one.
        if (singleChoices.size() <= i) {
            choiceView = new ReportSingleChoiceView(getContext());
            setChoiceData(bean, choiceView);
            singleChoices.add(choiceView);
        } else {
            choiceView = singleChoices.get(i);
            setChoiceData(bean, choiceView);
        }
        return choiceView;
    }

    /**
     * 获取多选布局
     *
     * @param i    对象坐标
     * @param bean 选项实体类
     */
    private BaseOptionItemLayout getMultipleChoice(int i, QuestionBean.OptionListBean bean) {
        if (multipleChoices == null) {
            multipleChoices = new ArrayList<>(mOptionList.size());
        }
        BaseReportChoiceView choiceView;
        if (multipleChoices.size() <= i) {
            choiceView = new ReportMultipleChoiceView(getContext());
            setChoiceData(bean, choiceView);
            multipleChoices.add(choiceView);
        } else {
            choiceView = multipleChoices.get(i);
            setChoiceData(bean, choiceView);
        }
        return choiceView;
    }

    /**
     * 设置试题选项数据
     *
     * @param bean 实体类
     * @param view 布局
     */
    private void setChoiceData(QuestionBean.OptionListBean bean, BaseReportChoiceView view) {
        // Only display values are set here; the selected style is applied afterwards, in the bind
        // loop.
        view.setContent(bean.getQuesOptionContent());
        view.setShowPreIcon(bean.getShowOption());
        view.setRealityPre(bean.getOptionPrefix());
        view.setUsername(bean.getRealName());
        view.setRate(bean.getRate());
        view.setSubmitCount(bean.getSubmitCount());
    }

    /**
     * Describes the execution of onClick for the aspect. It is built once in the static
     * initializer, so every tap reuses it instead of rebuilding the signature.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReportOptionsLayout.java", ReportOptionsLayout.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.mobile.universities.teacher.report.view.ReportOptionsLayout", "android.view.View", "choiceView", "", "void"), 189);
    }

    @Override
    public void onClick(View choiceView) {
        try {
            // Packs this layout, the tapped view and a new join point in the order the closure's
            // run unpacks them. The selection logic runs only when the aspect invokes that
            // closure.
            ActionAspect.aspectOf().onClickMethodAround(new ReportOptionsLayout$AjcClosure1(new Object[]{this, choiceView, Factory.makeJP(ajc$tjp_0, this, this, choiceView)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // 不包装直接抛出切面中的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw; the method never returns.
        throw (T) thrown;
    }

    static final void onClick_aroundBody0(ReportOptionsLayout reportOptionsLayout, View choiceView, JoinPoint joinPoint) {
        // Taps on a question that does not accept answers are ignored, and the listener is not
        // called.
        if (!reportOptionsLayout.mQuestion.isCanSelectAnswer()) {
            return;
        }
        if (choiceView instanceof BaseOptionItemLayout) {
            // The tag was set in bindView, so the tapped row must come from the latest bind for
            // the index to match mOptionList.
            int index = (int) choiceView.getTag();
            QuestionBean.OptionListBean optionBean = reportOptionsLayout.mOptionList.get(index);
            //判断是否已经选中
            String realityPreList = reportOptionsLayout.mQuestion.getOptioned();
            //当前选项真实的显示代码
            String realityPre = optionBean.getOptionPrefix();
            // Example with optioned "A": tapping B clears the answer and show strings, unselects
            // every cached row of that kind, then adds B and styles it selected. Tapping A again
            // changes nothing.
            if (choiceView instanceof ReportSingleChoiceView || choiceView instanceof ReportJudgeChoiceView) {
                //设置为单选或者判断的逻辑
                if (StringUtil.isEmpty(realityPreList)) {
                    //之前没有选择过选项
                    reportOptionsLayout.mQuestion.addUserAnswer(optionBean);
                    ((BaseOptionItemLayout) choiceView).setSelected();
                } else {
                    //之前选择过选项
                    if (realityPreList.contains(realityPre)) {
                        //选中项包含当前选择项
                        //不做处理
                    } else {
                        //选中项不包含当前选择项
                        //移除所有的选中项，然后添加[当前选择项为选中项]
                        reportOptionsLayout.mQuestion.setOptioned("");
                        reportOptionsLayout.mQuestion.setShowOptioned("");
                        //移除ui
                        if (choiceView instanceof ReportSingleChoiceView) {
                            // The loop covers every cached row, including rows not shown in this
                            // bind.
                            List<BaseReportChoiceView> singleChoices = reportOptionsLayout.singleChoices;
                            if (singleChoices != null) {
                                for (BaseOptionItemLayout singleChoice : singleChoices) {
                                    singleChoice.setUnSelected();

                                }
                            }
                        }
                        if (choiceView instanceof ReportJudgeChoiceView) {
                            List<BaseReportChoiceView> judgeChoices = reportOptionsLayout.judgeChoices;
                            if (judgeChoices != null) {
                                for (BaseOptionItemLayout judgeChoice : judgeChoices) {
                                    judgeChoice.setUnSelected();

                                }
                            }
                        }
                        reportOptionsLayout.mQuestion.addUserAnswer(optionBean);
                        ((BaseOptionItemLayout) choiceView).setSelected();
                    }
                }
            } else {
                //设置为多选的逻辑
                if (!StringUtil.isEmpty(realityPreList)) {
                    //之前有选项
                    if (realityPreList.contains(realityPre)) {
                        //选中项包含当前选择项
                        reportOptionsLayout.mQuestion.removeUserAnswer(optionBean);
                        ((BaseOptionItemLayout) choiceView).setUnSelected();
                    } else {
                        //选中项不包含当前选择项
                        reportOptionsLayout.mQuestion.addUserAnswer(optionBean);
                        ((BaseOptionItemLayout) choiceView).setSelected();
                    }
                } else {
                    //之前没有选项
                    //选中项不包含当前选择项
                    reportOptionsLayout.mQuestion.addUserAnswer(optionBean);
                    ((BaseOptionItemLayout) choiceView).setSelected();
                }
            }
            // Runs for every tap that passes the checks, including a repeat tap on a single or
            // judge option that is already chosen, where nothing changed.
            if (reportOptionsLayout.optionChoiceListener != null) {
                reportOptionsLayout.optionChoiceListener.onOptionChoice(reportOptionsLayout.mQuestion);
            }
        }
    }
}
