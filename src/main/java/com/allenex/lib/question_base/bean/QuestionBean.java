/*
 * Holds one question: its content, options, knowledge points, child questions and the user's
 * answer. The answer is kept twice, as raw option prefixes (optioned, rightAnswerPrefix) and as
 * display text (showOptioned, showRightAnswer). addUserAnswer and removeUserAnswer change both
 * strings as options are picked. For TYPE_MULTIPLE_CHOICE and TYPE_UNCERTAIN the answer is a
 * sorted list where each entry ends in a comma; other types hold one value. initShowDataQuestion
 * builds the display strings from optionList, so optionList and questypeCode must be set before it
 * runs.
 */
package com.allenex.lib.question_base.bean;

import com.allenex.lib.base_module.utils.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 题目对象
 *
 * 必须重写 equals方法
 */
public class QuestionBean extends BaseQuestion implements Serializable {
    /**
     * questypeCode is compared to these with equals. Only TYPE_MULTIPLE_CHOICE and TYPE_UNCERTAIN
     * select the list format; any other code keeps a single answer.
     */
    public static final String TYPE_SINGLE_CHOICE = "1001";
    public static final String TYPE_MULTIPLE_CHOICE = "1002";
    public static final String TYPE_JUDGE = "1003";
    public static final String TYPE_UNCERTAIN = "1004";
    public static final String TYPE_NO_ANSWER = "1006";
    /**
     * Every entry in a list answer ends with this separator, as in "A,C," rather than "A,C".
     */
    public static final String COMMA = ",";

    public int getFacilityFlag() {
        return facilityFlag;
    }

    public void setFacilityFlag(int facilityFlag) {
        this.facilityFlag = facilityFlag;
    }

    /**
     * Only the accessors use this field, and clone leaves it unchanged.
     */
    private int facilityFlag;
    /**
     * Stays -1 until a setter or clone assigns a value.
     */
    private int showQuestionPosition = -1;//外部显示的题目编号
    private int showParentQuestionPosition = -1;

    public int getShowQuestionPosition() {
        return showQuestionPosition;
    }

    public void setShowQuestionPosition(int showQuestionPosition) {
        this.showQuestionPosition = showQuestionPosition;
    }

    public int getShowParentQuestionPosition() {
        return showParentQuestionPosition;
    }

    public void setShowParentQuestionPosition(int showParentQuestionPosition) {
        this.showParentQuestionPosition = showParentQuestionPosition;
    }

    public int getChildQuestionSize() {
        return childQuestionSize;
    }

    public void setChildQuestionSize(int childQuestionSize) {
        this.childQuestionSize = childQuestionSize;
    }

    private int childQuestionSize = 0;//一道题中包含的子题数量
    private String questionContent;//题目主体内容
    //题目ID
    private String questionId;
    //题目类型
    private String questypeName;
    //题目类型
    private String questypeCode;
    //是否是图片题目
    private String isImageQuestion;
    //分数
    private String questionScore;
    //答案解析
    private String analysis;
    //该题目是否收藏
    private String isCollection;
    //试卷中用户答案唯一ID或错题中唯一ID
    private String paperQuestionId;
    //所有过做错的次数
    private String wrongTimes;
    /**
     * These counters are kept as strings and copied by clone. No arithmetic is done on them here.
     */
    private String submitCount;
    private String rightCount;
    private String rightRate;
    //正确答案
    private String rightAnswerPrefix;
    //转换过的正确答案
    private String showRightAnswer;
    //用户选中的答案的前缀
    private String optioned;
    //转换过显示在界面上的
    private String showOptioned;
    //选项内容集合
    private List<OptionListBean> optionList;
    //知识点集合
    private List<PointListBean> kpList;
    //子题
    private List<QuestionBean> questionList;
    /**
     * clone fills this from the source's questionList, not from its subQuestionList.
     */
    private List<QuestionBean> subQuestionList;

    /**
     * Starts as an empty string rather than null, so the getter returns "" until it is set.
     */
    private String parentPaperQuestionId = "";

