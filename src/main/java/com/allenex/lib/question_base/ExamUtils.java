/*
 * Works over exam questions in which a question with type code "1006" and a non-empty questionList
 * is a parent holding child questions. getAnswerJson flattens parents into their children, keeps
 * only answered questions and serialises them to JSON. isAllAnswer and isDirty walk the same
 * two-level shape to report whether every question, or any question, has an answer. Only one level
 * of nesting is unfolded.
 */
package com.allenex.lib.question_base;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class ExamUtils {
    private ExamUtils() {
    }

    /**
     * 是父类题型
     */
    public static boolean isParentQuestion(QuestionBean bean) {
        // Throws NullPointerException when the type code is null. A "1006" question with a null or
        // empty list counts as a plain question, so its own optioned value is used.
        return bean.getQuestypeCode().equals("1006") && bean.getQuestionList() != null && !bean.getQuestionList().isEmpty();
    }


    /**
     * 获取答案 json
     */
    public static Observable<String> getAnswerJson(List<QuestionBean> questions) {

        // Example: plain question A is answered, and parent P has child C1 answered and child C2
        // unanswered. The stream emits A and C1 and drops P, so the JSON array has two entries,
        // with C1 also carrying its parentPaperQuestionId if it is set.
        return Observable.fromIterable(questions)
                .flatMap(new Function<QuestionBean, ObservableSource<QuestionBean>>() {
                    @Override
                    public ObservableSource<QuestionBean> apply(QuestionBean bean) throws Exception {
                        // Parents contribute only their children, and the parent's own optioned
                        // value is never read here.
                        if (isParentQuestion(bean)) {
                            return Observable.fromIterable(bean.getQuestionList());
                        } else {
                            return Observable.just(bean);
                        }
                    }
                })
                .filter(new Predicate<QuestionBean>() {
                    @Override
                    public boolean test(QuestionBean bean) throws Exception {
                        // Questions whose optioned value StringUtil.isEmpty reports as empty are
                        // dropped rather than sent with a blank answer.
                        return !StringUtil.isEmpty(bean.getOptioned());
                    }
                })
                .map(new Function<QuestionBean, Answer>() {
                    @Override
                    public Answer apply(QuestionBean bean) throws Exception {
                        Answer answer;
                        // The subclass is chosen by whether parentPaperQuestionId is set, not by
                        // where the bean came from in the flattening. A child without that id is
                        // therefore serialised as a plain answer.
                        if (StringUtil.isEmpty(bean.getParentPaperQuestionId())) {
                            answer = new Answer();
                        } else {
                            answer = new ChildAnswer();
                            ((ChildAnswer) answer).setParentPaperQuestionId(bean.getParentPaperQuestionId());
                        }
                        answer.setAnswer(bean.getOptioned());
                        answer.setPaperQuestionId(bean.getPaperQuestionId());
                        answer.setQuestionId(bean.getQuestionId());
                        return answer;
                    }
                })
                .toList()
                .map(new Function<List<Answer>, String>() {
                    @Override
                    public String apply(List<Answer> list) throws Exception {
                        return JSON.toJSONString(list);
                    }
                })
                .toObservable();

    }

    /**
     * 是否所有题目都已作答
     */
    public static boolean isAllAnswer(List<QuestionBean> questions) {
        // Returns false at the first unanswered question, and returns true for an empty list.
        for (QuestionBean bean : questions) {
            if (isParentQuestion(bean)) {
                for (QuestionBean questionBean : bean.getQuestionList()) {
                    if (StringUtil.isEmpty(questionBean.getOptioned())) {
                        return false;
                    }
                }
            } else {
                if (StringUtil.isEmpty(bean.getOptioned())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否脏数据
     */
    public static boolean isDirty(List<QuestionBean> questions) {
        // The mirror test of isAllAnswer: returns true at the first answered question, and false
        // for an empty list or when nothing is answered.
        for (QuestionBean bean : questions) {
            if (isParentQuestion(bean)) {
                for (QuestionBean questionBean : bean.getQuestionList()) {
                    if (!StringUtil.isEmpty(questionBean.getOptioned())) {
                        return true;
                    }
                }

            } else {
                if (!StringUtil.isEmpty(bean.getOptioned())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Describes one entry of the JSON answer list built by getAnswerJson.
     */
    private static class Answer {
        private String questionId;
        private String answer;
        private String paperQuestionId;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getPaperQuestionId() {
            return paperQuestionId;
        }

        public void setPaperQuestionId(String paperQuestionId) {
            this.paperQuestionId = paperQuestionId;
        }

    }

    /**
     * Adds the parent's paper question id so that a child answer can be matched to its parent.
     */
    private static class ChildAnswer extends Answer {
        private String parentPaperQuestionId;

        public String getParentPaperQuestionId() {
            return parentPaperQuestionId;
        }

        public void setParentPaperQuestionId(String parentPaperQuestionId) {
            this.parentPaperQuestionId = parentPaperQuestionId;
        }
    }
}
