/*
 * Shows the sign-in results of one class as a list of students, and lets the teacher change a
 * student's sign status from a bottom dialog. The host calls onClassChange with the sign and class
 * ids. The inner presenter then requests the list from one of two endpoints, chosen by the CC plan
 * flag. It passes the response's personCount to the host on the main thread, then parses
 * signLogList into items on an io thread. Tapping a status opens the dialog, and a choice sends
 * the new code and reloads the list. The host activity is picked up in onAttach through the two
 * nested interfaces and is told of each view-state change.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.teacherbase_module.bean.ShowModeListBean;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.SignLongItemBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;
import com.allenex.mobile.universities.teacher.utils.SignLongUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignResultListFragment extends BaseNoPageListFragment<SignLongItemBean, NoPageContract.NoPageListView<SignLongItemBean>, SignResultListFragment.SignResultListPresenter> {
    /**
     * Null until onClassChange runs. Only one of teacherSignId and ccCourseSignId is sent per
     * request, depending on the CC plan flag.
     */
    private String teacherSignId;
    private String ccCourseSignId;
    private String classId;
    /**
     * Dialog options, reused across dialogs. showDialog clears and refills it, so repeated taps
     * never pile up entries.
     */
    private List<IPickerViewData> datas = new ArrayList<>();
    private String mContent = "";//选中项的类型
    /**
     * Index preselected in the dialog. A status outside "0" to "3" keeps whatever value the
     * previous dialog left here.
     */
    private int position = SignLongUtils.TYPE_LEAVE;//默认选择
    private OnSignResultClassCountChange onSignResultClassCountChange;
    private OnStatusChangeListener onStatusChangeListener;

    /**
     * An inner class, so each request reads the fragment's current id fields at the moment it is
     * built, not when the presenter was created.
     */
    class SignResultListPresenter extends NoPageListPresenter<SignLongItemBean, NoPageContract.NoPageListView<SignLongItemBean>> {
        TeacherService teacherService = OkHttpUtils.getRetrofit().create(TeacherService.class);

        @Override
        public Observable<NoPageInterface<SignLongItemBean>> requestObservable() {
            Observable<BaseBean<String>> observable;
            if (BaseSp.getInstance().isTeacherCcPlan())
                observable = teacherService.getCcCourseListByTeacherSignId(ccCourseSignId, classId);
            else
                observable = teacherService.getCourseListByTeacherSignId(teacherSignId, classId);
            // The response is checked and unwrapped to its string body first. It is moved to the
            // main thread so the host callback can touch views, then to io for the JSON parsing.
            return observable.compose(RxUtils.checkResponseResult())
                    .compose(RxUtils.transformerResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String s) throws Exception {
                            // org.json is used only to read personCount. optString gives "" when
                            // the key is missing, so the host always gets a non-null string.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            String personCount = jsonObject.optString("personCount");
                            if (onSignResultClassCountChange != null) {
                                onSignResultClassCountChange.onSignResultClassCountChange(personCount);
                            }
                            return Observable.just(s);
                        }
                    }).observeOn(Schedulers.io()).map(response -> {
                        JSONObject object = JSON.parseObject(response);
                        List<SignLongItemBean> signLongItemBeans = JSONObject.parseArray(object.getString("signLogList"), SignLongItemBean.class);
                        // parseArray returns null when signLogList is absent. The empty list keeps
                        // getList non-null for the base list code.
                        return signLongItemBeans == null ? Collections.<SignLongItemBean>emptyList() : signLongItemBeans;
                    }).map(signLongItemBeans -> new NoPageInterface<SignLongItemBean>() {
                        @Override
                        public List<SignLongItemBean> getList() {
                            return signLongItemBeans;
                        }
                    });
        }

        /**
         * Sends the new status code for one sign log ("0" to "3", as used in convertItem), and
         * reloads the list once the server has it.
         */
        public void updateSignStatus(String signLogId, String signStatus) {
            Observable<BaseBean<String>> stringObservable;
            if (BaseSp.getInstance().isTeacherCcPlan())
                stringObservable = teacherService.ccUpdateSign(signLogId, signStatus);
            else
                stringObservable = teacherService.updateSign(signLogId, signStatus);
            // showWaiting runs on subscribe. On success the content view is restored and
            // autoRefresh reloads the list, so the row shows the server's new status. Failures go
            // to SimpleDealThrowable with the view.
            addSubscribe(stringObservable
                    .compose(RxUtils.simpleTransformer())
                    .doOnSubscribe(disposable -> this.mView.showWaiting())
                    .subscribe(s -> { this.mView.showContent(); autoRefresh(); },
                            new RxUtils.SimpleDealThrowable(mView)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host only gets callbacks for the interfaces it implements; otherwise the field stays
        // null.
        if (context instanceof OnSignResultClassCountChange) {
            onSignResultClassCountChange = (OnSignResultClassCountChange) context;
        }
        if (context instanceof OnStatusChangeListener) {
            onStatusChangeListener = (OnStatusChangeListener) context;
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_item_sign_result_list;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, SignLongItemBean item) {
        helper.setText(R.id.sign_result_name, item.getRealName())
                .setText(R.id.sign_result_number, "(" + item.getStudentNum() + ")");
        // The listener captures this row's log id and current status, so the dialog opens with
        // that status preselected.
        helper.getView(R.id.sign_result_status).setOnClickListener(v -> showDialog(item.getSignLogId(), item.getSignStatus()));
        // Status codes: "0" absent, "1" present, "2" late, "3" on leave. The sign time is shown
        // only for present and late. Any other code leaves the status views as they already are.
        switch (item.getSignStatus()) {
            case "0":
                helper.setText(R.id.sign_result_status, "缺勤")
                        .setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.cFF7))
                        .setVisible(R.id.sign_result_time_layout, false);
                break;
            case "1":
                helper.setText(R.id.sign_result_status, "出勤")
                        .setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.c919))
                        .setVisible(R.id.sign_result_time_layout, true)
                        .setText(R.id.sign_result_time, item.getSignTime());
                break;
            case "2":
                helper.setText(R.id.sign_result_status, "迟到")
                        .setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.cF80))
                        .setVisible(R.id.sign_result_time_layout, true)
                        .setText(R.id.sign_result_time, item.getSignTime());
                break;
            case "3":
                helper.setText(R.id.sign_result_status, "请假")
                        .setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.c35B))
                        .setVisible(R.id.sign_result_time_layout, false);
                break;
        }
    }

    public void showDialog(final String signLogId, final String signStatus) {
        datas.clear();
        // Each option's type is its index as a string: "设为请假" gets "0", "设为缺勤" gets "3". These are
        // not the status codes.
        String[] names = new String[]{"设为请假", "设为出勤", "设为迟到", "设为缺勤"};
        for (int i = 0; i < names.length; i++) {
            ShowModeListBean listBean = new ShowModeListBean();
            listBean.setName(names[i]);
            listBean.setType("" + i);
            datas.add(listBean);
        }
        // Turns the row's status code into the SignLongUtils constant that BottomViewDialog
        // preselects.
        if (signStatus.equals("0")) {//缺勤
            position = SignLongUtils.TYPE_ABSENTEEISM;
        } else if (signStatus.equals("1")) {//出勤
            position = SignLongUtils.TYPE_ATTENDANCE;
        } else if (signStatus.equals("2")) {//迟到
            position = SignLongUtils.TYPE_LATE;
        } else if (signStatus.equals("3")) {//请假
            position = SignLongUtils.TYPE_LEAVE;
        }
        new BottomViewDialog(getContext(), position, true, true, datas, object -> {
            ShowModeListBean item = (ShowModeListBean) object;
            mContent = item.getType();
            // The choice is matched by label text, not by index. Leave sends "3", present "1",
            // late "2", absent "0", the same codes convertItem reads.
            if (item.getName().equals("设为请假")) {
                mPresenter.updateSignStatus(signLogId, "3");
            } else if (item.getName().equals("设为出勤")) {
                mPresenter.updateSignStatus(signLogId, "1");
            } else if (item.getName().equals("设为迟到")) {
                mPresenter.updateSignStatus(signLogId, "2");
            } else if (item.getName().equals("设为缺勤")) {
                mPresenter.updateSignStatus(signLogId, "0");
            }
        }).show();
    }

    @Nullable
    @Override
    protected SignResultListPresenter initPresenter() {
        return new SignResultListPresenter();
    }

    /**
     * Must be called before the list shows real data. It stores the ids the presenter reads, then
     * starts a fresh load.
     */
    public void onClassChange(String teacherSignId, String ccCourseSignId, String classId) {
        this.teacherSignId = teacherSignId;
        this.ccCourseSignId = ccCourseSignId;
        this.classId = classId;
        mPresenter.getData();
    }

    @Override
    public void showNetError(String message) {
        super.showNetError(message);
        // Each view-state change is mirrored to the host so the activity's own state view matches
        // the list.
        onStatusChangeListener.showActivityNetError(message);
    }

    @Override
    public void showContent() {
        super.showContent();
        onStatusChangeListener.showActivityContent();
    }

    @Override
    public void showDataError(String message) {
        super.showDataError(message);
        onStatusChangeListener.showActivityDataError(message);
    }

    /**
     * Receives personCount exactly as the list response gave it, as a string.
     */
    public interface OnSignResultClassCountChange {
        void onSignResultClassCountChange(String counts);
    }

    public interface OnStatusChangeListener {
        void showActivityNetError(String message);

        void showActivityContent();

        void showActivityDataError(String message);
    }
}