    public String getParentPaperQuestionId() {
        return parentPaperQuestionId;
    }

    public void setParentPaperQuestionId(String parentPaperQuestionId) {
        this.parentPaperQuestionId = parentPaperQuestionId;
    }

    /**
     * Compares the raw strings exactly, so order and trailing commas must match. A
     * rightAnswerPrefix of "A,C" does not equal an optioned of "A,C,". If either string is empty,
     * the result is false, so an unanswered question never counts as right.
     */
    public boolean isRight() {
        if (StringUtil.isEmpty(optioned) || StringUtil.isEmpty(rightAnswerPrefix)) {
            return false;
        } else {
            return optioned.equals(rightAnswerPrefix);
        }
    }

    /**
     * 初始化展示数据  用户答案和正确答案
     */
    public void initShowDataQuestion() {
        // Nulls become "" so that the split and the fallbacks below can read both fields. The
        // mapping step runs only when showRightAnswer is already set and the user has chosen
        // something.
        if (rightAnswerPrefix == null) {
            rightAnswerPrefix = "";
        }
        if (optioned == null) {
            optioned = "";
        }
        if (!StringUtil.isEmpty(showRightAnswer) && !StringUtil.isEmpty(optioned)) {
            // Each chosen prefix is matched to its option's showOption. Example: prefix B shows
            // "2" and prefix A shows "1", and optioned is "B,A,". B gives "2,", then A appends and
            // the sort gives "1,2,". showOptioned is not cleared first, and the contains test
            // keeps a display value from being added twice.
            for (String option : optioned.split(COMMA)) {
                if (StringUtil.isEmpty(option)) continue;
                for (OptionListBean bean : optionList) {
                    if (bean.getOptionPrefix().equals(option)) {
                        // questypeCode must be non-null here, because equals is called on it.
                        if (questypeCode.equals(QuestionBean.TYPE_MULTIPLE_CHOICE)
                                || questypeCode.equals(QuestionBean.TYPE_UNCERTAIN)) {
                            if (StringUtil.isEmpty(showOptioned)) {
                                showOptioned = bean.showOption + COMMA;
                            } else {
                                if (!showOptioned.contains(bean.showOption)) {
                                    showOptioned += bean.showOption + COMMA;
                                    showOptioned = sortOption(showOptioned);
                                }
                            }
                        } else {
                            // Single-answer types overwrite the display text, so the last matching
                            // prefix wins.
                            showOptioned = bean.showOption;
                        }
                    }
                }
            }
        }
        // If the mapping produced nothing, the raw prefixes are shown as they are.
        if (StringUtil.isEmpty(showOptioned)) {
            showOptioned = optioned;
        }
        if (StringUtil.isEmpty(showRightAnswer)) {
            showRightAnswer = rightAnswerPrefix;
        }
        // This loop walks optionList whether or not the step above ran, so optionList must not be
        // null. Options with no display text fall back to their prefix, which gives addUserAnswer
        // a display value to append.
        for (OptionListBean bean : optionList) {
            if (StringUtil.isEmpty(bean.getShowOption())) {
                bean.setShowOption(bean.getOptionPrefix());
            }
        }
    }

    public List<QuestionBean> getSubQuestionList() {
        return subQuestionList;
    }

    public void setSubQuestionList(List<QuestionBean> subQuestionList) {
        this.subQuestionList = subQuestionList;
    }

    /**
     * 添加选项
     */
    public void addUserAnswer(OptionListBean bean) {
        // List types add the option to the existing list. Other types replace the answer.
        if (questypeCode.equals(QuestionBean.TYPE_MULTIPLE_CHOICE)
                || questypeCode.equals(QuestionBean.TYPE_UNCERTAIN)) {
            if (StringUtil.isEmpty(optioned)) {
                optioned = bean.optionPrefix + COMMA;
                showOptioned = bean.showOption + COMMA;
            } else {
                // The contains check is a substring test on the raw string, so a prefix that is
                // already present leaves both strings unchanged. If optioned holds one bare prefix
                // without a comma, a comma is added first, so "A" plus C becomes "A,C,". Example:
                // "C," plus A gives "C,A,", which the sort turns into "A,C,".
                if (!optioned.contains(bean.optionPrefix)) {
                    if (!optioned.contains(COMMA)) {
                        optioned = optioned + COMMA;
                    }
                    optioned += bean.optionPrefix + COMMA;
                    showOptioned += bean.showOption + COMMA;
                    optioned = sortOption(optioned);
                    showOptioned = sortOption(showOptioned);
                }
            }
        } else {
            // The single option replaces the answer, with no trailing comma.
            optioned = bean.optionPrefix;
            showOptioned = bean.showOption;
        }
    }

