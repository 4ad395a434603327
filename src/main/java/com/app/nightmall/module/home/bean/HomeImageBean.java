package com.app.nightmall.module.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the home page (appApi/homepageImage), each placed by its imageMarker
 * (scan, icon, share, luckyBag, goodsShow, commodity, sunBlock, gundam, homehead).
 */
public class HomeImageBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        public String imageMarker;
        public String imageUrl;

        public String getImageMarker() {
            if (imageMarker == null) return "";
            return imageMarker;
        }

        public String getImageUrl() {
            if (imageUrl == null) return "";
            return imageUrl;
        }
    }
}
