/*
 * Holds one order's detail as fastjson fills it from a reply. The top-level data object carries
 * the order ids, two timestamps, the auto-confirm day count, the address, the amounts and times in
 * orderInfo, the ordered goods rows, and the refund orders with their own goods rows. The getters
 * for nested objects and lists never return null: a missing one comes back as a fresh empty
 * instance. So callers can chain calls such as getData().getOrderInfo().getOrderState() without
 * checks. The fallbacks are not stored back into the fields, so anything written into one is lost
 * on the next call. Refund goods rows reuse the ordered goods fields and getters by extending
 * GoodsListDTO.
 */
package com.app.nightmall.module.order.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One order with its address, amounts, goods and refund orders, parsed with fastjson. String
 * getters return "" for null and list getters an empty list.
 */
public class OrderDetailBean {

    /**
     * Stays null when the reply has no data key. getData then builds a new DataDTO on each call,
     * so two calls return different objects.
     */
    public DataDTO data;

    public DataDTO getData() {
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String orderId;
        /**
         * The long fields default to 0 when the key is absent, so 0 here means "not sent" rather
         * than a real instant.
         */
        public long now;
        public long createTime;
        /**
         * Days after sending until receipt is confirmed automatically.
         */
        public int confirmTimeDown;
        /**
         * This is a second identifier kept beside orderId. Its getter also maps null to "", so an
         * empty string cannot be told apart from a missing value.
         */
        public String platformOrderId;
        public AddressDTO address;
        public OrderInfoDTO orderInfo;
        /**
         * Holds the order's own goods rows. A refund order's rows live separately under
         * refundOrderInfoDTOList, so a screen listing both has to walk the two lists.
         */
        public List<GoodsListDTO> goodsList;
        /**
         * Has one entry per refund order of this order. Each entry has its own refundType and
         * goods rows.
         */
        public List<RefundOrderInfoDTOListDTO> refundOrderInfoDTOList;

        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public long getNow() {
            return now;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getConfirmTimeDown() {
            return confirmTimeDown;
        }

        public String getPlatformOrderId() {
            return platformOrderId == null ? "" : platformOrderId;
        }

        /**
         * A missing address yields an AddressDTO whose six getters all return "". Joining them for
         * display therefore gives empty text, never "null".
         */
        public AddressDTO getAddress() {
            return address == null ? new AddressDTO() : address;
        }

        public OrderInfoDTO getOrderInfo() {
            return orderInfo == null ? new OrderInfoDTO() : orderInfo;
        }

        /**
         * The empty ArrayList is new on each call. A caller that adds rows to it changes nothing
         * in this bean.
         */
        public List<GoodsListDTO> getGoodsList() {
            return goodsList == null ? new ArrayList<>() : goodsList;
        }

        public List<RefundOrderInfoDTOListDTO> getRefundOrderInfoDTOList() {
            return refundOrderInfoDTOList == null ? new ArrayList<>() : refundOrderInfoDTOList;
        }

        /**
         * Holds the delivery address as separate text parts: name, mobile, the three area names
         * and the street line.
         */
        public static class AddressDTO {
            public String name;
            public String mobile;
            public String provinceAreaName;
            public String cityAreaName;
            public String districtAreaName;
            public String address;

            public String getName() {
                return name == null ? "" : name;
            }

            public String getMobile() {
                return mobile == null ? "" : mobile;
            }

            public String getProvinceAreaName() {
                return provinceAreaName == null ? "" : provinceAreaName;
            }

            public String getCityAreaName() {
                return cityAreaName == null ? "" : cityAreaName;
            }

            public String getDistrictAreaName() {
                return districtAreaName == null ? "" : districtAreaName;
            }

            public String getAddress() {
                return address == null ? "" : address;
            }
        }

        /**
         * Keeps amounts and points as the strings received, in two currencies, with nothing parsed
         * or rounded here. Callers that do arithmetic must parse them and handle "" for a missing
         * value.
         */
        public static class OrderInfoDTO {
            public String orderState;
            public String orderCode;
            public String expressCode;
            public String orderAmountRmb;
            public String orderAmountJpy;
            public String shouldPayAmountRmb;
            public String shouldPayAmountJpy;
            public String paidPoint;
            /**
             * The field itself is named getPoint, so its getter below comes out as getGetPoint.
             */
            public String getPoint;
            /**
             * Unlike the string fields, createTime, payTime and sendTime read 0 when absent. For
             * example, an unpaid order can show a payTime of 0.
             */
            public long createTime;
            public long payTime;
            public long sendTime;

            public String getOrderState() {
                return orderState == null ? "" : orderState;
            }

            public String getOrderCode() {
                return orderCode == null ? "" : orderCode;
            }

            public String getExpressCode() {
                return expressCode == null ? "" : expressCode;
            }

            public String getOrderAmountRmb() {
                return orderAmountRmb == null ? "" : orderAmountRmb;
            }

            public String getOrderAmountJpy() {
                return orderAmountJpy == null ? "" : orderAmountJpy;
            }

            public String getShouldPayAmountRmb() {
                return shouldPayAmountRmb == null ? "" : shouldPayAmountRmb;
            }

            public String getShouldPayAmountJpy() {
                return shouldPayAmountJpy == null ? "" : shouldPayAmountJpy;
            }

            public String getPaidPoint() {
                return paidPoint == null ? "" : paidPoint;
            }

            public String getGetPoint() {
                return getPoint == null ? "" : getPoint;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getPayTime() {
                return payTime;
            }

            public long getSendTime() {
                return sendTime;
            }
        }

        /**
         * Describes one ordered goods row, with price and count kept as strings. goodsSpec and
         * goodsLabelList hold JSON text that a caller must parse itself.
         */
        public static class GoodsListDTO {
            public String id;
            public String orderInfoId;
            public String goodsId;
            public String goodsName;
            /**
             * "" for a normal row; otherwise the refund state text shown on the row.
             */
            public String goodsState;
            /**
             * JSON-array text of the spec values.
             */
            public String goodsSpec;
            public String priceRmb;
            public String goodsCount;
            public String imageUrl;
            /**
             * "2" when the goods can be commented.
             */
            public String evaluate;
            /**
             * JSON text: [{labelName, color}].
             */
            public String goodsLabelList;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getOrderInfoId() {
                return orderInfoId == null ? "" : orderInfoId;
            }

            public String getGoodsId() {
                return goodsId == null ? "" : goodsId;
            }

            public String getGoodsName() {
                return goodsName == null ? "" : goodsName;
            }

            public String getGoodsState() {
                return goodsState == null ? "" : goodsState;
            }

            public String getGoodsSpec() {
                return goodsSpec == null ? "" : goodsSpec;
            }

            public String getPriceRmb() {
                return priceRmb == null ? "" : priceRmb;
            }

            public String getGoodsCount() {
                return goodsCount == null ? "" : goodsCount;
            }

            public String getImageUrl() {
                return imageUrl == null ? "" : imageUrl;
            }

            public String getEvaluate() {
                return evaluate == null ? "" : evaluate;
            }

            public String getGoodsLabelList() {
                return goodsLabelList == null ? "" : goodsLabelList;
            }
        }

        /**
         * Describes one refund order: its refundType and the goods rows it covers.
         */
        public static class RefundOrderInfoDTOListDTO {
            public String refundType;
            public List<RefundOrderGoodsDTOListDTO> refundOrderGoodsDTOList;

            public String getRefundType() {
                return refundType == null ? "" : refundType;
            }

            /**
             * Like the other list getters, this returns an unstored empty list for a missing key.
             * Iterating the result is therefore fine even when the refund order has no goods.
             */
            public List<RefundOrderGoodsDTOListDTO> getRefundOrderGoodsDTOList() {
                return refundOrderGoodsDTOList == null ? new ArrayList<>() : refundOrderGoodsDTOList;
            }

            /**
             * A goods row of a refund order; its orderInfoId is the refund order's id.
             */
            public static class RefundOrderGoodsDTOListDTO extends GoodsListDTO {
            }
        }
    }
}
