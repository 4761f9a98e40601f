/*
 * Inflates the exam report header layout into this FrameLayout and fills it from an
 * AnswerReportBean. It shows the submit time, the right and wrong counts, a large central number
 * with its unit, a caption under that number and a circular progress ring. All three constructors
 * go through init, which must run before bindView or any getter, because the child view fields are
 * assigned only there. The getters hand out those child views so callers can restyle them after
 * binding.
 */
package com.allenex.lib.exam_module.view.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.view.progress.CircularProgressBar;

public class ReportHeader extends FrameLayout {


    /**
     * 交卷时间
     */
    private TextView answer_report_header_submit_time;

    /**
     * 构造方法
     */
    public ReportHeader(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReportHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // children; running them first would leave every field null.
        inflate(context, R.layout.exam_answer_report_header, this);
        report_header_right_tv = findViewById(R.id.report_header_right_tv);
        report_header_wrong_tv = findViewById(R.id.report_header_wrong_tv);
        circularProgressBar = findViewById(R.id.progress_cpb);
        answer_report_header_center = findViewById(R.id.answer_report_header_center);
        answer_report_header_center_right = findViewById(R.id.answer_report_header_center_right);
        answer_report_header_submit_time = findViewById(R.id.answer_report_header_submit_time);
        answer_report_header_center_total_score = findViewById(R.id.answer_report_header_center_total_score);
    }

    /**
     * 布局控件
     */
    private TextView report_header_right_tv;
    private TextView report_header_wrong_tv;
    private CircularProgressBar circularProgressBar;
    private TextView answer_report_header_center; //仅显示数字
    private TextView answer_report_header_center_right; //显示%或者分
    private TextView answer_report_header_center_total_score;

    public TextView getReport_header_right_tv() {
        return report_header_right_tv;
    }

    public TextView getReport_header_wrong_tv() {
        return report_header_wrong_tv;
    }

    public TextView getAnswer_report_header_center() {
        return answer_report_header_center;
    }

    public TextView getAnswer_report_header_center_right() {
        return answer_report_header_center_right;
    }

    public TextView getAnswer_report_header_submit_time() {
        return answer_report_header_submit_time;
    }

    public TextView getAnswer_report_header_center_total_score() {
        return answer_report_header_center_total_score;
    }

    /**
     * 绑定数据
     */
    public void bindView(AnswerReportBean answerReportBean) {
        // Every value arrives as a String; only score, total score and rate are parsed, and each
        // parse sits inside a try block.
        String rightNum = answerReportBean.getRightNum();
        String wrongNum = answerReportBean.getWrongNum();
        String score = answerReportBean.getScore();
        String rightRate = answerReportBean.getRightRate();
        String examTime = answerReportBean.getExamTime();
        String totleScore = answerReportBean.getTotleScore();

        answer_report_header_submit_time.setText("交卷时间：" + examTime);
        report_header_right_tv.setText(rightNum);
        report_header_wrong_tv.setText(wrongNum);

        // An empty total score means the report has no marks, so the caption shows the
        // correct-rate label at size y28. Otherwise it shows full marks, e.g. total "100" gives
        // "满分：100分", at the smaller size y24.
        if (StringUtil.isEmpty(totleScore)) {
            answer_report_header_center_total_score.setText("正确率");
            answer_report_header_center_total_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y28));
        } else {
            answer_report_header_center_total_score.setText("满分：" + totleScore + "分");
            answer_report_header_center_total_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y24));
        }


        if (!StringUtil.isEmpty(score)) {
            // The centre font shrinks once the text reaches three characters: "100" or "9.5" use
            // y105, while "95" uses y140.
            if (score.length() >= 3) {
                answer_report_header_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y105));
            } else {
                answer_report_header_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y140));
            }
            answer_report_header_center.setText(score);
            answer_report_header_center_right.setText("分");
            // The ring shows got / total × 100; e.g. score "45" with total "60" gives 0.75, then
            // 75. An empty or non-numeric total makes parseFloat throw, the exception is
            // swallowed, and the ring keeps its earlier progress.
            try {
                float total = Float.parseFloat(totleScore);
                float got = Float.parseFloat(score);
                float percentage = got / total;
                circularProgressBar.setProgress(percentage * 100);
            } catch (Exception e) {

            }
        }
        // This runs after the score branch, so when both score and rightRate are present, the rate
        // sets the final centre text, unit and ring value.
        if (!StringUtil.isEmpty(rightRate)) {
            // The rate is cut at the percent sign: "85.5%" gives "85.5", which has four characters
            // and so takes the y105 size. A rate without "%" is kept whole.
            String[] rightrate = rightRate.split("%");
            String value = rightrate[0];
            if (rightrate[0].length() >= 3) {
                answer_report_header_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y105));
            } else {
                answer_report_header_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.y140));
            }
            answer_report_header_center.setText(value);
            answer_report_header_center_right.setText("%");
            try {
                // The number is already a percentage, so it goes to the ring unscaled: "85.5"
                // gives 85.5. A value that won't parse leaves the ring unchanged.
                circularProgressBar.setProgress(Float.parseFloat(value));
            } catch (Exception e) {

            }
        }
    }
}
