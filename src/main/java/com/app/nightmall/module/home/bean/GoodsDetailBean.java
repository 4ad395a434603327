/*
 * Holds the detail response for one goods item: plain text fields, two flags, and lists of
 * pictures, labels, properties, explanation tabs, promotions and SKUs. Text getters return "" and
 * list getters a new empty list in place of null, so the detail screen can bind fields without
 * null checks. getData and the primitive fields are the exceptions: getData can return null, and a
 * boolean or int left unset reads as false or 0.
 */
package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods item with everything the detail screen shows (appApi/goods/{id}). Text values stay
 * as received; goodsSpecificationInfo and each SKU's specValue are JSON array text.
 */
public class GoodsDetailBean {

    public DataDTO data;

    /**
     * Returns null when the response lacks data, so callers test it before reading any field.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        public String id;
        public String name;
        public String defaultUrl;
        public String categoryId;
        /**
         * Kept as text rather than a boolean, so callers compare the string; a missing value reads
         * as "".
         */
        public String isOnCollection;
        /**
         * getGoodsSpecificationInfo turns null into "", which is not JSON array text, so a parser
         * of this value has to handle "".
         */
        public String goodsSpecificationInfo;
        public String luckDrawGoodsId;
        public String drawState;
        public String service;
        public String shareUrl;
        /**
         * buyCount and collectionCount are text, so arithmetic on them needs parsing, and "" is
         * what a missing value gives.
         */
        public String buyCount;
        public String collectionCount;
        /**
         * The RMB price and the JPY sale price are separate fields; nothing here converts one into
         * the other.
         */
        public String priceRmb;
        public String salePriceJpy;
        public String brandName;
        public String brandId;
        public String seriesName;
        public String detail;
        public String notification;
        /**
         * True for goods of the lucky draw; the detail screen then shows the draw state bar.
         */
        public boolean isDrawGoods;
        /**
         * Primitive, so a response without it reads as false.
         */
        public boolean riseState;
        /**
         * goodsPictureList has no getter and is read through the field, so unlike the other lists
         * it can be null.
         */
        public List<GoodsPictureListDTO> goodsPictureList;
        /**
         * Labels reuse GoodsBean's label type, so the detail screen and the goods list work with
         * one label class.
         */
        public List<GoodsBean.DataDTO.GoodsLabelListDTO> goodsLabelList;
        /**
         * goodsPropertiesJson and explain both use KeyValueDTO: here each entry is a property name
         * and value, and in explain each entry is a tab title and its HTML.
         */
        public List<KeyValueDTO> goodsPropertiesJson;
        public List<ActivitiesDTO> activities;
        public List<KeyValueDTO> explain;
        /**
         * The SKUs, one entry per specification combination with its own price, stock and limits.
         */
        public List<GoodsSpecificationListWithRmbPriceDTO> goodsSpecificationListWithRmbPrice;

        /**
         * Like every text getter below, this returns "" for null, so an item missing, say,
         * brandName gives "" and can be shown or compared directly.
         */
        public String getId() {
            if (id == null) return "";
            return id;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }

        public String getDefaultUrl() {
            if (defaultUrl == null) return "";
            return defaultUrl;
        }

        public String getCategoryId() {
            if (categoryId == null) return "";
            return categoryId;
        }

        public String getIsOnCollection() {
            if (isOnCollection == null) return "";
            return isOnCollection;
        }

        public String getGoodsSpecificationInfo() {
            if (goodsSpecificationInfo == null) return "";
            return goodsSpecificationInfo;
        }

        public String getLuckDrawGoodsId() {
            if (luckDrawGoodsId == null) return "";
            return luckDrawGoodsId;
        }

        public String getDrawState() {
            if (drawState == null) return "";
            return drawState;
        }

        public String getService() {
            if (service == null) return "";
            return service;
        }

        public String getShareUrl() {
            if (shareUrl == null) return "";
            return shareUrl;
        }

        public String getBuyCount() {
            if (buyCount == null) return "";
            return buyCount;
        }

        public String getCollectionCount() {
            if (collectionCount == null) return "";
            return collectionCount;
        }

        public String getPriceRmb() {
            if (priceRmb == null) return "";
            return priceRmb;
        }

        public String getSalePriceJpy() {
            if (salePriceJpy == null) return "";
            return salePriceJpy;
        }

        public String getBrandName() {
            if (brandName == null) return "";
            return brandName;
        }

        public String getBrandId() {
            if (brandId == null) return "";
            return brandId;
        }

        public String getSeriesName() {
            if (seriesName == null) return "";
            return seriesName;
        }

