/*
 * Holds a two-level tree: data lists the second-level categories, each with an id, a name and its
 * own list of third-level categories with pictures. Every getter turns null into "" or a new empty
 * list, so a loop over getData and then over each getGoodsCategoryDTOList never meets null.
 */
package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-level categories under one first-level category, each with its third-level list
 * (appApi/goodsCategory/second).
 */
public class CategorySecondBean {

    public List<DataDTO> data;

    /**
     * The empty list returned for a null data is new on each call and is not stored back into the
     * field.
     */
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
        public List<GoodsCategoryDTO> goodsCategoryDTOList;

        public String getId() {
            if (id == null) return "";
            return id;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }

        /**
         * A second-level category with no children gives an empty list here, so nested loops just
         * skip it; only the setter stores a list.
         */
        public List<GoodsCategoryDTO> getGoodsCategoryDTOList() {
            if (goodsCategoryDTOList == null) return new ArrayList<>();
            return goodsCategoryDTOList;
        }

        public void setGoodsCategoryDTOList(List<GoodsCategoryDTO> goodsCategoryDTOList) {
            this.goodsCategoryDTOList = goodsCategoryDTOList;
        }

        /**
         * A third-level category entry; all three getters return "" for null.
         */
        public static class GoodsCategoryDTO {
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
}
