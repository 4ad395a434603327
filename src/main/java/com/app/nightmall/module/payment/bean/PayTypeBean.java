package com.app.nightmall.module.payment.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's pay types, e.g. payType "1" WeChat, "2" Alipay.
 */
public class PayTypeBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class DataDTO {
        public String payType;
        public String payName;
        /**
         * URL of the pay type's icon.
         */
        public String payIcon;
        /**
         * Local only: the default choice is marked on the first row.
         */
        public boolean isChecked;

        public String getPayType() {
            return payType == null ? "" : payType;
        }

        public String getPayName() {
            return payName == null ? "" : payName;
        }

        public String getPayIcon() {
            return payIcon == null ? "" : payIcon;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
