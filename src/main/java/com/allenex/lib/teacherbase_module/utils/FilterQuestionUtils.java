/*
 * Holds one paper-building session as a lazily created singleton that observers watch. It tracks
 * the chosen knowledge-point ids and their course, the task, paper and course ids, auto versus
 * manual mode, the entry source, and two question sets: the original questions and the currently
 * chosen ones. Changes to knowledge points or chosen questions end in update(), which marks the
 * Observable changed and notifies observers with no argument; deleteLstOne passes true instead.
 * addAll seeds both sets so that getQuestionInfo and isChangedQuestion can diff against the start.
 * setQuestionTypeList feeds getQuestionTypeList, whose result getExamRule serializes with
 * fastjson.
 */
package com.allenex.lib.teacherbase_module.utils;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.bean.AutoUploadBean;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.SaveQuestionBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;

public class FilterQuestionUtils extends Observable {
    /**
     * Comma-separated ids with no leading or trailing comma, such as "3,5"; null until first set.
     * Membership checks wrap it in commas so that "1" does not match inside "11".
     */
    private String chooseKdIds;
    /**
     * The course the chosen knowledge points belong to; while it is empty, isSameCourse accepts
     * and binds any course.
     */
    private String courseId = "";
    private String taskId = "";//屏幕考试Taskid
    private String paperId = "";//练习试卷id
    private String seasonId = "";
    private String lectureId = "";
    private String lectureName = "";
    private String goodId;
    /**
     * Kept in step with formMode by both setAutoMakeQuestion and setFormMode.
     */
    private boolean isAutoMakeQuestion = true;
    //自动组卷为2，手动组卷为1
    private String formMode;
    private int type;
    private static FilterQuestionUtils instance;
    //进入来源：0 首次进入，1 未发布进入，2 待发布进入
    private int firstIn;
    public boolean isInReleaseChooseActivity = false;//记录是否从发布页面进入选题目页面
    /**
     * 已选题目
     */
    private LinkedHashSet<QuestionBean> choosedQuestions = new LinkedHashSet<>();
    /**
     * 原始题目
     */
    private LinkedHashSet<QuestionBean> orignalQuestions = new LinkedHashSet<>();

    /*请求数据格式*/
    List<AutoUploadBean.QuestionInfoBean> questionInfoBeanList = new ArrayList<>();
    List<CheckQuestionNumBean.QuestionCountListBean> questionCountBeanList = new ArrayList<>();

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    /**
     * 筛选去的知识点Id
     *
     * @return
     */
    public String getChooseKdIds() {
        return chooseKdIds;
    }

    public void setChooseKdIds(String kdIds) {
        this.chooseKdIds = kdIds;
    }

    /**
     * 是否包含已筛选的知识点
     *
     * @param kdIds
     * @return
     */
    public boolean isContainChoosedKdIpd(String kdIds, String kpCourseId) {
        // Nothing counts as chosen unless the given course is non-empty and equals the bound
        // course.
        if (StringUtil.isEmpty(kpCourseId) || !kpCourseId.equals(courseId)) {
            return false;
        }

        if (chooseKdIds == null || StringUtil.isEmpty(kdIds)) {
            return false;
        }
        String[] kdIdsArray = null;
        // A comma list is contained only if every id is present; a single id is checked directly.
        // Example: chooseKdIds "3,5" with kdIds "3,5" finds ",3," and ",5," in ",3,5," and returns
        // true, while "3,7" returns false.
        if (kdIds.contains(",")) {
            kdIdsArray = kdIds.split(",");
            for (String kdId : kdIdsArray) {
                if (!getAddComa().contains("," + kdId + ",")) {
                    return false;
                }
            }
        } else {
            return getAddComa().contains("," + kdIds + ",");
        }
        return true;

    }

