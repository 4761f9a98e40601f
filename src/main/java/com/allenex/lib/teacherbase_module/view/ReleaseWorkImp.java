/*
 * Int codes from 5001 upward that name kinds of release-form row and step; ReleaseItemView
 * compares its type against the first seven to pick layout, default value, chooser and what
 * getWorkName returns.
 */
package com.allenex.lib.teacherbase_module.view;

public interface ReleaseWorkImp {
    /**
     * 作业名称
     */
    int RELEASE_TYPE_WORK_NAME = 5001;
    /**
     * 开始时间
     */
    int RELEASE_TYPE_START_TIME = 5002;
    /**
     * 截止时间
     */
    int RELEASE_TYPE_END_TIME = 5003;
    /**
     * 作答时长
     */
    int RELEASE_TYPE_WORKING_TIME = 5004;

    /**
     * 答案显示规则
     */
    int RELEASE_TYPE_ANSWER_RULE = 5005;

    /**
     * 选项显示规则
     */
    int RELEASE_TYPE_OPTION_RULE = 5006;
    /**
     * 作业发布班级
     */
    int RELEASE_TYPE_RELEASE_CLASS = 5007;

    //筛选试题：保存试题
    int FILTER_QUESTION_SAVE_QUESTION = 5008;
    //校验试题
    int FILTER_QUESTION_CHECK_QUESTION = 5009;
    //预览发布
    int FILTER_QUESTION_RELEASE_QUESTION = 5010;
}
