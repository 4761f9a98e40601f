/*
 * Fills the header once from the login data cached in BaseSp, and sends every tapped entry in
 * ENTRIES through one onClick, which mostly opens RouterUtils screens. The WeChat entry makes a
 * round trip. ShareUtils signs in with this fragment as its ShareCallBack, and the union id it
 * hands back goes to the presenter's bindWeChatAccount. The presenter answers through bindSuccess,
 * which records the binding in BaseSp. Logout goes through a confirm dialog that is built on first
 * use and then kept.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.SimpleDialog;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.http.MineFragmentApiService;
import com.allenex.lib.share_module.provider.ShareCallBack;
import com.allenex.lib.share_module.utils.ShareUtils;

/**
 * The mine tab: the student's name, school and picture, the records, the account entries, WeChat
 * binding and logout.
 */
@Route(path = "/list/home_mine_fragment")
public class MineFragment extends BaseMvpFragment<MineFragmentPresenter, MineFragmentContract.MineFragmentView>
        implements MineFragmentContract.MineFragmentView, ShareCallBack, View.OnClickListener {

    /**
     * Every id here gets this fragment as its click listener. Each must exist in
     * list_fragment_mine, because findViewById's result is used without a null check, and each
     * needs a branch in onClick or its tap does nothing.
     */
    private static final int[] ENTRIES = {R.id.list_rl_fragment_mine_head, R.id.list_tv_fragment_mine_courseRecord,
            R.id.list_tv_fragment_mine_practiceRecord, R.id.list_tv_fragment_mine_wrongRecord, R.id.list_tv_fragment_mine_collectRecord,
            R.id.list_tv_fragment_mine_joinClass, R.id.list_tv_fragment_mine_download, R.id.list_tv_fragment_mine_account,
            R.id.list_tv_fragment_mine_weChat, R.id.list_ll_fragment_mine_aboutUs, R.id.list_tv_fragment_mine_backLogin};

    /**
     * Null until the first logout tap, then reused for every later one.
     */
    private SimpleDialog logoutDialog;

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment_mine;
    }

    @Nullable
    @Override
    protected MineFragmentPresenter initPresenter() {
        // The presenter's API service is created from the shared Retrofit instance of OkHttpUtils.
        return new MineFragmentPresenter(OkHttpUtils.getRetrofit().create(MineFragmentApiService.class));
    }

    @Override
    public void initView() {
        ((TextView) mView.findViewById(R.id.list_tv_fragment_mine_name)).setText(BaseSp.getInstance().getLoginName());
        ((TextView) mView.findViewById(R.id.list_tv_fragment_mine_school)).setText(BaseSp.getInstance().getSchoolName());
        GlideUtils.setUserImage(getActivity(), BaseSp.getInstance().getLoginPic(), (ImageView) mView.findViewById(R.id.list_rv_fragment_mine_headImage));
        for (int id : ENTRIES) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id not matched below falls through with no action.
        int id = view.getId();
        if (id == R.id.list_rl_fragment_mine_head) {
            RouterUtils.goUserInfoShowActivity();
        } else if (id == R.id.list_tv_fragment_mine_courseRecord) {
            RouterUtils.goCourseRecordActivity();
        } else if (id == R.id.list_tv_fragment_mine_practiceRecord) {
            RouterUtils.goPracticeRecordActivity();
        } else if (id == R.id.list_tv_fragment_mine_wrongRecord) {
            // The only route here that takes an argument, a fixed label string.
            RouterUtils.goWrongRecordActivity("错题记录");
        } else if (id == R.id.list_tv_fragment_mine_collectRecord) {
            RouterUtils.goCollectRecordActivity();
        } else if (id == R.id.list_tv_fragment_mine_joinClass) {
            RouterUtils.goCourseIntoClassActivity();
        } else if (id == R.id.list_tv_fragment_mine_download) {
            RouterUtils.goMyDownloadList();
        } else if (id == R.id.list_tv_fragment_mine_account) {
            RouterUtils.goAccountNumSafe();
        } else if (id == R.id.list_tv_fragment_mine_weChat) {
            // The outcome comes back to onResponseSuccess or onResponseFailed below.
            ShareUtils.Companion.loginWeChat(getActivity(), this);
        } else if (id == R.id.list_ll_fragment_mine_aboutUs) {
            RouterUtils.goStudentAboutUsActivity();
        } else if (id == R.id.list_tv_fragment_mine_backLogin) {
            if (logoutDialog == null) {
                logoutDialog = new SimpleDialog(getContext());
            }
            // Text and listener are set on every tap, before show(); the left button only closes
            // the dialog and the right one logs out.
            logoutDialog.setTextAndOnClick("你确认退出登录吗？", "取消", "确认", new SimpleDialog.OnSimpleDialogBtnClickListener() {
                @Override
                public void onLeftClick(android.app.Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(android.app.Dialog dialog) {
                    dialog.dismiss();
                    // The login screen is opened only after BaseSp's logout has returned and the
                    // dialog is gone.
                    BaseSp.getInstance().logout();
                    RouterUtils.goStudentLoginActivity(getActivity());
                }
            });
            logoutDialog.show();
        }
    }

    /**
     * WeChat has authorised: bind its account to this student.
     */
    @Override
    public void onResponseSuccess(@NonNull String unionId) {
        // The union id goes to the presenter unchanged; BaseSp's binding flag stays as it was
        // until bindSuccess.
        mPresenter.bindWeChatAccount(unionId);
    }

    @Override
    public void onResponseFailed(@NonNull String failedMsg) {
        // A failed sign-in only shows its message; nothing is retried or stored.
        showToast(failedMsg);
    }

    @Override
    public void bindSuccess(String msg) {
        // The flag is set only on this success path, before the message is shown.
        BaseSp.getInstance().setIsBindWeChat(true);
        showToast(msg);
    }
}
