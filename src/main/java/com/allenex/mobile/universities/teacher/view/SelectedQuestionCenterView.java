/*
 * Shows one question's type, HTML body, first knowledge point and difficulty badge, plus a corner
 * button that adds the question to, or removes it from, the shared FilterQuestionUtils selection.
 * setQuestionData stores the bean and fills every field through initData, setData and
 * showDictNameType, then sets the button icon from the singleton's current state. In normal mode a
 * button click acts at once. After setIsFromCheck(true), a click first shows a confirmation dialog
 * and may delete the last item instead. The button is hidden for auto-made papers and in the
 * wait-release state, and nothing here shows it again.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * @Description: 选题组卷的题目 中间块公用组件
 */
public class SelectedQuestionCenterView extends FrameLayout {
    /**
     * Values of QuestionBean.getFacilityFlag, which initData maps to the 难/中/易 badge text.
     */
    private int QuestionDifficult_HARD = 1; //困难
    private int QuestionDifficult_NORMAL = 2;//  中等
    private int QuestionDifficult_EASY = 3; //        普通
    /**
     * A single instance shared across the app, so selection changes made here are seen by every
     * other user of it.
     */
    private FilterQuestionUtils filterQuestionUtils = FilterQuestionUtils.getInstance();
    /**
     * Set by setQuestionData; the click handler passes it to the singleton, so clicks are expected
     * only after that call.
     */
    private QuestionBean questionData;
    TextView selected_question_center_view_quesTypeName;
    HtmlTextView selected_question_center_view_questionContent;
    TextView selected_question_center_view_dictName;
    BaseTextView selected_question_center_view_kPointTitle;
    BaseImageView selected_question_center_view_rightImg;

    private Context context;

    /**
     * When true, the button acts as a delete button behind a confirmation dialog rather than as a
     * select toggle.
     */
    private boolean isFromCheck;

    public void setHtmlTextClick(OnClickListener onClickListener) {
        selected_question_center_view_questionContent.setOnClickListener(onClickListener);
    }

    public SelectedQuestionCenterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectedQuestionCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectedQuestionCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates with this view as parent, so the layout's views become children of this
        // FrameLayout and the findViewById calls below find them.
        inflate(context, R.layout.teacher_selected_question_center_view, this);
        selected_question_center_view_quesTypeName = (TextView) findViewById(R.id.selected_question_center_view_quesTypeName);
        selected_question_center_view_questionContent = (HtmlTextView) findViewById(R.id.selected_question_center_view_questionContent);
        selected_question_center_view_dictName = (TextView) findViewById(R.id.selected_question_center_view_dictName);
        selected_question_center_view_kPointTitle = (BaseTextView) findViewById(R.id.selected_question_center_view_kPointTitle);
        selected_question_center_view_rightImg = (BaseImageView) findViewById(R.id.selected_question_center_view_rightImg);

        // Normal mode toggles membership immediately and swaps the icon to match.
        selected_question_center_view_rightImg.setOnClickListener(view -> {
            if (!isFromCheck) {
                if (filterQuestionUtils.isChoosed(questionData)) {
                    filterQuestionUtils.remove(questionData);
                    setSelectd(false);
                } else {
                    filterQuestionUtils.add(questionData);
                    setSelectd(true);
                }
            } else {
                // Check mode asks first; the dialog message and confirm label depend on whether
                // the singleton reports that removing this question deletes the whole task.
                String tips = getResources().getString(R.string.delete_task);
                String tip2 = "";
                String confirm = "";
                if(FilterQuestionUtils.getInstance().isShouldDeleteTask()){
                    tip2 = getResources().getString(R.string.question_is_all_delete);
                    confirm = getResources().getString(R.string.sure);
                }else{
                    tip2 = context.getResources().getString(R.string.filter_question_check_delete);
                    confirm = context.getResources().getString(R.string.delete);
                }
                // Runs only on confirm: a chosen question is removed, or deleteLstOne is called
                // when isShouldDeleteTask is true; an unchosen question is added back.
                DialogUtils.showCommentDialog(context, tips, tip2, confirm, () -> {
                    if (filterQuestionUtils != null) {
                        if (filterQuestionUtils.isChoosed(questionData)) {
                            if (FilterQuestionUtils.getInstance().isShouldDeleteTask()) {
                                filterQuestionUtils.deleteLstOne();
                            } else {
                                filterQuestionUtils.remove(questionData);
                            }
                            setSelectd(false);
                        } else {
                            filterQuestionUtils.add(questionData);
                            setSelectd(true);
                        }
                    }
                });
            }
        });

