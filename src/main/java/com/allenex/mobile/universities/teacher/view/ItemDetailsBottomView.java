/*
 * Selection button shown at the bottom of a question item, with two modes chosen by setFromCheck.
 * In select mode, a tap flips the checked state, redraws the icon and reports the new state to the
 * OnSelectListener. In delete mode, a tap first opens a confirmation dialog whose text depends on
 * whether FilterQuestionUtils says the task should be deleted. The dialog callback then either
 * calls deleteLstOne or reports to the listener. The view also observes the FilterQuestionUtils
 * singleton, and on each notification during delete-all it reports its current checked state to
 * the listener.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Describe: 问题底部通用View
 */
public class ItemDetailsBottomView extends FrameLayout implements Observer {
    BaseImageView select_img;
    // 删除模式：点击时先弹出确认框
    private boolean isFromCheck;
    /**
     * The selection flag; it changes only through setChecked, which also redraws the icon.
     */
    private boolean checked;
    private OnSelectListener onSelectListener;

    public ItemDetailsBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ItemDetailsBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemDetailsBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isFromCheck() {
        return isFromCheck;
    }

    public void setFromCheck(boolean fromCheck) {
        isFromCheck = fromCheck;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The icon is chosen by the mode at the time of this call, so setFromCheck should be called
     * first when both are set.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            showSelectImg();
        } else {
            showUnSelectImg();
        }

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Registers with the FilterQuestionUtils singleton; the registration is removed on detach
     * and added again on attach.
     */
    private void init(Context context) {
        inflate(context, R.layout.teacher_item_details_bottom_view, this);
        select_img = (BaseImageView) findViewById(R.id.select_img);
        FilterQuestionUtils.getInstance().addObserver(this);
        select_img.setOnClickListener(v -> {
            if (isFromCheck()) {
                String title = ItemDetailsBottomView.this.getResources().getString(R.string.delete_task);
                String content ;
                String sure ;
                // The singleton is asked again when the callback runs, so the branch taken there
                // reflects the state at confirmation, not when the dialog opened.
                if (FilterQuestionUtils.getInstance().isShouldDeleteTask()){
                    // 最后一道题
                    content = ItemDetailsBottomView.this.getResources().getString(R.string.question_is_all_delete);
                    sure = ItemDetailsBottomView.this.getResources().getString(R.string.sure);
                }else{
                    content = context.getResources().getString(R.string.filter_question_check_delete);
                    sure = context.getResources().getString(R.string.delete);

                }

                // The callback flips checked exactly as a select-mode tap does, then either
                // deletes the last question through the singleton or hands the new state to the
                // listener. The listener is not called in the first case.
                DialogUtils.showCommentDialog(context, title, content, sure, () -> {
                    if (isChecked()) {
                        setChecked(false);
                    } else {
                        setChecked(true);
                    }

                    if (FilterQuestionUtils.getInstance().isShouldDeleteTask()){
                        // 最后一道题删除
                        FilterQuestionUtils.getInstance().deleteLstOne();
                    }else{
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(checked);
                        }
                    }

                });

            } else {
                if (isChecked()) {
                    setChecked(false);
                } else {
                    setChecked(true);

                }
                // A null listener is allowed; the tap still flips the state and icon.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(checked);
                }
            }
        });


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FilterQuestionUtils.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the registration first means a detached view gets no further updates and so
        // never reports to its listener while off screen.
        FilterQuestionUtils.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * The Observable and argument are ignored; only isDeleteAll on the singleton decides whether
     * the current checked state is reported.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (FilterQuestionUtils.getInstance().isDeleteAll()){
            if (onSelectListener != null) {
                onSelectListener.onSelect(checked);
            }
        }
    }

    /**
     * In delete mode both states use btn_delete_nor, so the icon does not change when the state
     * flips.
     */
    private void showSelectImg() {
        if (isFromCheck()) {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_delete_nor));
        }
        else {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_sel_sel));
        }
    }

    private void showUnSelectImg() {
        if (isFromCheck()) {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_delete_nor));
        }else {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_sel_nor));
        }
    }

    public interface OnSelectListener {
        void onSelect(boolean flag);
    }
}
