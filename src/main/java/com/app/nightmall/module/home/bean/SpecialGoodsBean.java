package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of special goods (appApi/specialGoods/threeDay). Each item has the shape of a goods list
 * item, so it takes GoodsBean's fields and null-safe getters.
 */
public class SpecialGoodsBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO extends GoodsBean.DataDTO {
    }
}
