package com.app.nightmall.module.message.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat's summary of its messages, read with Gson: the messages, oldest first,
 * and how many are unread.
 */
public class LastMsg {

    private List<MsgListBean> msgList;
    private int unreadTotalNum;

    public List<MsgListBean> getMsgList() {
        return msgList == null ? new ArrayList<>() : msgList;
    }

    public int getUnreadTotalNum() {
        return unreadTotalNum;
    }

    public static class MsgListBean {

        private String msg;
        /**
         * Milliseconds since the epoch, as text.
         */
        private String time;

        public String getMsg() {
            return msg == null ? "" : msg;
        }

        public String getTime() {
            return time == null ? "0" : time;
        }
    }
}
