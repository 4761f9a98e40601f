/*
 * Screen that loads the user's profile fields and lists them in a RecyclerView with an avatar
 * header. When editing, it also shows a footer holding the consent row, the ID card tip and a save
 * button, and it submits the edits. initData asks the presenter for data, and setUserInfo stores
 * the UserFields and builds or refreshes the adapter. Tapping a row opens either a one- or
 * two-level option picker or UserInfoEditActivity, and the result is written back into the tapped
 * row through the userInfoBean field. saveUserInfo validates every row, builds a JSON map and
 * hands it to the presenter, whose success callback closes the screen.
 */
package com.alribex.lib.userinfo_module.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.info.adapter.UserInfoAdapter;
import com.alribex.lib.userinfo_module.provider.UserInfoProviderImp;
import com.alribex.lib.userinfo_module.utils.DialogUtils;
import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@Route(path = "/mine/userinfo_activity")
public class UserInfoActivity extends BaseMvpActivity<UserInfoPresenter, UserInfoContract.UserInfoContractView>
        implements UserInfoContract.UserInfoContractView, UserInfoAdapter.RecyclerViewItemClick {

    /**
     * Filled from the launch intent by ARouter injection in initView. A value of 1 sends the user
     * to the main screen after a successful save, and any nonzero value routes back to the login
     * screen on back press.
     */
    @Autowired
    public int isFromLogin;// 1 登录后跳转

    RecyclerView user_info_rv;
    private View user_info_top; // 用户头像布局
    private View user_info_bottom;

    private CheckBox agree_info_cb;
    private BaseTextView id_info_tv;
    private Button save_btn;

    List<UserFields.FieldListBean> userInfoList = new ArrayList<>();
    private UserInfoAdapter userInfoAdapter;

    private UserFields userInfo;
    /**
     * Row last tapped. onActivityResult writes the edited text into it, so itemClickListener must
     * set it before the editor returns.
     */
    private UserFields.FieldListBean userInfoBean;

    /**
     * First picker column. options2Items holds one city-name list per entry here, at the same
     * index, and stays empty for single-level pickers.
     */
    private List<UserFields.FieldListBean.FieldValuesBean> options1Items = new ArrayList<>();//下面的显示的list
    private List<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * When true, rows are editable, the footer is added and the save action submits. When false,
     * the save action opens a new copy of this screen instead.
     */
    protected boolean canEdit = true;// 是否可编辑

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        // Injection must run first so isFromLogin holds the intent value before any later handler
        // reads it.
        ARouter.getInstance().inject(this);
        user_info_rv = findViewById(R.id.user_info_rv);
        initEmptyViewLayout(user_info_rv);
        setToolBarTitle(getResources().getString(R.string.user_info));
        getRightView().setText(getResources().getString(R.string.update));
        getRightView().setOnClickListener(v -> {
            clickModify();
        });
        // configViews may overwrite the title and right button text set just above.
        configViews();
    }


    @SuppressLint("InflateParams")
    protected void configViews() {
        user_info_rv.setLayoutManager(new LinearLayoutManager(this));
        user_info_top = LayoutInflater.from(this).inflate(R.layout.user_info_top, null);// header view
        BaseImageView user_image_iv = user_info_top.findViewById(R.id.user_image_iv);
        GlideUtils.setUserImage(this, BaseSp.getInstance().getLoginPic(), user_image_iv);

        BaseTextView user_name_tv = user_info_top.findViewById(R.id.user_name_tv);
        user_name_tv.setText(BaseSp.getInstance().getLoginName());
        // In edit mode the toolbar button is made invisible but keeps its click listener, so
        // saving goes through the footer button.
        if (canEdit) {
            setToolBarTitle(getResources().getString(R.string.modify_user_info));
            getRightView().setVisibility(View.INVISIBLE);
            getRightView().setText(getResources().getString(R.string.save));
            getRightView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.user_save_icon), null, null, null);
        }

    }

    @Override
    public void initData() {
        mPresenter.getData();
    }


    /**
     * True when the server flags the consent notice for display. It reads userInfo, so it is only
     * valid after setUserInfo.
     */
    private boolean containAgreeInfo() {
        return userInfo.getIsShowNotice() == UserUtils.IS_ALLOW_MODIFY;
    }

    private boolean containIdCard() {
        return !StringUtil.isEmpty(userInfo.getIdCardTip());
    }

    @SuppressLint("InflateParams")
    private void initBottom() {
        // The footer always gets the save button. The consent row is set up only when the notice
        // is shown and the ID card row only when a tip exists; otherwise those rows are set to
        // GONE rather than removed.
        user_info_bottom = LayoutInflater.from(this).inflate(R.layout.user_info_bottom, null);// set bottom view
        LinearLayout agree_info_ll = user_info_bottom.findViewById(R.id.agree_info_ll);
        LinearLayout id_card_ll = user_info_bottom.findViewById(R.id.id_card_ll);
        save_btn = user_info_bottom.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(v -> {
            clickModify();
        });
        if (containAgreeInfo()) {
            agree_info_cb = user_info_bottom.findViewById(R.id.agree_info_cb);
            BaseTextView agree_info_tv = user_info_bottom.findViewById(R.id.agree_info_tv);
            // The whole consent text is one clickable span that opens a dialog showing the notice
            // text from userInfo.
            SpannableString sp = new SpannableString(getString(R.string.user_info_agree));
            sp.setSpan(new ClickableSpan() {
                @Override //设置文字颜色
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.exam_list_status_color));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    DialogUtils.showADDialog(UserInfoActivity.this, getDialogTitle());
                }
            }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight color keeps a tap from drawing a colored background behind
            // the span.
            agree_info_tv.setHighlightColor(0);
            agree_info_tv.setText(sp);
            agree_info_tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            agree_info_ll.setVisibility(View.GONE);
        }
        // id_info_tv is only looked up when a tip exists, and initAdapter sets its text under the
        // same condition.
        if (!containIdCard()) {
            id_card_ll.setVisibility(View.GONE);
        } else {
            id_info_tv = user_info_bottom.findViewById(R.id.id_info_tv);
        }
    }

    void clickModify() {
        if (canEdit) {
            saveUserInfo();
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
    }

    private String getDialogTitle() {
        return userInfo.getNotice();
    }

    private void saveUserInfo() {
        // Rows are validated in list order, and checking stops at the first failure with a toast,
        // so only one message shows per attempt.
        HashMap<String, String> map = new HashMap<>();
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        for (int i = 0; i < userInfoList.size(); i++) {
            UserFields.FieldListBean bean = userInfoList.get(i);
            // A required row with no value fails first. Optional empty rows are skipped and are
            // not sent.
            if (bean.getIsNecessary() == UserUtils.IS_ALLOW_MODIFY && StringUtil.isEmpty(bean.getUserFieldValue())) {
                showMsg(bean.getFieldName() + "不能为空");
                return;
            }
            if (!StringUtil.isEmpty(bean.getUserFieldValue())) {
                // Phone values must have exactly 11 characters, ID card values 15 or 18, and email
                // values must match the pattern above. Other field types pass with any non-empty
                // value; for example, a 16-character ID card fails.
                if ((bean.getFieldType() == UserUtils.USER_INFO_TYPE_PHONE && bean.getUserFieldValue().length() != 11)
                        || (bean.getFieldType() == UserUtils.USER_INFO_TYPE_EMAIL && !p.matcher(bean.getUserFieldValue()).matches())
                        || (bean.getFieldType() == UserUtils.USER_INFO_TYPE_IDCARD && bean.getUserFieldValue().length() != 18 &&
                        bean.getUserFieldValue().length() != 15)) {
                    showMsg("请输入正确的" + bean.getFieldName());
                    return;
                }
                // Sends the chosen id, not the display text, keyed by the field's server name. For
                // picker rows this is the option value, and for edited rows it is the typed text;
                // a repeated key keeps the later row.
                map.put(bean.getEuiFiledName(), bean.getChoosedId()); // 处理字段
            }
        }
        // Consent is checked only after all fields pass. agree_info_cb is bound exactly when
        // containAgreeInfo is true, because initBottom uses the same test.
        if (containAgreeInfo() && !agree_info_cb.isChecked()) {
            showMsg("请" + getString(R.string.user_info_agree));
            return;
        }
        // With no filled rows, nothing is sent and the success message still shows, without
        // running submitSuccess.
        if (map.size() == 0) {
            showMsg(getResources().getString(R.string.save_success));
            return;
        }
        mPresenter.submitInfo(JSON.toJSONString(map));

    }


    @Override
    public void itemClickListener(int position, UserFields.FieldListBean userInfoBean) {// item 点击事件
        this.userInfoBean = userInfoBean;
        // A row the server marks as not modifiable only shows a toast. An editable row with option
        // values opens the picker; any other editable row opens the text editor, whose result
        // returns through onActivityResult.
        if (userInfoBean.getIsAllowModify() == UserUtils.IS_ALLOW_MODIFY) {
            if (userInfoBean.getFieldValues() != null && userInfoBean.getFieldValues().size() > 0) {
                // 有可选值时用选择器
                initOptionPicker(userInfoBean.getEuiFiledName(), userInfoBean);
            } else {
                RouterUtils.goUserInfoEditActivity(this, userInfoBean.getFieldType(), userInfoBean.getUserFieldValue(),
                        userInfoBean.getFieldName(), userInfoBean.getFieldLength());
            }
        } else {
            showMsg(userInfoBean.getFieldName() + "不能修改");
        }

    }


    private void initOptionPicker(final String euiFiledName, final UserFields.FieldListBean userInfoBean) {

        // Both lists are shared with the picker callback, so they are rebuilt from this row each
        // time the picker opens.
        options1Items.clear();
        options2Items.clear();
        options1Items.addAll(userInfoBean.getFieldValues());
        // City lists are built only when the row's field name equals UserUtils.ID_CARD; otherwise
        // the picker has one column.
        if (isAreaData(euiFiledName)) { // 地区赋值
            initCityData(userInfoBean);
        }

        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            String tx;
            // The callback reads options1Items and options2Items when the user confirms, so their
            // contents at that moment decide the result.
            if (options2Items.size() == 0) {// 无市级数据
                tx = options1Items.get(options1).getPickerViewText();
                userInfoBean.setChoosedId(options1Items.get(options1).getFieldVal());
            } else {
                tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                // An empty city entry comes from a province with no children in initCityData, so
                // the province value itself is chosen.
                if (StringUtil.isEmpty(options2Items.get(options1).get(options2))) {
                    userInfoBean.setChoosedId(options1Items.get(options1).getFieldVal());
                } else if (options2 < options1Items.get(options1).getFieldChildren().size()) {
                    userInfoBean.setChoosedId(options1Items.get(options1).getFieldChildren().get(options2)
                            .getFieldVal());
                } else {
                    userInfoBean.setChoosedId(options1Items.get(options1).getFieldChildren()
                            .get(options1Items.get(options1).getFieldChildren().size() - 1)
                            .getFieldVal());
                }
            }

            // The displayed value joins province and city text with no separator. initAdapter then
            // only refreshes, since the adapter already exists.
            userInfoBean.setUserFieldValue(tx);
            initAdapter();
        })
                .setTitleText(userInfoBean.getFieldName())// 标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")//设置选择的三级单位
                .build();

        if (!StringUtil.isEmpty(userInfoBean.getUserFieldValue())) {
            setDefaultChoose(userInfoBean, pvOptions, userInfoBean.getUserFieldValue(), isAreaData(euiFiledName));
        }
        // Must match initCityData: the picker gets two linked columns only when city lists were
        // built.
        if (options2Items.size() == 0) {// 无市级数据
            pvOptions.setPicker(options1Items);//条件选择器
        } else {
            pvOptions.setPicker(options1Items, options2Items);//二级联动
        }
        pvOptions.show();
    }

    /**
     * Selects the option whose text equals the current value. Every option is checked, so the last
     * match wins, and for area data a matching city sets both indices.
     */
    private void setDefaultChoose(UserFields.FieldListBean userInfoBean, OptionsPickerView pvOptions, String userFieldValue, boolean isAreaData) {
        for (int i = 0; i < userInfoBean.getFieldValues().size(); i++) {
            UserFields.FieldListBean.FieldValuesBean bean = userInfoBean.getFieldValues().get(i);
            if (userFieldValue.equals(bean.getFieldText())) {
                pvOptions.setSelectOptions(i);
            }
            if (isAreaData) {
                for (int j = 0; j < bean.getFieldChildren().size(); j++) {
                    if (userFieldValue.equals(bean.getFieldChildren().get(j).getFieldText())) {
                        pvOptions.setSelectOptions(i, j);
                    }
                }
            }
        }
    }

    private boolean isAreaData(String euiFiledName) {
        return euiFiledName.equals(UserUtils.ID_CARD);
    }

    /**
     * Adds one city-name list per province, in the same order as options1Items. A province with no
     * children gets a single empty string so its column is never empty.
     */
    private void initCityData(UserFields.FieldListBean userInfoBean) {
        for (int i = 0; i < userInfoBean.getFieldValues().size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            if (userInfoBean.getFieldValues().get(i).getFieldChildren().size() == 0) {
                cityList.add("");
            } else {
                for (int j = 0; j < userInfoBean.getFieldValues().get(i).getFieldChildren().size(); j++) {//遍历该省份的所有城市
                    cityList.add(userInfoBean.getFieldValues().get(i).getFieldChildren().get(j).getFieldText());
                }
            }

            options2Items.add(cityList);//添加城市列表

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is what UserInfoEditActivity.save sets. The typed text becomes both the
        // displayed value and the submitted id of the row last tapped.
        if (resultCode == 1 && data != null) {
            String content = data.getStringExtra("data");
            userInfoBean.setUserFieldValue(content);
            userInfoBean.setChoosedId(content);
            initAdapter();
        }
    }

    @Nullable
    @Override
    protected UserInfoPresenter initPresenter() {
        // Built with the shared preferences instance and the HTTP helper from the module's
        // provider.
        return new UserInfoPresenter(BaseSp.getInstance(), UserInfoProviderImp.getInstance().getOkhttpUtils());
    }

    @Override
    public void setUserInfo(UserFields userInfo) {
        // userInfo must be set before initAdapter, because building the footer reads it through
        // containAgreeInfo and containIdCard.
        this.userInfo = userInfo;
        userInfoList.clear();
        userInfoList.addAll(userInfo.getFieldList());
        initAdapter();
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }


    public void initAdapter() {
        // The first call creates the adapter with the header and, in edit mode, the footer. Later
        // calls only notify changes, so the header and footer are built once.
        if (userInfoAdapter == null) {
            userInfoAdapter = new UserInfoAdapter(userInfoList);
            userInfoAdapter.setCanEdit(canEdit);
            userInfoAdapter.addHeaderView(user_info_top);
            if (canEdit) {
                initBottom();
                userInfoAdapter.addFooterView(user_info_bottom);
                if (containIdCard()) {
                    id_info_tv.setText(userInfo.getIdCardTip());
                }
            }
            userInfoAdapter.setItemClickListener(this);
            user_info_rv.setAdapter(userInfoAdapter);
        } else {
            userInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void hideOtherLoading() {

    }

    @Override
    public void submitSuccess() {
        showMsg(getResources().getString(R.string.save_success));
        // Clears the must-supply flag and marks the info as filled in preferences before leaving.
        BaseSp.getInstance().setMustSupply(false);
        BaseSp.getInstance().setIsInfd(true);
        if (isFromLogin == 1) { // 登录后跳转
            RouterUtils.intentMainActivity();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Any nonzero flag opens the login screen first; the screen still closes through super.
        if (isFromLogin != 0) {
            RouterUtils.goStudentLoginActivity(this); // 从登录进入时返回登录页
        }
        super.onBackPressed();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Reloads the data after the error view's button is pressed.
        mPresenter.getData();
    }
}
