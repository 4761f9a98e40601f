/*
 * Loads the current user's field list from the API and hands it to the view, and sends edited info
 * back. Each request is registered through addSubscribe, reads the user id from baseSp, applies
 * RxUtils.simpleTransformer and shows a loading state on subscribe. After a load, changeData
 * rewrites each field's stored code into display text in place, and only then does setUserInfo
 * pass the object on. mView must be attached before getData or submitInfo runs, because every
 * callback dereferences it.
 */
package com.alribex.lib.userinfo_module.info;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.http.UserInfoApiService;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;

public class UserInfoPresenter extends BaseRxPresenter<UserInfoContract.UserInfoContractView> implements UserInfoContract.UserInfoContractPresenter {

    private final UserInfoApiService userInfoApiService;
    private BaseSp baseSp;

    /**
     * Package-private; the caller supplies the preferences wrapper that yields the user id and the
     * API service that performs both requests.
     */
    UserInfoPresenter(BaseSp baseSp, UserInfoApiService userInfoApiService) {
        this.baseSp = baseSp;
        this.userInfoApiService = userInfoApiService;
    }

    @Override
    public void attachView(UserInfoContract.UserInfoContractView view) {
        super.attachView(view);
    }

    @Override
    public void getData() {


        // The success callback runs showContent, then changeData mutates the fields, then
        // setUserInfo, so the view only receives values already translated to text. Failures go to
        // RxUtils.SimpleDealThrowable with the view.
        addSubscribe(
                userInfoApiService
                .getUserInfo(baseSp.getUserId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(userFields -> {
                    mView.showContent();
                    changeData(userFields);
                    mView.setUserInfo(userFields);
                },
                        new RxUtils.SimpleDealThrowable(mView))
        );
    }

    @Override
    public void submitInfo(String userInfo) {

        // Unlike getData, this uses the dialog loading indicator, and doFinally dismisses it after
        // either success or failure. All three error categories end the same way, as a toast of
        // the exception message.
        addSubscribe(
                userInfoApiService
                        .saveUserBaseInfo(baseSp.getUserId(), userInfo)
                        .compose(RxUtils.simpleTransformer())
                        .doOnSubscribe(disposable -> mView.showDialogLoading())
                        .doFinally(() -> mView.dismissDialogLoading())
                        .subscribe(
                                s -> mView.submitSuccess(), new RxUtils.DealThrowable(mView) {
                                    @Override
                                    protected void netError(Throwable e) {
                                        mView.showToast(e.getMessage());
                                    }

                                    @Override
                                    protected void dataError(Throwable e) {
                                        mView.showToast(e.getMessage());
                                    }

                                    @Override
                                    protected void otherError(Throwable e) {
                                        mView.showToast(e.getMessage());
                                    }
                                })
        );
    }

    /**
     * Copies the raw value into choosedId before overwriting userFieldValue with readable text, so
     * the selected option id survives. Example: value "12" against an option with text "A" whose
     * child has val "12" and text "B" becomes "AB". An option without children, with val "12" and
     * text "C", gives "C". Fields with an empty value, or no options, keep their value.
     */
    private void changeData(UserFields userFields) {
        for (int i = 0; i < userFields.getFieldList().size(); i++) {
            UserFields.FieldListBean fieldListBean = userFields.getFieldList().get(i);

            if (!StringUtil.isEmpty(fieldListBean.getUserFieldValue())) {
                fieldListBean.setChoosedId(fieldListBean.getUserFieldValue());
            }

            if (!StringUtil.isEmpty(fieldListBean.getUserFieldValue()) && fieldListBean.getFieldValues() != null && fieldListBean.getFieldValues().size() > 0) {
                for (int j = 0; j < fieldListBean.getFieldValues().size(); j++) {
                    UserFields.FieldListBean.FieldValuesBean fieldValues = fieldListBean.getFieldValues().get(j);
                    // An option that has children is matched only through its children's values;
                    // its own fieldVal is not compared in this branch.
                    if (fieldValues.getFieldChildren() != null && fieldValues.getFieldChildren().size() > 0) {
                        for (int k = 0; k < fieldValues.getFieldChildren().size(); k++) {
                            if (isEqual(fieldListBean.getUserFieldValue(), fieldValues.getFieldChildren().get(k).getFieldVal())) {
                                fieldListBean.setUserFieldValue(fieldValues.getFieldText() + fieldValues.getFieldChildren().get(k).getFieldText());
                            }
                        }
                    } else {
                        if (isEqual(fieldListBean.getUserFieldValue(), fieldValues.getFieldVal()))
                            fieldListBean.setUserFieldValue(fieldValues.getFieldText());
                    }
                }
            }
        }
    }

    /**
     * Calls equals on the first argument, so it must be non-null; changeData reaches this only
     * after checking that value with StringUtil.isEmpty.
     */
    private boolean isEqual(String fieldVal, String fieldVal1) {
        return fieldVal.equals(fieldVal1);
    }
}
