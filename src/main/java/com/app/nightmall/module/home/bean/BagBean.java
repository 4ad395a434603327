package com.app.nightmall.module.home.bean;

import java.util.List;

/**
 * The first-level categories of the lucky-bag strip on the home page (appApi/goodsCategory/first).
 * HomeFragment reads the data field directly, so the response must carry it.
 */
public class BagBean {

    public List<DataDTO> data;

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        public String id;
        public String name;
        public String picUrl;

        public String getId() {
            if (id == null) return "";
            return id;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }

        public String getPicUrl() {
            if (picUrl == null) return "";
            return picUrl;
        }
    }
}