        public String getDetail() {
            if (detail == null) return "";
            return detail;
        }

        public String getNotification() {
            if (notification == null) return "";
            return notification;
        }

        public boolean isRiseState() {
            return riseState;
        }

        /**
         * Each list getter below returns a new, unstored empty list when the field is null, so
         * only the matching setter changes the field.
         */
        public List<GoodsBean.DataDTO.GoodsLabelListDTO> getGoodsLabelList() {
            if (goodsLabelList == null) return new ArrayList<>();
            return goodsLabelList;
        }

        public void setGoodsLabelList(List<GoodsBean.DataDTO.GoodsLabelListDTO> goodsLabelList) {
            this.goodsLabelList = goodsLabelList;
        }

        public List<KeyValueDTO> getGoodsPropertiesJson() {
            if (goodsPropertiesJson == null) return new ArrayList<>();
            return goodsPropertiesJson;
        }

        public void setGoodsPropertiesJson(List<KeyValueDTO> goodsPropertiesJson) {
            this.goodsPropertiesJson = goodsPropertiesJson;
        }

        public List<ActivitiesDTO> getActivities() {
            if (activities == null) return new ArrayList<>();
            return activities;
        }

        public void setActivities(List<ActivitiesDTO> activities) {
            this.activities = activities;
        }

        public List<KeyValueDTO> getExplain() {
            if (explain == null) return new ArrayList<>();
            return explain;
        }

        public void setExplain(List<KeyValueDTO> explain) {
            this.explain = explain;
        }

        public List<GoodsSpecificationListWithRmbPriceDTO> getGoodsSpecificationListWithRmbPrice() {
            if (goodsSpecificationListWithRmbPrice == null) return new ArrayList<>();
            return goodsSpecificationListWithRmbPrice;
        }

        public void setGoodsSpecificationListWithRmbPrice(List<GoodsSpecificationListWithRmbPriceDTO> list) {
            this.goodsSpecificationListWithRmbPrice = list;
        }

        /**
         * A gallery picture of the item; getUrl returns "" for null.
         */
        public static class GoodsPictureListDTO {
            public String url;

            public String getUrl() {
                if (url == null) return "";
                return url;
            }
        }

        /**
         * A named text: a goods property, or one tab of the explanations (value is HTML).
         */
        public static class KeyValueDTO {
            public String key;
            public String value;

            public String getKey() {
                if (key == null) return "";
                return key;
            }

            public String getValue() {
                if (value == null) return "";
                return value;
            }
        }

        /**
         * A promotion: its name, its text and a colour for its tag, all "" when missing.
         */
        public static class ActivitiesDTO {
            public String activityName;
            public String content;
            public String color;

            public String getActivityName() {
                if (activityName == null) return "";
                return activityName;
            }

            public String getContent() {
                if (content == null) return "";
                return content;
            }

            public String getColor() {
                if (color == null) return "";
                return color;
            }
        }

        /**
         * One SKU. inventory and limitationCount are numbers (limitationCount 0 means no limit).
         */
        public static class GoodsSpecificationListWithRmbPriceDTO {
            public String id;
            /**
             * Primitive, so a SKU without inventory reads as 0.
             */
            public int inventory;
            public String price;
            public String priceRmb;
            public String state;
            public int limitationCount;
            /**
             * Unlike limitationCount this one is text, so it reads as "" rather than 0 when
             * missing and needs parsing before any comparison.
             */
            public String memberLimitationCount;
            public String specValue;
            public String url;
            public String specValueExcludePlace;

            public int getInventory() {
                return inventory;
            }

            public String getId() {
                if (id == null) return "";
                return id;
            }

            public String getPrice() {
                if (price == null) return "";
                return price;
            }

            public String getPriceRmb() {
                if (priceRmb == null) return "";
                return priceRmb;
            }

            public String getState() {
                if (state == null) return "";
                return state;
            }

            /**
             * Returns the raw number, so a check such as quantity > limit has to test for 0 first:
             * with a limit of 0 and a quantity of 1, buying must still go through.
             */
            public int getLimitationCount() {
                return limitationCount;
            }

            public String getMemberLimitationCount() {
                if (memberLimitationCount == null) return "";
                return memberLimitationCount;
            }

            public String getSpecValue() {
                if (specValue == null) return "";
                return specValue;
            }

            public String getUrl() {
                if (url == null) return "";
                return url;
            }

            public String getSpecValueExcludePlace() {
                if (specValueExcludePlace == null) return "";
                return specValueExcludePlace;
            }
        }
    }
}
