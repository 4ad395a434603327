/*
 * Holds the banner list response: a list of banners whose text getters return "" instead of null,
 * and whose list getter returns an empty list when data is missing. Callers can therefore loop
 * over banners and branch on their fields without null checks.
 */
package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banners (appApi/banner). bannerType 2 opens content as a web page, 3 opens goodsId,
 * 4 opens the category goodsCategoryId; categoryIds holds the category ids as JSON array text.
 */
public class BannerBean {

    public List<DataDTO> data;

    /**
     * When data is null this returns a new empty list that is not stored, so adding to the
     * returned list does not fill data.
     */
    public List<DataDTO> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * A primitive, so a banner without a type reads as 0, which matches none of the types 2, 3
         * or 4 and opens nothing through them.
         */
        public int bannerType;
        public String content;
        public String bannerName;
        public String goodsId;
        public String categoryIds;
        public String goodsCategoryId;
        public String categorySecond;
        public String categoryFirst;
        public String url;
        public String imageUrl;

        public int getBannerType() {
            return bannerType;
        }

        public String getContent() {
            if (content == null) return "";
            return content;
        }

        public String getBannerName() {
            if (bannerName == null) return "";
            return bannerName;
        }

        public String getGoodsId() {
            if (goodsId == null) return "";
            return goodsId;
        }

        /**
         * Returns "" when the field is missing, and "" is not JSON array text, so code that parses
         * the result has to handle that case.
         */
        public String getCategoryIds() {
            if (categoryIds == null) return "";
            return categoryIds;
        }

        public String getGoodsCategoryId() {
            if (goodsCategoryId == null) return "";
            return goodsCategoryId;
        }

        public String getCategorySecond() {
            if (categorySecond == null) return "";
            return categorySecond;
        }

        public String getCategoryFirst() {
            if (categoryFirst == null) return "";
            return categoryFirst;
        }

        public String getUrl() {
            if (url == null) return "";
            return url;
        }

        public String getImageUrl() {
            if (imageUrl == null) return "";
            return imageUrl;
        }
    }
}