        // 判断是否是智能组卷进来的
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            // Hidden once at construction; setSelectd also leaves the icon unchanged in this mode.
            selected_question_center_view_rightImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置题目
     *
     * @param quesTypeName
     * @param questionContent
     * @param kPointTitle
     */
    public void setData(String quesTypeName, String questionContent, String kPointTitle) {
        selected_question_center_view_quesTypeName.setText(quesTypeName);

        try {
            // checkTableImg pre-processes the HTML, fromHtml parses it and removeHtmlBottomPadding
            // trims the result; any exception on the way falls back to the raw string, so the
            // markup then shows as literal text.
            selected_question_center_view_questionContent.setText(TableUtil.removeHtmlBottomPadding(Html.fromHtml(TableUtil.checkTableImg(questionContent))));
        } catch (Exception e) {
            selected_question_center_view_questionContent.setText(questionContent);
        }
        //禁用超链接已经customtext处理事件
        selected_question_center_view_questionContent.setClickable(false);
        selected_question_center_view_questionContent.setFocusable(false);
        selected_question_center_view_kPointTitle.setText(kPointTitle);
    }

    /**
     * 设置题目难度
     *
     * @param context
     * @param questionDifficultText
     */
    public void showDictNameType(Context context, String questionDifficultText) {
        // Expects non-null text; initData always passes 难, 中, 易 or the empty string.
        selected_question_center_view_dictName.setText(questionDifficultText);
        selected_question_center_view_dictName.setVisibility(VISIBLE);
        // Each known level picks its own background and text colour; for example, 中 gets the light
        // orange background.
        if (questionDifficultText.equals("难")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_red_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
        } else if (questionDifficultText.equals("中")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_orange_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.cF80));
        } else if (questionDifficultText.equals("易")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_green_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.c16D));
        } else {
            // Unknown or empty text, as from an unmapped difficulty flag, hides the badge but
            // keeps its layout space.
            selected_question_center_view_dictName.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置选中状态
     *
     * @param isSelected
     */
    private void setSelectd(boolean isSelected) {
        // The wait-release state is checked again on every selection change.
        judgeIsWaitRelease();
        // In auto-made mode the icon is never updated, matching the hidden button.
        if (!filterQuestionUtils.isAutoMakeQuestion()) {
            if (isFromCheck) {
                // Check mode always shows the delete icon, whatever isSelected is.
                selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_delete_nor);
            } else {
                if (isSelected) {
                    showSelectImg();
                } else {
                    showUnSelectImg();
                }
            }
        }
    }

    /**
     * 来源于确认题目
     *
     * @param isFromCheck
     */
    public void setIsFromCheck(boolean isFromCheck) {
        // Sets the delete icon at once; later setSelectd calls keep it while isFromCheck stays
        // true.
        this.isFromCheck = isFromCheck;
        judgeIsWaitRelease();
        selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_delete_nor);
    }

    /**
     * 判断是否是待发布
     */
    private void judgeIsWaitRelease() {
        // Only ever hides the button; a button hidden here stays hidden after the state ends.
        if (filterQuestionUtils.isWaitReleaseIn()) {
            selected_question_center_view_rightImg.setVisibility(INVISIBLE);
        }
    }

    private void showSelectImg() {
        selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_sel_sel);
    }

    private void showUnSelectImg() {
        selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_sel_nor);
    }

    /**
     * 根据bean 来显示详情
     *
     * @param questionData
     */
    public void setQuestionData(QuestionBean questionData) {
        // Each call refills every field from the new bean, so the view can be rebound to another
        // question.
        this.questionData = questionData;
        initData();
    }

    private void initData() {
        // The knowledge point text is the first entry's name, or empty when the list is null or
        // empty.
        setData(questionData.getQuestypeName(), questionData.getQuestionContent(),
                questionData.getKpList() == null || questionData.getKpList().size() == 0 ? "" : questionData.getKpList().get(0).getKpName());
        String difficultText = "";
        // Flag 1, 2 or 3 gives 难, 中 or 易; any other value leaves the text empty, which makes the
        // badge invisible.
        if (questionData.getFacilityFlag() == QuestionDifficult_HARD) {
            difficultText = "难";
        } else if (questionData.getFacilityFlag() == QuestionDifficult_NORMAL) {
            difficultText = "中";
        } else if (questionData.getFacilityFlag() == QuestionDifficult_EASY) {
            difficultText = "易";
        }
        showDictNameType(context, difficultText);
        // The icon reflects the singleton's current choice, so a question already selected
        // elsewhere shows as selected.
        setSelectd(filterQuestionUtils.isChoosed(questionData));
    }
}
