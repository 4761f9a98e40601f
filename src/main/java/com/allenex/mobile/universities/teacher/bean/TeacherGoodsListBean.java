/*
 * Holds the teacher's course list as parsed from the server reply: a single goodsList whose
 * entries are each a goods course or a class plan, according to their type string, with nested
 * class names and menu entries. The outer bean hands that same list to the unpaged list machinery
 * through getList, so a screen lists exactly goodsList. Every field is a plain string or list,
 * copied in and out unchanged, and nothing here checks the type or fills in missing ids.
 */
package com.allenex.mobile.universities.teacher.bean;

import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;

import java.util.List;

/**
 * The teacher's courses (v2/partnerTeacherClassGoods/listTeacherGoodsByUserId): goods courses and
 * class plans, listed unpaged.
 */
public class TeacherGoodsListBean implements NoPageInterface<TeacherGoodsListBean.GoodsListBean> {
    /**
     * Null until set, and then getGoodsList and getList both return null; nothing here puts an
     * empty list in its place.
     */
    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * The NoPageInterface hook returns the same list object as getGoodsList, so a change made
     * through either getter is seen by both.
     */
    @Override
    public List<GoodsListBean> getList() {
        return goodsList;
    }

    /**
     * A goods course (type "2": goodsId, goodsName, teacherClassGoodsId) or a class plan (type "1":
     * ccPlanId, ccPlanName, teacherClassCcId), with its classes and the entries of its menu.
     */
    public static class GoodsListBean {
        /**
         * A string, not a number. The getters below return whatever was set, so reading a goods
         * entry through getCcPlanId gives null unless the reply carried that value.
         */
        private String type;
        private String goodsId;
        private String goodsName;
        private String ccPlanId;
        private String ccPlanName;
        private String teacherClassGoodsId;
        private String teacherClassCcId;
        /**
         * Both lists are null when absent, not empty, so callers that iterate them must check for
         * null first.
         */
        private List<ClassListBean> classList;
        private List<MenuListBean> menuList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCcPlanId() {
            return ccPlanId;
        }

        public void setCcPlanId(String ccPlanId) {
            this.ccPlanId = ccPlanId;
        }

        public String getCcPlanName() {
            return ccPlanName;
        }

        public void setCcPlanName(String ccPlanName) {
            this.ccPlanName = ccPlanName;
        }

        public String getTeacherClassGoodsId() {
            return teacherClassGoodsId;
        }

        public void setTeacherClassGoodsId(String teacherClassGoodsId) {
            this.teacherClassGoodsId = teacherClassGoodsId;
        }

        public String getTeacherClassCcId() {
            return teacherClassCcId;
        }

        public void setTeacherClassCcId(String teacherClassCcId) {
            this.teacherClassCcId = teacherClassCcId;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        public void setMenuList(List<MenuListBean> menuList) {
            this.menuList = menuList;
        }

        public static class ClassListBean {
            private String className;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }

        /**
         * A menu entry: type "1" homework, "2" tests, "3" sign-in, "4" course.
         */
        public static class MenuListBean {
            private String menuName;
            /**
             * Distinct from GoodsListBean.type: the same strings "1" and "2" mean different things
             * here, homework and tests rather than class plan and goods course.
             */
            private String type;

            public String getMenuName() {
                return menuName;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
