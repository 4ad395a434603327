package com.app.nightmall.module.cart.bean;

/**
 * Points the member may use on this order and the yen they take off.
 */
public class PointBean {

    public DataDTO data;

    public DataDTO getData() {
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String canUsePoints;
        public String deductJpy;

        /**
         * "0" when absent, because the points switch sends this value as the amount.
         */
        public String getCanUsePoints() {
            return canUsePoints == null ? "0" : canUsePoints;
        }

        public String getDeductJpy() {
            return deductJpy == null ? "" : deductJpy;
        }
    }
}
