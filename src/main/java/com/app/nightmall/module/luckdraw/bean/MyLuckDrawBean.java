/*
 * Holds a list of draw entries. Each DataDTO has an id, a name, a picture, a member state and four
 * price strings, all text, plus endTimeCount as a long. Getters return "" for null text and a new
 * empty list for a null list, without storing either substitute.
 */
package com.app.nightmall.module.luckdraw.bean;

import java.util.ArrayList;
import java.util.List;

public class MyLuckDrawBean {

    public List<DataDTO> data;

    /**
     * Unlike the wrapper getters in LuckDrawBean and LuckDrawGoodsBean, this does not store the
     * empty list it returns. So getData().add(x) on an empty bean is discarded and data stays
     * null.
     */
    public List<DataDTO> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        public String id;
        public String drawName;
        public String priceJpy;
        public String priceJpyDraw;
        public String priceRmb;
        public String priceRmbDraw;
        public String goodsPicture;
        public String memberState;
        /**
         * Primitive long, so a missing value reads as 0 and cannot be told apart from a real 0.
         */
        public long endTimeCount;

        /**
         * The getters and setters are ordered differently from the fields, but each pair reads and
         * writes only its own field.
         */
        public String getPriceRmb() {
            return priceRmb == null ? "" : priceRmb;
        }

        public void setPriceRmb(String priceRmb) {
            this.priceRmb = priceRmb;
        }

        public long getEndTimeCount() {
            return endTimeCount;
        }

        public void setEndTimeCount(long endTimeCount) {
            this.endTimeCount = endTimeCount;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDrawName() {
            return drawName == null ? "" : drawName;
        }

        public void setDrawName(String drawName) {
            this.drawName = drawName;
        }

        public String getGoodsPicture() {
            return goodsPicture == null ? "" : goodsPicture;
        }

        public void setGoodsPicture(String goodsPicture) {
            this.goodsPicture = goodsPicture;
        }

        public String getPriceJpy() {
            return priceJpy == null ? "" : priceJpy;
        }

        public void setPriceJpy(String priceJpy) {
            this.priceJpy = priceJpy;
        }

        public String getPriceJpyDraw() {
            return priceJpyDraw == null ? "" : priceJpyDraw;
        }

        public void setPriceJpyDraw(String priceJpyDraw) {
            this.priceJpyDraw = priceJpyDraw;
        }

        public String getPriceRmbDraw() {
            return priceRmbDraw == null ? "" : priceRmbDraw;
        }

        public void setPriceRmbDraw(String priceRmbDraw) {
            this.priceRmbDraw = priceRmbDraw;
        }

        public String getMemberState() {
            return memberState == null ? "" : memberState;
        }

        public void setMemberState(String memberState) {
            this.memberState = memberState;
        }
    }
}
