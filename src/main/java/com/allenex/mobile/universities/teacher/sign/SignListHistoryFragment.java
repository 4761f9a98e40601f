/*
 * Shows the history of sign-in sessions as a single unpaged list, and picks one of two data
 * sources by the isTeacherCcPlan flag in BaseSp. initData reads the ids from the arguments, and
 * onResume asks the inner presenter to load. The presenter fetches either the CcPlan list by
 * teacherClassCcId or the regular list by teacherClassGoodsId. Each load outcome is forwarded to
 * the host activity through StatusChangeListener, and tapping a row opens SignResultActivity with
 * the id pair that matches the same flag.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherSignHistoryItemBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class SignListHistoryFragment extends
        BaseNoPageListFragment<TeacherSignHistoryItemBean,
                NoPageContract.NoPageListView<TeacherSignHistoryItemBean>,
                SignListHistoryFragment.SignListHistoryPresenter> {

    private String goodsId;
    private String teacherClassCcId;
    /**
     * Set in onAttach only when the host implements StatusChangeListener; the show overrides below
     * call it without a null check, so the host must implement the interface.
     */
    private StatusChangeListener statusChangeListener;
    private String teacherClassGoodsId;

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_item_sign_history_list;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("暂无签到记录!");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, TeacherSignHistoryItemBean item) {
        // CcPlan rows hide the time and show their own icon, while other rows show the sign time
        // and the standard icon. Both branches set all three views because view holders are reused
        // and would otherwise keep the previous row's visibility.
        if (BaseSp.getInstance().isTeacherCcPlan()){
            helper.getView(R.id.sign_history_time).setVisibility(View.GONE);
            helper.getView(R.id.sign_history_ccPlan_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.sign_history_icon).setVisibility(View.GONE);

        }else {
            helper.getView(R.id.sign_history_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.sign_history_ccPlan_icon).setVisibility(View.GONE);
            helper.getView(R.id.sign_history_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.sign_history_time, item.getSignTime());
        }
        helper.setText(R.id.sign_history_title, item.getSignName());
        // The flag is read again at tap time. A CcPlan row opens the result with teacherClassCcId
        // and the row's ccCourseSignId; any other row uses teacherClassGoodsId and the row's
        // teacherSignId.
        helper.itemView.setOnClickListener(v -> {
            String teacherSignId = item.getTeacherSignId();
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                SignResultActivity.startCcSignResultActivity(helper.itemView.getContext(),
                        teacherClassCcId, item.getCcCourseSignId());
                return;
            }
            SignResultActivity.startSignResultActivity(helper.itemView.getContext(),
                    teacherClassGoodsId, teacherSignId);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The arguments are the host activity's intent extras, so an id the launching intent did
        // not carry comes back as null.
        Bundle arguments = getArguments();
        goodsId = arguments.getString("goodsId");
        teacherClassGoodsId = arguments.getString("teacherClassGoodsId");
        teacherClassCcId = arguments.getString("teacherClassCcId");
        // Looks up swipe_refresh in mView, so the fragment's layout must already be inflated when
        // initData runs.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StatusChangeListener){
            statusChangeListener = ((StatusChangeListener) context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes when the user returns from
        // SignResultActivity.
        mPresenter.getData();
    }

    /**
     * Each show override keeps the base fragment's own display and then mirrors the same state to
     * the host, which toggles its start button.
     */
    @Override
    public void showContent() {
        super.showContent();
        statusChangeListener.showActivityContent();
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        statusChangeListener.showActivityDataError(msg);
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
        statusChangeListener.showActivityNetError(msg);
    }

    public interface StatusChangeListener{
        void showActivityContent();
        void showActivityDataError(String msg);
        void showActivityNetError(String msg);
    }

    @Nullable
    @Override
    protected SignListHistoryPresenter initPresenter() {
        return new SignListHistoryPresenter();
    }

    /**
     * Declared as an inner, non-static class so that each request reads the fragment's current
     * teacherClassCcId and teacherClassGoodsId.
     */
    class SignListHistoryPresenter extends NoPageListPresenter<TeacherSignHistoryItemBean, NoPageContract.NoPageListView<TeacherSignHistoryItemBean>> {

        @Override
        public Observable<NoPageInterface<TeacherSignHistoryItemBean>> requestObservable() {
            // Both branches unwrap the list under a response key, ccCourseSignList or
            // teacherSignList, and wrap it in an anonymous NoPageInterface whose getList returns
            // that list, to match the return type.
            if (BaseSp.getInstance().isTeacherCcPlan()){
                return OkHttpUtils.getRetrofit()
                        .create(TeacherService.class)
                        .getListByTeacherClassCcId(teacherClassCcId)
                        .compose(RxUtils.simpleListTransformer("ccCourseSignList", TeacherSignHistoryItemBean.class))
                        .map(new Function<List<TeacherSignHistoryItemBean>, NoPageInterface<TeacherSignHistoryItemBean>>() {
                            @Override
                            public NoPageInterface<TeacherSignHistoryItemBean> apply(List<TeacherSignHistoryItemBean> teacherSignHistoryItemBeans) throws Exception {
                                return new NoPageInterface<TeacherSignHistoryItemBean>() {
                                    @Override
                                    public List<TeacherSignHistoryItemBean> getList() {
                                        return teacherSignHistoryItemBeans;
                                    }
                                };
                            }
                        });
            }
            return OkHttpUtils.getRetrofit()
                    .create(TeacherService.class)
                    .getListByTeacherClassGoodsId(teacherClassGoodsId)
                    .compose(RxUtils.simpleListTransformer("teacherSignList", TeacherSignHistoryItemBean.class))
                    .map(new Function<List<TeacherSignHistoryItemBean>, NoPageInterface<TeacherSignHistoryItemBean>>() {
                        @Override
                        public NoPageInterface<TeacherSignHistoryItemBean> apply(List<TeacherSignHistoryItemBean> teacherSignHistoryItemBeans) throws Exception {
                            return new NoPageInterface<TeacherSignHistoryItemBean>() {
                                @Override
                                public List<TeacherSignHistoryItemBean> getList() {
                                    return teacherSignHistoryItemBeans;
                                }
                            };
                        }
                    });
        }
    }
}
