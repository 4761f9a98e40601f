/*
 * Carries one goods and its wrong-answer count as plain strings, with no parsing or checks.
 */
package com.allenex.lib.list_module.bean;

/**
 * A goods with the number of questions the student got wrong in it.
 */
public class WrongRecordBean {

    private String goodsId;
    private String goodsName;
    /**
     * Kept as text, so it can be shown as received but must be parsed before any arithmetic.
     */
    private String wrongCount;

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

    public String getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(String wrongCount) {
        this.wrongCount = wrongCount;
    }
}
