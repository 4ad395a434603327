package com.app.nightmall.module.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of one order, newest step first: when (opTime), what (opName) and where or how
 * (remark). String getters return "" for null.
 */
public class LogisticsBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class DataDTO {

        public String opTime;
        public String opName;
        public String remark;

        public String getOpTime() {
            return opTime == null ? "" : opTime;
        }

        public String getOpName() {
            return opName == null ? "" : opName;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }
    }
}
