/*
 * Holds no state of its own and only groups two value types: SpecBean for one spec row and SkuBean
 * for one sellable combination. A SKU is matched to the rows by position, so the i-th entry of
 * getSpecValue belongs to the i-th SpecBean. Both types are set once through their constructors
 * and have no setters; their getters turn null strings into "" and null lists into a new empty
 * list.
 */
package com.app.nightmall.module.cart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec rows and SKUs the spec picker offers for one goods item.
 */
public class ModelBean {

    /**
     * One spec row, e.g. name "颜色" with values ["红", "蓝"].
     */
    public static class SpecBean {
        private final String name;
        private final List<String> values;

        public SpecBean(String name, List<String> values) {
            this.name = name;
            // Keeps the caller's list itself, not a copy, so later changes to that list show
            // through getValues.
            this.values = values;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }

        public List<String> getValues() {
            // A fresh empty list on each call when values is null, so adding to it changes nothing
            // here.
            if (values == null) return new ArrayList<>();
            return values;
        }
    }

    /**
     * One SKU. specValue holds one value per spec row, in the rows' order. limitationCount 0 means
     * no limit per order.
     */
    public static class SkuBean {
        private final int inventory;
        private final String id;
        private final String price;
        private final String priceRmb;
        private final String state;
        private final int limitationCount;
        private final String memberLimitationCount;
        /**
         * E.g. with rows 颜色 [红, 蓝] and 尺码 [S, L], the list [红, L] takes 红 from the first row and L
         * from the second.
         */
        private final List<String> specValue;
        private final String goodsUrl;
        private final String specValueExcludePlace;

        /**
         * Stores every argument as given; specValue is kept as the same list object.
         */
        public SkuBean(int inventory, String id, String price, String priceRmb, String state, int limitationCount,
                       String memberLimitationCount, List<String> specValue, String goodsUrl, String specValueExcludePlace) {
            this.inventory = inventory;
            this.id = id;
            this.price = price;
            this.priceRmb = priceRmb;
            this.state = state;
            this.limitationCount = limitationCount;
            this.memberLimitationCount = memberLimitationCount;
            this.specValue = specValue;
            this.goodsUrl = goodsUrl;
            this.specValueExcludePlace = specValueExcludePlace;
        }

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

        public int getLimitationCount() {
            return limitationCount;
        }

        public String getMemberLimitationCount() {
            if (memberLimitationCount == null) return "";
            return memberLimitationCount;
        }

        public List<String> getSpecValue() {
            if (specValue == null) return new ArrayList<>();
            return specValue;
        }

        public String getGoodsUrl() {
            if (goodsUrl == null) return "";
            return goodsUrl;
        }

        public String getSpecValueExcludePlace() {
            if (specValueExcludePlace == null) return "";
            return specValueExcludePlace;
        }
    }
}
