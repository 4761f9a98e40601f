/*
 * Carries the profile form a school defines together with the user's current answers: the notice
 * settings, then one entry per field with its kind, limits, flags and stored value. Choice fields
 * list their options, and an option may nest one level of children, so an area is picked as
 * province and then city. Options serve directly as picker items, showing fieldText while fieldVal
 * is the value stored. choosedId holds the value picked on the device, kept apart from the value
 * that came from the server.
 */
package com.alribex.lib.userinfo_module.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile fields a school asks its students for (v2/partnerField/listPartnerField), with the
 * user's current values.
 */
public class UserFields {

    /**
     * 1: the agreement row with the notice is shown under the fields.
     */
    private int isShowNotice;
    private String notice;
    private String idCardTip;
    /**
     * Starts as an empty list, so a bean built without a field list returns an empty list rather
     * than null; setFieldList can still put null in.
     */
    private List<FieldListBean> fieldList = new ArrayList<>();

    public int getIsShowNotice() {
        return isShowNotice;
    }

    public void setIsShowNotice(int isShowNotice) {
        this.isShowNotice = isShowNotice;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIdCardTip() {
        return idCardTip;
    }

    public void setIdCardTip(String idCardTip) {
        this.idCardTip = idCardTip;
    }

    public List<FieldListBean> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<FieldListBean> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * One field of the form. All flags are ints and all values are strings, returned exactly as
     * they were set.
     */
    public static class FieldListBean {
        private String fieldName;
        /**
         * The key the value is saved under.
         */
        private String euiFiledName;
        /**
         * UserUtils.USER_INFO_TYPE_*.
         */
        private int fieldType;
        /**
         * fieldLength, isNecessary and isAllowModify default to 0 when never set, so a missing
         * flag reads the same as an explicit 0.
         */
        private int fieldLength;
        private int isNecessary;
        private int isAllowModify;
        /**
         * The stored value (an option's fieldVal for option fields); the screen turns it into the
         * text shown.
         */
        private String userFieldValue;
        /**
         * The value to save; kept on the client only.
         */
        private String choosedId;
        /**
         * Null until set, unlike an option's children list, so a field sent without options gives
         * null here.
         */
        private List<FieldValuesBean> fieldValues;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getEuiFiledName() {
            return euiFiledName;
        }

        public void setEuiFiledName(String euiFiledName) {
            this.euiFiledName = euiFiledName;
        }

        public int getFieldType() {
            return fieldType;
        }

        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }

        public int getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(int fieldLength) {
            this.fieldLength = fieldLength;
        }

        public int getIsNecessary() {
            return isNecessary;
        }

        public void setIsNecessary(int isNecessary) {
            this.isNecessary = isNecessary;
        }

        public int getIsAllowModify() {
            return isAllowModify;
        }

        public void setIsAllowModify(int isAllowModify) {
            this.isAllowModify = isAllowModify;
        }

        public String getUserFieldValue() {
            return userFieldValue;
        }

        public void setUserFieldValue(String userFieldValue) {
            this.userFieldValue = userFieldValue;
        }

        public String getChoosedId() {
            return choosedId;
        }

        public void setChoosedId(String choosedId) {
            this.choosedId = choosedId;
        }

        public List<FieldValuesBean> getFieldValues() {
            return fieldValues;
        }

        public void setFieldValues(List<FieldValuesBean> fieldValues) {
            this.fieldValues = fieldValues;
        }

        /**
         * An option of a choice field; an area option (province) holds its cities as children.
         */
        public static class FieldValuesBean implements IPickerViewData {
            private String fieldVal;
            private String fieldText;
            /**
             * Initialised empty, so an option with no children gives an empty list rather than
             * null.
             */
            private List<FieldChildrenBean> fieldChildren = new ArrayList<>();

            public String getFieldVal() {
                return fieldVal;
            }

            public void setFieldVal(String fieldVal) {
                this.fieldVal = fieldVal;
            }

            public String getFieldText() {
                return fieldText;
            }

            public void setFieldText(String fieldText) {
                this.fieldText = fieldText;
            }

            public List<FieldChildrenBean> getFieldChildren() {
                return fieldChildren;
            }

            public void setFieldChildren(List<FieldChildrenBean> fieldChildren) {
                this.fieldChildren = fieldChildren;
            }

            /**
             * Ties the option to the picker: the picker shows fieldText, while fieldVal stays
             * available to the caller.
             */
            @Override
            public String getPickerViewText() {
                return fieldText;
            }

            /**
             * A child option with the same value and text pair as its parent option; unlike the
             * parent, it does not implement IPickerViewData.
             */
            public static class FieldChildrenBean {
                private String fieldVal;
                private String fieldText;

                public String getFieldVal() {
                    return fieldVal;
                }

                public void setFieldVal(String fieldVal) {
                    this.fieldVal = fieldVal;
                }

                public String getFieldText() {
                    return fieldText;
                }

                public void setFieldText(String fieldText) {
                    this.fieldText = fieldText;
                }
            }
        }
    }
}
