package com.allenex.lib.view.emptyview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenex.lib.view.R;

/**
 * Wraps a content view and shows one state at a time over it: loading, the content, empty, a net
 * error or a data error. Both errors carry a retry button.
 */
public class EmptyViewLayout extends FrameLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NET_ERROR = 3;
    public static final int STATE_DATA_ERROR = 4;

    private final View contentView;
    private final ProgressBar loadingView;
    private final LinearLayout stateView;
    private final ImageView stateImage;
    private final TextView stateMessage;
    private final Button retryButton;
    private int state = STATE_CONTENT;

    private String emptyMessage = "暂无数据";
    private int emptyImage = R.mipmap.pic_one_quesheng;
    private String netErrorMessage = "网络连接失败，请检查网络";
    private int netErrorImage = R.mipmap.pic_two_quesheng;
    private String dataErrorMessage = "数据加载失败";
    private int dataErrorImage = R.mipmap.pic_two_quesheng;

    /**
     * Puts a new layout in the content view's place in its parent and the content view inside it.
     */
    public static EmptyViewLayout wrap(View content) {
        if (content.getParent() instanceof EmptyViewLayout) {
            return (EmptyViewLayout) content.getParent();
        }
        EmptyViewLayout layout = new EmptyViewLayout(content.getContext(), content);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        layout.addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private EmptyViewLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateImage = new ImageView(context);
        stateView.addView(stateImage);
        stateMessage = new TextView(context);
        stateMessage.setGravity(Gravity.CENTER);
        stateView.addView(stateMessage);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        stateView.addView(retryButton);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    public View getContentView() {
        return contentView;
    }

    public int getState() {
        return state;
    }

    public void setErrorButtonListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message;
        refresh();
    }

    public void setEmptyImage(@DrawableRes int image) {
        emptyImage = image;
        refresh();
    }

    public void setDataErrorMessage(String message) {
        dataErrorMessage = message;
        refresh();
    }

    public void setDataErrorImage(@DrawableRes int image) {
        dataErrorImage = image;
        refresh();
    }

    public void showLoading() {
        show(STATE_LOADING, null, 0);
    }

    public void showContent() {
        show(STATE_CONTENT, null, 0);
    }

    public void showEmpty() {
        show(STATE_EMPTY, emptyMessage, emptyImage);
    }

    public void showNetError(String message) {
        netErrorMessage = message == null ? netErrorMessage : message;
        show(STATE_NET_ERROR, netErrorMessage, netErrorImage);
    }

    public void showDataError(String message) {
        if (message != null) {
            dataErrorMessage = message;
        }
        show(STATE_DATA_ERROR, dataErrorMessage, dataErrorImage);
    }

    private void refresh() {
        if (state == STATE_EMPTY) {
            showEmpty();
        } else if (state == STATE_DATA_ERROR) {
            showDataError(null);
        }
    }

    private void show(int newState, String message, int image) {
        state = newState;
        contentView.setVisibility(newState == STATE_CONTENT ? VISIBLE : INVISIBLE);
        loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        boolean stateShown = message != null;
        stateView.setVisibility(stateShown ? VISIBLE : GONE);
        if (stateShown) {
            stateMessage.setText(message);
            stateImage.setImageResource(image);
            retryButton.setVisibility(newState == STATE_NET_ERROR || newState == STATE_DATA_ERROR ? VISIBLE : GONE);
        }
    }
}
