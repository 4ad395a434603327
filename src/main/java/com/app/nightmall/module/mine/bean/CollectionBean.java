/*
 * Models the favorites response as public fields filled by Gson, with getters that replace null
 * with an empty string or a new empty list so CollectionAdapter can call equals, size and
 * substring without null checks. DataDTO holds one favorited item and its GoodsLabelListDTO
 * labels; the adapter reads prices, sale and stock codes, image, labels and the isOnCollection
 * selection flag from it.
 */
package com.app.nightmall.module.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CollectionBean {


    public List<DataDTO> data;

    public List<DataDTO> getData() {
        // The empty list returned for null is a new object on each call and is not stored, so
        // items added to it are lost; use setData to attach a list.
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        public String id;
        /**
         * Prices and the price difference arrive as strings; CollectionAdapter parses priceRmb
         * with BigDecimal and diffPriceJpy with Integer.parseInt, so both must be numeric text
         * there.
         */
        public String priceRmb;
        public String salePriceJpy;
        public String diffPriceJpy;
        public String defaultUrl;
        /**
         * Code strings compared against literals: isOnSale "1" means on sale, and inventoryIcon
         * "1" or "2" selects a stock prompt in the adapter.
         */
        public String isOnSale;
        public String collectionCount;
        public String name;
        public List<GoodsLabelListDTO> goodsLabelList;
        /**
         * Selection state for edit mode; the adapter ticks the row checkbox from it.
         */
        public boolean isOnCollection;
        public String inventoryIcon;

        public List<GoodsLabelListDTO> getGoodsLabelList() {
            if (goodsLabelList == null) return new ArrayList<>();
            return goodsLabelList;
        }

        public void setGoodsLabelList(List<GoodsLabelListDTO> goodsLabelList) {
            this.goodsLabelList = goodsLabelList;
        }

        public String getDiffPriceJpy() {
            if (diffPriceJpy == null) return "";
            return diffPriceJpy;
        }

        public void setInventoryIcon(String inventoryIcon) {
            this.inventoryIcon = inventoryIcon;
        }

        public void setDiffPriceJpy(String diffPriceJpy) {
            this.diffPriceJpy = diffPriceJpy;
        }

        public String getInventoryIcon() {
            if (inventoryIcon == null) return "";
            return inventoryIcon;
        }

        public String getId() {
            if (id == null) return "";
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            if (name == null) return "";
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPriceRmb() {
            if (priceRmb == null) return "";
            return priceRmb;
        }

        public void setPriceRmb(String priceRmb) {
            this.priceRmb = priceRmb;
        }

        public String getSalePriceJpy() {
            if (salePriceJpy == null) return "";
            return salePriceJpy;
        }

        public void setSalePriceJpy(String salePriceJpy) {
            this.salePriceJpy = salePriceJpy;
        }

        public String getDefaultUrl() {
            if (defaultUrl == null) return "";
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public String getIsOnSale() {
            if (isOnSale == null) return "";
            return isOnSale;
        }

        public void setIsOnSale(String isOnSale) {
            this.isOnSale = isOnSale;
        }

        public String getCollectionCount() {
            if (collectionCount == null) return "";
            return collectionCount;
        }

        public void setCollectionCount(String collectionCount) {
            this.collectionCount = collectionCount;
        }

        public boolean isOnCollection() {
            return isOnCollection;
        }

        public void setOnCollection(boolean onCollection) {
            isOnCollection = onCollection;
        }

        public static class GoodsLabelListDTO {
            /**
             * The JSON key "id" is read into idX; its type is Object, so any JSON value type is
             * accepted.
             */
            @SerializedName("id")
            public Object idX;
            public String labelName;
            public String color;

            /**
             * Unlike the other getters, this one stores its fallback: a null idX is replaced once
             * by a new Object, and later calls return that same instance.
             */
            public Object getIdX() {
                if (idX == null) idX = new Object();
                return idX;
            }

            public void setIdX(Object idX) {
                this.idX = idX;
            }

            public String getLabelName() {
                if (labelName == null) return "";
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getColor() {
                if (color == null) return "";
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}
