package com.app.nightmall.module.home.bean;

import java.util.List;

/**
 * The hot search words (appApi/everyoneSearch); isHot marks the ones shown with a flame.
 */
public class HotSearchBean {

    public List<DataDTO> data;

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        public String goodsName;
        public boolean isHot;

        public String getGoodsName() {
            if (goodsName == null) return "";
            return goodsName;
        }
    }
}