    /**
     * Splits on commas, sorts with String's natural order, drops empty pieces and ends each kept
     * piece with a comma. "C,,A" becomes "A,C,", and "" stays "".
     */
    private String sortOption(String option) {
        String[] options = option.split(COMMA);
        Arrays.sort(options);
        String result = "";
        for (int i = 0; i < options.length; i++) {
            String optionItem = options[i];
            if (!StringUtil.isEmpty(optionItem)) {
                result += optionItem;
                result += COMMA;
            }
        }
        return result;
    }

    /**
     * 删除选项
     */
    public void removeUserAnswer(OptionListBean bean) {
        // Nothing changes when there is no answer or the prefix is absent. Only list types remove
        // anything; single-answer types keep their value here.
        if (StringUtil.isEmpty(optioned)) {

        } else {
            if (!optioned.contains(bean.optionPrefix)) {

            } else {
                if (questypeCode.equals(QuestionBean.TYPE_MULTIPLE_CHOICE)
                        || questypeCode.equals(QuestionBean.TYPE_UNCERTAIN)) {
                    if (optioned.contains(bean.optionPrefix)) {
                        // The comma is padded on so that the last entry also matches prefix plus
                        // comma. Example: "A,C" with C removed becomes "A,C," and then "A,".
                        // Removing an entry keeps the order of the rest, so no re-sort is needed.
                        if (!optioned.endsWith(COMMA)) {
                            optioned = optioned + COMMA;
                        }
                        optioned = optioned.replace(bean.optionPrefix + COMMA, "");
                        // The display string is padded only when it is non-empty. Its entry is
                        // then removed the same way, using showOption.
                        if (!StringUtil.isEmpty(showOptioned) && !showOptioned.endsWith(COMMA)) {
                            showOptioned = showOptioned + COMMA;
                        }
                        showOptioned = showOptioned.replace(bean.showOption + COMMA, "");
                    }
                }
            }
        }
    }

    /**
     * Equality depends only on questionId, which the class comment requires. Two beans with the
     * same id are equal whatever their answers, and two null ids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        QuestionBean question = (QuestionBean) o;
        return questionId != null ? questionId.equals(question.questionId) : question.questionId == null;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal beans hash the same. A null id hashes to 0.
        return questionId != null ? questionId.hashCode() : 0;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestypeName() {
        return questypeName;
    }

    public void setQuestypeName(String questypeName) {
        this.questypeName = questypeName;
    }

    public String getIsImageQuestion() {
        return isImageQuestion;
    }

    public void setIsImageQuestion(String isImageQuestion) {
        this.isImageQuestion = isImageQuestion;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getPaperQuestionId() {
        return paperQuestionId;
    }

    public void setPaperQuestionId(String paperQuestionId) {
        this.paperQuestionId = paperQuestionId;
    }

    public String getRightAnswerPrefix() {
        return rightAnswerPrefix;
    }

    public void setRightAnswerPrefix(String rightAnswerPrefix) {
        this.rightAnswerPrefix = rightAnswerPrefix;
    }

    public String getQuestypeCode() {
        return questypeCode;
    }

    public void setQuestypeCode(String questypeCode) {
        this.questypeCode = questypeCode;
    }

    public String getOptioned() {
        return optioned;
    }

    public void setOptioned(String optioned) {
        this.optioned = optioned;
    }

    public String getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(String wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    public List<PointListBean> getKpList() {
        return kpList;
    }

    public void setKpList(List<PointListBean> kpList) {
        this.kpList = kpList;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getShowRightAnswer() {
        return showRightAnswer;
    }

    public void setShowRightAnswer(String showRightAnswer) {
        this.showRightAnswer = showRightAnswer;
    }

    public String getShowOptioned() {
        return showOptioned;
    }

    public void setShowOptioned(String showOptioned) {
        this.showOptioned = showOptioned;
    }

    public String getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(String submitCount) {
        this.submitCount = submitCount;
    }

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    /**
     * Knowledge point name and id, kept in kpList.
     */
    public static class PointListBean implements Serializable {
        private String kpName;
        private String kpId;