    /**
     * 在已选知识点前后各加一个逗号
     * @return
     */
    private String getAddComa(){
        return  ","+chooseKdIds+",";
    }
    /**
     * 改变包含的知识点
     *
     * @param kdIds
     */
    public void changeContainKdIds(String kdIds, String courseId) {
        if (StringUtil.isEmpty(courseId)) {
            return;
        }
        //若已选知识点包含此知识点 则删除
        if (isContainChoosedKdIpd(kdIds, courseId)) {
            String[] kdIdsArray = kdIds.split(",");
            String[] choosekdArray = chooseKdIds.split(",");
            for (String s : kdIdsArray) {
                for (int i = 0; i < choosekdArray.length; i++) {
                    if (s.equals(choosekdArray[i])) {
                        // Matches are blanked and skipped in the rebuild. Example: "3,5,8" minus
                        // "5" gives ["3","","8"], then "3,8,", and the trailing comma is trimmed
                        // to "3,8".
                        choosekdArray[i] = "";
                    }
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : choosekdArray) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                stringBuilder.append(s).append(",");
            }
            chooseKdIds = stringBuilder.toString();
            if (chooseKdIds.startsWith(",")) {
                chooseKdIds = chooseKdIds.replaceFirst(",", "");
            }
            if (chooseKdIds.endsWith(",")) {
                chooseKdIds = chooseKdIds.substring(0, chooseKdIds.lastIndexOf(","));
            }
            // Once no ids remain, the course binding is cleared so that a different course can be
            // picked next.
            if (StringUtil.isEmpty(chooseKdIds)) {
                this.courseId = "";
            }
        } else {
            // Appends only ids not yet present. Example: chooseKdIds "3" and kdIds "3,9" is not
            // fully contained, so "3" is skipped and "9" appended, giving "3,9"; an empty list
            // starts with the first id.
            for (String kdId : kdIds.split(","))
                if (!getAddComa().contains("," + kdId + ","))
                    this.chooseKdIds = StringUtil.isEmpty(chooseKdIds) ? kdId : chooseKdIds + "," + kdId;
        }
        // Observers are notified after either an add or a remove.
        update();
    }

    /**
     * 是否包含知识点和是否是相同的班级
     *
     * @param kdIds
     * @param courseId
     * @return
     */
    public boolean isContainKdIdsAndSameCourseId(String kdIds, String courseId) {
        // The first call binds the course; a call with a different course returns false and leaves
        // the ids untouched.
        if (isSameCourse(courseId)) {
            changeContainKdIds(kdIds, courseId);
            return true;
        }
        return false;
    }

    /**
     * 去自动组卷出卷
     */
    public void goAutoInitExam() {
        setAutoMakeQuestion(true);
    }

    /**
     * 创建过 则去近来  需要taskid paperid 去创建组卷
     */

    public void goUnAutoInitExam(String taskId, String paperId, String courseId, String formMode, int firstIn) {
        // setFormMode also sets the auto flag. Unlike goUnAutoInitExamFirst, this overload records
        // the entry source; the four-argument form passes 1.
        setFormMode(formMode);
        this.taskId = taskId;
        this.paperId = paperId;
        this.courseId = courseId;
        this.firstIn = firstIn;
    }

    /**
     * 手动去组卷
     */
    public void goUnAutoInitExam(String taskId, String paperId, String courseId, String formMode) {
        goUnAutoInitExam(taskId, paperId, courseId, formMode, 1);
    }

    /**
     * 手动去出卷 第一次 需要重设taskid 和paperid 没有 创建新的
     */
    public void goUnAutoInitExamFirst(String taskId, String paperId, String courseId, String formMode) {
        // Leaves firstIn at whatever value it already had.
        setFormMode(formMode);
        this.taskId = taskId;
        this.paperId = paperId;
        this.courseId = courseId;
    }


    /**
     * 手动去组卷 默认 首次进去 需要创建了 taskid 和paperid 均传"" 空
     */
    public void goUnAutoInitExam() {
        // "1" selects manual mode, and empty ids mean no task or paper exists yet.
        goUnAutoInitExamFirst("", "", "", "1");
    }

    /**
     * 判断是否是同一个班的
     *
     * @param courseId
     * @return
     */
    public boolean isSameCourse(String courseId) {
        // When a course is already bound, the argument must be non-null because equals is called
        // on it.
        if (!StringUtil.isEmpty(this.courseId)){
            if (!courseId.equals(this.courseId)) return false;
        }
        this.courseId = courseId;
        return true;
    }

    /**
     * 设置来源二（未发布进入）
     */
    public void setSecondIn() {
        setFirstIn(1);
    }

    /**
     * 设置来源三（待发布进入）
     */
    public void setWaitReleaseIn() {
        setFirstIn(2);
    }

    /**
     * 设置进入来源
     *
     * @param firstIn
     */
    public void setFirstIn(int firstIn) {
        this.firstIn = firstIn;
    }

    /**
     * 是否首次进入
     *
     * @return
     */
    public boolean isFirstIn() {
        // firstIn defaults to 0, so a newly created instance counts as a first entry.
        return firstIn == 0;
    }

    /**
     * 是不是从未发布进来（未发布过，直接保存的）
     *
     * @return
     */
    public boolean isNoReleaseIn() {
        return firstIn == 1;
    }


