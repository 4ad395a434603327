/*
 * Holds one page of announcements: each entry has an id, a title, an image url and an update time,
 * all as text. Text getters return "" for null, and the list getter returns a new empty list.
 */
package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of announcements (appApi/announcement). updateTime is epoch milliseconds as text.
 */
public class NoticeBean {

    public List<DataDTO> data;

    /**
     * The empty list returned for a null data is new on each call and is not stored back.
     */
    public List<DataDTO> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        public String id;
        public String announcementTitle;
        public String imageUrl;
        public String updateTime;

        public String getId() {
            if (id == null) return "";
            return id;
        }

        public String getAnnouncementTitle() {
            if (announcementTitle == null) return "";
            return announcementTitle;
        }

        public String getImageUrl() {
            if (imageUrl == null) return "";
            return imageUrl;
        }

        /**
         * Returns "" when the time is missing, so converting it to a long needs to handle ""
         * before parsing.
         */
        public String getUpdateTime() {
            if (updateTime == null) return "";
            return updateTime;
        }
    }
}