        public String getKpName() {
            return kpName;
        }

        public void setKpName(String kpName) {
            this.kpName = kpName;
        }

        public String getKpId() {
            return kpId;
        }

        public void setKpId(String kpId) {
            this.kpId = kpId;
        }
    }

    /**
     * optionPrefix is the raw value stored in optioned and rightAnswerPrefix. showOption is the
     * display value stored in showOptioned. The outer class reads both fields directly.
     */
    public static class OptionListBean implements Serializable {
        private String examQuestionId;//选项唯一ID
        private String optionPrefix;//选项前缀
        private String showOption;//转换后的选项
        private String questionOptionId;//选项ID
        private String isImageOption;//是否是图片选项
        private String quesOptionContent;//选项内容
        private String realName;
        private String rate;
        /**
         * Per-option statistics that are only stored and returned.
         */
        private int submitCount;

        public String getExamQuestionId() {
            return examQuestionId;
        }

        public void setExamQuestionId(String examQuestionId) {
            this.examQuestionId = examQuestionId;
        }

        public String getOptionPrefix() {
            return optionPrefix;
        }

        public void setOptionPrefix(String optionPrefix) {
            this.optionPrefix = optionPrefix;
        }

        public String getShowOption() {
            return showOption;
        }

        public void setShowOption(String showOption) {
            this.showOption = showOption;
        }

        public String getQuestionOptionId() {
            return questionOptionId;
        }

        public void setQuestionOptionId(String questionOptionId) {
            this.questionOptionId = questionOptionId;
        }

        public String getIsImageOption() {
            return isImageOption;
        }

        public void setIsImageOption(String isImageOption) {
            this.isImageOption = isImageOption;
        }

        public String getQuesOptionContent() {
            return quesOptionContent;
        }

        public void setQuesOptionContent(String quesOptionContent) {
            this.quesOptionContent = quesOptionContent;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }
    }

    /**
     * Copies the source's fields into this instance. The list fields end up sharing the same List
     * objects, so a change to an option bean shows in both questions.
     */
    public void clone(QuestionBean bean) {
        this.showQuestionPosition = bean.showQuestionPosition;
        this.showParentQuestionPosition = bean.showParentQuestionPosition;
        this.childQuestionSize = bean.childQuestionSize;
        this.questionContent = bean.questionContent;
        questionId = bean.questionId;
        questypeName = bean.questypeName;
        questypeCode = bean.questypeCode;
        isImageQuestion = bean.isImageQuestion;
        questionScore = bean.questionScore;
        analysis = bean.analysis;
        isCollection = bean.isCollection;
        paperQuestionId = bean.paperQuestionId;
        wrongTimes = bean.wrongTimes;
        submitCount = bean.submitCount;
        rightCount = bean.rightCount;
        rightRate = bean.rightRate;
        rightAnswerPrefix = bean.rightAnswerPrefix;
        showRightAnswer = bean.showRightAnswer;
        optioned = bean.optioned;
        showOptioned = bean.showOptioned;
        optionList = bean.optionList;
        kpList = bean.kpList;
        questionList = bean.questionList;
        subQuestionList = bean.questionList;//父题的子集也重新赋值一下
    }

    /**
     * A callback with one method that receives a QuestionBean.
     */
    public interface OnPrepareQuestion {
        void prepareQuestion(QuestionBean questionBean);
    }
}
