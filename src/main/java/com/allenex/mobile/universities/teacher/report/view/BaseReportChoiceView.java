/*
 * Base for one option row in a report, holding the names of the students that belong to the option
 * and toggling their display on click. A tap flips isShow and calls the subclass's showUsers or
 * hideUsers, and rows with no names ignore taps. Subclasses also render the rate and submit count.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;

public abstract class BaseReportChoiceView extends BaseOptionItemLayout {
    /**
     * Starts false, so the first tap shows the names; it tracks taps only, not the actual
     * visibility of the names view.
     */
    boolean isShow=false;
    private String userNames;
    public BaseReportChoiceView(@NonNull Context context) {
        super(context);
        setOnClickListener(v -> {
            // When StringUtil reports the names empty, the tap is dropped and isShow is left
            // unchanged.
            if(StringUtil.isEmpty(userNames)){//没有学生
                return;
            }
            isShow=!isShow;
            if(isShow){
                showUsers();
            }else{
                hideUsers();
            }
        });
    }

    public void setUsername(String userNames) {
        this.userNames = userNames;
    }

    /**
     * 选项下方显示学生姓名
     */
    protected abstract void showUsers();

    /**
     * 选项下方隐藏学生姓名
     */
    protected abstract void hideUsers();

    /**
     * 设置正确率
     * @param rate
     */
    public abstract void setRate(String rate);
    /**
     * 设置提交人数
     * @param submitCount
     */
    public abstract void setSubmitCount(int submitCount);
}
