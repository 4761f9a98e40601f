/*
 * Holds one home course payload: four string flags and a list of goods entries, each a nested
 * GoodsListBean. It implements NoPageInterface so a no-page list can read the entries through
 * getList, which hands back goodsList unchanged. isDrag turns the raw isDrag string into a
 * boolean, and GoodsListBean.getType fills in a value when type is absent.
 */
package com.allenex.lib.list_module.bean;

import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;

import java.util.List;

public class HomeCourseBean implements NoPageInterface<HomeCourseBean.GoodsListBean> {
    /**
     * The flags stay raw strings. Only isDrag is read back as a boolean here; isPop, popType and
     * popTime are returned exactly as stored.
     */
    private String isDrag;
    private String isPop;
    private String popType;
    private String popTime;
    private List<GoodsListBean> goodsList;

    public String getIsDrag() {
        return isDrag;
    }

    /**
     * Returns false only for the exact string "0". Null, "1" or "" all give true, so a payload
     * with no isDrag value counts as draggable.
     */
    public boolean isDrag() {
        return !(getIsDrag() != null && getIsDrag().equals("0"));
    }

    public void setIsDrag(String isDrag) {
        this.isDrag = isDrag;
    }

    public String getIsPop() {
        return isPop;
    }

    public void setIsPop(String isPop) {
        this.isPop = isPop;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public String getPopTime() {
        return popTime;
    }

    public void setPopTime(String popTime) {
        this.popTime = popTime;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public String toString() {
        return "HomeCourseBean{" +
                "isDrag='" + isDrag + '\'' +
                ", isPop='" + isPop + '\'' +
                ", popType='" + popType + '\'' +
                ", popTime='" + popTime + '\'' +
                ", goodsList=" + goodsList +
                '}';
    }

    /**
     * Needed by NoPageInterface. It returns the same list reference as getGoodsList, so it is null
     * when setGoodsList was never called or was given null.
     */
    @Override
    public List<GoodsListBean> getList() {
        return getGoodsList();
    }

    /**
     * One goods entry. All fields are strings with plain accessors, except getType, which applies
     * a default.
     */
    public static class GoodsListBean {
        private String userPlanId;
        private String goodsId;
        private String planName;
        private String planId;
        private String classTeacherName;
        private String type;
        private String goodsName;
        private String userGoodsId;
        private String appPic;

        public String getAppPic() {
            return appPic;
        }

        public void setAppPic(String appPic) {
            this.appPic = appPic;
        }

        public String getUserPlanId() {
            return userPlanId;
        }

        public void setUserPlanId(String userPlanId) {
            this.userPlanId = userPlanId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getClassTeacherName() {
            return classTeacherName;
        }

        public void setClassTeacherName(String classTeacherName) {
            this.classTeacherName = classTeacherName;
        }

        /**
         * A null type is reported as "2", so callers of getType never get null. A type of "" is
         * still returned as "".
         */
        public String getType() {
            if (type == null) {
                return "2";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getUserGoodsId() {
            return userGoodsId;
        }

        public void setUserGoodsId(String userGoodsId) {
            this.userGoodsId = userGoodsId;
        }

        @Override
        public String toString() {
            // Prints the raw type field, so a missing type shows as type='null' here while getType
            // returns "2". appPic is not printed.
            return "GoodsListBean{" +
                    "userPlanId='" + userPlanId + '\'' +
                    ", goodsId='" + goodsId + '\'' +
                    ", planName='" + planName + '\'' +
                    ", planId='" + planId + '\'' +
                    ", classTeacherName='" + classTeacherName + '\'' +
                    ", type='" + type + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", userGoodsId='" + userGoodsId + '\'' +
                    '}';
        }
    }
}
