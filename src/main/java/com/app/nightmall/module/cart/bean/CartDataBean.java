/*
 * Carries one cart row as fastjson fills it from the reply: the row's ids, quantity and flags, the
 * chosen SKU as JSON text, and a nested GoodsDTO with the goods' name, picture, labels and all of
 * its SKUs. Nested objects read through getters fall back to fresh empty instances, so a chain
 * such as getGoods().getGoodsLabelList().size() gives 0 instead of throwing. Keys absent from the
 * JSON leave a field at its Java initial value: 0 for count, false for the flags, and true for
 * enable.
 */
package com.app.nightmall.module.cart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One cart row, parsed with fastjson from data.bonded / data.jpa of the cart list. String getters
 * return "" for null and list getters an empty list, so the adapter can bind without checks.
 */
public class CartDataBean {

    public String id;
    public String goodsId;
    public String goodsSpecificationId;
    /**
     * Quantity in this row; reads 0 when the key is missing from the reply.
     */
    public int count;
    /**
     * Selection state as the server sent it; setCheckFlag changes only this local copy.
     */
    public boolean checkFlag;
    public boolean inOnSale;
    /**
     * Local only: true unless the row is off sale in buy mode, where the cart screen sets it false.
     */
    public boolean enable = true;
    /**
     * JSON text: {price, priceRmb, specValue (JSON-array text), limitationCount, memberLimitationCount}.
     */
    public String goodsSpecification;
    /**
     * May stay null when the reply has no goods object, so read it through getGoods.
     */
    public GoodsDTO goods;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public String getGoodsSpecificationId() {
        return goodsSpecificationId == null ? "" : goodsSpecificationId;
    }

    public int getCount() {
        return count;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    /**
     * The only setter here; it touches this object alone and sends nothing to the server.
     */
    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public boolean isInOnSale() {
        return inOnSale;
    }

    public String getGoodsSpecification() {
        return goodsSpecification == null ? "" : goodsSpecification;
    }

    public GoodsDTO getGoods() {
        // The fallback is a new GoodsDTO on each call and is not stored in goods, so values set on
        // it are lost.
        return goods == null ? new GoodsDTO() : goods;
    }

    public static class GoodsDTO {
        public String name;
        public String defaultUrl;
        /**
         * "1" restocking, "2" low stock.
         */
        public String inventoryIcon;
        public List<GoodsLabelListDTO> goodsLabelList;
        /**
         * JSON text: [{name, values:[…]}].
         */
        public String goodsSpecificationInfo;
        public List<GoodsSpecificationListWithRmbPriceDTO> goodsSpecificationListWithRmbPrice;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getDefaultUrl() {
            return defaultUrl == null ? "" : defaultUrl;
        }

        public String getInventoryIcon() {
            return inventoryIcon == null ? "" : inventoryIcon;
        }

        public List<GoodsLabelListDTO> getGoodsLabelList() {
            // The empty fallback list is built anew on each call and never assigned to the field,
            // so items added to it are not kept.
            return goodsLabelList == null ? new ArrayList<>() : goodsLabelList;
        }

        public String getGoodsSpecificationInfo() {
            return goodsSpecificationInfo == null ? "" : goodsSpecificationInfo;
        }

        public List<GoodsSpecificationListWithRmbPriceDTO> getGoodsSpecificationListWithRmbPrice() {
            return goodsSpecificationListWithRmbPrice == null ? new ArrayList<>() : goodsSpecificationListWithRmbPrice;
        }

        public static class GoodsLabelListDTO {
            public String labelName;
            public String color;

            public String getLabelName() {
                return labelName == null ? "" : labelName;
            }

            public String getColor() {
                return color == null ? "" : color;
            }
        }

        /**
         * One SKU of the goods, in the shape the spec picker's ModelBean.SkuBean takes.
         */
        public static class GoodsSpecificationListWithRmbPriceDTO {
            /**
             * These fields map onto SkuBean's constructor, except that specValue is text here
             * while SkuBean takes a list, so it has to be parsed first.
             */
            public String id;
            /**
             * JSON-array text of the spec values, e.g. ["红","L"].
             */
            public String specValue;
            /**
             * Stock count of this SKU; 0 when the key is missing.
             */
            public int inventory;
            public String price;
            public String priceRmb;
            public String state;
            /**
             * Left at 0 when missing; memberLimitationCount, by contrast, arrives as text.
             */
            public int limitationCount;
            public String memberLimitationCount;
            public String url;
            public String specValueExcludePlace;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getSpecValue() {
                return specValue == null ? "" : specValue;
            }

            public int getInventory() {
                return inventory;
            }

            public String getPrice() {
                return price == null ? "" : price;
            }

            public String getPriceRmb() {
                return priceRmb == null ? "" : priceRmb;
            }

            public String getState() {
                return state == null ? "" : state;
            }

            public int getLimitationCount() {
                return limitationCount;
            }

            public String getMemberLimitationCount() {
                return memberLimitationCount == null ? "" : memberLimitationCount;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public String getSpecValueExcludePlace() {
                return specValueExcludePlace == null ? "" : specValueExcludePlace;
            }
        }
    }
}
