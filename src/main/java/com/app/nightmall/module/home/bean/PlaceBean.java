package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The places goods ship from (appApi/payment/place). A place's name is the value the goods
 * filters send as placeOfDispatch.
 */
public class PlaceBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        public String id;
        public String name;

        public String getId() {
            if (id == null) return "";
            return id;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }
    }
}