    /**
     * 是不是待发布进来的
     *
     * @return
     */
    public boolean isWaitReleaseIn() {
        return firstIn == 2;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 是否是自动组卷
     *
     * @return
     */
    public boolean isAutoMakeQuestion() {
        return isAutoMakeQuestion;
    }

    public void setAutoMakeQuestion(boolean autoMakeQuestion) {
        isAutoMakeQuestion = autoMakeQuestion;
        // "2" means auto and "1" means manual, matching setFormMode.
        if (isAutoMakeQuestion) {
            formMode = "2";
        } else {
            formMode = "1";
        }
    }

    /**
     * 获取组卷form
     * .2为自动组卷，1为手动组卷
     *
     * @return
     */
    public String getFormMode() {
        return formMode;
    }

    /**
     * 设置组卷form
     * .2为自动组卷，1为手动组卷
     *
     * @param formMode
     */
    public void setFormMode(String formMode) {
        // Any value other than "2" counts as manual; the argument must not be null.
        if (formMode.equals("2")) {
            this.isAutoMakeQuestion = true;
        } else {
            this.isAutoMakeQuestion = false;
        }
        this.formMode = formMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public static FilterQuestionUtils getInstance() {
        if (instance == null) {
            instance = new FilterQuestionUtils();
        }
        return instance;
    }

    /**
     * 移除订阅者并销毁单例
     */
    public void destroryChoosedQuestionUtils() {
        // Observers are removed first; the next getInstance then builds a new session with default
        // fields.
        deleteObservers();
        instance = null;
    }


    /**
     * 将题目移除
     *
     * @param questionBean
     */
    public void remove(QuestionBean questionBean) {
        // Observers are notified only when the set actually changed.
        if (isChoosed(questionBean)) {
            choosedQuestions.remove(questionBean);
            update();
        }
    }

    /**
     * 查询题目是否被选择
     *
     * @param questionBean
     * @return
     */
    public boolean isChoosed(QuestionBean questionBean) {
        return choosedQuestions.contains(questionBean);
    }

    /**
     * 增加选择题目
     *
     * @param questionBean
     */
    public void add(QuestionBean questionBean) {
        if (!isChoosed(questionBean)) {
            choosedQuestions.add(questionBean);
            update();
        }
    }

    /**
     * 添加原始化题目
     *
     * @param questionBeanList
     */
    public void addAll(List<QuestionBean> questionBeanList) {
        // Both sets start with the same questions, so isChangedQuestion reports false right after
        // this call.
        choosedQuestions.clear();
        orignalQuestions.clear();
        orignalQuestions.addAll(questionBeanList);
        choosedQuestions.addAll(questionBeanList);
        update();
    }


    public boolean hasSeleceQuestion() {

        return choosedQuestions.size() != 0;
    }

    /**
     * 清空已选题目
     */
    public void clear() {
        this.choosedQuestions.clear();
        update();
    }

    /**
     * 获取已选题目
     *
     * @return
     */
    public LinkedHashSet<QuestionBean> getChoosedQuestions() {
        // Returns the live set, so edits made through it do not notify observers.
        return choosedQuestions;
    }

    /**
     * 获取已选题目数量
     *
     * @return
     */
    public int getChoosedQuestionCount() {
        return choosedQuestions == null ? 0 : choosedQuestions.size();
    }

    /**
     * 通知订阅者进行更新
     */
    private void update() {
        setChanged();
        notifyObservers();
    }

    /**
     * 选中的题目  和原始的题目进行对比，持久话返回差异    全部题目基本信息返回 包含删除的
     *
     * @return
     */
    public String getQuestionInfo() {


        // Status "1" marks kept, "3" removed and "2" added questions, each using the id of the
        // first knowledge point; questions with a null or empty kpList are left out. Example:
        // original {A,B} and chosen {B,C} give A "3", B "1", then C "2".
        List<QuestionBean> newQuestions = new ArrayList<>();
        newQuestions.addAll(choosedQuestions);
        List<SaveQuestionBean> saveQuestionBeanList = new ArrayList<>();

        for (QuestionBean questionBean : orignalQuestions) {

            if (questionBean.getKpList() != null && questionBean.getKpList().size() > 0) {
                if (choosedQuestions.contains(questionBean)) {
                    SaveQuestionBean saveQuestionBean = new SaveQuestionBean(questionBean.getQuestionId(), questionBean.getKpList().get(0).getKpId(), "1");
                    saveQuestionBeanList.add(saveQuestionBean);
                    // Dropping kept questions from the copy leaves only the added ones for the
                    // second loop.
                    newQuestions.remove(questionBean);
                    continue;
                }
                SaveQuestionBean saveQuestionBean = new SaveQuestionBean(questionBean.getQuestionId(), questionBean.getKpList().get(0).getKpId(), "3");
                saveQuestionBeanList.add(saveQuestionBean);
            }
        }
        for (QuestionBean questionBean : newQuestions) {
            if (questionBean.getKpList() != null && questionBean.getKpList().size() > 0) {
                saveQuestionBeanList.add(new SaveQuestionBean(questionBean.getQuestionId(), questionBean.getKpList().get(0).getKpId(), "2"));
            }
        }
        return JSON.toJSONString(saveQuestionBeanList);
    }

    /**
     * 是否改变了题目
     *
     * @return
     */
    public boolean isChangedQuestion() {
        // Equal sizes plus every chosen question being in the original means the sets are equal; a
        // size difference alone means changed.
        if (choosedQuestions.size() == orignalQuestions.size()) {
            for (QuestionBean question : choosedQuestions) {
                if (!orignalQuestions.contains(question)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 是否删除了最后一道题
     *
     * @return
     */
    public boolean isDeleteAll() {
        // True only when the chosen set differs from the original and is now empty; an empty
        // original with an empty selection gives false.
        return isChangedQuestion() && choosedQuestions.size() == 0;
    }


    public void deleteLstOne() {
        setChanged();
        // The true argument lets observers tell this event apart from update(), which passes no
        // argument.
        notifyObservers(true);//通知订阅方删除了临时组卷
    }


    public void deleteSuccess() {
        // Unlike addAll, this leaves the original set as it is, so isChangedQuestion still
        // compares against it.
        choosedQuestions.clear();
        update();
    }



    public String getExamRule() {
        AutoUploadBean examRuleBean = new AutoUploadBean();
        examRuleBean.setIsHaveScore("");//是否需要分数，自动组卷传空
        // chooseKdIds must be non-null here; splitting it gives the knowledge-point id array.
        examRuleBean.setKpId(chooseKdIds.split(","));//知识点id
        examRuleBean.setQuestionInfo(questionInfoBeanList);//题库中各类题型的题目数量
        return JSON.toJSONString(examRuleBean);
    }

    /**
     * 查询自动组卷各题型数量接口
     *     questypeCode1006	不定项选择题
     *     questypeCode1001	单项选择题
     *     questypeCode1002	多项选择题
     *     questypeCode1003	判断题
     * @return
     */
    public List<AutoUploadBean.QuestionInfoBean> getQuestionTypeList() {
        // Builds four entries in the order 1006, 1001, 1002, 1003. questionCount comes from the
        // stored item at the same index, so a non-empty list needs at least four items.
        questionInfoBeanList.clear();
        for (int i = 0; i < 4; i++) {
            AutoUploadBean.QuestionInfoBean questionTypeBean = new AutoUploadBean.QuestionInfoBean();
            if (!questionCountBeanList.isEmpty()) {
                questionTypeBean.setQuestionCount(questionCountBeanList.get(i).getQuestionCount());
            }
            if (i == 0) {
                questionTypeBean.setQuestypeCode("1006");
                questionTypeBean.setQuesName("不定项选择题");
                questionTypeBean.setCount("0");
                questionInfoBeanList.add(questionTypeBean);
                continue;
            }
            if (i==1){
                questionTypeBean.setQuesName("单项选择题");
            }else if (i == 2){
                questionTypeBean.setQuesName("多项选择题");
            }else if (i == 3){
                questionTypeBean.setQuesName("判断题");
            }
            // Codes are derived from the index: i = 1 gives "1001" and i = 3 gives "1003".
            questionTypeBean.setQuestypeCode(i + 1000 + "");
            if (!questionCountBeanList.isEmpty()) {
                // The count is the stored item one index back, capped at 2. Example: a count of 1
                // gives "1", a count of 5 gives "2"; an empty list gives "2" for each of these
                // three.
                if (questionCountBeanList.get(i - 1).getQuestionCount() < 2) {
                    questionTypeBean.setCount(questionCountBeanList.get(i - 1).getQuestionCount() + "");
                } else {
                    questionTypeBean.setCount("2");
                }
            } else {
                questionTypeBean.setCount("2");
            }

            questionInfoBeanList.add(questionTypeBean);
        }
        return questionInfoBeanList;
    }

    public void setQuestionTypeList(List<CheckQuestionNumBean.QuestionCountListBean> data) {
        questionCountBeanList.clear();
        // data must be non-null. Entries with type id "1004" are removed from the caller's list
        // itself before it is stored.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getQuestionTypeId().equals("1004")){
                    data.remove(i);
                }
            }
            questionCountBeanList.addAll(data);
        }
    }

    public boolean isShouldDeleteTask() {
        // True when the session is not a first entry and exactly one question is chosen; it reads
        // from getInstance rather than this.
        return !FilterQuestionUtils.getInstance().isFirstIn() && FilterQuestionUtils.getInstance().hasSeleceQuestion()
                && FilterQuestionUtils.getInstance().getChoosedQuestionCount() == 1;
    }
}
