/*
 * Models a goods list response as Gson fills it: a top-level data list of DataDTO products, each
 * with flat fields and a list of GoodsLabelListDTO labels. Gson writes the public fields by
 * reflection, so keys missing from the JSON leave fields null. The getters mask this with an empty
 * string or a new empty list. Every DataDTO value except the label list is a String, prices and
 * counts included, so callers parse numbers themselves. Setters store whatever they get, null
 * included.
 */
package com.app.nightmall.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoodsBean {


    /**
     * Public so Gson can set it. Code reading the field directly, not through getData, sees null
     * when the response had no data key.
     */
    public List<DataDTO> data;

    /**
     * When data is null, a new empty ArrayList is returned on each call and not stored, so items
     * added to it are lost. setData is the way to attach a list.
     */
    public List<DataDTO> getData() {
        if(data==null){
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One product as sent by the server. All fields are public Strings apart from goodsLabelList,
     * so prices, ratios and counts arrive as unchecked text.
     */
    public static class DataDTO {


        public String id;
        public String goodsBarcode;
        public String name;
        public String goodsNumber;
        public String categoryId;
        public String categoryIds;
        public String goodsType;
        public String keywords;
        public String brief;
        public String goodsSpecificationInfo;
        public String isOnSale;
        public String state;
        public String shareUrl;
        public String unit;
        /**
         * The three yen amounts (cost, sale, daily average) are kept exactly as received, with no
         * conversion or rounding here.
         */
        public String costPriceJpy;
        public String salePriceJpy;
        public String dailyAveragePriceJpy;
        /**
         * Browse, buy and limit counts are text too. A caller reading them with Integer.parseInt
         * must handle the "" that the getters return for a missing value, which parseInt rejects.
         */
        public String browseCount;
        public String buyCount;
        public String limitationCount;
        public String memberLimitationCount;
        public String detail;
        public String sortOrder;
        public String returnRatio;
        public String goodsReturnRatio;
        public String inventoryCount;
        public String inventoryAvaliable;
        public String inventoryWarning;
        /**
         * The specification and picture lists are held as single strings. This class does not
         * split or parse whatever they contain.
         */
        public String goodsSpecificationList;
        public String goodsPictureList;
        public String priceRmb;
        public String defaultUrl;
        public String collectionCount;
        public String isOnCollection;
        public String goodsSpecificationListWithRmbPrice;
        public String service;
        public String priceDescription;
        public String rate;
        public String pointJpy;
        public String placeOfDispatch;
        public String seckill;
        public String preSaleType;
        /**
         * Has a null-safe getter but no setter, so it is filled only by Gson or by assigning the
         * public field.
         */
        public String inventoryIcon;

        /**
         * The only nested list in a product. It is null when the key is absent.
         */
        public List<GoodsLabelListDTO> goodsLabelList;

        /**
         * Same pattern as getData: a new, unsaved empty list stands in for null. Iterating the
         * result is safe, but appending to it changes nothing while the field is null.
         */
        public List<GoodsLabelListDTO> getGoodsLabelList() {
            if(goodsLabelList==null){
                return new ArrayList<>();
            }
            return goodsLabelList;
        }

        public void setGoodsLabelList(List<GoodsLabelListDTO> goodsLabelList) {
            this.goodsLabelList = goodsLabelList;
        }

        /**
         * Returns "" for a missing code, so equals checks against a code never throw; they just
         * find no match.
         */
        public String getInventoryIcon() {

            if(inventoryIcon==null){
                return "";
            }
            return inventoryIcon;
        }

        /**
         * Every String getter in DataDTO has this shape: null becomes "", and any other value,
         * empty or not, is returned unchanged. A caller cannot tell a missing id from an empty
         * one.
         */
        public String getId() {
            if(id==null){
                return "";
            }
            return id;
        }

        /**
         * Setters assign as given. Passing null is allowed, and the getter masks it on the next
         * read.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsBarcode() {
            if(goodsBarcode==null){
                return "";
            }
            return goodsBarcode;
        }

        public void setGoodsBarcode(String goodsBarcode) {
            this.goodsBarcode = goodsBarcode;
        }

        /**
         * An absent name reads as "", so a display call shows blank text rather than failing on
         * null.
         */
        public String getName() {
            if(name==null){
                return "";
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoodsNumber() {
            if(goodsNumber==null){
                return "";
            }
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getCategoryId() {
            if(categoryId==null){
                return "";
            }
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryIds() {
            if(categoryIds==null){
                return "";
            }
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public String getGoodsType() {
            if(goodsType==null){
                return "";
            }
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getKeywords() {
            if(keywords==null){
                return "";
            }
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getBrief() {
            if(brief==null){
                return "";
            }
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getGoodsSpecificationInfo() {
            if(goodsSpecificationInfo==null){
                return "";
            }
            return goodsSpecificationInfo;
        }

        public void setGoodsSpecificationInfo(String goodsSpecificationInfo) {
            this.goodsSpecificationInfo = goodsSpecificationInfo;
        }

        public String getIsOnSale() {
            if(isOnSale==null){
                return "";
            }
            return isOnSale;
        }

        public void setIsOnSale(String isOnSale) {
            this.isOnSale = isOnSale;
        }

        public String getShareUrl() {
            if(shareUrl==null){
                return "";
            }
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUnit() {
            if(unit==null){
                return "";
            }
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCostPriceJpy() {
            if(costPriceJpy==null){
                return "";
            }
            return costPriceJpy;
        }

        public void setCostPriceJpy(String costPriceJpy) {
            this.costPriceJpy = costPriceJpy;
        }

        public String getSalePriceJpy() {
            if(salePriceJpy==null){
                return "";
            }
            return salePriceJpy;
        }

        public void setSalePriceJpy(String salePriceJpy) {
            this.salePriceJpy = salePriceJpy;
        }

        public String getDailyAveragePriceJpy() {
            if(dailyAveragePriceJpy==null){
                return "";
            }
            return dailyAveragePriceJpy;
        }

        public void setDailyAveragePriceJpy(String dailyAveragePriceJpy) {
            this.dailyAveragePriceJpy = dailyAveragePriceJpy;
        }

        public String getBrowseCount() {
            if(browseCount==null){
                return "";
            }
            return browseCount;
        }

        public void setBrowseCount(String browseCount) {
            this.browseCount = browseCount;
        }

        public String getBuyCount() {
            if(buyCount==null){
                return "";
            }
            return buyCount;
        }

        public void setBuyCount(String buyCount) {
            this.buyCount = buyCount;
        }

        public String getLimitationCount() {
            if(limitationCount==null){
                return "";
            }
            return limitationCount;
        }

        public void setLimitationCount(String limitationCount) {
            this.limitationCount = limitationCount;
        }

        public String getMemberLimitationCount() {
            if(memberLimitationCount==null){
                return "";
            }
            return memberLimitationCount;
        }

        public void setMemberLimitationCount(String memberLimitationCount) {
            this.memberLimitationCount = memberLimitationCount;
        }

        public String getDetail() {
            if(detail==null){
                return "";
            }
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getSortOrder() {
            if(sortOrder==null){
                return "";
            }
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getReturnRatio() {
            if(returnRatio==null){
                return "";
            }
            return returnRatio;
        }

        public void setReturnRatio(String returnRatio) {
            this.returnRatio = returnRatio;
        }

        public String getGoodsReturnRatio() {
            if(goodsReturnRatio==null){
                return "";
            }
            return goodsReturnRatio;
        }

        public void setGoodsReturnRatio(String goodsReturnRatio) {
            this.goodsReturnRatio = goodsReturnRatio;
        }

        public String getInventoryCount() {
            if(inventoryCount==null){
                return "";
            }
            return inventoryCount;
        }

        public void setInventoryCount(String inventoryCount) {
            this.inventoryCount = inventoryCount;
        }

        public String getInventoryAvaliable() {
            if(inventoryAvaliable==null){
                return "";
            }
            return inventoryAvaliable;
        }

        public void setInventoryAvaliable(String inventoryAvaliable) {
            this.inventoryAvaliable = inventoryAvaliable;
        }

        public String getInventoryWarning() {
            if(inventoryWarning==null){
                return "";
            }
            return inventoryWarning;
        }

        public void setInventoryWarning(String inventoryWarning) {
            this.inventoryWarning = inventoryWarning;
        }

        /**
         * state is declared among the fields above, while its accessors sit here. Declaration
         * order affects neither Gson nor the getters.
         */
        public String getState() {
            if(state==null){
                return "";
            }
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getGoodsSpecificationList() {
            if(goodsSpecificationList==null){
                return "";
            }
            return goodsSpecificationList;
        }

        public void setGoodsSpecificationList(String goodsSpecificationList) {
            this.goodsSpecificationList = goodsSpecificationList;
        }

        public String getGoodsPictureList() {
            if(goodsPictureList==null){
                return "";
            }
            return goodsPictureList;
        }

        public void setGoodsPictureList(String goodsPictureList) {
            this.goodsPictureList = goodsPictureList;
        }

        /**
         * priceRmb is a decimal held as text. A caller converting it with new BigDecimal must
         * handle the "" returned for a missing value, which the constructor rejects.
         */
        public String getPriceRmb() {
            if(priceRmb==null){
                return "";
            }
            return priceRmb;
        }

        public void setPriceRmb(String priceRmb) {
            this.priceRmb = priceRmb;
        }

        /**
         * An absent image URL is returned as "", not null, so the caller's image loader receives
         * an empty string.
         */
        public String getDefaultUrl() {
            if(defaultUrl==null){
                return "";
            }
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public String getCollectionCount() {
            if(collectionCount==null){
                return "";
            }
            return collectionCount;
        }

        public void setCollectionCount(String collectionCount) {
            this.collectionCount = collectionCount;
        }

        public String getIsOnCollection() {
            if(isOnCollection==null){
                return "";
            }
            return isOnCollection;
        }

        public void setIsOnCollection(String isOnCollection) {
            this.isOnCollection = isOnCollection;
        }

        public String getGoodsSpecificationListWithRmbPrice() {
            if(goodsSpecificationListWithRmbPrice==null){
                return "";
            }
            return goodsSpecificationListWithRmbPrice;
        }

        public void setGoodsSpecificationListWithRmbPrice(String goodsSpecificationListWithRmbPrice) {
            this.goodsSpecificationListWithRmbPrice = goodsSpecificationListWithRmbPrice;
        }

        public String getService() {
            if(service==null){
                return "";
            }
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPriceDescription() {
            if(priceDescription==null){
                return "";
            }
            return priceDescription;
        }

        public void setPriceDescription(String priceDescription) {
            this.priceDescription = priceDescription;
        }

        /**
         * rate is text like the rest. Nothing in this class converts it or checks its range.
         */
        public String getRate() {
            if(rate==null){
                return "";
            }
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getPointJpy() {
            if(pointJpy==null){
                return "";
            }
            return pointJpy;
        }

        public void setPointJpy(String pointJpy) {
            this.pointJpy = pointJpy;
        }

        public String getPlaceOfDispatch() {
            if(placeOfDispatch==null){
                return "";
            }
            return placeOfDispatch;
        }

        public void setPlaceOfDispatch(String placeOfDispatch) {
            this.placeOfDispatch = placeOfDispatch;
        }

        /**
         * seckill and preSaleType are plain strings whose values this class never inspects.
         */
        public String getSeckill() {
            if(seckill==null){
                return "";
            }
            return seckill;
        }

        public void setSeckill(String seckill) {
            this.seckill = seckill;
        }

        public String getPreSaleType() {
            if(preSaleType==null){
                return "";
            }
            return preSaleType;
        }

        public void setPreSaleType(String preSaleType) {
            this.preSaleType = preSaleType;
        }

        /**
         * One product label: a display name, a colour string and an id of unfixed type.
         */
        public static class GoodsLabelListDTO {
            /**
             * Maps the JSON key "id" to idX. As an Object field it takes whatever Gson's default
             * Object handling yields, such as a Double for a JSON number or a String for text.
             */
            @SerializedName("id")
            public Object idX;
            public String labelName;
            public String color;

            /**
             * Unlike the other getters, this one stores its fallback. The first call on a null idX
             * assigns a new plain Object, and later calls return that same instance, which equals
             * nothing but itself.
             */
            public Object getIdX() {
                if(idX==null){
                    idX = new Object();
                }
                return idX;
            }

            public void setIdX(Object idX) {
                this.idX = idX;
            }

            public String getLabelName() {
                if(labelName==null){
                    return "";
                }
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            /**
             * An absent colour comes back as "". Code that parses the value as a colour has to
             * cope with that empty text.
             */
            public String getColor() {
                if(color==null){
                    return "";
                }
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}
