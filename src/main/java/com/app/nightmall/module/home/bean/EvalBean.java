/*
 * Holds one page of reviews: data carries the review list plus the count for each filter tab, all
 * as text. Each review has its own picture list. Text getters return "" and list getters a new
 * empty list in place of null, but getData returns the field as it is.
 */
package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a goods item's reviews (appApi/orderGoodsEvaluate) with the counts of each filter.
 */
public class EvalBean {

    public DataDTO data;

    /**
     * Returns null when the response has no data, so callers check it before calling getContent or
     * the counts.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        public List<ContentDTO> content;
        /**
         * The counts are text, and a missing one reads as "", so code that parses a count has to
         * handle "".
         */
        public String evaluateCount;
        public String pictureEvaluateCount;
        public String bestEvaluateCount;
        public String middleEvaluateCount;
        public String negativeEvaluateCount;

        /**
         * The empty list returned for null is new on each call and is not stored; setContent is
         * the only way to fill the field.
         */
        public List<ContentDTO> getContent() {
            if (content == null) return new ArrayList<>();
            return content;
        }

        public void setContent(List<ContentDTO> content) {
            this.content = content;
        }

        public String getEvaluateCount() {
            if (evaluateCount == null) return "";
            return evaluateCount;
        }

        public String getPictureEvaluateCount() {
            if (pictureEvaluateCount == null) return "";
            return pictureEvaluateCount;
        }

        public String getBestEvaluateCount() {
            if (bestEvaluateCount == null) return "";
            return bestEvaluateCount;
        }

        public String getMiddleEvaluateCount() {
            if (middleEvaluateCount == null) return "";
            return middleEvaluateCount;
        }

        public String getNegativeEvaluateCount() {
            if (negativeEvaluateCount == null) return "";
            return negativeEvaluateCount;
        }

        /**
         * One review. createTime is epoch milliseconds as text, starCount a whole number or "".
         */
        public static class ContentDTO {
            public String avator;
            public String nickname;
            public String createTime;
            public String starCount;
            public String evaluate;
            public List<PictureDTO> orderGoodsEvaluatePictureList;

            public String getAvator() {
                if (avator == null) return "";
                return avator;
            }

            public String getNickname() {
                if (nickname == null) return "";
                return nickname;
            }

            public String getCreateTime() {
                if (createTime == null) return "";
                return createTime;
            }

            public String getStarCount() {
                if (starCount == null) return "";
                return starCount;
            }

            public String getEvaluate() {
                if (evaluate == null) return "";
                return evaluate;
            }

            /**
             * A review without pictures gives a new empty list, so a picture grid can bind it
             * without a null check.
             */
            public List<PictureDTO> getOrderGoodsEvaluatePictureList() {
                if (orderGoodsEvaluatePictureList == null) return new ArrayList<>();
                return orderGoodsEvaluatePictureList;
            }

            public void setOrderGoodsEvaluatePictureList(List<PictureDTO> list) {
                this.orderGoodsEvaluatePictureList = list;
            }

            /**
             * One review picture, identified only by its url.
             */
            public static class PictureDTO {
                public String url;

                public String getUrl() {
                    if (url == null) return "";
                    return url;
                }
            }
        }
    }
}
